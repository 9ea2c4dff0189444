/*
 * Micro-themed CTA submit view with one button and a divider, colored from a MicroColorScheme,
 * whose button uses the base class's CTA label and click handling. Factory stores the CTA point,
 * submit message and hide-footer flag in the arguments bundle. bindData reads those values back to
 * set the label, the click handler and the landscape sizing. applyColorScheme and bindData both
 * touch the lateinit views, so findViews must have run before either of them.
 */
package com.talsano.surveys.presentation.cta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsano.surveys.R
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.base.DebouncingOnClickListener
import com.talsano.surveys.presentation.theming.ColorHelper
import com.talsano.surveys.presentation.theming.button.TalsanoButtonDrawableFactory
import com.talsano.surveys.utils.ScreenUtils

internal class MicroCtaSubmitFragment : CtaSubmitFragment<MicroColorScheme>() {

    private lateinit var submitButton: Button
    private lateinit var divider: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_micro_cta_submit, container, false)
    }

    override fun findViews(view: View) {
        submitButton = view.findViewById(R.id.fragment_micro_cta_submit_button)
        divider = view.findViewById(R.id.fragment_micro_cta_submit_divider)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        val contrastColor = ColorHelper.getContrastColor(colorScheme.button)
        submitButton.setTextColor(contrastColor)
        val drawable = TalsanoButtonDrawableFactory.createMicroButtonDrawable(
            context,
            colorScheme
        )
        submitButton.background = drawable

        // The divider takes the question color at the Divider opacity value, converted to an ARGB
        // int by ColorHelper.
        ColorHelper.getArgbValue(colorScheme.question, MicroColorControlOpacity.Divider.opacityValue).apply {
            divider.setBackgroundColor(this)
        }
    }

    override fun bindData(savedInstanceState: Bundle?) {
        val ctaPoint = arguments?.getParcelable<SurveyCtaSurveyPoint>(CTA_POINT)
        // With no arguments, ctaPoint and the message are null and the flag is false, so the label
        // falls back to the link-button default string.
        val shouldHideFooter = arguments?.getBoolean(EXTRA_HIDE_FOOTER) ?: false
        setButtonText(resolveCtaButtonText(ctaPoint, arguments?.getString(SUBMIT_MESSAGE)))
        setClickListeners(ctaPoint)
        positionViewForLandscape(shouldHideFooter)
    }

    private fun setClickListeners(ctaPoint: SurveyCtaSurveyPoint?) {
        submitButton.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                // Passing false means a failed link launch from this button shows no toast.
                onCtaButtonClick(ctaPoint, false)
            }
        })
    }

    private fun setButtonText(submitText: String?) {
        submitButton.text = submitText
    }

    private fun positionViewForLandscape(shouldHideFooter: Boolean) {
        // In portrait the width set in the layout XML is left as it is.
        if (!ScreenUtils.isLandscape(resources)) {
            return
        }
        val params = submitButton.layoutParams as ConstraintLayout.LayoutParams
        // With the footer hidden, the button wraps its text and constrainedWidth keeps that width
        // inside its constraints. Otherwise it matches the parent width.
        params.width = if (shouldHideFooter) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        params.constrainedWidth = shouldHideFooter
        // Assigning layoutParams again is what makes the view re-layout with the changed width.
        submitButton.layoutParams = params
    }

    internal object Factory {
        @JvmStatic
        fun newInstance(
            ctaPoint: SurveyCtaSurveyPoint,
            submitMessage: String?,
            hideFooter: Boolean,
        ): MicroCtaSubmitFragment {
            val fragment = MicroCtaSubmitFragment()
            // The keys are the private companion constants, so bindData reads exactly these
            // entries. A null message is stored and read back as null.
            val args = Bundle().apply {
                putParcelable(CTA_POINT, ctaPoint)
                putString(SUBMIT_MESSAGE, submitMessage)
                putBoolean(EXTRA_HIDE_FOOTER, hideFooter)
            }
            fragment.arguments = args
            return fragment
        }
    }

    companion object {
        private const val CTA_POINT = "cta_point"
        private const val SUBMIT_MESSAGE = "message"
        private const val EXTRA_HIDE_FOOTER = "hide_footer"
    }
}
