package com.talsano.surveys.presentation.design

/**
 * Builds the fragments of the theme that is set.
 */
interface DisplayDesignEngine : DisplayDesignFactory, DisplayDesignThemeLifecycle
