/*
 * Checks PersistenceManager against one SharedPreferences file. A second manager on the same file
 * must read back what the first stored: traits, seen surveys with their presentation times, and
 * answers keyed by point id. Each observable hands a new observer the current value at once and
 * then each change. clearUserData must empty traits, seen surveys, presentation times and answers,
 * while the stored workspace stays.
 */
package com.talsano.surveys.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;
import com.talsano.surveys.PersistenceManager;
import com.talsano.surveys.entities.MoshiFactory;
import com.talsano.surveys.entities.SeenObservationTuple;
import com.talsano.surveys.entities.survey.Workspace;
import com.talsano.surveys.infrastructure.network.AnsweredSurveyStatusRequest;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.traits.UserTrait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The Robolectric runner supplies a working SharedPreferences for the application context.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceManagerTest {
    private final Moshi moshi = MoshiFactory.create();
    private final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("core-persistence-test", Context.MODE_PRIVATE);

    /**
     * Builds a request for one point with one SurveyAnswer per text, setting only the answer
     * field. A null text gives an answer whose field is null. TargetingRulesTest reuses this
     * helper, and assertions rely on the request's equals.
     */
    static AnsweredSurveyStatusRequest request(long pointId, String... texts) {
        List<SurveyAnswer> responses = new ArrayList<>();
        for (String text : texts) {
            SurveyAnswer answer = new SurveyAnswer();
            answer.answer = text;
            responses.add(answer);
        }
        return new AnsweredSurveyStatusRequest(pointId, responses);
    }

    @Test
    public void storedUserDataIsFoundAgainByANewManagerUntilReset() {
        PersistenceManager persistence = new PersistenceManager(preferences, moshi);
        List<List<UserTrait>> traitUpdates = new ArrayList<>();
        // Subscribing before any save yields the replayed empty list as the first element.
        persistence.observeTraits().addObserver(traitUpdates::add);
        List<SeenObservationTuple> seenUpdates = new ArrayList<>();
        persistence.observeSeenSurveys().addObserver(seenUpdates::add);

        persistence.saveUserTrait(new UserTrait("plan", "free"));
        persistence.saveUserTrait(new UserTrait("user_id", "42"));
        // Saving "plan" again removes the earlier entry and appends the new one at the end. The
        // list goes from [plan=free, user_id=42] to [user_id=42, plan=pro].
        persistence.saveUserTrait(new UserTrait("plan", "pro"));
        persistence.markSurveySeen("s1", new Date(5_000));
        persistence.markSurveySeen("s2", new Date(9_000));
        persistence.saveAnswer("s1", request(3, "Red"));
        persistence.saveAnswer("s1", request(3, "Blue", "Green"));
        persistence.saveAnswer("s2", request(4, "Yes"));

        // Observers got the current value at once, then every change.
        assertEquals(Arrays.asList(Collections.emptyList(),
                Collections.singletonList(new UserTrait("plan", "free")),
                Arrays.asList(new UserTrait("plan", "free"), new UserTrait("user_id", "42")),
                Arrays.asList(new UserTrait("user_id", "42"), new UserTrait("plan", "pro"))), traitUpdates);
        // One replay plus one update per markSurveySeen call makes 3.
        assertEquals(3, seenUpdates.size());
        // Index 1 is the update after the first mark, so it holds s1 only.
        assertEquals(Collections.singleton("s1"), seenUpdates.get(1).getSeenSurveyIds());

        PersistenceManager again = new PersistenceManager(preferences, moshi);
        // findUserTrait returns the stored trait, or null when the name was never saved.
        assertEquals("pro", again.findUserTrait("plan").value);
        assertNull(again.findUserTrait("email"));
        assertEquals(new HashSet<>(Arrays.asList("s1", "s2")), again.loadSeenSurveyIds());
        assertEquals(new Date(5_000), again.lastPresentationTime("s1"));
        // An id that was never marked seen has no presentation time and gives null.
        assertNull(again.lastPresentationTime("s3"));
        Map<String, Date> times = new HashMap<>();
        times.put("s1", new Date(5_000));
        times.put("s2", new Date(9_000));
        List<SeenObservationTuple> seen = new ArrayList<>();
        // A new observer on the new manager replays a tuple holding both times. Index 1 of this
        // list is checked again after the reset.
        again.observeSeenSurveys().addObserver(seen::add);
        assertEquals(times, seen.get(0).getLastPresentationTimes());
        // A later answer to the same point replaces the earlier one.
        assertEquals(request(3, "Blue", "Green"), again.findAnswer(3L));
        assertEquals(request(4, "Yes"), again.findAnswer(4L));
        assertNull(again.findAnswer(5L));

        // The workspace is saved before the reset to show that clearUserData leaves it alone.
        again.saveWorkspace(new Workspace(new Date(1_000), Collections.emptyList()));
        List<List<UserTrait>> traitsAfterReset = new ArrayList<>();
        // Index 0 is the replay and index 1 is the update that clearUserData pushes.
        again.observeTraits().addObserver(traitsAfterReset::add);
        again.clearUserData();

        assertEquals(Collections.emptyList(), traitsAfterReset.get(1));
        // The seen-surveys observer from before the reset is told of the now empty set.
        assertEquals(Collections.emptySet(), seen.get(1).getSeenSurveyIds());
        PersistenceManager afterReset = new PersistenceManager(preferences, moshi);
        assertEquals(Collections.emptyList(), afterReset.loadUserTraits());
        assertEquals(Collections.emptySet(), afterReset.loadSeenSurveyIds());
        assertNull(afterReset.lastPresentationTime("s1"));
        assertNull(afterReset.findAnswer(3L));
        List<Workspace> workspaces = new ArrayList<>();
        afterReset.observeWorkspace().addObserver(workspaces::add);
        // Only the workspace survives the reset, and it is read back with its date.
        assertEquals(new Date(1_000), workspaces.get(0).getDate());
    }
}
