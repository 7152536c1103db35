/*
 * Resumes the suspended caller with a null token when the integrity request fails, dropping the
 * exception itself.
 */
package site.norvalix.senti.net

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation

internal class IntegrityTokenFailure(
    private val cont: CancellableContinuation<String?>,
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        cont.resumeWith(Result.success(null))
    }
}
