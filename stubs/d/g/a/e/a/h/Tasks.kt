// Stand-in for the Play in-app update library's task types: success listener d.g.a.e.a.h.b,
// main-thread executors d.g.a.e.a.h.c and the task d.g.a.e.a.h.e.
package d.g.a.e.a.h

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

interface b<T> {
    fun a(result: T)
}

object c {
    val a = Executor { Handler(Looper.getMainLooper()).post(it) }
}

/** A task that has already succeeded with its result. */
class e<T>(private val result: T) {
    fun b(executor: Executor, listener: b<T>) = apply { executor.execute { listener.a(result) } }
}
