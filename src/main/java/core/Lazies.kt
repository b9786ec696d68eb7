/*
 * Creates thread-safe lazy values backed by SynchronizedLazy and its own lock.
 */
package core

fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazy(initializer)
