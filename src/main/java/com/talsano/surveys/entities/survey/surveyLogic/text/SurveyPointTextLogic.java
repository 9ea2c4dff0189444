/*
 * Text-type logic rule that keeps its own condition, list of texts and operator instead of using
 * SurveyPointValuesLogic. Moshi fills the three fields from JSON, and the Parcel constructor and
 * writeToParcel carry them after the base SurveyPointLogic state.
 */
package com.talsano.surveys.entities.survey.surveyLogic.text;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.ParcelUtils;
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator;
import com.talsano.surveys.entities.survey.surveyLogic.SurveyPointLogic;

import java.util.ArrayList;
import java.util.List;

public class SurveyPointTextLogic extends SurveyPointLogic {
    @Json(name = "condition")
    public SurveyLogicTextCondition condition;
    /**
     * The texts the answer is searched for.
     */
    @Json(name = "values")
    public List<String> values = new ArrayList<>();
    /**
     * Whether any or all of the values must pass.
     */
    @Json(name = "operator")
    public SurveyLogicOperator operator;

    public SurveyPointTextLogic() {
    }

    protected SurveyPointTextLogic(Parcel in) {
        // Base state comes first, then condition, values and operator; writeToParcel must write
        // them in this same order, or every later field is read from the wrong bytes.
        super(in);
        condition = ParcelUtils.readEnum(in, SurveyLogicTextCondition.class);
        values = in.createStringArrayList();
        operator = ParcelUtils.readEnum(in, SurveyLogicOperator.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeEnum(dest, condition);
        dest.writeStringList(values);
        ParcelUtils.writeEnum(dest, operator);
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel.
     */
    public static final Creator<SurveyPointTextLogic> CREATOR = new Creator<SurveyPointTextLogic>() {
        @Override
        public SurveyPointTextLogic createFromParcel(Parcel in) {
            return new SurveyPointTextLogic(in);
        }

        @Override
        public SurveyPointTextLogic[] newArray(int size) {
            return new SurveyPointTextLogic[size];
        }
    };
}
