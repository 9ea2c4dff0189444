/*
 * Seeds a BehaviourObservable with the locale of the current configuration, then feeds it from a
 * component callback on the application context; primaryLocale picks the first locale in a way
 * that depends on the API level.
 */
package com.talsano.surveys.helpers;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Publishes the application's primary locale: the current one at once to every new observer, and
 * the new one whenever the configuration changes.
 */
public class LocaleProvider {
    private final BehaviourObservable<Locale> localeObservable;

    public LocaleProvider(Context context) {
        // Falls back to the given context when it has no application context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        localeObservable = new BehaviourObservable<>(primaryLocale(appContext.getResources().getConfiguration()));
        appContext.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Locale locale = primaryLocale(newConfig);
                // Configuration changes such as rotation leave the locale as it was; observers
                // hear only of a real change.
                if (!locale.equals(localeObservable.getValue())) {
                    localeObservable.notifyObservers(locale);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public Observable<Locale> observeLocale() {
        return localeObservable;
    }

    @SuppressWarnings("deprecation")
    private static Locale primaryLocale(Configuration configuration) {
        // Before API 24 a configuration holds one locale field, which may be null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return configuration.locale != null ? configuration.locale : Locale.getDefault();
        }
        // From API 24 on, the first entry of the locale list is the primary locale; an empty list
        // falls back to the default.
        return configuration.getLocales().isEmpty() ? Locale.getDefault() : configuration.getLocales().get(0);
    }
}
