/*
 * Picks the next survey point after an answer, with one entry point for each question kind: text,
 * date, range, single choice, multiple choice and form. Each entry point sorts that question's
 * logic rules by order and tests them in turn with the matching resolve function. It returns the
 * goTo of the first rule that holds, or null when none holds or the list is empty. A rule with a
 * null condition or operator never holds, so it is skipped and the search goes on. Form rules
 * nest: a rule joins its groups with logicOperator, and each group joins its fields with
 * fieldOperator. The class keeps no state between calls.
 */
package com.talsano.surveys.components.surveyLogic

import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyLogicDateCondition
import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyPointDateLogic
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyLogicFormCondition
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyLogicFormGroup
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyPointFormLogic
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyLogicMultipleCondition
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyPointMultipleLogic
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyLogicRangeCondition
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyLogicSingleCondition
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyPointSingleLogic
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyLogicTextCondition
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyPointTextLogic

internal class SurveyLogicImpl : SurveyLogic {

    /**
     * sortedBy is stable, so rules with equal order are tried in list order. For example, if rules
     * with order 2 and order 1 both hold, the goTo of the order 1 rule is returned.
     */
    override fun getTextQuestionNextPointId(answer: String?, logics: List<SurveyPointTextLogic>): Long? {
        return logics
            .sortedBy { it.order }
            .firstOrNull { surveyLogic ->
                resolveTextLogic(answer, surveyLogic)
            }
            ?.goTo
    }

    /**
     * Both sides are lowercased before the substring test, and a null receiver gives false. An
     * empty value is contained in every non-null answer.
     */
    private fun String?.containsIgnoreCase(value: String) =
        this?.lowercase()?.contains(value.lowercase()) ?: false

    private fun resolveTextLogic(
        answer: String?,
        surveyLogic: SurveyPointTextLogic
    ): Boolean {
        // A rule with no condition can never be chosen.
        val condition = surveyLogic.condition ?: return false
        val values = surveyLogic.values

        return when (condition) {
            SurveyLogicTextCondition.ANSWER_CONTAINS -> {
                when (surveyLogic.operator) {
                    // For answer "Blue sky" and values ["SKY", "red"], OR holds and AND fails.
                    // With empty values, OR fails, but AND holds even for a null answer, because
                    // all on an empty list is true.
                    SurveyLogicOperator.OR -> values.any { answer.containsIgnoreCase(it) }
                    SurveyLogicOperator.AND -> values.all { answer.containsIgnoreCase(it) }
                    null -> false
                }
            }

            SurveyLogicTextCondition.ANSWER_DOES_NOT_CONTAIN -> {
                when (surveyLogic.operator) {
                    // A null answer never counts as "not containing" a value. For answer "blue"
                    // and values ["red", "blue"], OR holds because "red" is absent, and AND fails.
                    SurveyLogicOperator.OR -> values.any { answer != null && !answer.containsIgnoreCase(it) }
                    SurveyLogicOperator.AND -> values.all { answer != null && !answer.containsIgnoreCase(it) }
                    null -> false
                }
            }

            SurveyLogicTextCondition.QUESTION_IS_ANSWERED -> {
                // An answer that is empty or only whitespace counts as not answered.
                answer.isNullOrBlank().not()
            }

            SurveyLogicTextCondition.QUESTION_IS_NOT_ANSWERED -> {
                answer.isNullOrBlank()
            }

            // Holds for any answer, including null, so it works as a catch-all at whatever place
            // its order puts it.
            SurveyLogicTextCondition.HAS_ANY_VALUE -> true
        }
    }

    override fun getDateQuestionNextPointId(answer: String?, logics: List<SurveyPointDateLogic>): Long? {
        return logics
            .sortedBy { it.order }
            .firstOrNull { surveyLogic ->
                resolveDateLogic(answer, surveyLogic)
            }
            ?.goTo
    }

    private fun resolveDateLogic(
        answer: String?,
        surveyLogic: SurveyPointDateLogic
    ): Boolean {
        // A date answer is only checked for presence; its text is never parsed.
        val condition = surveyLogic.condition ?: return false
        return when (condition) {
            SurveyLogicDateCondition.QUESTION_IS_ANSWERED -> {
                answer.isNullOrBlank().not()
            }
            SurveyLogicDateCondition.QUESTION_IS_NOT_ANSWERED -> {
                answer.isNullOrBlank()
            }
            SurveyLogicDateCondition.HAS_ANY_VALUE -> true
        }
    }

    override fun getRangeQuestionNextPointId(answerId: Long, logics: List<SurveyPointRangeLogic>): Long? {
        return logics
            .sortedBy { it.order }
            .firstOrNull { surveyLogic ->
                resolveRangeLogic(answerId, surveyLogic)
            }
            ?.goTo
    }

    private fun resolveRangeLogic(
        answerId: Long,
        surveyLogic: SurveyPointRangeLogic
    ): Boolean {
        val condition = surveyLogic.condition ?: return false
        val values = surveyLogic.values

        return when (condition) {
            SurveyLogicRangeCondition.IS -> {
                values.contains(answerId)
            }

            SurveyLogicRangeCondition.IS_NOT -> {
                values.contains(answerId).not()
            }

            SurveyLogicRangeCondition.IS_BETWEEN -> {
                when (values.size) {
                    // The range is inclusive and runs from values[0] up to values[1]. For values
                    // [3, 7], answers 3, 5 and 7 hold and 8 does not. For [7, 3] the range is
                    // empty, so nothing holds. Any other number of values also fails.
                    2 -> answerId in values[0]..values[1]
                    else -> false
                }
            }
            SurveyLogicRangeCondition.HAS_ANY_VALUE -> true
        }
    }

    override fun getSingleQuestionNextPointId(answerId: Long, logics: List<SurveyPointSingleLogic>): Long? {
        return logics
            .sortedBy { it.order }
            .firstOrNull { surveyLogic ->
                resolveSingleLogic(answerId, surveyLogic)
            }
            ?.goTo
    }

    private fun resolveSingleLogic(answerId: Long, surveyLogic: SurveyPointSingleLogic): Boolean {
        // Same rules as range logic, without the between case.
        val condition = surveyLogic.condition ?: return false
        val values = surveyLogic.values

        return when (condition) {
            SurveyLogicSingleCondition.IS -> {
                values.contains(answerId)
            }

            SurveyLogicSingleCondition.IS_NOT -> {
                values.contains(answerId).not()
            }

            SurveyLogicSingleCondition.HAS_ANY_VALUE -> true
        }
    }

    override fun getMultipleQuestionNextPointId(answerIds: List<Long>, logics: List<SurveyPointMultipleLogic>): Long? {
        return logics
            .sortedBy { it.order }
            .firstOrNull { surveyLogic ->
                resolveMultipleLogic(answerIds, surveyLogic)
            }
            ?.goTo
    }

    private fun resolveMultipleLogic(answerIds: List<Long>, surveyLogic: SurveyPointMultipleLogic): Boolean {
        val condition = surveyLogic.condition ?: return false
        val values = surveyLogic.values

        return when (condition) {
            SurveyLogicMultipleCondition.IS_EXACTLY -> {
                // Sorting makes the order of selection irrelevant, but the counts must still
                // agree, duplicates included. Answers [2, 1] match values [1, 2]. An empty
                // selection never matches, even when values is empty.
                answerIds.isNotEmpty() && answerIds.sorted() == values.sorted()
            }

            SurveyLogicMultipleCondition.INCLUDES_ALL -> {
                // Extra answers are allowed: answers [1, 2, 3] include all of values [1, 3]. Empty
                // values never hold.
                values.isNotEmpty() && answerIds.containsAll(values)
            }

            SurveyLogicMultipleCondition.INCLUDES_ANY -> {
                answerIds.isNotEmpty() && answerIds.any { values.contains(it) }
            }

            SurveyLogicMultipleCondition.DOES_NOT_INCLUDE_ANY -> {
                // The isNotEmpty guard stops an empty selection from passing, since none on an
                // empty list would be true.
                answerIds.isNotEmpty() && answerIds.none { values.contains(it) }
            }

            SurveyLogicMultipleCondition.HAS_ANY_VALUE -> {
                true
            }
        }
    }

    override fun getFormQuestionNextPointId(answers: List<Pair<Long, String>>, logics: List<SurveyPointFormLogic>): Long? {
        return logics
            .sortedBy { it.order }
            .firstOrNull { surveyLogic ->
                resolveFormLogic(answers, surveyLogic)
            }
            ?.goTo
    }

    private fun resolveFormLogic(
        answers: List<Pair<Long, String>>,
        surveyLogic: SurveyPointFormLogic
    ): Boolean {
        // A rule with no group operator is never chosen.
        val logicOperator = surveyLogic.logicOperator ?: return false
        val groups = surveyLogic.groups

        return when (logicOperator) {
            // OR over no groups is false. AND needs the isNotEmpty guard, because all over no
            // groups would be true.
            SurveyLogicOperator.OR -> groups.any { resolveFormGroup(answers, it) }
            SurveyLogicOperator.AND -> groups.isNotEmpty() && groups.all { resolveFormGroup(answers, it) }
        }
    }

    private fun resolveFormGroup(
        answers: List<Pair<Long, String>>,
        group: SurveyLogicFormGroup
    ): Boolean {
        val condition = group.condition ?: return false

        return when (condition) {
            SurveyLogicFormCondition.IS_FILLED_IN -> {
                resolveIsFilledInFormLogic(answers, group)
            }

            SurveyLogicFormCondition.IS_NOT_FILLED_IN -> {
                resolveIsNotFilledInFormLogic(answers, group)
            }

            SurveyLogicFormCondition.HAS_ANY_VALUE -> {
                resolveHasAnyValueFormLogic(answers, group)
            }
        }
    }

    /**
     * The first entry with a matching id decides. When no entry exists, the value is null, which
     * counts as blank, so the field is not filled in.
     */
    private fun isFilledIn(answers: List<Pair<Long, String>>, fieldId: Long) =
        answers.find { (id, _) -> id == fieldId }?.second.isNullOrBlank().not()

    // A field without any answer entry does not count as "not filled in"
    private fun isNotFilledIn(answers: List<Pair<Long, String>>, fieldId: Long) =
        answers.find { (id, _) -> id == fieldId }?.second?.isBlank() == true

    /**
     * Mirrors the form-level operator logic at field level, and an empty field list fails under
     * both operators.
     */
    private fun resolveIsFilledInFormLogic(answers: List<Pair<Long, String>>, group: SurveyLogicFormGroup): Boolean {
        val fieldOperator = group.fieldOperator ?: return false
        val fields = group.fields

        return when (fieldOperator) {
            SurveyLogicOperator.OR -> fields.any { isFilledIn(answers, it) }
            SurveyLogicOperator.AND -> fields.isNotEmpty() && fields.all { isFilledIn(answers, it) }
        }
    }

    /**
     * With OR, a single field whose entry is present but blank is enough. A field with no entry
     * cannot help either operator.
     */
    private fun resolveIsNotFilledInFormLogic(answers: List<Pair<Long, String>>, group: SurveyLogicFormGroup): Boolean {
        val fieldOperator = group.fieldOperator ?: return false
        val fields = group.fields

        return when (fieldOperator) {
            SurveyLogicOperator.OR -> fields.any { isNotFilledIn(answers, it) }
            SurveyLogicOperator.AND -> fields.isNotEmpty() && fields.all { isNotFilledIn(answers, it) }
        }
    }

    private fun resolveHasAnyValueFormLogic(answers: List<Pair<Long, String>>, group: SurveyLogicFormGroup): Boolean {
        val fields = group.fields
        // A group listing ANY_FIELD_ID holds before fieldOperator is read, so it holds even when
        // that operator is null.
        if (fields.contains(ANY_FIELD_ID)) {
            return true
        }

        val fieldOperator = group.fieldOperator ?: return false
        return when (fieldOperator) {
            SurveyLogicOperator.OR -> {
                fields.any {
                    // Only the presence of an entry for the field matters here; an entry with
                    // blank text still counts.
                    answers.find { (id, _) -> id == it } != null
                }
            }

            SurveyLogicOperator.AND -> {
                fields.isNotEmpty() && fields.all {
                    answers.find { (id, _) -> id == it } != null
                }
            }
        }
    }

    internal companion object {
        // Field id that matches any form field
        const val ANY_FIELD_ID = -1L
    }
}
