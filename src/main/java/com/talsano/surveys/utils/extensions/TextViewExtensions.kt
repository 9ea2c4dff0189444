package com.talsano.surveys.utils.extensions

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Shows the text rendered from HTML, or hides the view when the text is null or blank.
 */
fun TextView.setHtmlTextOrHide(text: String?) {
    // Whitespace-only text hides the view too, so it leaves no empty gap.
    if (text.isNullOrBlank()) {
        visibility = View.GONE
        return
    }
    // Shown again explicitly, since an earlier call may have hidden this view.
    visibility = View.VISIBLE
    setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
}

/**
 * Colours the plain text and the links of HTML text alike.
 */
fun TextView.setHtmlTextColor(color: Int) {
    setTextColor(color)
    setLinkTextColor(color)
}
