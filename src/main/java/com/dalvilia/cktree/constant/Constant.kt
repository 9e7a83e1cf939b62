/*
 * Compile-time constants, inlined into each user, so a change takes effect only where users are
 * recompiled.
 */
package com.dalvilia.cktree.constant

object Constant {
    /** The consumer-rights law page linked from the member service terms and the web screen. */
    const val CONSUMER_RIGHTS_URL = "https://app.example/consumer-rights"

    /** The ICP filing shown on the About screen. */
    const val ICP = "YOUR_ICP_NUMBER"
}
