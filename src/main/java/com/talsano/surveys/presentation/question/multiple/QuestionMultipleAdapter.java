/*
 * Lists the answer options of a multiple-choice question and tracks which ones the user has
 * toggled on. Each option uses one of two row layouts, depending on whether it allows a comment,
 * and its holder is built in checkbox style (multipleChoice true). Binding creates one debounced
 * click listener per row. A click toggles the option in selectedItems and rebinds only that row,
 * so its checked state updates; for comment rows, the comment box's appearance is animated through
 * a delayed transition. Callers read the picks through getSelectedItems, which returns the
 * adapter's own list, in the order the options were toggled on.
 */
package com.talsano.surveys.presentation.question.multiple;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.question.single.QuestionViewHolder;
import com.talsano.surveys.presentation.question.single.QuestionWithCommentHolder;
import com.talsano.surveys.utils.TalsanoViewUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionMultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Distinct codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder to pick the layout and the holder cast.
     */
    private static final int WITHOUT_COMMENT_VIEW_TYPE = 101;
    private static final int WITH_COMMENT_VIEW_TYPE = 102;

    private ThemeColorScheme colorScheme;
    private List<QuestionPointAnswer> items;
    /**
     * Updated with contains, add and remove, so it depends on QuestionPointAnswer equality.
     * Options stay in the order they were toggled on, and removing one leaves the rest in order.
     */
    private List<QuestionPointAnswer> selectedItems;

    QuestionMultipleAdapter(List<QuestionPointAnswer> items, ThemeColorScheme colorScheme) {
        this.items = items;
        this.colorScheme = colorScheme;
        this.selectedItems = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == WITHOUT_COMMENT_VIEW_TYPE) {
            return new QuestionViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false),
                    colorScheme,
                    true);
        } else {
            return new QuestionWithCommentHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_comment, parent, false),
                    colorScheme,
                    true);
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
                // The transition starts before the selection changes, so the comment box showing
                // or hiding on the following rebind is animated.
                if (questionPointAnswer.addingCommentAvailable) {
                    TransitionManager.beginDelayedTransition(
                        TalsanoViewUtils.getHolderAnimationRoot(holder),
                        TalsanoViewUtils.DEFAULT_QUESTION_COMMENT_TRANSITION
                    );
                }

                onItemClicked(questionPointAnswer);
            }
        };
        // The view type is derived from the same item that chose the holder in onCreateViewHolder,
        // so the cast matches the holder's class.
        if (getItemViewType(position) == WITHOUT_COMMENT_VIEW_TYPE) {
            ((QuestionViewHolder) holder).bind(
                    questionPointAnswer,
                    selectedItems.contains(questionPointAnswer),
                    clickListener
            );
        } else {
            ((QuestionWithCommentHolder) holder).bind(
                    questionPointAnswer,
                    selectedItems.contains(questionPointAnswer),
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

    public List<QuestionPointAnswer> getSelectedItems() {
        return selectedItems;
    }

    private void onItemClicked(QuestionPointAnswer item) {
        // Toggle: a second click on a selected option removes it from the selection.
        if (selectedItems.contains(item))
            selectedItems.remove(item);
        else
            selectedItems.add(item);

        // Rebinds only the clicked row, so its checked state and comment visibility follow the new
        // selection.
        notifyItemChanged(items.indexOf(item));
    }
}
