package site.norvalix.senti.ui

import android.content.Context
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Locale
import site.norvalix.senti.core.NAIROBI
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.ParseResult
import site.norvalix.senti.core.Parser
import site.norvalix.senti.core.Sms
import site.norvalix.senti.core.TemplateLibrary
import site.norvalix.senti.sms.SmsScanner

/**
 * Prefills each source's balance from the first of its latest 25 on-device messages that
 * parses with a balance, and a known partner account's balance when that message reports one.
 * Balances that are already set are left alone.
 */
internal fun loadBalances(s: Onb, ctx: Context) {
    val defs = s.sourceDefs()
    val parser = Parser(TemplateLibrary.builtIn(), { defs })
    val hhmm = DateTimeFormatter.ofPattern("h:mm a", Locale.UK)
    fun from(id: String, sms: Sms, amount: Long, source: String) {
        // A balance already present, whether set earlier or filled as a partner from an earlier
        // source, is never overwritten, so the order of defs decides which message wins.
        if (s.balances[id] == null) {
            s.balances[id] = Money.format(amount, true)
            // The time is shown in Nairobi time whatever the device zone, in a fixed locale.
            s.balanceFrom[id] = "From your ${Instant.ofEpochMilli(sms.receivedAt).atZone(NAIROBI).format(hhmm)} $source message"
        }
    }
    for (def in defs) {
        for (sms in SmsScanner.latest(ctx, def.senders, 25)) {
            // Messages that fail to parse or carry no balance are skipped, so older ones are tried
            // next.
            val p = (parser.parse(sms) as? ParseResult.Ok)?.parsed ?: continue
            val b = p.balanceAfter ?: continue
            from(def.id, sms, b, def.short)
            val paired = p.partner
            val partnerBalance = p.partnerBalanceAfter
            if (paired != null && partnerBalance != null && s.balances[paired] == null) {
                // The partner balance is used only when the partner id is one of the defs.
                defs.forEach { d -> if (d.id == paired) from(paired, sms, partnerBalance, "M-Pesa") }
            }
            // Only the newest message with a balance counts for each source.
            break
        }
    }
}
