/*
 * Shows a micro-themed multiple-choice question. findViews sets up the list, applyColorScheme
 * stores the scheme, and bindData reads the survey point from the arguments and builds the
 * adapter. bindData reads the lateinit colorScheme, so applyColorScheme must have run first or an
 * UninitializedPropertyAccessException is thrown. getAnswer turns the adapter's selection into
 * SurveyAnswer objects, and Factory builds the fragment with the point in its arguments.
 */
package com.talsano.surveys.presentation.question.multiple.micro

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
import com.talsano.surveys.presentation.question.multiple.QuestionMultipleFragment

internal class MicroQuestionMultipleFragment : QuestionMultipleFragment<MicroColorScheme>() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var colorScheme: MicroColorScheme
    private var adapter: MicroQuestionMultipleAdapter? = null
    private var surveyPoint: SurveyQuestionSurveyPoint? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_micro_question_multiple, container, false)
    }

    override fun findViews(view: View) {
        recyclerView = view.findViewById(R.id.multiple_question_recycler)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        this.colorScheme = colorScheme
    }

    override fun bindData(savedInstanceState: Bundle?) {
        // With no point in the arguments, no adapter is built, and getAnswer returns an empty
        // list.
        surveyPoint = arguments?.getParcelable(SURVEY_POINT)

        surveyPoint?.let {
            // Depending on the point, the options may be shuffled, and the adapter keeps whatever
            // order it gets here.
            val questionItems = QuestionOptionsShuffler.shuffleListIfNecessary(it)
            adapter = MicroQuestionMultipleAdapter(questionItems, colorScheme)
            recyclerView.adapter = adapter

            // With no item animator, notifyItemChanged rebinds rows without RecyclerView's default
            // change animation, so the adapter's transition is the only animation.
            recyclerView.itemAnimator = null
        }
    }

    /**
     * Builds one answer per selected option, in click order, carrying the option's id, comment and
     * answer text.
     */
    public override fun getAnswer(): List<SurveyAnswer> {
        val resultList = ArrayList<SurveyAnswer>()
        val selectedItems = adapter?.getSelectedItems() ?: emptyList()
        for (answer in selectedItems) {
            val surveyAnswer = SurveyAnswer()
            surveyAnswer.questionAnswerId = answer.id
            surveyAnswer.content = answer.comment
            surveyAnswer.answer = answer.possibleAnswer

            resultList.add(surveyAnswer)
        }
        return resultList
    }

    companion object {
        /**
         * The same key is used by newInstance to write the point and by bindData to read it back.
         */
        private const val SURVEY_POINT = "SURVEY_POINT"
    }

    object Factory {
        @JvmStatic
        fun newInstance(point: SurveyQuestionSurveyPoint): MicroQuestionMultipleFragment {
            val fragment = MicroQuestionMultipleFragment()
            val args = Bundle()
            args.putParcelable(SURVEY_POINT, point)
            fragment.arguments = args

            return fragment
        }
    }
}
