/*
 * Extends the rating settings with a shape name for the scale, appended after the base's parcel
 * layout. The constructor reads super(in) first, and writeToParcel calls super first; reversing
 * either order would shift every field.
 */
package com.talsano.surveys.entities.survey.questions.question.rating.shape;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.question.rating.SurveyPointRatingSettings;

public class SurveyPointShapeSettings extends SurveyPointRatingSettings {
    /**
     * "stars", "hearts" or "thumbs".
     */
    @Json(name = "shape")
    public String shape;

    public SurveyPointShapeSettings() {
    }

    protected SurveyPointShapeSettings(Parcel in) {
        super(in);
        shape = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, matching the read in the Parcel constructor.
        dest.writeString(shape);
    }

    public static final Creator<SurveyPointShapeSettings> CREATOR = new Creator<SurveyPointShapeSettings>() {
        @Override
        public SurveyPointShapeSettings createFromParcel(Parcel in) {
            return new SurveyPointShapeSettings(in);
        }

        @Override
        public SurveyPointShapeSettings[] newArray(int size) {
            return new SurveyPointShapeSettings[size];
        }
    };
}
