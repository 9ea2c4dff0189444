/*
 * Builds the condition toggles for one survey by mapping each condition's type string to a toggle
 * class. Every toggle gets the same listener, and the observing kinds also get an observable from
 * the targeting engine or the locale provider. The locale provider and timer are held for the
 * factory's lifetime and handed to the locale and screen toggles. A condition whose type is null
 * or matches no case produces no toggle. A not-engaged setting adds one extra toggle after the
 * loop.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.TargetingEngine;
import com.talsano.surveys.entities.survey.Survey;
import com.talsano.surveys.entities.survey.SurveyCondition;
import com.talsano.surveys.helpers.LocaleProvider;
import com.talsano.surveys.traits.UserTrait;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class ConditionToggleFactory {
    private final LocaleProvider localeProvider;
    private final Timer timer;

    public ConditionToggleFactory(LocaleProvider localeProvider, Timer timer) {
        this.localeProvider = localeProvider;
        this.timer = timer;
    }

    public List<ConditionToggle> createConditionTogglesForSurvey(TargetingEngine engine, Survey survey, ConditionToggle.Listener listener) {
        List<ConditionToggle> toggles = new ArrayList<>();
        // A survey with null conditions is treated as having none, so it gets at most the
        // not-engaged toggle.
        List<SurveyCondition> conditions = survey.getConditions() != null ? survey.getConditions() : new ArrayList<SurveyCondition>();

        for (SurveyCondition condition : conditions) {
            // Skipped before the switch because switching on a null String throws
            // NullPointerException.
            if (condition.getConditionType() == null) {
                continue;
            }

            switch (condition.getConditionType()) {
                case ConditionType.EVENT:
                    toggles.add(new EventConditionToggle(condition.values, listener));
                    break;

                case ConditionType.KNOWN_USER:
                    // Only the first value is read, and it is cast to boolean, so an empty list or
                    // a non-Boolean first value throws.
                    toggles.add(new KnownUserConditionToggle((boolean) condition.values.get(0), engine.observeTraits(), listener));
                    break;

                case ConditionType.SCREEN:
                    Set<ScreenCondition> targetScreens = new HashSet<>();
                    // Unchecked cast: the values must all be strings. Each screen name becomes a
                    // ScreenCondition with a null second argument.
                    for (String screenName : (List<String>) condition.values) {
                        targetScreens.add(new ScreenCondition(screenName, null));
                    }
                    // The condition's delay and the shared timer go to the screen toggle, which
                    // also watches the engine's current screens.
                    toggles.add(new ScreenConditionToggle(targetScreens, condition.getDelay(), timer, engine.observeCurrentScreens(), listener));
                    break;

                case ConditionType.LOCALE:
                    toggles.add(new LocaleConditionToggle(condition.values, localeProvider.observeLocale(), listener));
                    break;

                case ConditionType.PLATFORM:
                    toggles.add(new PlatformConditionToggle(condition.values, listener));
                    break;

                case ConditionType.USER_ATTRIBUTES:
                    toggles.add(new UserTraitsConditionToggle(getUserTraitsConditions(condition), engine.observeTraits(), listener));
                    break;
            }
        }

        // A survey for the not engaged shows only while no survey has been seen in this session.
        if (survey.getSettings() != null && Boolean.TRUE.equals(survey.getSettings().getDisplayNotEngaged())) {
            toggles.add(new OnlyOneSurveyInSessionConditionToggle(survey.getId(), engine.observeSeenSurveys(), listener));
        }

        return toggles;
    }

    /**
     * Builds one trait per value, each with the condition's name as its key. For example, name
     * "plan" with values ["pro", "team"] gives plan=pro and plan=team, which the traits toggle
     * joins by OR.
     */
    private List<UserTrait> getUserTraitsConditions(SurveyCondition condition) {
        List<UserTrait> traits = new ArrayList<>();
        for (String value : (List<String>) condition.values) {
            traits.add(new UserTrait(condition.name, value));
        }
        return traits;
    }

}
