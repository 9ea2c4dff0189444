/*
 * Builds the Moshi that Talsano hands to both the API client and PersistenceManager, so JSON read
 * from the network and the workspace written back to storage go through the same adapters. Moshi
 * asks factories in the order they are added. Dates, @HexColor ints and question settings are
 * claimed first, the three polymorphic adapters pick a subclass from the "type" label, and
 * KotlinJsonAdapterFactory, added last, covers the remaining classes. A question is read in two
 * passes, because its settings can only be typed once its answer_type is known.
 */
package com.talsano.surveys.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.questions.cta.ButtonCloseCtaSettings
import com.talsano.surveys.entities.survey.questions.cta.ButtonLinkCtaSettings
import com.talsano.surveys.entities.survey.questions.cta.ButtonNextCtaSettings
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSettings
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.date.SurveyPointDateSettings
import com.talsano.surveys.entities.survey.questions.question.multiple.SurveyPointMultipleSettings
import com.talsano.surveys.entities.survey.questions.question.rating.csat.SurveyPointCsatSettings
import com.talsano.surveys.entities.survey.questions.question.rating.numerical.SurveyPointNumericalSettings
import com.talsano.surveys.entities.survey.questions.question.rating.shape.SurveyPointShapeSettings
import com.talsano.surveys.entities.survey.questions.question.single.SurveyPointSingleSettings
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings
import com.talsano.surveys.entities.survey.questions.question.text.SurveyPointTextSettings
import com.talsano.surveys.entities.survey.theme.ClassicTheme
import com.talsano.surveys.entities.survey.theme.HexColor
import com.talsano.surveys.entities.survey.theme.MicroTheme
import com.talsano.surveys.entities.survey.theme.SurveyTheme
import com.talsano.surveys.surveys.QuestionSurveyAnswerType
import com.talsano.surveys.surveys.ThemeType
import java.lang.reflect.Type
import java.util.Date

/**
 * The Moshi that reads the API's survey JSON and stores it: points, themes and CTA settings by
 * their "type", question settings by the question's "answer_type", dates as RFC 3339 strings and
 * colours as "#RRGGBB" / "#AARRGGBB".
 */
object MoshiFactory {

    @JvmStatic
    fun create(): Moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(HexColorAdapterFactory)
        .add(QuestionSettingsAdapterFactory)
        .add(
            PolymorphicJsonAdapterFactory.of(SurveyPoint::class.java, "type")
                .withSubtype(SurveyQuestionSurveyPoint::class.java, "question")
                .withSubtype(SurveyNpsSurveyPoint::class.java, "nps")
                .withSubtype(SurveyFormSurveyPoint::class.java, "form")
                .withSubtype(SurveyCtaSurveyPoint::class.java, "cta")
        )
        .add(
            PolymorphicJsonAdapterFactory.of(SurveyTheme::class.java, "type")
                .withSubtype(ClassicTheme::class.java, ThemeType.CLASSIC)
                .withSubtype(MicroTheme::class.java, ThemeType.MICRO)
        )
        .add(
            PolymorphicJsonAdapterFactory.of(SurveyCtaSettings::class.java, "type")
                .withSubtype(ButtonNextCtaSettings::class.java, "next")
                .withSubtype(ButtonCloseCtaSettings::class.java, "close")
                .withSubtype(ButtonLinkCtaSettings::class.java, "link")
        )
        .add(KotlinJsonAdapterFactory())
        .build()
}

/**
 * Maps each answer type to its settings class; for example, a TEXT question's settings are read as
 * SurveyPointTextSettings.
 */
private val questionSettingsTypes = mapOf(
    QuestionSurveyAnswerType.TEXT to SurveyPointTextSettings::class.java,
    QuestionSurveyAnswerType.SINGLE to SurveyPointSingleSettings::class.java,
    QuestionSurveyAnswerType.SHAPE to SurveyPointShapeSettings::class.java,
    QuestionSurveyAnswerType.DATE to SurveyPointDateSettings::class.java,
    QuestionSurveyAnswerType.MULTIPLE to SurveyPointMultipleSettings::class.java,
    QuestionSurveyAnswerType.NUMERICAL to SurveyPointNumericalSettings::class.java,
    QuestionSurveyAnswerType.CSAT to SurveyPointCsatSettings::class.java,
    QuestionSurveyAnswerType.SMILEY_SCALE to SurveyPointSmileyScaleSettings::class.java
)

/**
 * A question's settings carry no type of their own: the question is read first without them,
 * then they are read as the class of its answer type. They are written as their own class.
 */
private object QuestionSettingsAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Requests carrying qualifier annotations are left to other factories, so only plain uses
        // of the two types are intercepted.
        if (annotations.isNotEmpty()) return null
        return when (type) {
            // nextAdapter skips this factory and yields the adapter the later factories would
            // give. The question's other fields therefore read as usual, and this factory does not
            // wrap itself.
            SurveyQuestionSurveyPoint::class.java ->
                QuestionAdapter(moshi.nextAdapter(this, type, annotations), moshi).nullSafe()
            // Any field typed as the settings base class gets this adapter, which can only write;
            // reading must go through QuestionAdapter.
            SurveyQuestionPointSettings::class.java -> SettingsWriter(moshi).nullSafe()
            else -> null
        }
    }

    private class QuestionAdapter(
        private val delegate: JsonAdapter<SurveyQuestionSurveyPoint>,
        private val moshi: Moshi
    ) : JsonAdapter<SurveyQuestionSurveyPoint>() {

        override fun fromJson(reader: JsonReader): SurveyQuestionSurveyPoint? {
            // Taken before readJsonValue moves the reader past the object, so error messages name
            // the question's own path.
            val path = reader.path
            @Suppress("UNCHECKED_CAST")
            val json = reader.readJsonValue() as? MutableMap<String, Any?>
                ?: throw JsonDataException("Expected a question object at $path")
            // Removed before the delegate sees it, because the delegate would otherwise read the
            // settings field through SettingsWriter, which throws.
            val settings = json.remove("settings")
            val question = delegate.fromJsonValue(json) ?: return null
            // A missing or null settings value leaves settings as the delegate set it, and needs
            // no known answer type.
            if (settings != null) {
                // An answer_type missing from the map is an error only here, when settings are
                // present.
                val settingsType = questionSettingsTypes[question.answerType]
                    ?: throw JsonDataException("Unknown answer_type '${question.answerType}' at $path")
                // Read from the already parsed tree with the adapter of the concrete class, for
                // example SurveyPointSingleSettings for SINGLE.
                question.settings = moshi.adapter(settingsType).fromJsonValue(settings)
            }
            return question
        }

        override fun toJson(writer: JsonWriter, value: SurveyQuestionSurveyPoint?) {
            // Written in one pass. The delegate writes the settings through SettingsWriter with no
            // type label, and fromJson restores their class from answer_type, so a stored
            // workspace reads back.
            delegate.toJson(writer, value)
        }
    }

    private class SettingsWriter(private val moshi: Moshi) : JsonAdapter<SurveyQuestionPointSettings>() {

        override fun fromJson(reader: JsonReader): SurveyQuestionPointSettings? {
            throw JsonDataException("Question settings are read with their question, at ${reader.path}")
        }

        override fun toJson(writer: JsonWriter, value: SurveyQuestionPointSettings?) {
            // nullSafe handles null before this point. The adapter is looked up for the runtime
            // class rather than the base type, so subclass fields are written and this adapter is
            // not chosen again.
            moshi.adapter<SurveyQuestionPointSettings>(value!!.javaClass).toJson(writer, value)
        }
    }
}

/**
 * Colour ints marked @HexColor, read from "#RRGGBB" (opaque) or "#AARRGGBB".
 */
private object HexColorAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // nextAnnotations returns null when @HexColor is absent.
        if (Types.nextAnnotations(annotations, HexColor::class.java) == null) return null
        // Both int and Integer fields qualify.
        if (type != Int::class.javaPrimitiveType && type != Int::class.javaObjectType) return null
        return HexColorAdapter.nullSafe()
    }

    private object HexColorAdapter : JsonAdapter<Int>() {

        override fun fromJson(reader: JsonReader): Int {
            val text = reader.nextString()
            // The leading # is optional, so "FF8800" reads like "#FF8800".
            val hex = text.removePrefix("#")
            val color = hex.toLongOrNull(16)?.takeIf { hex.length == 6 || hex.length == 8 }
                ?: throw JsonDataException("Expected a colour like #RRGGBB but was '$text' at ${reader.path}")
            // Six digits get full alpha, so #FF8800 becomes 0xFFFF8800. Eight digits keep their
            // own alpha, so #80FF8800 stays 0x80FF8800, and toInt keeps the bit pattern.
            return if (hex.length == 6) (color or 0xFF000000L).toInt() else color.toInt()
        }

        override fun toJson(writer: JsonWriter, value: Int?) {
            val color = value!!
            // Opaque colours are written as six digits and all others as eight, and fromJson reads
            // both back to the same int: 0xFFFF8800 gives "#FF8800", and 0x80FF8800 gives
            // "#80FF8800".
            writer.value(
                if (color ushr 24 == 0xFF) String.format("#%06X", color and 0xFFFFFF)
                else String.format("#%08X", color)
            )
        }
    }
}
