/*
 * Drives a CTA survey point. It supplies a fixed display configuration, obtains the content and
 * submit fragments from the design factory, and turns the submitted answer into the action that
 * moves the survey on. Every hook uses the inherited surveyPoint and designFactory fields.
 */
package com.talsano.surveys.presentation.cta;

import android.content.Context;

import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SubmitFragment;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public class CtaDisplayer extends SurveyPointDisplayer<SurveyCtaSurveyPoint> {

    public CtaDisplayer(SurveyCtaSurveyPoint surveyPoint, DisplayEngine displayEngine) {
        super(surveyPoint, displayEngine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        // Seven fixed flags, the same for every CTA point whatever its content.
        return new DisplayConfiguration(true, true, false, true, true, false, true);
    }

    @Override
    protected ContentFragment prepareContentFragment() {
        return designFactory.createCtaContentFragment();
    }

    @Override
    protected SubmitFragment prepareSubmitFragment(Context context) {
        // Besides the point itself, the submit fragment gets the question's submit text and the
        // survey's footer setting, both resolved through inherited helpers.
        return designFactory.createCtaSubmitFragment(surveyPoint, getSubmitTextForQuestion(context), getHideFooterForSurvey());
    }

    @Override
    protected SurveyAnswerAction resolveAnswerAction(SurveyAnswer submitAnswer, List<SurveyAnswer> contentAnswer) {
        // contentAnswer is ignored. The action is built only from the submit answer, the next
        // point id that the CTA point picks, and this point's own id.
        return new SurveyAnswerAction(submitAnswer, surveyPoint.getNextSurveyPointIdDependentFromAnswerType(),
                surveyPoint.id);
    }
}
