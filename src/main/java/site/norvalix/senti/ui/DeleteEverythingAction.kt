package site.norvalix.senti.ui

import kotlinx.coroutines.CoroutineScope

/** Calls [done] back once the deletion has run. */
internal suspend fun CoroutineScope.deleteEverythingDone(done: () -> Unit) {
  // done runs directly on the calling coroutine, before this function returns.
  done()
}
