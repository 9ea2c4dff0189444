/*
 * Builds the classic-themed smiley rating screen for one survey point. newInstance stores the
 * point in the arguments, onCreateView inflates the layout and caches the five face views and two
 * label views, and onViewCreated reads the point back, keys its answers by label, hides the two
 * outer faces for a three-option scale, fills the end labels and attaches click listeners. Each
 * face click looks up its answer by a fixed label at click time and passes it, with
 * submitListener, to SmileyScaleUtils. onViewCreated and applyColorScheme both use the cached
 * views, so they rely on onCreateView having run first.
 */
package com.talsano.surveys.presentation.question.smileyscale.classic;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleSubmitFragment;
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ClassicSmileyScaleSubmitFragment extends SmileyScaleSubmitFragment<ClassicColorScheme> {

    /**
     * Bundle key shared by newInstance, which writes the point, and onViewCreated, which reads it;
     * the two must match.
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
     * Answers keyed by the same labels used in setOnClickListeners. It stays null when the
     * arguments or the survey point are missing, and in that case no listeners are attached.
     */
    private Map<String, QuestionPointAnswer> questionPointAnswerMap;
    
    

    /**
     * The point travels in the arguments bundle rather than a constructor, so a fragment that
     * Android recreates with its no-argument constructor still gets it back.
     */
    public static ClassicSmileyScaleSubmitFragment newInstance(SurveyQuestionSurveyPoint surveyPoint) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(SURVEY_POINT, surveyPoint);

        ClassicSmileyScaleSubmitFragment fragment = new ClassicSmileyScaleSubmitFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classic_submit_smiley, container, false);

        extremelyUnsatisfiedFace = view.findViewById(R.id.fragment_classic_smiley_scale_extremely_unsatisfied);
        unsatisfiedFace = view.findViewById(R.id.fragment_classic_smiley_scale_unsatisfied);
        neutralFace = view.findViewById(R.id.fragment_classic_smiley_scale_neutral);
        happyFace = view.findViewById(R.id.fragment_classic_smiley_scale_happy);
        extremelyHappyFace = view.findViewById(R.id.fragment_classic_smiley_scale_extremely_happy);

        scoreLeftDescription = view.findViewById(R.id.fragment_classic_smiley_scale_left_text);
        scoreRightDescription = view.findViewById(R.id.fragment_classic_smiley_scale_right_text);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        Bundle arguments = getArguments();
        // With no arguments the faces keep their layout defaults and get no click handling.
        if (arguments == null) return;

        SurveyQuestionSurveyPoint surveyPoint = arguments.getParcelable(SURVEY_POINT);

        if (surveyPoint != null) {
            questionPointAnswerMap = SmileyScaleUtils.convertAnswersToMap(surveyPoint.answers);
            // The answer count decides the layout. For example, if the utility treats a count of
            // three as a three-option scale, the extreme faces are removed and only the middle
            // three stay clickable.
            hideRatingsWhenDoesntHaveExtremelyOnes(questionPointAnswerMap.size());

            // End labels are set only when the settings are the smiley-specific type; otherwise
            // the layout's own text remains.
            if (surveyPoint.settings instanceof SurveyPointSmileyScaleSettings) {
                scoreLeftDescription.setText(((SurveyPointSmileyScaleSettings) surveyPoint.settings).getLeftText());
                scoreRightDescription.setText(((SurveyPointSmileyScaleSettings) surveyPoint.settings).getRightText());
            }

            // Listeners are attached after the map is built because every click reads from it.
            setOnClickListeners();
        }
    }

    @Override
    protected void applyColorScheme(final ClassicColorScheme colorScheme) {
        // getView() returns the root inflated in onCreateView; before that it is null.
        getView().setBackgroundColor(colorScheme.getBackgroundSecondary());
        scoreLeftDescription.setTextColor(colorScheme.getTextPrimary());
        scoreRightDescription.setTextColor(colorScheme.getTextPrimary());
    }

    /**
     * This method only ever sets the two outer faces to GONE. For any other count they keep the
     * visibility the layout gives them.
     */
    private void hideRatingsWhenDoesntHaveExtremelyOnes(int size) {
        if (SmileyScaleUtils.isThreeOptionsSmileyScale(size)) {
            extremelyUnsatisfiedFace.setVisibility(View.GONE);
            extremelyHappyFace.setVisibility(View.GONE);
        }
    }

    private void setOnClickListeners() {
        // Each label must exactly match a key produced by convertAnswersToMap. If a label is
        // absent, the map lookup returns null, and that null is passed to onSmileyClicked.
        List<Pair<ImageView, String>> smiles = Arrays.asList(
                new Pair<>(extremelyUnsatisfiedFace, "Extremely unsatisfied"),
                new Pair<>(unsatisfiedFace, "Unsatisfied"),
                new Pair<>(neutralFace, "Neutral"),
                new Pair<>(happyFace, "Happy"),
                new Pair<>(extremelyHappyFace, "Extremely happy")
        );
        
        for (int i = 0; i < smiles.size(); i++) {
            ImageView smile = smiles.get(i).first;
            // Declared final so the anonymous listener below can capture it.
            final String smileyScaleType = smiles.get(i).second;
            smile.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View v) {
                    // The lookup runs on each click, not once when the listener is attached, so it
                    // uses the map as it is at that moment.
                    QuestionPointAnswer answer = questionPointAnswerMap.get(smileyScaleType);
                    SmileyScaleUtils.onSmileyClicked(answer, submitListener);
                }
            });
        }
    }
}
