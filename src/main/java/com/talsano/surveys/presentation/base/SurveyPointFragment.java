/*
 * Holds the displayer and colour scheme given to setUp, and once the view exists passes them, the
 * display engine and the displayer's configuration to the subclass's own onViewCreated. setUp has
 * to run before the view is created, because the view callback reads pointDisplayer without
 * checking it.
 */
package com.talsano.surveys.presentation.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsano.surveys.entities.survey.theme.ColorScheme;

/**
 * The frame of one survey point: title, introduction and close button, with the point's content
 * and submit fragments attached into it by its displayer.
 */
public abstract class SurveyPointFragment<T extends ColorScheme> extends Fragment {
    protected SurveyPointDisplayer<?> pointDisplayer;
    private T colorScheme;

    void setUp(SurveyPointDisplayer<?> pointDisplayer, T colorScheme) {
        this.pointDisplayer = pointDisplayer;
        this.colorScheme = colorScheme;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If setUp has not run, pointDisplayer is null and this line throws a
        // NullPointerException.
        onViewCreated(view, pointDisplayer.displayEngine, pointDisplayer.getDisplayConfiguration(), colorScheme);
    }

    public abstract void onViewCreated(View view, DisplayEngine displayEngine, DisplayConfiguration displayConfiguration, T colorScheme);

    public abstract void applyColorScheme(T colorScheme);

    /**
     * This colours the status bar of the host activity's window; requireActivity throws if the
     * fragment is not attached.
     */
    protected void drawStatusBarColor(int color) {
        requireActivity().getWindow().setStatusBarColor(color);
    }

    /**
     * Null and empty text both hide the view as GONE, so it takes no space. Any other text is
     * shown, including text made only of spaces.
     */
    protected void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
