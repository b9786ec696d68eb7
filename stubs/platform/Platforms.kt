// Stand-in for the Kotlin stdlib's internal kotlin.internal.PlatformImplementations (IMPLEMENTATIONS), which code
// outside the stdlib can't reach: hands addSuppressed on to Throwable.addSuppressed.
package platform

object Platforms {
    val current: PlatformImplementations = PlatformImplementations()
}

open class PlatformImplementations {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
