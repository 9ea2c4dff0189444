/*
 * Toggle that passes when the current locale's language appears in the survey's list. It
 * subscribes to the locale observable in its constructor and unsubscribes in clear. The listener
 * is called only when the result flips.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;
import com.talsano.surveys.helpers.Observable;

import java.util.List;
import java.util.Locale;

public class LocaleConditionToggle extends ConditionToggle implements Observable.Observer<Locale> {

    private final List<String> supportedLanguages;
    private Observable<Locale> localeObservable;

    LocaleConditionToggle(List<String> supportedLanguages,
                          Observable<Locale> localeObservable,
                          Listener listener) {
        super(listener);
        this.supportedLanguages = supportedLanguages;
        this.localeObservable = localeObservable;

        this.localeObservable.addObserver(this);
    }

    @Override
    public void update(Locale locale) {
        final boolean previous = this.conditionPassed;

        // Either form of the language matches. For a French locale, getLanguage gives "fr" and the
        // English display name is "French", so a list holding either "fr" or "French" passes.
        this.conditionPassed =
                supportedLanguages.contains(locale.getLanguage()) ||
                        supportedLanguages.contains(locale.getDisplayLanguage(Locale.ENGLISH));

        // Unchanged results are not reported, so the container only re-challenges on a real flip.
        if (previous != this.conditionPassed) {
            listener.onConditionToggled();
        }
    }

    @Override
    void clear() {
        localeObservable.removeObserver(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocaleConditionToggle that = (LocaleConditionToggle) o;

        // Equality uses the language list and the observable, not the current pass state.
        return ObjectsUtils.equals(supportedLanguages, that.supportedLanguages)
                && ObjectsUtils.equals(localeObservable, that.localeObservable);

    }

    @Override
    public int hashCode() {
        return ObjectsUtils.hash(supportedLanguages, localeObservable);
    }
}
