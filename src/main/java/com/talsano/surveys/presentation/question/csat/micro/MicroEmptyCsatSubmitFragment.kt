/*
 * CSAT submit fragment for the micro design; its applyColorScheme ignores the scheme, so nothing
 * is themed.
 */
package com.talsano.surveys.presentation.question.csat.micro

import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.question.csat.CsatSubmitFragment

class MicroEmptyCsatSubmitFragment : CsatSubmitFragment<MicroColorScheme>() {
    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        // Do Nothing
    }
}
