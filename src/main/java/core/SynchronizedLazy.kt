/*
 * Computes a value once by double-checked locking. A volatile field starts at a sentinel; reads
 * outside the lock return the cached value, and the first caller to take the lock runs the
 * initializer. The initializer is then dropped, and serialization writes a SerializedLazy that
 * holds the computed value.
 */
package core

import java.io.Serializable

internal class SynchronizedLazy<out T>(private var initializer: (() -> T)?, lock: Any? = null): Lazy<T>, Serializable {

    @Volatile private var cachedValue: Any? = UninitializedValue

    private val lock: Any = lock ?: this

    override val value: T
        get() {
            val unlockedValue = cachedValue
            if (unlockedValue !==  UninitializedValue) {

                return unlockedValue as T
            }
            return synchronized(lock) {
                val lockedValue = cachedValue
                if (lockedValue !==  UninitializedValue) {

                    lockedValue as T
                } else {
                    val typedValue = initializer!!()
                    cachedValue = typedValue
                    // Dropping the initializer lets whatever it captured be garbage-collected.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = cachedValue !==  UninitializedValue

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = SerializedLazy<T>(value)
}
