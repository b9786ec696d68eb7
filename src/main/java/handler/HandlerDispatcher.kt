/*
 * Sealed: its subclasses, such as HandlerContext, live in this package.
 */
package handler

import kotlinx.coroutines.MainCoroutineDispatcher

sealed class HandlerDispatcher : MainCoroutineDispatcher()
