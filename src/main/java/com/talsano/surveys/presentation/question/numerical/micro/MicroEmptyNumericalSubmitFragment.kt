/*
 * Supplies the micro design's numerical submit fragment, which leaves the color scheme unapplied.
 */
package com.talsano.surveys.presentation.question.numerical.micro

import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.question.numerical.NumericalSubmitFragment

internal class MicroEmptyNumericalSubmitFragment : NumericalSubmitFragment<MicroColorScheme>() {

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        // No need to apply color scheme
    }
}
