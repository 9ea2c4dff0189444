/*
 * Renders a form survey point under the classic theme and turns its text fields into answers.
 * onViewCreated reads the point from the arguments and builds views in one pass over getAllFields.
 * validateAnswer and getAnswer then repeat that same pass to pair each text field with its input
 * by child index. The colour scheme saved by applyColorScheme is used by every generated view, so
 * it must already be stored when the form is built.
 */
package com.talsano.surveys.presentation.form.classic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.form.SurveyFormField;
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.form.FormFragment;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxMultiDrawable;
import com.talsano.surveys.widgets.TalsanoInput;

import java.util.ArrayList;
import java.util.List;

/**
 * Classic-theme form that builds one child view per text field, plus a confirmation box last,
 * and validates and reads them back in that order.
 */
public class ClassicFormFragment extends FormFragment<ClassicColorScheme> {

    private static final String SURVEY_POINT = "SURVEY_POINT";

    /**
     * Stays null when the arguments lack the point; in that case onViewCreated builds nothing.
     */
    private SurveyFormSurveyPoint formPoint;
    private LinearLayout formContainer;
    /**
     * Holds the checkbox of the most recent confirmation field. With several confirmation fields,
     * only the last box is added to the layout, and it is the one checked for each of them.
     */
    private View confirmationView;
    /**
     * Captured by applyColorScheme and reused to style the generated inputs, the confirmation box
     * and the security text.
     */
    private ClassicColorScheme colorScheme;

    public static ClassicFormFragment newInstance(SurveyFormSurveyPoint surveyPoint) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(SURVEY_POINT, surveyPoint);
        final ClassicFormFragment fragment = new ClassicFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_classic_form, container, false);
        formContainer = rootView.findViewById(R.id.fragment_classic_form_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            formPoint = getArguments().getParcelable(SURVEY_POINT);
        }
        if (formPoint != null) {
            generateForm();
            // The confirmation box is added only after every text input. It therefore ends up as
            // the last child, and the inputs keep indices 0 to n-1, which validateAnswer and
            // getAnswer rely on.
            addConfirmationViewIfExists();
        }
    }

    @Override
    protected void applyColorScheme(ClassicColorScheme colorScheme) {
        CardView cardView = this.getView().findViewById(R.id.fragment_classic_form_card);
        cardView.setCardBackgroundColor(colorScheme.getBackgroundSecondary());
        this.colorScheme = colorScheme;
    }

    /**
     * Example: fields [email, security_info, confirmation, phone] add two inputs (email at child
     * 0, phone at child 1), reveal the security text, and store a checkbox that is appended
     * afterwards.
     */
    private void generateForm() {
        for (int i = 0; i < formPoint.getAllFields().size(); i++) {
            SurveyFormField field = formPoint.getAllFields().get(i);
            switch (field.getFieldType()) {
                case "confirmation":
                    confirmationView = generateConfirmationView(field);
                    break;
                // security_info fills and reveals a TextView that already exists in the layout
                // instead of creating a view.
                case "security_info":
                    showSecurityInfoView(field);
                    break;
                // Any other type, including unknown ones, becomes a text input.
                default:
                    addTextField(field);
                    break;
            }
        }
    }

    private void addConfirmationViewIfExists() {
        if (confirmationView != null) {
            formContainer.addView(confirmationView);
        }
    }

    private void addTextField(SurveyFormField field) {
        TalsanoInput textInput = new TalsanoInput(getContext());
        textInput.setTag(textInput);
        // Required fields get a marker in the label, while the hint keeps the plain label.
        textInput.setLabel(prepareLabel(field.label, field.required));
        textInput.setHint(field.label);
        // The input type is derived from the field type by the inherited getInputType.
        textInput.setInputType(getInputType(field.getFieldType()));
        textInput.applyColorScheme(colorScheme);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.talsano_space_md);
        formContainer.addView(textInput, params);
    }

    private String prepareLabel(String label, boolean required) {
        // Example: label "Email" with required true gives "Email *"; with required false the label
        // is returned unchanged.
        return label + (required ? " *" : "");
    }

    private View generateConfirmationView(SurveyFormField field) {
        AppCompatCheckBox checkBox = new AppCompatCheckBox(requireContext());
        checkBox.setTextColor(colorScheme.getTextSecondary());
        checkBox.setButtonDrawable(new TalsanoCheckboxMultiDrawable(requireContext(), colorScheme));
        checkBox.setText(field.label);
        checkBox.setPadding(getResources().getDimensionPixelSize(R.dimen.talsano_question_item_horizontal_padding), 0, 0, 0);
        return checkBox;
    }

    private void showSecurityInfoView(SurveyFormField field) {
        // getView() is already set when onViewCreated calls generateForm. Several security_info
        // fields overwrite this same TextView, so the last label wins.
        TextView securityInfo = this.getView().findViewById(R.id.fragment_classic_form_security_info);
        securityInfo.setText(field.label);
        securityInfo.setTextColor(colorScheme.getTextPrimary());
        securityInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean validateAnswer() {
        // Text inputs are the children in field order; security_info adds no child and the
        // confirmation box is the last one, so it is read from confirmationView.
        int child = 0;
        // Stops at the first failing field, so later inputs are neither cleared nor checked. The
        // base class is consulted only when every field passes.
        for (int i = 0; i < formPoint.getAllFields().size(); i++) {
            SurveyFormField field = formPoint.getAllFields().get(i);
            switch (field.getFieldType()) {
                case "confirmation":
                    // The stored view is always the checkbox created by generateConfirmationView.
                    CheckBox checkBox = (CheckBox) confirmationView;
                    if (!checkBox.isChecked()) {
                        errorDisplayer.displayError(requireContext(), getString(R.string.talsano_error_form_check_confirmation));
                        return false;
                    }
                    break;
                case "security_info":
                    break;
                default:
                    TalsanoInput inputView = (TalsanoInput) formContainer.getChildAt(child++);
                    inputView.clearError();
                    // An optional field passes even when empty. A required one fails when getText
                    // returns an empty string; that input is marked and one shared message is
                    // shown.
                    if (field.required && inputView.getText().isEmpty()) {
                        inputView.setError();
                        errorDisplayer.displayError(requireContext(), getString(R.string.talsano_error_form_fill_require_fields));
                        return false;
                    }
                    break;
            }
        }
        return super.validateAnswer();
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        List<SurveyAnswer> answers = new ArrayList<>();
        int child = 0;
        // Example: fields [name, confirmation, email] read children 0 and 1 and give two answers
        // in field order, each carrying the field type, the typed text and the field id; the
        // confirmation state is not part of the answers.
        for (int i = 0; i < formPoint.getAllFields().size(); i++) {
            SurveyFormField field = formPoint.getAllFields().get(i);
            switch (field.getFieldType()) {
                case "confirmation":
                case "security_info":
                    break;
                default:
                    TalsanoInput inputView = (TalsanoInput) formContainer.getChildAt(child++);
                    // getChildAt returns null for an index past the last child, so such a field is
                    // skipped rather than added.
                    if (inputView != null) {
                        SurveyAnswer answer = new SurveyAnswer();
                        answer.answerType = field.getFieldType();
                        answer.content = inputView.getText();
                        answer.answerId = field.id;
                        answers.add(answer);
                    }
                    break;
            }

        }
        return answers;
    }
}
