/*
 * Runs one entitlement check at a time. `begin` cancels the previous attempt, clears per-attempt
 * state, arms a timeout and publishes. After that, the points and rights requests feed `finish`,
 * which resolves the result through `BottomActionRightsPolicy`. Every async handle is stored on
 * the `Attempt` for later cancellation, and `isCurrent` drops callbacks from superseded attempts
 * or from a switched account. `check` drives a user action with allow and deny callbacks, while
 * `refresh` only updates the published state.
 */
package com.dalvilia.cktree.widget

import com.dalvilia.cktree.ui.mine.entity.UserRightsDataRsp

class BottomActionRightsController(
    private val accountKey: () -> String,
    private val isMember: () -> Boolean,
    private val scheduleTimeout: (Long, () -> Unit) -> () -> Unit,
    private val requestPoints: ((UserRightsDataRsp?) -> Unit) -> () -> Unit,
    private val requestRights: (Int, (UserRightsDataRsp) -> Unit) -> () -> Unit,
    private val onState: (BottomActionRightsUiState) -> Unit,
) {
    /**
     * One in-flight check. `checkingAction` is true only for attempts started by `check`, and
     * `cancellations` collects the handles that `cancelActive` runs.
     */
    private class Attempt(
        val functionId: Int,
        val account: String,
        val onAllowed: (() -> Unit)?,
        val onDenied: ((String, String?) -> Unit)?,
    ) {
        val checkingAction: Boolean get() = onAllowed != null
        val cancellations = mutableListOf<() -> Unit>()
    }

    /**
     * Account key the cached `points` belong to; `begin` drops `points` when the key differs.
     */
    private var account: String? = null
    private var points: UserRightsDataRsp? = null
    private var rights: UserRightsDataRsp? = null
    private var active: Attempt? = null
    /**
     * Set by `finish`; while true, `publish` resolves from `points` alone.
     */
    private var timedOut = false
    private var errorMessage: String? = null

    fun check(
        functionId: Int,
        onAllowed: () -> Unit,
        onDenied: (String, String?) -> Unit,
    ) {
        // A running action check for the same account blocks a new one, but a refresh-only attempt
        // is replaced.
        if (active?.checkingAction == true && active?.account == accountKey()) return
        val attempt = begin(functionId, onAllowed, onDenied)
        // Cached points that already pass timeout resolution are reused; otherwise points are
        // fetched alongside rights. The second guard matters because a synchronous callback or an
        // account change may already have ended the attempt.
        if (!BottomActionRightsPolicy.resolveTimeout(points).allowed) fetchPoints(attempt, null)
        if (isCurrent(attempt)) fetchRights(attempt)
    }

    /**
     * Has no callbacks, so `finish` only stores and publishes the result. Points are fetched
     * first, then rights for non-members.
     */
    fun refresh(functionId: Int) {
        if (active?.checkingAction == true && active?.account == accountKey()) return
        val attempt = begin(functionId, null, null)
        fetchPoints(attempt) {
            // Members need no per-function rights check.
            if (it?.data?.vipstatus?.toInt() == 1) {
                // Ends the attempt early, which cancels the pending timeout; the state is then
                // published from points only.
                cancelActive()
                publish()
            } else {
                fetchRights(attempt)
            }
        }
    }

    fun reset() {
        cancelActive()
        account = null
        points = null
        rights = null
        timedOut = false
        errorMessage = null
        publish()
    }

    /**
     * Cancelling before setting `active` makes callbacks of the old attempt fail `isCurrent`.
     */
    private fun begin(
        functionId: Int,
        onAllowed: (() -> Unit)?,
        onDenied: ((String, String?) -> Unit)?,
    ): Attempt {
        cancelActive()
        val currentAccount = accountKey()
        if (account != currentAccount) points = null
        account = currentAccount
        rights = null
        timedOut = false
        errorMessage = null
        val attempt = Attempt(functionId, currentAccount, onAllowed, onDenied)
        active = attempt
        // Fires with a synthetic 408 response, so `finish` decides from cached points only.
        track(attempt, scheduleTimeout(TIMEOUT_MS) {
            finish(attempt, UserRightsDataRsp("408", null, "权益校验超时，请重试"), timedOut = true)
        })
        publish()
        return attempt
    }

    private fun fetchPoints(
        attempt: Attempt,
        then: ((UserRightsDataRsp?) -> Unit)?,
    ) {
        track(attempt, requestPoints {
            if (!isCurrent(attempt)) return@requestPoints
            // Only a response with code "0" and data counts. It is cached only if it could allow
            // an action on its own, which lets `check` skip the fetch later; `then` still receives
            // it either way.
            val result = it?.takeIf { value -> value.code == "0" && value.data != null }
            if (BottomActionRightsPolicy.resolveTimeout(result).allowed) points = result
            publish()
            then?.invoke(result)
        })
    }

    private fun fetchRights(attempt: Attempt) {
        track(attempt, requestRights(attempt.functionId) {
            finish(attempt, it, timedOut = false)
        })
    }

    private fun finish(
        attempt: Attempt,
        currentRights: UserRightsDataRsp,
        timedOut: Boolean,
    ) {
        if (!isCurrent(attempt)) return
        rights = currentRights
        this.timedOut = timedOut
        val state = if (timedOut) {
            BottomActionRightsPolicy.resolveTimeout(points)
        } else {
            BottomActionRightsPolicy.resolve(currentRights, points)
        }
        // Uses the response's `msg` unless blank, otherwise the fixed fallback text; it stays null
        // when allowed.
        errorMessage = if (state.allowed) null else currentRights.msg.takeUnless { it.isNullOrBlank() }
            ?: "权益校验失败，请稍后重试"
        // Cancels the timeout and remaining requests before running callbacks, so a callback that
        // calls `check` again starts cleanly.
        cancelActive()
        publish()
        // Refresh attempts stop here.
        val allowed = attempt.onAllowed ?: return
        if (state.allowed) {
            allowed()
            return
        }
        // Member status comes from cached points when known, otherwise from `isMember()`. For
        // example, code 200301 with `allowTrial` false becomes 200303, and a null code becomes
        // "400".
        val allowTrial = points?.data?.vipstatus?.toInt()?.let { it == 1 } ?: isMember()
        attempt.onDenied?.invoke(
            BottomActionRightsPolicy.normalizeFailureCode(currentRights.code, allowTrial) ?: "400",
            errorMessage,
        )
    }

    /**
     * Besides answering, an account change makes this reset everything and deny the attempt.
     */
    private fun isCurrent(attempt: Attempt): Boolean {
        if (active != attempt) return false
        if (attempt.account == accountKey()) return true
        reset()
        attempt.onDenied?.invoke("400", "账号已变更，请重新操作")
        return false
    }

    /**
     * `active` is cleared before the handles run, so any callback they trigger is treated as
     * stale.
     */
    private fun cancelActive() {
        val cancellations = active?.cancellations.orEmpty()
        active = null
        cancellations.forEach { it() }
    }

    private fun track(attempt: Attempt, cancellation: () -> Unit) {
        // A handle returned after its attempt ended is cancelled immediately.
        if (active == attempt) attempt.cancellations += cancellation else cancellation()
    }

    private fun publish() {
        val state = if (timedOut) {
            BottomActionRightsPolicy.resolveTimeout(points)
        } else {
            BottomActionRightsPolicy.resolve(rights, points)
        }
        onState(
            BottomActionRightsUiState(
                rights = state,
                isChecking = active != null,
                isCheckingAction = active?.checkingAction == true,
                errorMessage = errorMessage,
            )
        )
    }

    private companion object {
        /**
         * 10 seconds.
         */
        const val TIMEOUT_MS = 10_000L
    }
}
