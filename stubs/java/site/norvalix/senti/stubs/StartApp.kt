// Stand-in for the Android host's launcher, for `mvn -B test -Dtest=StartApp` (README): with
// Robolectric as the host, it puts the device's stand-ins in place (keystore, SQLCipher's native
// library, the SMS inbox with the messages in stubs/resources/inbox.txt, the Senti server on
// 127.0.0.1), starts the app the way Android does (SentiApp from the manifest, then MainActivity
// as the launcher) and prints the text on the screen, first the splash, then what follows it.
// The app's own classes create and join everything else. Run and test class path only.
package site.norvalix.senti.stubs

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import site.norvalix.senti.ui.MainActivity

@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        AndroidKeyStoreStub.install()
        System.setProperty("senti.server", SentiServer.start())
        SmsInbox.install()
        StartApp::class.java.getResourceAsStream("/inbox.txt")?.bufferedReader()?.readLines()
            ?.filter { it.isNotBlank() && !it.startsWith("#") }
            ?.forEachIndexed { i, line ->
                val (sender, body) = line.split('|', limit = 2)
                SmsInbox.add(sender, body, System.currentTimeMillis() - (60 - i) * 60_000L)
            }
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(ApplicationProvider.getApplicationContext<android.content.Context>(), MainActivity::class.java.name)
        ActivityScenario.launch<MainActivity>(launch).use {
            println(screen(compose, "first screen"))
            // The splash shows only the logo; the next screen has more to say.
            compose.waitUntil(30_000) { compose.onAllNodes(hasText("", substring = true), true).fetchSemanticsNodes().size > 1 }
            println(screen(compose, "after the splash"))
        }
        SentiServer.stop()
    }

    companion object {
        /** The texts on the screen in drawing order, one a line. */
        fun screen(rule: ComposeTestRule, title: String): String {
            val out = StringBuilder("==== $title ====\n")
            fun walk(n: SemanticsNode) {
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { out.append(it.text).append('\n') }
                n.config.getOrNull(SemanticsProperties.EditableText)?.let { out.append("[").append(it.text).append("]\n") }
                n.children.forEach(::walk)
            }
            walk(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
            return out.toString()
        }
    }
}
