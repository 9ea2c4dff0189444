package com.talsano.surveys.entities.models

/**
 * The NPS scores in ascending order.
 */
enum class TalsanoNpsAnswerOption(val value: Int) {
    /**
     * Each value equals its ordinal, e.g. Seven has value 7 and ordinal 7.
     */
    Zero(0),
    One(1),
    Two(2),
    Three(3),
    Four(4),
    Five(5),
    Six(6),
    Seven(7),
    Eight(8),
    Nine(9),
    Ten(10)
}
