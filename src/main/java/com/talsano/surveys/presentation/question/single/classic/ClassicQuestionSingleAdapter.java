/*
 * Feeds the options of a single-choice question to a RecyclerView, with a plain row or a row with
 * a comment field depending on addingCommentAvailable. selectedItem holds the one chosen option. A
 * click replaces it and rebinds both the new and the old row, so only one shows as checked. An
 * optional QuestionAdapterListener is told of every click before the selection changes, and the
 * fragment reads the choice through getSelectedItem.
 */
package com.talsano.surveys.presentation.question.single.classic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.question.single.QuestionAdapterListener;
import com.talsano.surveys.utils.TalsanoViewUtils;

import java.util.List;

public class ClassicQuestionSingleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int WITHOUT_COMMENT_VIEW_TYPE = 101;
    private static final int WITH_COMMENT_VIEW_TYPE = 102;

    private List<QuestionPointAnswer> items;
    private ClassicColorScheme colorScheme;
    /**
     * Null until the first click; while it is null no row is bound as selected.
     */
    private QuestionPointAnswer selectedItem;
    /**
     * Optional; the click handler skips it when null, and the fragment clears it when its view is
     * destroyed.
     */
    private QuestionAdapterListener adapterListener = null;

    ClassicQuestionSingleAdapter(List<QuestionPointAnswer> items, ClassicColorScheme colorScheme) {
        this.items = items;
        this.colorScheme = colorScheme;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == WITHOUT_COMMENT_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
            // Passing false selects the single-choice button drawable in both holder types.
            return new ClassicQuestionViewHolder(view, colorScheme, false);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_comment, parent, false);
            return new ClassicQuestionWithCommentHolder(view, colorScheme, false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        QuestionPointAnswer questionPointAnswer = items.get(pos);
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Runs before the selection changes and before the transition starts.
                if (adapterListener != null) {
                    adapterListener.onAnswerSelected();
                }
                // Begun before the state change so the comment field shown or hidden by the rebind
                // is animated.
                if (questionPointAnswer.addingCommentAvailable) {
                    TransitionManager.beginDelayedTransition(
                            TalsanoViewUtils.getHolderAnimationRoot(holder),
                            TalsanoViewUtils.DEFAULT_QUESTION_COMMENT_TRANSITION
                    );
                }
                onItemClicked(questionPointAnswer);
            }
        };

        if (getItemViewType(pos) == WITHOUT_COMMENT_VIEW_TYPE) {
            ((ClassicQuestionViewHolder) holder).bind(questionPointAnswer, questionPointAnswer.equals(selectedItem), listener);
        } else {
            ((ClassicQuestionWithCommentHolder) holder).bind(questionPointAnswer, questionPointAnswer.equals(selectedItem), listener);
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

    private void onItemClicked(QuestionPointAnswer answer) {
        // Clicking B at position 2 while A at position 0 is selected rebinds rows 2 and 0,
        // checking B and unchecking A; clicking the already selected option rebinds the same row
        // twice and it stays selected, so a choice cannot be cleared by clicking.
        QuestionPointAnswer previouslySelected = selectedItem;
        this.selectedItem = answer;
        notifyItemChanged(items.indexOf(answer));
        notifyItemChanged(items.indexOf(previouslySelected));
    }

    public QuestionPointAnswer getSelectedItem() {
        return selectedItem;
    }

    /**
     * Sets an implementation of {@link QuestionAdapterListener}
     */
    public void setQuestionAdapterListener(QuestionAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
