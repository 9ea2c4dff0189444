/*
 * Holds the logic rules of a multiple-choice question in a private list that Moshi fills from
 * "logic" and getLogic exposes. Parceling writes and reads the list as typed
 * SurveyPointMultipleLogic objects, each carrying its own condition and answer ids.
 */
package com.talsano.surveys.entities.survey.questions.question.multiple;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings;
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyPointMultipleLogic;

import java.util.List;

public class SurveyPointMultipleSettings extends SurveyQuestionPointSettings {
    @Json(name = "logic")
    private List<SurveyPointMultipleLogic> logic;

    public SurveyPointMultipleSettings() {
    }

    protected SurveyPointMultipleSettings(Parcel in) {
        logic = in.createTypedArrayList(SurveyPointMultipleLogic.CREATOR);
    }

    /**
     * Hands out the stored list itself, so a caller that edits it edits these settings. It is null
     * when neither the JSON nor the Parcel supplied a list.
     */
    public List<SurveyPointMultipleLogic> getLogic() {
        return logic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(logic);
    }

    public static final Creator<SurveyPointMultipleSettings> CREATOR = new Creator<SurveyPointMultipleSettings>() {
        @Override
        public SurveyPointMultipleSettings createFromParcel(Parcel in) {
            return new SurveyPointMultipleSettings(in);
        }

        @Override
        public SurveyPointMultipleSettings[] newArray(int size) {
            return new SurveyPointMultipleSettings[size];
        }
    };
}
