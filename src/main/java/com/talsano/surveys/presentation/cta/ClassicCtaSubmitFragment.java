/*
 * Shows the single call-to-action button for a CTA survey point under the classic theme.
 * newInstance stores the point and the submit message in the fragment arguments. onCreateView
 * wires the debounced click, onViewCreated sets the button label from both argument values, and
 * applyColorScheme restyles the same button. Every member looks the button up by the same view id,
 * so the layout must contain it. applyColorScheme dereferences getView(), so it only works once
 * the view has been created.
 */
package com.talsano.surveys.presentation.cta;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.theming.button.TalsanoButtonDrawableFactory;

public class ClassicCtaSubmitFragment extends CtaSubmitFragment<ClassicColorScheme> {
    private static final String CTA_POINT = "cta_point";
    private static final String SUBMIT_MESSAGE = "message";

    /**
     * Both values go into the arguments Bundle rather than fields because Android recreates
     * fragments through the no-argument constructor and keeps only the arguments; a null
     * submitMessage is stored as it is.
     */
    public static ClassicCtaSubmitFragment newInstance(SurveyCtaSurveyPoint surveyPoint, String submitMessage) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(CTA_POINT, surveyPoint);
        bundle.putString(SUBMIT_MESSAGE, submitMessage);
        final ClassicCtaSubmitFragment fragment = new ClassicCtaSubmitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_classic_cta_submit, container, false);
        // Clicks arrive through doClick of the debouncing listener. The point is read from the
        // arguments on each click rather than kept in a field.
        rootView.findViewById(R.id.fragment_classic_cta_submit_button).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SurveyCtaSurveyPoint ctaSurveyPoint = getArguments().getParcelable(CTA_POINT);
                // Hands the point to the base class's CTA handling with the flag set to true.
                onCtaButtonClick(ctaSurveyPoint, true);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView button = view.findViewById(R.id.fragment_classic_cta_submit_button);
        SurveyCtaSurveyPoint ctaSurveyPoint = getArguments().getParcelable(CTA_POINT);
        String submitMessage = getArguments().getString(SUBMIT_MESSAGE);
        // The label comes from resolveCtaButtonText in the base class, which receives both the
        // point and the message that were passed to newInstance.
        button.setText(resolveCtaButtonText(ctaSurveyPoint, submitMessage));
    }

    @Override
    protected void applyColorScheme(ClassicColorScheme colorScheme) {
        TextView button = this.getView().findViewById(R.id.fragment_classic_cta_submit_button);
        button.setTextColor(colorScheme.getTextAccent());
        // The factory builds the background from the scheme, and it replaces whatever background
        // the layout declared for the button.
        Drawable buttonDrawable = TalsanoButtonDrawableFactory.createClassicButtonDrawable(requireContext(), colorScheme);
        button.setBackground(buttonDrawable);
    }
}
