package site.norvalix.senti.ui

import site.norvalix.senti.Container
import site.norvalix.senti.engine.Answer

/** Answers a question through the engine. */
internal suspend fun Container.answerAction(questionId: Long, answer: Answer) {
    // Suspends until the engine call returns; its exceptions reach the caller.
    engine.answer(questionId, answer)
}
