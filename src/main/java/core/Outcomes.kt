/*
 * Creates failed Outcomes and rethrows the exception held in a Failure value.
 */
package core

inline fun failure(exception: Throwable): Outcome<Nothing> =

    Outcome(Outcome.Failure(exception))

@PublishedApi

internal fun throwOnFailure(value: Any?) {

    if (value is Outcome.Failure) throw value.exception

}
