package com.talsano.surveys.presentation.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsano.surveys.entities.survey.theme.ColorScheme;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.base.listeners.ContentListener;
import com.talsano.surveys.presentation.base.listeners.ErrorDisplayer;
import com.talsano.surveys.presentation.base.listeners.SubmitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of a survey point that holds the question's answer. Its displayer sets the colour
 * scheme and the listeners before it is added.
 */
public abstract class ContentFragment<T extends ColorScheme> extends Fragment {
    protected SubmitListener submitListener;
    protected ErrorDisplayer errorDisplayer;
    protected ContentListener contentListener;
    private T colorScheme;

    void setColorScheme(T colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        applyColorScheme(colorScheme);
        bindData(savedInstanceState);
    }

    protected abstract void applyColorScheme(T colorScheme);

    protected void findViews(View view) {
    }

    protected void bindData(Bundle savedInstanceState) {
    }

    /**
     * The answers held here; none by default.
     */
    public List<SurveyAnswer> getAnswer() {
        return new ArrayList<>();
    }

    /**
     * Whether the answer may be submitted; a refusal is shown through errorDisplayer.
     */
    public boolean validateAnswer() {
        return true;
    }
}
