package site.norvalix.senti.ui

import androidx.compose.ui.graphics.Color

/**
 * Values are 0xAARRGGBB, so the leading FF keeps every colour fully opaque.
 */
object C {
    val Indigo = Color(0xFF25224F); val Marigold = Color(0xFFF2A52B)
    val Paper = Color(0xFFF7F5F0); val Ink = Color(0xFF16181F)
    val Muted = Color(0xFF6B6D78); val Line = Color(0xFFE7E3DA)
    val Card = Color.White; val Income = Color(0xFF1E9466); val Alert = Color(0xFFCF513C)
    val Move = Color(0xFF3570C2); val Loan = Color(0xFF8550BE)
    /**
     * Pale background tints, paired by name with the accent colours above.
     */
    val IncomeBg = Color(0xFFE3F4EC); val AlertBg = Color(0xFFFBE7E3); val MoveBg = Color(0xFFE5EEFA)
    val LoanBg = Color(0xFFF0E7FA); val FeeBg = Color(0xFFFDF0DA); val Fee = Color(0xFFB07612)
    val CashBg = Color(0xFFEDEBE6); val GoldBg = Color(0xFFFFF6E5)
}
