package site.norvalix.senti.net

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.lang.reflect.Proxy
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.Signature
import java.time.Instant
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import site.norvalix.senti.core.AiContext
import site.norvalix.senti.core.AiItem
import site.norvalix.senti.core.AiRequest
import site.norvalix.senti.data.Kv
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.engine.Settings
import site.norvalix.senti.stubs.SentiServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ApiTest {
    private val kv = ConcurrentHashMap<String, String>()
    // Settings over a map: only the kv calls are answered.
    private val settings = Settings(Proxy.newProxyInstance(SentiDao::class.java.classLoader, arrayOf(SentiDao::class.java)) { _, m, a ->
        when (m.name) {
            "kv" -> kv[a[0] as String]
            "putKv" -> (a[0] as Kv).let { kv[it.key] = it.value; Unit }
            "kvFlow" -> emptyFlow<List<Kv>>()
            else -> error("not in this test: ${m.name}")
        }
    } as SentiDao)
    private lateinit var api: Api
    private val calls get() = SentiServer.calls

    @Before fun start() {
        SentiServer.start()
        api = Api(ApplicationProvider.getApplicationContext()) { settings }
    }

    @After fun stop() = SentiServer.stop()

    @Test fun ensureTokenRegistersRefreshesAndRegistersAgain() = runBlocking {
        assertTrue(api.ensureToken())
        assertEquals(listOf("GET /v1/device/nonce", "POST /v1/device/register"), calls)
        assertEquals(SentiServer.publicKey, kv["tpl_key"])
        val id = kv["install_id"]
        val first = kv["token"]
        assertTrue(api.ensureToken())
        assertEquals(2, calls.size)

        // Expires within the hour: refreshed, same device.
        kv["token_exp"] = Instant.now().plusSeconds(1800).toString()
        assertTrue(api.ensureToken())
        assertEquals(listOf("GET /v1/device/nonce", "POST /v1/device/refresh"), calls.takeLast(2))
        assertEquals(id, kv["install_id"])
        assertNotEquals(first, kv["token"])

        // Refresh refused: registered again as a new device.
        kv["token"] = "revoked"
        kv["token_exp"] = Instant.EPOCH.toString()
        assertTrue(api.ensureToken())
        assertEquals(listOf("GET /v1/device/nonce", "POST /v1/device/refresh", "POST /v1/device/register"), calls.takeLast(3))
        assertNotEquals(id, kv["install_id"])
    }

    @Test fun ensureTokenChangesNothingWhenTheNetworkFails() = runBlocking {
        kv["token"] = "old"
        kv["token_exp"] = Instant.EPOCH.toString()
        SentiServer.stop()
        assertFalse(api.ensureToken())
        assertEquals(mapOf("token" to "old", "token_exp" to Instant.EPOCH.toString()), kv.toMap())
    }

    @Test fun resolveRetriesOnceAfter401AndZeroesTheQuotaOn429() = runBlocking {
        val req = AiRequest("classify_and_link", AiContext(listOf("mpesa")), listOf(AiItem("t_1", "mpesa", "out", 50.0)))
        val resolves = { calls.count { it == "POST /v1/ai/resolve" } }
        SentiServer.answerNext("/v1/ai/resolve", 401)
        assertEquals("t_1", api.resolve(req)!!.results.single().id)
        assertEquals(2, resolves())
        assertTrue("POST /v1/device/refresh" in calls)

        SentiServer.answerNext("/v1/ai/resolve", 401)
        SentiServer.answerNext("/v1/ai/resolve", 401)
        assertNull(api.resolve(req))
        assertEquals(4, resolves())

        SentiServer.answerNext("/v1/ai/resolve", 429)
        assertNull(api.resolve(req))
        assertEquals("0", kv["ai_quota_left"])
    }

    @Test fun templatesRefusesAWrongSignatureAndAVersionNotAboveSince() = runBlocking {
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.genKeyPair()
        kv["tpl_key"] = Base64.getEncoder().encodeToString(keys.public.encoded)
        val pack = """{"version":8,"templates":[]}"""
        fun answer(version: Int, signed: String, key: PrivateKey = keys.private) {
            val sig = Signature.getInstance("SHA256withECDSA").run { initSign(key); update(signed.toByteArray()); sign() }
            SentiServer.answerNext("/v1/templates", 200, buildJsonObject {
                put("version", version); put("pack", pack); put("signature", Base64.getEncoder().encodeToString(sig))
            }.toString())
        }
        answer(8, pack)
        assertEquals(pack, api.templates(7))
        answer(7, pack)
        assertNull(api.templates(7))
        answer(8, pack + " ")
        assertNull(api.templates(7))
        answer(8, pack, KeyPairGenerator.getInstance("EC").apply { initialize(256) }.genKeyPair().private)
        assertNull(api.templates(7))
    }

    @Test fun statsAndDeleteDevice() = runBlocking {
        assertTrue(api.stats(StatsBody(mapOf("mpesa" to 2L), emptyMap(), emptyMap())))
        assertEquals(1, SentiServer.stats.size)

        SentiServer.answerNext("/v1/device", 401)
        assertTrue(api.deleteDevice())
        SentiServer.answerNext("/v1/device", 500)
        assertFalse(api.deleteDevice())
        assertTrue(api.deleteDevice())
        assertEquals(listOf(kv["install_id"]), SentiServer.deleted)
    }
}
