/*
 * Parses SURVEYS through the adapters from MoshiFactory and checks the polymorphic mapping. A
 * point's "type" chooses the point class, a question's answer_type chooses its settings class, a
 * CTA's settings type chooses the button class, and a theme's type chooses the theme class. Logic
 * conditions become enums and numbers become Long values. Hex colours become ARGB ints and are
 * written back as hex strings when stored. A workspace must survive a write and read unchanged.
 * Any unknown discriminator, or a colour that is not hex, must fail with JsonDataException.
 */
package com.talsano.surveys.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.talsano.surveys.entities.survey.Survey;
import com.talsano.surveys.entities.survey.Workspace;
import com.talsano.surveys.entities.survey.questions.SurveyPoint;
import com.talsano.surveys.entities.survey.questions.cta.ButtonCloseCtaSettings;
import com.talsano.surveys.entities.survey.questions.cta.ButtonLinkCtaSettings;
import com.talsano.surveys.entities.survey.questions.cta.ButtonNextCtaSettings;
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint;
import com.talsano.surveys.entities.survey.questions.nps.AnswerLayout;
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.survey.questions.question.date.SurveyPointDateSettings;
import com.talsano.surveys.entities.survey.questions.question.multiple.SurveyPointMultipleSettings;
import com.talsano.surveys.entities.survey.questions.question.rating.csat.SurveyPointCsatSettings;
import com.talsano.surveys.entities.survey.questions.question.rating.numerical.SurveyPointNumericalSettings;
import com.talsano.surveys.entities.survey.questions.question.rating.shape.SurveyPointShapeSettings;
import com.talsano.surveys.entities.survey.questions.question.single.SurveyPointSingleSettings;
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings;
import com.talsano.surveys.entities.survey.questions.question.text.SurveyPointTextSettings;
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator;
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyLogicFormCondition;
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyLogicTextCondition;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.entities.survey.theme.ClassicTheme;
import com.talsano.surveys.entities.survey.theme.MicroColorScheme;
import com.talsano.surveys.entities.survey.theme.MicroTheme;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * There is no Robolectric runner here, so these adapters run on the plain JVM.
 */
public class SurveyJsonTest {

    /**
     * One survey with every point kind and answer type in the Micro theme, one in the Classic theme.
     */
    static final String SURVEYS = """
            [{"id": "s1", "name": "All kinds",
              "settings": {"recurring": false, "display_percentage": 100.0, "show_progress_bar": true},
              "conditions": [{"type": "screen", "values": ["home"], "delay": 2}],
              "theme": {"type": "MicroTheme",
                        "color_scheme": {"answer": "#1A73E8", "question": "#202124", "background": "#FFFFFF", "button": "#801A73E8"}},
              "theme_settings": {"logo_url": "https://example.com/logo.png"},
              "points": [
               {"type": "question", "id": 1, "answer_type": "single", "title": "Like it?", "introduction": "Pick one",
                "answers": [{"id": 11, "possible_answer": "Yes"}, {"id": 12, "possible_answer": "No", "adding_comment_available": true}],
                "settings": {"logic": [{"order": 0, "go_to": 3, "condition": "is", "values": [12]}]}},
               {"type": "question", "id": 2, "answer_type": "multiple", "title": "Which?",
                "answers": [{"id": 21, "possible_answer": "A"}],
                "settings": {"logic": [{"order": 1, "go_to": 4, "condition": "includes_any", "values": [21]}]}},
               {"type": "question", "id": 3, "answer_type": "text", "title": "Why?",
                "settings": {"logic": [{"order": 0, "go_to": 5, "condition": "answer_contains", "operator": "or", "values": ["price"]}]}},
               {"type": "question", "id": 4, "answer_type": "date", "title": "When?",
                "settings": {"logic": [{"order": 0, "go_to": 5, "condition": "question_is_answered"}]}},
               {"type": "question", "id": 5, "answer_type": "csat", "title": "Satisfied?",
                "answers": [{"id": 51, "possible_answer": "1"}, {"id": 52, "possible_answer": "2"}],
                "settings": {"logic": [{"order": 0, "go_to": 7, "condition": "is_between", "values": [51, 52]}]}},
               {"type": "question", "id": 6, "answer_type": "numerical_scale", "title": "Rate",
                "answers": [{"id": 61, "possible_answer": "1"}], "settings": {"left_text": "Bad", "right_text": "Great"}},
               {"type": "question", "id": 7, "answer_type": "rating", "title": "Stars",
                "answers": [{"id": 71, "possible_answer": "1"}],
                "settings": {"shape": "stars", "left_text": "Low", "right_text": "High", "logic": [{"order": 0, "go_to": 9, "condition": "has_any_value"}]}},
               {"type": "question", "id": 8, "answer_type": "smiley_scale", "title": "Mood?",
                "answers": [{"id": 81, "possible_answer": "Neutral"}], "settings": {"left_text": "Sad", "right_text": "Glad"}},
               {"type": "nps", "id": 9, "title": "Recommend?",
                "settings": {"text_on_the_left": "No", "text_on_the_right": "Yes", "answers_layout": "horizontal",
                             "logic": [{"order": 0, "go_to": 11, "condition": "is_between", "values": [9, 10]}]}},
               {"type": "form", "id": 10, "title": "Contact",
                "fields": [{"id": 101, "label": "Email", "required": true, "field_type": "email"},
                           {"id": 102, "label": "I agree", "field_type": "confirmation"}],
                "settings": {"logic": [{"order": 0, "go_to": 12, "logic_operator": "or",
                  "groups": [{"condition": "is_filled_in", "field_operator": "and", "fields": [101, -1]}]}]}},
               {"type": "cta", "id": 11, "title": "Visit", "settings": {"type": "link", "button_text": "Open", "link": "https://example.com"}},
               {"type": "cta", "id": 12, "title": "Thanks", "settings": {"type": "close"}},
               {"type": "cta", "id": 13, "title": "Go on", "settings": {"type": "next", "button_text": "Next"}}]},
             {"id": "s2",
              "theme": {"type": "MobileTheme", "color_scheme": {"accent": "#FF5722", "text_accent": "#FFFFFF", "text_primary": "#212121",
                        "text_secondary": "#757575", "background_primary": "#FFFFFF", "background_secondary": "#F5F5F5"}},
              "points": [{"type": "cta", "id": 21, "title": "Hi", "settings": {"type": "next"}}]}]
            """;

    private final Moshi moshi = MoshiFactory.create();
    /**
     * Adapter for the top-level JSON array of surveys, used for the rejection checks and the round
     * trip.
     */
    private final JsonAdapter<List<Survey>> surveysAdapter =
            moshi.adapter(Types.newParameterizedType(List.class, Survey.class));

    /**
     * Each call parses into new objects, so the round-trip test can compare its restored copy with
     * an independent parse.
     */
    static List<Survey> parseSurveys() throws Exception {
        return MoshiFactory.create().<List<Survey>>adapter(Types.newParameterizedType(List.class, Survey.class)).fromJson(SURVEYS);
    }

    @Test
    public void readsEveryPointKindWithTheSettingsOfItsAnswerType() throws Exception {
        // Index i holds point id i+1, because the points appear in id order.
        List<SurveyPoint> points = parseSurveys().get(0).getPoints();

        // The order follows the answer_type of the first eight points. "rating" maps to the shape
        // settings class. assertSame demands that exact class, not a subclass.
        List<Class<?>> settingsClasses = Arrays.asList(SurveyPointSingleSettings.class, SurveyPointMultipleSettings.class,
                SurveyPointTextSettings.class, SurveyPointDateSettings.class, SurveyPointCsatSettings.class,
                SurveyPointNumericalSettings.class, SurveyPointShapeSettings.class, SurveyPointSmileyScaleSettings.class);
        for (int i = 0; i < settingsClasses.size(); i++) {
            assertSame(settingsClasses.get(i), ((SurveyQuestionSurveyPoint) points.get(i)).settings.getClass());
        }

        SurveyQuestionSurveyPoint single = (SurveyQuestionSurveyPoint) points.get(0);
        assertEquals("single", single.getAnswerType());
        assertEquals("Pick one", single.getIntroduction());
        assertTrue(single.answers.get(1).addingCommentAvailable);
        // go_to is read as a Long, and values read as longs too.
        assertEquals(Long.valueOf(3), ((SurveyPointSingleSettings) single.settings).logic.get(0).goTo);
        assertEquals(Arrays.asList(21L), ((SurveyPointMultipleSettings) ((SurveyQuestionSurveyPoint) points.get(1)).settings)
                .getLogic().get(0).values);
        SurveyPointTextSettings text = (SurveyPointTextSettings) ((SurveyQuestionSurveyPoint) points.get(2)).settings;
        // The JSON strings "answer_contains" and "or" become enum constants.
        assertEquals(SurveyLogicTextCondition.ANSWER_CONTAINS, text.logic.get(0).condition);
        assertEquals(SurveyLogicOperator.OR, text.logic.get(0).operator);
        assertEquals("stars", ((SurveyPointShapeSettings) ((SurveyQuestionSurveyPoint) points.get(6)).settings).shape);
        assertEquals("Glad", ((SurveyPointSmileyScaleSettings) ((SurveyQuestionSurveyPoint) points.get(7)).settings).getRightText());

        SurveyNpsSurveyPoint nps = (SurveyNpsSurveyPoint) points.get(8);
        // The NPS point has no answer_type in the JSON, yet it reports "nps".
        assertEquals("nps", nps.getAnswerType());
        // "horizontal" maps to AnswerLayout.Horizontal.
        assertEquals(AnswerLayout.Horizontal, nps.getSettings().getAnswersLayout());
        assertEquals(Arrays.asList(9L, 10L), nps.getSettings().getLogic().get(0).values);

        SurveyFormSurveyPoint form = (SurveyFormSurveyPoint) points.get(9);
        assertEquals("email", form.getAllFields().get(0).getFieldType());
        assertTrue(form.getAllFields().get(0).required);
        assertEquals(SurveyLogicFormCondition.IS_FILLED_IN, form.settings.logic.get(0).groups.get(0).condition);
        // Field ids are kept as given, including -1.
        assertEquals(Arrays.asList(101L, -1L), form.settings.logic.get(0).groups.get(0).fields);

        SurveyCtaSurveyPoint link = (SurveyCtaSurveyPoint) points.get(10);
        assertEquals("https://example.com", ((ButtonLinkCtaSettings) link.ctaSettings).link);
        assertTrue(points.get(11) instanceof SurveyCtaSurveyPoint
                && ((SurveyCtaSurveyPoint) points.get(11)).ctaSettings instanceof ButtonCloseCtaSettings);
        assertTrue(((SurveyCtaSurveyPoint) points.get(12)).ctaSettings instanceof ButtonNextCtaSettings);
    }

    @Test
    public void onlyACloseButtonEndsTheSurvey() throws Exception {
        List<SurveyPoint> points = parseSurveys().get(0).getPoints();

        // Of the points checked, only the close-button CTA (id 12) returns END_OF_SURVEY. The link
        // CTA, the next CTA and a single-choice question all return null.
        assertNull(points.get(10).getNextSurveyPointIdDependentFromAnswerType());
        assertEquals(Long.valueOf(SurveyPoint.END_OF_SURVEY), points.get(11).getNextSurveyPointIdDependentFromAnswerType());
        assertNull(points.get(12).getNextSurveyPointIdDependentFromAnswerType());
        assertNull(points.get(0).getNextSurveyPointIdDependentFromAnswerType());
    }

    @Test
    public void readsBothThemesWithTheirColours() throws Exception {
        List<Survey> surveys = parseSurveys();

        MicroTheme micro = (MicroTheme) surveys.get(0).getTheme();
        MicroColorScheme microColors = micro.getColorScheme();
        assertEquals("MicroTheme", micro.getType());
        // A six-digit colour becomes opaque, with 0xFF in front. An eight-digit colour keeps its
        // first byte as the alpha, here 0x80.
        assertEquals(0xFF1A73E8, microColors.getAnswer());
        assertEquals(0x801A73E8, microColors.getButton());
        assertEquals("https://example.com/logo.png", surveys.get(0).getThemeSettings().getLogoUrl());
        assertEquals(Boolean.TRUE, surveys.get(0).getSettings().getShowProgressBar());

        ClassicTheme classic = (ClassicTheme) surveys.get(1).getTheme();
        ClassicColorScheme classicColors = classic.getColorScheme();
        // The JSON type "MobileTheme" yields a ClassicTheme, and getType returns the JSON string
        // unchanged.
        assertEquals("MobileTheme", classic.getType());
        assertEquals(0xFFFF5722, classicColors.getAccent());
        assertEquals(0xFFF5F5F5, classicColors.getBackgroundSecondary());
        // A colour absent from the scheme is null.
        assertNull(classicColors.getOverlay());
    }

    @Test
    public void workspaceSurvivesBeingStoredAndReadBack() throws Exception {
        JsonAdapter<Workspace> adapter = moshi.adapter(Workspace.class);
        // A date with millisecond precision shows that the stored form loses none of it.
        Workspace workspace = new Workspace(new Date(1_700_000_000_123L), parseSurveys());

        String stored = adapter.toJson(workspace);
        Workspace restored = adapter.fromJson(stored);

        assertEquals(workspace.getDate(), restored.getDate());
        // Writing the restored workspace again gives the same JSON, so nothing is lost or
        // reordered on the way back.
        assertEquals(stored, adapter.toJson(restored));
        assertEquals(surveysAdapter.toJson(parseSurveys()), surveysAdapter.toJson(restored.getSurveys()));
        // Colours are stored in their original hex spelling, not as ints.
        assertTrue(stored.contains("\"button\":\"#801A73E8\"") && stored.contains("\"answer\":\"#1A73E8\""));
        // The screen condition's delay of 2 survives the round trip.
        assertEquals(2, restored.getSurveys().get(0).getConditions().get(0).getDelay());
    }

    @Test
    public void rejectsUnknownKindsAndBadColours() {
        // Each string changes one discriminator or one colour of an otherwise valid document. In
        // order, these are a point kind, an answer type, a theme type, a CTA type, and a non-hex
        // colour. Each replaced text occurs once in SURVEYS.
        String[] broken = {
                SURVEYS.replace("\"type\": \"nps\"", "\"type\": \"poll\""),
                SURVEYS.replace("\"answer_type\": \"date\"", "\"answer_type\": \"slider\""),
                SURVEYS.replace("\"type\": \"MobileTheme\"", "\"type\": \"DarkTheme\""),
                SURVEYS.replace("\"type\": \"close\"", "\"type\": \"share\""),
                SURVEYS.replace("#FF5722", "orange"),
        };
        // Only a JsonDataException passes. Parsing successfully, or failing with any other
        // exception type, fails the test.
        for (String json : broken) {
            try {
                surveysAdapter.fromJson(json);
                fail("Parsed " + json.length());
            } catch (JsonDataException expected) {
                // expected
            } catch (Exception e) {
                fail("Unexpected " + e);
            }
        }
    }
}
