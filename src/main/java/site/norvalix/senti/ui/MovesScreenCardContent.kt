/*
 * Fills a card for a transaction that still has no matching counterpart. The first row shows the
 * amount, the direction and the source label beside the day. A note explains the 72-hour wait, and
 * a bar shows how much of that wait has passed. Only the direction "OUT" counts as outgoing, and
 * any other value reads as incoming.
 */
package site.norvalix.senti.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.Reconciler
import site.norvalix.senti.data.Txn

internal class MovesScreenCardContent(
    private val txn: Txn,
    private val vm: AppViewModel
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // weight(1f) gives this text all the width the date does not use, so a long label
            // wraps instead of pushing the date out.
            Text(
                text = "KES " + Money.format(txn.amount) + " " + (if (txn.direction == "OUT") "out of" else "into") + " " + vm.label(
                    txn.source
                ),
                modifier = Modifier.weight(1f),
                style = T.row
            )
            Text(localTime(txn.time).format(dayFmt), style = T.small)
        }
        // The wording follows the direction: an outgoing move waits for a deposit, and an incoming
        // one waits for a withdrawal.
        Text(
            "No matching " + (if (txn.direction == "OUT") "deposit" else "withdrawal") + " yet. Banks can be slow, so Senti waits up to 72 h before asking you.",
            Modifier.padding(vertical = 6.dp),
            style = T.small
        )
        // Share of the 72-hour wait that has already passed
        Bar(
            progress = (System.currentTimeMillis() - txn.time) / Reconciler.ORPHAN_AFTER_MS.toFloat(),
            color = C.move
        )
    }
}
