/*
 * Holds the app's fixed Compose colours in one shared object, so code reads values such as C.ink
 * instead of repeating literals.
 */
package site.norvalix.senti.ui

import androidx.compose.ui.graphics.Color

object C {
    val indigo = Color(0xFF25224F); val marigold = Color(0xFFF2A52B)
    val paper = Color(0xFFF7F5F0); val ink = Color(0xFF16181F)
    val muted = Color(0xFF6B6D78); val line = Color(0xFFE7E3DA)
    val card = Color.White; val income = Color(0xFF1E9466); val alert = Color(0xFFCF513C)
    val move = Color(0xFF3570C2); val loan = Color(0xFF8550BE)
    /**
     * Background tints pair by name with the accents above, such as incomeBg with income; cashBg
     * and goldBg have no matching accent here.
     */
    val incomeBg = Color(0xFFE3F4EC); val alertBg = Color(0xFFFBE7E3); val moveBg = Color(0xFFE5EEFA)
    val loanBg = Color(0xFFF0E7FA); val feeBg = Color(0xFFFDF0DA); val fee = Color(0xFFB07612)
    val cashBg = Color(0xFFEDEBE6); val goldBg = Color(0xFFFFF6E5)
}
