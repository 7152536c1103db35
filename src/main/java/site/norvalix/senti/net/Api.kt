package site.norvalix.senti.net

import android.content.Context
import android.util.Base64
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import site.norvalix.senti.core.AiRequest
import site.norvalix.senti.core.AiResponse
import site.norvalix.senti.engine.Settings

/**
 * The network gateway: a certificate-pinned HTTPS client for device registration, token refresh and every API call.
 */
class Api(private val context: Context, private val settingsProvider: () -> Settings) {
    /**
     * The provider is called on every access, so each use sees the current Settings.
     */
    private val settings get() = settingsProvider()

    /**
     * Unknown server fields are ignored, null fields are left out of requests, and default values
     * are always sent.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    private val base = "https://api.example"
    private val host = base.removePrefix("https://").substringBefore('/')
    /**
     * Runs and tests on this machine point the app at a server here (the stand-in sets the system
     * property senti.server, e.g. http://127.0.0.1:PORT). A device never has it, so production
     * keeps [base] and its pins.
     */
    private val local: String? = System.getProperty("senti.server")
    private val JSON = "application/json".toMediaType()

    /**
     * A connection succeeds only if the server chain matches one of these pins. Listing several
     * lets keys rotate without an app update.
     */
    private val http = OkHttpClient.Builder()
        .connectionSpecs(listOf(ConnectionSpec.RESTRICTED_TLS, ConnectionSpec.MODERN_TLS))
        // The local server speaks plain HTTP.
        .apply { if (local != null) connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)) }
        .certificatePinner(
            CertificatePinner.Builder()
                .add(host, "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
                .add(host, "sha256/diGVwiVYbubAI3RW4hB9xU8e/CH2GnkuvVFZE8zmgzI=")
                .add(host, "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4=")
                .add(host, "sha256/ICGRfpgmOUXIWcQ/HXPLQTkFPEFPoDyjvH7ohhQpjzs=")
                .build()
        )
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(90, TimeUnit.SECONDS)
        .build()

    /**
     * Returns null only when the request throws. Any HTTP status, errors included, comes back as a
     * code and body pair.
     */
    private suspend fun call(method: String, path: String, body: String?, auth: Boolean): Pair<Int, String>? =
        withContext(Dispatchers.IO) {
            runCatching {
                val b = Request.Builder().url((local ?: base) + path)
                // With no stored token, no Authorization header is sent even when auth is true.
                if (auth) settings.get(Settings.K.TOKEN)?.let { b.header("Authorization", "Bearer $it") }
                // Every method other than GET and DELETE is sent as POST, with "{}" when body is
                // null.
                when (method) {
                    "GET" -> b.get()
                    "DELETE" -> b.delete()
                    else -> b.post((body ?: "{}").toRequestBody(JSON))
                }
                http.newCall(b.build()).execute().use { it.code to (it.body?.string() ?: "") }
            }.getOrNull()
        }

    /**
     * Gets a nonce from the server and asks Play Integrity for a token bound to it. A failed
     * request gives a null token; no nonce gives an empty check.
     */
    private suspend fun integrity(): DeviceCheck {
        val r = call("GET", "/v1/device/nonce", null, false)?.takeIf { it.first == 200 } ?: return DeviceCheck()
        val nonce = runCatching { json.decodeFromString(Nonce.serializer(), r.second).nonce }.getOrNull()
            ?: return DeviceCheck()
        // The listeners run on the thread that completes the task, not the main looper: they only
        // resume the caller, and a caller that holds the main thread must not wait forever.
        val token = suspendCancellableCoroutine<String?> { cont ->
            IntegrityManagerFactory.create(context)
                .requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(nonce).build())
                .addOnSuccessListener(Runnable::run, OnSuccessAdapter(IntegrityTokenSuccess(cont)))
                .addOnFailureListener(Runnable::run, IntegrityTokenFailure(cont))
        }
        return DeviceCheck(token, nonce)
    }

    /** Makes sure an unexpired token is held; otherwise refreshes it, or silently registers again if that fails. */
    suspend fun ensureToken(): Boolean {
        // An unparsable token_exp counts as missing, which forces a refresh.
        val exp = settings.get(Settings.K.TOKEN_EXP)?.let { runCatching { Instant.parse(it) }.getOrNull() }
        val hasToken = settings.get(Settings.K.TOKEN) != null
        // Renews an hour early: a token that expires 30 minutes from now is refreshed.
        if (hasToken && exp != null && exp.isAfter(Instant.now().plusSeconds(3600))) return true

        val check = integrity()
        val payload = json.encodeToString(DeviceCheck.serializer(), check)
        // Refresh when possible, otherwise register again.
        if (hasToken) {
            // A network failure stops here, while a non-200 refresh falls through to register.
            val r = call("POST", "/v1/device/refresh", payload, true) ?: return false
            if (r.first == 200) return save(r.second)
        }
        val r = call("POST", "/v1/device/register", payload, false) ?: return false
        if (r.first != 200) return false
        return save(r.second)
    }

    private suspend fun save(body: String): Boolean {
        // Throws on a body that does not decode or an expiresAt that does not parse.
        val reg = json.decodeFromString<Registered>(body)
        settings.put(Settings.K.INSTALL_ID, reg.installId)
        settings.put(Settings.K.TOKEN, reg.token)
        // Rewrites a "+00:00" suffix to "Z" before parsing; other offsets are left unchanged.
        val expIso = reg.expiresAt.replace(Regex("\\+00:00$"), "Z")
        settings.put(Settings.K.TOKEN_EXP, Instant.parse(expIso).toString())
        // Only the first key received is kept, and later ones are ignored.
        reg.templatePublicKey?.let { if (settings.get(Settings.K.TPL_KEY) == null) settings.put(Settings.K.TPL_KEY, it) }
        return true
    }

    suspend fun resolve(req: AiRequest): AiResponse? {
        if (!ensureToken()) return null
        val payload = json.encodeToString(AiRequest.serializer(), req)
        var r = call("POST", "/v1/ai/resolve", payload, true) ?: return null
        if (r.first == 401) { // token expired or invalid: get a new one and retry only once
            // Setting the epoch makes ensureToken renew instead of returning early.
            settings.put(Settings.K.TOKEN_EXP, Instant.EPOCH.toString())
            if (!ensureToken()) return null
            r = call("POST", "/v1/ai/resolve", payload, true) ?: return null
        }
        if (r.first == 429) settings.put(Settings.K.AI_QUOTA_LEFT, "0") // quota used up
        if (r.first != 200) return null
        return runCatching { json.decodeFromString(AiResponse.serializer(), r.second) }.getOrNull()
    }

    /** Fetches the template pack, checks its ECDSA signature, returns the signed pack string (when version > since). */
    suspend fun templates(since: Int): String? {
        val keyB64 = settings.get(Settings.K.TPL_KEY) ?: return null
        // Fetched without a token.
        val r = call("GET", "/v1/templates?since=$since", null, false)?.takeIf { it.first == 200 } ?: return null
        val body = runCatching { json.decodeFromString(TemplatesResponse.serializer(), r.second) }.getOrNull() ?: return null
        val pack = body.pack ?: return null
        val sig = body.signature ?: return null
        return runCatching {
            val pub = KeyFactory.getInstance("EC")
                .generatePublic(X509EncodedKeySpec(Base64.decode(keyB64, Base64.NO_WRAP)))
            val s = Signature.getInstance("SHA256withECDSA")
            s.initVerify(pub)
            // The signature covers the pack string's bytes exactly as received.
            s.update(pack.toByteArray())
            // A signed pack whose version is not above since is still rejected. Any key or Base64
            // error also gives null.
            if (s.verify(Base64.decode(sig, Base64.NO_WRAP)) && body.version > since) pack else null
        }.getOrNull()
    }

    suspend fun stats(body: StatsBody): Boolean {
        if (!ensureToken()) return false
        val payload = json.encodeToString(StatsBody.serializer(), body)
        return call("POST", "/v1/stats", payload, true)?.first == 200
    }

    /** Deletes the device's record on the server. */
    suspend fun deleteDevice(): Boolean {
        // No token means nothing to delete on the server.
        if (settings.get(Settings.K.TOKEN) == null) return true
        ensureToken()
        val r = call("DELETE", "/v1/device", null, true)
        // A 401 counts as done as well as a 200.
        return r?.first == 200 || r?.first == 401
    }
}
