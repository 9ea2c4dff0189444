/*
 * Lays out one survey point in the classic theme: a card holding a title, an introduction, a close
 * button, a scrollable content area and a submit area. onViewCreated first looks up all views. It
 * then sizes the card and background from DisplayConfiguration and from whether the engine is full
 * screen, and applies the color scheme. Finally it asks pointDisplayer to attach the content and
 * submit child fragments into their containers. The title and introduction pass through the
 * engine's text recalling manager to replace tags before they are set or hidden, and the close
 * button hands control back through DisplayEngine.surveyClosed.
 */
package com.talsano.surveys.presentation.base;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;

public class ClassicSurveyPointFragment extends SurveyPointFragment<ClassicColorScheme> {
    private CardView cardContainer;
    private View mainContainer;
    private TextView surveyTitle;
    private TextView surveyIntroduction;
    private ImageView closeButton;
    private NestedScrollView scrollView;
    private View scrollGradientOverlay;
    private LinearLayout contentContainer;
    private CardView submitContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classic_survey_point, container, false);
    }

    @Override
    public void onViewCreated(View view, final DisplayEngine displayEngine, DisplayConfiguration displayConfiguration,
            ClassicColorScheme colorScheme) {
        // Every view is looked up before any adjust or color method runs, since those methods
        // dereference these fields.
        cardContainer = view.findViewById(R.id.fragment_classic_survey_point_fragment_card);
        mainContainer = view.findViewById(R.id.fragment_classic_survey_point_fragment_main_container);
        surveyTitle = view.findViewById(R.id.fragment_classic_survey_point_fragment_title);
        surveyIntroduction = view.findViewById(R.id.fragment_classic_survey_point_fragment_introduction);
        closeButton = view.findViewById(R.id.fragment_classic_survey_point_fragment_close_btn);
        scrollView = view.findViewById(R.id.fragment_classic_survey_point_fragment_scroll_container);
        scrollGradientOverlay = view.findViewById(R.id.fragment_classic_survey_point_fragment_scroll_top_gradient_overlay);
        submitContainer = view.findViewById(R.id.fragment_classic_survey_point_fragment_submit_container);
        contentContainer = view.findViewById(R.id.fragment_classic_survey_point_fragment_content_container);

        setOnClickListeners(displayEngine);
        adjustScrollTopGradientVisibility(displayConfiguration.shouldShowScrollTopGradient);
        // Boolean.TRUE.equals treats a null isSmallPopup as not small.
        adjustWindowSize(cardContainer, Boolean.TRUE.equals(displayConfiguration.isSmallPopup),
                pointDisplayer.surveyPoint instanceof SurveyCtaSurveyPoint);

        // The && binds tighter than ||, and the whole condition selects the color. Full-screen
        // surveys that are not small popups, and schemes without an overlay, get a transparent
        // root. For example, a small popup with overlay color X gets X behind the card.
        adjustViewBackground(view, !displayConfiguration.isSmallPopup && pointDisplayer.displayEngine.isSurveyFullScreen()
                || colorScheme.getOverlay() == null
                ? Color.TRANSPARENT
                : colorScheme.getOverlay());
        // The status bar takes the card's primary background only in full-screen mode; in every
        // other case it is given Color.TRANSPARENT.
        drawStatusBarColor(!displayConfiguration.isSmallPopup && pointDisplayer.displayEngine.isSurveyFullScreen()
                ? colorScheme.getBackgroundPrimary()
                : Color.TRANSPARENT);
        adjustContentAndTitlesVisibility(displayConfiguration.shouldShowTitles, displayConfiguration.shouldShowContent);
        applyColorScheme(colorScheme);
        setSubmitSectionElevation(displayConfiguration.hasSubmitBackground, colorScheme);

        // Child fragments are attached only after their containers have been found, sized and
        // styled above.
        pointDisplayer.attachContentFragment(this, R.id.fragment_classic_survey_point_fragment_content_container);
        pointDisplayer.attachSubmitFragment(this, R.id.fragment_classic_survey_point_fragment_submit_container);
        setTextOrHide(surveyTitle, displayEngine.getTextRecallingManager()
                .replaceTags(pointDisplayer.surveyPoint.getTitle()));
        setTextOrHide(surveyIntroduction, displayEngine.getTextRecallingManager()
                .replaceTags(pointDisplayer.surveyPoint.getIntroduction()));
    }

    @Override
    public void applyColorScheme(ClassicColorScheme colorScheme) {
        cardContainer.setCardBackgroundColor(colorScheme.getBackgroundPrimary());
        mainContainer.setBackgroundColor(colorScheme.getBackgroundPrimary());
        surveyTitle.setTextColor(colorScheme.getTextPrimary());
        surveyIntroduction.setTextColor(colorScheme.getTextPrimary());
        closeButton.setColorFilter(colorScheme.getAccent());
        // SRC_ATOP recolors the gradient overlay's drawable to the background color while keeping
        // the drawable's own alpha, so the fade blends into the card.
        scrollGradientOverlay.getBackground().setColorFilter(colorScheme.getBackgroundPrimary(), PorterDuff.Mode.SRC_ATOP);
    }

    private void setOnClickListeners(final DisplayEngine displayEngine) {
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                displayEngine.surveyClosed();
            }
        });
    }

    /**
     * When the gradient is shown, the scroll view gets top padding equal to the gradient height,
     * so content starts below the overlay. When it is hidden, the padding is reset to zero.
     */
    private void adjustScrollTopGradientVisibility(boolean shouldShow) {
        if (shouldShow) {
            scrollGradientOverlay.setVisibility(View.VISIBLE);
            scrollView.setPadding(0, (int) getResources().getDimension(R.dimen.talsano_scrollable_gradient_height), 0, 0);
        } else {
            scrollGradientOverlay.setVisibility(View.GONE);
            scrollView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * A small popup shrinks the card to its content width, and CTA points also fix the content
     * container to a set width. Otherwise, in full-screen mode, the card loses its corners, shadow
     * and margins and fills the parent height. Any other case leaves the layout's own sizes
     * untouched.
     */
    private void adjustWindowSize(CardView surveyCardView, boolean isSmallPopup, boolean isCtaPoint) {
        if (isSmallPopup) {
            ViewGroup.LayoutParams layoutParams = surveyCardView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (isCtaPoint) {
                int ctaContentWidth = (int) getResources().getDimension(R.dimen.talsano_cta_content_width);
                contentContainer.getLayoutParams().width = ctaContentWidth;
            }
        } else if (pointDisplayer.displayEngine.isSurveyFullScreen()) {
            surveyCardView.setRadius(0);
            surveyCardView.setCardElevation(0f);
            surveyCardView.setMaxCardElevation(0f);
            // The cast requires the card's parent to give it margin-aware layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) surveyCardView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    private void adjustViewBackground(View view, int color) {
        view.setBackgroundColor(color);
    }

    /**
     * Only hides views and never shows them, and does nothing when the layout lacks a titles
     * container. Hiding the content removes the whole scroll container.
     */
    private void adjustContentAndTitlesVisibility(Boolean showTitles, Boolean showContent) {
        View titlesContainer = getView().findViewById(R.id.fragment_classic_survey_point_fragment_titles_container);
        if (titlesContainer != null) {
            if (!showContent) {
                getView().findViewById(R.id.fragment_classic_survey_point_fragment_scroll_container).setVisibility(View.GONE);
            }
            if (!showTitles) {
                titlesContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Without a submit background, the submit card gets zero elevation and a transparent fill, so
     * the submit area blends into the survey card. With one, it uses the secondary background and
     * the elevation dimension.
     */
    private void setSubmitSectionElevation(Boolean hasSubmitBackground, ClassicColorScheme colorScheme) {
        float elevation = hasSubmitBackground ? getResources().getDimension(R.dimen.talsano_submit_elevation) : 0f;
        submitContainer.setCardElevation(elevation);
        submitContainer.setCardBackgroundColor(hasSubmitBackground ? colorScheme.getBackgroundSecondary() : Color.TRANSPARENT);
    }
}
