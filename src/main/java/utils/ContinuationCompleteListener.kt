/*
 * Bridges a Task to a coroutine by resuming with Unit on completion, whether or not the task
 * succeeded.
 */
package utils

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ContinuationCompleteListener<TResult>(
    @JvmField val continuation: kotlin.coroutines.Continuation<Unit>
) : OnCompleteListener<TResult> {

    override fun onComplete(task: Task<TResult>) {
        continuation.resumeWith(Result.success(Unit))
    }
}
