/*
 * Binds one option row without a comment field: a radio button drawn as a check box or a radio
 * mark, plus the option text. The look is fixed once in the constructor from the colour scheme;
 * bind only sets the text, the selected state and the click handler.
 */
package com.talsano.surveys.presentation.question.single.classic;

import android.view.View;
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

public class ClassicQuestionViewHolder extends RecyclerView.ViewHolder {

    private RadioButton optionButton;
    private TextView optionText;

    public ClassicQuestionViewHolder(View itemView, ClassicColorScheme colorScheme, boolean isMultiSelect) {
        super(itemView);
        optionButton = itemView.findViewById(R.id.talsano_option_button);
        // isMultiSelect picks the multi-select drawable; otherwise the single-select one is used.
        optionButton.setButtonDrawable(isMultiSelect ? new TalsanoCheckboxMultiDrawable(itemView.getContext(), colorScheme) : new TalsanoCheckboxSingleDrawable(itemView.getContext(), colorScheme));
        optionText = itemView.findViewById(R.id.talsano_option_text);
        // This colour state list follows the text view's selected flag, which bind sets.
        optionText.setTextColor(new SelectableTextColorStates(colorScheme));
        ((CardView) itemView).setCardBackgroundColor(colorScheme.getBackgroundSecondary());
    }

    public void bind(QuestionPointAnswer questionPointAnswer, boolean isSelected, View.OnClickListener clickListener) {
        optionText.setText(questionPointAnswer.possibleAnswer);

        // The text's selected flag and the button's checked flag both come from isSelected, so the
        // colour and the mark change together.
        optionText.setSelected(isSelected);
        optionButton.setChecked(isSelected);

        // The whole row receives clicks, and the handler is replaced on every bind.
        itemView.setOnClickListener(clickListener);
    }
}
