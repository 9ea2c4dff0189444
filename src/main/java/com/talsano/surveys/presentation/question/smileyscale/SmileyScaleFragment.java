/*
 * Shows a smiley-face rating question and turns a tap on a face into a submitted survey answer.
 * The survey point travels in the fragment arguments: onCreateView binds the five faces and two
 * captions, then onActivityCreated reads the point, builds a map from answer text to answer, hides
 * the outer faces on a three-answer scale, fills the captions and wires the taps. Each tap looks
 * up its face's label in that map and hands a new SurveyAnswer to the inherited submitListener.
 */
package com.talsano.surveys.presentation.question.smileyscale;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.base.SubmitFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmileyScaleFragment extends SubmitFragment {

    /**
     * Bundle key that newInstance writes and onActivityCreated reads back, so both must use this
     * same constant.
     */
    private static final String SURVEY_POINT = "SURVEY_POINT";

    private ImageView extremelyUnsatisfiedFace;
    private ImageView unsatisfiedFace;
    private ImageView neutralFace;
    private ImageView happyFace;
    private ImageView extremelyHappyFace;
    private TextView scoreLeftDescription;
    private TextView scoreRightDescription;
    /**
     * Keyed by each answer's possibleAnswer text; it stays null until onActivityCreated finds a
     * point, and the click handlers read it at tap time.
     */
    private Map<String, QuestionPointAnswer> questionPointAnswerMap;

    public static SmileyScaleFragment newInstance(SurveyQuestionSurveyPoint point) {
        Bundle args = new Bundle();
        args.putParcelable(SURVEY_POINT, point);

        SmileyScaleFragment fragment = new SmileyScaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container, which does it once the view is
        // returned.
        View rootView = inflater.inflate(R.layout.fragment_submit_smiley, container, false);

        extremelyUnsatisfiedFace = (ImageView) rootView.findViewById(R.id.talsano_smile_extremely_unsatisfied);
        unsatisfiedFace = (ImageView) rootView.findViewById(R.id.talsano_smile_unsatisfied);
        neutralFace = (ImageView) rootView.findViewById(R.id.talsano_smile_neutral);
        happyFace = (ImageView) rootView.findViewById(R.id.talsano_smile_happy);
        extremelyHappyFace = (ImageView) rootView.findViewById(R.id.talsano_smile_extremely_happy);
        scoreLeftDescription = (TextView) rootView.findViewById(R.id.talsano_smiley_left_text);
        scoreRightDescription = (TextView) rootView.findViewById(R.id.talsano_smiley_right_text);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Returning here also skips setOnClickListeners, so the faces get no click handlers and
        // the captions keep their layout text.
        if (getArguments() == null) {
            return;
        }

        SurveyQuestionSurveyPoint surveyQuestionSurveyPoint = getArguments().getParcelable(SURVEY_POINT);
        if (surveyQuestionSurveyPoint == null) {
            return;
        }

        questionPointAnswerMap = convertAnswersToMap(surveyQuestionSurveyPoint.answers);
        // The size counts distinct answer texts, so five answers with two identical texts give 4
        // and no face is hidden.
        hideRatingsWhenDoesntHaveExtremelyOnes(questionPointAnswerMap.size());
        if (surveyQuestionSurveyPoint.settings != null) {
            scoreLeftDescription.setText(surveyQuestionSurveyPoint.settings.leftText);
            scoreRightDescription.setText(surveyQuestionSurveyPoint.settings.rightText);
        }

        // Runs last because the handlers read questionPointAnswerMap, which must already be built.
        setOnClickListeners();
    }

    @Override
    protected void applyColorScheme(ThemeColorScheme colorScheme) {
        // Relies on the view from onCreateView, because getView() is dereferenced directly.
        getView().setBackgroundColor(colorScheme.backgroundSecondary);
        scoreLeftDescription.setTextColor(colorScheme.textPrimary);
        scoreRightDescription.setTextColor(colorScheme.textPrimary);
    }

    private Map<String, QuestionPointAnswer> convertAnswersToMap(List<QuestionPointAnswer> answers) {
        Map<String, QuestionPointAnswer> map = new HashMap<>(answers.size());
        for (int i = 0; i < answers.size(); i++) {
            QuestionPointAnswer answer = answers.get(i);
            // A repeated possibleAnswer overwrites the earlier entry, so the last answer with that
            // text wins.
            map.put(answer.possibleAnswer, answer);
        }
        return map;
    }

    // A three-point scale has no extreme faces
    private void hideRatingsWhenDoesntHaveExtremelyOnes(int numberOfAnswers) {
        // Only exactly 3 hides anything; 4 or 5 answers leave all five faces visible.
        if (numberOfAnswers == 3) {
            extremelyUnsatisfiedFace.setVisibility(View.GONE);
            extremelyHappyFace.setVisibility(View.GONE);
        }
    }

    private void setOnClickListeners() {
        // Each label is matched to possibleAnswer by exact string equality, so an answer text
        // spelled differently from these labels is never found.
        List<Pair<ImageView, String>> scaleSmileyTypes = Arrays.asList(
                Pair.create(extremelyUnsatisfiedFace, "Extremely unsatisfied"),
                Pair.create(unsatisfiedFace, "Unsatisfied"),
                Pair.create(neutralFace, "Neutral"),
                Pair.create(happyFace, "Happy"),
                Pair.create(extremelyHappyFace, "Extremely happy"));
        for (int i = 0; i < scaleSmileyTypes.size(); i++) {
            ImageView imageView = scaleSmileyTypes.get(i).first;
            final String scaleType = scaleSmileyTypes.get(i).second;
            imageView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The lookup runs at click time with the label captured for this face, so it
                    // uses whatever answer the map holds when tapped.
                    onSmileyClicked(questionPointAnswerMap.get(scaleType));
                }
            });
        }
    }

    private void onSmileyClicked(QuestionPointAnswer answer) {
        SurveyAnswer surveyAnswer = new SurveyAnswer();
        // The answer's id and text are copied into a new SurveyAnswer each time, so each tap
        // submits a separate object.
        surveyAnswer.questionAnswerId = answer.id;
        surveyAnswer.content = answer.possibleAnswer;
        submitListener.onSubmit(surveyAnswer);
    }
}
