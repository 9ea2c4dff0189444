/*
 * Checks that survey points come back intact after a trip through a Bundle and a Parcel. Each
 * restored point is compared with its source by class and by its Moshi JSON. throughBundle does
 * the round trip, and the two tests feed it every point of the first parsed survey and a
 * single-choice point whose second answer has a comment set.
 */
package com.talsano.surveys.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Bundle;
import android.os.Parcel;

import com.squareup.moshi.JsonAdapter;
import com.talsano.surveys.entities.survey.questions.SurveyPoint;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SurveyPointParcelTest {

    /**
     * Puts the point under a key and writes the Bundle into a fresh Parcel. It rewinds to position
     * 0 so the read starts at the written bytes, then reads a new Bundle with the SDK's class
     * loader so the point's class can be resolved. The finally recycles the parcel even when the
     * read throws.
     */
    private static SurveyPoint throughBundle(SurveyPoint point) {
        Bundle args = new Bundle();
        args.putParcelable("point", point);
        Parcel parcel = Parcel.obtain();
        try {
            args.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Bundle restored = parcel.readBundle(SurveyPoint.class.getClassLoader());
            return restored.getParcelable("point");
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void everyPointKindKeepsItsAnswersSettingsAndLogicThroughABundle() throws Exception {
        JsonAdapter<SurveyPoint> json = MoshiFactory.create().adapter(SurveyPoint.class);
        List<SurveyPoint> points = SurveyJsonTest.parseSurveys().get(0).getPoints();

        for (SurveyPoint point : points) {
            SurveyPoint restored = throughBundle(point);

            // assertNotSame proves the point was rebuilt, not handed back by reference; equal JSON
            // then stands for equal answers, settings and logic.
            assertNotSame(point, restored);
            assertEquals(point.getClass(), restored.getClass());
            assertEquals(json.toJson(point), json.toJson(restored));
        }
    }

    @Test
    public void aTypedCommentTravelsWithItsAnswer() throws Exception {
        SurveyQuestionSurveyPoint single = (SurveyQuestionSurveyPoint) SurveyJsonTest.parseSurveys().get(0).getPoints().get(0);
        // The comment is set on the parsed object, so the check covers a field changed in memory
        // after parsing.
        single.answers.get(1).comment = "too dear";

        SurveyQuestionSurveyPoint restored = (SurveyQuestionSurveyPoint) throughBundle(single);

        assertEquals("too dear", restored.answers.get(1).comment);
    }
}
