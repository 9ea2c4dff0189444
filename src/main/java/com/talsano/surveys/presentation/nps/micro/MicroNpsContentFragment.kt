/*
 * Shows a micro-theme NPS question as a RecyclerView of answer options, picking one of three
 * layouts from the point's answer layout setting and the screen orientation. findViews and
 * applyColorScheme must run before bindData, which uses the found views and the stored scheme.
 * bindData reads the point that Factory.newInstance put in the arguments, then builds the adapter,
 * the layout manager and the side labels. The click callback is attached only between onStart and
 * onStop. A click turns the option's value into a SurveyAnswer and passes it straight to the
 * submit listener.
 */
package com.talsano.surveys.presentation.nps.micro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.talsano.surveys.R
import com.talsano.surveys.entities.models.TalsanoNpsAnswerOption
import com.talsano.surveys.entities.survey.questions.nps.AnswerLayout
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.nps.NpsContentFragment
import com.talsano.surveys.presentation.nps.micro.adapters.BaseNpsAdapter
import com.talsano.surveys.presentation.nps.micro.adapters.BaseNpsAdapter.AnswerStyle
import com.talsano.surveys.presentation.nps.micro.adapters.NpsHorizontalAdapter
import com.talsano.surveys.presentation.nps.micro.adapters.NpsPortraitHorizontalAdapter
import com.talsano.surveys.presentation.nps.micro.adapters.NpsVerticalAdapter
import com.talsano.surveys.utils.ScreenUtils

import kotlin.math.min

class MicroNpsContentFragment : NpsContentFragment<MicroColorScheme>() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var leftDescriptionTextView: TextView
    private lateinit var rightDescriptionTextView: TextView
    private lateinit var descriptionsTopBarrier: View
    /**
     * Stays null until bindData picks a style, so the safe calls in onStart and onStop do nothing
     * before then.
     */
    private var adapter: BaseNpsAdapter<*>? = null
    /**
     * Set by applyColorScheme and read by bindData to build the adapter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var colorScheme: MicroColorScheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_micro_nps, container, false)

    override fun onStart() {
        super.onStart()
        // The function reference lets the adapter call back into this fragment, which is why it is
        // cleared again in onStop.
        adapter?.onNpsItemClick = ::onNpsItemClick
    }

    override fun onStop() {
        super.onStop()
        adapter?.onNpsItemClick = null
    }

    override fun findViews(view: View) {
        recyclerView = view.findViewById(R.id.fragment_micro_nps_recycler)
        leftDescriptionTextView = view.findViewById(R.id.fragment_micro_nps_label_left)
        rightDescriptionTextView = view.findViewById(R.id.fragment_micro_nps_label_right)
        descriptionsTopBarrier = view.findViewById(R.id.fragment_micro_nps_labels_barrier)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        this.colorScheme = colorScheme
        leftDescriptionTextView.setTextColor(colorScheme.answer)
        rightDescriptionTextView.setTextColor(colorScheme.answer)
    }

    override fun bindData(savedInstanceState: Bundle?) {
        // If the argument is missing, surveyPoint is null, the Default layout is used and both
        // descriptions are null.
        val surveyPoint = arguments?.getParcelable<SurveyNpsSurveyPoint>(SURVEY_POINT)

        val isScreenLandscape = ScreenUtils.isLandscape(resources)
        val answersLayout =
            surveyPoint?.settings?.answersLayout ?: AnswerLayout.Default
        val answerStyle =
            AnswerStyle.fromLayoutAndOrientation(answersLayout, isScreenLandscape)

        when (answerStyle) {
            AnswerStyle.Horizontal -> {
                adapter = NpsHorizontalAdapter(colorScheme)
                recyclerView.layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            }
            AnswerStyle.Vertical -> {
                adapter = NpsVerticalAdapter(
                    colorScheme, surveyPoint?.settings
                )
                // reverseLayout is true, so the list is laid out from the bottom up.
                recyclerView.layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
            }
            AnswerStyle.PortraitHorizontal -> {
                // Pixel sizes are worked out from the screen width so that the top row fills the
                // available width, up to a maximum.
                val (
                    itemSizePx,
                    spacingPx,
                    rowStartInsetPx
                ) = computePortraitHorizontalSizes()

                adapter = NpsPortraitHorizontalAdapter(
                    colorScheme,
                    itemSizePx
                )
                // Two rows scroll horizontally, and the decoration applies the computed spacing
                // and the centring inset.
                recyclerView.layoutManager =
                    StaggeredGridLayoutManager(PORTRAIT_HORIZONTAL_ROW_COUNT, StaggeredGridLayoutManager.HORIZONTAL)
                recyclerView.addItemDecoration(
                    PortraitHorizontalNpsItemDecoration(
                        itemSizePx,
                        spacingPx,
                        rowStartInsetPx
                    )
                )
            }
        }
        recyclerView.adapter = adapter

        val leftDescription = surveyPoint?.settings?.textOnTheLeft
        leftDescriptionTextView.text = resolveDescriptionText(leftDescription, true, answerStyle)
        val rightDescription = surveyPoint?.settings?.textOnTheRight
        rightDescriptionTextView.text = resolveDescriptionText(rightDescription, false, answerStyle)

        // The Vertical style hides both labels and the barrier above them, while the other styles
        // show all three.
        val visibility = if (answerStyle != AnswerStyle.Vertical) View.VISIBLE else View.GONE
        descriptionsTopBarrier.visibility = visibility
        leftDescriptionTextView.visibility = visibility
        rightDescriptionTextView.visibility = visibility
    }

    /**
     * @return A triple of integers: itemSizePx, spacingPx, rowStartInsetPx
     */
    private fun computePortraitHorizontalSizes(): Triple<Int, Int, Int> {
        // Uses the full screen width minus twice the page padding, not the measured width of the
        // RecyclerView.
        val screenWidth = ScreenUtils.getScreenWidth(requireActivity().windowManager)
        val recyclerHorizontalPadding = resources
            .getDimension(R.dimen.talsano_micro_page_padding)
            .toInt() * 2
        val spacingPx = resources
            .getDimension(R.dimen.talsano_micro_question_nps_portrait_horizontal_item_spacing)
        val topRowSpacingsWidth =
            PORTRAIT_HORIZONTAL_TOP_ROW_SPACINGS_COUNT * spacingPx
        val topRowItemsMaxWidth =
            resources.getDimension(R.dimen.talsano_micro_question_nps_portrait_horizontal_max_item_size) *
                PORTRAIT_HORIZONTAL_TOP_ROW_ITEM_COUNT
        val recyclerWidth = screenWidth - recyclerHorizontalPadding
        // Six items are capped at six times the maximum item size. For example, with a width of
        // 1048, spacing 8 and a max item of 48, the items take min(1008, 288) = 288, so itemSize
        // is 48 and the inset is (1048 - 288 - 40) / 2 = 360. With a width of 268, the items take
        // 228, so itemSize is 38 and the inset is 0.
        val topRowItemsWidth =
            min((recyclerWidth - topRowSpacingsWidth).toDouble(), topRowItemsMaxWidth.toDouble())
        val itemSize = (topRowItemsWidth / PORTRAIT_HORIZONTAL_TOP_ROW_ITEM_COUNT).toInt()
        val rowStartInset =
            ((recyclerWidth - topRowItemsWidth - topRowSpacingsWidth) / 2).toInt()

        return Triple(itemSize, spacingPx.toInt(), rowStartInset)
    }

    private fun onNpsItemClick(option: TalsanoNpsAnswerOption) {
        // The option's value goes into content, answer and answerId. answerId is the field that
        // NpsDisplayer.resolveAnswerAction branches on.
        val answer = SurveyAnswer().apply {
            content = option.value.toString()
            this.answer = content
            answerId = option.value.toLong()
        }
        submitListener.onSubmit(answer)
    }

    private fun resolveDescriptionText(
        descriptionSetting: String?,
        isLeftSide: Boolean,
        style: AnswerStyle
    ): String? {
        // Horizontal shows the setting as it is, with null turned into empty text. Vertical
        // returns null because the labels are hidden. PortraitHorizontal puts any non-blank
        // setting into a side-specific string resource, which gives null if the fragment has no
        // context.
        return when (style) {
            AnswerStyle.Horizontal -> descriptionSetting ?: ""
            AnswerStyle.Vertical -> null
            AnswerStyle.PortraitHorizontal -> {
                when {
                    descriptionSetting.isNullOrBlank() -> ""
                    isLeftSide ->
                        context?.getString(
                            R.string.talsano_micro_nps_portrait_horizontal_left_description,
                            descriptionSetting
                        )
                    !isLeftSide ->
                        context?.getString(
                            R.string.talsano_micro_nps_portrait_horizontal_right_description,
                            descriptionSetting
                        )
                    else -> ""
                }
            }
        }
    }

    /**
     * Stores the point in the arguments under SURVEY_POINT, so bindData can read it back even
     * after the fragment is recreated.
     */
    object Factory {
        @JvmStatic
        fun newInstance(surveyPoint: SurveyNpsSurveyPoint): MicroNpsContentFragment {
            val fragment = MicroNpsContentFragment()
            val args = Bundle()
            args.putParcelable(SURVEY_POINT, surveyPoint)
            fragment.arguments = args
            return fragment
        }
    }

    companion object {
        private const val SURVEY_POINT = "SURVEY_POINT"
        private const val PORTRAIT_HORIZONTAL_ROW_COUNT = 2
        /**
         * The top row holds six items with five gaps between them, and
         * computePortraitHorizontalSizes uses these counts to size them.
         */
        private const val PORTRAIT_HORIZONTAL_TOP_ROW_ITEM_COUNT = 6
        private const val PORTRAIT_HORIZONTAL_TOP_ROW_SPACINGS_COUNT =
            PORTRAIT_HORIZONTAL_TOP_ROW_ITEM_COUNT - 1
    }
}
