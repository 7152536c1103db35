package site.norvalix.senti.ui

/** A time range from [from] to [to] with a display label. */
data class Period(val from: Long, val to: Long, val label: String)
