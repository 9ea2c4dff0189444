/*
 * Drives a single survey through SurveyActivity. showSurvey claims the engine under its lock, then
 * on the main thread sets the theme, picks the first point, stamps the presentation time and
 * starts the activity, with showingEngine pointing here. The activity reports its creation and
 * destruction back. onActivityCreated reports seen once and shows the current point.
 * onAnswerAction stores, sends and reports the answers, then moves on through resolveNextPoint and
 * showPoint, which skips points the theme cannot show. finishSurvey resets every field, so a new
 * survey can be claimed. currentSurvey is volatile because other threads read it; the other fields
 * are only touched from the main thread.
 */
package com.talsano.surveys.presentation.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.talsano.surveys.EventManager;
import com.talsano.surveys.PersistenceManager;
import com.talsano.surveys.TextRecallingManager;
import com.talsano.surveys.components.surveyLogic.SurveyLogic;
import com.talsano.surveys.entities.survey.Survey;
import com.talsano.surveys.entities.survey.questions.SurveyPoint;
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint;
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.survey.theme.ColorScheme;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.infrastructure.network.AnsweredSurveyStatusRequest;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.infrastructure.network.TalsanoApi;
import com.talsano.surveys.presentation.cta.CtaDisplayer;
import com.talsano.surveys.presentation.design.DisplayDesignEngine;
import com.talsano.surveys.presentation.form.FormDisplayer;
import com.talsano.surveys.presentation.nps.NpsDisplayer;
import com.talsano.surveys.presentation.question.csat.QuestionCsatDisplayer;
import com.talsano.surveys.presentation.question.date.QuestionDateDisplayer;
import com.talsano.surveys.presentation.question.multiple.QuestionMultipleDisplayer;
import com.talsano.surveys.presentation.question.numerical.QuestionNumericalDisplayer;
import com.talsano.surveys.presentation.question.shape.QuestionShapeDisplayer;
import com.talsano.surveys.presentation.question.single.QuestionSingleDisplayer;
import com.talsano.surveys.presentation.question.smileyscale.QuestionSmileyScaleDisplayer;
import com.talsano.surveys.presentation.question.text.QuestionTextDisplayer;
import com.talsano.surveys.surveys.QuestionSurveyAnswerType;
import com.talsano.surveys.surveys.ThemeType;
import com.talsano.surveys.utils.SimpleAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import coil.ImageLoader;

/**
 * Shows one survey at a time in a SurveyActivity, point by point. Each answer is stored, sent and
 * reported before the next point is shown; the survey is marked seen when it ends or is closed.
 */
public class DisplayEngine {
    /**
     * The engine whose survey the SurveyActivity shows.
     */
    static volatile DisplayEngine showingEngine;

    /**
     * Holds the application context, so the engine keeps no Activity alive.
     */
    private final Context context;
    private final EventManager eventManager;
    private final PersistenceManager persistenceManager;
    private final DisplayDesignEngine designEngine;
    private final TextRecallingManager textRecallingManager;
    private final SurveyLogic surveyLogic;
    private final TalsanoApi talsanoApi;
    private final Logger logger;
    /**
     * Runs showSurvey's setup on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built on first use in getImageLoader.
     */
    private ImageLoader imageLoader;

    /**
     * Non-null from the moment showSurvey claims a survey until finishSurvey, including the time
     * before the activity appears.
     */
    private volatile Survey currentSurvey;
    /**
     * Null before the first point is picked and after the survey ends.
     */
    private SurveyPoint currentPoint;
    /**
     * Stamped when the main-thread setup runs; it is sent with the seen request and passed to
     * markSurveySeen.
     */
    private Date presentationTime;
    /**
     * Keeps a recreated activity, e.g. after rotation, from reporting the survey seen a second
     * time.
     */
    private boolean seenReported;
    /**
     * Null between a destroy and the next create, and after the survey ends.
     */
    private SurveyActivity activity;

    public DisplayEngine(Context context, EventManager eventManager, PersistenceManager persistenceManager,
                         DisplayDesignEngine designEngine, TextRecallingManager textRecallingManager,
                         SurveyLogic surveyLogic, TalsanoApi talsanoApi, Logger logger) {
        this.context = context.getApplicationContext();
        this.eventManager = eventManager;
        this.persistenceManager = persistenceManager;
        this.designEngine = designEngine;
        this.textRecallingManager = textRecallingManager;
        this.surveyLogic = surveyLogic;
        this.talsanoApi = talsanoApi;
        this.logger = logger;
    }

    /**
     * May be called from any thread. A survey given while another is shown is ignored.
     */
    public void showSurvey(Survey survey) {
        // The check and the set share the lock, so of two concurrent callers only one claims the
        // engine.
        synchronized (this) {
            if (currentSurvey != null) {
                return;
            }
            currentSurvey = survey;
        }
        mainHandler.post(() -> {
            designEngine.setTheme(survey.getTheme().getType());
            // For an empty survey, currentPoint stays null, and the showPoint call in
            // onActivityCreated then finishes the survey at once.
            currentPoint = survey.getPoints().isEmpty() ? null : survey.getPoints().get(0);
            presentationTime = new Date();
            seenReported = false;
            showingEngine = this;
            // An Intent started from an application context needs FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, SurveyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
    }

    public boolean isShowingSurvey() {
        return currentSurvey != null;
    }

    public void surveyClosed() {
        // Reads the volatile field once, so both calls below get the same survey.
        Survey survey = currentSurvey;
        if (survey != null) {
            eventManager.surveyClosed(survey.getId());
            finishSurvey(survey);
        }
    }

    /**
     * The survey data holds no full-screen setting, so surveys are shown as popups.
     */
    public boolean isSurveyFullScreen() {
        return false;
    }

    /**
     * The survey data holds no footer setting, so the footer is shown.
     */
    public boolean shouldHideFooter() {
        return false;
    }

    public TextRecallingManager getTextRecallingManager() {
        return textRecallingManager;
    }

    @Nullable
    public Survey getCurrentSurvey() {
        return currentSurvey;
    }

    /**
     * Synchronized so concurrent callers share one loader.
     */
    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader.Builder(context).build();
        }
        return imageLoader;
    }

    /**
     * The share of the survey's points before this one, e.g. 50 for the third of four points; null
     * when the point is not in the shown survey.
     */
    @Nullable
    public Integer getSurveyProgressInPercents(SurveyPoint surveyPoint) {
        Survey survey = currentSurvey;
        int index = survey == null ? -1 : survey.getPoints().indexOf(surveyPoint);
        // The index count times 100, divided by the size in integer division: 2 of 4 gives 50, and
        // 1 of 3 gives 33. indexOf matches by equals.
        return index < 0 ? null : index * 100 / survey.getPoints().size();
    }

    public SurveyLogic getSurveyLogic() {
        return surveyLogic;
    }

    DisplayDesignEngine getDesignEngine() {
        return designEngine;
    }

    Logger getLogger() {
        return logger;
    }

    ColorScheme getColorScheme() {
        // Call only while a survey is shown; currentSurvey is dereferenced without a check.
        return currentSurvey.getTheme().getColorScheme();
    }

    void onActivityCreated(SurveyActivity surveyActivity) {
        Survey survey = currentSurvey;
        // An activity created when no survey is shown closes itself.
        if (survey == null) {
            surveyActivity.finish();
            return;
        }
        activity = surveyActivity;
        if (!seenReported) {
            seenReported = true;
            // Copied so that the background send uses this time.
            Date shownAt = presentationTime;
            runInBackground(() -> talsanoApi.sendSeen(survey.getId(), shownAt));
            eventManager.surveySeen(survey.getId());
        }
        // A recreated activity shows the point that was current before.
        showPoint(survey, currentPoint);
    }

    /**
     * An activity that goes away for good while its survey is shown closes the survey.
     */
    void onActivityDestroyed(SurveyActivity surveyActivity) {
        // Only the tracked activity counts, so an old instance destroyed after its replacement was
        // created changes nothing. isFinishing tells a real close apart from a recreation.
        if (activity == surveyActivity) {
            activity = null;
            if (surveyActivity.isFinishing()) {
                surveyClosed();
            }
        }
    }

    /**
     * Stores and sends the answers, reports them, and shows the next point, or ends the survey
     * when there is none. Answers from a point no longer shown are ignored.
     */
    void onAnswerAction(SurveyPoint answeredPoint, SurveyAnswerAction action) {
        Survey survey = currentSurvey;
        // Drops answers from a point that was already left, such as a late click on the old
        // fragment.
        if (survey == null || answeredPoint != currentPoint) {
            return;
        }
        // Worked out first, because each answer's finished flag depends on whether a next point
        // exists.
        SurveyPoint nextPoint = resolveNextPoint(survey, action);
        List<SurveyAnswer> answers = new ArrayList<>();
        for (SurveyAnswer answer : action.answer) {
            // Null entries are dropped from the stored and sent list.
            if (answer != null) {
                answer.finished = nextPoint == null;
                answers.add(answer);
            }
        }
        // Keyed by the id that the action carries.
        AnsweredSurveyStatusRequest request = new AnsweredSurveyStatusRequest(action.answeredPointId, answers);
        // Saved locally before the send starts; a failed send is only logged.
        persistenceManager.saveAnswer(survey.getId(), request);
        runInBackground(() -> talsanoApi.sendAnswer(survey.getId(), request));
        eventManager.questionAnswered(survey.getId(), answeredPoint, answers);
        showPoint(survey, nextPoint);
    }

    /**
     * A next-point id that names no point of the survey (such as the end marker) ends it.
     */
    @Nullable
    private SurveyPoint resolveNextPoint(Survey survey, SurveyAnswerAction action) {
        List<SurveyPoint> points = survey.getPoints();
        for (int i = 0; i < points.size(); i++) {
            long id = points.get(i).getId();
            // An explicit next id jumps to that point wherever it sits. With points 10, 20 and 30,
            // a next id of 10 goes back to the first point.
            if (action.nextPointId != null && action.nextPointId == id) {
                return points.get(i);
            }
            // Without an explicit id, the point after the answered one follows: 20 leads to 30,
            // and 30 leads to null, which ends the survey.
            if (action.nextPointId == null && action.answeredPointId == id) {
                return i + 1 < points.size() ? points.get(i + 1) : null;
            }
        }
        return null;
    }

    /**
     * A point that the theme cannot show is skipped.
     */
    @SuppressWarnings("unchecked")
    private void showPoint(Survey survey, @Nullable SurveyPoint point) {
        SurveyPointDisplayer<?> displayer = null;
        // Skips by list position: in points [A, B, C], an unshowable B moves on to C. If no
        // showable point follows, point becomes null.
        while (point != null && (displayer = createDisplayer(point)) == null) {
            logger.log("Survey point cannot be shown, skipped: " + point.getId());
            List<SurveyPoint> points = survey.getPoints();
            int index = points.indexOf(point);
            point = index + 1 < points.size() ? points.get(index + 1) : null;
        }
        // Updated even without an activity, so onActivityCreated can show it later.
        currentPoint = point;
        if (point == null) {
            finishSurvey(survey);
            return;
        }
        // Between a destroy and the next create there is no activity; the point waits in
        // currentPoint.
        if (activity != null) {
            SurveyPointFragment frame = designEngine.createSurveyPointFragment();
            frame.setUp(displayer, getColorScheme());
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, frame)
                    .commitAllowingStateLoss();
        }
    }

    @Nullable
    private SurveyPointDisplayer<?> createDisplayer(SurveyPoint point) {
        if (point instanceof SurveyCtaSurveyPoint) {
            return new CtaDisplayer((SurveyCtaSurveyPoint) point, this);
        } else if (point instanceof SurveyFormSurveyPoint) {
            return new FormDisplayer((SurveyFormSurveyPoint) point, this);
        } else if (point instanceof SurveyNpsSurveyPoint) {
            return new NpsDisplayer((SurveyNpsSurveyPoint) point, this);
        } else if (!(point instanceof SurveyQuestionSurveyPoint)) {
            return null;
        }
        SurveyQuestionSurveyPoint question = (SurveyQuestionSurveyPoint) point;
        // CSAT, numerical and shape questions exist only in the Micro theme.
        boolean micro = ThemeType.MICRO.equals(currentSurvey.getTheme().getType());
        // CSAT, numerical and shape questions in a non-Micro theme, and any other answer type,
        // give null, so showPoint skips them.
        switch (question.answerType) {
            case QuestionSurveyAnswerType.SINGLE:
                return new QuestionSingleDisplayer(question, this);
            case QuestionSurveyAnswerType.MULTIPLE:
                return new QuestionMultipleDisplayer(question, this);
            case QuestionSurveyAnswerType.TEXT:
                return new QuestionTextDisplayer(question, this);
            case QuestionSurveyAnswerType.DATE:
                return new QuestionDateDisplayer(question, this);
            case QuestionSurveyAnswerType.SMILEY_SCALE:
                return new QuestionSmileyScaleDisplayer(question, this);
            case QuestionSurveyAnswerType.CSAT:
                return micro ? new QuestionCsatDisplayer(question, this) : null;
            case QuestionSurveyAnswerType.NUMERICAL:
                return micro ? new QuestionNumericalDisplayer(question, this) : null;
            case QuestionSurveyAnswerType.SHAPE:
                return micro ? new QuestionShapeDisplayer(question, this) : null;
            default:
                return null;
        }
    }

    private void finishSurvey(Survey survey) {
        // Stamped with the time of the showSurvey setup.
        persistenceManager.markSurveySeen(survey.getId(), presentationTime);
        // Clearing currentSurvey lets showSurvey accept a new survey.
        currentSurvey = null;
        currentPoint = null;
        showingEngine = null;
        designEngine.clearTheme();
        if (activity != null) {
            activity.finish();
            // Cleared right after finish, so the later onActivityDestroyed no longer finds this
            // activity and does not close the survey a second time.
            activity = null;
        }
    }

    private void runInBackground(Send send) {
        // Wraps the send in a callable for SimpleAsyncTask; the result is discarded and any error
        // goes to logger.logException.
        SimpleAsyncTask.fromCallable(() -> {
            send.run();
            return true;
        }).run(sent -> { }, logger::logException);
    }

    /**
     * Unlike Runnable, it may throw checked exceptions, so TalsanoApi's IOException-throwing calls
     * fit in a lambda.
     */
    private interface Send {
        void run() throws Exception;
    }
}
