package app.influence

import app.channel.Channel

/**
 * Pairs an influence id with a channel; both are open so subclasses may override them.
 */
open class InfluenceChannel(
    open val influenceId: String,
    open val channel: Channel
)
