/*
 * Gives the micro theme an empty CTA content area whose color scheme applies nothing.
 */
package com.talsano.surveys.presentation.cta

import com.talsano.surveys.entities.survey.theme.MicroColorScheme

// Micro CTA empty content
internal class MicroEmptyCtaContentFragment : CtaContentFragment<MicroColorScheme>() {
    override fun applyColorScheme(colorScheme: MicroColorScheme) {}
}
