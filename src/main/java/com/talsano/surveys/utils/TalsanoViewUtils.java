package com.talsano.surveys.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;

/**
 * Animation helpers for the answer option rows.
 */
public final class TalsanoViewUtils {

    /**
     * Fades the comment field in or out and moves the row's views to their new bounds.
     */
    public static final Transition DEFAULT_QUESTION_COMMENT_TRANSITION = new AutoTransition();

    private TalsanoViewUtils() {
    }

    /**
     * The row whose comment field appears or disappears.
     */
    public static ViewGroup getHolderAnimationRoot(RecyclerView.ViewHolder holder) {
        // The cast throws unless the row's item view is a ViewGroup.
        return (ViewGroup) holder.itemView;
    }

    public static ViewGroup getMicroHolderAnimationRoot(RecyclerView.ViewHolder holder) {
        // Same root as the Classic rows; the cast throws unless the item view is a ViewGroup.
        return (ViewGroup) holder.itemView;
    }
}
