/*
 * Abstract base for CTA submit fragments that picks the CTA button label and handles its press.
 * resolveCtaButtonText prefers the point's own buttonText, then the submit message, then a default
 * string chosen by the settings type. onCtaButtonClick always submits an answer marked ctaSuccess
 * first. For link settings with a non-blank link, it then opens that link with ACTION_VIEW after a
 * delay. Launch failures are reported in a toast only when asked.
 */
package com.talsano.surveys.presentation.cta

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.cta.ButtonCloseCtaSettings
import com.talsano.surveys.entities.survey.questions.cta.ButtonLinkCtaSettings
import com.talsano.surveys.entities.survey.questions.cta.ButtonNextCtaSettings
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.base.SubmitFragment

abstract class CtaSubmitFragment<T : ColorScheme> : SubmitFragment<T>() {

    protected fun resolveCtaButtonText(
        ctaSurveyPoint: SurveyCtaSurveyPoint?,
        submitMessage: String?
    ): String? {
        // The next and close settings types get their own strings. Any other settings, including a
        // null point or null settings, fall to the link-button string. The result is empty when
        // the fragment has no context.
        val defaultButtonText =
            when (ctaSurveyPoint?.ctaSettings) {
                is ButtonNextCtaSettings -> context?.getString(R.string.button_next).orEmpty()
                is ButtonCloseCtaSettings -> context?.getString(R.string.button_close).orEmpty()
                else -> context?.getString(R.string.button_link).orEmpty()
            }
        // Blank counts as missing. For example, buttonText "  " with message "Done" yields "Done",
        // and both blank yields the default. A null point makes buttonText null, so it is skipped.
        return when {
            !ctaSurveyPoint?.ctaSettings?.buttonText.isNullOrBlank() -> ctaSurveyPoint?.ctaSettings?.buttonText
            !submitMessage.isNullOrBlank() -> submitMessage
            else -> defaultButtonText
        }
    }

    protected fun onCtaButtonClick(ctaSurveyPoint: SurveyCtaSurveyPoint?, showMessage: Boolean) {
        // The submit comes before any link handling, so a blank link or a failed launch still
        // records ctaSuccess as true.
        val surveyAnswer = SurveyAnswer()
        surveyAnswer.ctaSuccess = true
        submitListener.onSubmit(surveyAnswer)

        when (val settings = ctaSurveyPoint?.ctaSettings) {
            is ButtonNextCtaSettings, is ButtonCloseCtaSettings -> {
                // Do nothing
            }
            is ButtonLinkCtaSettings -> {
                val ctaLink = settings.link
                if (ctaLink.isNullOrBlank()) {
                    return
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ctaLink))
                // requireActivity throws if the fragment is not attached when the click arrives.
                val activity = requireActivity()
                startActivityDelayed(activity, intent, showMessage)
            }
        }
    }

    private fun startActivityDelayed(
        activity: FragmentActivity,
        intent: Intent,
        showMessage: Boolean
    ) {
        // The delay is the talsano_fragment_anim_duration integer plus 100 ms, so a value of 300
        // waits 400 ms. The posted lambda holds the activity, not the fragment, so the launch does
        // not depend on the fragment still being attached.
        val duration = activity.resources.getInteger(R.integer.talsano_fragment_anim_duration)
        Handler().postDelayed(
            { startActivity(activity, intent, showMessage) },
            (duration + 100).toLong()
        )
    }

    private fun startActivity(activity: FragmentActivity, intent: Intent, showMessage: Boolean) {
        // Any launch failure, such as no app handling the URI, is swallowed. The toast appears
        // only when showMessage is true; it goes through the activity, because by now this
        // fragment may have been replaced by the next point.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            if (showMessage) {
                val errorMsg = activity.getString(R.string.talsano_error_uri_app_missing)
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
            }
        }
    }
}
