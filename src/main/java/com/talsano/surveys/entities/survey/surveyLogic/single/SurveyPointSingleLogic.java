package com.talsano.surveys.entities.survey.surveyLogic.single;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.ParcelUtils;
import com.talsano.surveys.entities.survey.surveyLogic.SurveyPointLogic;

import java.util.ArrayList;
import java.util.List;

public class SurveyPointSingleLogic extends SurveyPointLogic {
    @Json(name = "condition")
    public SurveyLogicSingleCondition condition;
    /**
     * Answer ids the condition compares with.
     */
    @Json(name = "values")
    public List<Long> values = new ArrayList<>();

    public SurveyPointSingleLogic() {
    }

    protected SurveyPointSingleLogic(Parcel in) {
        super(in);
        condition = ParcelUtils.readEnum(in, SurveyLogicSingleCondition.class);
        values = in.readArrayList(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeEnum(dest, condition);
        dest.writeList(values);
    }

    public static final Creator<SurveyPointSingleLogic> CREATOR = new Creator<SurveyPointSingleLogic>() {
        @Override
        public SurveyPointSingleLogic createFromParcel(Parcel in) {
            return new SurveyPointSingleLogic(in);
        }

        @Override
        public SurveyPointSingleLogic[] newArray(int size) {
            return new SurveyPointSingleLogic[size];
        }
    };
}
