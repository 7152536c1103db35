package site.norvalix.senti

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import site.norvalix.senti.stubs.AndroidKeyStoreStub
import site.norvalix.senti.ui.MainActivity

/** The start, in the activity as Android starts it: onboarding for a new install, the main app once onboarded. */
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = AndroidKeyStoreStub.install()
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val app get() = ApplicationProvider.getApplicationContext<SentiApp>()

    private fun put(vararg kv: Pair<String, String>) = runBlocking {
        val s = app.container().settings
        kv.forEach { (k, v) -> s.put(k, v) }
    }

    private fun waitFor(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun newInstallShowsOnboardingAndOnboardedOneTheMainApp() {
        waitFor("Get started")
        compose.onNodeWithText("Home").assertDoesNotExist()
        put("onboarded" to "1")
        waitFor("Home")
        compose.onNodeWithText("Get started").assertDoesNotExist()
    }
}
