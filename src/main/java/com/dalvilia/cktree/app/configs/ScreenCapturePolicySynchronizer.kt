package com.dalvilia.cktree.app.configs

/**
 * Serializes policy reads: only one read runs at a time, and requests that
 * arrive meanwhile are merged into a single pending read.
 */
internal class ScreenCapturePolicySynchronizer(
    private val runInBackground: (() -> Unit) -> Unit,
    private val runOnMain: (() -> Unit) -> Unit,
    private val readPolicy: (refresh: Boolean) -> ScreenCapturePolicy?,
    private val onPolicy: (ScreenCapturePolicy) -> Unit,
    private val elapsedRealtime: () -> Long,
) {
    private var reading = false
    private var pendingRefresh: Boolean? = null
    private var lastResumeRefresh: Long? = null

    fun read() = request(refresh = false)

    /**
     * Requests at most one refresh per interval. A failed read falls back to
     * the default policy, which keeps protection on.
     */
    fun refreshOnResume() {
        val now = elapsedRealtime()
        // The first resume always refreshes; later resumes within 60 s are dropped, not queued.
        if (lastResumeRefresh == null || now - lastResumeRefresh!! >= REFRESH_INTERVAL_MS) {
            lastResumeRefresh = now
            request(refresh = true)
        }
    }

    private fun request(refresh: Boolean) {
        // Merging ORs the flags, so a later plain read never downgrades a pending refresh.
        pendingRefresh = (pendingRefresh ?: false) || refresh
        startPendingRead()
    }

    private fun startPendingRead() {
        if (reading) return
        val refresh = pendingRefresh ?: return
        pendingRefresh = null
        reading = true
        runInBackground {
            val policy = try {
                // A null reply maps to the default policy, same as a failure.
                readPolicy(refresh) ?: ScreenCapturePolicy(false)
            } catch (_: RuntimeException) {
                ScreenCapturePolicy(false)
            }
            runOnMain {
                onPolicy(policy)
                // Clearing reading only after onPolicy, then starting again, runs any request
                // merged during this read as one more read.
                reading = false
                startPendingRead()
            }
        }
    }

    private companion object {
        const val REFRESH_INTERVAL_MS = 60_000L
    }
}
