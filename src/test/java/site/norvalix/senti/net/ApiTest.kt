/*
 * Exercises the network client against a local stub server, with Settings backed by an in-memory
 * map through a dynamic proxy of SentiDao. The tests read the server's recorded calls and the map
 * to check the device token life cycle (register, reuse, refresh, register again), AI resolve
 * retry and quota handling, signed template packs, stats upload and device deletion. restart keeps
 * the port but makes the server forget every token it issued, which is how tests make the client's
 * stored token unknown.
 */
package site.norvalix.senti.net

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.lang.reflect.Proxy
import java.net.URI
import java.security.KeyPairGenerator
import java.time.Instant
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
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
    /**
     * Read live from the server, so the list grows across a whole test.
     */
    private val calls get() = SentiServer.calls

    @Before fun start() {
        SentiServer.start()
        // The settings lambda returns the same map-backed instance every time.
        api = Api(ApplicationProvider.getApplicationContext()) { settings }
    }

    @After fun stop() = SentiServer.stop()

    @Test fun ensureTokenRegistersRefreshesAndRegistersAgain() = runBlocking {
        assertTrue(api.ensureToken())
        // The first call fetches a nonce and then registers; the server's public key is stored as
        // tpl_key.
        assertEquals(listOf("GET /v1/device/nonce", "POST /v1/device/register"), calls)
        assertEquals(SentiServer.publicKey, kv["tpl_key"])
        val id = kv["install_id"]
        val first = kv["token"]
        // While the stored token is still valid, the call makes no request, so the count stays at
        // 2.
        assertTrue(api.ensureToken())
        assertEquals(2, calls.size)

        // Expires within the hour: refreshed, same device.
        kv["token_exp"] = Instant.now().plusSeconds(1800).toString()
        assertTrue(api.ensureToken())
        assertEquals(listOf("GET /v1/device/nonce", "POST /v1/device/refresh"), calls.takeLast(2))
        assertEquals(id, kv["install_id"])
        // Refreshing keeps install_id but issues a new token.
        assertNotEquals(first, kv["token"])

        // Refresh refused: registered again as a new device.
        kv["token"] = "revoked"
        kv["token_exp"] = Instant.EPOCH.toString()
        assertTrue(api.ensureToken())
        assertEquals(listOf("GET /v1/device/nonce", "POST /v1/device/refresh", "POST /v1/device/register"), calls.takeLast(3))
        // Registering again gives a new install_id.
        assertNotEquals(id, kv["install_id"])
    }

    @Test fun ensureTokenChangesNothingWhenTheNetworkFails() = runBlocking {
        kv["token"] = "old"
        kv["token_exp"] = Instant.EPOCH.toString()
        SentiServer.stop()
        // With the server down the call returns false, and the map is left exactly as seeded.
        assertFalse(api.ensureToken())
        assertEquals(mapOf("token" to "old", "token_exp" to Instant.EPOCH.toString()), kv.toMap())
    }

    /** Stops and starts the server on the same port: it forgets every token it issued. */
    private fun restart() {
        // Keeps the same port so the client's base URL still reaches the server.
        val port = URI(SentiServer.url).port
        SentiServer.stop()
        SentiServer.start(port)
    }

    @Test fun resolveRetriesOnceAfter401AndZeroesTheQuotaOn429() = runBlocking {
        val req = AiRequest("classify_and_link", AiContext(listOf("mpesa")), listOf(AiItem("t_1", "mpesa", "out", 50.0)))
        assertTrue(api.ensureToken())
        restart()
        // The restarted server refuses the old token, so the client refreshes it and retries; the
        // retry succeeds.
        assertEquals("t_1", api.resolve(req)!!.results.single().id)
        // Exactly two resolve calls: the refused one and the single retry.
        assertEquals(2, calls.count { it == "POST /v1/ai/resolve" })
        assertTrue("POST /v1/device/refresh" in calls)

        SentiServer.quota = 0
        // With quota 0 the call returns null and stores 0 as ai_quota_left.
        assertNull(api.resolve(req))
        assertEquals("0", kv["ai_quota_left"])
    }

    @Test fun templatesRefusesAnotherKeyAndAVersionNotAboveSince() = runBlocking {
        val pack = """{"version":8,"templates":[]}"""
        SentiServer.servePack(pack, 8)
        kv["tpl_key"] = SentiServer.publicKey
        // Version 8 is above since 7 and verifies under tpl_key, so the pack text is returned
        // unchanged.
        assertEquals(pack, api.templates(7))
        // A since of 8 is refused because the version must be strictly above it.
        assertNull(api.templates(8))
        // A freshly generated 256-bit EC key stands as tpl_key, so the pack no longer verifies.
        val other = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.genKeyPair()
        kv["tpl_key"] = Base64.getEncoder().encodeToString(other.public.encoded)
        assertNull(api.templates(7))
    }

    @Test fun statsAndDeleteDevice() = runBlocking {
        assertTrue(api.stats(StatsBody(mapOf("mpesa" to 2L), emptyMap(), emptyMap())))
        assertEquals(1, SentiServer.stats.size)
        assertTrue(api.deleteDevice())
        // The server records the deletion under the stored install_id.
        assertEquals(listOf(kv["install_id"]), SentiServer.deleted)

        // A token the server no longer knows counts as deleted; no server at all does not.
        restart()
        // After restart the token is unknown to the server, and the deletion still reports true.
        assertTrue(api.deleteDevice())
        SentiServer.stop()
        assertFalse(api.deleteDevice())
    }
}
