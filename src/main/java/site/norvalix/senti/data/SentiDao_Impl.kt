package site.norvalix.senti.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * These warnings are suppressed for the whole class, so none of them will be reported for any code
 * added here.
 */
@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL"
)
@Generated(value = ["androidx.room.RoomProcessor"])
/**
 * Room DAO over the txn, line, draw, pseudo, rhythm, seen, source, rule, kv and counter tables.
 * Every adapter's placeholder order must match its column list exactly, because binding is by
 * position only.
 */
class SentiDao_Impl(
  __db: RoomDatabase,
) : SentiDao {
  /**
   * Every query in this class goes through this one database. Nothing here opens or closes it.
   */
  private val __db: RoomDatabase

  init {
    // Every query in this class runs against this database, so all reads go through its
    // connections.
    this.__db = __db
  }

  /**
   * Inserts skip rows that hit a uniqueness or key conflict, leaving the stored row as it is.
   * insertTxn then returns -1 instead of a rowid, which lets a caller treat a repeat as already
   * recorded.
   */
  private val __insertAdapterOfTxn: EntityInsertAdapter<Txn> = object : EntityInsertAdapter<Txn>() {
    // The `id` column is left out of this list, so SQLite assigns it. The update adapter below
    // relies on that id in its WHERE clause.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `txn` (`hash`,`origin`,`source`,`kind`,`direction`,`amount`,`fee`,`code`,`party`,`phone`,`account`,`time`,`balanceAfter`,`partner`,`partnerBalanceAfter`,`loanTotal`,`due`,`reversedCode`,`templateId`,`type`,`category`,`confidence`,`decidedBy`,`reason`,`counterpartyKey`,`partnerSource`,`lender`,`principalPart`,`upfrontCost`,`needsLink`,`firstTime`,`status`,`ask`,`question`,`linkId`,`linkScore`,`linkBy`,`aiBadge`,`aiTried`,`aiSuggestType`,`aiSuggestCategory`,`aiConfidence`,`aiLinkTo`,`verified`,`drift`,`unreadText`,`business`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Txn) {
      statement.bindText(1, entity.hash)
      statement.bindText(2, entity.origin)
      statement.bindText(3, entity.source)
      val _tmpKind: String? = entity.kind
      if (_tmpKind == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpKind)
      }
      statement.bindText(5, entity.direction)
      statement.bindLong(6, entity.amount)
      statement.bindLong(7, entity.fee)
      val _tmpCode: String? = entity.code
      if (_tmpCode == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpCode)
      }
      val _tmpParty: String? = entity.party
      if (_tmpParty == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpParty)
      }
      val _tmpPhone: String? = entity.phone
      if (_tmpPhone == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpPhone)
      }
      val _tmpAccount: String? = entity.account
      if (_tmpAccount == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpAccount)
      }
      statement.bindLong(12, entity.time)
      val _tmpBalanceAfter: Long? = entity.balanceAfter
      if (_tmpBalanceAfter == null) {
        statement.bindNull(13)
      } else {
        statement.bindLong(13, _tmpBalanceAfter)
      }
      val _tmpPartner: String? = entity.partner
      if (_tmpPartner == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpPartner)
      }
      val _tmpPartnerBalanceAfter: Long? = entity.partnerBalanceAfter
      if (_tmpPartnerBalanceAfter == null) {
        statement.bindNull(15)
      } else {
        statement.bindLong(15, _tmpPartnerBalanceAfter)
      }
      val _tmpLoanTotal: Long? = entity.loanTotal
      if (_tmpLoanTotal == null) {
        statement.bindNull(16)
      } else {
        statement.bindLong(16, _tmpLoanTotal)
      }
      val _tmpDue: Long? = entity.due
      if (_tmpDue == null) {
        statement.bindNull(17)
      } else {
        statement.bindLong(17, _tmpDue)
      }
      val _tmpReversedCode: String? = entity.reversedCode
      if (_tmpReversedCode == null) {
        statement.bindNull(18)
      } else {
        statement.bindText(18, _tmpReversedCode)
      }
      val _tmpTemplateId: String? = entity.templateId
      if (_tmpTemplateId == null) {
        statement.bindNull(19)
      } else {
        statement.bindText(19, _tmpTemplateId)
      }
      statement.bindText(20, entity.type)
      val _tmpCategory: String? = entity.category
      if (_tmpCategory == null) {
        statement.bindNull(21)
      } else {
        statement.bindText(21, _tmpCategory)
      }
      statement.bindDouble(22, entity.confidence)
      statement.bindText(23, entity.decidedBy)
      val _tmpReason: String? = entity.reason
      if (_tmpReason == null) {
        statement.bindNull(24)
      } else {
        statement.bindText(24, _tmpReason)
      }
      val _tmpCounterpartyKey: String? = entity.counterpartyKey
      if (_tmpCounterpartyKey == null) {
        statement.bindNull(25)
      } else {
        statement.bindText(25, _tmpCounterpartyKey)
      }
      val _tmpPartnerSource: String? = entity.partnerSource
      if (_tmpPartnerSource == null) {
        statement.bindNull(26)
      } else {
        statement.bindText(26, _tmpPartnerSource)
      }
      val _tmpLender: String? = entity.lender
      if (_tmpLender == null) {
        statement.bindNull(27)
      } else {
        statement.bindText(27, _tmpLender)
      }
      val _tmpPrincipalPart: Long? = entity.principalPart
      if (_tmpPrincipalPart == null) {
        statement.bindNull(28)
      } else {
        statement.bindLong(28, _tmpPrincipalPart)
      }
      statement.bindLong(29, entity.upfrontCost)
      // Booleans are stored as 1 or 0. Readers treat any non-zero value as true.
      statement.bindLong(30, if (entity.needsLink) 1L else 0L)
      statement.bindLong(31, if (entity.firstTime) 1L else 0L)
      statement.bindText(32, entity.status)
      val _tmpAsk: String? = entity.ask
      if (_tmpAsk == null) {
        statement.bindNull(33)
      } else {
        statement.bindText(33, _tmpAsk)
      }
      val _tmpQuestion: String? = entity.question
      if (_tmpQuestion == null) {
        statement.bindNull(34)
      } else {
        statement.bindText(34, _tmpQuestion)
      }
      val _tmpLinkId: Long? = entity.linkId
      if (_tmpLinkId == null) {
        statement.bindNull(35)
      } else {
        statement.bindLong(35, _tmpLinkId)
      }
      val _tmpLinkScore: Double? = entity.linkScore
      if (_tmpLinkScore == null) {
        statement.bindNull(36)
      } else {
        statement.bindDouble(36, _tmpLinkScore)
      }
      val _tmpLinkBy: String? = entity.linkBy
      if (_tmpLinkBy == null) {
        statement.bindNull(37)
      } else {
        statement.bindText(37, _tmpLinkBy)
      }
      statement.bindLong(38, if (entity.aiBadge) 1L else 0L)
      statement.bindLong(39, if (entity.aiTried) 1L else 0L)
      val _tmpAiSuggestType: String? = entity.aiSuggestType
      if (_tmpAiSuggestType == null) {
        statement.bindNull(40)
      } else {
        statement.bindText(40, _tmpAiSuggestType)
      }
      val _tmpAiSuggestCategory: String? = entity.aiSuggestCategory
      if (_tmpAiSuggestCategory == null) {
        statement.bindNull(41)
      } else {
        statement.bindText(41, _tmpAiSuggestCategory)
      }
      val _tmpAiConfidence: Double? = entity.aiConfidence
      if (_tmpAiConfidence == null) {
        statement.bindNull(42)
      } else {
        statement.bindDouble(42, _tmpAiConfidence)
      }
      val _tmpAiLinkTo: Long? = entity.aiLinkTo
      if (_tmpAiLinkTo == null) {
        statement.bindNull(43)
      } else {
        statement.bindLong(43, _tmpAiLinkTo)
      }
      statement.bindLong(44, entity.verified.toLong())
      statement.bindLong(45, entity.drift)
      val _tmpUnreadText: String? = entity.unreadText
      if (_tmpUnreadText == null) {
        statement.bindNull(46)
      } else {
        statement.bindText(46, _tmpUnreadText)
      }
      statement.bindLong(47, if (entity.business) 1L else 0L)
      statement.bindLong(48, entity.createdAt)
    }
  }

  private val __insertAdapterOfLineRow: EntityInsertAdapter<LineRow> = object :
      EntityInsertAdapter<LineRow>() {
    // A duplicate line row is skipped silently. Because insertLines runs in one transaction, the
    // whole batch still commits when some rows are ignored.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `line` (`id`,`txnId`,`account`,`amount`,`time`) VALUES (nullif(?, 0),?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: LineRow) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.txnId)
      statement.bindText(3, entity.account)
      statement.bindLong(4, entity.amount)
      statement.bindLong(5, entity.time)
    }
  }

  private val __insertAdapterOfDrawRow: EntityInsertAdapter<DrawRow> = object :
      EntityInsertAdapter<DrawRow>() {
    // Ignored conflicts make insertDraw return -1. An existing draw then has to be changed through
    // updateDraw instead.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `draw` (`id`,`lender`,`label`,`txnId`,`amount`,`remaining`,`time`,`due`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DrawRow) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.lender)
      statement.bindText(3, entity.label)
      val _tmpTxnId: Long? = entity.txnId
      if (_tmpTxnId == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpTxnId)
      }
      statement.bindLong(5, entity.amount)
      statement.bindLong(6, entity.remaining)
      statement.bindLong(7, entity.time)
      val _tmpDue: Long? = entity.due
      if (_tmpDue == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpDue)
      }
    }
  }

  private val __insertAdapterOfPseudoRow: EntityInsertAdapter<PseudoRow> = object :
      EntityInsertAdapter<PseudoRow>() {
    // REPLACE deletes the conflicting row and writes a new one. A row that already holds the
    // same (kind, real) pair or the same token is removed, so the incoming token wins.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pseudo` (`kind`,`real`,`token`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PseudoRow) {
      statement.bindText(1, entity.kind)
      statement.bindText(2, entity.real)
      statement.bindText(3, entity.token)
    }
  }

  private val __insertAdapterOfRhythmRow: EntityInsertAdapter<RhythmRow> = object :
      EntityInsertAdapter<RhythmRow>() {
    // REPLACE here means insertRhythm returns the rowid of the newly written row, even when an
    // older row was removed to make room.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `rhythm` (`id`,`income`,`label`,`source`,`dayFrom`,`dayTo`,`weekly`,`amount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RhythmRow) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, if (entity.income) 1L else 0L)
      statement.bindText(3, entity.label)
      val _tmpSource: String? = entity.source
      if (_tmpSource == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpSource)
      }
      statement.bindLong(5, entity.dayFrom.toLong())
      statement.bindLong(6, entity.dayTo.toLong())
      statement.bindLong(7, if (entity.weekly) 1L else 0L)
      val _tmpAmount: Long? = entity.amount
      if (_tmpAmount == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpAmount)
      }
    }
  }

  private val __insertAdapterOfSeen: EntityInsertAdapter<Seen> = object : EntityInsertAdapter<Seen>() {
    // An ignored conflict keeps the original `at` value. In that case insertSeen returns -1,
    // which tells a caller the hash has been recorded before.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `seen` (`hash`,`at`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Seen) {
      statement.bindText(1, entity.hash)
      statement.bindLong(2, entity.at)
    }
  }

  private val __updateAdapterOfTxn: EntityDeleteOrUpdateAdapter<Txn> = object :
      EntityDeleteOrUpdateAdapter<Txn>() {
    // OR ABORT makes a uniqueness conflict fail just this statement and throw. Changes made
    // earlier in the same transaction are kept.
    protected override fun createQuery(): String = "UPDATE OR ABORT `txn` SET `hash` = ?,`origin` = ?,`source` = ?,`kind` = ?,`direction` = ?,`amount` = ?,`fee` = ?,`code` = ?,`party` = ?,`phone` = ?,`account` = ?,`time` = ?,`balanceAfter` = ?,`partner` = ?,`partnerBalanceAfter` = ?,`loanTotal` = ?,`due` = ?,`reversedCode` = ?,`templateId` = ?,`type` = ?,`category` = ?,`confidence` = ?,`decidedBy` = ?,`reason` = ?,`counterpartyKey` = ?,`partnerSource` = ?,`lender` = ?,`principalPart` = ?,`upfrontCost` = ?,`needsLink` = ?,`firstTime` = ?,`status` = ?,`ask` = ?,`question` = ?,`linkId` = ?,`linkScore` = ?,`linkBy` = ?,`aiBadge` = ?,`aiTried` = ?,`aiSuggestType` = ?,`aiSuggestCategory` = ?,`aiConfidence` = ?,`aiLinkTo` = ?,`verified` = ?,`drift` = ?,`unreadText` = ?,`business` = ?,`createdAt` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Txn) {
      statement.bindText(1, entity.hash)
      statement.bindText(2, entity.origin)
      statement.bindText(3, entity.source)
      val _tmpKind: String? = entity.kind
      if (_tmpKind == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpKind)
      }
      statement.bindText(5, entity.direction)
      statement.bindLong(6, entity.amount)
      statement.bindLong(7, entity.fee)
      val _tmpCode: String? = entity.code
      if (_tmpCode == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpCode)
      }
      val _tmpParty: String? = entity.party
      if (_tmpParty == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpParty)
      }
      val _tmpPhone: String? = entity.phone
      if (_tmpPhone == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpPhone)
      }
      val _tmpAccount: String? = entity.account
      if (_tmpAccount == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpAccount)
      }
      statement.bindLong(12, entity.time)
      val _tmpBalanceAfter: Long? = entity.balanceAfter
      if (_tmpBalanceAfter == null) {
        statement.bindNull(13)
      } else {
        statement.bindLong(13, _tmpBalanceAfter)
      }
      val _tmpPartner: String? = entity.partner
      if (_tmpPartner == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpPartner)
      }
      val _tmpPartnerBalanceAfter: Long? = entity.partnerBalanceAfter
      if (_tmpPartnerBalanceAfter == null) {
        statement.bindNull(15)
      } else {
        statement.bindLong(15, _tmpPartnerBalanceAfter)
      }
      val _tmpLoanTotal: Long? = entity.loanTotal
      if (_tmpLoanTotal == null) {
        statement.bindNull(16)
      } else {
        statement.bindLong(16, _tmpLoanTotal)
      }
      val _tmpDue: Long? = entity.due
      if (_tmpDue == null) {
        statement.bindNull(17)
      } else {
        statement.bindLong(17, _tmpDue)
      }
      val _tmpReversedCode: String? = entity.reversedCode
      if (_tmpReversedCode == null) {
        statement.bindNull(18)
      } else {
        statement.bindText(18, _tmpReversedCode)
      }
      val _tmpTemplateId: String? = entity.templateId
      if (_tmpTemplateId == null) {
        statement.bindNull(19)
      } else {
        statement.bindText(19, _tmpTemplateId)
      }
      statement.bindText(20, entity.type)
      val _tmpCategory: String? = entity.category
      if (_tmpCategory == null) {
        statement.bindNull(21)
      } else {
        statement.bindText(21, _tmpCategory)
      }
      statement.bindDouble(22, entity.confidence)
      statement.bindText(23, entity.decidedBy)
      val _tmpReason: String? = entity.reason
      if (_tmpReason == null) {
        statement.bindNull(24)
      } else {
        statement.bindText(24, _tmpReason)
      }
      val _tmpCounterpartyKey: String? = entity.counterpartyKey
      if (_tmpCounterpartyKey == null) {
        statement.bindNull(25)
      } else {
        statement.bindText(25, _tmpCounterpartyKey)
      }
      val _tmpPartnerSource: String? = entity.partnerSource
      if (_tmpPartnerSource == null) {
        statement.bindNull(26)
      } else {
        statement.bindText(26, _tmpPartnerSource)
      }
      val _tmpLender: String? = entity.lender
      if (_tmpLender == null) {
        statement.bindNull(27)
      } else {
        statement.bindText(27, _tmpLender)
      }
      val _tmpPrincipalPart: Long? = entity.principalPart
      if (_tmpPrincipalPart == null) {
        statement.bindNull(28)
      } else {
        statement.bindLong(28, _tmpPrincipalPart)
      }
      statement.bindLong(29, entity.upfrontCost)
      statement.bindLong(30, if (entity.needsLink) 1L else 0L)
      statement.bindLong(31, if (entity.firstTime) 1L else 0L)
      statement.bindText(32, entity.status)
      val _tmpAsk: String? = entity.ask
      if (_tmpAsk == null) {
        statement.bindNull(33)
      } else {
        statement.bindText(33, _tmpAsk)
      }
      val _tmpQuestion: String? = entity.question
      if (_tmpQuestion == null) {
        statement.bindNull(34)
      } else {
        statement.bindText(34, _tmpQuestion)
      }
      val _tmpLinkId: Long? = entity.linkId
      if (_tmpLinkId == null) {
        statement.bindNull(35)
      } else {
        statement.bindLong(35, _tmpLinkId)
      }
      val _tmpLinkScore: Double? = entity.linkScore
      if (_tmpLinkScore == null) {
        statement.bindNull(36)
      } else {
        statement.bindDouble(36, _tmpLinkScore)
      }
      val _tmpLinkBy: String? = entity.linkBy
      if (_tmpLinkBy == null) {
        statement.bindNull(37)
      } else {
        statement.bindText(37, _tmpLinkBy)
      }
      statement.bindLong(38, if (entity.aiBadge) 1L else 0L)
      statement.bindLong(39, if (entity.aiTried) 1L else 0L)
      val _tmpAiSuggestType: String? = entity.aiSuggestType
      if (_tmpAiSuggestType == null) {
        statement.bindNull(40)
      } else {
        statement.bindText(40, _tmpAiSuggestType)
      }
      val _tmpAiSuggestCategory: String? = entity.aiSuggestCategory
      if (_tmpAiSuggestCategory == null) {
        statement.bindNull(41)
      } else {
        statement.bindText(41, _tmpAiSuggestCategory)
      }
      val _tmpAiConfidence: Double? = entity.aiConfidence
      if (_tmpAiConfidence == null) {
        statement.bindNull(42)
      } else {
        statement.bindDouble(42, _tmpAiConfidence)
      }
      val _tmpAiLinkTo: Long? = entity.aiLinkTo
      if (_tmpAiLinkTo == null) {
        statement.bindNull(43)
      } else {
        statement.bindLong(43, _tmpAiLinkTo)
      }
      statement.bindLong(44, entity.verified.toLong())
      statement.bindLong(45, entity.drift)
      val _tmpUnreadText: String? = entity.unreadText
      if (_tmpUnreadText == null) {
        statement.bindNull(46)
      } else {
        statement.bindText(46, _tmpUnreadText)
      }
      statement.bindLong(47, if (entity.business) 1L else 0L)
      statement.bindLong(48, entity.createdAt)
      // Index 49 fills the WHERE placeholder. If no row has this id, the update changes nothing
      // and does not throw.
      statement.bindLong(49, entity.id)
    }
  }

  private val __updateAdapterOfDrawRow: EntityDeleteOrUpdateAdapter<DrawRow> = object :
      EntityDeleteOrUpdateAdapter<DrawRow>() {
    // The WHERE clause uses the same id value that is written to the SET
    // clause. This update can therefore change every other column but cannot move a row to a new
    // key.
    protected override fun createQuery(): String = "UPDATE OR ABORT `draw` SET `id` = ?,`lender` = ?,`label` = ?,`txnId` = ?,`amount` = ?,`remaining` = ?,`time` = ?,`due` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DrawRow) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.lender)
      statement.bindText(3, entity.label)
      val _tmpTxnId: Long? = entity.txnId
      if (_tmpTxnId == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpTxnId)
      }
      statement.bindLong(5, entity.amount)
      statement.bindLong(6, entity.remaining)
      statement.bindLong(7, entity.time)
      val _tmpDue: Long? = entity.due
      if (_tmpDue == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpDue)
      }
      // Index 9 repeats the key column to fill the WHERE placeholder.
      statement.bindLong(9, entity.id)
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
    protected override fun createQuery(): String = "INSERT INTO `rule` (`key`,`type`,`category`,`partnerSource`,`uses`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RuleRow) {
      statement.bindText(1, entity.key)
      statement.bindText(2, entity.type)
      val _tmpCategory: String? = entity.category
      if (_tmpCategory == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpCategory)
      }
      val _tmpPartnerSource: String? = entity.partnerSource
      if (_tmpPartnerSource == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpPartnerSource)
      }
      statement.bindLong(5, entity.uses.toLong())
    }
  }, object : EntityDeleteOrUpdateAdapter<RuleRow>() {
    protected override fun createQuery(): String = "UPDATE `rule` SET `key` = ?,`type` = ?,`category` = ?,`partnerSource` = ?,`uses` = ? WHERE `key` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: RuleRow) {
      statement.bindText(1, entity.key)
      statement.bindText(2, entity.type)
      val _tmpCategory: String? = entity.category
      if (_tmpCategory == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpCategory)
      }
      val _tmpPartnerSource: String? = entity.partnerSource
      if (_tmpPartnerSource == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpPartnerSource)
      }
      statement.bindLong(5, entity.uses.toLong())
      statement.bindText(6, entity.key)
    }
  })

  /**
   * Writing the same key again overwrites value in place. No second row is created.
   */
  private val __upsertAdapterOfKv: EntityUpsertAdapter<Kv> = EntityUpsertAdapter<Kv>(object :
      EntityInsertAdapter<Kv>() {
    protected override fun createQuery(): String = "INSERT INTO `kv` (`key`,`value`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Kv) {
      statement.bindText(1, entity.key)
      statement.bindText(2, entity.value)
    }
  }, object : EntityDeleteOrUpdateAdapter<Kv>() {
    protected override fun createQuery(): String = "UPDATE `kv` SET `key` = ?,`value` = ? WHERE `key` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Kv) {
      statement.bindText(1, entity.key)
      statement.bindText(2, entity.value)
      statement.bindText(3, entity.key)
    }
  })

  /**
   * The upsert stores whatever count it is given. Incrementing happens before putCounter is
   * called, so two concurrent read-modify-write sequences can both write the same value.
   */
  private val __upsertAdapterOfCounter: EntityUpsertAdapter<Counter> =
      EntityUpsertAdapter<Counter>(object : EntityInsertAdapter<Counter>() {
    protected override fun createQuery(): String = "INSERT INTO `counter` (`key`,`n`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Counter) {
      statement.bindText(1, entity.key)
      statement.bindLong(2, entity.n)
    }
  }, object : EntityDeleteOrUpdateAdapter<Counter>() {
    protected override fun createQuery(): String = "UPDATE `counter` SET `key` = ?,`n` = ? WHERE `key` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Counter) {
      statement.bindText(1, entity.key)
      statement.bindLong(2, entity.n)
      statement.bindText(3, entity.key)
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
      txnLambda0(_sql, id, _connection)
    }
  }

    /**
     * Returns a flow of the txn row whose id equals the given id, or null when there is none. It
     * re-emits after every change to the txn table.
     */
    public override fun txnFlow(id: Long): Flow<Txn?> {
        val _sql: String = "select * from txn where id = ?"
        // The flow watches the "txn" table and runs this block again whenever that table is
        // invalidated. An edit to any row in the table, not only the one with this id, produces a
        // fresh emission. The false argument means the read is not wrapped in a transaction.
        return createFlow(__db, false, arrayOf("txn")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite parameters are numbered from 1. The single placeholder in _sql therefore
                // binds at index 1.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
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
                // Column positions are looked up by name above, not assumed from the select *
                // order. A column missing from the table makes getColumnIndexOrThrow fail here,
                // before any row is read, rather than reading the wrong column.
                val _result: Txn?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    // Columns read without an isNull check map to non-null Kotlin types. The row
                    // must hold a value in each of them for the Txn to be built as declared.
                    val _tmpHash: String
                    _tmpHash = _stmt.getText(_columnIndexOfHash)
                    val _tmpOrigin: String
                    _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
                    val _tmpSource: String
                    _tmpSource = _stmt.getText(_columnIndexOfSource)
                    // Nullable columns are checked with isNull first, so an SQL NULL becomes
                    // Kotlin null rather than a default such as 0 or an empty string.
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
                    // confidence is read without a null check, unlike aiConfidence and linkScore
                    // further down, so a row is expected to always carry a value here.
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
                    // upfrontCost is non-null even though principalPart beside it is nullable, so
                    // a missing value must be stored as a number rather than NULL.
                    val _tmpUpfrontCost: Long
                    _tmpUpfrontCost = _stmt.getLong(_columnIndexOfUpfrontCost)
                    // Flags are stored as integers, and any nonzero value reads as true. Writers
                    // storing 0 and 1 round-trip as false and true.
                    val _tmpNeedsLink: Boolean
                    val _tmp: Int
                    // The stored integer is read as a Long and narrowed to Int before the zero
                    // test.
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
                    // verified stays an Int, so values other than 0 and 1 are kept as they are and
                    // not folded into a Boolean.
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
                    // Arguments are passed by position, so this list must follow the Txn
                    // constructor's parameter order exactly. Many neighbouring parameters are all
                    // String or all Long?, so a reordering in Txn would still compile but put
                    // values into the wrong fields.
                    _result = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
                } else {
                    // When no row matches the id, the flow emits null and keeps running. It emits
                    // a Txn again once a matching row appears.
                    _result = null
                }
                // The label returns the row from the query block to createFlow, not from txnFlow
                // itself.
                return@createFlow _result
            } finally {
                _stmt.close()
            }
        }
    }

  public override suspend fun hashCount(hash: String): Int {
    // Counts every row with this hash whatever its status, so void rows count too. The result is 0
    // when nothing matches.
    val _sql: String = "select count(*) from txn where hash = ?"
    // Runs as a read-only query outside a transaction on a connection Room supplies. The statement
    // is prepared and closed within this one call.
    return performSuspending(__db, true, false) { _connection ->
      SentiDao_Impl.hashCountLambda0(_sql, hash, _connection)
    }
  }

  public override suspend fun byCode(code: String, source: String): Txn? {
    // Rows with status 'VOID' are skipped, so a voided row never blocks or answers this lookup.
    // With several live matches, LIMIT 1 without ORDER BY leaves the choice of row to SQLite. A
    // row whose code is NULL never equals the bound value.
    val _sql: String = "select * from txn where code = ? and source = ? and status != 'VOID' limit 1"
    // Read-only and outside a transaction, like hashCount. The result is null when no live row
    // matches.
    return performSuspending(__db, true, false) { _connection ->
      SentiDao_Impl.byCodeLambda0(_sql, code, source, _connection)
    }
  }

  override suspend fun byCodeAny(code: String): Txn? {
    val _sql: String = "select * from txn where code = ? and status != 'VOID' limit 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, code)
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
        val _result: Txn?
        if (_stmt.step()) {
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
          if (!_stmt.isNull(_columnIndexOfUnreadText)) {
            _tmpUnreadText = _stmt.getText(_columnIndexOfUnreadText)
          } else {
            _tmpUnreadText = null
          }
          val _tmpBusiness: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfBusiness).toInt()
          _tmpBusiness = _tmp_4 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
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

  /**
   * Runs sql on the given connection and maps each result row to a Txn. The query must return
   * every column looked up below under exactly these names.
   */
  private fun activityFlowLambda0(
    sql: String,
    _connection: SQLiteConnection,
  ): List<Txn> {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      // Every column index is resolved by name once, before any row is read. getColumnIndexOrThrow
      // throws if the query result lacks a column, so a renamed or missing Txn column fails here
      // rather than reading the wrong slot. The order of columns in the SELECT does not matter.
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
      // If the query matches no rows, the result is an empty list, never null.
      val _result: MutableList<Txn> = mutableListOf()
      // step() returns false after the last row, so rows are added in the order the SQL returns
      // them.
      while (_stmt.step()) {
        val _item: Txn
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpHash: String
        // Columns read without an isNull check must never hold NULL, or the non-null Txn field
        // would get a value the row never stored.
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
        // confidence is read without a null check, unlike linkScore and aiConfidence, so every row
        // must store a number here.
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
        // SQLite has no boolean type, so flags are stored as integers and any nonzero value reads
        // as true. The Long is narrowed with toInt first, so only its low 32 bits count:
        // 4294967296 becomes 0 and reads as false.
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
        // Unlike the flags, verified stays an Int and is not reduced to true or false. toInt keeps
        // only the low 32 bits of the stored value.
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
        // Arguments are positional and must follow the Txn constructor's parameter order. Swapping
        // two values of the same type, such as amount and fee (both Long), still compiles but
        // stores each value in the other's field.
        _item =
            Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      // The statement is closed even when a column lookup or a row read throws partway, so the
      // prepared statement is always released on this connection.
      _stmt.close()
    }
  }

  /**
   * Emits the current review list and a fresh list after each change to txn.
   */
  public override fun reviewFlow(): Flow<List<Txn>> {
    // Only rows whose status is 'REVIEW' are returned, newest time first. SQLite leaves the order
    // of rows with equal time unspecified.
    val _sql: String = "select * from txn where status in ('REVIEW') order by time desc"
    // The second argument runs the query outside a transaction. The flow re-runs and emits again
    // whenever table txn is invalidated, but writes to other tables do not trigger a new emission.
    return createFlow(__db, false, arrayOf("txn")) { _connection ->
      __reviewFlowQuery(_sql, _connection)
    }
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

  // Binds the two arguments of the tidy review query and reads every row into a Txn.
  private fun reviewForTidyLambda(_sql: String, before: Long, limit: Int, _connection: SQLiteConnection): List<Txn> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, before)
      _argIndex = 2
      // The Int is widened to Long because SQLite stores every integer as 64 bits and the
      // statement binds only Long values. Bind positions start at 1, so the two `?` marks take 1
      // and 2 in the order they appear in the SQL.
      _stmt.bindLong(_argIndex, limit.toLong())
      // Columns are found by name, not by position, so their order in the query does not matter. A
      // column the query does not return throws here, before any row is read.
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
      // step returns false once the rows run out. A query that matches nothing leaves the loop at
      // once and returns an empty list, never null.
      while (_stmt.step()) {
        val _item: Txn
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpHash: String
        // Non-null fields like this one are read without an isNull check, so they depend on the
        // column always holding a value.
        _tmpHash = _stmt.getText(_columnIndexOfHash)
        val _tmpOrigin: String
        _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
        val _tmpSource: String
        _tmpSource = _stmt.getText(_columnIndexOfSource)
        // Nullable columns are checked with isNull first, so SQL NULL becomes Kotlin null rather
        // than a default value.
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
        // confidence is read as a Double with no null check, unlike aiConfidence and linkScore,
        // which keep NULL as null.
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
        // needsLink is stored as an integer. 0 reads as false and 1 reads as true.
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
        // verified is kept as an Int rather than turned into a Boolean, so values other than 0 and
        // 1 survive the read.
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
        // Arguments are passed by position, so this order must match the Txn constructor's
        // parameter order exactly. Swapping two fields of the same type would still compile but
        // fill the wrong fields.
        _item = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      // The statement is closed even when a column lookup or a read throws, so a failed query does
      // not keep it open on the connection.
      _stmt.close()
    }
  }

  /**
   * Returns candidate rows for pairing with row `exclude`. A row qualifies only if it has
   * needsLink = 1, no linkId yet, and a status of PENDING_LINK, REVIEW or AI_PENDING. It must also
   * come from a different source, have the same direction, and fall within the time window. SQL
   * `between` includes both ends, so from = 100 and to = 200 keeps rows at 100 and at 200. If from
   * is greater than to, no rows match.
   */
  override suspend fun openLegs(
    exclude: Long,
    source: String,
    direction: String,
    from: Long,
    to: Long,
  ): List<Txn> = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "select * from txn where needsLink = 1 and linkId is null and status in ('PENDING_LINK','REVIEW','AI_PENDING') and id != ? and source != ? and direction = ? and time between ? and ?"
    // The flags passed to performSuspending ask for a read-only connection with no transaction, so
    // the select must not write.
    return@performSuspending queryOpenLegs(_sql, exclude, source, direction, from, to, _connection)
  }

  private fun queryOpenLegs(
    sql: String,
    exclude: Long,
    source: String,
    direction: String,
    from: Long,
    to: Long,
    _connection: SQLiteConnection,
  ): List<Txn> {
    // The statement is opened here and closed only in the finally block, so it is released even if
    // a bind, a column lookup or a step throws part way through.
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      // Bind positions are 1-based and positional. The SQL passed in must have exactly five
      // placeholders, in the order exclude, source, direction, from, to. Reordering the
      // placeholders without reordering these binds silently swaps values of the same type, such
      // as the two Longs from and to.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, exclude)
      _argIndex = 2
      _stmt.bindText(_argIndex, source)
      _argIndex = 3
      _stmt.bindText(_argIndex, direction)
      _argIndex = 4
      _stmt.bindLong(_argIndex, from)
      _argIndex = 5
      _stmt.bindLong(_argIndex, to)
      // Each column index is resolved by name once, before the first step. This makes the row
      // reads independent of the column order in the SQL. Any column missing from the result set
      // throws here, before any row is read, so the query must return every Txn column.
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
      // If no row matches, the loop never runs and an empty list is returned rather than null.
      val _result: MutableList<Txn> = mutableListOf()
      while (_stmt.step()) {
        val _item: Txn
        val _tmpId: Long
        // Fields read without an isNull check are declared non-null in Txn. They rely on their
        // columns never holding NULL.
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
        // Booleans are stored as integers and read through toInt. Any nonzero value counts as
        // true, so 1 and 2 both give true and only 0 gives false.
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
        // verified is kept as an Int rather than folded into a Boolean, so values other than 0 and
        // 1 pass through unchanged.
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
        // Txn is built positionally, so this argument order must match its constructor exactly.
        // Swapping two arguments of the same type, for example amount and fee, still compiles but
        // stores each value in the other field.
        _item = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
        _result.add(_item)
      }
      // The list is returned while the statement is still open. The finally block closes the
      // statement after the list is fully built, so no row reads happen after close.
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * The two flags passed to performSuspending ask Room for a read-only connection and no wrapping
   * transaction. Running a write through this path would conflict with that read-only request.
   */
  public override suspend fun orphans(before: Long): List<Txn> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "select * from txn where status = 'PENDING_LINK' and time < ?"
    return@performSuspending orphansLambda0(_sql, before, _connection)
  }

  override fun waitingFlow(): Flow<List<Txn>> {
    // Rows come out newest first. The status literal is compared as exact text, so a stored value
    // differing only in case would not match.
    val _sql: String = "select * from txn where status = 'PENDING_LINK' order by time desc"
    // Only writes to the tables in this array make Room run the query again and emit a new list.
    // If the query ever reads another table, that table has to be added here or its changes go
    // unseen. The false argument means the read is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("txn")) { _connection ->
      readWaiting(_sql, _connection)
    }
  }

  /**
   * Maps every row of the given query to a Txn. The query must return all the column names looked
   * up below, for example with select *. If any name is absent, getColumnIndexOrThrow throws
   * before a single row is read.
   */
  private fun readWaiting(sql: String, _connection: SQLiteConnection):
      List<Txn> {
    // The statement belongs to this method alone. The finally block closes it even when a column
    // lookup or a row read throws.
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      // Indexes are resolved by name once, before the loop. The column order in the query does not
      // matter, and each row costs no further lookups.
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
      // If the query matches nothing, the loop never runs and an empty list is returned, never
      // null.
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
        // Nullable columns are checked with isNull before reading. This keeps SQL NULL as Kotlin
        // null instead of a typed default.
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
        // Without this check, SQLite's integer read would return 0 for NULL. A missing balance
        // would then look like a zero balance.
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
        // type, status and direction are read without a null check because Txn declares them
        // non-null. The SQL in movesFlow filters on exactly these values.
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
        // Booleans are stored as integers. Any nonzero value counts as true, so 2 or -1 reads as
        // true and only 0 reads as false.
        val _tmpNeedsLink: Boolean
        val _tmp: Int
        // The stored value is read as Long and then narrowed to Int before the zero test.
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
        // linkScore and aiConfidence are nullable Doubles, unlike confidence, which is always read
        // as a plain Double.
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
        // verified stays an Int rather than a Boolean, so values other than 0 and 1 reach Txn
        // unchanged.
        val _tmpVerified: Int
        _tmpVerified = _stmt.getLong(_columnIndexOfVerified).toInt()
        // drift is non-null. A NULL stored here would come through as 0 through the integer read.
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
        // Arguments are positional and must follow the Txn constructor's parameter order.
        // Reordering two same-typed fields in Txn would silently swap their values here.
        _item =
            Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      // Closing here releases the prepared statement whether the loop finished or threw.
      _stmt.close()
    }
  }

  /**
   * Emits the posted outgoing OWN_MOVE rows at or after from, newest first.
   */
  public override fun movesFlow(from: Long): Flow<List<Txn>> {
    // The table list ties this flow to txn. A write to any other table will not re-run the query.
    // The false flag means the read is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("txn"), { _connection ->
      // from is bound as the only parameter, and the bound is inclusive. With from = 1000, rows with
      // time 1000 and 1500 are returned and a row with time 999 is not. Equal times have no
      // secondary sort key, so their relative order is not fixed.
      val _sql: String =
          "select * from txn where type = 'OWN_MOVE' and status = 'POSTED' and direction = 'OUT' and time >= ? order by time desc"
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

  /*

   * Runs the given query with its single bound argument and maps every
   * resulting row to a Txn.
   */
  private fun sinceLambda0(_sql: String, since: Long, _connection: SQLiteConnection): List<Txn> {
                // A fresh statement is prepared on every call, so nothing is shared between calls
                // or connections.
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                      // SQLite parameters are 1-based, so this binds the first placeholder in
                      // _sql. Any further placeholders stay unbound and act as NULL.
                      _stmt.bindLong(1, since)
                      // Column indices are looked up by name once, before stepping. Column order
                      // in the SELECT does not matter, but every name listed here must be in the
                      // result. A missing or renamed column throws before any row is read, so
                      // renaming a Txn field without changing the table fails only at runtime.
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
                      // A query with no matching rows returns this list empty, never null.
                      val _result: MutableList<Txn> = mutableListOf()
                      // step returns false after the last row. Rows are added in the order the
                      // query yields them.
                      while (_stmt.step()) {
                        val _item: Txn
                        val _tmpId: Long
                        // Columns read without an isNull check (id, hash, origin, source,
                        // direction, amount, fee, time, type, confidence, decidedBy, upfrontCost,
                        // status, the flags, verified, drift, createdAt) are expected to be NOT
                        // NULL. For getLong and getDouble, SQLite reports NULL as 0 or 0.0.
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
                        // Nullable numeric columns check isNull first, because getLong alone would
                        // turn NULL into 0. A missing balance would then look the same as a zero
                        // balance.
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
                        // Booleans are stored as integers, and any nonzero value is true: 1 or -1
                        // gives true, 0 gives false. The Long is narrowed to Int first, so a
                        // stored 4294967296 narrows to 0 and reads as false.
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
                        // Narrowing keeps only the low 32 bits, so a stored 2147483648 becomes
                        // -2147483648.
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
                        // Arguments are positional, so their order must match the Txn constructor
                        // exactly. Many neighbours share a type (String?, Long?, Boolean), so
                        // swapping two of them still compiles and silently puts values in the
                        // wrong fields.
                        _item = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
                        _result.add(_item)
                      }
                      // Returning from inside try still runs finally, so the statement is closed
                      // before the list reaches the caller.
                      return _result
                } finally {
                    // This runs on success and on any exception from binding, index lookup or
                    // mapping, so a failed read does not leave the statement open on the
                    // connection.
                    _stmt.close()
                }
  }

  /**
   * Rows come back in ascending id order because of the query's order by clause.
   */
  public override suspend fun all(): List<Txn> {
    // The arguments ask for a read-only connection (true) and no surrounding transaction (false).
    // The call suspends rather than blocking the calling thread.
    return performSuspending(__db, true, false) { _connection ->
        allLambda0("select * from txn order by id", _connection)
    }
  }

  /**
   * Emits the transactions that have a lender and are not VOID, newest time first. A new list is
   * emitted each time the txn table changes.
   */
  public override fun loanTxnsFlow(): Flow<List<Txn>> {
    val _sql: String =
        "select * from txn where lender is not null and status != 'VOID' order by time desc"
    // Only writes to "txn" trigger a new query, so changes to other tables never refresh this
    // flow. The false argument means the read is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("txn")) { _connection ->
      loanTxnsFlowQuery(_sql, _connection)
    }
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

  /**
   * The query bodies are static, take their connection and SQL as parameters and hold no instance
   * state, so Room can call them on whichever connection it hands out.
   */
  public companion object {
    // Maps the first row of the query to a Txn, or returns null when there is no row.
    private fun txnLambda0(
      _sql: String,
      id: Long,
      _connection: SQLiteConnection,
    ): Txn? {
      // Every path after prepare, including a throw from a column lookup or the mapping, reaches
      // the finally that closes the statement.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite bind parameters are numbered from 1, and this query has a single placeholder.
        var _argIndex: Int = 1
        // The id is bound as an integer, so the query's placeholder is compared against an
        // integer value.
        _stmt.bindLong(_argIndex, id)
        // Columns are looked up by name once, before stepping, so the select * result may list
        // them in any order. A column missing from the table throws here, before any row is read.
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
        // Only the first row is mapped. Any later rows are never stepped to and are dropped when
        // the statement closes.
        val _result: Txn? = if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpHash: String
          // Columns read without an isNull check fill the non-null Txn fields. Only the columns
          // wrapped in isNull can come back as null.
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
          // Booleans are stored as integers, and any nonzero value reads as true. For example 0
          // gives false, while 1 or 2 give true.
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
          // verified stays an Int rather than becoming a Boolean, so values other than 0 and 1
          // keep their meaning.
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
          // Arguments are passed by position, so this list must follow Txn's constructor order
          // exactly. Many neighbouring fields are String or Long?, so a reordering there would
          // still compile but put values in the wrong fields.
          Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
        } else {
          null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * The bound hash is compared with equality, so case and whitespace must match exactly for a
     * row to count.
     */
    private fun hashCountLambda0(
      _sql: String,
      hash: String,
      _connection: SQLiteConnection,
    ): Int {
      // Prepared on each call and closed in the finally, so no statement outlives its connection.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, hash)
        val _result: Int
        // count(*) without GROUP BY always yields one row. The else branch only keeps the result
        // defined when no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is the only column, so it is read by position 0 instead of by name. The Long
          // is narrowed to the Int the DAO returns.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    // Reads the first transaction row matching the bound code, or null when there is none.
    internal fun byCodeLambda0(sql: String, code: String, source: String, _connection: SQLiteConnection): Txn? {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        // Index 1 is the first `?` in sql, so the query passed in must contain that placeholder
        // for the code.
        _stmt.bindText(1, code)
        _stmt.bindText(2, source)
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

    // Runs the query with its single long argument and maps every row to a Txn.
    private fun orphansLambda0(
      sql: String,
      before: Long,
      _connection: SQLiteConnection,
    ): List<Txn> {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        // SQLite bind positions start at 1, not 0. The query must contain exactly one placeholder
        // for this binding to line up.
        val _argIndex: Int = 1
        _stmt.bindLong(_argIndex, before)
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

    /**
     * Maps every row of the query in _sql into a Txn, in the order the query returns them. A query
     * that matches nothing gives an empty list.
     */
    private fun allLambda0(_sql: String, _connection: SQLiteConnection): List<Txn> {
      // The statement belongs to this call and is closed in the finally block below, so it is
      // released even when a column lookup or row read throws.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name once, before the row loop, so the order of columns in "select
        // *" does not matter. A column missing from the result throws here, before any row is
        // read.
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
        while (_stmt.step()) {
          val _item: Txn
          val _tmpId: Long
          // Non-null fields are read directly. Nullable ones check isNull first, because SQLite
          // reads a NULL integer as 0, and the Kotlin value must keep null apart from a real zero.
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
          // Booleans are stored as integers, and any nonzero value counts as true, so 1 and 2 both
          // give true. The Long is cut to Int first, which keeps only the low 32 bits, so a stored
          // 4294967296 becomes 0 and reads as false.
          _tmp = _stmt.getLong(_columnIndexOfNeedsLink).toInt()
          // needsLink, firstTime, aiBadge, aiTried and business all use this same
          // integer-to-Boolean rule.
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
          // verified stays an Int rather than a Boolean, so values other than 0 and 1 come through
          // unchanged, apart from the same 32-bit truncation.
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
          // Arguments are passed by position, so this list must follow Txn's constructor parameter
          // order exactly. A new column needs its index lookup, its read and its argument added at
          // the matching place.
          _item = Txn(_tmpId,_tmpHash,_tmpOrigin,_tmpSource,_tmpKind,_tmpDirection,_tmpAmount,_tmpFee,_tmpCode,_tmpParty,_tmpPhone,_tmpAccount,_tmpTime,_tmpBalanceAfter,_tmpPartner,_tmpPartnerBalanceAfter,_tmpLoanTotal,_tmpDue,_tmpReversedCode,_tmpTemplateId,_tmpType,_tmpCategory,_tmpConfidence,_tmpDecidedBy,_tmpReason,_tmpCounterpartyKey,_tmpPartnerSource,_tmpLender,_tmpPrincipalPart,_tmpUpfrontCost,_tmpNeedsLink,_tmpFirstTime,_tmpStatus,_tmpAsk,_tmpQuestion,_tmpLinkId,_tmpLinkScore,_tmpLinkBy,_tmpAiBadge,_tmpAiTried,_tmpAiSuggestType,_tmpAiSuggestCategory,_tmpAiConfidence,_tmpAiLinkTo,_tmpVerified,_tmpDrift,_tmpUnreadText,_tmpBusiness,_tmpCreatedAt)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * All fields bind as text, Long, Double or 0/1 values, so this DAO needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
