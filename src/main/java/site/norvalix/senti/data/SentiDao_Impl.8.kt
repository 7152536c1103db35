package site.norvalix.senti.data

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Implements SentiDao over __db. Every query prepares its own statement and closes it before
 * returning, so no statement outlives the call that made it.
 */
class SentiDao_Impl(private val __db: RoomDatabase) : SentiDao {
  // Runs the aiPending query with its single bound argument and maps every row to a Txn.
  private fun aiPendingQuery(_sql: String, limit: Int, _connection: SQLiteConnection): List<Txn> {
    // The finally block closes the statement even when a column lookup or a row read throws, so a
    // failed mapping never leaves it open.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _argIndex: Int = 1
      // The SQL passed in must have exactly one placeholder, and it receives the limit. In SQLite
      // a negative limit means no upper bound, and a limit of zero returns no rows, which gives an
      // empty list.
      _stmt.bindLong(_argIndex, limit.toLong())
      // Column positions are looked up by name once, before stepping, so the column order of
      // "select *" does not matter. A missing column throws here, before any row is read.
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
      // When no row matches, the loop never runs and the result is an empty list, never null.
      val _result: MutableList<Txn> = mutableListOf()
      while (_stmt.step()) {
        val _item: Txn
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpHash: String
        // A column read without an isNull check is treated as non-null. The schema has to keep it
        // NOT NULL for the non-null Txn field it fills to be accurate.
        _tmpHash = _stmt.getText(_columnIndexOfHash)
        val _tmpOrigin: String
        _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
        val _tmpSource: String
        _tmpSource = _stmt.getText(_columnIndexOfSource)
        // A nullable column is checked with isNull before it is read, so a SQL NULL becomes a
        // Kotlin null and not whatever the getter returns for NULL.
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
        // confidence is read with no null check, unlike aiConfidence and linkScore, which can be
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
        // Booleans are stored as integers. 0 reads as false and any other value as true, so 1 and
        // 2 both give true.
        val _tmp: Int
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
        // verified is kept as an Int and not turned into a Boolean, so a stored 2 stays 2 and is
        // not folded into true.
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
        // The arguments are positional and must follow the parameter order of the Txn constructor.
        // Adding or moving a column means changing the index lookup, the read and this call
        // together.
        _item = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns rows waiting for tidying: status REVIEW, aiTried = 0, ask set to CLASSIFY, LINK or
   * UNREAD, and createdAt strictly before `before`. The oldest rows by time come first, and no
   * more than `limit` rows are returned.
   */
  override suspend fun reviewForTidy(before: Long, limit: Int): List<Txn> {
    // The createdAt test is strict. With before = 1000, a row created at 1000 is left out and one
    // created at 999 is kept. A row whose ask is NULL never matches the IN list. Rows with the
    // same time come back in no defined order.
    val _sql: String = "select * from txn where status = 'REVIEW' and aiTried = 0 and ask in ('CLASSIFY','LINK','UNREAD') and createdAt < ? order by time limit ?"
    // The flags run the block as a read-only operation outside a transaction. The block's last
    // value is what this call returns.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are bound in the order they appear in the SQL: 1 is the createdAt cutoff
        // and 2 is the limit. Swapping them would filter on the limit and cap the row count by the
        // timestamp.
        _stmt.bindLong(_argIndex, before)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        // Columns are looked up by name, as in aiPendingQuery, so a missing column throws before
        // any row is read.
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
        // This is the same row-to-Txn mapping as in aiPendingQuery. A change to the txn columns or
        // to Txn has to be made in both places.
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
          val _tmp: Int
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
          _item = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
          _result.add(_item)
        }
        // The list is the lambda's last expression and so becomes the value of performSuspending.
        // The finally block still closes the statement after the list is built.
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
