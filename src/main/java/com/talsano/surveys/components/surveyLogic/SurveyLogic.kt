/*
 * Defines the branching step of a survey. There is one method per kind of question, and each takes
 * that question's answer in its own shape plus the point's logic rules, then returns the id of the
 * point to show next. Talsano builds SurveyLogicImpl and hands it to DisplayEngine.
 */
package com.talsano.surveys.components.surveyLogic

import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyPointDateLogic
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyPointFormLogic
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyPointMultipleLogic
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyPointSingleLogic
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyPointTextLogic

/**
 * Picks the survey point that follows an answer from the point's logic; null when no logic matches.
 */
interface SurveyLogic {
    /**
     * Text and date answers may be null. Range and single take one option id, multiple takes a
     * list of ids, and form takes pairs of a Long id and a String.
     */
    fun getTextQuestionNextPointId(answer: String?, logics: List<SurveyPointTextLogic>): Long?

    fun getDateQuestionNextPointId(answer: String?, logics: List<SurveyPointDateLogic>): Long?

    fun getRangeQuestionNextPointId(answerId: Long, logics: List<SurveyPointRangeLogic>): Long?

    fun getSingleQuestionNextPointId(answerId: Long, logics: List<SurveyPointSingleLogic>): Long?

    fun getMultipleQuestionNextPointId(answerIds: List<Long>, logics: List<SurveyPointMultipleLogic>): Long?

    fun getFormQuestionNextPointId(answers: List<Pair<Long, String>>, logics: List<SurveyPointFormLogic>): Long?
}
