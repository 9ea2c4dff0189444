package com.talsano.surveys.entities.survey.surveyLogic;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule whose condition compares the chosen answers with a list of answer ids.
 */
public abstract class SurveyPointValuesLogic<C extends Enum<C>> extends SurveyPointLogic {
    @Json(name = "condition")
    public C condition;
    /**
     * Answer ids (for NPS the scores) the condition compares with; a range's IS_BETWEEN takes [low, high].
     */
    @Json(name = "values")
    public List<Long> values = new ArrayList<>();

    protected SurveyPointValuesLogic() {
    }

    /**
     * The condition's enum class is passed in because C is erased at runtime and cannot be looked
     * up here.
     */
    protected SurveyPointValuesLogic(Parcel in, Class<C> conditionType) {
        super(in);
        condition = ParcelUtils.readEnum(in, conditionType);
        // Replaces the default empty list; a null list written here comes back as null.
        values = in.readArrayList(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeEnum(dest, condition);
        dest.writeList(values);
    }
}
