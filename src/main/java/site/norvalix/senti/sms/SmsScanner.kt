package site.norvalix.senti.sms

import android.content.Context
import android.provider.Telephony
import kotlin.math.max
import site.norvalix.senti.SentiApp
import site.norvalix.senti.core.Sms
import site.norvalix.senti.data.Origin
import site.norvalix.senti.engine.Settings
import site.norvalix.senti.work.Notifier

object SmsScanner {
    /** Reads inbox SMS from the given senders (and their spelling variants) newer than [since]. */
    fun read(context: Context, senders: List<String>, since: Long, limitPerSender: Int = 500): List<Sms> {
        if (!context.hasSmsAccess() || senders.isEmpty()) return emptyList()
        val out = mutableListOf<Sms>()
        // Match each sender as written, upper-cased, and without spaces, dashes or underscores
        val variants = senders.flatMap { s ->
            listOf(s, s.uppercase(), s.replace(" ", ""), s.replace("-", ""), s.replace("_", ""))
        }.distinct()
        val placeholders = variants.joinToString(",") { "?" }
        val selection = "address IN ($placeholders) AND date > ?"
        // since must come last because it binds the final "?" after the address placeholders.
        val args = (variants + since.toString()).toTypedArray()
        // The LIMIT caps all senders together at senders.size × limitPerSender, newest first, so
        // one busy sender can fill it.
        context.contentResolver.query(
            Telephony.Sms.Inbox.CONTENT_URI,
            arrayOf(Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE),
            selection, args, "${Telephony.Sms.DATE} DESC LIMIT ${senders.size * limitPerSender}"
        )?.use { c ->
            while (c.moveToNext()) out.add(Sms(c.getString(0) ?: "", c.getString(1) ?: "", c.getLong(2)))
        }
        return out
    }

    /** Latest [n] messages from the given senders. */
    fun latest(context: Context, senders: List<String>, n: Int = 15): List<Sms> =
        read(context, senders, since = 0, limitPerSender = n).take(n)

    /** Reads SMS of the chosen sources since the last scan (looking back up to 6h, never before day0),
     *  records the scan time and ingests them. Returns the number of added entries. */
    suspend fun catchUp(context: Context): Int {
        val c = (context.applicationContext as SentiApp).container()
        val s = c.settings
        if (!s.bool(Settings.K.ONBOARDED, false) || !context.hasSmsAccess()) return 0
        val base = s.day0()
        // The first scan starts from day0.
        val last = s.long(Settings.K.LAST_SCAN) ?: base
        // Look back six hours before the last scan but never before day0, e.g. last scan at 10:00
        // gives since 04:00.
        val since = max(base, last - 6 * 60 * 60 * 1000L)
        val senders = c.engine.chosenSources().flatMap { it.senders }
        val msgs = read(context, senders, since = since)
        val now = System.currentTimeMillis()
        // The scan time is stored even when nothing was read.
        s.put(Settings.K.LAST_SCAN, now.toString())
        if (msgs.isEmpty()) return 0
        val added = c.engine.ingest(msgs, Origin.SMS).added
        // Newly captured messages post the "caught" notification.
        Notifier.caught(context, added, c.engine)
        return added.size
    }
}
