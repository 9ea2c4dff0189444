/*
 * Moshi maps these public, mutable fields to and from JSON. DisplayEngine sets finished on each
 * answer before it stores and sends it. equals and hashCode both cover the same seven fields, so
 * equal answers hash alike, and toString lists every field.
 */
package com.talsano.surveys.infrastructure.network;

import com.squareup.moshi.Json;
import com.talsano.surveys.ObjectsUtils;

/**
 * One answer to a survey point, as the screens build it and as it is sent and stored. Equal when
 * all fields are equal.
 */
public class SurveyAnswer {
    @Json(name = "question_answer_id")
    public Long questionAnswerId;
    @Json(name = "content")
    public String content;
    /**
     * The text that answer recall shows.
     */
    @Json(name = "answer")
    public String answer;
    @Json(name = "answer_id")
    public Long answerId;
    @Json(name = "answer_type")
    public String answerType;
    /**
     * DisplayEngine sets this to true on each answer when no further point follows the answered
     * one, and to false otherwise.
     */
    @Json(name = "finished")
    public Boolean finished;
    @Json(name = "cta_success")
    public Boolean ctaSuccess;

    public SurveyAnswer() {
    }

    /**
     * getClass is compared rather than instanceof, so an instance of a subclass never equals a
     * plain SurveyAnswer.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SurveyAnswer that = (SurveyAnswer) o;

        return ObjectsUtils.equals(questionAnswerId, that.questionAnswerId)
                && ObjectsUtils.equals(content, that.content)
                && ObjectsUtils.equals(answer, that.answer)
                && ObjectsUtils.equals(answerId, that.answerId)
                && ObjectsUtils.equals(answerType, that.answerType)
                && ObjectsUtils.equals(finished, that.finished)
                && ObjectsUtils.equals(ctaSuccess, that.ctaSuccess);
    }

    @Override
    public int hashCode() {
        // Since finished is changed after the screens build an answer, an answer used as a hash
        // key or set member must not be changed while it is held there.
        return ObjectsUtils.hash(questionAnswerId, content, answer, answerId, answerType, finished, ctaSuccess);
    }

    @Override
    public String toString() {
        return "SurveyAnswer{questionAnswerId=" + questionAnswerId + ", content=" + content + ", answer=" + answer
                + ", answerId=" + answerId + ", answerType=" + answerType + ", finished=" + finished
                + ", ctaSuccess=" + ctaSuccess + "}";
    }
}
