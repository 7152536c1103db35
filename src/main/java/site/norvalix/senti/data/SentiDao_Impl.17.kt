package site.norvalix.senti.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["NAME_SHADOWING", "LocalVariableName", "RedundantExplicitType", "REDUNDANT_PROJECTION", "UNCHECKED_CAST", "DEPRECATION"])
class SentiDao_Impl(
  private val __db: RoomDatabase,
) : SentiDao {
  override fun drawsFlow(): Flow<List<DrawRow>> {
    // Rows are ordered by time. Rows with equal time come in an unspecified order.
    val _sql: String = "select * from draw order by time"
    // The flow re-runs the whole query and emits a fresh full list each time the draw table
    // changes. The false means the read does not run inside a transaction.
    return createFlow(__db, false, arrayOf("draw")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Every column index is resolved by name before stepping. If the table has lost or renamed
        // a column, this throws before any row is mapped.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLender: Int = getColumnIndexOrThrow(_stmt, "lender")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfTxnId: Int = getColumnIndexOrThrow(_stmt, "txnId")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfRemaining: Int = getColumnIndexOrThrow(_stmt, "remaining")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfDue: Int = getColumnIndexOrThrow(_stmt, "due")
        val _result: MutableList<DrawRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: DrawRow
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpLender: String
          _tmpLender = _stmt.getText(_columnIndexOfLender)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpTxnId: Long?
          if (_stmt.isNull(_columnIndexOfTxnId)) {
            _tmpTxnId = null
          } else {
            _tmpTxnId = _stmt.getLong(_columnIndexOfTxnId)
          }
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpRemaining: Long
          _tmpRemaining = _stmt.getLong(_columnIndexOfRemaining)
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpDue: Long?
          if (_stmt.isNull(_columnIndexOfDue)) {
            _tmpDue = null
          } else {
            _tmpDue = _stmt.getLong(_columnIndexOfDue)
          }
          _item =
              DrawRow(_tmpId,_tmpLender,_tmpLabel,_tmpTxnId,_tmpAmount,_tmpRemaining,_tmpTime,_tmpDue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun dueDraws(): List<DrawRow> {
    // Only draws that still have a positive remaining balance and a due value are returned. There
    // is no ORDER BY, so the row order is unspecified.
    val _sql: String = "select * from draw where remaining > 0 and due is not null"
    // The arguments are read-only = true and in-transaction = false. The delete methods below pass
    // false, true so that their write runs as a writable transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLender: Int = getColumnIndexOrThrow(_stmt, "lender")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfTxnId: Int = getColumnIndexOrThrow(_stmt, "txnId")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfRemaining: Int = getColumnIndexOrThrow(_stmt, "remaining")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfDue: Int = getColumnIndexOrThrow(_stmt, "due")
        val _result: MutableList<DrawRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: DrawRow
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpLender: String
          _tmpLender = _stmt.getText(_columnIndexOfLender)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpTxnId: Long?
          if (_stmt.isNull(_columnIndexOfTxnId)) {
            _tmpTxnId = null
          } else {
            _tmpTxnId = _stmt.getLong(_columnIndexOfTxnId)
          }
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpRemaining: Long
          _tmpRemaining = _stmt.getLong(_columnIndexOfRemaining)
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpDue: Long?
          if (_stmt.isNull(_columnIndexOfDue)) {
            _tmpDue = null
          } else {
            _tmpDue = _stmt.getLong(_columnIndexOfDue)
          }
          _item =
              DrawRow(_tmpId,_tmpLender,_tmpLabel,_tmpTxnId,_tmpAmount,_tmpRemaining,_tmpTime,_tmpDue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun pseudo(kind: String, real: String): PseudoRow? {
    val _sql: String = "select * from pseudo where kind = ? and real = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bind indexes are 1-based and follow the order of the ? placeholders. kind binds to the
        // first and real to the second.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, kind)
        _argIndex = 2
        _stmt.bindText(_argIndex, real)
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfReal: Int = getColumnIndexOrThrow(_stmt, "real")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _result: PseudoRow?
        if (_stmt.step()) {
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpReal: String
          _tmpReal = _stmt.getText(_columnIndexOfReal)
          val _tmpToken: String
          _tmpToken = _stmt.getText(_columnIndexOfToken)
          _result = PseudoRow(_tmpKind,_tmpReal,_tmpToken)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun pseudoByToken(token: String): PseudoRow? {
    val _sql: String = "select * from pseudo where token = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, token)
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfReal: Int = getColumnIndexOrThrow(_stmt, "real")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _result: PseudoRow?
        if (_stmt.step()) {
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpReal: String
          _tmpReal = _stmt.getText(_columnIndexOfReal)
          val _tmpToken: String
          _tmpToken = _stmt.getText(_columnIndexOfToken)
          _result = PseudoRow(_tmpKind,_tmpReal,_tmpToken)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun allPseudo(): List<PseudoRow> {
    val _sql: String = "select * from pseudo"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfReal: Int = getColumnIndexOrThrow(_stmt, "real")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _result: MutableList<PseudoRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: PseudoRow
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpReal: String
          _tmpReal = _stmt.getText(_columnIndexOfReal)
          val _tmpToken: String
          _tmpToken = _stmt.getText(_columnIndexOfToken)
          _item = PseudoRow(_tmpKind,_tmpReal,_tmpToken)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun pseudoCount(kind: String): Int {
    val _sql: String = "select count(*) from pseudo where kind = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, kind)
        val _result: Int
        // The else branch keeps the result at 0 even if no row were produced.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the only result column, the count.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun kv(key: String): String? {
    // key is backquoted because it is an SQL keyword. The same quoting is used for the counter
    // table.
    val _sql: String = "select value from kv where `key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override fun kvFlow(): Flow<List<Kv>> {
    val _sql: String = "select * from kv"
    return createFlow(__db, false, arrayOf("kv")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _result: MutableList<Kv> = mutableListOf()
        while (_stmt.step()) {
          val _item: Kv
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpValue: String
          // Here value is read as non-null text, unlike kv(key), which allows NULL.
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          _item = Kv(_tmpKey,_tmpValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun rhythm(): List<RhythmRow> {
    // income is stored as 0 or 1, so sorting descending puts income rows first. id then gives a
    // stable order within each group.
    val _sql: String = "select * from rhythm order by income desc, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIncome: Int = getColumnIndexOrThrow(_stmt, "income")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfDayFrom: Int = getColumnIndexOrThrow(_stmt, "dayFrom")
        val _columnIndexOfDayTo: Int = getColumnIndexOrThrow(_stmt, "dayTo")
        val _columnIndexOfWeekly: Int = getColumnIndexOrThrow(_stmt, "weekly")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _result: MutableList<RhythmRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: RhythmRow
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIncome: Boolean
          val _tmp: Int
          // Any non-zero stored value counts as true, not only 1.
          _tmp = _stmt.getLong(_columnIndexOfIncome).toInt()
          _tmpIncome = _tmp != 0
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpDayFrom: Int
          // Day values are stored as integers and narrowed from Long to Int.
          _tmpDayFrom = _stmt.getLong(_columnIndexOfDayFrom).toInt()
          val _tmpDayTo: Int
          _tmpDayTo = _stmt.getLong(_columnIndexOfDayTo).toInt()
          val _tmpWeekly: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfWeekly).toInt()
          _tmpWeekly = _tmp_1 != 0
          val _tmpAmount: Long?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          }
          _item =
              RhythmRow(_tmpId,_tmpIncome,_tmpLabel,_tmpSource,_tmpDayFrom,_tmpDayTo,_tmpWeekly,_tmpAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override fun rhythmFlow(): Flow<List<RhythmRow>> {
    val _sql: String = "select * from rhythm order by income desc, id"
    return createFlow(__db, false, arrayOf("rhythm")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIncome: Int = getColumnIndexOrThrow(_stmt, "income")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfDayFrom: Int = getColumnIndexOrThrow(_stmt, "dayFrom")
        val _columnIndexOfDayTo: Int = getColumnIndexOrThrow(_stmt, "dayTo")
        val _columnIndexOfWeekly: Int = getColumnIndexOrThrow(_stmt, "weekly")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _result: MutableList<RhythmRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: RhythmRow
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIncome: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIncome).toInt()
          _tmpIncome = _tmp != 0
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpDayFrom: Int
          _tmpDayFrom = _stmt.getLong(_columnIndexOfDayFrom).toInt()
          val _tmpDayTo: Int
          _tmpDayTo = _stmt.getLong(_columnIndexOfDayTo).toInt()
          val _tmpWeekly: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfWeekly).toInt()
          _tmpWeekly = _tmp_1 != 0
          val _tmpAmount: Long?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          }
          _item =
              RhythmRow(_tmpId,_tmpIncome,_tmpLabel,_tmpSource,_tmpDayFrom,_tmpDayTo,_tmpWeekly,_tmpAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun seen(hash: String): Int {
    // count(*) always yields exactly one row. The result is 0 when the hash has never been stored,
    // which lets this act as a membership test.
    val _sql: String = "select count(*) from seen where hash = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, hash)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun counter(key: String): Long? {
    val _sql: String = "select n from counter where `key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun counters(prefix: String): List<Counter> {
    // The bound prefix is joined to '%' and matched with LIKE, so any '%' or '_' inside the prefix
    // also acts as a wildcard. SQLite's LIKE ignores ASCII case by default. An empty prefix
    // matches every counter key.
    val _sql: String = "select * from counter where `key` like ? || '%'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, prefix)
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfN: Int = getColumnIndexOrThrow(_stmt, "n")
        val _result: MutableList<Counter> = mutableListOf()
        while (_stmt.step()) {
          val _item: Counter
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpN: Long
          _tmpN = _stmt.getLong(_columnIndexOfN)
          _item = Counter(_tmpKey,_tmpN)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteSource(id: String) {
    val _sql: String = "delete from source where id = ?"
    // This runs the write on a writable connection inside a transaction. Deleting an id that does
    // not exist changes nothing and does not throw.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // step() executes the delete. Its return value is not used, because a delete produces no
        // rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteLines(txnId: Long) {
    val _sql: String = "delete from line where txnId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, txnId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteRhythm(id: Long) {
    val _sql: String = "delete from rhythm where id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun clearCounters(prefix: String) {
    // This uses the same LIKE-prefix match as counters, so an empty prefix deletes every row in
    // counter, and '%' or '_' in the prefix widen the match.
    val _sql: String = "delete from counter where `key` like ? || '%'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, prefix)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every column maps straight to Long, String, Int or
     * Boolean.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
