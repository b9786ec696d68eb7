package callback

/** The first-run privacy sheet's answer: accept goes on, decline closes the app. */
interface StartupCallbacks {
    fun onAccept()
    fun onDecline()
}
