/*
 * Shows an NPS-style question as eleven tappable score views from 0 to 10, with a caption at each
 * end, and reports a tap as a submitted answer. newInstance packs the survey point into the
 * fragment arguments. onCreateView inflates the layout and collects the score views in order, so
 * list index equals score. onActivityCreated then reads the point back, fills the captions from
 * its first answer and attaches the click listeners. applyColorScheme reads scores and getView(),
 * so it relies on onCreateView having already run. A tap builds a SurveyAnswer whose content is
 * the score as text and hands it to submitListener.
 */
package com.talsano.surveys.presentation.nps;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.NpsSurveyAnswer;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.base.SubmitFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment displaying a <code>SurveyNpsSurveyPoint</code> as a row of score buttons from 0 to 10.
 */
public class NpsFragment extends SubmitFragment {

    /**
     * Key under which newInstance stores the survey point and onActivityCreated reads it back.
     */
    private static final String SURVEY_POINT = "SURVEY_POINT";

    /**
     * The point travels in the arguments bundle rather than a constructor, so the system can
     * restore it when it recreates the fragment.
     */
    public static NpsFragment newInstance(SurveyNpsSurveyPoint point) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(SURVEY_POINT, point);
        NpsFragment npsFragment = new NpsFragment();
        npsFragment.setArguments(arguments);
        return npsFragment;
    }

    private SurveyNpsSurveyPoint npsPoint;

    private TextView scoreLeftDescription;
    private TextView scoreRightDescription;
    private List<TextView> scores;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_submit_nps, container, false);
        scoreLeftDescription = fragmentView.findViewById(R.id.talsano_nps_left_text);
        scoreRightDescription = fragmentView.findViewById(R.id.talsano_nps_right_text);
        // Order matters: entry i is the view for score i, and applyOnClicks uses the index as the
        // submitted score.
        scores = Arrays.asList(
                (TextView) fragmentView.findViewById(R.id.talsano_score_0),
                (TextView) fragmentView.findViewById(R.id.talsano_score_1),
                (TextView) fragmentView.findViewById(R.id.talsano_score_2),
                (TextView) fragmentView.findViewById(R.id.talsano_score_3),
                (TextView) fragmentView.findViewById(R.id.talsano_score_4),
                (TextView) fragmentView.findViewById(R.id.talsano_score_5),
                (TextView) fragmentView.findViewById(R.id.talsano_score_6),
                (TextView) fragmentView.findViewById(R.id.talsano_score_7),
                (TextView) fragmentView.findViewById(R.id.talsano_score_8),
                (TextView) fragmentView.findViewById(R.id.talsano_score_9),
                (TextView) fragmentView.findViewById(R.id.talsano_score_10)
        );
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are absent if the fragment was built without newInstance; npsPoint then stays
        // null and the captions are not set.
        if (getArguments() != null) {
            npsPoint = getArguments().getParcelable(SURVEY_POINT);
        }

        if (npsPoint != null) {
            // Captions come only from the first answer, so answers must hold at least one entry or
            // get(0) throws.
            NpsSurveyAnswer npsSurveyAnswer = npsPoint.answers.get(0);
            scoreLeftDescription.setText(npsSurveyAnswer.leftText);
            scoreRightDescription.setText(npsSurveyAnswer.rightText);
        }
        // Listeners are attached even when npsPoint is null, so taps still submit a score.
        applyOnClicks();
    }

    @Override
    protected void applyColorScheme(ThemeColorScheme colorScheme) {
        // One oval drawable filled with the accent color is built once and set as the background
        // of all eleven score views.
        GradientDrawable scoreBackground = new GradientDrawable();
        scoreBackground.setShape(GradientDrawable.OVAL);
        scoreBackground.setColor(colorScheme.accent);
        for (TextView score : scores) {
            score.setBackground(scoreBackground);
            score.setTextColor(colorScheme.textAccent);
        }
        // getView() is non-null here only because onCreateView returned the inflated layout.
        getView().setBackgroundColor(colorScheme.backgroundSecondary);
        scoreLeftDescription.setTextColor(colorScheme.textPrimary);
        scoreRightDescription.setTextColor(colorScheme.textPrimary);
    }

    private void applyOnClicks() {
        for (int i = 0; i < scores.size(); i++) {
            // Copied into a final local so each anonymous listener captures its own score; the
            // listener on the view at index 7 submits 7.
            final int finalI = i;
            scores.get(i).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onScoreClicked(finalI);
                }
            });
        }
    }

    private void onScoreClicked(int score) {
        SurveyAnswer answer = new SurveyAnswer();
        // Score 10 becomes the content "10"; no other field of the answer is set before it is
        // passed on.
        answer.content = Integer.toString(score);
        submitListener.onSubmit(answer);
    }
}
