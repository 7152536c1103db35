package site.norvalix.senti.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun Onboarding(vm: AppViewModel, state: Onb? = null, onDone: () -> Unit) {
    // Without an external state, keep a local one across recompositions
    val onb = state ?: remember { Onb() }
    // Back moves one screen earlier. On step 0 it is disabled, so the press falls through to the
    // default back handling.
    BackHandler(enabled = onb.step > 0) { onb.step -= 1 }
    Box(Modifier.fillMaxSize().background(C.paper).imePadding(), Alignment.TopStart) {
        // Any step past 6 shows Day0Step, the only screen given vm and onDone.
        when (onb.step) {
            0 -> Welcome { onb.step = 1 }
            1 -> NameStep(onb)
            2 -> SourcesStep(onb)
            3 -> AccessStep(onb)
            4 -> BalancesStep(onb)
            5 -> LoansStep(onb)
            6 -> RhythmStep(onb)
            else -> Day0Step(onb, vm, onDone)
        }
    }
}
