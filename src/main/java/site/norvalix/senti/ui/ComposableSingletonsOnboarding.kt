/*
 * Keeps the onboarding screens' fixed slot contents as top-level composable lambdas, so each
 * screen passes the same instance into label, placeholder, prefix, icon and button slots instead
 * of building a new lambda on every recomposition. The receiver type sets where each value fits:
 * plain lambdas for field and title slots, RowScope ones for button content and a ColumnScope one
 * for a note. No state is shared; each only emits one Text or Icon.
 */
package site.norvalix.senti.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared slot contents (icons, labels, button texts) used by the onboarding screens.

internal val yourNameLabel: @Composable () -> Unit = {
    Text("Your name")
}

internal val addSenderTitle: @Composable () -> Unit = {
    Text("Add a sender")
}

internal val senderNamePlaceholder: @Composable () -> Unit = {
    Text("Name, e.g. Stima Sacco")
}

internal val senderIdPlaceholder: @Composable () -> Unit = {
    Text("Sender ID, e.g. STIMA-SACCO")
}

/**
 * The RowScope receiver matches the content slot of Material3 buttons, so this can be passed to a
 * confirm button directly.
 */
internal val addSenderConfirmText: @Composable RowScope.() -> Unit = {
    Text("Add")
}

internal val addSenderCancelText: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

/**
 * The trailing space keeps the currency code apart from the digits typed after it.
 */
internal val kesPrefix: @Composable () -> Unit = {
    Text("KES ")
}

internal val loanDueDateHint: @Composable () -> Unit = {
    Text("Due date if known (dd/mm/yy)")
}

/**
 * The contentDescription gives screen readers a label, since the close icon carries no text of its
 * own.
 */
internal val removeLoanIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "Remove", tint = C.muted)
}

/**
 * The ColumnScope receiver means this fits only a slot that expects column content.
 */
internal val skipLoanNote: @Composable ColumnScope.() -> Unit = {
    Text(
        "Not sure? Skip it. When the next repayment message arrives, Senti will ask you about it.",
        style = T.small
    )
}

internal val addLoanTitle: @Composable () -> Unit = {
    Text("Add a loan")
}

internal val lenderLabel: @Composable () -> Unit = {
    Text("Who: a chama, a person, a bank")
}

internal val amountOwedLabel: @Composable () -> Unit = {
    Text("Amount owed (KES)")
}

/**
 * The dd/mm/yy format is only shown to the user here; nothing in these lambdas checks the typed
 * date.
 */
internal val optionalDueDateLabel: @Composable () -> Unit = {
    Text("Due date (dd/mm/yy, optional)")
}

internal val addLoanConfirmText: @Composable RowScope.() -> Unit = {
    Text("Add")
}

internal val addLoanCancelText: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

internal val removeScheduleIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "Remove", tint = C.muted)
}

internal val fromDayLabel: @Composable () -> Unit = {
    Text("From day")
}

internal val toDayLabel: @Composable () -> Unit = {
    Text("To day")
}

internal val usualAmountLabel: @Composable () -> Unit = {
    Text("Usual amount (optional)")
}

internal val addScheduleConfirmText: @Composable RowScope.() -> Unit = {
    Text("Add")
}

internal val addScheduleCancelText: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}
