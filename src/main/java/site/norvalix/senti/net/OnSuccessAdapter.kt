/*
 * Lets a plain Kotlin function serve as a task success listener.
 */
package site.norvalix.senti.net

import com.google.android.gms.tasks.OnSuccessListener

internal class OnSuccessAdapter<T>(
    private val f: (T) -> Unit,
) : OnSuccessListener<T> {

    override fun onSuccess(result: T) {
        f(result)
    }
}
