/*
 * Micro-theme NPS submit fragment with no styling of its own, since applying a colour scheme does
 * nothing.
 */
package com.talsano.surveys.presentation.nps.micro

import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.nps.NpsSubmitFragment

class MicroEmptyNpsSubmitFragment : NpsSubmitFragment<MicroColorScheme>() {

    override fun applyColorScheme(colorScheme: MicroColorScheme) = Unit
}
