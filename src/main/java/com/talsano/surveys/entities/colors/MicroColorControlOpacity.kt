package com.talsano.surveys.entities.colors

/**
 * Opacities (0..1) that the Micro theme lays over its scheme colours.
 */
enum class MicroColorControlOpacity(val opacityValue: Float) {
    /**
     * Fractions of full opacity: 0.1f is ten percent, 1f fully opaque.
     */
    SurveyBackgroundDim(0.5f),
    Divider(0.2f),
    AnswerBackground(0.1f),
    DatePickerOverlay(0.1f),
    ShapeNotSelected(0.2f),
    ButtonTextDisabled(0.5f)
}
