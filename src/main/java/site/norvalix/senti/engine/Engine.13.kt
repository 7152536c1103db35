package site.norvalix.senti.engine

import site.norvalix.senti.core.Accounts
import site.norvalix.senti.core.AiResult
import site.norvalix.senti.core.Decide
import site.norvalix.senti.core.DecidedBy
import site.norvalix.senti.core.Direction
import site.norvalix.senti.core.TxnType
import site.norvalix.senti.data.SentiDao
import site.norvalix.senti.data.Txn

class Engine(private val dao: SentiDao) {

  // Applies an AI result to a transaction: posts it, queues it for review, asks the user,
  // or links it to its counterpart.
  private suspend fun applyAi(txn: Txn, result: AiResult, candMap: Map<String, Long>) {
    var t = txn.copy(aiDone = true)
    // Unread SMS: trust the extracted figures only when they reconcile with the running balance.
    // A clean match flips to SMS and goes on to classification; anything else waits for review.
    if (t.origin == "UNREAD") {
      val ex = result.extracted
      // Amounts become whole cents by rounding, so 12.5 is stored as 1250.
      val amountCents = ex?.amount?.let { Math.round(it * 100.0) }
      // A missing fee counts as zero in the reconciliation below.
      val feeCents = ex?.fee?.let { Math.round(it * 100.0) } ?: 0L
      val direction = when (ex?.direction) {
        "in" -> Direction.IN
        "out" -> Direction.OUT
        else -> null
      }
      val balanceAfterCents = ex?.balanceAfter?.let { Math.round(it * 100.0) }
      val balanceBefore = dao.balanceAt(Accounts.src(t.source), t.time)
      val trusted = amountCents != null && direction != null && balanceAfterCents != null &&
        balanceBefore + (if (direction == Direction.IN) amountCents else -amountCents - feeCents) == balanceAfterCents
      if (trusted) {
        t = t.copy(
          origin = "SMS",
          direction = direction!!.name,
          amountCents = amountCents!!,
          feeCents = feeCents, rrn = ex!!.code, counterparty = ex.counterparty,
          balanceCents = balanceAfterCents,
          verified = 1,
        )
      } else {
        // Figures don't reconcile: leave the transaction for review.
        val review = t.copy(
          amountCents = amountCents ?: 0L,
          direction = direction?.name ?: "NONE",
          status = "REVIEW", suggestedType = result.type.uppercase(), aiReason = result.reason,
          confidence = result.confidence,
        )
        dao.updateTxn(review)
        repost(review)
        return
      }
    }
    val type = TxnType.fromWire(result.type) ?: TxnType.UNKNOWN
    // A link key absent from the candidate map leaves the transaction unlinked.
    val link = result.linkTo?.let { candMap[it] }
    when (Decide.afterAi(result.confidence)) {
      Decide.AiOutcome.APPLY -> {
        if (link != null && type == TxnType.OWN_MOVE) {
          // an own-account move: link it with its counterpart
          dao.updateTxn(t.copy(aiReason = result.reason, confidence = result.confidence))
          // Both rows are reread so the link sees the values just saved; a missing row throws.
          this.link(dao.txn(t.id)!!, dao.txn(link)!!, result.confidence, DecidedBy.AI)
          return
        }
        t = t.copy(
          type = type.name,
          category = result.category ?: if (type != TxnType.valueOf(txn.type)) null else t.category,
          decidedBy = "AI", aiReason = result.reason, confidence = result.confidence,
          needsLink = t.needsLink && type == TxnType.OWN_MOVE,
          status = "POSTED", ask = null, question = null, inLedger = true,
        )
        // a transaction that needs a link and has none yet waits for its partner
        if (t.needsLink && t.linkId == null) t = t.copy(status = "PENDING_LINK")
        dao.updateTxn(t)
        repost(t)
      }
      Decide.AiOutcome.SUGGEST -> {
        t = t.copy(
          ask = if (link != null) "LINK" else t.ask ?: "CLASSIFY",
          status = "REVIEW",
          suggestedType = type.name, suggestedCategory = result.category,
          confidence = result.confidence, suggestedLinkId = link, aiReason = result.reason,
          question = result.askUser ?: t.question ?: result.reason,
        )
        dao.updateTxn(t)
        repost(t)
      }
      Decide.AiOutcome.ASK -> {
        t = t.copy(
          ask = t.ask ?: "CLASSIFY",
          question = result.askUser ?: result.reason,
          status = "REVIEW", confidence = result.confidence, aiReason = result.reason,
        )
        dao.updateTxn(t)
        repost(t)
      }
    }
  }

}
