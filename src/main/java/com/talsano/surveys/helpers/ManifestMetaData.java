package com.talsano.surveys.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's {@code <meta-data>} entries from the manifest.
 */
public class ManifestMetaData {

    /**
     * @return the entry's value as a string, or null when the entry (or the package) is missing
     */
    public static String obtainOrNull(String propertyName, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            // The bundle keeps the type the manifest value parses to, so android:value="42" is
            // stored as an Integer and returned as "42".
            Object value = info.metaData.get(propertyName);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
