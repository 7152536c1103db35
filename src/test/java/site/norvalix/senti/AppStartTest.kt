package site.norvalix.senti

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import site.norvalix.senti.core.Sources
import site.norvalix.senti.engine.toRow
import site.norvalix.senti.stubs.AndroidKeyStoreStub
import site.norvalix.senti.ui.MainActivity
import site.norvalix.senti.ui.ScreenFixture.Companion.RECEIVED

/**
 * The app in the activity as Android starts it. One class a case, since each test class runs in a
 * JVM of its own.
 */
@RunWith(AndroidJUnit4::class)
abstract class AppFixture {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = AndroidKeyStoreStub.install()
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    protected val app get() = ApplicationProvider.getApplicationContext<SentiApp>()

    protected fun put(vararg kv: Pair<String, String>) = runBlocking {
        val s = app.container().settings
        kv.forEach { (k, v) -> s.put(k, v) }
    }

    protected fun waitFor(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    protected fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}

/** Onboarding for a new install, the main app once onboarded. */
class AppStartTest : AppFixture() {
    @Test
    fun newInstallShowsOnboardingAndOnboardedOneTheMainApp() {
        waitFor("Get started")
        compose.onNodeWithText("Home").assertDoesNotExist()
        put("onboarded" to "1")
        waitFor("Home")
        compose.onNodeWithText("Get started").assertDoesNotExist()
    }
}

/** The app lock: it asks first, only success opens the app, and 30 s in the background lock it again. */
class AppLockTest : AppFixture() {
    @Test
    fun lockAsksAndOnlySuccessUnlocksAndRelocksAfter30sAway() {
        put("lock" to "1", "onboarded" to "1")
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        compose.activityRule.scenario.let { scenario ->
            waitFor("Senti is locked")
            compose.waitUntil(10_000) { ShadowBiometricPrompt.getCurrentPrompt() != null }
            ShadowBiometricPrompt.failCurrentSessionOnce()
            compose.waitForIdle()
            check(shows("Senti is locked")) { "a failed try unlocked the app" }

            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            waitFor("Home")

            // A short trip to the background keeps it open; more than 30 s locks it again. Robolectric
            // does not move System.currentTimeMillis, so the time of the stop is moved back instead.
            fun away(seconds: Long) {
                scenario.moveToState(Lifecycle.State.CREATED)
                scenario.onActivity { a ->
                    MainActivity::class.java.getDeclaredField("backgroundedAt").apply { isAccessible = true }
                        .setLong(a, System.currentTimeMillis() - seconds * 1000)
                }
                scenario.moveToState(Lifecycle.State.RESUMED)
                compose.waitForIdle()
            }
            away(10)
            check(!shows("Senti is locked")) { "locked after 10 s away" }
            away(31)
            waitFor("Senti is locked")
        }
    }
}

/** A message shared into the onboarded app from a cold start opens Add messages, filled; Add stores it. */
@RunWith(AndroidJUnit4::class)
class ShareTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun sharedMessageFromColdStartIsAdded() {
        AndroidKeyStoreStub.install()
        val app = ApplicationProvider.getApplicationContext<SentiApp>()
        val c = runBlocking { app.container() }
        runBlocking { c.engine.setSources(Sources.catalog.map { it.toRow() }); c.settings.put("onboarded", "1") }
        val share = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, RECEIVED)
        ActivityScenario.launch<MainActivity>(share).use {
            compose.waitUntil(30_000) { compose.onAllNodesWithText(RECEIVED).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Add").performClick()
            compose.waitUntil(30_000) { runBlocking { c.db.dao().all().any { t -> t.code == "QK12ABC3DE" } } }
            // Once used and left, a rotation does not open the share again.
            compose.onNodeWithContentDescription("Back").performClick()
            compose.waitUntil(30_000) { compose.onAllNodesWithText("Add").fetchSemanticsNodes().isEmpty() }
            it.recreate()
            compose.waitForIdle()
            compose.onNodeWithText(RECEIVED).assertDoesNotExist()
        }
    }
}
