/*
 * Holds one survey display condition as mapped from JSON by Moshi: the JSON key "type" is stored
 * as conditionType, and the delay is optional.
 */
package com.talsano.surveys.entities.survey;

import com.squareup.moshi.Json;

import java.util.List;

public class SurveyCondition {
    @Json(name = "name")
    public String name;
    @Json(name = "values")
    public List values;
    @Json(name = "custom")
    public boolean custom;
    @Json(name = "type")
    private String conditionType;
    @Json(name = "delay")
    private Integer delay;

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    /**
     * A delay absent from the JSON stays null and is reported as 0, so callers never unbox null.
     */
    public int getDelay() {
        return delay == null ? 0 : delay;
    }
}
