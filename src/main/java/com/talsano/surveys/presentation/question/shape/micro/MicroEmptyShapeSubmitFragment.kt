/*
 * Submit fragment for micro shape questions whose color-scheme hook does nothing, so it applies no
 * colors.
 */
package com.talsano.surveys.presentation.question.shape.micro

import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.question.shape.ShapeSubmitFragment

class MicroEmptyShapeSubmitFragment : ShapeSubmitFragment<MicroColorScheme>() {

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        /* NOP */
    }
}
