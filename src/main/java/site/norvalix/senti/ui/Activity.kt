package site.norvalix.senti.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import site.norvalix.senti.core.Categories
import site.norvalix.senti.core.Direction
import site.norvalix.senti.core.Money
import site.norvalix.senti.core.TxnType
import site.norvalix.senti.data.Origin
import site.norvalix.senti.data.Status
import site.norvalix.senti.data.Txn
import site.norvalix.senti.engine.Answer

/** Every transaction, newest first. The paste button opens "Add messages". */
@Composable
fun ActivityScreen(vm: AppViewModel, nav: (String) -> Unit) {
    val activity by vm.activity.collectAsState()
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Activity", modifier = Modifier.weight(1f).padding(start = 4.dp), style = T.title)
                IconButton(onClick = { nav("paste?shared=0") }, content = addMessagesIcon)
            }
        }
        if (activity.isEmpty()) item(content = emptyListItem)
        items(
            count = activity.size,
            contentType = ActivityScreenItemsContentType(ActivityScreenItemsNoContentType, activity),
        ) { ActivityScreenItem(activity, vm, nav)(this, it) }
    }
}

/** The items Senti isn't sure of, each with its answers. */
@Composable
fun ReviewScreen(vm: AppViewModel, nav: (String) -> Unit) {
    val review by vm.review.collectAsState()
    val open = remember(nav) { { t: Txn -> nav("txn/" + t.id) } }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)) {
        item { Text("Needs your eye", modifier = Modifier.padding(start = 4.dp, bottom = 8.dp), style = T.title) }
        if (review.isEmpty()) item(content = allClearItem)
        items(
            count = review.size,
            key = ReviewScreenKey({ it.id }, review),
            contentType = ReviewScreenContentType(ReviewScreenNoContentType, review),
        ) { ReviewScreenItem(review, vm, open)(this, it) }
    }
}

/** The types a user can pick; UNKNOWN and REVERSAL are Senti's own. */
private val typeChoices = TxnType.entries.filter { it != TxnType.UNKNOWN && it != TxnType.REVERSAL }

/** How a type reads on screen. */
fun typeLabel(t: TxnType): String = when (t) {
    TxnType.SPEND -> "Spending"
    TxnType.INCOME -> "Income"
    TxnType.FEE -> "Fee"
    TxnType.OWN_MOVE -> "Between my accounts"
    TxnType.OWN_MOVE_UNTRACKED -> "To my other account"
    TxnType.LOAN_DRAWN -> "Loan taken"
    TxnType.LOAN_REPAID -> "Loan repaid"
    TxnType.CASH_OUT -> "Cash"
    TxnType.LENT -> "Lent out"
    TxnType.BORROWED -> "Borrowed"
    TxnType.UNKNOWN -> "Not sure"
    TxnType.REVERSAL -> "Reversal"
}

/**
 * One review item and the answers that fit it: yes or no on a loan excess; otherwise linking to
 * the suggested leg, a type with its category and whether to remember it, and for an unread
 * message its amount and direction. Not a transaction fits every item, wait more the unlinked legs.
 */
@Composable
fun ReviewCard(vm: AppViewModel, t: Txn, nav: (Txn) -> Unit) {
    val unread = t.origin == Origin.UNREAD
    var type by remember(t.id) {
        mutableStateOf(TxnType.fromWire(t.aiSuggestType ?: t.type)?.takeIf { it in typeChoices })
    }
    var category by remember(t.id) { mutableStateOf(t.aiSuggestCategory ?: t.category) }
    var rememberIt by remember(t.id) { mutableStateOf(false) }
    var amount by remember(t.id) { mutableStateOf("") }
    var direction by remember(t.id) { mutableStateOf<Direction?>(null) }
    SentiCard(modifier = Modifier.padding(bottom = 10.dp)) {
        Row(Modifier.fillMaxWidth().clickable { nav(t) }, verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(vm.title(t), style = T.row)
                Text(vm.label(t.source) + " · " + localTime(t.time).format(dayFmt), style = T.small)
            }
            if (!unread) Text(Money.format(t.amount), style = T.amount)
        }
        (t.question ?: t.reason)?.let { Text(it, modifier = Modifier.padding(top = 8.dp), style = T.body) }
        if (t.ask == "LOAN_EXCESS") {
            Spacer(Modifier.height(10.dp))
            ChipRow {
                AnswerChip("Yes, I owed more", false) { vm.answer(t.id, Answer(owedMore = true)) }
                AnswerChip("No", false) { vm.answer(t.id, Answer(owedMore = false)) }
            }
        } else {
            t.aiLinkTo?.let { other ->
                Spacer(Modifier.height(10.dp))
                SecondaryButton("Same money: link them", { vm.answer(t.id, Answer(linkTo = other)) })
            }
            if (unread) {
                t.unreadText?.let { Text(it, modifier = Modifier.padding(top = 8.dp), style = T.small) }
                OutlinedTextField(
                    value = amount, onValueChange = { amount = it },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    label = { Text("Amount (KES)") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                )
                Spacer(Modifier.height(8.dp))
                ChipRow {
                    AnswerChip("Money in", direction == Direction.IN) { direction = Direction.IN }
                    AnswerChip("Money out", direction == Direction.OUT) { direction = Direction.OUT }
                }
            }
            SectionLabel("WHAT WAS IT?")
            ChipRow { typeChoices.forEach { c -> AnswerChip(typeLabel(c), type == c) { type = c } } }
            val cats = when (type) {
                TxnType.SPEND -> Categories.spending
                TxnType.INCOME -> Categories.income
                else -> emptyList()
            }
            if (cats.isNotEmpty()) {
                SectionLabel("CATEGORY")
                ChipRow { cats.forEach { c -> AnswerChip(c, category == c) { category = c } } }
            }
            if (t.counterpartyKey != null) {
                ToggleRow("Remember", "File ${t.party ?: "this"} the same way next time", rememberIt) { rememberIt = it }
            }
            Spacer(Modifier.height(8.dp))
            // An unread message needs its amount and direction as well as a type.
            val parsed = Money.parse(amount)
            PrimaryButton("Save", enabled = type != null && (!unread || (parsed != null && direction != null))) {
                // The category only goes with the types that carry one.
                vm.answer(t.id, Answer(
                    type = type, category = if (cats.isEmpty()) null else category, remember = rememberIt,
                    amount = if (unread) parsed else null, direction = if (unread) direction else null,
                ))
            }
        }
        Row {
            TextButton({ vm.answer(t.id, Answer(notTransaction = true)) }) { Text("Not a transaction", color = C.alert) }
            if (t.needsLink || t.status == Status.PENDING_LINK || t.ask == "LINK") {
                TextButton({ vm.answer(t.id, Answer(waitMore = true)) }) { Text("Wait more", color = C.indigo) }
            }
        }
    }
}

/** Own-account moves this month, then the legs still waiting for their other side. */
@Composable
fun MovesScreen(vm: AppViewModel, back: () -> Unit, nav: (String) -> Unit) {
    // The month's posted moves, each once by its outgoing leg.
    val linked by vm.moves.collectAsState()
    val waiting by vm.waiting.collectAsState()
    val open = remember(nav) { { t: Txn -> MovesScreenCardTxnClick(nav, t)() } }
    Column(Modifier.fillMaxSize()) {
        ScreenTitle("Own transfers", back)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)) {
            item {
                Text(
                    "Money moved between your own accounts in ${vm.month.label}. It is not counted as spending.",
                    modifier = Modifier.padding(bottom = 8.dp), style = T.small,
                )
            }
            if (linked.isEmpty() && waiting.isEmpty()) item(content = emptyListItem)
            items(
                count = linked.size,
                contentType = MovesScreenItemsContentType(MovesScreenItemsNoContentType, linked),
            ) { MovesScreenItem(linked, vm, nav)(this, it) }
            if (waiting.isNotEmpty()) item(content = waitingLabelItem)
            items(
                count = waiting.size,
                contentType = MovesScreenSecondItemsContentType(MovesScreenSecondItemsNoContentType, waiting),
            ) { MovesScreenCard(waiting, open, vm)(this, it) }
        }
    }
}

/** One transaction: what Senti read and decided, with confirm and correct. */
@Composable
fun DetailScreen(vm: AppViewModel, id: Long, back: () -> Unit, nav: (String) -> Unit) {
    val txn by remember(id) { vm.txnFlow(id) }.collectAsState(null)
    var correcting by remember(id) { mutableStateOf(false) }
    Column(Modifier.fillMaxSize()) {
        ScreenTitle("Transaction", back)
        val t = txn
        if (t == null) Text("This transaction is no longer here.", modifier = Modifier.padding(16.dp), style = T.small)
        else Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            SentiCard {
                Text(vm.title(t), style = T.h2)
                Text(
                    (if (t.direction == "IN") "+" else "−") + "KES " + Money.format(t.amount),
                    color = if (t.direction == "IN") C.income else C.ink,
                    modifier = Modifier.padding(vertical = 6.dp), style = T.hero,
                )
                KvRow("Account", vm.label(t.source))
                KvRow("When", localTime(t.time).format(dayFmt))
                KvRow("Type", TxnType.fromWire(t.type)?.let(::typeLabel) ?: t.type)
                t.category?.let { KvRow("Category", it) }
                if (t.fee > 0) KvRow("Fee", "KES " + Money.format(t.fee))
                t.code?.let { KvRow("Code", it) }
                t.balanceAfter?.let { KvRow("Balance after", "KES " + Money.format(it)) }
                KvRow("Status", t.status)
                t.reason?.let { Text(it, modifier = Modifier.padding(top = 6.dp), style = T.small) }
            }
            t.linkId?.let { other ->
                Spacer(Modifier.height(12.dp))
                SentiCard { NavRow("Other side of this move", vm.label(t.partnerSource ?: t.partner ?: t.source)) { nav("txn/$other") } }
            }
            Spacer(Modifier.height(12.dp))
            if (correcting) ReviewCard(vm, t) { correcting = false }
        }
        if (t != null && !correcting) {
            Column(Modifier.padding(16.dp)) {
                PrimaryButton("Looks right") { vm.confirm(t.id); back() }
                Spacer(Modifier.height(10.dp))
                SecondaryButton("Correct it", { correcting = true })
            }
        }
    }
}
