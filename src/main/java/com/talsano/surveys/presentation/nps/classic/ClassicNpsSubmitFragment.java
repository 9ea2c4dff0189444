/*
 * Classic-theme NPS answer row of eleven score views, 0 through 10, with a text at each end.
 * onCreateView collects the score views into a list whose index is the score. onViewCreated fills
 * the end texts from the point's settings and attaches the click handlers. applyColorScheme styles
 * every score alike. A tap builds a SurveyAnswer and hands it straight to the inherited
 * submitListener, so choosing a score submits at once.
 */
package com.talsano.surveys.presentation.nps.classic;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsPointSettings;
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.nps.NpsSubmitFragment;

import java.util.Arrays;
import java.util.List;

public class ClassicNpsSubmitFragment extends NpsSubmitFragment<ClassicColorScheme> {

    private static final String SURVEY_POINT = "SURVEY_POINT";
    private SurveyNpsSurveyPoint npsPoint;
    /**
     * Index i holds the view with id talsano_score_i; the click wiring turns that index into the
     * submitted score, so the order must match the ids.
     */
    private List<TextView> scores;
    private TextView scoreLeftDescription;
    private TextView scoreRightDescription;

    public static ClassicNpsSubmitFragment newInstance(SurveyNpsSurveyPoint surveyPoint) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(SURVEY_POINT, surveyPoint);
        final ClassicNpsSubmitFragment fragment = new ClassicNpsSubmitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_classic_submit_nps, container, false);
        scoreLeftDescription = rootView.findViewById(R.id.talsano_nps_left_text);
        scoreRightDescription = rootView.findViewById(R.id.talsano_nps_right_text);
        scores = Arrays.asList(rootView.findViewById(R.id.talsano_score_0),
                rootView.findViewById(R.id.talsano_score_1),
                rootView.findViewById(R.id.talsano_score_2),
                rootView.findViewById(R.id.talsano_score_3),
                rootView.findViewById(R.id.talsano_score_4),
                rootView.findViewById(R.id.talsano_score_5),
                rootView.findViewById(R.id.talsano_score_6),
                rootView.findViewById(R.id.talsano_score_7),
                rootView.findViewById(R.id.talsano_score_8),
                rootView.findViewById(R.id.talsano_score_9),
                rootView.findViewById(R.id.talsano_score_10));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            npsPoint = getArguments().getParcelable(SURVEY_POINT);
        }
        // Without a point the end texts keep their layout values, but the score clicks are still
        // wired.
        if (npsPoint != null) {
            SurveyNpsPointSettings settings = npsPoint.getSettings();
            scoreLeftDescription.setText(settings.getTextOnTheLeft());
            scoreRightDescription.setText(settings.getTextOnTheRight());
        }
        applyOnClicks();
    }

    @Override
    protected void applyColorScheme(ClassicColorScheme colorScheme) {
        // One oval accent drawable is created and set as the background of all eleven score views.
        GradientDrawable scoreBackground = new GradientDrawable();
        scoreBackground.setShape(GradientDrawable.OVAL);
        scoreBackground.setColor(colorScheme.getAccent());
        for (TextView score : scores) {
            score.setBackground(scoreBackground);
            score.setTextColor(colorScheme.getTextAccent());
        }
        // The whole fragment view gets the secondary background, and both end texts get the
        // secondary text colour.
        getView().setBackgroundColor(colorScheme.getBackgroundSecondary());
        scoreLeftDescription.setTextColor(colorScheme.getTextSecondary());
        scoreRightDescription.setTextColor(colorScheme.getTextSecondary());
    }

    private void applyOnClicks() {
        for (int i = 0; i < scores.size(); i++) {
            // Copied to a final local because the anonymous listener cannot capture the changing
            // loop variable; tapping talsano_score_7 therefore calls onScoreClicked(7).
            final int score = i;
            scores.get(i).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onScoreClicked(score);
                }
            });
        }
    }

    private void onScoreClicked(int score) {
        SurveyAnswer answer = new SurveyAnswer();
        // content and answer both carry the score as a string, for example "7", while answerId
        // gets the number 7.
        answer.content = Integer.toString(score);
        answer.answer = answer.content;
        // The chosen score is the answer id that the NPS range logic reads.
        answer.answerId = (long) score;
        submitListener.onSubmit(answer);
    }

}
