/*
 * Substitutes recall tags in text with stored visitor traits or answers. Each RecallingTag's regex
 * is applied in entries order, so later tags see the text after earlier replacements.
 */
package com.talsano.surveys

internal class TextRecallingManager(private val persistenceManager: PersistenceManager) {

    fun replaceTags(text: String?): String? {
        if (text.isNullOrBlank()) return text

        return RecallingTag.entries.fold(text) { result, tag ->
            tag.regex.replace(result) { match -> replaceTag(match, tag) }
        }
    }

    private fun replaceTag(match: MatchResult, recallingTag: RecallingTag): String {
        val fallback = match.groups[FALLBACK_GROUP]?.value ?: ""
        // With no attribute group, the tag becomes its fallback, or an empty string if the
        // fallback is also absent.
        val attribute = match.groups[ATTRIBUTE_GROUP]?.value ?: return fallback

        val value = when (recallingTag) {
            RecallingTag.VISITOR -> persistenceManager.findUserTrait(attribute)?.value?.takeIf { it.isNotBlank() }
            // A non-numeric attribute makes toLong throw, and runCatching turns that into null so
            // the fallback is used.
            RecallingTag.ANSWER -> runCatching {
                persistenceManager.findAnswer(attribute.toLong())
            }.getOrDefault(null)?.responses?.mapNotNull {
                it.answer
            }?.joinToString(ANSWER_SEPARATOR)?.takeIf { it.isNotBlank() }
        }
        return value ?: fallback
    }

    private companion object {
        const val ATTRIBUTE_GROUP: Int = 1
        const val FALLBACK_GROUP: Int = 2
        const val ANSWER_SEPARATOR: String = ", "
    }
}
