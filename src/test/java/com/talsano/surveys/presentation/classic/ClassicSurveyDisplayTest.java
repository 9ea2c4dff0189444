package com.talsano.surveys.presentation.classic;

import static com.talsano.surveys.SdkTestHost.assertSent;
import static com.talsano.surveys.SdkTestHost.await;
import static com.talsano.surveys.SdkTestHost.enterScreenAndLaunchSurvey;
import static com.talsano.surveys.SdkTestHost.initializeSdk;
import static com.talsano.surveys.SdkTestHost.pointSdkAt;
import static com.talsano.surveys.SdkTestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.talsano.stubs.TalsanoApiStandIn;
import com.talsano.surveys.PersistenceManager;
import com.talsano.surveys.R;
import com.talsano.surveys.SdkTestHost.EventRecorder;
import com.talsano.surveys.Talsano;
import com.talsano.surveys.TalsanoAnswer;
import com.talsano.surveys.entities.MoshiFactory;
import com.talsano.surveys.presentation.base.SurveyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * A Classic survey served by the API stand-in, shown through the SDK as a host app starts it and
 * answered point by point.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicSurveyDisplayTest {
    /**
     * The arguments fill in the id, the answer type, the title, and then raw JSON members
     * (answers, settings) spliced in after the title.
     */
    private static final String QUESTION = "{\"type\": \"question\", \"id\": %d, \"answer_type\": \"%s\", \"title\": \"%s\", %s}";
    /**
     * The logic in "all": answer 12 jumps from 1 to 3, skipping CTA 2. Text containing "again"
     * returns to 1. An NPS score of 9 or 10 jumps from 7 to 9, skipping CTA 8. The csat point 11
     * sits between smiley and NPS. Form field ids run 91, 93, 92 in listed order.
     */
    private static final String WORKSPACE = "{\"surveys\": ["
            + "{\"id\": \"all\", \"conditions\": [{\"type\": \"screen\", \"values\": [\"home\"], \"delay\": 0}], %s, \"points\": ["
            + String.format(QUESTION, 1, "single", "Single", "\"answers\": [{\"id\": 11, \"possible_answer\": \"A\"},"
            + " {\"id\": 12, \"possible_answer\": \"B\", \"adding_comment_available\": true}],"
            + " \"settings\": {\"logic\": [{\"order\": 0, \"go_to\": 3, \"condition\": \"is\", \"values\": [12]}]}") + ","
            + "{\"type\": \"cta\", \"id\": 2, \"title\": \"Skipped by logic\", \"settings\": {\"type\": \"next\"}},"
            + String.format(QUESTION, 3, "multiple", "Multiple", "\"answers\": [{\"id\": 31, \"possible_answer\": \"X\"},"
            + " {\"id\": 32, \"possible_answer\": \"Y\"}], \"settings\": {\"logic\": []}") + ","
            + String.format(QUESTION, 4, "text", "Text", "\"settings\": {\"logic\": [{\"order\": 0, \"go_to\": 1,"
            + " \"condition\": \"answer_contains\", \"operator\": \"or\", \"values\": [\"again\"]}]}") + ","
            + String.format(QUESTION, 5, "date", "Date", "\"settings\": {\"logic\": []}") + ","
            + String.format(QUESTION, 6, "smiley_scale", "Smiley", "\"answers\": ["
            + "{\"id\": 61, \"possible_answer\": \"Extremely unsatisfied\"}, {\"id\": 62, \"possible_answer\": \"Unsatisfied\"},"
            + " {\"id\": 63, \"possible_answer\": \"Neutral\"}, {\"id\": 64, \"possible_answer\": \"Happy\"},"
            + " {\"id\": 65, \"possible_answer\": \"Extremely happy\"}], \"settings\": {\"left_text\": \"Sad\", \"right_text\": \"Glad\"}") + ","
            + String.format(QUESTION, 11, "csat", "Csat, not in the Classic theme", "\"answers\": [], \"settings\": {\"logic\": []}") + ","
            + "{\"type\": \"nps\", \"id\": 7, \"title\": \"Nps\", \"settings\": {\"text_on_the_left\": \"No\", \"text_on_the_right\": \"Yes\","
            + " \"logic\": [{\"order\": 0, \"go_to\": 9, \"condition\": \"is_between\", \"values\": [9, 10]}]}},"
            + "{\"type\": \"cta\", \"id\": 8, \"title\": \"Skipped by score\", \"settings\": {\"type\": \"next\"}},"
            + "{\"type\": \"form\", \"id\": 9, \"title\": \"Form\", \"fields\": ["
            + "{\"id\": 91, \"label\": \"Safe\", \"required\": false, \"field_type\": \"security_info\"},"
            + " {\"id\": 93, \"label\": \"I agree\", \"required\": true, \"field_type\": \"confirmation\"},"
            + " {\"id\": 92, \"label\": \"Email\", \"required\": true, \"field_type\": \"email\"}], \"settings\": {\"logic\": []}},"
            + "{\"type\": \"cta\", \"id\": 10, \"title\": \"Thanks\", \"introduction\": \"You said {{answer.4|nothing}}\", \"settings\": {\"type\": \"close\", \"button_text\": \"Done\"}}]},"
            + "{\"id\": \"closable\", \"conditions\": [{\"type\": \"screen\", \"values\": [\"other\"], \"delay\": 0}], %1$s, \"points\": ["
            + String.format(QUESTION, 20, "text", "Closable", "\"settings\": {\"logic\": []}") + "]},"
            + "{\"id\": \"link\", \"conditions\": [{\"type\": \"screen\", \"values\": [\"trail\"], \"delay\": 0}], %1$s, \"points\": ["
            + "{\"type\": \"cta\", \"id\": 30, \"title\": \"Map\", \"settings\": {\"type\": \"link\", \"link\": \"https://example.org/trail-map\"}},"
            + String.format(QUESTION, 31, "text", "After the link", "\"settings\": {\"logic\": []}") + "]}]}";
    /**
     * display_percentage 100.0 makes every survey show; overlay is the only color here that the
     * entry test's theme lacks.
     */
    private static final String SETTINGS = "\"settings\": {\"display_percentage\": 100.0}, \"theme\": {\"type\": \"MobileTheme\", \"color_scheme\": {\"accent\": \"#FF5722\","
            + " \"text_accent\": \"#FFFFFF\", \"text_primary\": \"#212121\", \"text_secondary\": \"#757575\","
            + " \"background_primary\": \"#FFFFFF\", \"background_secondary\": \"#F5F5F5\", \"overlay\": \"#99000000\"}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TalsanoApiStandIn api;
    private Application app;
    private Talsano talsano;
    private SurveyActivity activity;
    /**
     * events and answers alias the recorder's lists, so the tests read recorded calls directly.
     */
    private final EventRecorder recorder = new EventRecorder();
    private final List<String> events = recorder.events;
    private final List<TalsanoAnswer> answers = recorder.answers;

    @Before
    public void startSdk() throws Exception {
        Files.write(folder.getRoot().toPath().resolve("classic.json"),
                String.format(WORKSPACE, SETTINGS).getBytes(StandardCharsets.UTF_8));
        api = new TalsanoApiStandIn(0, folder.getRoot().toPath());
        api.start();
        app = RuntimeEnvironment.getApplication();
        pointSdkAt(app, api);
        talsano = initializeSdk(app, api, "classic", recorder);
    }

    @After
    public void stopStandIn() {
        api.stop();
    }

    @Test
    public void classicSurveyIsAnsweredPointByPointThenSeen() {
        showSurveyOnScreen("home");
        // The seen report is sent as soon as the survey is shown, before any point is answered.
        assertFalse(api.received("surveys/all/seen.json").isEmpty());

        // Single choice: no choice is refused; B with a comment jumps to point 3.
        assertShown("Single");
        // First submit with no option picked, to check the refusal.
        click(R.id.fragment_classic_default_submit_button);
        assertEquals(app.getString(R.string.talsano_error_select_one_option), ShadowToast.getTextOfLatestToast());
        assertShown("Single");
        // Position 1 is B (id 12), the answer with adding_comment_available, so its row holds a
        // comment input.
        pickOption(1);
        ((EditText) optionRow(1).findViewById(R.id.talsano_comment_input)).setText("because");
        click(R.id.fragment_classic_default_submit_button);
        // The answer to point 1 carries id 12 and the typed comment, and its logic sends the
        // survey on to point 3.
        assertSent(api, 1, "\"question_answer_id\":12", "\"content\":\"because\"");
        assertEquals(Long.valueOf(12), answers.get(0).getId());

        // Multiple choice, then text that matches no logic: both go on in order.
        assertShown("Multiple");
        pickOption(0);
        pickOption(1);
        click(R.id.fragment_classic_default_submit_button);
        // The ids are compared as a set, so the order in which options were picked is not checked.
        assertEquals(new HashSet<>(Arrays.asList(31L, 32L)), answers.get(1).getIds());
        assertShown("Text");
        EditText text = activity.findViewById(R.id.fragment_classic_question_text_input);
        // The input's border is an underline: the other three sides lie outside its bounds.
        Drawable border = text.getBackground();
        // Fixed 200 × 50 bounds give the layer's bounds something to compare against: left, top
        // and right must lie outside, and bottom must sit on the edge.
        border.setBounds(0, 0, 200, 50);
        Rect line = ((LayerDrawable) border.getCurrent()).getDrawable(0).getBounds();
        assertTrue(line.left < 0 && line.top < 0 && line.right > 200 && line.bottom == 50);
        text.setText("fine");
        click(R.id.fragment_classic_default_submit_button);
        // "fine" does not contain "again", so point 4's logic does not send the survey back to 1.
        assertSent(api, 4, "\"content\":\"fine\"");

        assertShown("Date");
        click(R.id.fragment_classic_default_submit_button);
        assertEquals(app.getString(R.string.talsano_error_select_date_option), ShadowToast.getTextOfLatestToast());
        click(R.id.fragment_classic_question_date_input_container);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based in updateDate, so 2 is March, which yields "2024-03-05".
        dialog.updateDate(2024, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the picked date reach the input before the submit.
        settle();
        click(R.id.fragment_classic_default_submit_button);
        assertSent(api, 5, "\"content\":\"2024-03-05\"");

        // Smiley and NPS submit on tap; the CSAT point between them is skipped, and score 10 takes
        // the NPS logic to the form.
        assertShown("Smiley");
        // Happy is the fourth smiley and maps to answer 64.
        click(R.id.fragment_classic_smiley_scale_happy);
        assertSent(api, 6, "\"question_answer_id\":64");
        assertShown("Nps");
        // 10 lies within [9, 10], so the logic jumps to form 9 and skips CTA 8.
        click(R.id.talsano_score_10);
        assertSent(api, 7, "\"content\":\"10\"", "\"answer_id\":10");

        // Form with the security info and the confirmation before the email: the unchecked
        // confirmation, then the empty required email are refused.
        assertShown("Form");
        ViewGroup form = activity.findViewById(R.id.fragment_classic_form_container);
        assertEquals("Safe", ((TextView) activity.findViewById(R.id.fragment_classic_form_security_info)).getText().toString());
        click(R.id.fragment_classic_default_submit_button);
        assertEquals(app.getString(R.string.talsano_error_form_check_confirmation), ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.getChildAt(1)).setChecked(true);
        click(R.id.fragment_classic_default_submit_button);
        assertEquals(app.getString(R.string.talsano_error_form_fill_require_fields), ShadowToast.getTextOfLatestToast());
        assertShown("Form");
        ((EditText) ((ViewGroup) form.getChildAt(0)).getChildAt(1)).setText("a@b.co");
        click(R.id.fragment_classic_default_submit_button);
        // The content is filed under field 92, the email.
        assertSent(api, 9, "\"content\":\"a@b.co\"", "\"answer_id\":92");

        // The closing CTA recalls an earlier answer and finishes the survey.
        assertShown("Thanks");
        // The placeholder for point 4 is filled with that point's answer, "fine".
        assertEquals("You said fine", ((TextView) activity.findViewById(R.id.fragment_classic_survey_point_fragment_introduction)).getText().toString());
        click(R.id.fragment_classic_cta_submit_button);
        assertSent(api, 10, "\"finished\":true", "\"cta_success\":true");
        assertTrue(activity.isFinishing());
        // Points 2, 8 and 11 never appear, because logic or the theme skipped them.
        assertEquals(Arrays.asList("displayed all", "answered 1", "answered 3", "answered 4", "answered 5",
                "answered 6", "answered 7", "answered 9", "answered 10", "completed all"), events);
        assertNotShownAgain("home", "all");
    }

    @Test
    public void singleChoiceChangesToAndFromTheOptionWithACommentInAndOutOfTouchMode() {
        showSurveyOnScreen("home");
        // Out of touch mode: from the plain option to the one with a comment.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        pickOption(0);
        pickOption(1);
        // In touch mode: type into the comment, then change to the plain option.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        EditText comment = optionRow(1).findViewById(R.id.talsano_comment_input);
        comment.requestFocus();
        comment.setText("steep but nice");
        // Switching back to the plain option drops the comment typed for B, so the posted answer
        // is 11 and the body has no "steep".
        pickOption(0);
        click(R.id.fragment_classic_default_submit_button);
        assertSent(api, 1, "\"question_answer_id\":11");
        assertFalse(api.received("answered_v3.json").get(0).body.contains("steep"));
    }

    @Test
    public void linkWithNoAppForItShowsTheMessageWhileTheNextPointIsShown() {
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // link's URL has no app to open it.
        shadowOf(app).checkActivities(true);
        showSurveyOnScreen("trail");
        assertShown("Map");
        click(R.id.fragment_classic_cta_submit_button);
        // The CTA is still reported as a success, and the survey moves on to the next point.
        assertSent(api, 30, "\"cta_success\":true");
        assertShown("After the link");
        // The missing-app toast arrives after a delay; idling 500 ms lets it show without leaving
        // the current point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(app.getString(R.string.talsano_error_uri_app_missing), ShadowToast.getTextOfLatestToast());
        assertShown("After the link");
    }

    @Test
    public void closeButtonClosesTheSurvey() {
        showSurveyOnScreen("other");
        assertShown("Closable");
        click(R.id.fragment_classic_survey_point_fragment_close_btn);
        assertTrue(activity.isFinishing());
        // Closing posts no answer.
        assertTrue(api.received("answered_v3.json").isEmpty());
        assertEquals(Arrays.asList("displayed closable", "closed closable"), events);
        assertNotShownAgain("other", "closable");
    }

    private void showSurveyOnScreen(String screen) {
        activity = enterScreenAndLaunchSurvey(app, talsano, screen);
        // Waits until the seen report has arrived and the listener has recorded at least one
        // event.
        await(() -> !api.received("seen.json").isEmpty() && !events.isEmpty());
    }

    /**
     * Reads a fresh PersistenceManager to check that the seen id and presentation time were
     * stored. It then leaves and re-enters the screen and keeps settling for 500 ms, expecting no
     * new activity start.
     */
    private void assertNotShownAgain(String screen, String surveyId) {
        settle();
        PersistenceManager persistence = new PersistenceManager(app, MoshiFactory.create());
        assertTrue(persistence.loadSeenSurveyIds().contains(surveyId));
        assertNotNull(persistence.lastPresentationTime(surveyId));
        talsano.leaveScreen(screen);
        talsano.enterScreen(screen);
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            settle();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertShown(String title) {
        assertEquals(title, ((TextView) activity.findViewById(R.id.fragment_classic_survey_point_fragment_title)).getText().toString());
    }

    private RecyclerView.ViewHolder holder(int position) {
        RecyclerView options = activity.findViewById(R.id.options);
        return options.findViewHolderForAdapterPosition(position);
    }

    private View optionRow(int position) {
        return holder(position).itemView;
    }

    /**
     * Clicks the row's card view when the layout has one, otherwise the row itself.
     */
    private void pickOption(int position) {
        View row = optionRow(position);
        View card = row.findViewById(R.id.talsano_item_view);
        (card != null ? card : row).performClick();
        settle();
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
        settle();
    }
}
