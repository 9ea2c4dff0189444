package com.talsano.surveys.entities.survey.theme;

/**
 * The colours of one theme; the presentation side knows which scheme it draws with.
 */
public interface ColorScheme {
}
