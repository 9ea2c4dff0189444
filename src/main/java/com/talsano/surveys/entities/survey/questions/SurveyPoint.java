package com.talsano.surveys.entities.survey.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * One step of a survey: a question, an NPS scale, a form or a call to action. The JSON "type"
 * ("question", "nps", "form", "cta") picks the subclass.
 */
public abstract class SurveyPoint implements Parcelable {

    /**
     * A next-point id that finishes the survey instead of showing another point.
     */
    public static final long END_OF_SURVEY = -1L;

    @Json(name = "id")
    public long id;
    @Json(name = "title")
    public String title;
    @Json(name = "introduction")
    public String introduction;

    protected SurveyPoint() {
    }

    /**
     * Reads in the order writeToParcel writes: id, title, introduction; subclasses read their own
     * fields after these.
     */
    protected SurveyPoint(Parcel in) {
        id = in.readLong();
        title = in.readString();
        introduction = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * The type reported with an answer to this point.
     */
    public abstract String getAnswerType();

    /**
     * The point to go to whatever the answer was; null goes on to the next point in order.
     */
    public Long getNextSurveyPointIdDependentFromAnswerType() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this first and then append their fields, mirroring their Parcel
        // constructors.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(introduction);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
