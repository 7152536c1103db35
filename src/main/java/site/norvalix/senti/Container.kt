package site.norvalix.senti

import site.norvalix.senti.data.SentiDb
import site.norvalix.senti.engine.Engine
import site.norvalix.senti.engine.Settings
import site.norvalix.senti.net.Api

/** The wired-up app: db + settings + api + engine. */
class Container(
    val db: SentiDb,
    val settings: Settings,
    val api: Api,
    val engine: Engine
)
