/*
 * Lists the selection types, of which Checkbox is the only one.
 */
package com.talsano.surveys.entities.attributes

enum class MicroTalsanoSelectionType {
    Checkbox
}
