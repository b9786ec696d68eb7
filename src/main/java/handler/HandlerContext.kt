/*
 * A coroutine dispatcher that runs blocks by posting them to a Handler. Each plain instance lazily
 * pairs with an immediate twin that runs blocks inline when already on the handler's looper, and
 * the twin is its own immediate. Equality and hash use handler identity only, so both twins
 * compare equal.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package handler

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

internal class HandlerContext private constructor(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : HandlerDispatcher() {

    constructor(
        handler: Handler,
        name: String? = null
    ) : this(handler, name, false)

    @Volatile
    private var _immediate: HandlerContext? =
        if (invokeImmediately) this else null

    override val immediate: HandlerContext = _immediate
        ?: HandlerContext(handler, name, true).also { _immediate = it }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // Plain instances always post; the immediate twin posts only when called from another
        // looper.
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun equals(other: Any?): Boolean =
        other is HandlerContext && other.handler === handler

    override fun hashCode(): Int = System.identityHashCode(handler)

    /**
     * A non-null toStringInternalImpl() takes precedence over the name-based text.
     */
    override fun toString(): String = toStringInternalImpl()
        ?: ((name ?: handler.toString()) + if (invokeImmediately) ".immediate" else "")
}
