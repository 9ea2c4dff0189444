package com.talsano.surveys

internal class TextRecallingManager(private val persistenceManager: PersistenceManager) {

    public fun replaceTags(text: String?): String? {
        if (text.isNullOrBlank()) return text

        // Each tag's regex runs over the output of the previous tag, in entry order.
        return RecallingTag.entries.fold(text) { result, tag ->
            tag.regex.replace(result) { matchResult -> replaceTag(matchResult, tag) }
        }
    }

    private fun replaceTag(result: MatchResult, recallingTag: RecallingTag): String {
        val matchResult = result.groups[FALLBACK_GROUP]?.value ?: ""
        // Without an attribute group the fallback text is used, or an empty string when there is
        // no fallback.
        val tagValue = result.groups[ATTRIBUTE_GROUP]?.value ?: return matchResult

        val value = when (recallingTag) {
            RecallingTag.VISITOR -> persistenceManager.findUserTrait(tagValue)?.value?.takeIf { it.isNotBlank() }
            // An attribute that is not a valid Long, or a lookup that throws, yields null and
            // falls back.
            RecallingTag.ANSWER -> runCatching {
                persistenceManager.findAnswer(tagValue.toLong())
            }.getOrDefault(null)?.responses?.mapNotNull {
                it.answer
            }?.joinToString(ANSWER_SEPARATOR)?.takeIf { it.isNotBlank() }
        }
        // Blank values also fall back, because both branches filter them to null.
        return value ?: matchResult
    }

    private companion object {
        @Deprecated("")
        public const val ATTRIBUTE_GROUP: Int = 1
        @Deprecated("")
        public const val FALLBACK_GROUP: Int = 2
        @Deprecated("")
        public const val ANSWER_SEPARATOR: String = ", "
    }
}
