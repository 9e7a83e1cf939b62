/*
 * Shows a bitmap fitted inside the view and lets the user draw, move, resize and delete up to two
 * numbered rectangles over it, with two-finger pinch and pan on top. Touches go from onTouchEvent
 * either into the viewport path (updateViewportBaseline, updateViewport) once a second finger
 * lands, or into beginSelection, updateSelection and finishSelection, which share the interaction,
 * draft, moved and editingId state. Rectangles are stored as normalize results against fitRect and
 * mapped back with project, so rectMarks and onRectMarksChanged report them in unzoomed view
 * coordinates while onDraw adds zoom and offset. notifyChanged reports each change to the owner
 * and redraws.
 */
package com.dalvilia.cktree.ui.tool.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.dalvilia.cktree.ui.tool.helper.SelectionRect
import com.dalvilia.cktree.ui.tool.helper.ToolRectSelectionHelper
import com.dalvilia.cktree.ui.tool.helper.ToolTextSelectionGeometry

import kotlin.math.hypot
import kotlin.math.min

class RectSelectImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Replacing the image keeps the existing selections but resets zoom and pan, and reports the
     * marks again because the fit rectangle they are projected against may have changed.
     */
    var contentImage: Bitmap? = null
        set(value) {
            field = value
            resetViewport()
            if (selections.isNotEmpty()) {
                notifyChanged()
            }
        }

    /**
     * Padding kept on every side of the fitted image, in dp, so fitRect scales it by density.
     */
    var contentInsetDp: Float = 14f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Receives every mark in id order, in unzoomed view coordinates, after each change; during an
     * edit drag it fires on every move.
     */
    var onRectMarksChanged: ((List<RectF>) -> Unit)? = null

    /**
     * Fired after each finger-up or cancel of a selection gesture, and also when a second finger
     * interrupts an edit that had already moved the rectangle.
     */
    var onSelectionInteractionFinished: (() -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val selections = mutableListOf<Selection>()
    /**
     * Rectangle being drawn, in unzoomed view coordinates; null until the drag passes the touch
     * slop.
     */
    private var draft: SelectionRect? = null
    private var interaction: Interaction? = null
    /**
     * Id of the rectangle whose handles show in the default style; changeImageStyle shows handles
     * on all of them.
     */
    private var editingId: Int? = null
    private var changeImageStyle = false
    private var indexRadiusDp = 12f
    private var deleteRadiusDp = 12f
    private var handleHalfLengthDp = 9f
    private var handleHalfWidthDp = 4f
    private var handleCornerRadiusDp = 1f
    /**
     * Whether the current touch has gone past the 6dp slop; for Delete it is recomputed on each
     * move rather than latched.
     */
    private var moved = false
    /**
     * Kept between 1 and 4 by updateViewport; offsetX and offsetY are screen pixels and stay at or
     * below 0.
     */
    private var zoom = 1f
    private var offsetX = 0f
    private var offsetY = 0f
    private var viewportGesture = false
    /**
     * Midpoint and spacing of the two fingers at the last viewport event, used as the baseline for
     * the next pinch step.
     */
    private var previousMid: PointF? = null
    private var previousSpacing = 0f

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#572B7CFF")
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = density
    }

    private val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    private val indexPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1B66FF")
    }

    private val deletePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF8A00")
    }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 14f * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    private val crossPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2f * density
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * One active single-finger gesture; Edit keeps the projected rectangle and the touch point
     * from its start so each move is applied from the original state and does not accumulate
     * drift.
     */
    private sealed class Interaction {
        data class Draw(val start: PointF) : Interaction()
        data class Edit(
            val id: Int,
            val start: PointF,
            val rect: SelectionRect,
            val edge: ToolTextSelectionGeometry.Edge?
        ) : Interaction()

        data class Delete(val id: Int, val start: PointF) : Interaction()
    }

    /**
     * id is the number drawn in the badge and is limited to 1 or 2 by setRectMarks and by the size
     * check in beginSelection.
     */
    private data class Selection(val id: Int, var rect: SelectionRect)

    init {
        setBackgroundColor(Color.parseColor("#2B2B2B"))
        isClickable = true
    }

    fun rectCount(): Int = selections.size

    /**
     * Ids in ascending order, the same order rectMarks uses, so index i in both lists refers to
     * the same rectangle.
     */
    fun rectIds(): List<Int> =
        selections.sortedBy { it.id }.map(Selection::id)

    /**
     * Marks are returned in unzoomed view coordinates, independent of the current pinch zoom; with
     * no image or a view too small to fit it the list is empty.
     */
    fun rectMarks(): List<RectF> {
        val fit = fitRect() ?: return emptyList()
        return selections.sortedBy { it.id }.map { ToolTextSelectionGeometry.project(it.rect, fit).toRectF() }
    }

    fun setRectMarks(
        rects: List<RectF>,
        notify: Boolean = true,
        ids: List<Int> = rects.indices.map { it + 1 }
    ) {
        // Without a fit rectangle it returns before clearing, so existing selections stay
        // unchanged.
        val fit = fitRect() ?: return
        selections.clear()
        rects.forEachIndexed { index, rect ->
            val id = ids.getOrNull(index) ?: return@forEachIndexed
            // Only ids 1 and 2 are accepted, each at most once.
            if (id !in 1 until 3 ||
                selections.any { it.id == id }
            ) {
                return@forEachIndexed
            }
            // A rect that normalize rejects is skipped without taking its id.
            val normalized = ToolTextSelectionGeometry.normalize(rect.toSelectionRect(), fit)
                ?: return@forEachIndexed
            selections += Selection(id, normalized)
        }
        // Any gesture in progress is dropped, since it may refer to a selection that no longer
        // exists.
        interaction = null
        draft = null
        editingId = null
        if (notify) notifyChanged() else invalidate()
    }

    /**
     * Switches to a second look with handles always shown and hit-testable on every rectangle;
     * nothing in this class switches back.
     */
    fun useChangeImageStyle() {
        changeImageStyle = true
        borderPaint.color = Color.parseColor("#1B66FF")
        borderPaint.strokeWidth = density * 1.5f
        fillPaint.color = Color.argb(51, 0x1B, 0x66, 0xFF)
        deletePaint.color = Color.parseColor("#FF4D4F")
        indexRadiusDp = 8f
        deleteRadiusDp = 9f
        labelPaint.textSize = 11f * resources.displayMetrics.scaledDensity
        labelPaint.isFakeBoldText = false
        handleHalfLengthDp = 6f
        handleHalfWidthDp = 3f
        handleCornerRadiusDp = 3f
        invalidate()
    }

    fun contentFitBounds(): RectF? = fitRect()?.toRectF()

    /**
     * Returns true whether or not a click listener ran.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (contentImage == null) return false
        // A second finger ends any selection gesture and switches to pinch and pan; an edit that
        // has already moved is reported as finished because its changes were already applied.
        if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            val completedEdit = interaction is Interaction.Edit && moved
            interaction = null
            draft = null
            if (completedEdit) onSelectionInteractionFinished?.invoke()
            viewportGesture = true
            updateViewportBaseline(event)
            parent?.requestDisallowInterceptTouchEvent(true)
            invalidate()
            return true
        }
        // Once pinch starts it owns the stream until the last finger lifts, so lifting one of two
        // fingers does not fall back into drawing or editing.
        if (viewportGesture) {
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> updateViewport(event)
                // Rebaselines on the remaining fingers so the next move does not jump; with fewer
                // than two left the baseline is cleared and moves are ignored.
                MotionEvent.ACTION_POINTER_UP -> updateViewportBaseline(event)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewportGesture = false
                    previousMid = null
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            return true
        }
        // Undoes zoom and offset so the touch is in the same unzoomed coordinates as projected
        // rectangles and the draft.
        val point = PointF(
            ToolTextSelectionGeometry.toCanvas(event.x, offsetX, zoom),
            ToolTextSelectionGeometry.toCanvas(event.y, offsetY, zoom)
        )
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> beginSelection(point)
            MotionEvent.ACTION_MOVE -> updateSelection(point)
            MotionEvent.ACTION_UP -> finishSelection(point, cancelled = false)
            MotionEvent.ACTION_CANCEL -> finishSelection(point, cancelled = true)
        }
        return true
    }

    private fun beginSelection(point: PointF) {
        parent?.requestDisallowInterceptTouchEvent(true)
        moved = false
        val fit = fitRect() ?: return
        // Walks from the last added rectangle, the one drawn on top, so an overlapping later
        // rectangle wins the hit.
        for (selection in selections.asReversed()) {
            val screenRect = ToolTextSelectionGeometry.project(selection.rect, fit)
            // Edge handles can only be grabbed when they are drawn, so the hit test uses the same
            // rule as onDraw.
            val showHandles = changeImageStyle || editingId == selection.id
            val target = ToolTextSelectionGeometry.hitTarget(
                screenRect,
                point.x,
                point.y,
                showHandles,
                density,
                zoom
            ) ?: continue
            when (target) {
                ToolTextSelectionGeometry.HitTarget.DELETE -> {
                    interaction = Interaction.Delete(selection.id, point)
                    return
                }

                else -> {
                    interaction = Interaction.Edit(
                        id = selection.id,
                        start = point,
                        rect = screenRect,
                        edge = target.toEdge()
                    )
                    return
                }
            }
        }
        // Touching empty space deselects; a new rectangle can start only while fewer than two
        // exist, otherwise the touch does nothing.
        editingId = null
        interaction = if (selections.size < 2) {
            // The start point is clamped so a drag that begins in the inset border still starts on
            // the image edge.
            Interaction.Draw(point.clamped(fit))
        } else {
            null
        }
        invalidate()
    }

    private fun updateSelection(point: PointF) {
        val fit = fitRect() ?: return
        when (val active = interaction) {
            is Interaction.Draw -> {
                val position = point.clamped(fit)
                // Slop is 6dp on screen, hence the multiply by zoom; once the draft exists it
                // keeps following the finger even back inside the slop.
                if (draft != null || position.distance(active.start) * zoom >= 6f * density) {
                    draft = SelectionRect(active.start.x, active.start.y, position.x, position.y)
                        .normalized()
                    invalidate()
                }
            }

            is Interaction.Edit -> {
                val dx = point.x - active.start.x
                val dy = point.y - active.start.y
                // Below the slop an edit stays a possible tap; once moved it is never re-checked
                // for this gesture.
                if (!moved && hypot(dx, dy) * zoom < 6f * density) return
                moved = true
                val rect = if (active.edge == null) {
                    ToolRectSelectionHelper.move(active.rect, dx, dy, fit)
                } else {
                    // The two minimum sizes, 36dp and 24dp on screen, are divided by zoom so they
                    // stay the same visible size at any zoom.
                    ToolTextSelectionGeometry.resize(
                        active.rect,
                        active.edge,
                        dx,
                        dy,
                        fit,
                        36f * density / zoom,
                        24f * density / zoom
                    )
                }
                val selection = selections.firstOrNull { it.id == active.id } ?: return
                // If normalize rejects the result the previous rectangle is kept, so this move is
                // ignored.
                selection.rect = ToolTextSelectionGeometry.normalize(rect, fit) ?: return
                editingId = active.id
                notifyChanged()
            }

            is Interaction.Delete -> {
                // Recomputed every move, so sliding away and back to the start still counts as a
                // tap on delete.
                moved = point.distance(active.start) * zoom >= 6f * density
            }

            null -> Unit
        }
    }

    private fun finishSelection(point: PointF, cancelled: Boolean) {
        // The final point is applied first so the last bit of movement is not lost on finger-up.
        if (!cancelled) updateSelection(point)
        when (val active = interaction) {
            is Interaction.Draw -> {
                if (!cancelled) {
                    val rawRect = draft
                    val fit = fitRect()
                    // nextId picks the id for the new rectangle from the ones in use; a null id
                    // means none is created.
                    val id = ToolTextSelectionGeometry.nextId(rectIds())
                    if (rawRect != null && fit != null && id != null &&
                        ToolTextSelectionGeometry.isValidCreation(rawRect, density, zoom)
                    ) {
                        // notifyChanged runs even when normalize returns null, which then reports
                        // the unchanged list.
                        ToolTextSelectionGeometry.normalize(rawRect, fit)?.let { selections += Selection(id, it) }
                        notifyChanged()
                    }
                }
            }

            is Interaction.Delete -> {
                // Delete needs a tap: release within 6dp of where the badge was pressed.
                if (!cancelled && !moved) {
                    selections.removeAll { it.id == active.id }
                    if (editingId == active.id) editingId = null
                    notifyChanged()
                }
            }

            is Interaction.Edit -> {
                if (!cancelled) {
                    val isSingleTap = !moved && active.edge == null
                    // A plain tap on the body of the rectangle already showing handles hides them;
                    // any drag or edge touch selects the rectangle.
                    editingId = if (isSingleTap && editingId == active.id) null else active.id
                    // Only a touch that stayed within slop counts as a click for click listeners
                    // and accessibility.
                    if (!moved) performClick()
                }
            }

            null -> Unit
        }
        draft = null
        interaction = null
        parent?.requestDisallowInterceptTouchEvent(false)
        invalidate()
        // Runs for every up or cancel, even when no interaction was active.
        onSelectionInteractionFinished?.invoke()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = contentImage ?: return
        val fit = fitRect() ?: return
        // Both bitmap and rectangles go through screenRect, so zoom and pan move them together.
        canvas.drawBitmap(bitmap, null, fit.screenRect(), null)
        selections.forEach { selection ->
            val rect = ToolTextSelectionGeometry.project(selection.rect, fit).screenRect()
            drawBox(canvas, rect)
            val showHandles = changeImageStyle || editingId == selection.id
            if (showHandles) {
                drawHandles(canvas, rect)
            }
            canvas.drawCircle(rect.left, rect.top, indexRadiusDp * density, indexPaint)
            // ascent is negative, so this centers the label on the corner; with ascent -20 and
            // descent 5 the baseline is top + 7.5.
            val textY = rect.top - (labelPaint.ascent() + labelPaint.descent()) / 2f
            canvas.drawText(selection.id.toString(), rect.left, textY, labelPaint)
            // Delete badge sits on the bottom-right corner, with a cross whose arms reach 4dp from
            // its center.
            canvas.drawCircle(rect.right, rect.bottom, deleteRadiusDp * density, deletePaint)
            val cross = 4f * density
            canvas.drawLine(rect.right - cross, rect.bottom - cross, rect.right + cross, rect.bottom + cross, crossPaint)
            canvas.drawLine(rect.right - cross, rect.bottom + cross, rect.right + cross, rect.bottom - cross, crossPaint)
        }
        // The draft is drawn as a plain box with no badges until finishSelection turns it into a
        // selection.
        draft?.let { drawBox(canvas, it.screenRect()) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetViewport()
        // The fit rectangle depends on view size, so projected marks change and are reported again
        // once the size is usable.
        if (w > 0 && h > 0 && selections.isNotEmpty()) notifyChanged()
    }

    private fun resetViewport() {
        zoom = 1f
        offsetX = 0f
        offsetY = 0f
        // Also drops any in-progress gesture and draft, because their coordinates assume the old
        // zoom and fit.
        interaction = null
        draft = null
        viewportGesture = false
        previousMid = null
        invalidate()
    }

    private fun updateViewport(event: MotionEvent) {
        val metrics = viewportMetrics(event) ?: return
        val lastMid = previousMid
        if (lastMid != null && previousSpacing > 0f && metrics.second > 0f) {
            // Zoom scales by the change in finger spacing: spacing 100 to 200 at zoom 1 gives 2,
            // capped to 1..4.
            val nextZoom = (zoom * metrics.second / previousSpacing).coerceIn(1f, 4f)
            val factor = nextZoom / zoom
            // Keeps the content point under the old midpoint under the new midpoint. At width 400,
            // offset 0, both midpoints at x 200 and factor 2: 200 + (0 - 200) * 2 = -200, within
            // -400..0, so the zoomed image still covers the view edge to edge.
            offsetX = (metrics.first.x + (offsetX - lastMid.x) * factor)
                .coerceIn(width * (1f - nextZoom), 0f)
            offsetY = (metrics.first.y + (offsetY - lastMid.y) * factor)
                .coerceIn(height * (1f - nextZoom), 0f)
            zoom = nextZoom
            invalidate()
        }
        // The baseline is stored even when no zoom step ran, so the first move after a reset only
        // primes it.
        previousMid = metrics.first
        previousSpacing = metrics.second
    }

    private fun updateViewportBaseline(event: MotionEvent) {
        val metrics = viewportMetrics(event)
        previousMid = metrics?.first
        previousSpacing = metrics?.second ?: 0f
    }

    private fun viewportMetrics(event: MotionEvent): Pair<PointF, Float>? {
        // On pointer-up the lifting finger still appears in the event, so it is excluded to
        // measure only the fingers that stay down.
        val activeIndexes = (0 until event.pointerCount).filter {
            event.actionMasked != MotionEvent.ACTION_POINTER_UP || it != event.actionIndex
        }
        // With fewer than two fingers it returns null, so callers skip the update or clear the
        // baseline.
        if (activeIndexes.size < 2) return null
        val first = activeIndexes[0]
        val second = activeIndexes[1]
        return PointF(
            (event.getX(first) + event.getX(second)) / 2f,
            (event.getY(first) + event.getY(second)) / 2f
        ) to hypot(
            (event.getX(first) - event.getX(second)).toDouble(),
            (event.getY(first) - event.getY(second)).toDouble()
        ).toFloat()
    }

    /**
     * Centers the bitmap, keeps its aspect ratio and fits it inside the inset. At 400x300 px,
     * density 2 and inset 14dp (28px), the space is 344x244; a 1000x500 bitmap scales by
     * min(0.344, 0.488) to 344x172, giving left 28, top 64, right 372, bottom 236.
     */
    private fun fitRect(): SelectionRect? {
        val bitmap = contentImage ?: return null
        val inset = contentInsetDp * density
        val availableWidth = width - inset * 2f
        val availableHeight = height - inset * 2f
        if (availableWidth <= 0f || availableHeight <= 0f) return null
        val scale = min(availableWidth / bitmap.width, availableHeight / bitmap.height)
        val fitWidth = bitmap.width * scale
        val fitHeight = bitmap.height * scale
        return SelectionRect(
            left = (width - fitWidth) / 2f,
            top = (height - fitHeight) / 2f,
            right = (width + fitWidth) / 2f,
            bottom = (height + fitHeight) / 2f
        )
    }

    private fun PointF.clamped(rect: SelectionRect): PointF =
        PointF(x.coerceIn(rect.left, rect.right), y.coerceIn(rect.top, rect.bottom))

    private fun PointF.distance(other: PointF): Float = hypot(x - other.x, y - other.y)

    private fun SelectionRect.toRectF(): RectF = RectF(left, top, right, bottom)

    private fun RectF.toSelectionRect(): SelectionRect =
        SelectionRect(left, top, right, bottom)

    /**
     * Maps unzoomed view coordinates to screen pixels, the inverse of the toCanvas conversion in
     * onTouchEvent.
     */
    private fun SelectionRect.screenRect(): RectF = RectF(
        left * zoom + offsetX,
        top * zoom + offsetY,
        right * zoom + offsetX,
        bottom * zoom + offsetY
    )

    private fun ToolTextSelectionGeometry.HitTarget.toEdge():
        ToolTextSelectionGeometry.Edge? = when (this) {
        ToolTextSelectionGeometry.HitTarget.TOP -> ToolTextSelectionGeometry.Edge.TOP
        ToolTextSelectionGeometry.HitTarget.LEFT -> ToolTextSelectionGeometry.Edge.LEFT
        ToolTextSelectionGeometry.HitTarget.RIGHT -> ToolTextSelectionGeometry.Edge.RIGHT
        ToolTextSelectionGeometry.HitTarget.BOTTOM -> ToolTextSelectionGeometry.Edge.BOTTOM
        else -> null
    }

    private fun drawBox(canvas: Canvas, rect: RectF) {
        canvas.drawRect(rect, fillPaint)
        canvas.drawRect(rect, borderPaint)
    }

    /**
     * Draws four rounded bars centered on the middle of each edge, horizontal on top and bottom
     * and vertical on left and right, each twice the half sizes long and thick.
     */
    private fun drawHandles(canvas: Canvas, rect: RectF) {
        val length = handleHalfLengthDp * density
        val width = handleHalfWidthDp * density
        val radius = handleCornerRadiusDp * density
        canvas.drawRoundRect(
            rect.centerX() - length,
            rect.top - width,
            rect.centerX() + length,
            rect.top + width,
            radius,
            radius,
            whitePaint
        )
        canvas.drawRoundRect(
            rect.centerX() - length,
            rect.bottom - width,
            rect.centerX() + length,
            rect.bottom + width,
            radius,
            radius,
            whitePaint
        )
        canvas.drawRoundRect(
            rect.left - width,
            rect.centerY() - length,
            rect.left + width,
            rect.centerY() + length,
            radius,
            radius,
            whitePaint
        )
        canvas.drawRoundRect(
            rect.right - width,
            rect.centerY() - length,
            rect.right + width,
            rect.centerY() + length,
            radius,
            radius,
            whitePaint
        )
    }

    /**
     * Sends rectMarks, so listeners always get the full id-sorted list in unzoomed view
     * coordinates, not just the rectangle that changed.
     */
    private fun notifyChanged() {
        onRectMarksChanged?.invoke(rectMarks())
        invalidate()
    }
}
