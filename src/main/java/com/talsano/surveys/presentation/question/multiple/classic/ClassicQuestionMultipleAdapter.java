/*
 * Feeds the options of a multiple-choice question to a RecyclerView. Options that allow a comment
 * get a row with a comment field, and the others get a plain row. selectedItems holds the chosen
 * options in the order they were picked; each click toggles one option in or out and rebinds only
 * that row. Both holder types are built in multi-select mode, and the owning fragment reads the
 * selection through getSelectedItems.
 */
package com.talsano.surveys.presentation.question.multiple.classic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.question.single.classic.ClassicQuestionViewHolder;
import com.talsano.surveys.presentation.question.single.classic.ClassicQuestionWithCommentHolder;
import com.talsano.surveys.utils.TalsanoViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassicQuestionMultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getItemViewType picks one from addingCommentAvailable and
     * onCreateViewHolder inflates the matching layout.
     */
    private static final int WITHOUT_COMMENT_VIEW_TYPE = 101;
    private static final int WITH_COMMENT_VIEW_TYPE = 102;

    private List<QuestionPointAnswer> items;
    private ClassicColorScheme colorScheme;
    /**
     * Membership is tested with contains, so an option counts as selected when it equals an entry
     * here.
     */
    private List<QuestionPointAnswer> selectedItems;

    ClassicQuestionMultipleAdapter(List<QuestionPointAnswer> items, ClassicColorScheme colorScheme) {
        this.items = items;
        this.colorScheme = colorScheme;
        this.selectedItems = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == WITHOUT_COMMENT_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
            return new ClassicQuestionViewHolder(view, colorScheme, true);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_comment, parent, false);
            return new ClassicQuestionWithCommentHolder(view, colorScheme, true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        QuestionPointAnswer questionPointAnswer = items.get(pos);
        // A new listener is made on every bind so it captures this position's option and holder.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (questionPointAnswer.addingCommentAvailable) {
                    // Started before the selection changes, so the comment field appearing or
                    // disappearing on the rebind is animated within the holder's root.
                    TransitionManager.beginDelayedTransition(
                            TalsanoViewUtils.getHolderAnimationRoot(holder),
                            TalsanoViewUtils.DEFAULT_QUESTION_COMMENT_TRANSITION
                    );
                }
                onItemClicked(questionPointAnswer);
            }
        };
        // The cast matches what onCreateViewHolder built, since both use the same getItemViewType
        // rule.
        if (getItemViewType(pos) == WITHOUT_COMMENT_VIEW_TYPE) {
            ((ClassicQuestionViewHolder) holder).bind(questionPointAnswer, selectedItems.contains(questionPointAnswer), listener);
        } else {
            ((ClassicQuestionWithCommentHolder) holder).bind(questionPointAnswer, selectedItems.contains(questionPointAnswer), listener);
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
        // Returns the live list rather than a copy, so it reflects later clicks.
        return selectedItems;
    }

    private void onItemClicked(QuestionPointAnswer answer) {
        // A second click on a selected option removes it; for example clicking A, B, then A leaves
        // only B.
        if (selectedItems.contains(answer)) {
            selectedItems.remove(answer);
        } else {
            selectedItems.add(answer);
        }
        // Only the clicked row is rebound, which redraws its check state and comment visibility.
        notifyItemChanged(items.indexOf(answer));
    }
}
