/*
 * Classic-theme NPS content fragment with no styling of its own, since applying a colour scheme
 * does nothing here.
 */
package com.talsano.surveys.presentation.nps.classic

import com.talsano.surveys.entities.survey.theme.ClassicColorScheme
import com.talsano.surveys.presentation.nps.NpsContentFragment

class ClassicEmptyNpsContentFragment : NpsContentFragment<ClassicColorScheme>() {

    override fun applyColorScheme(colorScheme: ClassicColorScheme) = Unit
}
