package site.norvalix.senti.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/**
 * Implements SentiDao against the given RoomDatabase. Every query runs on a connection that Room
 * supplies, and this class never opens one itself.
 */
public class SentiDao_Impl(
  __db: RoomDatabase,
) : SentiDao {
  private val __db: RoomDatabase = __db

  override fun waitingFlow(): Flow<List<Txn>> {
    // Rows come out newest first. The status literal is compared as exact text, so a stored value
    // differing only in case would not match.
    val _sql: String = "select * from txn where status = 'PENDING_LINK' order by time desc"
    // Only writes to the tables in this array make Room run the query again and emit a new list.
    // If the query ever reads another table, that table has to be added here or its changes go
    // unseen. The false argument means the read is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("txn")) { _connection ->
      waitingFlowLambda0(_sql, _connection)
    }
  }

  /**
   * The query bodies are static, take their connection and SQL as parameters and hold no instance
   * state, so Room can call them on whichever connection it hands out.
   */
  companion object {
    // Runs the query with its single long argument and maps every row to a Txn.
    private fun orphansLambda0(
      sql: String,
      arg: Long,
      _connection: SQLiteConnection,
    ): List<Txn> {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        // SQLite bind positions start at 1, not 0. The query must contain exactly one placeholder
        // for this binding to line up.
        val _argIndex: Int = 1
        _stmt.bindLong(_argIndex, arg)
        // Columns are looked up by name once, before any row is read, so the column order in the
        // select does not matter. A column missing from the result throws here rather than partway
        // through the rows.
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
        val _columnIndexOfPartnerBalanceAfter: Int = getColumnIndexOrThrow(_stmt,
            "partnerBalanceAfter")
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
        val _columnIndexOfAiSuggestCategory: Int = getColumnIndexOrThrow(_stmt,
            "aiSuggestCategory")
        val _columnIndexOfAiConfidence: Int = getColumnIndexOrThrow(_stmt, "aiConfidence")
        val _columnIndexOfAiLinkTo: Int = getColumnIndexOrThrow(_stmt, "aiLinkTo")
        val _columnIndexOfVerified: Int = getColumnIndexOrThrow(_stmt, "verified")
        val _columnIndexOfDrift: Int = getColumnIndexOrThrow(_stmt, "drift")
        val _columnIndexOfUnreadText: Int = getColumnIndexOrThrow(_stmt, "unreadText")
        val _columnIndexOfBusiness: Int = getColumnIndexOrThrow(_stmt, "business")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Txn> = mutableListOf()
        // step() returns false once the rows are used up. A query that matches nothing therefore
        // returns an empty list, never null.
        while (_stmt.step()) {
          val _item: Txn
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpHash: String
          // Columns read without an isNull check map to non-null Txn fields, so the schema is
          // expected to keep them NOT NULL.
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
          // The isNull check comes first because SQLite reads a NULL integer as 0. Without it, a
          // missing balance and a real balance of 0 would look the same.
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
          val _tmpConfidence: Double
          // Confidence is non-null and read directly, unlike aiConfidence, which keeps NULL as
          // null.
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
          // Booleans are stored as integers. Any non-zero value in the low 32 bits reads as true,
          // so 1 and 2 both give true and 0 gives false.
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
          val _tmpVerified: Int
          // Verified stays an Int instead of becoming a Boolean, so values other than 0 and 1 are
          // kept as they are.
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
          // Arguments are positional and must follow the order of Txn's primary constructor. Two
          // neighbouring fields of the same type, such as amount and fee, would still compile if
          // swapped, and their values would silently trade places.
          _item = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
          // Rows are appended in the order the cursor yields them, so any ORDER BY in the query
          // carries through to the list unchanged.
          _result.add(_item)
        }
        return _result
      } finally {
        // The statement is closed even when binding, a getter or the Txn constructor throws. The
        // returned list holds only copied values and stays usable after the close.
        _stmt.close()
      }
    }
  }
}
