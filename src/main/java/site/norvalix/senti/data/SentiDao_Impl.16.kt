package site.norvalix.senti.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/**
 * Each query here prepares its own statement on the connection it is handed and closes it in a
 * finally block, so no statement outlives its call, even when reading a row throws.
 */
@Suppress(names = arrayOf("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION", "REMOVE_REDUNDANT_CALLS_OF_CONVERSION_METHOD", "LocalVariableName", "RedundantVisibilityModifier", "PrivatePropertyName", "RedundantUnitReturnType", "UnusedImport", "ClassName", "REDUNDANT_NULLABLE", "RemoveRedundantQualifierName")) public class SentiDao_Impl(
  __db: RoomDatabase,
) : SentiDao {
  private val __db: RoomDatabase

  init {
    // Every query in this class runs against this database, so all reads go through its
    // connections.
    this.__db = __db
  }

  public override suspend fun lastSeenTime(source: String): Long? {
    // Only rows whose origin is SMS, SHARE or PASTE count; rows with any other origin never move
    // this value.
    val _sql: String = "select max(time) from txn where source = ? and origin in ('SMS','SHARE','PASTE')"
    // The flags ask for a read-only connection with no transaction, which fits a single select.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, source)
        val _result: Long?
        if (_stmt.step()) {
          // max() over zero matching rows yields SQL NULL, which reaches the caller as null rather
          // than 0. Example: an unknown source gives null.
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun balanceAt(account: String, time: Long): Long {
    // The time bound is inclusive, so a line stamped exactly at time counts. Example: amounts 500
    // and -200 at or before time give 300; no matching lines give 0, because coalesce turns the
    // NULL sum into 0.
    val _sql: String = "select coalesce(sum(amount),0) from line where account = ? and time <= ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, account)
        _argIndex = 2
        _stmt.bindLong(_argIndex, time)
        val _result: Long
        // The aggregate always yields one row, so the 0L fallback only mirrors the coalesce
        // default.
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun balancesFlow(): Flow<List<AccountSum>> {
    // An account appears only if it has at least one line, so accounts with no lines are absent
    // rather than listed with 0.
    val _sql: String = "select account, sum(amount) as total from line group by account"
    // The flow re-runs this query whenever the line table changes and emits a fresh list each
    // time; changes to other tables do not trigger it.
    return createFlow(__db, false, arrayOf("line")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<AccountSum> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountSum
          val _tmpAccount: String
          _tmpAccount = _stmt.getText(0)
          val _tmpTotal: Long
          // The total is the plain sum of amounts, so negative amounts reduce it. Example: 1000
          // and -250 on one account give 750.
          _tmpTotal = _stmt.getLong(1)
          _item = AccountSum(account = _tmpAccount, total = _tmpTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun balances(): List<AccountSum> {
    val _sql: String = "select account, sum(amount) as total from line group by account"
    // This is the one-shot form of balancesFlow with the same SQL and mapping; keep the two in
    // step when either changes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<AccountSum> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountSum
          val _tmpAccount: String
          _tmpAccount = _stmt.getText(0)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(1)
          _item = AccountSum(account = _tmpAccount, total = _tmpTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun sums(from: Long, to: Long): List<AccountSum> {
    // The range is half-open: from is inclusive and to is exclusive, so back-to-back ranges never
    // count a line twice. Example: from = 100 and to = 200 include a line at 100 but not one at
    // 200; from >= to gives an empty list.
    val _sql: String = "select account, sum(amount) as total from line where time >= ? and time < ? group by account"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding order matches the placeholders: from is parameter 1 and to is parameter 2.
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _result: MutableList<AccountSum> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountSum
          val _tmpAccount: String
          _tmpAccount = _stmt.getText(0)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(1)
          _item = AccountSum(account = _tmpAccount, total = _tmpTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun sumsFlow(from: Long, to: Long): Flow<List<AccountSum>> {
    // This uses the same half-open [from, to) range as sums, but the flow re-emits on any change
    // to line, including changes outside the range.
    val _sql: String = "select account, sum(amount) as total from line where time >= ? and time < ? group by account"
    return createFlow(__db, false, arrayOf("line")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _result: MutableList<AccountSum> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountSum
          val _tmpAccount: String
          _tmpAccount = _stmt.getText(0)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(1)
          _item = AccountSum(account = _tmpAccount, total = _tmpTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun rule(key: String): RuleRow? {
    // Only the first matching row is read, and null is returned when no rule has this key.
    val _sql: String = "select * from rule where `key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // Columns are looked up by name after select *, so column order in the table does not
        // matter, but a missing column throws before any row is read.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfPartnerSource: Int = getColumnIndexOrThrow(_stmt, "partnerSource")
        val _columnIndexOfUses: Int = getColumnIndexOrThrow(_stmt, "uses")
        val _result: RuleRow?
        if (_stmt.step()) {
          // The uses value is read as a Long and narrowed with toInt, which keeps only the low 32
          // bits. category and partnerSource may be null; the other text columns are read as
          // non-null.
          _result = RuleRow(key = _stmt.getText(_columnIndexOfKey), type = _stmt.getText(_columnIndexOfType), category = if (_stmt.isNull(_columnIndexOfCategory)) null else _stmt.getText(_columnIndexOfCategory), partnerSource = if (_stmt.isNull(_columnIndexOfPartnerSource)) null else _stmt.getText(_columnIndexOfPartnerSource), uses = _stmt.getLong(_columnIndexOfUses).toInt())
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun topRules(n: Int): List<RuleRow> {
    // Rules with equal uses come back in no defined order.
    val _sql: String = "select * from rule order by uses desc limit ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // n is bound as the SQLite limit: 0 gives an empty list, and a negative value removes the
        // limit in SQLite.
        _stmt.bindLong(_argIndex, n.toLong())
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfPartnerSource: Int = getColumnIndexOrThrow(_stmt, "partnerSource")
        val _columnIndexOfUses: Int = getColumnIndexOrThrow(_stmt, "uses")
        val _result: MutableList<RuleRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: RuleRow
          _item = RuleRow(key = _stmt.getText(_columnIndexOfKey), type = _stmt.getText(_columnIndexOfType), category = if (_stmt.isNull(_columnIndexOfCategory)) null else _stmt.getText(_columnIndexOfCategory), partnerSource = if (_stmt.isNull(_columnIndexOfPartnerSource)) null else _stmt.getText(_columnIndexOfPartnerSource), uses = _stmt.getLong(_columnIndexOfUses).toInt())
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun openDraws(lender: String): List<DrawRow> {
    // Only draws with remaining > 0 are returned, oldest time first, so fully repaid draws drop
    // out. Example: draws with remaining 0 and 300 return only the second.
    val _sql: String = "select * from draw where lender = ? and remaining > 0 order by time"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, lender)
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
          _item = DrawRow(id = _tmpId, lender = _tmpLender, label = _tmpLabel, txnId = _tmpTxnId, amount = _tmpAmount, remaining = _tmpRemaining, time = _tmpTime, due = _tmpDue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the loan transaction query on the given connection and maps every row to a Txn.
  private fun loanTxnsFlowQuery(sql: String, _connection: SQLiteConnection): List<Txn> {
    // The caller's SQL must produce every column named below; it is run as given with nothing
    // bound, and a missing column throws before any row is read.
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfHash: Int = getColumnIndexOrThrow(_stmt, "hash")
      val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
      val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
      val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
      val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
      val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
      val _columnIndexOfFee: Int = getColumnIndexOrThrow(_stmt, "fee")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfParty: Int = getColumnIndexOrThrow(_stmt, "party")
      val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
      val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
      val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
      val _columnIndexOfBalanceAfter: Int = getColumnIndexOrThrow(_stmt, "balanceAfter")
      val _columnIndexOfPartner: Int = getColumnIndexOrThrow(_stmt, "partner")
      val _columnIndexOfPartnerBalanceAfter: Int = getColumnIndexOrThrow(_stmt, "partnerBalanceAfter")
      val _columnIndexOfLoanTotal: Int = getColumnIndexOrThrow(_stmt, "loanTotal")
      val _columnIndexOfDue: Int = getColumnIndexOrThrow(_stmt, "due")
      val _columnIndexOfReversedCode: Int = getColumnIndexOrThrow(_stmt, "reversedCode")
      val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
      val _columnIndexOfDecidedBy: Int = getColumnIndexOrThrow(_stmt, "decidedBy")
      val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
      val _columnIndexOfCounterpartyKey: Int = getColumnIndexOrThrow(_stmt, "counterpartyKey")
      val _columnIndexOfPartnerSource: Int = getColumnIndexOrThrow(_stmt, "partnerSource")
      val _columnIndexOfLender: Int = getColumnIndexOrThrow(_stmt, "lender")
      val _columnIndexOfPrincipalPart: Int = getColumnIndexOrThrow(_stmt, "principalPart")
      val _columnIndexOfUpfrontCost: Int = getColumnIndexOrThrow(_stmt, "upfrontCost")
      val _columnIndexOfNeedsLink: Int = getColumnIndexOrThrow(_stmt, "needsLink")
      val _columnIndexOfFirstTime: Int = getColumnIndexOrThrow(_stmt, "firstTime")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfAsk: Int = getColumnIndexOrThrow(_stmt, "ask")
      val _columnIndexOfQuestion: Int = getColumnIndexOrThrow(_stmt, "question")
      val _columnIndexOfLinkId: Int = getColumnIndexOrThrow(_stmt, "linkId")
      val _columnIndexOfLinkScore: Int = getColumnIndexOrThrow(_stmt, "linkScore")
      val _columnIndexOfLinkBy: Int = getColumnIndexOrThrow(_stmt, "linkBy")
      val _columnIndexOfAiBadge: Int = getColumnIndexOrThrow(_stmt, "aiBadge")
      val _columnIndexOfAiTried: Int = getColumnIndexOrThrow(_stmt, "aiTried")
      val _columnIndexOfAiSuggestType: Int = getColumnIndexOrThrow(_stmt, "aiSuggestType")
      val _columnIndexOfAiSuggestCategory: Int = getColumnIndexOrThrow(_stmt, "aiSuggestCategory")
      val _columnIndexOfAiConfidence: Int = getColumnIndexOrThrow(_stmt, "aiConfidence")
      val _columnIndexOfAiLinkTo: Int = getColumnIndexOrThrow(_stmt, "aiLinkTo")
      val _columnIndexOfVerified: Int = getColumnIndexOrThrow(_stmt, "verified")
      val _columnIndexOfDrift: Int = getColumnIndexOrThrow(_stmt, "drift")
      val _columnIndexOfUnreadText: Int = getColumnIndexOrThrow(_stmt, "unreadText")
      val _columnIndexOfBusiness: Int = getColumnIndexOrThrow(_stmt, "business")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _result: MutableList<Txn> = mutableListOf()
      // Rows are mapped in the order the SQL returns them, and an empty result gives an empty
      // list.
      while (_stmt.step()) {
        val _item: Txn
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpHash: String
        _tmpHash = _stmt.getText(_columnIndexOfHash)
        val _tmpOrigin: String
        _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
        val _tmpSource: String
        _tmpSource = _stmt.getText(_columnIndexOfSource)
        val _tmpKind: String?
        if (_stmt.isNull(_columnIndexOfKind)) {
          _tmpKind = null
        } else {
          _tmpKind = _stmt.getText(_columnIndexOfKind)
        }
        val _tmpDirection: String
        _tmpDirection = _stmt.getText(_columnIndexOfDirection)
        val _tmpAmount: Long
        _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
        val _tmpFee: Long
        _tmpFee = _stmt.getLong(_columnIndexOfFee)
        val _tmpCode: String?
        if (_stmt.isNull(_columnIndexOfCode)) {
          _tmpCode = null
        } else {
          _tmpCode = _stmt.getText(_columnIndexOfCode)
        }
        val _tmpParty: String?
        if (_stmt.isNull(_columnIndexOfParty)) {
          _tmpParty = null
        } else {
          _tmpParty = _stmt.getText(_columnIndexOfParty)
        }
        val _tmpPhone: String?
        if (_stmt.isNull(_columnIndexOfPhone)) {
          _tmpPhone = null
        } else {
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
        }
        val _tmpAccount: String?
        if (_stmt.isNull(_columnIndexOfAccount)) {
          _tmpAccount = null
        } else {
          _tmpAccount = _stmt.getText(_columnIndexOfAccount)
        }
        val _tmpTime: Long
        _tmpTime = _stmt.getLong(_columnIndexOfTime)
        val _tmpBalanceAfter: Long?
        if (_stmt.isNull(_columnIndexOfBalanceAfter)) {
          _tmpBalanceAfter = null
        } else {
          _tmpBalanceAfter = _stmt.getLong(_columnIndexOfBalanceAfter)
        }
        val _tmpPartner: String?
        if (_stmt.isNull(_columnIndexOfPartner)) {
          _tmpPartner = null
        } else {
          _tmpPartner = _stmt.getText(_columnIndexOfPartner)
        }
        val _tmpPartnerBalanceAfter: Long?
        if (_stmt.isNull(_columnIndexOfPartnerBalanceAfter)) {
          _tmpPartnerBalanceAfter = null
        } else {
          _tmpPartnerBalanceAfter = _stmt.getLong(_columnIndexOfPartnerBalanceAfter)
        }
        val _tmpLoanTotal: Long?
        if (_stmt.isNull(_columnIndexOfLoanTotal)) {
          _tmpLoanTotal = null
        } else {
          _tmpLoanTotal = _stmt.getLong(_columnIndexOfLoanTotal)
        }
        val _tmpDue: Long?
        if (_stmt.isNull(_columnIndexOfDue)) {
          _tmpDue = null
        } else {
          _tmpDue = _stmt.getLong(_columnIndexOfDue)
        }
        val _tmpReversedCode: String?
        if (_stmt.isNull(_columnIndexOfReversedCode)) {
          _tmpReversedCode = null
        } else {
          _tmpReversedCode = _stmt.getText(_columnIndexOfReversedCode)
        }
        val _tmpTemplateId: String?
        if (_stmt.isNull(_columnIndexOfTemplateId)) {
          _tmpTemplateId = null
        } else {
          _tmpTemplateId = _stmt.getText(_columnIndexOfTemplateId)
        }
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpCategory: String?
        if (_stmt.isNull(_columnIndexOfCategory)) {
          _tmpCategory = null
        } else {
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
        }
        // confidence is read without a null check, while linkScore and aiConfidence below keep SQL
        // NULL as null.
        val _tmpConfidence: Double
        _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
        val _tmpDecidedBy: String
        _tmpDecidedBy = _stmt.getText(_columnIndexOfDecidedBy)
        val _tmpReason: String?
        if (_stmt.isNull(_columnIndexOfReason)) {
          _tmpReason = null
        } else {
          _tmpReason = _stmt.getText(_columnIndexOfReason)
        }
        val _tmpCounterpartyKey: String?
        if (_stmt.isNull(_columnIndexOfCounterpartyKey)) {
          _tmpCounterpartyKey = null
        } else {
          _tmpCounterpartyKey = _stmt.getText(_columnIndexOfCounterpartyKey)
        }
        val _tmpPartnerSource: String?
        if (_stmt.isNull(_columnIndexOfPartnerSource)) {
          _tmpPartnerSource = null
        } else {
          _tmpPartnerSource = _stmt.getText(_columnIndexOfPartnerSource)
        }
        val _tmpLender: String?
        if (_stmt.isNull(_columnIndexOfLender)) {
          _tmpLender = null
        } else {
          _tmpLender = _stmt.getText(_columnIndexOfLender)
        }
        val _tmpPrincipalPart: Long?
        if (_stmt.isNull(_columnIndexOfPrincipalPart)) {
          _tmpPrincipalPart = null
        } else {
          _tmpPrincipalPart = _stmt.getLong(_columnIndexOfPrincipalPart)
        }
        val _tmpUpfrontCost: Long
        _tmpUpfrontCost = _stmt.getLong(_columnIndexOfUpfrontCost)
        val _tmpNeedsLink: Boolean
        val _tmp: Int
        // Flags are stored as integers, and any nonzero value reads as true. Example: 0 is false,
        // while 1 and 2 are both true.
        _tmp = _stmt.getLong(_columnIndexOfNeedsLink).toInt()
        _tmpNeedsLink = _tmp != 0
        val _tmpFirstTime: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfFirstTime).toInt()
        _tmpFirstTime = _tmp_1 != 0
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpAsk: String?
        if (_stmt.isNull(_columnIndexOfAsk)) {
          _tmpAsk = null
        } else {
          _tmpAsk = _stmt.getText(_columnIndexOfAsk)
        }
        val _tmpQuestion: String?
        if (_stmt.isNull(_columnIndexOfQuestion)) {
          _tmpQuestion = null
        } else {
          _tmpQuestion = _stmt.getText(_columnIndexOfQuestion)
        }
        val _tmpLinkId: Long?
        if (_stmt.isNull(_columnIndexOfLinkId)) {
          _tmpLinkId = null
        } else {
          _tmpLinkId = _stmt.getLong(_columnIndexOfLinkId)
        }
        val _tmpLinkScore: Double?
        if (_stmt.isNull(_columnIndexOfLinkScore)) {
          _tmpLinkScore = null
        } else {
          _tmpLinkScore = _stmt.getDouble(_columnIndexOfLinkScore)
        }
        val _tmpLinkBy: String?
        if (_stmt.isNull(_columnIndexOfLinkBy)) {
          _tmpLinkBy = null
        } else {
          _tmpLinkBy = _stmt.getText(_columnIndexOfLinkBy)
        }
        val _tmpAiBadge: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfAiBadge).toInt()
        _tmpAiBadge = _tmp_2 != 0
        val _tmpAiTried: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfAiTried).toInt()
        _tmpAiTried = _tmp_3 != 0
        val _tmpAiSuggestType: String?
        if (_stmt.isNull(_columnIndexOfAiSuggestType)) {
          _tmpAiSuggestType = null
        } else {
          _tmpAiSuggestType = _stmt.getText(_columnIndexOfAiSuggestType)
        }
        val _tmpAiSuggestCategory: String?
        if (_stmt.isNull(_columnIndexOfAiSuggestCategory)) {
          _tmpAiSuggestCategory = null
        } else {
          _tmpAiSuggestCategory = _stmt.getText(_columnIndexOfAiSuggestCategory)
        }
        val _tmpAiConfidence: Double?
        if (_stmt.isNull(_columnIndexOfAiConfidence)) {
          _tmpAiConfidence = null
        } else {
          _tmpAiConfidence = _stmt.getDouble(_columnIndexOfAiConfidence)
        }
        val _tmpAiLinkTo: Long?
        if (_stmt.isNull(_columnIndexOfAiLinkTo)) {
          _tmpAiLinkTo = null
        } else {
          _tmpAiLinkTo = _stmt.getLong(_columnIndexOfAiLinkTo)
        }
        // verified stays an Int rather than a Boolean, so values other than 0 and 1 pass through
        // unchanged.
        val _tmpVerified: Int
        _tmpVerified = _stmt.getLong(_columnIndexOfVerified).toInt()
        val _tmpDrift: Long
        _tmpDrift = _stmt.getLong(_columnIndexOfDrift)
        val _tmpUnreadText: String?
        if (_stmt.isNull(_columnIndexOfUnreadText)) {
          _tmpUnreadText = null
        } else {
          _tmpUnreadText = _stmt.getText(_columnIndexOfUnreadText)
        }
        val _tmpBusiness: Boolean
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfBusiness).toInt()
        _tmpBusiness = _tmp_4 != 0
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        _item =
            Txn(id = _tmpId, hash = _tmpHash, origin = _tmpOrigin, source = _tmpSource, kind =
                _tmpKind, direction = _tmpDirection, amount = _tmpAmount, fee = _tmpFee, code =
                _tmpCode, party = _tmpParty, phone = _tmpPhone, account = _tmpAccount, time =
                _tmpTime, balanceAfter = _tmpBalanceAfter, partner = _tmpPartner,
                partnerBalanceAfter = _tmpPartnerBalanceAfter, loanTotal = _tmpLoanTotal, due =
                _tmpDue, reversedCode = _tmpReversedCode, templateId = _tmpTemplateId, type =
                _tmpType, category = _tmpCategory, confidence = _tmpConfidence, decidedBy =
                _tmpDecidedBy, reason = _tmpReason, counterpartyKey = _tmpCounterpartyKey,
                partnerSource = _tmpPartnerSource, lender = _tmpLender, principalPart =
                _tmpPrincipalPart, upfrontCost = _tmpUpfrontCost, needsLink = _tmpNeedsLink,
                firstTime = _tmpFirstTime, status = _tmpStatus, ask = _tmpAsk, question =
                _tmpQuestion, linkId = _tmpLinkId, linkScore = _tmpLinkScore, linkBy = _tmpLinkBy,
                aiBadge = _tmpAiBadge, aiTried = _tmpAiTried, aiSuggestType = _tmpAiSuggestType,
                aiSuggestCategory = _tmpAiSuggestCategory, aiConfidence = _tmpAiConfidence,
                aiLinkTo = _tmpAiLinkTo, verified = _tmpVerified, drift = _tmpDrift, unreadText =
                _tmpUnreadText, business = _tmpBusiness, createdAt = _tmpCreatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
