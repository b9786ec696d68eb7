package handler

import bd.a1_2

/**
 * Sealed: every subclass must be declared in this package and module.
 */
sealed class HandlerDispatcher : a1_2()
