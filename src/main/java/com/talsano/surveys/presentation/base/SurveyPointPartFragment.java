package com.talsano.surveys.presentation.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsano.surveys.entities.survey.theme.ColorScheme;
import com.talsano.surveys.presentation.base.listeners.SubmitListener;

/**
 * A part of a survey point: its displayer sets the colour scheme and the submit listener before
 * it is added; once its view exists, it finds its views, colours them and binds its data.
 */
public abstract class SurveyPointPartFragment<T extends ColorScheme> extends Fragment {
    protected SubmitListener submitListener;
    private T colorScheme;

    /**
     * Must be called before the view exists; otherwise applyColorScheme gets null.
     */
    void setColorScheme(T colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found first because colouring and binding use them; data is bound last, over
        // the coloured views.
        findViews(view);
        applyColorScheme(colorScheme);
        bindData(savedInstanceState);
    }

    protected abstract void applyColorScheme(T colorScheme);

    /**
     * Empty by default for parts with no views to find.
     */
    protected void findViews(View view) {
    }

    protected void bindData(Bundle savedInstanceState) {
    }
}
