package site.norvalix.senti.core

/** Where a classification came from. */
enum class DecidedBy { RULES, LEARNED, AI, USER }
