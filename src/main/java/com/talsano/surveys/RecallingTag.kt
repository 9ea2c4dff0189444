package com.talsano.surveys

/**
 * Tags that TextRecallingManager replaces in survey texts. Syntax, with an optional fallback after
 * `|` that is used when the value is missing or blank:
 * - `{{visitor.KEY}}`, `{{visitor.KEY|there}}`: the value of the user trait KEY;
 * - `{{answer.POINT_ID}}`, `{{answer.POINT_ID|fallback}}`: the answers given to survey point
 *   POINT_ID, joined with ", ".
 *
 * Group 1 holds the attribute (KEY or POINT_ID), group 2 the fallback; either may be absent.
 */
enum class RecallingTag(val regex: Regex) {
    VISITOR(tagRegex("visitor")),
    ANSWER(tagRegex("answer"));
}

/**
 * `{{ visitor.name | there }}` gives group 1 "name" and group 2 " there ", spaces kept;
 * `{{visitor}}` matches without group 1.
 */
private fun tagRegex(name: String) = Regex("""\{\{\s*$name(?:\.([^|{}\s]+))?\s*(?:\|([^{}]*))?\}\}""")
