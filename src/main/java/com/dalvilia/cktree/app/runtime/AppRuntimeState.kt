/*
 * One volatile flag that starts false in every new process; BaseApplication.initSDK calls
 * markAlive before its other setup, and reset clears it again.
 */
package com.dalvilia.cktree.app.runtime

/**
 * In-memory flag: true once the splash (or the SDK setup) ran in this process. A process the
 * system recreated straight into a later screen starts with it false, so AppRecoveryChecker sends
 * it through the splash again.
 */
object AppRuntimeState {
    @Volatile
    private var alive = false

    fun markAlive() {
        alive = true
    }

    fun isProcessAlive(): Boolean = alive

    fun reset() {
        alive = false
    }
}
