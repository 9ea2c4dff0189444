/*
 * A FrameLayout that inflates its header layout into itself and keeps the logo, progress bar and
 * close button found there. applyColorScheme tints the close icon with the question colour. It
 * tints the progress bar with the answer colour, with the track in the answer colour at the
 * AnswerBackground opacity. setupHeader loads the logo through a Coil ImageLoader,
 * setProgressValue sets the bar and shows or hides it, and the close action is left to the
 * caller's listener.
 */
package com.talsano.surveys.presentation.base.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import coil.ImageLoader
import coil.request.ImageRequest
import com.talsano.surveys.R
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.survey.theme.ThemeSettings
import com.talsano.surveys.presentation.theming.ColorHelper

/**
 * Top of the Micro survey card: the survey's logo, the progress bar and the close button.
 */
class MicroSurveyHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logoImageView: ImageView
    private val progressBar: ProgressBar
    private val closeButton: ImageView

    init {
        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // three ids are looked up inside the header itself.
        val view = inflate(context, R.layout.view_micro_survey_header, this)
        logoImageView = view.findViewById(R.id.view_micro_survey_header_logo)
        progressBar = view.findViewById(R.id.view_micro_survey_header_progress)
        closeButton = view.findViewById(R.id.view_micro_survey_header_close)
    }

    fun applyColorScheme(colorScheme: MicroColorScheme) {
        closeButton.imageTintList = ColorStateList.valueOf(colorScheme.question)
        progressBar.progressTintList = ColorStateList.valueOf(colorScheme.answer)
        progressBar.progressBackgroundTintList = ColorStateList.valueOf(
            ColorHelper.getArgbValue(colorScheme.answer, MicroColorControlOpacity.AnswerBackground.opacityValue)
        )
    }

    fun setOnCloseButtonListener(listener: View.OnClickListener) {
        closeButton.setOnClickListener(listener)
    }

    /**
     * Loads the logo from the theme settings; without a logo URL the logo is hidden.
     */
    fun setupHeader(themeSettings: ThemeSettings?, imageLoader: ImageLoader) {
        val logoUrl = themeSettings?.logoUrl
        // isNullOrBlank covers a null theme, a null URL and a blank one such as " ". All of these
        // hide the logo without making a request.
        if (logoUrl.isNullOrBlank()) {
            logoImageView.visibility = GONE
            return
        }
        // The logo is made visible again because an earlier call may have hidden it; the queued
        // request draws into logoImageView when it completes.
        logoImageView.visibility = VISIBLE
        imageLoader.enqueue(ImageRequest.Builder(context).data(logoUrl).target(logoImageView).build())
    }

    /**
     * @param progress the survey progress in percents
     * @param show false hides the progress bar
     */
    fun setProgressValue(progress: Int, show: Boolean) {
        // The value is passed through as is; ProgressBar clamps it to its own range, so 150 shows
        // a full bar if the max is 100.
        progressBar.progress = progress
        progressBar.visibility = if (show) VISIBLE else GONE
    }
}
