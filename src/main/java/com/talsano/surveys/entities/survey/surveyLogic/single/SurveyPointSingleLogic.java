/*
 * Single-type survey point logic whose condition is a SurveyLogicSingleCondition;
 * SurveyPointValuesLogic holds its state and parceling, and this class only fixes the condition
 * type and supplies the Parcelable creator.
 */
package com.talsano.surveys.entities.survey.surveyLogic.single;

import android.os.Parcel;

import com.talsano.surveys.entities.survey.surveyLogic.SurveyPointValuesLogic;

public class SurveyPointSingleLogic extends SurveyPointValuesLogic<SurveyLogicSingleCondition> {
    public SurveyPointSingleLogic() {
    }

    protected SurveyPointSingleLogic(Parcel in) {
        // Hands the parent the parcel together with the condition enum class.
        super(in, SurveyLogicSingleCondition.class);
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
