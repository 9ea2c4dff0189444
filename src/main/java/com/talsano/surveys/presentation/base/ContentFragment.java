package com.talsano.surveys.presentation.base;

import com.talsano.surveys.entities.survey.theme.ColorScheme;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.base.listeners.ContentListener;
import com.talsano.surveys.presentation.base.listeners.ErrorDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of a survey point that holds the question's answer. Its displayer also sets the error
 * displayer and the content listener before it is added.
 */
public abstract class ContentFragment<T extends ColorScheme> extends SurveyPointPartFragment<T> {
    protected ErrorDisplayer errorDisplayer;
    protected ContentListener contentListener;

    /**
     * The answers held here; none by default.
     */
    public List<SurveyAnswer> getAnswer() {
        // A new list on every call, so a caller may change it. Subclasses holding an answer
        // override this.
        return new ArrayList<>();
    }

    /**
     * Whether the answer may be submitted; a refusal is shown through errorDisplayer.
     */
    public boolean validateAnswer() {
        // The default accepts and shows nothing through errorDisplayer.
        return true;
    }
}
