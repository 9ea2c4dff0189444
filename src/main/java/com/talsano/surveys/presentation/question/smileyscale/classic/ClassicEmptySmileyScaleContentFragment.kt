/*
 * Supplies a classic-theme smiley scale content fragment that ignores the colour scheme, leaving
 * all other behaviour to SmileyScaleContentFragment.
 */
package com.talsano.surveys.presentation.question.smileyscale.classic

import com.talsano.surveys.entities.survey.theme.ClassicColorScheme
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleContentFragment

class ClassicEmptySmileyScaleContentFragment : SmileyScaleContentFragment<ClassicColorScheme>() {

    override fun applyColorScheme(colorScheme: ClassicColorScheme) {}
}
