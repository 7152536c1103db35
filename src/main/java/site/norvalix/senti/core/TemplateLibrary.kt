/*
 * Compiles a template pack's regexes once at construction, then picks the first template that fits
 * a text body and a list of families. Templates are tried in pack order: one with a pattern
 * matches on its first find and exposes its named groups, while one without a pattern needs every
 * match regex found and exposes each field regex's first capture group. The companion builds
 * libraries from JSON text or the bundled pack resource.
 */
package site.norvalix.senti.core

import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.serialization.json.Json

class TemplateLibrary(val pack: TemplatePack) {
    private class Compiled(
        val def: TemplateDef,
        val kind: Kind,
        val pattern: Pattern?,
        val match: List<Pattern>,
        val fields: Map<String, Pattern>,
    )

    // Templates with an unknown kind or an invalid regex are skipped
    private val compiled: List<Compiled> = pack.templates.mapNotNull { d ->
        try {
            // Kind.valueOf throws for an unknown kind and Pattern.compile throws for bad syntax;
            // both land in the catch below.
            Compiled(
                d, Kind.valueOf(d.kind),
                d.pattern?.let { Pattern.compile(it, Pattern.DOTALL) },
                d.match.map { Pattern.compile(it) },
                d.fields.mapValues { Pattern.compile(it.value) }
            )
        } catch (_: Exception) {
            null
        }
    }

    val version: Int get() = pack.version

    internal fun firstMatch(body: String, families: List<String>): Pair<TemplateDef, (String) -> String?>? {
        for (c in compiled) {
            // A template naming none of the given families is skipped.
            if (c.def.families.none { it in families }) continue
            val p = c.pattern
            if (p != null) {
                val m = p.matcher(body)
                // The lambda keeps this matcher, so lookups read groups from its first find.
                if (m.find()) return c.def to { group(m, it) }
            } else if (c.match.isNotEmpty()) {
                if (c.match.all { it.matcher(body).find() }) {
                    val vals = c.fields.mapValues { (_, fp) ->
                        val fm = fp.matcher(body)
                        // Each field regex searches the whole body on its own; a field not found
                        // maps to null.
                        if (fm.find()) fm.group(1) else null
                    }
                    return c.def to { n -> vals[n] }
                }
            }
        }
        return null
    }

    // Null when the pattern has no group with that name
    private fun group(m: Matcher, name: String): String? =
        try {
            m.group(name)
        } catch (_: IllegalArgumentException) {
            null
        }

    companion object {
        private val json = Json {
            ignoreUnknownKeys = true
        }

        fun fromJson(s: String): TemplateLibrary =
            TemplateLibrary(json.decodeFromString(TemplatePack.serializer(), s))

        fun builtIn(): TemplateLibrary {
            // The !! throws if the resource is absent from the classpath.
            val s = TemplateLibrary::class.java.getResourceAsStream("/pack.json")!!
                .bufferedReader().use { it.readText() }
            return fromJson(s)
        }
    }
}
