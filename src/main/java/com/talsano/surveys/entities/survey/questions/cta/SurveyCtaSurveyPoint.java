/*
 * A call-to-action point whose JSON "settings" object becomes ctaSettings, with the subclass
 * chosen by that object's "type". It is parcelled as the base point fields followed by the
 * settings as a nested Parcelable.
 */
package com.talsano.surveys.entities.survey.questions.cta;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.SurveyPoint;

/**
 * A message with one button.
 */
public class SurveyCtaSurveyPoint extends SurveyPoint {
    @Json(name = "settings")
    public SurveyCtaSettings ctaSettings;

    public SurveyCtaSurveyPoint() {
    }

    protected SurveyCtaSurveyPoint(Parcel in) {
        super(in);
        // The class loader of SurveyCtaSettings lets the Parcel find the concrete subclass's
        // CREATOR.
        ctaSettings = in.readParcelable(SurveyCtaSettings.class.getClassLoader());
    }

    @Override
    public String getAnswerType() {
        // The same label that selects this class in the JSON.
        return "cta";
    }

    /**
     * A close button finishes the survey; the other buttons go on to the next point.
     */
    @Override
    public Long getNextSurveyPointIdDependentFromAnswerType() {
        // For example, close settings give END_OF_SURVEY (-1), while next, link or null settings
        // give null.
        return ctaSettings instanceof ButtonCloseCtaSettings ? END_OF_SURVEY : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(ctaSettings, flags);
    }

    public static final Creator<SurveyCtaSurveyPoint> CREATOR = new Creator<SurveyCtaSurveyPoint>() {
        @Override
        public SurveyCtaSurveyPoint createFromParcel(Parcel in) {
            return new SurveyCtaSurveyPoint(in);
        }

        @Override
        public SurveyCtaSurveyPoint[] newArray(int size) {
            return new SurveyCtaSurveyPoint[size];
        }
    };
}
