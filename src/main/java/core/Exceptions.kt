/*
 * Records a suppressed exception through the platform layer, but never on itself.
 */
package core

fun Throwable.attachSuppressed(exception: Throwable) {
    if (this !== exception) {
        platform.Platforms.current.addSuppressed(this, exception)
    }
}
