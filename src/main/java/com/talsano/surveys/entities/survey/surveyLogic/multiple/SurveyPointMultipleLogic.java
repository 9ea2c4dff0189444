/*
 * Binds SurveyPointValuesLogic to the multiple-choice conditions. The base stores the condition
 * and the answer ids, and passing the enum class to super(in) lets it read the condition back from
 * a Parcel. This class adds only the CREATOR.
 */
package com.talsano.surveys.entities.survey.surveyLogic.multiple;

import android.os.Parcel;

import com.talsano.surveys.entities.survey.surveyLogic.SurveyPointValuesLogic;

public class SurveyPointMultipleLogic extends SurveyPointValuesLogic<SurveyLogicMultipleCondition> {
    public SurveyPointMultipleLogic() {
    }

    protected SurveyPointMultipleLogic(Parcel in) {
        super(in, SurveyLogicMultipleCondition.class);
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
