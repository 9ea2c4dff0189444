/*
 * Extends the order and goTo target of SurveyPointLogic with a date condition and no compared
 * values. The Parcel constructor reads the base fields first and the condition after, matching
 * writeToParcel. The enum passes through ParcelUtils on both sides.
 */
package com.talsano.surveys.entities.survey.surveyLogic.date;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.ParcelUtils;
import com.talsano.surveys.entities.survey.surveyLogic.SurveyPointLogic;

public class SurveyPointDateLogic extends SurveyPointLogic {
    @Json(name = "condition")
    public SurveyLogicDateCondition condition;

    public SurveyPointDateLogic() {
    }

    protected SurveyPointDateLogic(Parcel in) {
        super(in);
        // Must come after super(in), since the base writes order and goTo before this class writes
        // the condition.
        condition = ParcelUtils.readEnum(in, SurveyLogicDateCondition.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeEnum(dest, condition);
    }

    public static final Creator<SurveyPointDateLogic> CREATOR = new Creator<SurveyPointDateLogic>() {
        @Override
        public SurveyPointDateLogic createFromParcel(Parcel in) {
            return new SurveyPointDateLogic(in);
        }

        @Override
        public SurveyPointDateLogic[] newArray(int size) {
            return new SurveyPointDateLogic[size];
        }
    };
}
