/*
 * Holds one option row that carries a free-text comment box and is used by both question adapters.
 * The constructor looks up the views once and themes them, choosing a multi-choice or
 * single-choice check drawable from the multipleChoice flag. bind fills the row for one answer,
 * marks it checked and selected when active, and wires the click listener to the inner card. It
 * shows the comment box only while the option is active. Text typed into the box is written
 * straight back to the answer's comment field, so the comment is kept on the QuestionPointAnswer
 * rather than in the holder.
 */
package com.talsano.surveys.presentation.question.single;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.theming.SelectableTextColorStates;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxMultiDrawable;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxSingleDrawable;
import com.talsano.surveys.presentation.theming.TalsanoInputBackgroundDrawable;

public class QuestionWithCommentHolder extends RecyclerView.ViewHolder {

    private final RadioButton optionButton;
    private final TextView optionText;
    private final EditText input;
    private final View button;
    /**
     * The watcher from the latest bind, kept so the next bind can detach it before the reused
     * EditText shows another answer.
     */
    private TextWatcher textWatcher;

    public QuestionWithCommentHolder(View itemView, ThemeColorScheme colorScheme, boolean multipleChoice) {
        super(itemView);
        optionButton = ((RadioButton) itemView.findViewById(R.id.talsano_option_button));
        optionText = ((TextView) itemView.findViewById(R.id.talsano_option_text));
        // Clicks are attached to this inner card, not to itemView; the constructor later casts the
        // same view to CardView to color it.
        button = itemView.findViewById(R.id.talsano_item_view);
        input = ((EditText) itemView.findViewById(R.id.talsano_comment_input));

        if (multipleChoice) {
            optionButton.setButtonDrawable(new TalsanoCheckboxMultiDrawable(itemView.getContext(), colorScheme));
        } else {
            optionButton.setButtonDrawable(new TalsanoCheckboxSingleDrawable(itemView.getContext(), colorScheme));
        }

        optionText.setTextColor(new SelectableTextColorStates(colorScheme));
        input.setBackground(new TalsanoInputBackgroundDrawable(itemView.getContext(), colorScheme));
        input.setTextColor(colorScheme.textSecondary);

        CardView cardViewItem = itemView.findViewById(R.id.talsano_item_view);
        cardViewItem.setCardBackgroundColor(colorScheme.backgroundSecondary);

        // The row's root view must itself be a CardView, or this cast throws.
        CardView cardView = (CardView)itemView;
        cardView.setCardBackgroundColor(colorScheme.backgroundSecondary);
    }

    public void bind(
        final QuestionPointAnswer questionPointAnswer,
        boolean active,
        View.OnClickListener clickListener
    ) {
        optionText.setText(questionPointAnswer.possibleAnswer);
        optionText.setSelected(active);
        optionButton.setChecked(active);
        button.setOnClickListener(clickListener);

        // The old watcher is detached before setText. Otherwise, loading the new answer's comment
        // would fire it and overwrite the previously bound answer's comment with this text. On the
        // first bind textWatcher is still null.
        input.removeTextChangedListener(textWatcher);
        input.setText(questionPointAnswer.comment);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the answer object keeps the comment across rebinds and
                // recycling of this holder.
                questionPointAnswer.comment = s.toString();
            }
        };
        input.addTextChangedListener(textWatcher);
        // The stored comment is loaded even while the box is hidden, so earlier text reappears
        // when the option becomes active again.
        input.setVisibility((active) ? View.VISIBLE : View.GONE);
    }
}
