/*
 * Models a contact-form point: the SurveyPoint base carries the shared data, and this subclass
 * adds the form fields and their settings and reports "form" as its answer type. Both parceling
 * paths handle the base first, then the fields list, then the settings, so reads must keep that
 * order.
 */
package com.talsano.surveys.entities.survey.questions.form;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.SurveyPoint;

import java.util.List;

/**
 * A contact form: its fields are shown in list order.
 */
public class SurveyFormSurveyPoint extends SurveyPoint {
    @Json(name = "fields")
    private List<SurveyFormField> fields;
    @Json(name = "settings")
    public SurveyFormPointSettings settings;

    public SurveyFormSurveyPoint() {
    }

    protected SurveyFormSurveyPoint(Parcel in) {
        super(in);
        fields = in.createTypedArrayList(SurveyFormField.CREATOR);
        // writeParcelable stores the settings' class name, so reading needs a class loader that
        // can find SurveyFormPointSettings.
        settings = in.readParcelable(SurveyFormPointSettings.class.getClassLoader());
    }

    public List<SurveyFormField> getAllFields() {
        return fields;
    }

    @Override
    public String getAnswerType() {
        return "form";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(fields);
        dest.writeParcelable(settings, flags);
    }

    public static final Creator<SurveyFormSurveyPoint> CREATOR = new Creator<SurveyFormSurveyPoint>() {
        @Override
        public SurveyFormSurveyPoint createFromParcel(Parcel in) {
            return new SurveyFormSurveyPoint(in);
        }

        @Override
        public SurveyFormSurveyPoint[] newArray(int size) {
            return new SurveyFormSurveyPoint[size];
        }
    };
}
