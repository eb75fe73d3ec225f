// Stand-in for kg.ram.asyncjob (not served by a reachable registry): runs the work on a background thread behind
// an optional progress dialog, then hands the result or the exception to the main thread.
package kg.ram.asyncjob

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.function.Consumer
import kotlin.concurrent.thread

class AsyncJob {
    class Builder<T> {
        private lateinit var work: Callable<T>
        private lateinit var success: Consumer<T>
        private lateinit var failure: Consumer<Exception>
        private var progress: (() -> ProgressDialog)? = null

        fun doWork(work: Callable<T>) = apply { this.work = work }

        fun onSuccess(success: Consumer<T>) = apply { this.success = success }

        fun onFailure(failure: Consumer<Exception>) = apply { this.failure = failure }

        fun withProgress(context: Context, messageRes: Int) = apply {
            progress = { ProgressDialog.show(context, null, context.getString(messageRes)) }
        }

        fun buildAndExecute() {
            val dialog = progress?.invoke()
            thread {
                val done = try {
                    work.call().let { Runnable { success.accept(it) } }
                } catch (ex: Exception) {
                    Runnable { failure.accept(ex) }
                }
                Handler(Looper.getMainLooper()).post {
                    dialog?.dismiss()
                    done.run()
                }
            }
        }
    }
}
