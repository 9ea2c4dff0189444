/*
 * Models an NPS point: the SurveyPoint base carries the shared data, and this subclass adds only
 * its settings and answers "nps" as its answer type. Both parceling paths handle the base first
 * and the settings last, and the settings are read with their own class's loader.
 */
package com.talsano.surveys.entities.survey.questions.nps;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.SurveyPoint;

/**
 * A 0 to 10 "how likely are you to recommend" scale.
 */
public class SurveyNpsSurveyPoint extends SurveyPoint {
    @Json(name = "settings")
    private SurveyNpsPointSettings settings;

    public SurveyNpsSurveyPoint() {
    }

    protected SurveyNpsSurveyPoint(Parcel in) {
        super(in);
        settings = in.readParcelable(SurveyNpsPointSettings.class.getClassLoader());
    }

    public SurveyNpsPointSettings getSettings() {
        return settings;
    }

    @Override
    public String getAnswerType() {
        // A fixed type, unlike question points, whose type comes from the JSON.
        return "nps";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(settings, flags);
    }

    public static final Creator<SurveyNpsSurveyPoint> CREATOR = new Creator<SurveyNpsSurveyPoint>() {
        @Override
        public SurveyNpsSurveyPoint createFromParcel(Parcel in) {
            return new SurveyNpsSurveyPoint(in);
        }

        @Override
        public SurveyNpsSurveyPoint[] newArray(int size) {
            return new SurveyNpsSurveyPoint[size];
        }
    };
}
