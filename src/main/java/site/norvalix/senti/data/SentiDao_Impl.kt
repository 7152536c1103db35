package site.norvalix.senti.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Room DAO over the txn, line, draw, pseudo, rhythm, seen, source, rule, kv and counter tables.
 * Every adapter's placeholder order must match its column list exactly, because binding is by
 * position only.
 */
class SentiDao_Impl(
  private val __db: RoomDatabase,
) : SentiDao {
  /**
   * Inserts skip rows that hit a uniqueness or key conflict, leaving the stored row as it is.
   * insertTxn then returns -1 instead of a rowid, which lets a caller treat a repeat as already
   * recorded.
   */
  private val __insertAdapterOfTxn: EntityInsertAdapter<Txn> = object : EntityInsertAdapter<Txn>() {
    // The `id` column is left out of this list, so SQLite assigns it. The update adapter below
    // relies on that id in its WHERE clause.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `txn` (`stableKey`,`txnId`,`kind`,`amount`,`fee`,`balance`,`txnAt`,`meta`,`party`,`account`,`code`,`subType`,`riskLevel`,`isCompleted`,`paybillNo`,`refNo`,`sourceApp`,`sourceDetail`,`smsId`,`handled`,`seenAt`,`recAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Txn) {
      statement.bindText(1, entity.stableKey)
      statement.bindText(2, entity.txnId)
      statement.bindText(3, entity.kind)
      // Amount, fee and balance are stored as text, not numbers, so the exact string is kept and
      // no rounding happens on insert.
      statement.bindText(4, entity.amount)
      val _tmpFee: String? = entity.fee
      if (_tmpFee == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpFee)
      }
      val _tmpBalance: String? = entity.balance
      if (_tmpBalance == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpBalance)
      }
      statement.bindLong(7, entity.txnAt)
      statement.bindText(8, entity.meta)
      val _tmpParty: String? = entity.party
      if (_tmpParty == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpParty)
      }
      val _tmpAccount: String? = entity.account
      if (_tmpAccount == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpAccount)
      }
      val _tmpCode: String? = entity.code
      if (_tmpCode == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpCode)
      }
      statement.bindText(12, entity.subType)
      statement.bindText(13, entity.riskLevel)
      // Booleans are stored as 1 or 0. Readers treat any non-zero value as true.
      statement.bindLong(14, if (entity.isCompleted) 1L else 0L)
      val _tmpPaybillNo: String? = entity.paybillNo
      if (_tmpPaybillNo == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpPaybillNo)
      }
      val _tmpRefNo: String? = entity.refNo
      if (_tmpRefNo == null) {
        statement.bindNull(16)
      } else {
        statement.bindText(16, _tmpRefNo)
      }
      statement.bindText(17, entity.sourceApp)
      statement.bindText(18, entity.sourceDetail)
      statement.bindText(19, entity.smsId)
      statement.bindLong(20, if (entity.handled) 1L else 0L)
      statement.bindLong(21, entity.seenAt)
      statement.bindLong(22, entity.recAt)
    }
  }

  private val __insertAdapterOfLineRow: EntityInsertAdapter<LineRow> = object :
      EntityInsertAdapter<LineRow>() {
    // A duplicate line row is skipped silently. Because insertLines runs in one transaction, the
    // whole batch still commits when some rows are ignored.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `line` (`txnKey`,`item`,`unitPrice`,`qty`,`idx`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: LineRow) {
      statement.bindText(1, entity.txnKey)
      val _tmpItem: String? = entity.item
      if (_tmpItem == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpItem)
      }
      val _tmpUnitPrice: String? = entity.unitPrice
      if (_tmpUnitPrice == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpUnitPrice)
      }
      val _tmpQty: String? = entity.qty
      if (_tmpQty == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpQty)
      }
      // idx is widened to Long for binding. An Int always fits, so nothing is lost.
      statement.bindLong(5, entity.idx.toLong())
    }
  }

  private val __insertAdapterOfDrawRow: EntityInsertAdapter<DrawRow> = object :
      EntityInsertAdapter<DrawRow>() {
    // Ignored conflicts make insertDraw return -1. An existing draw then has to be changed through
    // updateDraw instead.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `draw` (`symbol`,`date`,`game`,`drawNo`,`jackpot`,`nums`,`winners`,`prize`,`undrawn`,`jackpot2`,`winUp`,`winDown`,`prize2`,`source`,`recAt`,`updAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DrawRow) {
      statement.bindText(1, entity.symbol)
      statement.bindText(2, entity.date)
      statement.bindText(3, entity.game)
      val _tmpDrawNo: String? = entity.drawNo
      if (_tmpDrawNo == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpDrawNo)
      }
      val _tmpJackpot: String? = entity.jackpot
      if (_tmpJackpot == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpJackpot)
      }
      statement.bindText(6, entity.nums)
      val _tmpWinners: String? = entity.winners
      if (_tmpWinners == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpWinners)
      }
      val _tmpPrize: String? = entity.prize
      if (_tmpPrize == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpPrize)
      }
      val _tmpUndrawn: String? = entity.undrawn
      if (_tmpUndrawn == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpUndrawn)
      }
      val _tmpJackpot2: String? = entity.jackpot2
      if (_tmpJackpot2 == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpJackpot2)
      }
      val _tmpWinUp: String? = entity.winUp
      if (_tmpWinUp == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpWinUp)
      }
      val _tmpWinDown: String? = entity.winDown
      if (_tmpWinDown == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpWinDown)
      }
      val _tmpPrize2: String? = entity.prize2
      if (_tmpPrize2 == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpPrize2)
      }
      statement.bindText(14, entity.source)
      statement.bindLong(15, entity.recAt)
      statement.bindLong(16, entity.updAt)
    }
  }

  private val __insertAdapterOfPseudoRow: EntityInsertAdapter<PseudoRow> = object :
      EntityInsertAdapter<PseudoRow>() {
    // REPLACE deletes the conflicting row and writes a new one. Every column, including learns and
    // dismissed, takes the incoming value, so callers must carry over any counts they want to
    // keep.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pseudo` (`key`,`account`,`sourceId`,`recoCode`,`recoKind`,`recoName`,`conf`,`method`,`lastAmt`,`lastAt`,`learns`,`dismissed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PseudoRow) {
      statement.bindText(1, entity.key)
      statement.bindText(2, entity.account)
      val _tmpSourceId: String? = entity.sourceId
      if (_tmpSourceId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpSourceId)
      }
      val _tmpRecoCode: String? = entity.recoCode
      if (_tmpRecoCode == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpRecoCode)
      }
      val _tmpRecoKind: String? = entity.recoKind
      if (_tmpRecoKind == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpRecoKind)
      }
      statement.bindText(6, entity.recoName)
      // conf is widened to Double for binding. Reading it back and narrowing it returns the same
      // value.
      statement.bindDouble(7, entity.conf.toDouble())
      statement.bindText(8, entity.method)
      val _tmpLastAmt: String? = entity.lastAmt
      if (_tmpLastAmt == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpLastAmt)
      }
      statement.bindLong(10, entity.lastAt)
      statement.bindLong(11, entity.learns.toLong())
      statement.bindLong(12, if (entity.dismissed) 1L else 0L)
    }
  }

  private val __insertAdapterOfRhythmRow: EntityInsertAdapter<RhythmRow> = object :
      EntityInsertAdapter<RhythmRow>() {
    // REPLACE here means insertRhythm returns the rowid of the newly written row, even when an
    // older row was removed to make room.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `rhythm` (`account`,`kind`,`wday`,`daySlot`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RhythmRow) {
      statement.bindText(1, entity.account)
      statement.bindText(2, entity.kind)
      statement.bindLong(3, entity.wday.toLong())
      statement.bindLong(4, entity.daySlot.toLong())
    }
  }

  private val __insertAdapterOfSeen: EntityInsertAdapter<Seen> = object : EntityInsertAdapter<Seen>() {
    // An ignored conflict keeps the original `first` value. In that case insertSeen returns -1,
    // which tells a caller the fp has been recorded before.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `seen` (`fp`,`first`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Seen) {
      statement.bindText(1, entity.fp)
      statement.bindLong(2, entity.first)
    }
  }

  private val __updateAdapterOfTxn: EntityDeleteOrUpdateAdapter<Txn> = object :
      EntityDeleteOrUpdateAdapter<Txn>() {
    // OR ABORT makes a uniqueness conflict fail just this statement and throw. Changes made
    // earlier in the same transaction are kept.
    protected override fun createQuery(): String = "UPDATE OR ABORT `txn` SET `stableKey` = ?,`txnId` = ?,`kind` = ?,`amount` = ?,`fee` = ?,`balance` = ?,`txnAt` = ?,`meta` = ?,`party` = ?,`account` = ?,`code` = ?,`subType` = ?,`riskLevel` = ?,`isCompleted` = ?,`paybillNo` = ?,`refNo` = ?,`sourceApp` = ?,`sourceDetail` = ?,`smsId` = ?,`handled` = ?,`seenAt` = ?,`recAt` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Txn) {
      statement.bindText(1, entity.stableKey)
      statement.bindText(2, entity.txnId)
      statement.bindText(3, entity.kind)
      statement.bindText(4, entity.amount)
      val _tmpFee: String? = entity.fee
      if (_tmpFee == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpFee)
      }
      val _tmpBalance: String? = entity.balance
      if (_tmpBalance == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpBalance)
      }
      statement.bindLong(7, entity.txnAt)
      statement.bindText(8, entity.meta)
      val _tmpParty: String? = entity.party
      if (_tmpParty == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpParty)
      }
      val _tmpAccount: String? = entity.account
      if (_tmpAccount == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpAccount)
      }
      val _tmpCode: String? = entity.code
      if (_tmpCode == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpCode)
      }
      statement.bindText(12, entity.subType)
      statement.bindText(13, entity.riskLevel)
      statement.bindLong(14, if (entity.isCompleted) 1L else 0L)
      val _tmpPaybillNo: String? = entity.paybillNo
      if (_tmpPaybillNo == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpPaybillNo)
      }
      val _tmpRefNo: String? = entity.refNo
      if (_tmpRefNo == null) {
        statement.bindNull(16)
      } else {
        statement.bindText(16, _tmpRefNo)
      }
      statement.bindText(17, entity.sourceApp)
      statement.bindText(18, entity.sourceDetail)
      statement.bindText(19, entity.smsId)
      statement.bindLong(20, if (entity.handled) 1L else 0L)
      statement.bindLong(21, entity.seenAt)
      statement.bindLong(22, entity.recAt)
      // Index 23 fills the WHERE placeholder. If no row has this id, the update changes nothing
      // and does not throw.
      statement.bindLong(23, entity.id)
    }
  }

  private val __updateAdapterOfDrawRow: EntityDeleteOrUpdateAdapter<DrawRow> = object :
      EntityDeleteOrUpdateAdapter<DrawRow>() {
    // The WHERE clause uses the same symbol, date and game values that are written to the SET
    // clause. This update can therefore change every other column but cannot move a row to a new
    // key.
    protected override fun createQuery(): String = "UPDATE OR ABORT `draw` SET `symbol` = ?,`date` = ?,`game` = ?,`drawNo` = ?,`jackpot` = ?,`nums` = ?,`winners` = ?,`prize` = ?,`undrawn` = ?,`jackpot2` = ?,`winUp` = ?,`winDown` = ?,`prize2` = ?,`source` = ?,`recAt` = ?,`updAt` = ? WHERE `symbol` = ? AND `date` = ? AND `game` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DrawRow) {
      statement.bindText(1, entity.symbol)
      statement.bindText(2, entity.date)
      statement.bindText(3, entity.game)
      val _tmpDrawNo: String? = entity.drawNo
      if (_tmpDrawNo == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpDrawNo)
      }
      val _tmpJackpot: String? = entity.jackpot
      if (_tmpJackpot == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpJackpot)
      }
      statement.bindText(6, entity.nums)
      val _tmpWinners: String? = entity.winners
      if (_tmpWinners == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpWinners)
      }
      val _tmpPrize: String? = entity.prize
      if (_tmpPrize == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpPrize)
      }
      val _tmpUndrawn: String? = entity.undrawn
      if (_tmpUndrawn == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpUndrawn)
      }
      val _tmpJackpot2: String? = entity.jackpot2
      if (_tmpJackpot2 == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpJackpot2)
      }
      val _tmpWinUp: String? = entity.winUp
      if (_tmpWinUp == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpWinUp)
      }
      val _tmpWinDown: String? = entity.winDown
      if (_tmpWinDown == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpWinDown)
      }
      val _tmpPrize2: String? = entity.prize2
      if (_tmpPrize2 == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpPrize2)
      }
      statement.bindText(14, entity.source)
      statement.bindLong(15, entity.recAt)
      statement.bindLong(16, entity.updAt)
      // Indices 17 to 19 repeat the key columns to fill the WHERE placeholders, in the same order
      // as the clause.
      statement.bindText(17, entity.symbol)
      statement.bindText(18, entity.date)
      statement.bindText(19, entity.game)
    }
  }

  /**
   * An upsert first tries a plain INSERT. On a uniqueness conflict it runs the UPDATE by id
   * instead, so the row keeps its rowid. Because sources() orders by rowid, updating a source does
   * not move it to the end of the list, as a REPLACE would.
   */
  private val __upsertAdapterOfSourceRow: EntityUpsertAdapter<SourceRow> =
      EntityUpsertAdapter<SourceRow>(object : EntityInsertAdapter<SourceRow>() {
    protected override fun createQuery(): String = "INSERT INTO `source` (`id`,`label`,`short`,`senders`,`kind`,`families`,`lender`,`paybills`,`aliases`,`custom`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: SourceRow) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.label)
      statement.bindText(3, entity.short)
      statement.bindText(4, entity.senders)
      statement.bindText(5, entity.kind)
      statement.bindText(6, entity.families)
      val _tmpLender: String? = entity.lender
      if (_tmpLender == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpLender)
      }
      statement.bindText(8, entity.paybills)
      statement.bindText(9, entity.aliases)
      statement.bindLong(10, if (entity.custom) 1L else 0L)
    }
  }, object : EntityDeleteOrUpdateAdapter<SourceRow>() {
    protected override fun createQuery(): String = "UPDATE `source` SET `id` = ?,`label` = ?,`short` = ?,`senders` = ?,`kind` = ?,`families` = ?,`lender` = ?,`paybills` = ?,`aliases` = ?,`custom` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: SourceRow) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.label)
      statement.bindText(3, entity.short)
      statement.bindText(4, entity.senders)
      statement.bindText(5, entity.kind)
      statement.bindText(6, entity.families)
      val _tmpLender: String? = entity.lender
      if (_tmpLender == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpLender)
      }
      statement.bindText(8, entity.paybills)
      statement.bindText(9, entity.aliases)
      statement.bindLong(10, if (entity.custom) 1L else 0L)
      // The last placeholder selects the row by id. An upsert cannot change a source's id.
      statement.bindText(11, entity.id)
    }
  })

  /**
   * Same insert-then-update pattern as sources. An existing rule keeps its rowid and every column
   * is overwritten.
   */
  private val __upsertAdapterOfRuleRow: EntityUpsertAdapter<RuleRow> =
      EntityUpsertAdapter<RuleRow>(object : EntityInsertAdapter<RuleRow>() {
    protected override fun createQuery(): String = "INSERT INTO `rule` (`id`,`code`,`conf`,`sms`,`action`,`secret`,`url`,`updAt`,`sources`) VALUES (?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RuleRow) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.code)
      statement.bindDouble(3, entity.conf.toDouble())
      statement.bindText(4, entity.sms)
      statement.bindText(5, entity.action)
      statement.bindText(6, entity.secret)
      statement.bindText(7, entity.url)
      statement.bindLong(8, entity.updAt)
      statement.bindText(9, entity.sources)
    }
  }, object : EntityDeleteOrUpdateAdapter<RuleRow>() {
    protected override fun createQuery(): String = "UPDATE `rule` SET `id` = ?,`code` = ?,`conf` = ?,`sms` = ?,`action` = ?,`secret` = ?,`url` = ?,`updAt` = ?,`sources` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: RuleRow) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.code)
      statement.bindDouble(3, entity.conf.toDouble())
      statement.bindText(4, entity.sms)
      statement.bindText(5, entity.action)
      statement.bindText(6, entity.secret)
      statement.bindText(7, entity.url)
      statement.bindLong(8, entity.updAt)
      statement.bindText(9, entity.sources)
      statement.bindText(10, entity.id)
    }
  })

  /**
   * Writing the same key again overwrites value and updAt in place. No second row is created.
   */
  private val __upsertAdapterOfKv: EntityUpsertAdapter<Kv> = EntityUpsertAdapter<Kv>(object :
      EntityInsertAdapter<Kv>() {
    protected override fun createQuery(): String = "INSERT INTO `kv` (`key`,`value`,`updAt`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Kv) {
      statement.bindText(1, entity.key)
      statement.bindText(2, entity.value)
      statement.bindLong(3, entity.updAt)
    }
  }, object : EntityDeleteOrUpdateAdapter<Kv>() {
    protected override fun createQuery(): String = "UPDATE `kv` SET `key` = ?,`value` = ?,`updAt` = ? WHERE `key` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Kv) {
      statement.bindText(1, entity.key)
      statement.bindText(2, entity.value)
      statement.bindLong(3, entity.updAt)
      statement.bindText(4, entity.key)
    }
  })

  /**
   * The upsert stores whatever count it is given. Incrementing happens before putCounter is
   * called, so two concurrent read-modify-write sequences can both write the same value.
   */
  private val __upsertAdapterOfCounter: EntityUpsertAdapter<Counter> =
      EntityUpsertAdapter<Counter>(object : EntityInsertAdapter<Counter>() {
    protected override fun createQuery(): String = "INSERT INTO `counter` (`name`,`count`,`last`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Counter) {
      statement.bindText(1, entity.name)
      statement.bindLong(2, entity.count)
      statement.bindLong(3, entity.last)
    }
  }, object : EntityDeleteOrUpdateAdapter<Counter>() {
    protected override fun createQuery(): String = "UPDATE `counter` SET `name` = ?,`count` = ?,`last` = ? WHERE `name` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Counter) {
      statement.bindText(1, entity.name)
      statement.bindLong(2, entity.count)
      statement.bindLong(3, entity.last)
      statement.bindText(4, entity.name)
    }
  })

  /**
   * Writes use a writable connection inside a transaction: the second argument is read-only =
   * false, the third is in-transaction = true.
   */
  override suspend fun insertTxn(t: Txn): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTxn.insertAndReturnId(_connection, t)
  }

  /**
   * All lines go in one transaction, so an error on any row rolls back the whole list. An empty
   * list commits nothing.
   */
  override suspend fun insertLines(l: List<LineRow>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLineRow.insert(_connection, l)
  }

  override suspend fun insertDraw(d: DrawRow): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDrawRow.insertAndReturnId(_connection, d)
  }

  override suspend fun insertPseudo(p: PseudoRow): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPseudoRow.insert(_connection, p)
  }

  override suspend fun insertRhythm(r: RhythmRow): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRhythmRow.insertAndReturnId(_connection, r)
  }

  override suspend fun insertSeen(s: Seen): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSeen.insertAndReturnId(_connection, s)
  }

  /**
   * Matches by id only. The Txn passed in must carry the id assigned at insert, or the update
   * changes no row.
   */
  override suspend fun updateTxn(t: Txn): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTxn.handle(_connection, t)
  }

  override suspend fun updateDraw(d: DrawRow): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDrawRow.handle(_connection, d)
  }

  override suspend fun upsertSource(s: SourceRow): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfSourceRow.upsert(_connection, s)
  }

  override suspend fun upsertRule(r: RuleRow): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfRuleRow.upsert(_connection, r)
  }

  override suspend fun putKv(kv: Kv): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfKv.upsert(_connection, kv)
  }

  override suspend fun putCounter(c: Counter): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfCounter.upsert(_connection, c)
  }

  /**
   * Reads use a read-only connection and no transaction. The read-only flag is the second
   * argument.
   */
  override suspend fun sources(): List<SourceRow> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "select * from source order by rowid"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
      val _columnIndexOfShort: Int = getColumnIndexOrThrow(_stmt, "short")
      val _columnIndexOfSenders: Int = getColumnIndexOrThrow(_stmt, "senders")
      val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
      val _columnIndexOfFamilies: Int = getColumnIndexOrThrow(_stmt, "families")
      val _columnIndexOfLender: Int = getColumnIndexOrThrow(_stmt, "lender")
      val _columnIndexOfPaybills: Int = getColumnIndexOrThrow(_stmt, "paybills")
      val _columnIndexOfAliases: Int = getColumnIndexOrThrow(_stmt, "aliases")
      val _columnIndexOfCustom: Int = getColumnIndexOrThrow(_stmt, "custom")
      val _result: MutableList<SourceRow> = mutableListOf()
      while (_stmt.step()) {
        val _item: SourceRow
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpLabel: String
        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
        val _tmpShort: String
        _tmpShort = _stmt.getText(_columnIndexOfShort)
        val _tmpSenders: String
        _tmpSenders = _stmt.getText(_columnIndexOfSenders)
        val _tmpKind: String
        _tmpKind = _stmt.getText(_columnIndexOfKind)
        val _tmpFamilies: String
        _tmpFamilies = _stmt.getText(_columnIndexOfFamilies)
        val _tmpLender: String?
        if (_stmt.isNull(_columnIndexOfLender)) {
          _tmpLender = null
        } else {
          _tmpLender = _stmt.getText(_columnIndexOfLender)
        }
        val _tmpPaybills: String
        _tmpPaybills = _stmt.getText(_columnIndexOfPaybills)
        val _tmpAliases: String
        _tmpAliases = _stmt.getText(_columnIndexOfAliases)
        val _tmpCustom: Boolean
        val _tmp: Int
        // custom was bound as 1 or 0. The check below maps any non-zero value to true.
        _tmp = _stmt.getLong(_columnIndexOfCustom).toInt()
        _tmpCustom = _tmp != 0
        _item = SourceRow(_tmpId,_tmpLabel,_tmpShort,_tmpSenders,_tmpKind,_tmpFamilies,_tmpLender,_tmpPaybills,_tmpAliases,_tmpCustom)
        _result.add(_item)
      }
      // An empty table gives an empty list, never null.
      _result
    }
  }

  override fun sourcesFlow(): Flow<List<SourceRow>> {
    val _sql: String = "select * from source order by rowid"
    // The flow runs the query again whenever the source table is invalidated. The first emission
    // is the current contents. Every write to source, including an upsert that changes nothing,
    // can trigger a new list.
    return createFlow(__db, false, arrayOf("source")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfShort: Int = getColumnIndexOrThrow(_stmt, "short")
        val _columnIndexOfSenders: Int = getColumnIndexOrThrow(_stmt, "senders")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfFamilies: Int = getColumnIndexOrThrow(_stmt, "families")
        val _columnIndexOfLender: Int = getColumnIndexOrThrow(_stmt, "lender")
        val _columnIndexOfPaybills: Int = getColumnIndexOrThrow(_stmt, "paybills")
        val _columnIndexOfAliases: Int = getColumnIndexOrThrow(_stmt, "aliases")
        val _columnIndexOfCustom: Int = getColumnIndexOrThrow(_stmt, "custom")
        val _result: MutableList<SourceRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: SourceRow
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpShort: String
          _tmpShort = _stmt.getText(_columnIndexOfShort)
          val _tmpSenders: String
          _tmpSenders = _stmt.getText(_columnIndexOfSenders)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpFamilies: String
          _tmpFamilies = _stmt.getText(_columnIndexOfFamilies)
          val _tmpLender: String?
          if (_stmt.isNull(_columnIndexOfLender)) {
            _tmpLender = null
          } else {
            _tmpLender = _stmt.getText(_columnIndexOfLender)
          }
          val _tmpPaybills: String
          _tmpPaybills = _stmt.getText(_columnIndexOfPaybills)
          val _tmpAliases: String
          _tmpAliases = _stmt.getText(_columnIndexOfAliases)
          val _tmpCustom: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCustom).toInt()
          _tmpCustom = _tmp != 0
          _item = SourceRow(_tmpId,_tmpLabel,_tmpShort,_tmpSenders,_tmpKind,_tmpFamilies,_tmpLender,_tmpPaybills,_tmpAliases,_tmpCustom)
          _result.add(_item)
        }
        _result
      }
    }
  }

  override suspend fun txn(id: Long): Txn? {
    // The id binds to the single placeholder. The result type allows null, for an id that has no
    // row.
    val _sql: String = "select * from txn where id = ?"
    // A read-only connection outside a transaction, like sources().
    return performSuspending(__db, true, false) { _connection ->
      txn_Lambda0(_sql, id, _connection)
    }
  }

  public companion object {
    /**
     * All fields bind as text, Long, Double or 0/1 values, so this DAO needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
