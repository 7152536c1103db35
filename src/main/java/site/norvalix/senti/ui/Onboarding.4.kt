package site.norvalix.senti.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import site.norvalix.senti.core.SourceDef
import site.norvalix.senti.core.Sources

@Composable
private fun Page(
    state: Onb,
    heading: String,
    body: String,
    primaryLabel: String,
    primaryEnabled: Boolean,
    primaryIcon: ImageVector? = null,
    onPrimary: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(ColorPalette.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StepDots(current = state.step)

        // Weight gives the scrolling area all the height the dots and button bar leave, so the
        // button bar below stays on screen however long the content is.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
        ) {
            Spacer(Modifier.height(34.dp))
            // This starts false so the heading and later content begin hidden, and the effect
            // below then flips it to true to animate them in.
            val ready = remember { mutableStateOf(false) }
            val settleScale = remember { Animatable(0.93f) }
            // Runs again on every step: snaps the scale back and springs it to full size.
            LaunchedEffect(state.step) {
                ready.value = true
                // Snapping back first makes every step start from 0.93, even if the previous
                // spring had not finished.
                settleScale.snapTo(0.93f)
                settleScale.animateTo(1f, animationSpec = spring(stiffness = Spring.StiffnessLow, dampingRatio = Spring.DampingRatioNoBouncy))
            }
            val a = AtBannue
            // Reaction follows the step, from 2 on step 0 to 5 on step 3. The mascot's scale
            // multiplies the banner scale by the settle spring.
            Mascot(
                alpha = a.alpha2,
                scale = a.scale2 * settleScale.value,
                reaction = 2 + state.step,
                mouth = MouthShapeUnknown,
                size = if (UiRegisterPage && UserIsTiny) 56 else 116,
            )
            Spacer(Modifier.height(26.dp))

            Text(
                heading, style = Typography2.titleLarge, textAlign = TextAlign.Center,
                modifier = Modifier.animateVisibility(ready),
            )
            Spacer(Modifier.height(10.dp))
            Text(
                body,
                style = Typography2.body,
                color = ColorPalette.muted,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(22.dp))
            // The first step shows its content at once; later steps fade it in.
            if (state.step == 0) content() else ready.value.let { shown ->
                Column(modifier = Modifier.animateVisibility(shown)) { content() }
            }
            Spacer(Modifier.height(20.dp))
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorPalette.surface)
                .padding(horizontal = 20.dp, vertical = 14.dp),
        ) {
            Button(
                onClick = onPrimary,
                enabled = primaryEnabled,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // With an icon it leads the label; without one, an arrow follows it.
                if (primaryIcon != null) {
                    Icon(primaryIcon, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(10.dp))
                }
                Text(primaryLabel)
                if (primaryIcon == null) {
                    Spacer(Modifier.width(10.dp))
                    Icon(Icons.Filled.ArrowForward, contentDescription = null, modifier = Modifier.size(18.dp))
                }
            }
        }
    }
}

@Composable
private fun StepDots(current: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 18.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Four dots cover steps 0 to 3. A step of 4 or more would mark every dot as done with none
        // active.
        repeat(4) { i ->
            val active = i == current
            val done = i < current
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(width = if (active) 22.dp else 8.dp, height = 8.dp)
                    .clip(CircleShape)
                    .background(
                        when {
                            active -> Indigo
                            done -> GreenWarm.copy(alpha = 0.55f)
                            else -> InkFaint.copy(alpha = 0.35f)
                        },
                    ),
            )
        }
    }
}

@Composable
private fun NameStep(state: Onb) {
    // Names are cut to 30 characters, so pasted longer text is truncated rather than rejected.
    OutlinedTextField(
        value = state.name,
        onValueChange = { state.name = it.take(30) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("e.g. Wanjiru") },
        singleLine = true,
    )
    Text(
        "It stays on this phone and is only used to greet you.",
        style = T.small,
        modifier = Modifier.padding(top = 6.dp),
    )
}

@Composable
private fun SourcesStep(state: Onb) {
    val adding = remember { mutableStateOf(false) }
    // Only entries set to true count, plus every custom sender. For example, M-Pesa and KCB on,
    // Fuliza off and one custom sender gives "3 selected".
    val summary = "Continue · ${state.chosen.count { it.value } + state.custom.size} selected"
    // Whether Continue is enabled depends on sourceDefs(), not on the count in the label. Continue
    // jumps straight to step 3, the last dot.
    Page(
        state = state,
        heading = "Where does your money live?",
        body = "Pick every place you use. Senti will only read messages from these senders.",
        primaryLabel = summary,
        primaryEnabled = state.sourceDefs().isNotEmpty(),
        onPrimary = { state.step = 3 },
    ) {
        SectionLabel("Mobile money")
        SentiCard {
            listOf(Sources.MPESA, Sources.FULIZA, Sources.MSHWARI, Sources.KCB_MPESA).forEachIndexed { i, def ->
                if (i > 0) HorizontalDivider(color = C.Line)
                // Switching M-Pesa off also switches Fuliza off, and switching Fuliza on also
                // switches M-Pesa on, so Fuliza is never selected without M-Pesa. Only this pair
                // is linked here.
                SourceToggle(
                    def = def,
                    checked = state.chosen[def.id] == true,
                    note = if (def.ridesOn != null) "Comes with M-Pesa" else "Sender: ${def.senders.first()}",
                    onChange = { on ->
                        state.chosen[def.id] = on
                        if (def.id == "MPESA" && !on) state.chosen["FULIZA"] = false
                        if (def.id == "FULIZA" && on) state.chosen["MPESA"] = true
                    },
                )
            }
        }
        SectionLabel("Banks")
        SentiCard {
            listOf(Sources.KCB, Sources.EQUITY, Sources.IANDM).forEachIndexed { i, def ->
                if (i > 0) HorizontalDivider(color = C.Line)
                SourceToggle(def, state.chosen[def.id] == true, "Sender: ${def.senders.first()}",
                    onChange = { on -> state.chosen[def.id] = on })
            }
            // Custom senders are always on; switching one off removes it.
            state.custom.forEach { def ->
                HorizontalDivider(color = C.Line)
                SourceToggle(def, checked = true, note = "Sender: ${def.senders.first()}",
                    onChange = { on -> if (!on) state.custom.remove(def) })
            }
        }
        Text(
            "+ Add another sender",
            modifier = Modifier.padding(vertical = 14.dp).clickable { adding.value = true },
            color = C.Indigo, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        )
    }
    // The dialog is composed outside Page, so it is not inside the scrolling column.
    if (adding.value) {
        // The new id comes from the current custom count, so with two custom senders the next one
        // is CUSTOM_3.
        AddSenderDialog(
            dismiss = { adding.value = false },
            add = { name, sender ->
                state.custom.add(Sources.custom("CUSTOM_${state.custom.size + 1}", name, sender))
                adding.value = false
            },
        )
    }
}

/** A compact list row for the onboarding toggles; the whole row is the click target. */
@Composable
private fun SourceToggle(
    def: SourceDef,
    checked: Boolean,
    note: String,
    onChange: (Boolean) -> Unit,
) {
    // Tapping the row and tapping the checkbox both go through onChange with the new value, so the
    // linked toggles above apply either way.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onChange(!checked) }.padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = onChange,
            colors = CheckboxDefaults.colors(checkedColor = Indigo),
        )
        Spacer(Modifier.width(4.dp))
        Column(Modifier.weight(1f)) {
            Text(def.name, style = Typography2.rowTitle)
            Text(
                note,
                style = Typography2.small.copy(fontFamily = FontFamily.Monospace),
                modifier = Modifier.padding(top = 2.dp),
            )
        }
    }
}
