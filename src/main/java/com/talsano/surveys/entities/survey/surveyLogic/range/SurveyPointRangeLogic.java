package com.talsano.surveys.entities.survey.surveyLogic.range;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.ParcelUtils;
import com.talsano.surveys.entities.survey.surveyLogic.SurveyPointLogic;

import java.util.ArrayList;
import java.util.List;

public class SurveyPointRangeLogic extends SurveyPointLogic {
    @Json(name = "condition")
    public SurveyLogicRangeCondition condition;
    /**
     * The answer ids (for NPS the scores) the condition compares with; IS_BETWEEN takes [low, high].
     */
    @Json(name = "values")
    public List<Long> values = new ArrayList<>();

    public SurveyPointRangeLogic() {
    }

    protected SurveyPointRangeLogic(Parcel in) {
        super(in);
        condition = ParcelUtils.readEnum(in, SurveyLogicRangeCondition.class);
        values = in.readArrayList(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeEnum(dest, condition);
        dest.writeList(values);
    }

    public static final Creator<SurveyPointRangeLogic> CREATOR = new Creator<SurveyPointRangeLogic>() {
        @Override
        public SurveyPointRangeLogic createFromParcel(Parcel in) {
            return new SurveyPointRangeLogic(in);
        }

        @Override
        public SurveyPointRangeLogic[] newArray(int size) {
            return new SurveyPointRangeLogic[size];
        }
    };
}
