/*
 * Binds one option row that has a comment field: the check mark, the option text, and an EditText
 * shown only while the option is selected. Typing writes straight into the bound
 * QuestionPointAnswer's comment, which the fragments later send as the answer content. Holders are
 * reused for other options, so bind swaps the text watcher each time and edits reach only the
 * option currently shown.
 */
package com.talsano.surveys.presentation.question.single.classic;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.presentation.theming.SelectableTextColorStates;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxMultiDrawable;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxSingleDrawable;
import com.talsano.surveys.presentation.theming.TalsanoInputBackgroundDrawable;

public class ClassicQuestionWithCommentHolder extends RecyclerView.ViewHolder {

    private final RadioButton optionButton;
    private final TextView optionText;
    private final View itemCard;
    private final EditText input;

    /**
     * The watcher for the currently bound option, kept so the next bind can remove it.
     */
    private TextWatcher textWatcher;

    public ClassicQuestionWithCommentHolder(View itemView, ClassicColorScheme colorScheme, boolean isMultiSelect) {
        super(itemView);
        optionButton = itemView.findViewById(R.id.talsano_option_button);
        optionText = itemView.findViewById(R.id.talsano_option_text);
        itemCard = itemView.findViewById(R.id.talsano_item_view);
        input = itemView.findViewById(R.id.talsano_comment_input);
        optionButton.setButtonDrawable(isMultiSelect ? new TalsanoCheckboxMultiDrawable(itemView.getContext(), colorScheme) : new TalsanoCheckboxSingleDrawable(itemView.getContext(), colorScheme));
        optionText.setTextColor(new SelectableTextColorStates(colorScheme));
        // The input background and text colour come from the scheme.
        input.setBackground(new TalsanoInputBackgroundDrawable(itemView.getContext(), colorScheme));
        input.setTextColor(colorScheme.getTextSecondary());
        ((CardView) itemView.findViewById(R.id.talsano_item_view)).setCardBackgroundColor(colorScheme.getBackgroundSecondary());
        ((CardView) itemView).setCardBackgroundColor(colorScheme.getBackgroundSecondary());
    }

    public void bind(QuestionPointAnswer questionPointAnswer, boolean isSelected, View.OnClickListener clickListener) {
        optionText.setText(questionPointAnswer.possibleAnswer);

        optionText.setSelected(isSelected);
        optionButton.setChecked(isSelected);

        // Clicks are set on the talsano_item_view card rather than on the whole row.
        itemCard.setOnClickListener(clickListener);

        // The old watcher goes first; otherwise setting this option's comment would fire it and
        // overwrite the previously bound option's comment.
        input.removeTextChangedListener(textWatcher);
        input.setText(questionPointAnswer.comment);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit replaces the whole comment of the option captured at bind time.
                questionPointAnswer.comment = s.toString();
            }
        };
        // Added only after setText, so loading the saved comment does not write it back.
        input.addTextChangedListener(textWatcher);

        // Hiding the field leaves the stored comment as it is.
        input.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
}
