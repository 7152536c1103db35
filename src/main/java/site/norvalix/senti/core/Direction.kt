package site.norvalix.senti.core

/** Which way money moves, from the user's point of view. */
enum class Direction { IN, OUT, NONE }
