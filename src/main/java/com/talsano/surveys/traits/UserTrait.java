/*
 * Holds one key-value pair that Moshi serialises under the JSON names key and value. equals and
 * hashCode both compare the two fields through ObjectsUtils, so equal traits hash alike.
 */
package com.talsano.surveys.traits;

import com.squareup.moshi.Json;
import com.talsano.surveys.ObjectsUtils;

/**
 * One user attribute; the key "user_id" marks a known user. Equal when key and value are equal.
 */
public class UserTrait {
    @Json(name = "key")
    public final String key;
    @Json(name = "value")
    public final String value;

    public UserTrait(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain UserTrait.
        if (o == null || getClass() != o.getClass()) return false;

        UserTrait that = (UserTrait) o;

        return ObjectsUtils.equals(key, that.key) && ObjectsUtils.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return ObjectsUtils.hash(key, value);
    }

    @Override
    public String toString() {
        return "UserTrait{" + key + "=" + value + "}";
    }
}
