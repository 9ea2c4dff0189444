/*
 * Lists the answer options of a single-choice question and keeps at most one of them selected.
 * Like the multiple-choice adapter, it has two row types split by addingCommentAvailable, but it
 * builds holders in radio style (multipleChoice false) and stores a single selectedItem instead of
 * a list. A click first notifies the optional QuestionAdapterListener and starts a comment
 * transition for comment-capable options. It then moves the selection and rebinds both the new row
 * and the previous row. getSelectedItem returns null until the first click.
 */
package com.talsano.surveys.presentation.question.single;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.utils.TalsanoViewUtils;

import java.util.List;

public class QuestionSingleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int WITHOUT_COMMENT_VIEW_TYPE = 101;
    private static final int WITH_COMMENT_VIEW_TYPE = 102;

    private ThemeColorScheme colorScheme;
    private List<QuestionPointAnswer> items;
    /**
     * Null until an option is clicked; onBindViewHolder compares each row's item to it with equals
     * to decide the checked state.
     */
    private QuestionPointAnswer selectedItem;
    /**
     * Optional; while it is null, a click only updates the selection.
     */
    private QuestionAdapterListener adapterListener = null;

    QuestionSingleAdapter(List<QuestionPointAnswer> items, ThemeColorScheme colorScheme) {
        this.items = items;
        this.colorScheme = colorScheme;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == WITHOUT_COMMENT_VIEW_TYPE) {
            return new QuestionViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false),
                    colorScheme,
                    false);
        } else {
            return new QuestionWithCommentHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_comment, parent, false),
                    colorScheme,
                    false);
        }
    }

    @Override
    public void onBindViewHolder(
        final RecyclerView.ViewHolder holder,
        int position
    ) {
        final QuestionPointAnswer questionPointAnswer = items.get(position);

        DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener is called before the selection moves, so getSelectedItem still
                // returns the previous choice inside onAnswerSelected.
                if (adapterListener != null) {
                    adapterListener.onAnswerSelected();
                }

                if (questionPointAnswer.addingCommentAvailable) {
                    TransitionManager.beginDelayedTransition(
                        TalsanoViewUtils.getHolderAnimationRoot(holder),
                        TalsanoViewUtils.DEFAULT_QUESTION_COMMENT_TRANSITION
                    );
                }

                onItemClicked(questionPointAnswer);
            }
        };

        // The view type is derived from the same item that chose the holder, so the cast matches
        // the holder's class.
        if (getItemViewType(position) == WITHOUT_COMMENT_VIEW_TYPE) {
            ((QuestionViewHolder) holder).bind(
                questionPointAnswer,
                questionPointAnswer.equals(selectedItem),
                clickListener
            );
        } else {
            ((QuestionWithCommentHolder) holder).bind(
                questionPointAnswer,
                questionPointAnswer.equals(selectedItem),
                clickListener
            );
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).addingCommentAvailable) {
            return WITH_COMMENT_VIEW_TYPE;
        } else {
            return WITHOUT_COMMENT_VIEW_TYPE;
        }
    }

    private void onItemClicked(QuestionPointAnswer selectedItem) {
        // The old choice is kept so its row can be redrawn unchecked after the new choice is
        // stored.
        final QuestionPointAnswer previous = this.selectedItem;
        this.selectedItem = selectedItem;
        notifyItemChanged(items.indexOf(selectedItem));
        // The new row is refreshed to show as checked, and the old one to clear. On the first
        // click previous is null and indexOf finds no row for it; clicking the already selected
        // option refreshes the same row twice.
        notifyItemChanged(items.indexOf(previous));
    }

    public QuestionPointAnswer getSelectedItem() {
        return selectedItem;
    }

    /**
     * Set this before any click to receive onAnswerSelected; passing null turns the notification
     * off again.
     */
    public void setQuestionAdapterListener(QuestionAdapterListener questionAdapterListener) {
        this.adapterListener = questionAdapterListener;
    }
}
