/*
 * Shows a micro-theme smiley scale of five face images with left and right captions, built from a
 * survey point passed in the arguments bundle. Factory.newInstance stores the point under
 * SURVEY_POINT. bindData reads it back, fills the captions from the smiley scale settings, hides
 * the two outer faces when the answer count marks a three-option scale, and attaches one click
 * listener per face. Each click looks up the face's fixed label in the answer map and passes that
 * answer, with submitListener, to SmileyScaleUtils.onSmileyClicked. The view fields are lateinit,
 * so findViews must run before applyColorScheme or bindData use them.
 */
package com.talsano.surveys.presentation.question.smileyscale.micro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.base.DebouncingOnClickListener
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleContentFragment
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleUtils

class MicroSmileyScaleContentFragment : SmileyScaleContentFragment<MicroColorScheme>() {

    /**
     * Faces run from most negative to most positive, and setListeners pairs them with answer
     * labels in this same order.
     */
    private lateinit var extremelyUnhappyImageView: ImageView
    private lateinit var unhappyImageView: ImageView
    private lateinit var neutralImageView: ImageView
    private lateinit var happyImageView: ImageView
    private lateinit var extremelyHappyImageView: ImageView
    /**
     * Both captions take the scheme's answer colour, and each gets blank text when settings are
     * missing.
     */
    private lateinit var leftDescriptionTextView: TextView
    private lateinit var rightDescriptionTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_micro_smiley_scale, container, false)
    }

    override fun findViews(view: View) {
        extremelyUnhappyImageView =
            view.findViewById(R.id.fragment_micro_smiley_scale_extremely_unhappy)
        unhappyImageView =
            view.findViewById(R.id.fragment_micro_smiley_scale_unhappy)
        neutralImageView =
            view.findViewById(R.id.fragment_micro_smiley_scale_neutral)
        happyImageView =
            view.findViewById(R.id.fragment_micro_smiley_scale_happy)
        extremelyHappyImageView =
            view.findViewById(R.id.fragment_micro_smiley_scale_extremely_happy)
        leftDescriptionTextView = view.findViewById(R.id.fragment_micro_smiley_scale_left_text)
        rightDescriptionTextView = view.findViewById(R.id.fragment_micro_smiley_scale_right_text)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        leftDescriptionTextView.setTextColor(colorScheme.answer)
        rightDescriptionTextView.setTextColor(colorScheme.answer)
    }

    override fun bindData(savedInstanceState: Bundle?) {
        arguments?.let {
            // If the bundle or the point is null, the captions, visibility and listeners all stay
            // as inflated.
            val surveyPoint = it.getParcelable<SurveyQuestionSurveyPoint>(SURVEY_POINT)

            surveyPoint?.let {
                val questionPointMap = SmileyScaleUtils.convertAnswersToMap(surveyPoint.answers)
                setDescriptionTexts(surveyPoint)
                val displayThreeOptionsOnly =
                    SmileyScaleUtils.isThreeOptionsSmileyScale(questionPointMap.size)
                setExtremeOptionsVisibility(displayThreeOptionsOnly)
                setListeners(questionPointMap)
            }
        }
    }

    private fun setDescriptionTexts(surveyPoint: SurveyQuestionSurveyPoint) {
        // Settings of any other type become null here, so both captions fall back to empty
        // strings.
        val settings = surveyPoint.settings as? SurveyPointSmileyScaleSettings

        leftDescriptionTextView.text = settings?.getLeftText() ?: ""
        rightDescriptionTextView.text = settings?.getRightText() ?: ""
    }

    /**
     * True hides the two outer faces with GONE, so they take no layout space. False shows all five
     * faces.
     */
    private fun setExtremeOptionsVisibility(hideExtremeOptions: Boolean) {
        val visibility = if (hideExtremeOptions) {
            View.GONE
        } else {
            View.VISIBLE
        }

        extremelyUnhappyImageView.visibility = visibility
        extremelyHappyImageView.visibility = visibility
    }

    private fun setListeners(questionPointMap: Map<String, QuestionPointAnswer>) {
        // These labels must match the keys that convertAnswersToMap produces, because clicks look
        // answers up by these exact strings.
        val optionsImages: List<Pair<ImageView, String>> = listOf(
            Pair(extremelyUnhappyImageView, "Extremely unsatisfied"),
            Pair(unhappyImageView, "Unsatisfied"),
            Pair(neutralImageView, "Neutral"),
            Pair(happyImageView, "Happy"),
            Pair(extremelyHappyImageView, "Extremely happy"),
        )

        for (pair in optionsImages) {

            pair.first.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    // This throws NullPointerException if the map lacks the label. Hidden outer
                    // faces cannot be clicked, so a three-option map needs only the middle labels.
                    val smileyAnswer = questionPointMap[pair.second]!!
                    SmileyScaleUtils.onSmileyClicked(smileyAnswer, submitListener)
                }
            })
        }
    }

    companion object {
        private const val SURVEY_POINT = "SURVEY_POINT"
    }

    object Factory {

        @JvmStatic
        fun newInstance(smileyScalePoint: SurveyQuestionSurveyPoint): MicroSmileyScaleContentFragment {
            val smileyScaleContentFragment = MicroSmileyScaleContentFragment()

            // Putting the point in arguments lets a recreated fragment read it again, because the
            // framework restores arguments.
            val bundle = Bundle()
            bundle.putParcelable(SURVEY_POINT, smileyScalePoint)

            smileyScaleContentFragment.arguments = bundle

            return smileyScaleContentFragment
        }
    }
}
