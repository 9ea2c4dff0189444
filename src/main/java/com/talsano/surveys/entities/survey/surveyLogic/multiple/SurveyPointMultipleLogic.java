package com.talsano.surveys.entities.survey.surveyLogic.multiple;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.ParcelUtils;
import com.talsano.surveys.entities.survey.surveyLogic.SurveyPointLogic;

import java.util.ArrayList;
import java.util.List;

public class SurveyPointMultipleLogic extends SurveyPointLogic {
    @Json(name = "condition")
    public SurveyLogicMultipleCondition condition;
    /**
     * Answer ids the condition compares with.
     */
    @Json(name = "values")
    public List<Long> values = new ArrayList<>();

    public SurveyPointMultipleLogic() {
    }

    protected SurveyPointMultipleLogic(Parcel in) {
        super(in);
        condition = ParcelUtils.readEnum(in, SurveyLogicMultipleCondition.class);
        values = in.readArrayList(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeEnum(dest, condition);
        dest.writeList(values);
    }

    public static final Creator<SurveyPointMultipleLogic> CREATOR = new Creator<SurveyPointMultipleLogic>() {
        @Override
        public SurveyPointMultipleLogic createFromParcel(Parcel in) {
            return new SurveyPointMultipleLogic(in);
        }

        @Override
        public SurveyPointMultipleLogic[] newArray(int size) {
            return new SurveyPointMultipleLogic[size];
        }
    };
}
