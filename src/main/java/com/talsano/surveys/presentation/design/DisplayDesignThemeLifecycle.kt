/*
 * Declares how a chosen theme name is set and then cleared again.
 */
package com.talsano.surveys.presentation.design

interface DisplayDesignThemeLifecycle {
    fun setTheme(themeType: String)

    fun clearTheme()
}
