/*
 * Runs a micro-theme survey end to end under Robolectric. Each test writes a workspace JSON, built
 * from the string templates, into a temporary folder and starts a local HTTP server in `api` that
 * serves it. It then initializes the SDK against that server and enters the "home" screen, so the
 * survey opens in a SurveyActivity. The tests find views by id or by visible text, click or type,
 * call settle, and check three things: the shown title, the request posted for each point, and the
 * events the recorder collected. The point ids and logic rules are chosen so that some points are
 * skipped, and the expected sequences show those skips.
 */
package com.talsano.surveys.presentation.micro;

import static com.talsano.surveys.SdkTestHost.assertSent;
import static com.talsano.surveys.SdkTestHost.await;
import static com.talsano.surveys.SdkTestHost.enterScreenAndLaunchSurvey;
import static com.talsano.surveys.SdkTestHost.initializeSdk;
import static com.talsano.surveys.SdkTestHost.pointSdkAt;
import static com.talsano.surveys.SdkTestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talsano.stubs.TalsanoApiStandIn;
import com.talsano.surveys.R;
import com.talsano.surveys.SdkTestHost.EventRecorder;
import com.talsano.surveys.Talsano;
import com.talsano.surveys.TalsanoAnswer;
import com.talsano.surveys.presentation.base.SurveyActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Micro-theme surveys served by the API stand-in, shown through the SDK as a host app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroSurveyDisplayTest {
    /**
     * Question template whose five arguments are id, answer_type, title, the inside of the answers
     * array and the inside of the settings object, in that order; a point gets logic only if its
     * settings text includes a logic entry.
     */
    private static final String Q = "{\"type\": \"question\", \"id\": %d, \"answer_type\": \"%s\", \"title\": \"%s\", \"answers\": [%s], \"settings\": {%s}}";
    private static final String NO_LOGIC = "\"logic\": []";
    /**
     * One survey, id micro, shown on the home screen with no delay and a display percentage of
     * 100; the first %s takes the server's base URL so the logo comes from images/logo.png on the
     * same server, and the second takes the joined points.
     */
    private static final String SURVEY = "{\"surveys\": [{\"id\": \"micro\", \"conditions\": [{\"type\": \"screen\", \"values\": [\"home\"], \"delay\": 0}],"
            + " \"settings\": {\"display_percentage\": 100, \"show_progress_bar\": true}, \"theme\": {\"type\": \"MicroTheme\", \"color_scheme\": {\"answer\": \"#1A73E8\","
            + " \"question\": \"#202124\", \"background\": \"#FFFFFF\", \"button\": \"#1A73E8\"}},"
            + " \"theme_settings\": {\"logo_url\": \"%simages/logo.png\"}, \"points\": [%s]}]}";
    /**
     * The logic rules fix the path through these fifteen points: answer 12 on point 1 jumps to 3,
     * an NPS score of 9 or 10 jumps from 8 to 10, and a star answer id of 122 or 123 jumps from 12
     * to 14, so points 2, 9 and 13 are never shown. The NPS and CTA points are written out because
     * they carry no answer_type.
     */
    private static final String EVERY_KIND = String.join(",",
            String.format(Q, 1, "single", "Single", answers(11, "Yes", 12, "Other*"), "\"logic\": [{\"order\": 0, \"go_to\": 3, \"condition\": \"is\", \"values\": [12]}]"),
            String.format(Q, 2, "text", "Skipped by logic", "", NO_LOGIC),
            String.format(Q, 3, "single", "Tap", answers(31, "Now", 32, "Later*"), NO_LOGIC),
            String.format(Q, 4, "multiple", "Multiple", answers(41, "A", 42, "B*"), NO_LOGIC),
            String.format(Q, 5, "text", "Text", "", NO_LOGIC),
            String.format(Q, 6, "date", "Date", "", NO_LOGIC),
            String.format(Q, 7, "smiley_scale", "Smiley", answers(71, "Extremely unsatisfied", 72, "Unsatisfied", 73, "Neutral",
                    74, "Happy", 75, "Extremely happy"), "\"left_text\": \"Sad\", \"right_text\": \"Glad\""),
            "{\"type\": \"nps\", \"id\": 8, \"title\": \"Nps\", \"settings\": {\"text_on_the_left\": \"No\", \"text_on_the_right\": \"Yes\","
                    + " \"logic\": [{\"order\": 0, \"go_to\": 10, \"condition\": \"is_between\", \"values\": [9, 10]}]}}",
            String.format(Q, 9, "text", "Skipped by score", "", NO_LOGIC),
            String.format(Q, 10, "csat", "Csat", answers(101, "Bad", 102, "Good"), NO_LOGIC),
            String.format(Q, 11, "numerical_scale", "Numerical", answers(111, "1", 112, "2", 113, "3"),
                    "\"left_text\": \"Low\", \"right_text\": \"High\", " + NO_LOGIC),
            String.format(Q, 12, "rating", "Stars", answers(121, "r1", 122, "r2", 123, "r3"),
                    "\"shape\": \"stars\", \"logic\": [{\"order\": 0, \"go_to\": 14, \"condition\": \"is_between\", \"values\": [122, 123]}]"),
            String.format(Q, 13, "text", "Skipped by stars", "", NO_LOGIC),
            form(14, "Form", "{\"id\": 141, \"label\": \"Name\", \"required\": false, \"field_type\": \"name\"}"),
            "{\"type\": \"cta\", \"id\": 15, \"title\": \"Thanks\", \"settings\": {\"type\": \"close\", \"button_text\": \"Bye\"}}");
    /**
     * Field order matters, since formField indexes children by position: 0 name, 1 required email,
     * 2 required confirmation, 3 security_info; the following text point exists so the test can
     * close the survey after one answer.
     */
    private static final String CONTACT = String.join(",",
            form(1, "Contact", "{\"id\": 11, \"label\": \"Name\", \"required\": false, \"field_type\": \"name\"},"
                    + " {\"id\": 12, \"label\": \"Email\", \"required\": true, \"field_type\": \"email\"},"
                    + " {\"id\": 13, \"label\": \"I agree\", \"required\": true, \"field_type\": \"confirmation\"},"
                    + " {\"id\": 14, \"label\": \"Kept safe\", \"required\": false, \"field_type\": \"security_info\"}"),
            String.format(Q, 2, "text", "After", "", NO_LOGIC));

    /**
     * Keeps one literal %s for the NPS answers_layout, filled in by each layout test; the rating
     * has six shapes so that portrait lays it out as a list.
     */
    private static final String VARIANTS = String.join(",",
            "{\"type\": \"nps\", \"id\": 1, \"title\": \"Nps\", \"settings\": {\"text_on_the_left\": \"No\","
                    + " \"text_on_the_right\": \"Yes\", \"answers_layout\": \"%s\"}}",
            String.format(Q, 2, "rating", "Hearts", answers(21, "h1", 22, "h2", 23, "h3", 24, "h4", 25, "h5", 26, "h6"),
                    "\"shape\": \"hearts\", \"left_text\": \"Bad\", \"right_text\": \"Good\""),
            String.format(Q, 3, "text", "Last", "", NO_LOGIC));

    /**
     * Gives each test a fresh directory for the workspace file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Created and started in showSurvey, which every test calls first, and stopped after each
     * test.
     */
    private TalsanoApiStandIn api;
    private Application app;
    private Talsano talsano;
    private SurveyActivity activity;
    private final EventRecorder recorder = new EventRecorder();
    /**
     * These hold the recorder's own list references, so they see each event and answer as the
     * recorder stores it.
     */
    private final List<String> events = recorder.events;
    private final List<TalsanoAnswer> answers = recorder.answers;

    /**
     * Answer objects from id, label pairs; a label ending in '*' takes a comment.
     */
    private static String answers(Object... idsAndLabels) {
        // Expects an even count of alternating id and label values. For example, (12, "Other*")
        // yields possible_answer "Other" with adding_comment_available true.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < idsAndLabels.length; i += 2) {
            String label = (String) idsAndLabels[i + 1];
            items.add("{\"id\": " + idsAndLabels[i] + ", \"possible_answer\": \"" + label.replace("*", "")
                    + "\", \"adding_comment_available\": " + label.endsWith("*") + "}");
        }
        return String.join(", ", items);
    }

    private static String form(int id, String title, String fields) {
        // The fields argument is pasted in as raw JSON objects, and the settings always carry
        // empty logic, so a form goes on to the next point.
        return "{\"type\": \"form\", \"id\": " + id + ", \"title\": \"" + title + "\", \"fields\": [" + fields + "], \"settings\": {\"logic\": []}}";
    }

    @After
    public void stopStandIn() {
        api.stop();
    }

    @Test
    public void everyKindIsShownAndAnsweredPointByPoint() throws Exception {
        showSurvey(EVERY_KIND);
        // Waits up to ten seconds for the server to record a request for the logo before checking
        // that the image view has a drawable.
        assertNotNull("logo fetched", api.await("logo.png", 10_000));
        ImageView logo = activity.findViewById(R.id.view_micro_survey_header_logo);
        await(() -> logo.getDrawable() != null);
        // The first point shows the bar at zero.
        assertProgress(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_micro_survey_point_powered_by_talsano_root).getVisibility());

        // Single choice with a comment goes through the submit button; its logic skips point 2.
        assertShown("Single");
        tapText("Other");
        type(activity.findViewById(R.id.item_micro_question_comment_input), "because");
        tapSubmit();
        assertSent(api, 1, "\"question_answer_id\":12", "\"content\":\"because\"");
        // Without a comment option picked, a tap submits at once.
        assertShown("Tap");
        // 13 equals 100 × 2 / 15 rounded down, with points 1 and 2 both behind point 3 even though
        // 2 was skipped.
        assertProgress(13);
        tapText("Now");
        assertSent(api, 3, "\"question_answer_id\":31");

        assertShown("Multiple");
        tapText("A");
        tapText("B");
        // The comment input appears because B allows a comment; a multiple choice waits for submit
        // instead of sending on tap.
        type(activity.findViewById(R.id.item_micro_question_comment_input), "bee");
        tapSubmit();
        assertSent(api, 4, "\"question_answer_id\":41", "\"content\":\"bee\"");
        assertShown("Text");
        type(activity.findViewById(R.id.fragment_micro_question_text_input), "hello");
        tapSubmit();
        assertSent(api, 5, "\"content\":\"hello\"");
        assertShown("Date");
        tapSubmit();
        // Submitting an untouched date point sends today's date, formatted here the same way for
        // comparison.
        assertSent(api, 6, "\"content\":\"" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "\"");

        // The tap-to-submit kinds: the range logic of NPS and stars skips a point each.
        assertShown("Smiley");
        // The smiley scale is clicked by view id because its faces show no answer text; happy is
        // the fourth answer, id 74.
        activity.findViewById(R.id.fragment_micro_smiley_scale_happy).performClick();
        settle();
        assertSent(api, 7, "\"question_answer_id\":74");
        assertShown("Nps");
        tapText("9");
        // Score 9 falls in the 9–10 range, so the next title is Csat rather than point 9; the
        // score is sent both as content and as answer_id.
        assertSent(api, 8, "\"content\":\"9\"", "\"answer_id\":9");
        assertShown("Csat");
        tapText("Good");
        assertSent(api, 10, "\"question_answer_id\":102");
        assertShown("Numerical");
        // findText matches the whole text, so "2" finds only the numerical cell.
        tapText("2");
        assertSent(api, 11, "\"question_answer_id\":112");
        assertShown("Stars");
        tapText("r2");
        assertSent(api, 12, "\"question_answer_id\":122");

        assertShown("Form");
        type(formField(0), "Ann");
        tapSubmit();
        assertSent(api, 14, "\"content\":\"Ann\"", "\"answer_id\":141");
        assertShown("Thanks");
        tapText("Bye");
        assertSent(api, 15, "\"finished\":true", "\"cta_success\":true");
        assertTrue(activity.isFinishing());
        // The missing points 2, 9 and 13 are the ones the logic skipped; each shown point gives
        // one "answered" event.
        assertEquals(Arrays.asList("displayed micro", "answered 1", "answered 3", "answered 4", "answered 5", "answered 6",
                "answered 7", "answered 8", "answered 10", "answered 11", "answered 12", "answered 14", "answered 15",
                "completed micro"), events);
        assertEquals("because", answers.get(0).getValue());
        // Index 9 in the answers list is the tenth answer, from point 12 (points 1, 3, 4, 5, 6, 7,
        // 8, 10, 11, 12), whose chosen star has id 122.
        assertEquals(Long.valueOf(122), answers.get(9).getId());
    }

    @Test
    public void formSubmitWaitsForRequiredFieldsAndCloseEndsTheSurvey() throws Exception {
        showSurvey(CONTACT);
        assertShown("Contact");
        View submit = activity.findViewById(R.id.fragment_micro_default_submit_button);
        // Submit starts disabled because the required fields are empty.
        assertFalse(submit.isEnabled());
        type(formField(0), "Ann");
        assertFalse("an optional field does not enable it", submit.isEnabled());
        type(formField(1), "not an email");
        // Any non-blank text in the required email enables submit even with the confirmation
        // unchecked; format and checkbox are checked only on submit.
        assertTrue(submit.isEnabled());
        type(formField(1), " ");
        assertFalse("blank is not filled", submit.isEnabled());

        // A bad email and the unchecked confirmation are refused with their fields' messages.
        type(formField(1), "not an email");
        tapSubmit();
        // A refused submit keeps the same point on screen.
        assertShown("Contact");
        assertError(formField(1), R.string.talsano_micro_error_invalid_email);
        assertError(formField(2), R.string.talsano_micro_error_invalid_confirmation_state);
        type(formField(1), "ann@example.com");
        ((CheckBox) formField(2).findViewById(R.id.view_micro_talsano_checkbox_input_checkbox)).setChecked(true);
        // Checking the box clears that field's error without another submit.
        assertEquals(View.GONE, formField(2).findViewById(R.id.view_micro_talsano_text_input_error).getVisibility());
        // A security_info field is a plain label, not an input.
        assertEquals("Kept safe", ((TextView) formField(3)).getText().toString());
        tapSubmit();
        // The form answer names the email field by its id, 12.
        assertSent(api, 1, "\"answer_id\":12", "\"content\":\"ann@example.com\"");

        assertShown("After");
        activity.findViewById(R.id.view_micro_survey_header_close).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("displayed micro", "answered 1", "closed micro"), events);
        // Closing on the text point sends no answer for it, so only the form answer was posted.
        assertEquals(1, api.received("answered_v3.json").size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void portraitStacksLongScalesAndLabelsTheirEnds() throws Exception {
        showSurvey(String.format(VARIANTS, "horizontal"));
        // A horizontal NPS layout in portrait is a two-row grid of equal cells with described ends.
        assertShown("Nps");
        ViewGroup scale = activity.findViewById(R.id.fragment_micro_nps_recycler);
        assertEquals(11, scale.getChildCount());
        for (int i = 0; i < 11; i++) {
            View cell = scale.getChildAt(i);
            // At xhdpi (2 px per dp), 96 px is a 48 dp cell.
            assertEquals(96, cell.getWidth());
            assertEquals(96, cell.getHeight());
            // Even scores on the top row, odd ones below and half a step further in.
            assertEquals(i % 2 * 112, cell.getTop());
            // Example: score 3 sits at left 168 and top 112 on the lower row, and score 10 at left
            // 560 and top 0, so the grid spans 656 px, 328 dp, inside the 360 dp width.
            assertEquals(i * 56, cell.getLeft());
        }
        // The card shows the scheme's background with the rounded corners, not its dark default.
        CardView card = activity.findViewById(R.id.fragment_micro_survey_point_view_container);
        assertEquals(Color.WHITE, card.getCardBackgroundColor().getDefaultColor());
        // 16 px at xhdpi is an 8 dp corner radius.
        assertEquals(16f, card.getRadius(), 0f);
        // In this layout the end labels join the end score and its text.
        assertText(R.id.fragment_micro_nps_label_left, "0 - No");
        assertText(R.id.fragment_micro_nps_label_right, "10 - Yes");
        tapText("10");
        assertSent(api, 1, "\"content\":\"10\"");
        // More than five shapes in portrait are a list whose first and last rows carry the end texts.
        assertShown("Hearts");
        // Each row keeps the layout's rounded background.
        View row = (View) findText(activity.findViewById(R.id.fragment_micro_survey_point_survey_container), "h6 - Good").getParent();
        // The row is the direct parent of the text view that shows the label.
        assertTrue(row.getBackground() instanceof GradientDrawable);
        tapText("h6 - Good");
        assertSent(api, 2, "\"question_answer_id\":26");
        assertShown("Last");
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeKeepsScalesInOneRow() throws Exception {
        showSurvey(String.format(VARIANTS, "default"));
        assertShown("Nps");
        // The default layout shows the end text alone, with no score prefix.
        assertText(R.id.fragment_micro_nps_label_left, "No");
        tapText("0");
        assertSent(api, 1, "\"content\":\"0\"");
        assertShown("Hearts");
        assertText(R.id.view_micro_shape_label_left, "Bad");
        tapText("h1");
        assertSent(api, 2, "\"question_answer_id\":21");
        assertShown("Last");
        // With the footer shown, the landscape submit button spans the width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.findViewById(R.id.fragment_micro_default_submit_button).getLayoutParams().width);
    }

    private void showSurvey(String points) throws Exception {
        // Port 0 lets the system pick a free port, read back through baseUrl.
        api = new TalsanoApiStandIn(0, folder.getRoot().toPath());
        api.start();
        // Written after start because the logo URL needs the bound port; the file name matches the
        // workspace key "micro" passed below, which the server uses to find its data file.
        Files.write(folder.getRoot().toPath().resolve("micro.json"),
                String.format(SURVEY, api.baseUrl(), points).getBytes(StandardCharsets.UTF_8));
        app = RuntimeEnvironment.getApplication();
        pointSdkAt(app, api);
        talsano = initializeSdk(app, api, "micro", recorder);
        activity = enterScreenAndLaunchSurvey(app, talsano, "home");
        // Blocks until the recorder holds its first event, the survey being displayed.
        await(() -> !events.isEmpty());
    }

    private void assertShown(String title) {
        assertText(R.id.fragment_micro_survey_point_title, title);
    }

    private void assertText(int viewId, String text) {
        TextView view = activity.findViewById(viewId);
        // isShown also requires every ancestor to be visible.
        assertTrue(view.isShown());
        assertEquals(text, view.getText().toString());
    }

    private void assertProgress(int percent) {
        ProgressBar progress = activity.findViewById(R.id.view_micro_survey_header_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(percent, progress.getProgress());
    }

    private void assertError(View field, int message) {
        TextView error = field.findViewById(R.id.view_micro_talsano_text_input_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Compares against the app's string resource, so the check follows whatever locale
        // Robolectric uses.
        assertEquals(app.getString(message), error.getText().toString());
    }

    private View formField(int index) {
        // Children follow the order of the form's fields array.
        return ((ViewGroup) activity.findViewById(R.id.fragment_micro_form_forms)).getChildAt(index);
    }

    private void type(View textInput, String text) {
        ((EditText) textInput.findViewById(R.id.view_micro_talsano_text_input)).setText(text);
        // settle lets the SDK react to the change before the next check.
        settle();
    }

    private void tapSubmit() {
        activity.findViewById(R.id.fragment_micro_default_submit_button).performClick();
        settle();
    }

    /**
     * Clicks the shown text's view, or the nearest ancestor that takes clicks.
     */
    private void tapText(String text) {
        View view = findText(activity.findViewById(R.id.fragment_micro_survey_point_survey_container), text);
        assertNotNull(text, view);
        // Climbs from the text view to the first ancestor with a click listener; one must exist,
        // or the walk leaves the view tree.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private static View findText(View view, String text) {
        // Hidden views and their whole subtrees are skipped, so text left on a hidden earlier
        // point cannot match.
        if (!view.isShown()) {
            return null;
        }
        // Depth-first search in child order that returns the first exact, whole-text match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
