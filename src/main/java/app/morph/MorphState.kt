package app.morph

/**
 * States of the morphing progress button driven by MorphButtonController.
 */
enum class MorphState {
    BEFORE_DRAW,
    IDLE,
    WAITING_PROGRESS,
    PROGRESS,
    MORPHING,
    DONE,
    WAITING_DONE,
    STOPPED
}
