/*
 * Holds either a plain success value or a Failure wrapping a Throwable in one unboxed field, and
 * tells the two apart by a type check. failure() builds failed outcomes and throwOnFailure unwraps
 * them.
 */
package core

import java.io.Serializable

@Suppress("NON_PUBLIC_PRIMARY_CONSTRUCTOR_OF_INLINE_CLASS")
@JvmInline
value class Outcome<out T> @PublishedApi internal constructor(@PublishedApi internal val value: Any?) : Serializable {

// discriminative operations

    val isSuccess: Boolean

        get() = value !is Failure

    val isFailure: Boolean

        get() = value is Failure


// getters

    fun exceptionOrNull() : Throwable? =

        when (value) {

            is Failure -> value.exception

            else -> null

        }

// nested

    class Failure(@JvmField val exception: Throwable) : Serializable {

        /**
         * Equality and hashing follow the wrapped exception, so two Failures holding the same
         * Throwable are equal.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = "Failure($exception)"

    }

// companion

    companion object

}
