package site.norvalix.senti.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/**
 * Implements SentiDao over the RoomDatabase passed in. Each query prepares its own statement on
 * the connection Room hands over and closes it before returning, so no statement outlives one
 * call.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "RemoveRedundantQualifierName")
public class SentiDao_Impl(
  __db: RoomDatabase,
) : SentiDao {
  /**
   * Every query in this class goes through this one database. Nothing here opens or closes it.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  // Reads every row of the review-flow query into a Txn list.
  private fun __reviewFlowQuery(_sql: String, _connection: SQLiteConnection): List<Txn> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Column positions are looked up by name once, before any row is read. The row loop
      // therefore does not depend on the column order that "select *" produces. A column missing
      // from the result makes this throw before any row is mapped.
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
      // Stays empty when the query matches no rows, so callers get an empty list rather than null.
      val _result: MutableList<Txn> = mutableListOf()
      while (_stmt.step()) {
        val _item: Txn
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpHash: String
        // Non-null fields such as hash, origin and source are read without an isNull check. This
        // relies on the table declaring those columns NOT NULL. Only the nullable fields go
        // through the isNull branch.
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
        val _tmp: Int
        // Boolean flags are stored as integers, and any non-zero value reads as true, so 2 maps to
        // true as well as 1. The value is narrowed to Int before the compare. For example,
        // 4294967296 narrows to 0 and reads as false.
        _tmp = _stmt.getLong(_columnIndexOfNeedsLink).toInt()
        val _tmpNeedsLink: Boolean
        _tmpNeedsLink = _tmp != 0
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfFirstTime).toInt()
        val _tmpFirstTime: Boolean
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
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfAiBadge).toInt()
        val _tmpAiBadge: Boolean
        _tmpAiBadge = _tmp_2 != 0
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfAiTried).toInt()
        val _tmpAiTried: Boolean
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
        // Unlike the flags around it, verified keeps its integer value and is not collapsed to a
        // Boolean. Values other than 0 and 1 reach Txn unchanged.
        _tmpVerified = _stmt.getLong(_columnIndexOfVerified).toInt()
        val _tmpDrift: Long
        _tmpDrift = _stmt.getLong(_columnIndexOfDrift)
        val _tmpUnreadText: String?
        if (_stmt.isNull(_columnIndexOfUnreadText)) {
          _tmpUnreadText = null
        } else {
          _tmpUnreadText = _stmt.getText(_columnIndexOfUnreadText)
        }
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfBusiness).toInt()
        val _tmpBusiness: Boolean
        _tmpBusiness = _tmp_4 != 0
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        // Arguments are passed by position, so their order must match the Txn constructor's
        // parameter order exactly. A new column needs an index lookup above, a read in this loop
        // and an argument in the right slot here.
        _item = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      // Runs on every exit, including an exception from a missing column or a failed read, so the
      // prepared statement is always released.
      _stmt.close()
    }
  }

  /**
   * Emits the number of rows with status 'REVIEW'. The query runs again whenever the txn table is
   * invalidated, so any write to txn triggers a fresh count, even one that changes no REVIEW row.
   */
  public override fun reviewCount(): Flow<Int> {
    val _sql: String = "select count(*) from txn where status = 'REVIEW'"
    // The table list names what the flow watches. A count that also depended on another table
    // would need that table listed here too, or the flow would not re-emit when that table
    // changed.
    return createFlow(__db, false, arrayOf("txn")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // count(*) without GROUP BY always yields exactly one row. The zero branch only applies if
        // stepping produces no row at all.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is read as Long and narrowed to Int. This is exact for any count up to
          // 2147483647.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        // The last expression of the block is its result. The finally block closes the statement
        // after the value is computed and before it is returned.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same count as reviewCount, read once as a snapshot instead of being observed. The true and
   * false arguments ask for a read-only connection without wrapping the call in a transaction.
   */
  public override suspend fun reviewCountNow(): Int {
    val _sql: String = "select count(*) from txn where status = 'REVIEW'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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

  /**
   * Returns at most limit rows with status 'AI_PENDING', ordered by time ascending so the oldest
   * come first. With limit 0 the list is empty. A negative limit imposes no cap in SQLite, so
   * every pending row is returned.
   */
  public override suspend fun aiPending(limit: Int): List<Txn> {
    // Ties in time have no secondary sort key, so their relative order between calls is not fixed
    // by this query.
    val _sql: String = "select * from txn where status = 'AI_PENDING' order by time limit ?"
    // Read-only and outside a transaction. Rows whose status changes while the list is in use are
    // not reflected in it.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // SQLite parameters are numbered from 1. The single "?" in the query is parameter 1.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, limit.toLong())
      try {
        // Same name-based lookup as the review-flow reader. The two column lists must stay in step
        // with each other and with the Txn columns.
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
        // Each step moves to the next row. The loop ends when no rows remain, so at most limit
        // rows are mapped.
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
          val _tmp: Int
          // Same integer-to-Boolean rule as the other reader: any non-zero value narrowed to Int
          // reads as true.
          _tmp = _stmt.getLong(_columnIndexOfNeedsLink).toInt()
          val _tmpNeedsLink: Boolean
          _tmpNeedsLink = _tmp != 0
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfFirstTime).toInt()
          val _tmpFirstTime: Boolean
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
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAiBadge).toInt()
          val _tmpAiBadge: Boolean
          _tmpAiBadge = _tmp_2 != 0
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAiTried).toInt()
          val _tmpAiTried: Boolean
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
          // verified stays an Int here too, so both readers hand Txn the same representation.
          _tmpVerified = _stmt.getLong(_columnIndexOfVerified).toInt()
          val _tmpDrift: Long
          _tmpDrift = _stmt.getLong(_columnIndexOfDrift)
          val _tmpUnreadText: String?
          if (_stmt.isNull(_columnIndexOfUnreadText)) {
            _tmpUnreadText = null
          } else {
            _tmpUnreadText = _stmt.getText(_columnIndexOfUnreadText)
          }
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfBusiness).toInt()
          val _tmpBusiness: Boolean
          _tmpBusiness = _tmp_4 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // The argument order must match the other reader and the Txn constructor. A change to
          // one has to be repeated in both.
          _item = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
          _result.add(_item)
        }
        // The list is the block's result. The statement is closed in finally before
        // performSuspending returns it.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

}
