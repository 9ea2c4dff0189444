/*
 * Reads the survey point from the fragment arguments, builds a MicroQuestionSingleAdapter over its
 * options (shuffled when the point asks for it) and shows them in a vertical list. The adapter's
 * selection callback drives instant submission, while validateAnswer and getAnswer both work from
 * the adapter's selected item. bindData uses the scheme stored by applyColorScheme, so that call
 * has to come first or reading the lateinit field throws.
 */
package com.talsano.surveys.presentation.question.single.micro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.question.QuestionOptionsShuffler
import com.talsano.surveys.presentation.question.single.QuestionSingleFragment

/**
 * Single-choice question in the Micro theme. Tapping an option submits it at once, unless an option
 * with a comment has been picked, which is then submitted with the submit button.
 */
class MicroQuestionSingleFragment : QuestionSingleFragment<MicroColorScheme>() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var colorScheme: MicroColorScheme
    private var adapter: MicroQuestionSingleAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_micro_question_single, container, false)

    override fun findViews(view: View) {
        recyclerView = view.findViewById(R.id.fragment_micro_question_single_recycler)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        this.colorScheme = colorScheme
    }

    override fun bindData(savedInstanceState: Bundle?) {
        // Without the argument the adapter stays null, so validateAnswer reports an error and
        // getAnswer returns an empty list.
        val surveyPoint = arguments?.getParcelable<SurveyQuestionSurveyPoint>(SURVEY_POINT) ?: return
        adapter = MicroQuestionSingleAdapter(
            QuestionOptionsShuffler.shuffleListIfNecessary(surveyPoint),
            colorScheme
        ).apply {
            onAnswerSelected = { addingCommentAvailableAnswerSelected ->
                if (!addingCommentAvailableAnswerSelected) {
                    // Submits the one answer that getAnswer builds from the adapter's selected
                    // item.
                    submitListener.onSubmit(getAnswer().first())
                }
            }
        }
        // LinearLayoutManager defaults to vertical, one option per row.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    override fun validateAnswer(): Boolean {
        // With nothing picked, the error is shown and the base checks are skipped.
        if (adapter?.selectedItem == null) {
            errorDisplayer.displayError(requireContext(), getString(R.string.talsano_error_select_one_option))
            return false
        }
        return super.validateAnswer()
    }

    /**
     * One answer for the picked option, or none while nothing is picked.
     */
    override fun getAnswer(): List<SurveyAnswer> {
        val selectedItem = adapter?.selectedItem ?: return emptyList()
        return listOf(SurveyAnswer().apply {
            questionAnswerId = selectedItem.id
            // The option's comment goes out as the answer's content.
            content = selectedItem.comment
            answer = selectedItem.possibleAnswer
        })
    }

    companion object {
        private const val SURVEY_POINT = "SURVEY_POINT"

        @JvmStatic
        fun newInstance(surveyPoint: SurveyQuestionSurveyPoint): MicroQuestionSingleFragment =
            MicroQuestionSingleFragment().apply {
                // Stored in the arguments bundle so that bindData can read it back, including
                // after the fragment is recreated.
                arguments = Bundle().apply { putParcelable(SURVEY_POINT, surveyPoint) }
            }
    }
}
