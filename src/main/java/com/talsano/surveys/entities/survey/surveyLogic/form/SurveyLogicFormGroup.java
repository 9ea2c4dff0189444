/*
 * Describes one group inside a form rule: a condition, an operator saying whether any or all
 * listed fields must meet it, and the list of field ids. Moshi fills it from JSON. The Parcel
 * constructor reads the condition, the operator and the ids in the order writeToParcel writes
 * them.
 */
package com.talsano.surveys.entities.survey.surveyLogic.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.ParcelUtils;
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator;

import java.util.ArrayList;
import java.util.List;

public class SurveyLogicFormGroup implements Parcelable {
    @Json(name = "condition")
    public SurveyLogicFormCondition condition;
    /**
     * Whether any or all of the fields must pass.
     */
    @Json(name = "field_operator")
    public SurveyLogicOperator fieldOperator;
    /**
     * Form field ids; -1 stands for any field.
     */
    @Json(name = "fields")
    public List<Long> fields = new ArrayList<>();

    public SurveyLogicFormGroup() {
    }

    protected SurveyLogicFormGroup(Parcel in) {
        condition = ParcelUtils.readEnum(in, SurveyLogicFormCondition.class);
        fieldOperator = ParcelUtils.readEnum(in, SurveyLogicOperator.class);
        // readArrayList returns a new list of what writeList stored, replacing the empty default.
        // A list written as null comes back as null.
        fields = in.readArrayList(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeEnum(dest, condition);
        ParcelUtils.writeEnum(dest, fieldOperator);
        dest.writeList(fields);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyLogicFormGroup> CREATOR = new Creator<SurveyLogicFormGroup>() {
        @Override
        public SurveyLogicFormGroup createFromParcel(Parcel in) {
            return new SurveyLogicFormGroup(in);
        }

        @Override
        public SurveyLogicFormGroup[] newArray(int size) {
            return new SurveyLogicFormGroup[size];
        }
    };
}
