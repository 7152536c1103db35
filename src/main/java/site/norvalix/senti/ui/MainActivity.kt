/*
 * Chooses the top-level screen from view-model state: a splash while the container or settings are
 * still null, onboarding until the ONBOARDED setting is "1", a lock screen while the LOCK flag is
 * on and the session is not unlocked, and otherwise the tabbed app. Routes from intent extras and
 * shared plain text are held in Compose state, passed to MainApp, and cleared through its callback
 * once navigation has used them. Each return to STARTED may relock after a long stay in the
 * background and then calls vm.refresh(). A successful biometric or device-credential prompt sets
 * vm.unlocked, which recomposes into the main app.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch
import site.norvalix.senti.engine.Settings
import site.norvalix.senti.engine.flag

class MainActivity : FragmentActivity() {
    private val vm: AppViewModel by viewModels()
    /**
     * Wall-clock millis recorded in onStop. It stays 0 until the first stop, so the first start
     * never relocks.
     */
    private var backgroundedAt = 0L
    /**
     * Held as Compose state so that a route set by onNewIntent recomposes MainApp and triggers its
     * LaunchedEffect. Null means nothing is pending, and "share" means sharedText is waiting for
     * the paste screen.
     */
    private var pendingRoute = mutableStateOf<String?>(null)
    /**
     * Text from an ACTION_SEND intent, kept until the paste screen reports it consumed.
     */
    private var sharedText = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Read before setContent so the first composition already sees the route. After a rotation
        // the intent is read again only if its route was not yet consumed.
        if (savedInstanceState?.getBoolean("consumed") != true) handle(intent)
        setContent {
            SentiTheme {
                val container by vm.container.collectAsState()
                val settings by vm.settings.collectAsState()
                val unlocked by vm.unlocked.collectAsState()
                Box(Modifier.fillMaxSize().background(C.paper)) {
                    val s = settings
                    if (container == null || s == null) Splash()
                    else if (s[Settings.K.ONBOARDED] != "1") Box(Modifier.safeDrawingPadding()) { Onboarding(vm) { vm.refresh() } }
                    else if (s.flag(Settings.K.LOCK, false) && !unlocked) Locked { unlock() }
                    else MainApp(vm, pendingRoute.value, sharedText.value) { pendingRoute.value = null; sharedText.value = null }
                }
            }
        }
        // The block runs on every entry to STARTED, including the first launch, where only refresh
        // runs because backgroundedAt is still 0.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Lock again after more than 30 seconds in the background
                if (backgroundedAt > 0 && System.currentTimeMillis() - backgroundedAt > 30_000) vm.unlocked.value = false
                vm.refresh()
            }
        }
    }

    override fun onStop() { super.onStop(); backgroundedAt = System.currentTimeMillis() }

    /**
     * The pending route is not saved in the bundle, so after recreation it can only come back by
     * reading the intent again; "consumed" is false exactly when a route was still pending.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState); outState.putBoolean("consumed", pendingRoute.value == null)
    }

    /**
     * Setting the state here reaches a composition that is already running, so a second intent
     * navigates without recreating the activity.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); handle(intent) }

    private fun handle(i: Intent?) {
        i ?: return
        // A "route" extra replaces any route that is still pending.
        i.getStringExtra("route")?.let { pendingRoute.value = it }
        // A plain-text share overrides any "route" extra with "share"; a share without EXTRA_TEXT
        // changes nothing.
        if (i.action == Intent.ACTION_SEND && i.type == "text/plain") {
            i.getStringExtra(Intent.EXTRA_TEXT)?.let { sharedText.value = it; pendingRoute.value = "share" }
        }
    }

    /**
     * Only success is handled. A cancel or an error leaves unlocked false, so the Locked screen
     * stays up with its Unlock button.
     */
    private fun unlock() {
        val prompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) { vm.unlocked.value = true }
            })
        prompt.authenticate(PromptInfo.Builder().setTitle("Unlock Senti")
            .setSubtitle("Fingerprint or PIN")
            .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL).build())
    }
}

/**
 * The list order sets the order of the bar. The bar appears only while the current destination is
 * one of these routes, so moves, paste and detail screens hide it.
 */
private val tabs = listOf(
    Tab("home", "Home", Icons.Default.Home),
    Tab("activity", "Activity", Icons.AutoMirrored.Filled.ReceiptLong),
    Tab("review", "Review", Icons.Default.Visibility),
    Tab("loans", "Loans", Icons.Default.AccountBalanceWallet),
    Tab("more", "More", Icons.Default.MoreHoriz),
)

@Composable
fun Splash() {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Logo()
        Spacer(Modifier.height(16.dp))
        CircularProgressIndicator(color = C.marigold)
    }
}

@Composable
fun Locked(unlock: () -> Unit) {
    // Keyed on Unit, so the prompt opens once when the lock screen enters composition; the button
    // lets the user retry after dismissing it.
    LaunchedEffect(Unit) {
        unlock()
    }
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Logo()
        Spacer(Modifier.height(24.dp))
        Text("Senti is locked", style = T.h2)
        Spacer(Modifier.height(16.dp))
        PrimaryButton("Unlock", onClick = unlock)
    }
}

@Composable
fun MainApp(vm: AppViewModel, route: String?, shared: String?, consumed: () -> Unit) {
    val nav = rememberNavController()
    val reviewCount by vm.reviewCount.collectAsState()
    // This is the route pattern, such as "txn/{id}" rather than "txn/5", so tab matching compares
    // patterns.
    val current = nav.currentBackStackEntryAsState().value?.destination?.route

    // The bottom bar is emitted only on tab destinations, and selection compares the current
    // pattern with each tab route.
    Scaffold(
        containerColor = C.paper,
        bottomBar = {
            if (tabs.any { it.route == current }) {
                NavigationBar(containerColor = C.card) {
                    tabs.forEach { tab ->
                        NavigationBarItem(
                            selected = current == tab.route,
                            onClick = { nav.go(tab.route) },
                            icon = {
                                if (tab.route == "review" && reviewCount > 0) {
                                    // A badge is shown only on the review tab, and only when the
                                    // count is above zero.
                                    BadgedBox(badge = {
                                        Badge(containerColor = C.alert) {
                                            Text("$reviewCount")
                                        }
                                    }) { Icon(tab.icon, tab.label) }
                                } else Icon(tab.icon, tab.label)
                            },
                            label = { Text(tab.label) },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = C.card,
                                selectedTextColor = C.indigo,
                                indicatorColor = C.indigo,
                            ),
                        )
                    }
                }
            }
        },
    ) { pad ->
        NavHost(nav, startDestination = "home", modifier = Modifier.padding(pad)) {
            // Screens navigate with plain navigate rather than go, so the destinations they open
            // are pushed onto the current tab's stack.
            composable("home") { HomeScreen(vm) { nav.navigate(it) } }
            composable("activity") { ActivityScreen(vm) { nav.navigate(it) } }
            composable("review") { ReviewScreen(vm) { nav.navigate(it) } }
            composable("loans") { LoansScreen(vm) }
            composable("more") { MoreScreen(vm, { nav.navigate(it) }, {}) }
            composable("moves") { MovesScreen(vm, { nav.popBackStack() }) { nav.navigate(it) } }
            // The optional query argument decides whether the shared text is passed in. Plain
            // "paste" navigation gets null even if text is pending.
            composable("paste?shared={shared}") { e ->
                val isShare = e.arguments?.getString("shared") == "1"
                PasteScreen(vm, if (isShare) shared else null) {
                    // Clears both pendingRoute and sharedText, and does so only after the paste
                    // screen is finished with them.
                    consumed()
                    nav.popBackStack()
                }
            }
            composable("txn/{id}") { e ->
                val id = e.arguments?.getString("id")?.toLongOrNull() ?: -1L
                DetailScreen(vm, id, { nav.popBackStack() }) { nav.navigate(it) }
            }
        }

        // A shared route stays pending until the paste screen has used it.
        LaunchedEffect(route) {
            // Example: "txn/42" navigates and is cleared at once, while "share" goes to
            // "paste?shared=1" and stays pending so the shared text remains available to
            // PasteScreen.
            if (route != null) {
                if (route == "share") nav.navigate("paste?shared=1") else nav.navigate(route)
                if (route != "share") consumed()
            }
        }
    }
}

// Switches tabs while saving and restoring each tab's back stack.
private fun NavHostController.go(route: String) = navigate(route) {
    // Saves the stack of the tab being left while unwinding to home.
    popUpTo("home") { saveState = true }
    // Reselecting the current tab does not push a duplicate entry.
    launchSingleTop = true
    // Brings back the stack saved earlier for the target tab, so a detail screen opened there
    // reappears.
    restoreState = true
}
