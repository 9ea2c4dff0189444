/*
 * Shows a date question as a tappable card that opens a DatePickerDialog, and keeps the chosen day
 * in selectedDate while showing it as day, month and year. onViewCreated sets up the click and
 * date-set listeners. It then builds the dialog at today or at a date saved in the instance state,
 * and restores the dialog's own saved state. onSaveInstanceState writes the date and the dialog
 * state back. validateAnswer refuses to continue while no date is set, and getAnswer formats the
 * date with the API pattern into one answer.
 */
package com.talsano.surveys.presentation.question.date.classic;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.question.date.QuestionDateFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ClassicQuestionDateFragment extends QuestionDateFragment<ClassicColorScheme> {

    /**
     * Argument key under which newInstance stores the survey point.
     */
    private static final String SURVEY_POINT = "SURVEY_POINT";
    /**
     * Bundle keys for the dialog's saved state and for the chosen date; onSaveInstanceState writes
     * both and onViewCreated reads them back.
     */
    private static final String DATE_PICKER_STATE = "QuestionDateFragment.internal_state";

    private static final String SELECTED_DATE = "SELECTED_DATE";

    private DatePickerDialog datePickerDialog;
    /**
     * Null until the user picks a date or one is restored; it is what validateAnswer checks and
     * getAnswer formats.
     */
    private Date selectedDate = null;
    private DatePickerDialog.OnDateSetListener dateListener = null;

    private TextView input;

    private CardView inputContainer;


    /**
     * Returns @see QuestionDateFragment with bundled @see SurveyQuestionSurveyPoint {@link SurveyQuestionSurveyPoint} param SURVEY_POINT
     */
    public static ClassicQuestionDateFragment newInstance(SurveyQuestionSurveyPoint surveyPoint) {
        Bundle args = new Bundle();
        args.putParcelable(SURVEY_POINT, surveyPoint);

        ClassicQuestionDateFragment fragment = new ClassicQuestionDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classic_question_date, container, false);

        inputContainer = view.findViewById(R.id.fragment_classic_question_date_input_container);
        input = view.findViewById(R.id.fragment_classic_question_date_input);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        inputContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                datePickerDialog.show();
            }
        });

        // Assigned before initDatePickerDialog because the dialog is constructed with whatever
        // this field holds at that moment; a null here would leave picks with no effect.
        dateListener = (datePicker, year, month, day) -> {
            // Calendar.set changes only year, month and day, so the time of day stays at the
            // current clock time; the month arrives zero-based from the picker, which matches
            // Calendar.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            setDate(calendar.getTime());
        };

        Date previousDate = null;
        Bundle datePickerState = null;

        // On first creation there is no saved state, so the dialog opens on today and the input
        // keeps its layout text.
        if (savedInstanceState != null) {
            previousDate = (Date) savedInstanceState.getSerializable(SELECTED_DATE);
            datePickerState = savedInstanceState.getBundle(DATE_PICKER_STATE);
        }

        // The dialog must exist before its saved state can be restored, and it opens on the
        // restored date when there is one.
        initDatePickerDialog(previousDate);
        setDate(previousDate);

        // Applied after construction so a picker position saved from the earlier instance replaces
        // the initial date.
        restoreDatePickerDialogState(datePickerState);
    }

    @Override
    protected void applyColorScheme(ClassicColorScheme colorScheme) {
        inputContainer.setCardBackgroundColor(colorScheme.getBackgroundSecondary());
        input.setBackgroundColor(colorScheme.getBackgroundSecondary());
        input.setTextColor(colorScheme.getTextSecondary());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(SELECTED_DATE, selectedDate);
        // Saves the dialog's own state as a nested bundle; datePickerDialog is only set in
        // onViewCreated, so this relies on the view having been created.
        outState.putBundle(DATE_PICKER_STATE, datePickerDialog.onSaveInstanceState());
        super.onSaveInstanceState(outState);
    }

    private void initDatePickerDialog(Date initialDate) {
        // With no initial date the picker opens on the current day.
        Calendar calendar = Calendar.getInstance();
        if (initialDate != null) {
            calendar.setTime(initialDate);
        }
        datePickerDialog = new DatePickerDialog(getContext(),
                R.style.Widget_Talsano_CalendarDialog,
                dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void restoreDatePickerDialogState(Bundle state) {
        if (state != null) {
            datePickerDialog.onRestoreInstanceState(state);
        }
    }

    private void setDate(Date date) {
        // Null is ignored, so a missing saved date leaves both the field and the shown text
        // unchanged.
        if (date == null) {
            return;
        }
        selectedDate = date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so the fifth day of March gives 2 here and is passed to
        // the format string as day 5, month 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        input.setText(getString(R.string.talsano_question_date_full_format, day, month, year));
    }

    @Override
    public boolean validateAnswer() {
        // With no date the error is shown and the base class check is skipped.
        if (selectedDate == null) {
            errorDisplayer.displayError(requireContext(), getString(R.string.talsano_error_select_date_option));
            return false;
        } else {
            return super.validateAnswer();
        }
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        SurveyAnswer surveyAnswer = new SurveyAnswer();
        // The date is rendered with the pattern from getApiDateFormat, and the same string fills
        // both content and answer.
        surveyAnswer.content = new SimpleDateFormat(getApiDateFormat()).format(selectedDate);
        surveyAnswer.answer = surveyAnswer.content;
        return Collections.singletonList(surveyAnswer);
    }
}
