package com.talsano.surveys.entities.attributes

import androidx.annotation.DimenRes
import com.talsano.surveys.R

/**
 * The styles of MicroTalsanoTextInput; id is the value of its talsanoTextInputStyle attribute.
 */
enum class MicroTalsanoTextInputStyle(
    val id: Int,
    @DimenRes val height: Int?,
    val singleLine: Boolean,
    val maxLines: Int
) {
    /**
     * The ids must stay equal to the attribute's values. FORM has no height resource and is one
     * line; COMMENT allows five.
     */
    FORM(0, null, true, 1),
    COMMENT(1, R.dimen.talsano_micro_input_height_comment, false, 5);

    companion object {
        /**
         * An unknown id gives COMMENT, the attribute's default.
         */
        fun mapIdToStyle(id: Int): MicroTalsanoTextInputStyle =
            entries.firstOrNull { it.id == id } ?: COMMENT
    }
}
