package site.norvalix.senti.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/**
 * Both warnings are silenced for the whole generated class.
 */
@Suppress("UNCHECKED_CAST", "REDUNDANT_PROJECTION")
public class SentiDao_Impl(
  __db: RoomDatabase,
) : SentiDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Emits the visible activity list, with voided and opening entries excluded.
   */
  public override fun activityFlow(): Flow<List<Txn>> {
    // A row whose status or origin is NULL is also left out, because `!=` against NULL is never
    // true in SQL. Rows come newest first by time.
    val _sql: String = "select * from txn where status != 'VOID' and origin != 'OPENING' order by time desc"
    // The flow re-runs the query each time the txn table is invalidated, so every write to txn
    // emits a fresh list. Passing false means the read is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("txn")) { _connection ->
      activityFlowLambda0(_sql, _connection)
    }
  }

  public companion object {
    // Reads the first transaction row matching the bound code, or null when there is none.
    internal fun byCodeAnyLambda0(sql: String, code: String, _connection: SQLiteConnection): Txn? {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        // Index 1 is the first `?` in sql, so the query passed in must contain that placeholder
        // for the code.
        _stmt.bindText(1, code)
        // Indices are resolved by name once, before stepping. Each lookup throws if the result set
        // lacks that column, so the select must return every column listed here.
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
        val _columnIndexOfCounterpartyKey: Int = getColumnIndexOrThrow(_stmt,
            "counterpartyKey")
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
        val _result: Txn?
        if (_stmt.step()) {
          // Columns read without an isNull check are the ones mapped to non-null fields. They are
          // read directly on the assumption that the row always holds a value there.
          _result = Txn(
            id = _stmt.getLong(_columnIndexOfId),
            hash = _stmt.getText(_columnIndexOfHash),
            origin = _stmt.getText(_columnIndexOfOrigin),
            source = _stmt.getText(_columnIndexOfSource),
            kind = if (_stmt.isNull(_columnIndexOfKind)) null else _stmt.getText(_columnIndexOfKind),
            direction = _stmt.getText(_columnIndexOfDirection),
            amount = _stmt.getLong(_columnIndexOfAmount),
            fee = _stmt.getLong(_columnIndexOfFee),
            code = if (_stmt.isNull(_columnIndexOfCode)) null else _stmt.getText(_columnIndexOfCode),
            party = if (_stmt.isNull(_columnIndexOfParty)) null else _stmt.getText(_columnIndexOfParty),
            phone = if (_stmt.isNull(_columnIndexOfPhone)) null else _stmt.getText(_columnIndexOfPhone),
            account = if (_stmt.isNull(_columnIndexOfAccount)) null else _stmt.getText(_columnIndexOfAccount),
            time = _stmt.getLong(_columnIndexOfTime),
            balanceAfter = if (_stmt.isNull(_columnIndexOfBalanceAfter)) null else _stmt.getLong(_columnIndexOfBalanceAfter),
            partner = if (_stmt.isNull(_columnIndexOfPartner)) null else _stmt.getText(_columnIndexOfPartner),
            partnerBalanceAfter = if (_stmt.isNull(_columnIndexOfPartnerBalanceAfter)) null else _stmt.getLong(_columnIndexOfPartnerBalanceAfter),
            loanTotal = if (_stmt.isNull(_columnIndexOfLoanTotal)) null else _stmt.getLong(_columnIndexOfLoanTotal),
            due = if (_stmt.isNull(_columnIndexOfDue)) null else _stmt.getLong(_columnIndexOfDue),
            reversedCode = if (_stmt.isNull(_columnIndexOfReversedCode)) null else _stmt.getText(_columnIndexOfReversedCode),
            templateId = if (_stmt.isNull(_columnIndexOfTemplateId)) null else _stmt.getText(_columnIndexOfTemplateId),
            type = _stmt.getText(_columnIndexOfType),
            category = if (_stmt.isNull(_columnIndexOfCategory)) null else _stmt.getText(_columnIndexOfCategory),
            confidence = _stmt.getDouble(_columnIndexOfConfidence),
            decidedBy = _stmt.getText(_columnIndexOfDecidedBy),
            reason = if (_stmt.isNull(_columnIndexOfReason)) null else _stmt.getText(_columnIndexOfReason),
            counterpartyKey = if (_stmt.isNull(_columnIndexOfCounterpartyKey)) null else _stmt.getText(_columnIndexOfCounterpartyKey),
            partnerSource = if (_stmt.isNull(_columnIndexOfPartnerSource)) null else _stmt.getText(_columnIndexOfPartnerSource),
            lender = if (_stmt.isNull(_columnIndexOfLender)) null else _stmt.getText(_columnIndexOfLender),
            principalPart = if (_stmt.isNull(_columnIndexOfPrincipalPart)) null else _stmt.getLong(_columnIndexOfPrincipalPart),
            upfrontCost = _stmt.getLong(_columnIndexOfUpfrontCost),
            needsLink = _stmt.getLong(_columnIndexOfNeedsLink).toInt() != 0,
            firstTime = _stmt.getLong(_columnIndexOfFirstTime).toInt() != 0,
            status = _stmt.getText(_columnIndexOfStatus),
            ask = if (_stmt.isNull(_columnIndexOfAsk)) null else _stmt.getText(_columnIndexOfAsk),
            question = if (_stmt.isNull(_columnIndexOfQuestion)) null else _stmt.getText(_columnIndexOfQuestion),
            linkId = if (_stmt.isNull(_columnIndexOfLinkId)) null else _stmt.getLong(_columnIndexOfLinkId),
            linkScore = if (_stmt.isNull(_columnIndexOfLinkScore)) null else _stmt.getDouble(_columnIndexOfLinkScore),
            linkBy = if (_stmt.isNull(_columnIndexOfLinkBy)) null else _stmt.getText(_columnIndexOfLinkBy),
            aiBadge = _stmt.getLong(_columnIndexOfAiBadge).toInt() != 0,
            aiTried = _stmt.getLong(_columnIndexOfAiTried).toInt() != 0,
            aiSuggestType = if (_stmt.isNull(_columnIndexOfAiSuggestType)) null else _stmt.getText(_columnIndexOfAiSuggestType),
            aiSuggestCategory = if (_stmt.isNull(_columnIndexOfAiSuggestCategory)) null else _stmt.getText(_columnIndexOfAiSuggestCategory),
            aiConfidence = if (_stmt.isNull(_columnIndexOfAiConfidence)) null else _stmt.getDouble(_columnIndexOfAiConfidence),
            aiLinkTo = if (_stmt.isNull(_columnIndexOfAiLinkTo)) null else _stmt.getLong(_columnIndexOfAiLinkTo),
            verified = _stmt.getLong(_columnIndexOfVerified).toInt(),
            drift = _stmt.getLong(_columnIndexOfDrift),
            unreadText = if (_stmt.isNull(_columnIndexOfUnreadText)) null else _stmt.getText(_columnIndexOfUnreadText),
            business = _stmt.getLong(_columnIndexOfBusiness).toInt() != 0,
            createdAt = _stmt.getLong(_columnIndexOfCreatedAt)
          )
        } else {
          // No matching row is reported as null rather than as an exception.
          _result = null
        }
        return _result
      } finally {
        // The statement is closed on every path, including when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }
}
