/*
 * Holds one field of a contact form, filled by Moshi from the JSON keys in its annotations and
 * passed between Android components as a Parcelable. The Parcel constructor reads id, label,
 * required and field type in the same order writeToParcel writes them, so the two must change
 * together.
 */
package com.talsano.surveys.entities.survey.questions.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class SurveyFormField implements Parcelable {
    @Json(name = "id")
    public long id;
    @Json(name = "label")
    public String label;
    @Json(name = "required")
    public boolean required;
    /**
     * "email", "confirmation" (a checkbox), "security_info" (a note); any other type is a text
     * input.
     */
    @Json(name = "field_type")
    private String fieldType;

    public SurveyFormField() {
    }

    protected SurveyFormField(Parcel in) {
        id = in.readLong();
        label = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        required = in.readByte() != 0;
        fieldType = in.readString();
    }

    public String getFieldType() {
        return fieldType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(label);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeString(fieldType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyFormField> CREATOR = new Creator<SurveyFormField>() {
        @Override
        public SurveyFormField createFromParcel(Parcel in) {
            return new SurveyFormField(in);
        }

        @Override
        public SurveyFormField[] newArray(int size) {
            return new SurveyFormField[size];
        }
    };
}
