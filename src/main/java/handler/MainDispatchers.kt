package handler

import android.os.Build
import android.os.Handler
import android.os.Looper

object MainDispatchers {

    /**
     * Null when building the main-looper handler throws, for example through reflection failures.
     */
    val mainDispatcher: HandlerDispatcher? =
        try {
            HandlerContext(createHandler(Looper.getMainLooper(), true), null)
        } catch (e: Throwable) {
            null
        }
    fun createHandler(
        looper: Looper,
        async: Boolean
    ): Handler {
        // Messages from async handlers are not held back by sync barriers. Below JELLY_BEAN a
        // plain Handler is always returned.
        if (async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Async: use the Handler.createAsync(Looper) factory method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // createAsync is public from P but is still looked up reflectively here.
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Async but on API < 28. Use the Handler(Looper, Callback, boolean) constructor if available.
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE
                )
                return constructor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
            }
        }
        // Non-async on any API level or couldn't use the async constructor.
        return Handler(looper)
    }

}
