package com.talsano.surveys

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsano.surveys.entities.AnsweredSurveyStatusRequestSet
import com.talsano.surveys.entities.SeenObservationTuple
import com.talsano.surveys.entities.survey.Workspace
import com.talsano.surveys.helpers.BehaviourObservable
import com.talsano.surveys.helpers.Observable
import com.talsano.surveys.infrastructure.network.AnsweredSurveyStatusRequest
import com.talsano.surveys.traits.UserTrait
import com.talsano.surveys.utils.SharedPrefsHelpers
import java.util.Date

/**
 * Keeps the workspace, the user's traits, the seen surveys with their last presentation times and
 * the given answers in SharedPreferences. Its observables hand the current value to a new observer
 * at once, and every write notifies them on the writing thread, outside the manager's lock.
 */
class PersistenceManager(
    private val preferences: SharedPreferences,
    moshi: Moshi
) {
    constructor(context: Context, moshi: Moshi) : this(
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE),
        moshi
    )

    private val workspaceAdapter = moshi.adapter(Workspace::class.java)
    private val traitsAdapter = moshi.adapter<List<UserTrait>>(
        Types.newParameterizedType(List::class.java, UserTrait::class.java)
    )
    private val answersAdapter = moshi.adapter<List<AnsweredSurveyStatusRequestSet>>(
        Types.newParameterizedType(List::class.java, AnsweredSurveyStatusRequestSet::class.java)
    )

    /**
     * Lazy, so each stored value is first read when it is first observed or written, not in the
     * constructor.
     */
    private val workspaceObservable by lazy { BehaviourObservable<Workspace?>(loadWorkspace()) }
    private val traitsObservable by lazy { BehaviourObservable(loadUserTraits()) }
    private val seenObservable by lazy { BehaviourObservable(seenTuple()) }

    fun saveWorkspace(workspace: Workspace) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // right after this sees the new value.
        preferences.edit().putString(KEY_WORKSPACE, workspaceAdapter.toJson(workspace)).apply()
        workspaceObservable.notifyObservers(workspace)
    }

    /**
     * Replays the stored workspace, or null when none is stored (or it no longer reads).
     */
    fun observeWorkspace(): Observable<Workspace?> = workspaceObservable

    /**
     * Copied because the set SharedPreferences returns must not be modified; a missing key gives
     * an empty set.
     */
    fun loadSeenSurveyIds(): Set<String> = HashSet(preferences.getStringSet(KEY_SEEN_IDS, null).orEmpty())

    fun lastPresentationTime(surveyId: String): Date? =
        SharedPrefsHelpers.getDate(preferences, PRESENTATION_TIME_PREFIX + surveyId, null)

    fun observeSeenSurveys(): Observable<SeenObservationTuple> = seenObservable

    /**
     * Adds the survey to the seen ones and records when it was presented.
     */
    fun markSurveySeen(surveyId: String, presentationTime: Date) {
        // The read-modify-write of the id set is under the lock so two concurrent calls cannot
        // drop each other's id; the tuple is read inside so it matches this write.
        val seen = synchronized(this) {
            preferences.edit().putStringSet(KEY_SEEN_IDS, loadSeenSurveyIds() + surveyId).apply()
            SharedPrefsHelpers.putDate(preferences, PRESENTATION_TIME_PREFIX + surveyId, presentationTime)
            seenTuple()
        }
        seenObservable.notifyObservers(seen)
    }

    fun observeTraits(): Observable<List<UserTrait>> = traitsObservable

    fun loadUserTraits(): List<UserTrait> =
        preferences.getString(KEY_TRAITS, null)?.let { traitsAdapter.fromJson(it) }.orEmpty()

    fun findUserTrait(key: String): UserTrait? = loadUserTraits().lastOrNull { it.key == key }

    /**
     * Stores the trait in place of any earlier trait with the same key.
     */
    fun saveUserTrait(trait: UserTrait) {
        // Filtering and then appending moves a replaced key to the end, e.g. [a, b] with a new b
        // gives [a, b'] and with a new a gives [b, a'].
        val traits = synchronized(this) {
            (loadUserTraits().filter { it.key != trait.key } + trait).also {
                preferences.edit().putString(KEY_TRAITS, traitsAdapter.toJson(it)).apply()
            }
        }
        traitsObservable.notifyObservers(traits)
    }

    /**
     * Stores the answer under its survey, in place of an earlier answer to the same point.
     */
    @Synchronized
    fun saveAnswer(surveyId: String, answer: AnsweredSurveyStatusRequest) {
        // Holds the same lock as the synchronized(this) blocks, so answer, trait, seen and clear
        // writes do not interleave.
        val sets = loadAnswerSets().toMutableList()
        val set = sets.find { it.id == surveyId }
        if (set == null) {
            sets += AnsweredSurveyStatusRequestSet(surveyId, setOf(answer))
        } else {
            // Replaces only the answer to the same point, e.g. {p1: x, p2: y} plus p2: z gives
            // {p1: x, p2: z}; the whole list is written back below.
            set.requests = set.requests.filter { it.surveyPointId != answer.surveyPointId }.toSet() + answer
        }
        // Answers have no observable, so nothing is notified here.
        preferences.edit().putString(KEY_ANSWERS, answersAdapter.toJson(sets)).apply()
    }

    /**
     * The latest answer stored for the survey point, or null.
     */
    fun findAnswer(surveyPointId: Long): AnsweredSurveyStatusRequest? =
        loadAnswerSets().flatMap { it.requests }.lastOrNull { it.surveyPointId == surveyPointId }

    /**
     * Forgets the user: traits, seen surveys, presentation times and answers. The workspace stays.
     */
    fun clearUserData() {
        synchronized(this) {
            val editor = preferences.edit().remove(KEY_TRAITS).remove(KEY_SEEN_IDS).remove(KEY_ANSWERS)
            // Presentation times are stored under one key per survey, so they are found by prefix
            // among all stored keys and removed in the same apply.
            preferences.all.keys.filter { it.startsWith(PRESENTATION_TIME_PREFIX) }.forEach { editor.remove(it) }
            editor.apply()
        }
        traitsObservable.notifyObservers(emptyList())
        // Read after apply, so the in-memory preferences are already cleared and this is an empty
        // tuple.
        seenObservable.notifyObservers(seenTuple())
    }

    private fun loadWorkspace(): Workspace? =
        preferences.getString(KEY_WORKSPACE, null)?.let { runCatching { workspaceAdapter.fromJson(it) }.getOrNull() }

    private fun loadAnswerSets(): List<AnsweredSurveyStatusRequestSet> =
        preferences.getString(KEY_ANSWERS, null)?.let { answersAdapter.fromJson(it) }.orEmpty()

    private fun seenTuple(): SeenObservationTuple {
        val ids = loadSeenSurveyIds()
        // Only ids with a stored time appear in the map, e.g. ids {a, b} with a time for a alone
        // give {a: time}.
        return SeenObservationTuple(ids, ids.mapNotNull { id -> lastPresentationTime(id)?.let { id to it } }.toMap())
    }

    companion object {
        private const val PREFERENCES_NAME = "talsano_surveys"
        private const val KEY_WORKSPACE = "workspace"
        private const val KEY_TRAITS = "user_traits"
        private const val KEY_SEEN_IDS = "seen_survey_ids"
        private const val KEY_ANSWERS = "answers"
        /**
         * Followed by the survey id, e.g. last_presentation_time_abc for survey abc.
         */
        private const val PRESENTATION_TIME_PREFIX = "last_presentation_time_"
    }
}
