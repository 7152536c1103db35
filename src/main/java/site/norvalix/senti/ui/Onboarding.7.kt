package site.norvalix.senti.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
private fun BalancesStep(onb: Onb) {
    // Unless the user types the balances, prefill them once in the background.
    val context = LocalContext.current
    // Keyed on Unit, this runs once each time the step enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (!onb.manual) {
            // Any entry, typed or prefilled, skips the fill, so coming back to this step never
            // overwrites values already present.
            if (onb.balances.isNotEmpty()) return@LaunchedEffect   // already filled
            // The fill runs on the IO dispatcher, keeping it off the main thread.
            withContext(Dispatchers.IO) { balancesStepFill(onb, context) }
        }
    }

    Page(
        onb,
        "What do you have today?",
        "This is your starting point. " +
            (if (onb.manual) "Type" else "We filled in what we could find in today's messages, so please check") + " each balance.",
        "Looks right",
        onNext = { onb.step = 5 },
    ) {
        onb.accountSources().forEach { def ->
            val label = def.label + " balance"
            // Any edit replaces the source note with "Entered by you", which lacks the "From"
            // prefix, so the hint turns muted and loses its check mark.
            MoneyField(label, onb.balances[def.id].orEmpty(), onb.balanceFrom[def.id], tag = def.short, onChange = {
                onb.balances[def.id] = it
                onb.balanceFrom[def.id] = "Entered by you"
            })
        }
        MoneyField("Cash in your pocket (optional)", onb.cash, hint = "An estimate is fine", tag = "Cash", onChange = { onb.cash = it })
        Text("Leave a balance empty and Senti takes it from the first message that shows one.",
            modifier = Modifier.padding(top = 4.dp), style = T.small)
    }
}

@Composable
fun MoneyField(label: String, value: String, hint: String?, tag: String?, onChange: (String) -> Unit) {
    Column(Modifier.padding(bottom = 10.dp), verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start) {
        // Input "1a2,5" becomes "12,5"; both separators reach onChange unchanged.
        OutlinedTextField(
            value = value,
            onValueChange = { v ->
                // Keep digits and decimal separators only, at most 14 characters.
                val cleaned = v.filter { it.isDigit() || it == '.' || it == ',' }.take(14)
                onChange(cleaned)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(label) },
            trailingIcon = tag?.let { { Tag(it, C.income, C.incomeBg,
                Modifier.padding(end = 8.dp)) } },
            prefix = { Text("") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
        )
        if (hint != null) {
            // Only hints starting with "From" get the check mark and income color; every other
            // hint, including the fixed cash hint, is shown muted.
            Text(
                if (hint.startsWith("From")) "\u2713 "+ hint else hint,
                modifier = Modifier.padding(start = 4.dp, top = 2.dp),
                style = T.small.copy(color = if (hint.startsWith("From")) C.income else C.muted),
            )
        }
    }
}
