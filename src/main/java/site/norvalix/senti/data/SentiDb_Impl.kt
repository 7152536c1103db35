/*
 * Defines the SQLite schema behind SentiDb and builds the pieces Room needs to open, create, check
 * and clear it. When Room opens the database it asks createOpenDelegate for a delegate. On a new
 * file that delegate runs createAllTables, which builds ten app tables plus room_master_table. On
 * later opens or upgrades it runs onValidateSchema, which compares each live table with the
 * expected columns and indices. The invalidation tracker, clearAllTables and the converter map all
 * use the same ten table names. The single SentiDao is created lazily and shared by every dao()
 * call.
 */
package site.norvalix.senti.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS")
public class SentiDb_Impl : SentiDb() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to dao() still build only one
   * SentiDao_Impl. The DAO receives this database and runs its queries through it.
   */
  private val _sentiDao: Lazy<SentiDao> = lazy {
    SentiDao_Impl(this)
  }

  /**
   * Room calls this once while setting up its connection manager. The returned delegate decides
   * whether to create, migrate or only check the schema on each open.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Arguments are the schema version (1), the identity hash and a legacy hash. The identity hash
    // must equal the value createAllTables stores in room_master_table. On later opens Room
    // compares the stored value with this one and refuses to open a same-version file whose hash
    // differs.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "bdad679c2c260859acd4a0189e4498f2", "16fb63e291b1f296173c0472beb378ac") {
      // Runs only when the file has no schema yet, or after dropAllTables during a destructive
      // reset. IF NOT EXISTS keeps a partial rerun from failing on tables that already exist.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Text primary key id, so inserting a second row with the same id conflicts. lender is the
        // only column here that may be NULL. custom is INTEGER NOT NULL, the storage form Room
        // uses for a Boolean or whole-number field.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `source` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `short` TEXT NOT NULL, `senders` TEXT NOT NULL, `kind` TEXT NOT NULL, `families` TEXT NOT NULL, `lender` TEXT, `paybills` TEXT NOT NULL, `aliases` TEXT NOT NULL, `custom` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The AUTOINCREMENT id means SQLite never reuses the id of a deleted row for a new one.
        // Nullable columns here must match exactly the entries with notNull false in the txn
        // validation block below. confidence, linkScore and aiConfidence are REAL, and every other
        // numeric column is INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `txn` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hash` TEXT NOT NULL, `origin` TEXT NOT NULL, `source` TEXT NOT NULL, `kind` TEXT, `direction` TEXT NOT NULL, `amount` INTEGER NOT NULL, `fee` INTEGER NOT NULL, `code` TEXT, `party` TEXT, `phone` TEXT, `account` TEXT, `time` INTEGER NOT NULL, `balanceAfter` INTEGER, `partner` TEXT, `partnerBalanceAfter` INTEGER, `loanTotal` INTEGER, `due` INTEGER, `reversedCode` TEXT, `templateId` TEXT, `type` TEXT NOT NULL, `category` TEXT, `confidence` REAL NOT NULL, `decidedBy` TEXT NOT NULL, `reason` TEXT, `counterpartyKey` TEXT, `partnerSource` TEXT, `lender` TEXT, `principalPart` INTEGER, `upfrontCost` INTEGER NOT NULL, `needsLink` INTEGER NOT NULL, `firstTime` INTEGER NOT NULL, `status` TEXT NOT NULL, `ask` TEXT, `question` TEXT, `linkId` INTEGER, `linkScore` REAL, `linkBy` TEXT, `aiBadge` INTEGER NOT NULL, `aiTried` INTEGER NOT NULL, `aiSuggestType` TEXT, `aiSuggestCategory` TEXT, `aiConfidence` REAL, `aiLinkTo` INTEGER, `verified` INTEGER NOT NULL, `drift` INTEGER NOT NULL, `unreadText` TEXT, `business` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        // A unique index on hash means a second insert with an existing hash raises a constraint
        // error. The DAO's conflict strategy decides whether that error is ignored, replaced or
        // thrown.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_txn_hash` ON `txn` (`hash`)")
        // Plain index, so duplicate times are allowed. It serves lookups and ordering by time.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_txn_time` ON `txn` (`time`)")
        // Non-unique index for filtering rows by status.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_txn_status` ON `txn` (`status`)")
        // code is nullable, and a non-unique index accepts any number of NULL codes.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_txn_code` ON `txn` (`code`)")
        // txnId is stored as a plain INTEGER with no foreign key. Deleting a txn row therefore
        // leaves its line rows in place unless the caller deletes them too.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `line` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `txnId` INTEGER NOT NULL, `account` TEXT NOT NULL, `amount` INTEGER NOT NULL, `time` INTEGER NOT NULL)")
        // Indexes on txnId, account and time let lines be fetched per transaction, per account or
        // by period without a full scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_line_txnId` ON `line` (`txnId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_line_account` ON `line` (`account`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_line_time` ON `line` (`time`)")
        // One row per text key. uses is a NOT NULL integer, so inserts must always supply it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `rule` (`key` TEXT NOT NULL, `type` TEXT NOT NULL, `category` TEXT, `partnerSource` TEXT, `uses` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        // txnId is nullable here, so a draw row can exist without a linked transaction. amount and
        // remaining are separate NOT NULL integers kept by the caller.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `draw` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lender` TEXT NOT NULL, `label` TEXT NOT NULL, `txnId` INTEGER, `amount` INTEGER NOT NULL, `remaining` INTEGER NOT NULL, `time` INTEGER NOT NULL, `due` INTEGER)")
        // Speeds up queries that select draws for a given lender.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_draw_lender` ON `draw` (`lender`)")
        // The composite primary key (kind, real) allows the same real value to appear once under
        // each kind. A repeat of the same pair conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pseudo` (`kind` TEXT NOT NULL, `real` TEXT NOT NULL, `token` TEXT NOT NULL, PRIMARY KEY(`kind`, `real`))")
        // token is also unique across the whole table. A token therefore maps back to exactly one
        // (kind, real) pair, and a duplicate token fails to insert.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pseudo_token` ON `pseudo` (`token`)")
        // Plain key-value store. value is NOT NULL, so absence must be shown by a missing row, not
        // by a NULL value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `kv` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // income and weekly are INTEGER NOT NULL. source and amount are the only nullable columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `rhythm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `income` INTEGER NOT NULL, `label` TEXT NOT NULL, `source` TEXT, `dayFrom` INTEGER NOT NULL, `dayTo` INTEGER NOT NULL, `weekly` INTEGER NOT NULL, `amount` INTEGER)")
        // hash is the primary key, so each hash can be recorded at most once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `seen` (`hash` TEXT NOT NULL, `at` INTEGER NOT NULL, PRIMARY KEY(`hash`))")
        // One integer n per text key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `counter` (`key` TEXT NOT NULL, `n` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        // Room's bookkeeping table, which is not part of the ten app tables and is not dropped by
        // dropAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, overwriting any earlier hash.
        // This is the value later opens compare with the delegate's identity hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bdad679c2c260859acd4a0189e4498f2')")
      }

      // Used when Room rebuilds the schema destructively; all rows in these ten tables are lost.
      // room_master_table is left in place, and the next createAllTables overwrites its row.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `source`")
        connection.execSQL("DROP TABLE IF EXISTS `txn`")
        connection.execSQL("DROP TABLE IF EXISTS `line`")
        connection.execSQL("DROP TABLE IF EXISTS `rule`")
        connection.execSQL("DROP TABLE IF EXISTS `draw`")
        connection.execSQL("DROP TABLE IF EXISTS `pseudo`")
        connection.execSQL("DROP TABLE IF EXISTS `kv`")
        connection.execSQL("DROP TABLE IF EXISTS `rhythm`")
        connection.execSQL("DROP TABLE IF EXISTS `seen`")
        connection.execSQL("DROP TABLE IF EXISTS `counter`")
      }

      // Nothing is seeded, so every table starts empty on a new file.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every successful open, after any create or migrate step. It attaches the
      // invalidation tracker to the connection so writes made through Room notify observers of the
      // affected tables.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step. The schema here declares no FTS tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No extra work is done after migrations.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Room calls this after migrations and treats a false result as a failed open, reporting the
      // message. Tables are checked in a fixed order, and the first mismatch returns at once, so
      // later tables are not checked. Each message names the table and its entity class and prints
      // the expected and found layouts.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Arguments to Column are name, type, notNull, primary-key position, default value and
        // origin. Position 0 means the column is not part of the key, and 1 means it is the first
        // key column. For example, ("id", "TEXT", true, 1, ...) says id is a NOT NULL TEXT column
        // and the whole primary key.
        val _columnsSource: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSource.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSource.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSource.put("short", TableInfo.Column("short", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSource.put("senders", TableInfo.Column("senders", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSource.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSource.put("families", TableInfo.Column("families", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull false here matches the DDL, where lender has no NOT NULL.
        _columnsSource.put("lender", TableInfo.Column("lender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSource.put("paybills", TableInfo.Column("paybills", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSource.put("aliases", TableInfo.Column("aliases", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSource.put("custom", TableInfo.Column("custom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets stay empty, because source declares no foreign keys and no indices.
        val _foreignKeysSource: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSource: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSource: TableInfo = TableInfo("source", _columnsSource, _foreignKeysSource, _indicesSource)
        // Reads the live table's columns, foreign keys and indices from the open connection. A
        // missing table comes back with no columns, so the comparison below fails.
        val _existingSource: TableInfo = TableInfo.read(connection, "source")
        // Equality covers the table name, each column's name, type affinity, nullability and key
        // position, and the foreign keys and indices. Any single difference fails validation.
        if (!_infoSource.equals(_existingSource)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |source(site.norvalix.senti.data.SourceRow).
              | Expected:
              |""".trimMargin() + _infoSource + """
              |
              | Found:
              |""".trimMargin() + _existingSource)
        }
        // Expected layout of txn, which must agree column for column with the CREATE statement
        // above.
        val _columnsTxn: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Only the key position is recorded. AUTOINCREMENT is not part of this comparison.
        _columnsTxn.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("hash", TableInfo.Column("hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("origin", TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("kind", TableInfo.Column("kind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("fee", TableInfo.Column("fee", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("code", TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("party", TableInfo.Column("party", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("account", TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("balanceAfter", TableInfo.Column("balanceAfter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("partner", TableInfo.Column("partner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("partnerBalanceAfter", TableInfo.Column("partnerBalanceAfter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("loanTotal", TableInfo.Column("loanTotal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("due", TableInfo.Column("due", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("reversedCode", TableInfo.Column("reversedCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("templateId", TableInfo.Column("templateId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("category", TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // REAL here must match the DDL's REAL. A table found with INTEGER affinity for this column
        // would fail validation.
        _columnsTxn.put("confidence", TableInfo.Column("confidence", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("decidedBy", TableInfo.Column("decidedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("reason", TableInfo.Column("reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("counterpartyKey", TableInfo.Column("counterpartyKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("partnerSource", TableInfo.Column("partnerSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("lender", TableInfo.Column("lender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("principalPart", TableInfo.Column("principalPart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("upfrontCost", TableInfo.Column("upfrontCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("needsLink", TableInfo.Column("needsLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("firstTime", TableInfo.Column("firstTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("ask", TableInfo.Column("ask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("question", TableInfo.Column("question", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("linkId", TableInfo.Column("linkId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("linkScore", TableInfo.Column("linkScore", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("linkBy", TableInfo.Column("linkBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("aiBadge", TableInfo.Column("aiBadge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("aiTried", TableInfo.Column("aiTried", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("aiSuggestType", TableInfo.Column("aiSuggestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("aiSuggestCategory", TableInfo.Column("aiSuggestCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("aiConfidence", TableInfo.Column("aiConfidence", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("aiLinkTo", TableInfo.Column("aiLinkTo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("verified", TableInfo.Column("verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("drift", TableInfo.Column("drift", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("unreadText", TableInfo.Column("unreadText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("business", TableInfo.Column("business", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxn.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTxn: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTxn: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and sort orders. The name and unique flag
        // must match the CREATE INDEX statements exactly, so renaming an index in one place only
        // breaks validation.
        _indicesTxn.add(TableInfo.Index("index_txn_hash", true, listOf("hash"), listOf("ASC")))
        _indicesTxn.add(TableInfo.Index("index_txn_time", false, listOf("time"), listOf("ASC")))
        _indicesTxn.add(TableInfo.Index("index_txn_status", false, listOf("status"), listOf("ASC")))
        _indicesTxn.add(TableInfo.Index("index_txn_code", false, listOf("code"), listOf("ASC")))
        val _infoTxn: TableInfo = TableInfo("txn", _columnsTxn, _foreignKeysTxn, _indicesTxn)
        val _existingTxn: TableInfo = TableInfo.read(connection, "txn")
        if (!_infoTxn.equals(_existingTxn)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |txn(site.norvalix.senti.data.Txn).
              | Expected:
              |""".trimMargin() + _infoTxn + """
              |
              | Found:
              |""".trimMargin() + _existingTxn)
        }
        // Expected layout of line, whose three indices match the statements in createAllTables.
        val _columnsLine: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLine.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLine.put("txnId", TableInfo.Column("txnId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLine.put("account", TableInfo.Column("account", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLine.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLine.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLine: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLine: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLine.add(TableInfo.Index("index_line_txnId", false, listOf("txnId"), listOf("ASC")))
        _indicesLine.add(TableInfo.Index("index_line_account", false, listOf("account"), listOf("ASC")))
        _indicesLine.add(TableInfo.Index("index_line_time", false, listOf("time"), listOf("ASC")))
        val _infoLine: TableInfo = TableInfo("line", _columnsLine, _foreignKeysLine, _indicesLine)
        val _existingLine: TableInfo = TableInfo.read(connection, "line")
        if (!_infoLine.equals(_existingLine)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |line(site.norvalix.senti.data.LineRow).
              | Expected:
              |""".trimMargin() + _infoLine + """
              |
              | Found:
              |""".trimMargin() + _existingLine)
        }
        // rule has a single text key and no indices.
        val _columnsRule: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRule.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRule.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRule.put("category", TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRule.put("partnerSource", TableInfo.Column("partnerSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRule.put("uses", TableInfo.Column("uses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRule: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRule: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRule: TableInfo = TableInfo("rule", _columnsRule, _foreignKeysRule, _indicesRule)
        val _existingRule: TableInfo = TableInfo.read(connection, "rule")
        if (!_infoRule.equals(_existingRule)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |rule(site.norvalix.senti.data.RuleRow).
              | Expected:
              |""".trimMargin() + _infoRule + """
              |
              | Found:
              |""".trimMargin() + _existingRule)
        }
        // Expected layout of draw, including its index on lender.
        val _columnsDraw: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDraw.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraw.put("lender", TableInfo.Column("lender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraw.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraw.put("txnId", TableInfo.Column("txnId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraw.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraw.put("remaining", TableInfo.Column("remaining", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraw.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraw.put("due", TableInfo.Column("due", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDraw: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDraw: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDraw.add(TableInfo.Index("index_draw_lender", false, listOf("lender"), listOf("ASC")))
        val _infoDraw: TableInfo = TableInfo("draw", _columnsDraw, _foreignKeysDraw, _indicesDraw)
        val _existingDraw: TableInfo = TableInfo.read(connection, "draw")
        if (!_infoDraw.equals(_existingDraw)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |draw(site.norvalix.senti.data.DrawRow).
              | Expected:
              |""".trimMargin() + _infoDraw + """
              |
              | Found:
              |""".trimMargin() + _existingDraw)
        }
        // Expected layout of pseudo, which has a two-column primary key.
        val _columnsPseudo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPseudo.put("kind", TableInfo.Column("kind", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 2 makes real the second key column after kind. Swapping the positions would
        // describe a different key order and fail against the DDL.
        _columnsPseudo.put("real", TableInfo.Column("real", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPseudo.put("token", TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPseudo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPseudo: MutableSet<TableInfo.Index> = mutableSetOf()
        // true here matches the UNIQUE in the token index statement.
        _indicesPseudo.add(TableInfo.Index("index_pseudo_token", true, listOf("token"), listOf("ASC")))
        val _infoPseudo: TableInfo = TableInfo("pseudo", _columnsPseudo, _foreignKeysPseudo, _indicesPseudo)
        val _existingPseudo: TableInfo = TableInfo.read(connection, "pseudo")
        if (!_infoPseudo.equals(_existingPseudo)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pseudo(site.norvalix.senti.data.PseudoRow).
              | Expected:
              |""".trimMargin() + _infoPseudo + """
              |
              | Found:
              |""".trimMargin() + _existingPseudo)
        }
        // Expected layout of kv, with key as position 1 of the primary key.
        val _columnsKv: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsKv.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKv.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysKv: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesKv: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoKv: TableInfo = TableInfo("kv", _columnsKv, _foreignKeysKv, _indicesKv)
        val _existingKv: TableInfo = TableInfo.read(connection, "kv")
        if (!_infoKv.equals(_existingKv)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |kv(site.norvalix.senti.data.Kv).
              | Expected:
              |""".trimMargin() + _infoKv + """
              |
              | Found:
              |""".trimMargin() + _existingKv)
        }
        // Expected layout of rhythm, where only source and amount may be NULL.
        val _columnsRhythm: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRhythm.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRhythm.put("income", TableInfo.Column("income", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRhythm.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRhythm.put("source", TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRhythm.put("dayFrom", TableInfo.Column("dayFrom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRhythm.put("dayTo", TableInfo.Column("dayTo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRhythm.put("weekly", TableInfo.Column("weekly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRhythm.put("amount", TableInfo.Column("amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRhythm: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRhythm: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRhythm: TableInfo = TableInfo("rhythm", _columnsRhythm, _foreignKeysRhythm, _indicesRhythm)
        val _existingRhythm: TableInfo = TableInfo.read(connection, "rhythm")
        if (!_infoRhythm.equals(_existingRhythm)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |rhythm(site.norvalix.senti.data.RhythmRow).
              | Expected:
              |""".trimMargin() + _infoRhythm + """
              |
              | Found:
              |""".trimMargin() + _existingRhythm)
        }
        // Expected layout of seen, keyed on hash.
        val _columnsSeen: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSeen.put("hash", TableInfo.Column("hash", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeen.put("at", TableInfo.Column("at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSeen: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSeen: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSeen: TableInfo = TableInfo("seen", _columnsSeen, _foreignKeysSeen, _indicesSeen)
        val _existingSeen: TableInfo = TableInfo.read(connection, "seen")
        if (!_infoSeen.equals(_existingSeen)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |seen(site.norvalix.senti.data.Seen).
              | Expected:
              |""".trimMargin() + _infoSeen + """
              |
              | Found:
              |""".trimMargin() + _existingSeen)
        }
        // Expected layout of counter, keyed on key.
        val _columnsCounter: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCounter.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCounter.put("n", TableInfo.Column("n", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCounter: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCounter: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCounter: TableInfo = TableInfo("counter", _columnsCounter, _foreignKeysCounter, _indicesCounter)
        val _existingCounter: TableInfo = TableInfo.read(connection, "counter")
        if (!_infoCounter.equals(_existingCounter)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |counter(site.norvalix.senti.data.Counter).
              | Expected:
              |""".trimMargin() + _infoCounter + """
              |
              | Found:
              |""".trimMargin() + _existingCounter)
        }
        // Reached only when all ten tables matched. A null message marks success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker watches the same ten tables. Both maps are empty because the schema has no shadow
   * tables and no views. A write to any listed table notifies observers registered for that table.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "source", "txn", "line", "rule", "draw", "pseudo", "kv", "rhythm", "seen", "counter")
  }

  /**
   * Deletes every row but keeps the tables and indices. The false argument states that the schema
   * has no foreign keys, so no foreign-key handling is needed around the deletes. AUTOINCREMENT
   * counters are not shown being reset here.
   */
  public override fun clearAllTables() {
    super.performClear(false, "source", "txn", "line", "rule", "draw", "pseudo", "kv", "rhythm",
        "seen", "counter")
  }

  /**
   * Maps the DAO interface to the converter classes its implementation needs. Room checks this
   * list against the converters supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SentiDao::class, SentiDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty set: there are no auto-migration specs to supply.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no automatic migration exists for any version change.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same DAO, created on the first call.
   */
  public override fun dao(): SentiDao = _sentiDao.value
}
