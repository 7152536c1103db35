/*
 * Stand-in for the Senti server (production https://api.example), for runs and tests on this
 * machine only: a small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) with the
 * endpoints site.norvalix.senti.net.Api calls. start() also sets the system property
 * senti.server, which points every Api built afterwards at it.
 *   GET    /v1/device/nonce     a fresh nonce
 *   POST   /v1/device/register  install id, token, expiry, template public key (needs a nonce it issued)
 *   POST   /v1/device/refresh   a new token for a token it issued (401 otherwise)
 *   GET    /v1/templates?since  a template pack signed with SHA256withECDSA by its own EC key (made at
 *                               start), sent only when its version is above since; core's built-in
 *                               pack (/pack.json) with its version + 1, or a pack handed to servePack
 *   POST   /v1/stats            kept in [stats]
 *   DELETE /v1/device           forgets the device's tokens, kept in [deleted]
 *   POST   /v1/ai/resolve       no model: each item is answered from what the app sent (its rules'
 *                               guess, its best candidate, the figures in an unread text); 429 once
 *                               [quota] is spent
 * Play Integrity tokens are not checked (there is no Play here).
 */
package site.norvalix.senti.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.Signature
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import site.norvalix.senti.core.AiExtracted
import site.norvalix.senti.core.AiItem
import site.norvalix.senti.core.AiRequest
import site.norvalix.senti.core.AiResponse
import site.norvalix.senti.core.AiResult

object SentiServer {
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
    private var server: HttpServer? = null
    private lateinit var keys: KeyPair
    private val nonces = ConcurrentHashMap.newKeySet<String>()
    /** token -> install id */
    private val tokens = ConcurrentHashMap<String, String>()
    @Volatile private var pack: String? = null
    @Volatile private var packVersion = 0

    /** Every request, as "METHOD /path", in order. */
    val calls = CopyOnWriteArrayList<String>()
    /** Bodies of the stats received. */
    val stats = CopyOnWriteArrayList<String>()
    /** Install ids of the devices deleted. */
    val deleted = CopyOnWriteArrayList<String>()
    /** AI items left before resolve answers 429. */
    @Volatile var quota = 500

    val url: String get() = "http://127.0.0.1:${server!!.address.port}"
    /** The template key as the register answer sends it (Base64 X.509). */
    val publicKey: String get() = Base64.getEncoder().encodeToString(keys.public.encoded)

    /** Starts the server (once) on [port] (0: any free port) and points the app at it. */
    @Synchronized
    fun start(port: Int = 0): String {
        if (server == null) {
            keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.genKeyPair()
            builtInPack()
            server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
                createContext("/") { ex ->
                    try { handle(ex) } catch (e: Exception) { runCatching { reply(ex, 500, "{}") } } finally { ex.close() }
                }
                start()
            }
        }
        System.setProperty("senti.server", url)
        return url
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty("senti.server")
        listOf(nonces, tokens.keys, calls, stats, deleted).forEach { it.clear() }
        quota = 500
    }

    /** Serves [packJson] as version [version] from now on. */
    fun servePack(packJson: String, version: Int) {
        pack = packJson; packVersion = version
    }

    // Core's built-in pack, one version up, so the first template refresh installs it.
    private fun builtInPack() {
        val text = SentiServer::class.java.getResourceAsStream("/pack.json")?.bufferedReader()?.use { it.readText() } ?: return
        val obj = json.parseToJsonElement(text).jsonObject
        val v = (obj["version"]?.jsonPrimitive?.int ?: 0) + 1
        servePack(json.encodeToString(JsonObject.serializer(), JsonObject(obj + ("version" to JsonPrimitive(v)))), v)
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        calls += "${ex.requestMethod} $path"
        val body = ex.requestBody.readBytes().decodeToString()
        val device = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { t -> tokens[t]?.let { t to it } }
        when ("${ex.requestMethod} $path") {
            "GET /v1/device/nonce" -> {
                val n = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(24).also { SecureRandom().nextBytes(it) })
                nonces += n
                reply(ex, 200, buildJsonObject { put("nonce", n) }.toString())
            }
            "POST /v1/device/register" -> {
                val nonce = runCatching { json.parseToJsonElement(body).jsonObject["nonce"]?.jsonPrimitive?.content }.getOrNull()
                if (nonce == null || !nonces.remove(nonce)) return reply(ex, 400, """{"error":"nonce"}""")
                issue(ex, UUID.randomUUID().toString())
            }
            "POST /v1/device/refresh" -> {
                val (token, id) = device ?: return reply(ex, 401, "{}")
                tokens.remove(token)
                issue(ex, id)
            }
            "GET /v1/templates" -> {
                val since = ex.requestURI.query?.substringAfter("since=", "")?.substringBefore('&')?.toIntOrNull() ?: 0
                val p = pack
                reply(ex, 200, buildJsonObject {
                    put("version", packVersion)
                    if (p != null && packVersion > since) {
                        put("pack", p)
                        put("signature", Base64.getEncoder().encodeToString(Signature.getInstance("SHA256withECDSA").run {
                            initSign(keys.private); update(p.toByteArray()); sign()
                        }))
                    }
                }.toString())
            }
            "POST /v1/stats" -> {
                device ?: return reply(ex, 401, "{}")
                stats += body
                reply(ex, 200, "{}")
            }
            "DELETE /v1/device" -> {
                val (_, id) = device ?: return reply(ex, 401, "{}")
                tokens.values.removeAll { it == id }
                deleted += id
                reply(ex, 200, "{}")
            }
            "POST /v1/ai/resolve" -> {
                device ?: return reply(ex, 401, "{}")
                val req = runCatching { json.decodeFromString(AiRequest.serializer(), body) }.getOrNull()
                    ?: return reply(ex, 400, "{}")
                if (quota < req.items.size) return reply(ex, 429, """{"quota_left":0}""")
                quota -= req.items.size
                val out = AiResponse(req.items.map { answer(req.task, it) }, quota)
                reply(ex, 200, json.encodeToString(AiResponse.serializer(), out))
            }
            else -> reply(ex, 404, "{}")
        }
    }

    private fun issue(ex: HttpExchange, installId: String) {
        val token = UUID.randomUUID().toString()
        tokens[token] = installId
        reply(ex, 200, buildJsonObject {
            put("install_id", installId)
            put("token", token)
            put("expires_at", Instant.now().plusSeconds(24 * 3600).toString().replace("Z", "+00:00"))
            put("template_public_key", publicKey)
        }.toString())
    }

    /**
     * No model. A candidate offered is taken as the item's other leg (own move, at the candidate's
     * score). Otherwise the rules' guess stands, or the direction decides (in: income, out: spend)
     * with less confidence. An unread text gives its first amount, the balance after it and the
     * direction its words say.
     */
    private fun answer(task: String, item: AiItem): AiResult {
        val best = item.candidates.maxByOrNull { it.score }
        val guess = item.rulesGuess?.takeIf { it != "unknown" }
        val extracted = if (task == "extract") item.redactedText?.let { extract(it, item.dir) } else null
        val dir = extracted?.direction ?: item.dir
        val r = when {
            best != null -> AiResult(item.id, "own_move", linkTo = best.id, confidence = best.score.coerceIn(0.0, 1.0),
                reason = "Same amount in ${best.source}, ${best.dir} at ${best.time}")
            guess != null -> AiResult(item.id, guess, confidence = 0.9, reason = "Kept the rules' guess: $guess")
            else -> AiResult(item.id, if (dir == "in") "income" else "spend", confidence = 0.8,
                reason = "Money ${if (dir == "in") "into" else "out of"} ${item.source}")
        }
        return r.copy(extracted = extracted)
    }

    private val amountRx = Regex("""(?:Ksh|KES)\s?([\d,]+(?:\.\d{1,2})?)""", RegexOption.IGNORE_CASE)
    private val feeRx = Regex("""cost,?\s*(?:Ksh|KES)\s?([\d,]+(?:\.\d{1,2})?)""", RegexOption.IGNORE_CASE)
    private val codeRx = Regex("""^\s*([A-Z0-9]{10})\b""")
    private val balanceRx = Regex("""balance[^\d]{0,30}?([\d,]+(?:\.\d{1,2})?)""", RegexOption.IGNORE_CASE)

    private fun extract(text: String, dir: String): AiExtracted {
        val amount = amountRx.find(text)?.groupValues?.get(1)?.replace(",", "")?.toDoubleOrNull()
        val balance = balanceRx.find(text)?.groupValues?.get(1)?.replace(",", "")?.toDoubleOrNull()
        val direction = when {
            Regex("received|credited|deposited", RegexOption.IGNORE_CASE).containsMatchIn(text) -> "in"
            Regex("sent|paid|withdraw|debited|bought", RegexOption.IGNORE_CASE).containsMatchIn(text) -> "out"
            else -> dir.takeIf { it == "in" || it == "out" }
        }
        val fee = feeRx.find(text)?.groupValues?.get(1)?.replace(",", "")?.toDoubleOrNull()
        return AiExtracted(direction = direction, amount = amount, fee = fee, balanceAfter = balance,
            code = codeRx.find(text)?.groupValues?.get(1))
    }

    private fun reply(ex: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
