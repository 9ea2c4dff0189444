/*
 * Classic-themed free-text question: newInstance stores the survey point in the arguments, and
 * onCreateView inflates the layout and caches the input and its container. The base class then
 * themes these views through applyColorScheme and collects the typed text through getAnswer.
 */
package com.talsano.surveys.presentation.question.text.classic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.question.text.QuestionTextFragment;
import com.talsano.surveys.presentation.theming.TalsanoInputBackgroundDrawable;

import java.util.Collections;
import java.util.List;

public class ClassicQuestionTextFragment extends QuestionTextFragment<ClassicColorScheme> {

    private static final String SURVEY_POINT = "SURVEY_POINT";

    private EditText input;
    private View inputContainer;

    public static ClassicQuestionTextFragment newInstance(SurveyQuestionSurveyPoint surveyPoint) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(SURVEY_POINT, surveyPoint);

        ClassicQuestionTextFragment fragment = new ClassicQuestionTextFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classic_question_text, container, false);

        input = view.findViewById(R.id.fragment_classic_question_text_input);
        inputContainer = view.findViewById(R.id.fragment_classic_question_text_input_container);

        return view;
    }

    /**
     * Themes the input, its container and the root view. The root is cast to CardView, so the
     * layout's root element must be a CardView or this throws ClassCastException.
     */
    @Override
    protected void applyColorScheme(final ClassicColorScheme colorScheme) {
        // The underline changes with the focus state: it uses the accent color while focused and
        // the secondary text color otherwise.
        input.setBackground(new TalsanoInputBackgroundDrawable(requireContext(), colorScheme));
        input.setTextColor(colorScheme.getTextSecondary());
        ((CardView) getView()).setCardBackgroundColor(colorScheme.getBackgroundSecondary());
        inputContainer.setBackgroundColor(colorScheme.getBackgroundSecondary());
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        // The same typed text goes into both content and answer. An empty input still yields one
        // answer holding empty strings, never an empty list.
        SurveyAnswer surveyAnswer = new SurveyAnswer();
        surveyAnswer.content = input.getText().toString();
        surveyAnswer.answer = surveyAnswer.content;

        // The returned list holds exactly one element and cannot be modified.
        return Collections.singletonList(surveyAnswer);
    }
}
