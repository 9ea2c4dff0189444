/*
 * Hosts a multiple-choice question in a vertical RecyclerView backed by
 * ClassicQuestionMultipleAdapter. onCreateView inflates the list. onActivityCreated reads the
 * survey point from the arguments and builds the adapter over its options, possibly shuffled.
 * getAnswer turns the adapter's selection into survey answers. The colour scheme reaches the rows
 * only through the adapter constructor.
 */
package com.talsano.surveys.presentation.question.multiple.classic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.question.QuestionOptionsShuffler;
import com.talsano.surveys.presentation.question.multiple.QuestionMultipleFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassicQuestionMultipleFragment extends QuestionMultipleFragment<ClassicColorScheme> {

    private static final String SURVEY_POINT = "SURVEY_POINT";

    private SurveyQuestionSurveyPoint surveyPoint;
    private ClassicQuestionMultipleAdapter adapter;

    private RecyclerView options;

    /**
     * Set by applyColorScheme and handed to the adapter when it is built, so it must already hold
     * the scheme by then.
     */
    private ClassicColorScheme colorScheme;

    /**
     * Returns @see QuestionMultipleFragment with bundled @see SurveyQuestionSurveyPoint {@link SurveyQuestionSurveyPoint} param SURVEY_POINT
     */
    public static ClassicQuestionMultipleFragment newInstance(SurveyQuestionSurveyPoint surveyPoint) {
        Bundle args = new Bundle();
        args.putParcelable(SURVEY_POINT, surveyPoint);

        ClassicQuestionMultipleFragment fragment = new ClassicQuestionMultipleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_singlechoice, container, false);
        options = view.findViewById(R.id.options);
        options.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without an item animator, rows changed through notifyItemChanged are redrawn in place
        // rather than cross-faded.
        options.setItemAnimator(null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments or a survey point no adapter is created and the list stays empty.
        if (getArguments() != null) {
            surveyPoint = getArguments().getParcelable(SURVEY_POINT);
        }

        if (surveyPoint != null) {
            // Option order comes from QuestionOptionsShuffler, which may return a shuffled list
            // for this survey point.
            adapter = new ClassicQuestionMultipleAdapter(QuestionOptionsShuffler.shuffleListIfNecessary(surveyPoint), colorScheme);

            // Nested scrolling is turned off so the list does not take part in nested scrolling
            // with an enclosing scrolling parent.
            options.setNestedScrollingEnabled(false);
            options.setAdapter(adapter);
        }
    }

    @Override
    protected void applyColorScheme(ClassicColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        List<SurveyAnswer> answers = new ArrayList<>();
        // One answer per chosen option, in the order they were picked, and an empty list when
        // nothing is selected; the comment typed into a row travels as content and the option text
        // as answer.
        for (QuestionPointAnswer questionPointAnswer : adapter.getSelectedItems()) {
            SurveyAnswer surveyAnswer = new SurveyAnswer();
            surveyAnswer.questionAnswerId = questionPointAnswer.id;
            surveyAnswer.content = questionPointAnswer.comment;
            surveyAnswer.answer = questionPointAnswer.possibleAnswer;
            answers.add(surveyAnswer);
        }
        return answers;
    }
}
