package site.norvalix.senti.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/**
 * Data access for the txn table. Every query reads a row with select * and maps it back by column
 * name, so the Txn constructor order below must match the column list read for each row.
 */
@Suppress("UNCHECKED_CAST")
public class SentiDao_Impl(
  private val __db: RoomDatabase,
) : SentiDao {
  /**
   * Emits the money-in and money-out rows at or after from, and emits again whenever the txn table
   * changes. Voided rows and rows whose origin is OPENING are left out. The time bound is
   * inclusive: with from = 1000, a row at time 1000 is kept and one at 999 is not. There is no
   * ORDER BY, so callers must not rely on the row order.
   */
  public override fun movesFlow(from: Long): Flow<List<Txn>> {
    // The table list ties this flow to txn. A write to any other table will not re-run the query.
    // The false flag means the read is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("txn"), { _connection ->
      val _sql: String = "select * from txn where status != 'VOID' and origin != 'OPENING' and type in ('MONEY_OUT','MONEY_IN') and time >= ?"
      return@createFlow run {
        // Preparing inside the block gives each re-run its own statement, which the finally below
        // closes.
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // SQLite binds parameters from index 1, not 0. The single ? in the query is the time
          // bound.
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, from)
          // Each lookup throws if the result set lacks that column. A renamed or dropped column
          // therefore fails on the first read, before any row is mapped.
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
          val _columnIndexOfAiSuggestCategory: Int = getColumnIndexOrThrow(_stmt, "aiSuggestCategory")
          val _columnIndexOfAiConfidence: Int = getColumnIndexOrThrow(_stmt, "aiConfidence")
          val _columnIndexOfAiLinkTo: Int = getColumnIndexOrThrow(_stmt, "aiLinkTo")
          val _columnIndexOfVerified: Int = getColumnIndexOrThrow(_stmt, "verified")
          val _columnIndexOfDrift: Int = getColumnIndexOrThrow(_stmt, "drift")
          val _columnIndexOfUnreadText: Int = getColumnIndexOrThrow(_stmt, "unreadText")
          val _columnIndexOfBusiness: Int = getColumnIndexOrThrow(_stmt, "business")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          // Stays empty when nothing matches, so the flow emits an empty list rather than null.
          val _result: MutableList<Txn> = mutableListOf()
          while (_stmt.step()) {
            val _item: Txn
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpHash: String
            // This column and the other non-null reads skip the isNull check, so the matching Txn
            // fields are declared non-nullable.
            _tmpHash = _stmt.getText(_columnIndexOfHash)
            val _tmpOrigin: String
            _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
            val _tmpSource: String
            _tmpSource = _stmt.getText(_columnIndexOfSource)
            // Each nullable column is checked first, so SQL NULL maps to Kotlin null rather than
            // to 0 or an empty string.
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
            // The confidence column is read without a null check, unlike aiConfidence further
            // down.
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
            // Booleans are stored as integers. 0 reads as false and any other value reads as true,
            // so 1 and 2 both give true.
            _tmpNeedsLink = (_stmt.getLong(_columnIndexOfNeedsLink)).toInt() != 0
            val _tmpFirstTime: Boolean
            _tmpFirstTime = (_stmt.getLong(_columnIndexOfFirstTime)).toInt() != 0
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
            _tmpAiBadge = (_stmt.getLong(_columnIndexOfAiBadge)).toInt() != 0
            val _tmpAiTried: Boolean
            _tmpAiTried = (_stmt.getLong(_columnIndexOfAiTried)).toInt() != 0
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
            // Kept as an Int, not folded to a Boolean, so values other than 0 and 1 reach Txn as
            // they are.
            _tmpVerified = (_stmt.getLong(_columnIndexOfVerified)).toInt()
            val _tmpDrift: Long
            _tmpDrift = _stmt.getLong(_columnIndexOfDrift)
            val _tmpUnreadText: String?
            if (_stmt.isNull(_columnIndexOfUnreadText)) {
              _tmpUnreadText = null
            } else {
              _tmpUnreadText = _stmt.getText(_columnIndexOfUnreadText)
            }
            val _tmpBusiness: Boolean
            _tmpBusiness = (_stmt.getLong(_columnIndexOfBusiness)).toInt() != 0
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            // Arguments are positional. Adding, removing or reordering a Txn parameter must be
            // matched here and in since.
            _item =
                Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          // Closing in finally releases the statement even when binding, stepping or mapping
          // throws.
          _stmt.close()
        }
      }
    })
  }

  /**
   * Emits the count of rows that are neither voided nor of OPENING origin, with no time bound. It
   * updates on every change to txn.
   */
  public override fun txnCount(): Flow<Int> {
    return createFlow(__db, false, arrayOf("txn"), { _connection ->
      val _sql: String = "select count(*) from txn where status != 'VOID' and origin != 'OPENING'"
      return@createFlow run {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _result: Int
          // count(*) always yields one row, so the else branch only guards the case where step
          // finds none. It then gives 0.
          if (_stmt.step()) {
            // The count comes back as a Long and is narrowed to Int for the flow.
            _result = _stmt.getLong(0).toInt()
          } else {
            _result = 0
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  /**
   * Counts rows at or after from whose aiBadge is 1. Unlike txnCount, this filter does not exclude
   * voided or OPENING rows. The count includes them whenever they carry the badge.
   */
  public override fun aiCount(from: Long): Flow<Int> {
    return createFlow(__db, false, arrayOf("txn"), { _connection ->
      val _sql: String = "select count(*) from txn where aiBadge = 1 and time >= ?"
      return@createFlow run {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, from)
          val _result: Int
          if (_stmt.step()) {
            _result = _stmt.getLong(0).toInt()
          } else {
            _result = 0
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  /**
   * Counts rows at or after from whose aiTried is 1. Status and origin are not filtered, the same
   * as in aiCount.
   */
  public override fun aiChecked(from: Long): Flow<Int> {
    return createFlow(__db, false, arrayOf("txn"), { _connection ->
      val _sql: String = "select count(*) from txn where aiTried = 1 and time >= ?"
      return@createFlow run {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, from)
          val _result: Int
          if (_stmt.step()) {
            _result = _stmt.getLong(0).toInt()
          } else {
            _result = 0
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  /**
   * A one-shot read that is not observed. It returns rows at or after from, newest first. Only
   * voided rows are dropped, so OPENING rows and every type are included, unlike movesFlow. The
   * true flag marks the connection read-only and false skips a transaction.
   */
  public override suspend fun since(from: Long): List<Txn> = performSuspending(__db, true, false)
      { _connection ->
    val _sql: String = "select * from txn where status != 'VOID' and time >= ? order by time desc"
    return@performSuspending run {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The bound is inclusive, the same as in movesFlow.
        _stmt.bindLong(_argIndex, from)
        // A missing column throws before any row is read, the same as in movesFlow.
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
        val _columnIndexOfAiSuggestCategory: Int = getColumnIndexOrThrow(_stmt, "aiSuggestCategory")
        val _columnIndexOfAiConfidence: Int = getColumnIndexOrThrow(_stmt, "aiConfidence")
        val _columnIndexOfAiLinkTo: Int = getColumnIndexOrThrow(_stmt, "aiLinkTo")
        val _columnIndexOfVerified: Int = getColumnIndexOrThrow(_stmt, "verified")
        val _columnIndexOfDrift: Int = getColumnIndexOrThrow(_stmt, "drift")
        val _columnIndexOfUnreadText: Int = getColumnIndexOrThrow(_stmt, "unreadText")
        val _columnIndexOfBusiness: Int = getColumnIndexOrThrow(_stmt, "business")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // Returned as is when no row matches, so callers get an empty list.
        val _result: MutableList<Txn> = mutableListOf()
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
          val _tmpNeedsLink: Boolean
          // Same integer-to-Boolean rule as movesFlow: 0 is false and anything else is true.
          _tmpNeedsLink = (_stmt.getLong(_columnIndexOfNeedsLink)).toInt() != 0
          val _tmpFirstTime: Boolean
          _tmpFirstTime = (_stmt.getLong(_columnIndexOfFirstTime)).toInt() != 0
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
          _tmpAiBadge = (_stmt.getLong(_columnIndexOfAiBadge)).toInt() != 0
          val _tmpAiTried: Boolean
          _tmpAiTried = (_stmt.getLong(_columnIndexOfAiTried)).toInt() != 0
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
          // Kept as an Int, matching movesFlow.
          _tmpVerified = (_stmt.getLong(_columnIndexOfVerified)).toInt()
          val _tmpDrift: Long
          _tmpDrift = _stmt.getLong(_columnIndexOfDrift)
          val _tmpUnreadText: String?
          if (_stmt.isNull(_columnIndexOfUnreadText)) {
            _tmpUnreadText = null
          } else {
            _tmpUnreadText = _stmt.getText(_columnIndexOfUnreadText)
          }
          val _tmpBusiness: Boolean
          _tmpBusiness = (_stmt.getLong(_columnIndexOfBusiness)).toInt() != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Must keep the same positional order as the Txn built in movesFlow.
          _item =
              Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Released in finally so a thrown read does not leave the statement open on the
        // connection.
        _stmt.close()
      }
    }
  }
}
