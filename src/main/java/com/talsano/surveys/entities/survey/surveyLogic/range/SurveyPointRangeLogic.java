/*
 * Range-type survey point logic whose condition is a SurveyLogicRangeCondition; its state and
 * parceling belong to SurveyPointValuesLogic, and this class only fixes the condition type and
 * supplies the Parcelable creator.
 */
package com.talsano.surveys.entities.survey.surveyLogic.range;

import android.os.Parcel;

import com.talsano.surveys.entities.survey.surveyLogic.SurveyPointValuesLogic;

public class SurveyPointRangeLogic extends SurveyPointValuesLogic<SurveyLogicRangeCondition> {
    public SurveyPointRangeLogic() {
    }

    protected SurveyPointRangeLogic(Parcel in) {
        // Hands the parent the parcel together with the condition enum class.
        super(in, SurveyLogicRangeCondition.class);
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
