/*
 * Pairs an influence id with its OneSignal influence channel.
 */
package app.influence

import com.onesignal.influence.domain.OSInfluenceChannel

open class InfluenceChannel(
    open val influenceId: String,
    open val channel: OSInfluenceChannel
)
