/*
 * Hosts a single-choice question in a vertical RecyclerView backed by
 * ClassicQuestionSingleAdapter. onViewCreated reads the survey point from the arguments and builds
 * the adapter over its possibly shuffled options. It also attaches a listener that moves focus to
 * the list on each click. onDestroyView drops the list and that listener, so the adapter no longer
 * reaches the discarded view. validateAnswer blocks continuing until an option is chosen, and
 * getAnswer turns that choice into one answer.
 */
package com.talsano.surveys.presentation.question.single.classic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.question.QuestionOptionsShuffler;
import com.talsano.surveys.presentation.question.single.QuestionSingleFragment;

import java.util.Collections;
import java.util.List;

public class ClassicQuestionSingleFragment extends QuestionSingleFragment<ClassicColorScheme> {

    private static final String SURVEY_POINT = "SURVEY_POINT";

    /**
     * Set by applyColorScheme and passed to the adapter in onViewCreated, so it must already hold
     * the scheme when the view is created.
     */
    private ClassicColorScheme colorScheme;

    private SurveyQuestionSurveyPoint surveyPoint;
    private ClassicQuestionSingleAdapter adapter;

    private RecyclerView options;

    /**
     * Returns @see QuestionSingleFragment with bundled @see SurveyQuestionSurveyPoint {@link SurveyQuestionSurveyPoint} param SURVEY_POINT
     */
    public static ClassicQuestionSingleFragment newInstance(SurveyQuestionSurveyPoint surveyPoint) {
        Bundle args = new Bundle();
        args.putParcelable(SURVEY_POINT, surveyPoint);

        ClassicQuestionSingleFragment fragment = new ClassicQuestionSingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_singlechoice, container, false);
        options = view.findViewById(R.id.options);
        options.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, notifyItemChanged rebinds rows in place, so a focused comment
        // input is not detached while the scroll view above looks it up.
        options.setItemAnimator(null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // No arguments or no survey point means no adapter, and the list stays empty.
        if (getArguments() != null) {
            surveyPoint = getArguments().getParcelable(SURVEY_POINT);
        }

        if (surveyPoint != null) {
            adapter = new ClassicQuestionSingleAdapter(QuestionOptionsShuffler.shuffleListIfNecessary(surveyPoint), colorScheme);
            // On each click the list takes focus; the null check covers a click arriving after
            // onDestroyView has cleared options.
            adapter.setQuestionAdapterListener(() -> {
                if (options != null) {
                    options.requestFocus();
                }
            });
            options.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        // Both references are cleared so that, while the view is gone, the fragment holds neither
        // the old RecyclerView nor an adapter whose listener points back into it.
        options = null;

        if(adapter != null) {
            adapter.setQuestionAdapterListener(null);
            adapter = null;
        }

        super.onDestroyView();
    }

    @Override
    protected void applyColorScheme(ClassicColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Override
    public boolean validateAnswer() {
        // With no option picked the error is shown and the base class check is skipped.
        if (adapter.getSelectedItem() == null) {
            errorDisplayer.displayError(requireContext(), getString(R.string.talsano_error_select_one_option));
            return false;
        } else {
            return super.validateAnswer();
        }
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        SurveyAnswer surveyAnswer = new SurveyAnswer();
        // The chosen option's id, its typed comment and its text fill the single answer.
        surveyAnswer.questionAnswerId = adapter.getSelectedItem().id;
        surveyAnswer.content = adapter.getSelectedItem().comment;
        surveyAnswer.answer = adapter.getSelectedItem().possibleAnswer;
        return Collections.singletonList(surveyAnswer);
    }
}
