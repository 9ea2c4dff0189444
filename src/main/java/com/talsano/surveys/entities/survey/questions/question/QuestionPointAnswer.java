/*
 * Holds one option of a question as read by Moshi, plus the comment the respondent types for it.
 * Because comment is transient, Moshi neither reads nor writes it. The Parcel constructor and
 * writeToParcel do carry it, so a typed comment survives being passed between components.
 */
package com.talsano.surveys.entities.survey.questions.question;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * One option of a question.
 */
public class QuestionPointAnswer implements Parcelable {
    @Json(name = "id")
    public long id;
    @Json(name = "possible_answer")
    public String possibleAnswer;
    @Json(name = "adding_comment_available")
    public boolean addingCommentAvailable;
    /**
     * What the respondent typed for this option; it is not part of the survey data.
     */
    public transient String comment;

    public QuestionPointAnswer() {
    }

    protected QuestionPointAnswer(Parcel in) {
        id = in.readLong();
        possibleAnswer = in.readString();
        // True only when the byte is nonzero; writeToParcel writes 1 or 0.
        addingCommentAvailable = in.readByte() != 0;
        // Read last to match writeToParcel; a null comment stays null.
        comment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(possibleAnswer);
        dest.writeByte((byte) (addingCommentAvailable ? 1 : 0));
        dest.writeString(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionPointAnswer> CREATOR = new Creator<QuestionPointAnswer>() {
        @Override
        public QuestionPointAnswer createFromParcel(Parcel in) {
            return new QuestionPointAnswer(in);
        }

        @Override
        public QuestionPointAnswer[] newArray(int size) {
            return new QuestionPointAnswer[size];
        }
    };
}
