/*
 * A form rule combines groups of field checks with logicOperator, which decides whether any or all
 * groups must pass, on top of the order and goTo target from SurveyPointLogic. Parceling sends the
 * base fields first, then the operator through ParcelUtils, then the groups as a typed list. The
 * Parcel constructor reads them back in that order.
 */
package com.talsano.surveys.entities.survey.surveyLogic.form;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.ParcelUtils;
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator;
import com.talsano.surveys.entities.survey.surveyLogic.SurveyPointLogic;

import java.util.ArrayList;
import java.util.List;

public class SurveyPointFormLogic extends SurveyPointLogic {
    /**
     * Whether any or all of the groups must pass.
     */
    @Json(name = "logic_operator")
    public SurveyLogicOperator logicOperator;
    @Json(name = "groups")
    public List<SurveyLogicFormGroup> groups = new ArrayList<>();

    public SurveyPointFormLogic() {
    }

    protected SurveyPointFormLogic(Parcel in) {
        super(in);
        logicOperator = ParcelUtils.readEnum(in, SurveyLogicOperator.class);
        groups = in.createTypedArrayList(SurveyLogicFormGroup.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeEnum(dest, logicOperator);
        dest.writeTypedList(groups);
    }

    public static final Creator<SurveyPointFormLogic> CREATOR = new Creator<SurveyPointFormLogic>() {
        @Override
        public SurveyPointFormLogic createFromParcel(Parcel in) {
            return new SurveyPointFormLogic(in);
        }

        @Override
        public SurveyPointFormLogic[] newArray(int size) {
            return new SurveyPointFormLogic[size];
        }
    };
}
