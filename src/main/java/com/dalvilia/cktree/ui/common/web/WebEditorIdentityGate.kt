package com.dalvilia.cktree.ui.common.web

/**
 * Coordinates the editor's synchronous identity query with native login/binding.
 *
 * The user id is notified after a resume observes a valid, non-guest session.
 */
class WebEditorIdentityGate(
    private val openBinding: () -> Unit,
    private val openLogin: () -> Unit,
    private val notifyUserId: (String) -> Unit
) {
    data class Session(
        val valid: Boolean,
        val guest: Boolean,
        val userId: String,
        val bindOnUse: Boolean
    )

    /**
     * The session starts invalid, so a query before the first onResume opens login.
     */
    private var session = Session(false, false, "", false)
    private var waitingForIdentity = false

    /**
     * Synchronized because page queries and onResume can run on different threads.
     */
    @Synchronized
    fun checktourist(): Boolean {
        // Guests that must bind on use are sent to binding first.
        if (session.guest && session.bindOnUse) {
            // The flag keeps repeated queries from reopening binding or login until onPageStarted
            // or onResume clears it.
            if (!waitingForIdentity) {
                waitingForIdentity = true
                openBinding()
            }
            return true
        }
        if (!session.valid || (!session.guest && session.userId.isBlank())) {
            if (!waitingForIdentity) {
                waitingForIdentity = true
                openLogin()
            }
            return true
        }

        // `false` means the session is usable.
        if (!session.guest) notifyUserId(session.userId)
        return false
    }

    @Synchronized
    fun onPageStarted() {
        waitingForIdentity = false
    }

    @Synchronized
    fun onResume(current: Session) {
        session = current
        // The user id is sent only if a prompt was pending and the resumed session is a valid
        // non-guest with an id.
        val shouldNotify = waitingForIdentity && current.valid &&
            !current.guest && current.userId.isNotBlank()
        waitingForIdentity = false
        if (shouldNotify) notifyUserId(current.userId)
    }
}
