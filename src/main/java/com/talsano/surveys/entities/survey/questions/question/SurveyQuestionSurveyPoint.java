/*
 * Models a question point whose kind comes from the JSON answer_type value rather than from its
 * class. It also holds the list of options and a settings object whose declared type is the
 * abstract SurveyQuestionPointSettings, so any value in it is one of that class's concrete
 * subclasses. Parceling writes the base, the type, the options and the settings in that order and
 * reads them back the same way.
 */
package com.talsano.surveys.entities.survey.questions.question;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.SurveyPoint;

import java.util.List;

public class SurveyQuestionSurveyPoint extends SurveyPoint {
    /**
     * A QuestionSurveyAnswerType value.
     */
    @Json(name = "answer_type")
    public String answerType;
    @Json(name = "answers")
    public List<QuestionPointAnswer> answers;
    /**
     * The settings class that belongs to answerType, e.g. SurveyPointTextSettings for "text".
     */
    @Json(name = "settings")
    public SurveyQuestionPointSettings settings;

    public SurveyQuestionSurveyPoint() {
    }

    protected SurveyQuestionSurveyPoint(Parcel in) {
        super(in);
        answerType = in.readString();
        answers = in.createTypedArrayList(QuestionPointAnswer.CREATOR);
        // writeParcelable records the concrete settings class, so this rebuilds the right subclass
        // as long as the given loader can reach it.
        settings = in.readParcelable(SurveyQuestionPointSettings.class.getClassLoader());
    }

    @Override
    public String getAnswerType() {
        return answerType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(answerType);
        dest.writeTypedList(answers);
        dest.writeParcelable(settings, flags);
    }

    public static final Creator<SurveyQuestionSurveyPoint> CREATOR = new Creator<SurveyQuestionSurveyPoint>() {
        @Override
        public SurveyQuestionSurveyPoint createFromParcel(Parcel in) {
            return new SurveyQuestionSurveyPoint(in);
        }

        @Override
        public SurveyQuestionSurveyPoint[] newArray(int size) {
            return new SurveyQuestionSurveyPoint[size];
        }
    };
}
