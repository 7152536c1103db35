/*
 * Resumes the suspended caller with the token string from a successful integrity response; as a
 * plain function it needs OnSuccessAdapter to listen.
 */
package site.norvalix.senti.net

import com.google.android.play.core.integrity.IntegrityTokenResponse
import kotlinx.coroutines.CancellableContinuation

internal class IntegrityTokenSuccess(
    private val cont: CancellableContinuation<String?>,
) : (IntegrityTokenResponse) -> Unit {

    override fun invoke(response: IntegrityTokenResponse) {
        cont.resumeWith(Result.success(response.token()))
    }
}
