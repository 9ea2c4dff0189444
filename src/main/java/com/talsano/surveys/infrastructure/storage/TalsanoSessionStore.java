package com.talsano.surveys.infrastructure.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What is kept for the running session only (in memory): one SurveyCache per survey id, the same
 * one across workspace reloads.
 */
public class TalsanoSessionStore {
    private final Map<String, SurveyCache> caches = new ConcurrentHashMap<>();

    public SurveyCache getCacheFor(String surveyId) {
        SurveyCache cache = caches.get(surveyId);
        if (cache == null) {
            SurveyCache created = new SurveyCache();
            // putIfAbsent keeps the first cache when two threads race, so both callers get the
            // same instance.
            cache = caches.putIfAbsent(surveyId, created);
            if (cache == null) {
                cache = created;
            }
        }
        return cache;
    }
}
