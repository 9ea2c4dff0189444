package com.talsano.surveys.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsano.surveys.R
import com.talsano.surveys.entities.models.SubmitValidationType
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.base.listeners.ContentListener
import com.talsano.surveys.presentation.theming.button.TalsanoButtonDrawableFactory
import com.talsano.surveys.utils.ScreenUtils

/**
 * Micro-theme submit section with one button. Under SubmitValidationType.DISABLED the button is
 * enabled only while the content reports a successful initial validation.
 */
class MicroDefaultSubmitFragment : DefaultSubmitFragment<MicroColorScheme>(), ContentListener {

    /**
     * Set in findViews, which runs before applyColorScheme and bindData, so those two can use it;
     * a validation report may come earlier, hence the isInitialized check below.
     */
    private lateinit var submitButton: Button

    /**
     * The last state reported by the content; it may arrive before the view exists.
     */
    private var isSubmitEnabled = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_micro_default_submit, container, false)

    override fun findViews(view: View) {
        submitButton = view.findViewById(R.id.fragment_micro_default_submit_button)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        submitButton.background =
            TalsanoButtonDrawableFactory.createMicroButtonDrawable(requireContext(), colorScheme)
        // Disabled text is drawn at the ButtonTextDisabled opacity.
        submitButton.setTextColor(TalsanoButtonDrawableFactory.createMicroButtonTextColorStateList(colorScheme))
    }

    override fun bindData(savedInstanceState: Bundle?) {
        submitButton.text = arguments?.getString(EXTRA_SUBMIT_TEXT)
        // Applies a state reported before the view existed; without this an early report would be
        // lost and the button would stay enabled.
        submitButton.isEnabled = isSubmitEnabled
        // The debouncing listener stands between the tap and onSubmit.
        submitButton.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                // The answer is read from the content, so none is passed here.
                submitListener.onSubmit(null)
            }
        })
        // A missing argument counts as a shown footer, so the button fills the width in landscape.
        positionViewForLandscape(arguments?.getBoolean(EXTRA_HIDE_FOOTER) ?: false)
    }

    override fun notifyContentInitialValidationStateUpdate(isSuccess: Boolean) {
        // With any other validation type, null included, every report is ignored and the button
        // keeps its default enabled state.
        if (arguments?.getSerializable(EXTRA_VALIDATION_TYPE) != SubmitValidationType.DISABLED) return
        isSubmitEnabled = isSuccess
        // attachSubmitFragment reports before the transaction creates the view; the stored value
        // is applied in bindData then.
        if (::submitButton.isInitialized) {
            submitButton.isEnabled = isSuccess
        }
    }

    /**
     * As in MicroCtaSubmitFragment: in landscape the button fills the width, or wraps its text when
     * the footer is hidden.
     */
    private fun positionViewForLandscape(shouldHideFooter: Boolean) {
        if (!ScreenUtils.isLandscape(resources)) return
        val params = submitButton.layoutParams as ConstraintLayout.LayoutParams
        params.width = if (shouldHideFooter) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        params.constrainedWidth = shouldHideFooter
        submitButton.layoutParams = params
    }

    companion object {
        private const val EXTRA_SUBMIT_TEXT = "submit"
        private const val EXTRA_HIDE_FOOTER = "hide_footer"
        private const val EXTRA_VALIDATION_TYPE = "validation_type"

        /**
         * validationType may be null; the fragment then ignores all content validation reports.
         */
        @JvmStatic
        fun newInstance(
            submitText: String,
            hideFooter: Boolean,
            validationType: SubmitValidationType?
        ): MicroDefaultSubmitFragment = MicroDefaultSubmitFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_SUBMIT_TEXT, submitText)
                putBoolean(EXTRA_HIDE_FOOTER, hideFooter)
                putSerializable(EXTRA_VALIDATION_TYPE, validationType)
            }
        }
    }
}
