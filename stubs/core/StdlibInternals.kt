// Stand-ins for Kotlin stdlib internals the core/ helpers reach, which are not public in the stdlib:
// kotlin.UNINITIALIZED_VALUE, kotlin.InitializedLazyImpl and kotlin.KotlinVersionCurrentValue (handed on to
// the public KotlinVersion.CURRENT).
package core

import java.io.Serializable

internal object UninitializedValue

internal class SerializedLazy<out T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}

internal object VersionFactory {
    fun current(): Version = Version(KotlinVersion.CURRENT.major, KotlinVersion.CURRENT.minor, KotlinVersion.CURRENT.patch)
}
