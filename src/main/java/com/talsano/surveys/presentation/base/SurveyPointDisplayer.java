package com.talsano.surveys.presentation.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.SurveyPoint;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.base.listeners.ContentListener;
import com.talsano.surveys.presentation.base.listeners.SubmitListener;
import com.talsano.surveys.presentation.design.DisplayDesignFactory;

import java.util.List;

/**
 * Shows one survey point: builds its content and submit fragments, and turns a submit into a
 * SurveyAnswerAction for the display engine.
 */
public abstract class SurveyPointDisplayer<T extends SurveyPoint> {
    public final T surveyPoint;
    public final DisplayEngine displayEngine;
    public final DisplayDesignFactory designFactory;

    /**
     * The fragments last attached; both listeners read them when called, not when created.
     */
    private ContentFragment<?> contentFragment;
    private SubmitFragment<?> submitFragment;

    public SurveyPointDisplayer(T surveyPoint, DisplayEngine displayEngine) {
        this.surveyPoint = surveyPoint;
        this.displayEngine = displayEngine;
        this.designFactory = displayEngine.getDesignEngine();
    }

    public abstract DisplayConfiguration getDisplayConfiguration();

    protected abstract ContentFragment prepareContentFragment();

    protected SubmitFragment prepareSubmitFragment(Context context) {
        return designFactory.createDefaultSubmitFragment(getSubmitTextForQuestion(context), getHideFooterForSurvey(), null);
    }

    protected abstract SurveyAnswerAction resolveAnswerAction(SurveyAnswer submitAnswer, List<SurveyAnswer> contentAnswer);

    /**
     * The survey data names no submit label, so every point's submit button reads the same.
     */
    protected String getSubmitTextForQuestion(Context context) {
        return context.getString(R.string.talsano_submit);
    }

    protected boolean getHideFooterForSurvey() {
        return displayEngine.shouldHideFooter();
    }

    @SuppressWarnings("unchecked")
    public void attachContentFragment(Fragment host, @IdRes int containerId) {
        ContentFragment fragment = prepareContentFragment();
        // The scheme must be set before the commit, since the part applies it in onViewCreated.
        fragment.setColorScheme(displayEngine.getColorScheme());
        fragment.submitListener = submitListener;
        fragment.errorDisplayer = (context, message) -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // The content's validation state goes to a submit fragment that listens for it.
        fragment.contentListener = isSuccess -> {
            // Read when the content reports: before attachSubmitFragment there is no submit
            // fragment, and the report is dropped.
            if (submitFragment instanceof ContentListener) {
                ((ContentListener) submitFragment).notifyContentInitialValidationStateUpdate(isSuccess);
            }
        };
        contentFragment = fragment;
        // replace swaps out any fragment an earlier attach put there; the commit runs later, so
        // the view is not created yet when this returns.
        host.getChildFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    @SuppressWarnings("unchecked")
    public void attachSubmitFragment(Fragment host, @IdRes int containerId) {
        SubmitFragment fragment = prepareSubmitFragment(host.requireContext());
        fragment.setColorScheme(displayEngine.getColorScheme());
        fragment.submitListener = submitListener;
        // Kept before the first report, so later reports from the content reach this fragment.
        submitFragment = fragment;
        if (fragment instanceof ContentListener) {
            // Until the content reports, the submit is enabled as the point's configuration says.
            ((ContentListener) fragment).notifyContentInitialValidationStateUpdate(getDisplayConfiguration().isSubmitInitiallyEnabled);
        }
        host.getChildFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Opens the page the "powered by" footer names.
     */
    public void onFooterClick(@Nullable FragmentActivity activity) {
        // Without an activity, as after the fragment is detached, nothing is opened.
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.talsano_footer_link))));
        } catch (ActivityNotFoundException e) {
            displayEngine.getLogger().logException(e);
        }
    }

    /**
     * A submit with no answer of its own (a plain button) is checked by the content first; a
     * refused answer stays on the point.
     */
    private final SubmitListener submitListener = new SubmitListener() {
        @Override
        public void onSubmit(@Nullable SurveyAnswer answer) {
            // A submit before any content is attached is ignored, as is one the content refuses.
            if (contentFragment == null || !contentFragment.validateAnswer()) {
                return;
            }
            // The submit's own answer, possibly null, and the content's answers both go to the
            // subclass, which picks the next point.
            displayEngine.onAnswerAction(surveyPoint, resolveAnswerAction(answer, contentFragment.getAnswer()));
        }
    };
}
