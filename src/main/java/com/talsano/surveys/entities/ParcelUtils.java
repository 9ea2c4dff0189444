/*
 * Writes an enum as its name and reads it back with Enum.valueOf, so null survives the round trip;
 * the reader must pass the same enum class.
 */
package com.talsano.surveys.entities;

import android.os.Parcel;

/**
 * Enums travel in a Parcel by name, null included.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeEnum(Parcel dest, Enum<?> value) {
        dest.writeString(value == null ? null : value.name());
    }

    public static <E extends Enum<E>> E readEnum(Parcel in, Class<E> type) {
        String name = in.readString();
        return name == null ? null : Enum.valueOf(type, name);
    }
}
