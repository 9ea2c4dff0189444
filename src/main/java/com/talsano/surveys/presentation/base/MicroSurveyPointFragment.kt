/*
 * Builds one survey point screen in the micro theme by inflating a card layout and then sizing and
 * constraining it as either a popup or a full-screen page, according to the display engine.
 * onViewCreated runs its steps in a fixed order. Views are bound first, because every later step
 * writes into the lateinit fields. Size, constraints and colours are set before the content and
 * submit fragments are attached into their containers. The title, introduction, header and footer
 * all read from the same display engine and the point displayer's survey point.
 */
package com.talsano.surveys.presentation.base

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.talsano.surveys.R
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.base.views.MicroSurveyHeader
import com.talsano.surveys.presentation.theming.ColorHelper
import com.talsano.surveys.utils.extensions.setHtmlTextColor
import com.talsano.surveys.utils.extensions.setHtmlTextOrHide

class MicroSurveyPointFragment : SurveyPointFragment<MicroColorScheme>() {

    /**
     * Assigned only in findViews, so reading any of these before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewContainer: CardView
    private lateinit var surveyContainer: ConstraintLayout
    private lateinit var surveyHeaderView: MicroSurveyHeader
    private lateinit var surveyTitleTextView: TextView
    private lateinit var surveyIntroductionTextView: TextView
    private lateinit var poweredByContainer: ConstraintLayout
    private lateinit var poweredByText: TextView
    private lateinit var poweredByLogo: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_micro_survey_point, container, false)
    }

    override fun onViewCreated(
        view: View,
        displayEngine: DisplayEngine,
        displayConfiguration: DisplayConfiguration,
        colorScheme: MicroColorScheme
    ) {
        findViews(view)
        setOnClickListeners(displayEngine)

        // This single flag drives the window size, whether the packed chain is built, and the
        // status bar colour.
        val isPopup = !displayEngine.isSurveyFullScreen()

        adjustWindowSize(isPopup)
        adjustConstraints(displayConfiguration.packContentAndSubmitTogether, isPopup)
        adjustViewBackground(view, colorScheme.answer)
        // A popup clears the status bar to transparent, and only the full-screen page paints it
        // with the answer colour.
        drawStatusBarColor(if (isPopup) Color.TRANSPARENT else colorScheme.answer)
        applyColorScheme(colorScheme)

        pointDisplayer.attachContentFragment(
            this,
            R.id.fragment_micro_survey_point_content_container
        )
        pointDisplayer.attachSubmitFragment(
            this,
            R.id.fragment_micro_survey_point_submit_container
        )
        // Tags in the title and introduction are replaced by the text recalling manager before
        // display, and each view is either given the HTML text or hidden.
        surveyTitleTextView.setHtmlTextOrHide(
            displayEngine.textRecallingManager.replaceTags(pointDisplayer.surveyPoint.title)
        )
        surveyIntroductionTextView.setHtmlTextOrHide(
            displayEngine.textRecallingManager.replaceTags(pointDisplayer.surveyPoint.introduction)
        )

        setupHeader(displayEngine, pointDisplayer.surveyPoint)
        setupFooter(displayEngine, colorScheme.background)
    }

    private fun findViews(rootView: View) {
        viewContainer = rootView.findViewById(R.id.fragment_micro_survey_point_view_container)
        surveyContainer =
            rootView.findViewById(R.id.fragment_micro_survey_point_survey_container)
        surveyHeaderView = rootView.findViewById(R.id.fragment_micro_survey_point_card_header)
        surveyTitleTextView = rootView.findViewById(R.id.fragment_micro_survey_point_title)
        surveyIntroductionTextView =
            rootView.findViewById(R.id.fragment_micro_survey_point_introduction)
        poweredByContainer =
            rootView.findViewById(R.id.fragment_micro_survey_point_powered_by_talsano_root)
        poweredByText = rootView.findViewById(R.id.layout_micro_powered_by_talsano_label)
        poweredByLogo = rootView.findViewById(R.id.layout_micro_powered_by_talsano_image)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        // SRC_IN keeps the drawable's own alpha shape, such as rounded corners, but replaces its
        // colour with the scheme background.
        val colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            colorScheme.background,
            BlendModeCompat.SRC_IN
        )
        // The layout must give surveyContainer a background drawable, or this dereference fails.
        surveyContainer.background.colorFilter = colorFilter
        // The card under it takes the same colour and corners, so none of its own default shows.
        viewContainer.setCardBackgroundColor(colorScheme.background)
        viewContainer.radius = resources.getDimension(R.dimen.talsano_micro_card_radius)

        surveyHeaderView.applyColorScheme(colorScheme)

        surveyTitleTextView.setHtmlTextColor(colorScheme.question)
        surveyIntroductionTextView.setHtmlTextColor(colorScheme.question)
    }

    private fun setOnClickListeners(displayEngine: DisplayEngine) {
        surveyHeaderView.setOnCloseButtonListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                displayEngine.surveyClosed()
            }
        })
        poweredByContainer.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // The host activity is passed as is, and it is null if the fragment is detached.
                pointDisplayer.onFooterClick(activity)
            }
        })
    }

    private fun adjustWindowSize(isPopup: Boolean) {
        // Set dialog fragment size
        (viewContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = if (isPopup) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            // In a popup the top margin comes from the dimen and is truncated by toInt, so 24.6px
            // becomes 24. Full screen gets zero, and the side and bottom margins are always reset
            // to 0.
            val topSpace =
                if (isPopup) resources.getDimension(R.dimen.talsano_micro_survey_dialog_top_space) else 0F
            setMargins(
                0,
                topSpace.toInt(),
                0,
                0
            )
        }
    }

    private fun adjustConstraints(packTogether: Boolean, isPopup: Boolean) {
        // Only a full-screen page with packContentAndSubmitTogether set is rechained, and every
        // other case keeps the constraints from the layout XML.
        if (!packTogether) return
        if (isPopup) return

        val constraints = ConstraintSet()
        // Cloning copies the current constraints, so applyTo changes only the chain built below.
        constraints.clone(surveyContainer)
        // The scroll and submit containers are chained between the header's bottom and the
        // footer's top with no weights. CHAIN_PACKED keeps them adjacent instead of spreading them
        // over the full height.
        constraints.createVerticalChain(
            R.id.fragment_micro_survey_point_card_header,
            ConstraintSet.BOTTOM,
            R.id.fragment_micro_survey_point_powered_by_talsano_root,
            ConstraintSet.TOP,
            intArrayOf(R.id.fragment_micro_survey_point_scroll_container, R.id.fragment_micro_survey_point_submit_container),
            null,
            ConstraintSet.CHAIN_PACKED
        )
        constraints.applyTo(surveyContainer)
    }

    private fun adjustViewBackground(view: View, backgroundColor: Int) {
        // The root view is filled with the given colour at the SurveyBackgroundDim opacity, and
        // onViewCreated passes the answer colour here.
        view.setBackgroundColor(
            ColorHelper.getArgbValue(
                backgroundColor,
                MicroColorControlOpacity.SurveyBackgroundDim.opacityValue
            )
        )
    }

    private fun setupHeader(displayEngine: DisplayEngine, surveyPoint: SurveyPoint) {
        // themeSettings is null when the engine has no current survey, and it is handed on
        // unchanged.
        val themeSettings = displayEngine.currentSurvey?.themeSettings
        surveyHeaderView.setupHeader(themeSettings, displayEngine.imageLoader)
        // The !! throws if the engine returns no progress for this point. The bar shows only when
        // showProgressBar is true, so a missing setting counts as hidden.
        surveyHeaderView.setProgressValue(
            displayEngine.getSurveyProgressInPercents(surveyPoint)!!,
            displayEngine.currentSurvey?.settings?.showProgressBar == true
        )
    }

    private fun setupFooter(displayEngine: DisplayEngine, bgColor: Int) {
        // GONE removes the footer from layout entirely, so the chain above ends at its top without
        // leaving space.
        poweredByContainer.visibility =
            if (displayEngine.shouldHideFooter()) View.GONE else View.VISIBLE

        // One contrast colour, derived from the background, is applied to both the label and the
        // logo, and SRC_IN recolours the logo image to match the text.
        val textColor = ColorHelper.getContrastColor(bgColor)
        poweredByText.setTextColor(textColor)
        poweredByLogo.setColorFilter(
            textColor,
            PorterDuff.Mode.SRC_IN
        )
    }
}
