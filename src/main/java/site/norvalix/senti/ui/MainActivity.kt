package site.norvalix.senti.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import site.norvalix.senti.engine.flag

class MainActivity : FragmentActivity() {
    private val vm: AppViewModel by viewModels()
    private var backgroundedAt = 0L
    private var pendingRoute = mutableStateOf<String?>(null)
    private var sharedText = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Read before setContent so the first composition already sees the route.
        handle(intent)
        setContent {
            SentiTheme {
                val container by vm.container.collectAsState()
                val settings by vm.settings.collectAsState()
                val unlocked by vm.unlocked.collectAsState()
                Box(Modifier.fillMaxSize().background(C.paper)) {
                    val s = settings
                    val container2 = container
                    // Order matters: splash until both values load, then onboarding, then the lock
                    // check.
                    if (container2 == null || s == null) Splash()
                    else if (s["onboarded"] != "1") Box(Modifier.safeDrawingPadding()) { Onboarding(vm) { vm.refresh() } }
                    else if (s.flag("lock", false) && !unlocked) Locked { unlock() }
                    else MainApp(vm, pendingRoute.value, sharedText.value) { pendingRoute.value = null; sharedText.value = null }
                }
            }
        }
        lifecycleScope.launch {
            // Runs each time the activity returns to STARTED. backgroundedAt stays 0 until the
            // first onStop, so a fresh launch never relocks here.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Lock again after more than 30 seconds in the background
                if (backgroundedAt > 0 && System.currentTimeMillis() - backgroundedAt > 30_000) vm.unlocked.value = false
                vm.refresh()
            }
        }
    }

    /**
     * Recorded here and compared with the current time on the next start.
     */
    override fun onStop() { super.onStop(); backgroundedAt = System.currentTimeMillis() }

    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); handle(intent) }

    private fun handle(i: Intent?) {
        i ?: return
        i.getStringExtra("route")?.let { pendingRoute.value = it }
        if (i.action == Intent.ACTION_SEND && i.type == "text/plain") {
            // Shared text always wins over any "route" extra, because this runs after the extra is
            // read and sets the route to "share".
            i.getStringExtra(Intent.EXTRA_TEXT)?.let { sharedText.value = it; pendingRoute.value = "share" }
        }
    }

    private fun unlock() {
        val prompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this),
            object : BiometricPrompt.AuthenticationCallback() {
                // Only success unlocks; a cancel or failure leaves the Locked screen showing.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) { vm.unlocked.value = true }
            })
        // DEVICE_CREDENTIAL lets the PIN stand in for a weak biometric, so no negative button is
        // set.
        prompt.authenticate(PromptInfo.Builder().setTitle("Unlock Senti")
            .setSubtitle("Fingerprint or PIN")
            .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL).build())
    }
}
