/*
 * Shows a single themed submit button for the classic theme, with its label passed in through the
 * fragment arguments. findViews must run before applyColorScheme and bindData, since both use the
 * button it looks up. A click reports submission to submitListener with a null argument.
 */
package com.talsano.surveys.presentation.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.presentation.theming.button.TalsanoButtonDrawableFactory;

public class ClassicDefaultSubmitFragment extends DefaultSubmitFragment<ClassicColorScheme> {
    private static final String EXTRA_SUBMIT_TEXT = "submit";

    private Button submitButton;

    /**
     * The text travels in the arguments bundle rather than a constructor parameter, so it survives
     * the framework recreating the fragment.
     */
    public static ClassicDefaultSubmitFragment newInstance(String submitText) {
        ClassicDefaultSubmitFragment defaultSubmitFragment = new ClassicDefaultSubmitFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_SUBMIT_TEXT, submitText);
        defaultSubmitFragment.setArguments(args);
        return defaultSubmitFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classic_default_submit, container, false);
    }

    @Override
    protected void findViews(View view) {
        submitButton = view.findViewById(R.id.fragment_classic_default_submit_button);
    }

    @Override
    protected void applyColorScheme(ClassicColorScheme colorScheme) {
        submitButton.setTextColor(colorScheme.getTextAccent());
        // The background drawable is built from the same color scheme as the accent text color, so
        // the button's fill and label colors come from one source.
        Drawable buttonDrawable = TalsanoButtonDrawableFactory.createClassicButtonDrawable(requireContext(), colorScheme);
        submitButton.setBackground(buttonDrawable);
    }

    @Override
    protected void bindData(Bundle savedInstanceState) {
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes null because this fragment collects no answer of its own.
                submitListener.onSubmit(null);
            }
        });
        submitButton.setText(getArguments().getString(EXTRA_SUBMIT_TEXT));
    }
}
