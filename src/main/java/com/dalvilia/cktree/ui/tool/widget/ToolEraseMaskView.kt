/*
 * Draws an erase mask over an optional fitted image, letting the user paint brush strokes or drag
 * out, move, resize and delete rectangles, then exports those marks as a black-and-white bitmap.
 * Marks are stored in logic coordinates and mapped to the screen as logic × zoom + offset. Touches
 * are first offered to the two-finger pinch/pan handler. Remaining touches are converted to logic
 * coordinates and routed to the brush or rectangle handler by drawMode. Each rect change reports a
 * copied list of rects through onRectMarksChanged.
 */
package com.dalvilia.cktree.ui.tool.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dalvilia.cktree.ui.tool.helper.SelectionRect
import com.dalvilia.cktree.ui.tool.helper.ToolRectSelectionHelper
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * A custom View that keeps the committed marks plus at most one in-progress brush or rect, and
 * repaints from that state in onDraw.
 */
class ToolEraseMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Selects which touch handler onTouchEvent uses. Changing it through the drawMode setter drops
     * any gesture in progress.
     */
    enum class DrawMode {
        BRUSH,
        RECTANGLE
    }

    /**
     * One committed mask element. Brush and rect marks share one ordered list, so undo and draw
     * order follow creation order across both kinds.
     */
    private sealed class Mark {
        /**
         * Points are logic coordinates appended on each move. sizePx is the brush size captured
         * when the stroke started, so later brushSizePx changes do not alter existing strokes.
         */
        data class Brush(
            val points: MutableList<PointF>,
            val sizePx: Float
        ) : Mark()

        /**
         * Logic-space rectangle, always stored normalized (left ≤ right, top ≤ bottom). It is
         * mutated in place while moving, resizing or resizing the view.
         */
        data class Rect(
            val rect: RectF
        ) : Mark()
    }

    /**
     * The rectangle gesture in progress between ACTION_DOWN and ACTION_UP/CANCEL; null means
     * touches in rect mode do nothing until the next down.
     */
    private sealed class RectInteraction {
        data class Draw(
            val startX: Float,
            val startY: Float
        ) : RectInteraction()

        /**
         * lastX/lastY hold the previous touch so each move applies only the delta since the last
         * event.
         */
        data class Move(
            val markIndex: Int,
            var lastX: Float,
            var lastY: Float
        ) : RectInteraction()

        /**
         * Resizing drags one corner to the absolute touch position; markIndex indexes the shared
         * marks list.
         */
        data class Resize(
            val markIndex: Int,
            val handle: ToolRectSelectionHelper.Handle
        ) : RectInteraction()
    }

    /**
     * What a down event hit on an existing rect, in priority order delete, corner, body, as
     * decided by findRectTouchTarget.
     */
    private sealed class RectTouchTarget {
        data class Delete(val markIndex: Int) : RectTouchTarget()
        data class Move(val markIndex: Int) : RectTouchTarget()
        data class Resize(
            val markIndex: Int,
            val handle: ToolRectSelectionHelper.Handle
        ) : RectTouchTarget()
    }

    /**
     * Committed marks in creation order; the list index is also the number shown in a rect's badge
     * (index + 1).
     */
    private val marks = mutableListOf<Mark>()

    /**
     * Stroke being drawn; it is committed to marks only on release and only if it has at least two
     * points.
     */
    private var activeBrush: Mark.Brush? = null
    /**
     * Preview rect while dragging out a new one. Its right/bottom follow the finger and may end up
     * smaller than left/top until normalized.
     */
    private var activeRect: RectF? = null
    private var rectInteraction: RectInteraction? = null

    private val previewStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1B66FF")
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val previewRectFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#661B66FF")
        style = Paint.Style.FILL
    }

    private val previewRectStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1B66FF")
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
    }

    private val selectionIndexPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
        // scaledDensity makes the badge text follow the user's font-size setting, unlike the
        // dp-based sizes here.
        textSize = 13f * resources.displayMetrics.scaledDensity
        isFakeBoldText = true
    }

    private val selectionCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1B66FF")
        style = Paint.Style.FILL
    }

    private val selectionDeletePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF8A00")
        style = Paint.Style.FILL
    }

    private val selectionDeleteIconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 1.8f * resources.displayMetrics.density
    }

    /**
     * Shared by both mark kinds during export, so drawMaskMark resets style and strokeWidth before
     * every mark.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * Reused for every brush path to avoid allocating during draw; buildSmoothPath resets it each
     * time.
     */
    private val reusablePath = Path()

    /**
     * Decoration sizes and hit slop in pixels (dp × density). The hit radii are larger than the
     * drawn radii so small targets stay easy to touch.
     */
    private val selectionCircleRadius = 13f * resources.displayMetrics.density
    private val selectionDeleteRadius = 11f * resources.displayMetrics.density
    private val selectionTouchPadding = 18f * resources.displayMetrics.density
    private val selectionHandleRadius = 8f * resources.displayMetrics.density
    private val selectionHandleHitRadius = 18f * resources.displayMetrics.density
    private val rectMoveTouchPadding = 12f * resources.displayMetrics.density
    private val minResizeSize = 24f * resources.displayMetrics.density

    /**
     * Switching modes discards any unfinished stroke, preview rect or rect gesture; committed
     * marks are kept.
     */
    var drawMode: DrawMode = DrawMode.BRUSH
        set(value) {
            field = value
            activeBrush = null
            activeRect = null
            rectInteraction = null
            invalidate()
        }

    /**
     * Clamped to at least 6 raw pixels (not dp). It only affects strokes started after the change.
     */
    var brushSizePx: Float = 28f * resources.displayMetrics.density
        set(value) {
            field = value.coerceAtLeast(6f)
        }

    /**
     * At least 1. New rects are refused once rectCount() reaches this value, both on down and
     * again on release.
     */
    var maxRectCount: Int = 2
        set(value) {
            field = value.coerceAtLeast(1)
        }

    /**
     * When false, existing rects draw without badge and delete button, and findRectTouchTarget
     * never hits them, so every down starts a new rect.
     */
    var showRectDecorations: Boolean = false

    /**
     * Receives copies of the current rects, so listeners cannot mutate the stored marks through
     * it.
     */
    var onRectMarksChanged: ((List<RectF>) -> Unit)? = null

    /**
     * Setting a new image resets zoom and pan, because the fit bounds and clamping depend on the
     * image size.
     */
    var contentImage: Bitmap? = null
        set(value) {
            field = value
            resetViewport()
            invalidate()
        }

    /**
     * Viewport transform: screen = logic × zoom + offset. zoom stays within 1..maxZoom and is only
     * changed by pinch gestures or resetViewport.
     */
    var zoom: Float = 1f
        private set

    var offsetX: Float = 0f
        private set

    var offsetY: Float = 0f
        private set

    var pinchZoomEnabled: Boolean = false

    var maxZoom: Float = 8f

    /**
     * Pinch state: the midpoint and finger spacing from the previous two-finger event, used to
     * compute per-event pan and zoom deltas.
     */
    private var twoFingerActive = false
    private var lastMidX = 0f
    private var lastMidY = 0f
    private var lastSpacing = 0f

    /**
     * Removes only rect marks and keeps brush strokes; with an empty list it returns before
     * notifying the listener.
     */
    fun clearRectMarks() {
        if (marks.isEmpty()) return
        marks.removeAll { it is Mark.Rect }
        onRectMarksChanged?.invoke(getRectMarks())
        invalidate()
    }

    /**
     * Renders committed marks as white on black at the requested size; in-progress marks and the
     * zoom/pan viewport are ignored because marks are in logic space.
     */
    fun exportMaskBitmap(
        targetWidth: Int = width,
        targetHeight: Int = height
    ): Bitmap {
        val outW = targetWidth.coerceAtLeast(1)
        val outH = targetHeight.coerceAtLeast(1)
        val destination = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(destination)
        canvas.drawColor(Color.BLACK)

        // Maps view-sized logic space onto the output, e.g. a 1080×1920 view exported at 540×960
        // gives scale 0.5 on both axes. Sizes of 0 are raised to 1 to avoid division by zero.
        val scaleX = outW.toFloat() / width.coerceAtLeast(1).toFloat()
        val scaleY = outH.toFloat() / height.coerceAtLeast(1).toFloat()
        canvas.save()
        canvas.scale(scaleX, scaleY)
        marks.forEach { mark -> drawMaskMark(canvas, mark) }
        canvas.restore()
        return destination
    }

    fun clearAll() {
        marks.clear()
        activeBrush = null
        activeRect = null
        rectInteraction = null
        onRectMarksChanged?.invoke(getRectMarks())
        invalidate()
    }

    /**
     * Counts an unfinished stroke or preview rect as content, not only committed marks.
     */
    fun hasMaskContent(): Boolean = marks.isNotEmpty() || activeBrush != null || activeRect != null

    /**
     * Removes the most recent mark of either kind, so it may undo a brush stroke rather than a
     * rect.
     */
    fun undoLast() {
        if (marks.isEmpty()) return
        marks.removeAt(marks.lastIndex)
        onRectMarksChanged?.invoke(getRectMarks())
        invalidate()
    }

    fun resetViewport() {
        zoom = 1f
        offsetX = 0f
        offsetY = 0f
        twoFingerActive = false
        invalidate()
    }

    /**
     * Replaces all rect marks while keeping brush marks, which stay before the new rects in the
     * list. Each source is copied and normalized, e.g. RectF(100, 50, 20, 60) becomes (20, 50,
     * 100, 60).
     */
    fun setRectMarks(rects: List<RectF>, notifyChanged: Boolean = true) {
        marks.removeAll { it is Mark.Rect }
        rects.forEach { source ->
            val rect = RectF(
                source.left.coerceAtMost(source.right),
                source.top.coerceAtMost(source.bottom),
                source.right.coerceAtLeast(source.left),
                source.bottom.coerceAtLeast(source.top)
            )
            // Rects 2 px or less in either dimension are dropped, as with drawn rects.
            // maxRectCount is not applied here.
            if (rect.width() > 2f && rect.height() > 2f) {
                marks.add(Mark.Rect(rect))
            }
        }
        activeRect = null
        if (notifyChanged) {
            onRectMarksChanged?.invoke(getRectMarks())
        }
        invalidate()
    }

    fun rectCount(): Int = getRectMarks().size

    fun removeLastRect() {
        val idx = marks.indexOfLast { it is Mark.Rect }
        if (idx < 0) return
        marks.removeAt(idx)
        onRectMarksChanged?.invoke(getRectMarks())
        invalidate()
    }

    /**
     * Public copy of the rect marks in list order; editing the returned rects does not change the
     * view.
     */
    fun rectMarks(): List<RectF> = getRectMarks()

    /**
     * Runs after layout changes, keeping rect marks over the same part of the image when the view
     * is resized.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Skips the first layout (old size 0) and no-op size changes, so marks set before the view
        // was measured are not rescaled.
        if (oldw <= 0 || oldh <= 0 || w <= 0 || h <= 0) return
        if (oldw == w && oldh == h) return

        resetViewport()

        if (marks.isEmpty()) return

        // Remap rect marks relative to the image bounds, or scale them with the view when no image is fitted.
        val oldBounds = fitBounds(oldw.toFloat(), oldh.toFloat())
        val newBounds = fitBounds(w.toFloat(), h.toFloat())
        if (oldBounds == null || newBounds == null || oldBounds.width() <= 0f || oldBounds.height() <= 0f || newBounds.width() <= 0f || newBounds.height() <= 0f) {
            val sx = w.toFloat() / oldw.toFloat()
            val sy = h.toFloat() / oldh.toFloat()
            marks.forEach { mark ->
                if (mark !is Mark.Rect) return@forEach
                val rect = mark.rect
                rect.set(rect.left * sx, rect.top * sy, rect.right * sx, rect.bottom * sy)
            }
        } else {
            marks.forEach { mark ->
                if (mark !is Mark.Rect) return@forEach
                val rect = mark.rect
                // Each edge becomes a 0..1 fraction of the old image bounds, e.g. old bounds top
                // 690, height 540 and rect top 825 give 0.25, which is then placed at 25 % of the
                // new bounds' height. Edges outside the image clamp to its border.
                val left = ((rect.left - oldBounds.left) / oldBounds.width()).coerceIn(0f, 1f)
                val top = ((rect.top - oldBounds.top) / oldBounds.height()).coerceIn(0f, 1f)
                val right = ((rect.right - oldBounds.left) / oldBounds.width()).coerceIn(0f, 1f)
                val bottom = ((rect.bottom - oldBounds.top) / oldBounds.height()).coerceIn(0f, 1f)
                rect.set(
                    newBounds.left + left * newBounds.width(),
                    newBounds.top + top * newBounds.height(),
                    newBounds.left + right * newBounds.width(),
                    newBounds.top + bottom * newBounds.height()
                )
            }
        }

        onRectMarksChanged?.invoke(getRectMarks())
        invalidate()
    }

    /**
     * Paints image, committed marks, the unfinished stroke, then the preview rect, so in-progress
     * marks appear on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        contentImage?.let { bitmap ->
            drawContentImage(canvas, bitmap)
        }

        // The badge number is the position in the full marks list, so brush marks before a rect
        // raise its number.
        marks.forEachIndexed { index, mark ->
            drawPreviewMark(canvas, mark, index + 1)
        }
        activeBrush?.let { drawPreviewMark(canvas, it, null) }
        val ar = activeRect
        if (ar != null) {
            // The preview is normalized before mapping so a drag up or left still draws a valid
            // rect.
            val previewRect = rectToScreen(
                RectF(
                    ar.left.coerceAtMost(ar.right),
                    ar.top.coerceAtMost(ar.bottom),
                    ar.right.coerceAtLeast(ar.left),
                    ar.bottom.coerceAtLeast(ar.top)
                )
            )
            canvas.drawRect(previewRect, previewRectFillPaint)
            canvas.drawRect(previewRect, previewRectStrokePaint)
        }
    }

    /**
     * Always returns true so the view keeps receiving the whole gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (handleViewportTouch(event)) return true
        // Clamping to the view keeps drawing inside the visible area even when the finger leaves
        // the view.
        val x = event.x.coerceIn(0f, width.toFloat())
        val y = event.y.coerceIn(0f, height.toFloat())
        // Inverse of the viewport transform, e.g. zoom 2 and offsetX −200 map screen x 600 to
        // logic x 400.
        val logicX = toLogicX(x)
        val logicY = toLogicY(y)
        val action = event.actionMasked

        when (drawMode) {
            DrawMode.BRUSH -> handleBrushTouch(action, logicX, logicY)
            DrawMode.RECTANGLE -> handleRectTouch(action, logicX, logicY)
        }
        return true
    }

    /**
     * Builds one stroke per down–up sequence; points are logic coordinates.
     */
    private fun handleBrushTouch(action: Int, x: Float, y: Float) {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking over the gesture while drawing.
                parent?.requestDisallowInterceptTouchEvent(true)
                activeBrush = Mark.Brush(
                    points = mutableListOf(PointF(x, y)),
                    sizePx = brushSizePx
                )
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                // A move without a preceding down, such as after a pinch ends, finds activeBrush
                // null and adds nothing.
                activeBrush?.points?.add(PointF(x, y))
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val brush = activeBrush
                // A tap with no movement has one point and is discarded, so only strokes with at
                // least two points are committed.
                if (brush != null && brush.points.size >= 2) {
                    marks.add(brush)
                }
                activeBrush = null
                if (brush != null) {
                    // The listener is called after any finished stroke with the unchanged rect
                    // list.
                    onRectMarksChanged?.invoke(getRectMarks())
                }
                invalidate()
            }
        }
    }

    /**
     * Handles create, move, resize and delete of rect marks. selectionBounds is the fitted image
     * area when an image is set, otherwise the whole view, and all rect edits are kept inside it.
     */
    private fun handleRectTouch(action: Int, x: Float, y: Float) {
        val fitBounds = contentFitBounds()
        val fallbackBounds = SelectionRect(0f, 0f, width.toFloat(), height.toFloat())
        val selectionBounds = fitBounds?.let {
            SelectionRect(it.left, it.top, it.right, it.bottom)
        } ?: fallbackBounds
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                // Existing rects are checked first, so touching a decorated rect edits it instead
                // of starting a new one.
                when (val target = findRectTouchTarget(x, y)) {
                    is RectTouchTarget.Delete -> {
                        // Deleting happens on the down event itself; no gesture follows, so later
                        // moves and the up do nothing.
                        marks.removeAt(target.markIndex)
                        rectInteraction = null
                        activeRect = null
                        onRectMarksChanged?.invoke(getRectMarks())
                        invalidate()
                    }

                    is RectTouchTarget.Move -> {
                        rectInteraction = RectInteraction.Move(target.markIndex, x, y)
                        activeRect = null
                        invalidate()
                    }

                    is RectTouchTarget.Resize -> {
                        rectInteraction = RectInteraction.Resize(target.markIndex, target.handle)
                        activeRect = null
                        invalidate()
                    }

                    null -> {
                        // At the limit, a down on empty space is ignored and the following moves
                        // have no interaction to act on.
                        if (rectCount() >= maxRectCount) {
                            rectInteraction = null
                            activeRect = null
                            return
                        }
                        // The anchor is clamped into the bounds, so a rect can only start inside
                        // the image.
                        val px = x.coerceIn(selectionBounds.left, selectionBounds.right)
                        val py = y.coerceIn(selectionBounds.top, selectionBounds.bottom)
                        rectInteraction = RectInteraction.Draw(px, py)
                        activeRect = RectF(px, py, px, py)
                        invalidate()
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                when (val interaction = rectInteraction) {
                    is RectInteraction.Draw -> {
                        // Only right/bottom follow the finger; left/top stay at the anchor, and
                        // normalization happens on release.
                        val active = activeRect ?: return
                        active.right = x.coerceIn(selectionBounds.left, selectionBounds.right)
                        active.bottom = y.coerceIn(selectionBounds.top, selectionBounds.bottom)
                        invalidate()
                    }

                    is RectInteraction.Move -> {
                        val rect = getRectMark(interaction.markIndex) ?: return
                        // The helper gets the delta since the previous event and the bounds; the
                        // returned rect is written back into the stored mark.
                        val next = ToolRectSelectionHelper.move(
                            rect.toSelectionRect(),
                            x - interaction.lastX,
                            y - interaction.lastY,
                            selectionBounds
                        )
                        rect.set(next.toRectF())
                        // Advancing the reference point makes the next move relative to this event
                        // instead of the down position.
                        interaction.lastX = x
                        interaction.lastY = y
                        onRectMarksChanged?.invoke(getRectMarks())
                        invalidate()
                    }

                    is RectInteraction.Resize -> {
                        val rect = getRectMark(interaction.markIndex) ?: return
                        // Unlike move, resize passes the absolute touch point with the dragged
                        // corner and the minimum size.
                        val next = ToolRectSelectionHelper.resize(
                            rect.toSelectionRect(),
                            interaction.handle,
                            x,
                            y,
                            selectionBounds,
                            minResizeSize
                        )
                        rect.set(next.toRectF())
                        onRectMarksChanged?.invoke(getRectMarks())
                        invalidate()
                    }

                    null -> Unit
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when (rectInteraction) {
                    is RectInteraction.Draw -> {
                        // The drag may have gone up or left of the anchor, so the rect is
                        // normalized before the size and count checks.
                        activeRect?.let { active ->
                            val finalRect = RectF(
                                active.left.coerceAtMost(active.right),
                                active.top.coerceAtMost(active.bottom),
                                active.right.coerceAtLeast(active.left),
                                active.bottom.coerceAtLeast(active.top)
                            )
                            // The count is checked again because marks may have changed since the
                            // down event.
                            if (finalRect.width() > 2f && finalRect.height() > 2f && rectCount() < maxRectCount) {
                                marks.add(Mark.Rect(finalRect))
                            }
                        }
                    }

                    is RectInteraction.Move, is RectInteraction.Resize -> {
                        onRectMarksChanged?.invoke(getRectMarks())
                    }

                    null -> Unit
                }
                rectInteraction = null
                activeRect = null
                // Runs for every release in rect mode, including taps that did nothing.
                onRectMarksChanged?.invoke(getRectMarks())
                invalidate()
            }
        }
    }

    /**
     * Returns true when a touch belongs to a pinch and must not reach the drawing handlers; with
     * pinchZoomEnabled false it never consumes anything.
     */
    private fun handleViewportTouch(event: MotionEvent): Boolean {
        if (!pinchZoomEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger cancels any unfinished stroke or rect so the pinch does not
                // leave stray marks.
                if (event.pointerCount >= 2) {
                    twoFingerActive = true
                    rectInteraction = null
                    activeRect = null
                    activeBrush = null
                    updateTwoFingerBaseline(event)
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Single-finger moves are left to the drawing handlers.
                if (!twoFingerActive || event.pointerCount < 2) return false
                parent?.requestDisallowInterceptTouchEvent(true)
                val metrics = twoFingerMetrics(event) ?: return true
                val (midX, midY, spacing) = metrics
                // Zoom factor is the spacing ratio, e.g. 300 px to 330 px gives 1.1; a zero
                // spacing baseline skips zooming for that event.
                if (lastSpacing > 0f && spacing > 0f) {
                    zoomAround(midX, midY, spacing / lastSpacing)
                }
                // The midpoint shift pans the view, so pinching and dragging work in the same
                // gesture.
                offsetX += midX - lastMidX
                offsetY += midY - lastMidY
                lastMidX = midX
                lastMidY = midY
                lastSpacing = spacing
                clampViewport()
                invalidate()
                return true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                if (!twoFingerActive) return false
                // pointerCount still includes the lifted finger here, hence minus one. With two or
                // more left, the baseline is taken from the remaining fingers to avoid a jump.
                val remaining = event.pointerCount - 1
                if (remaining >= 2) {
                    updateTwoFingerBaseline(event)
                } else {
                    twoFingerActive = false
                    lastSpacing = 0f
                }
                rectInteraction = null
                activeRect = null
                return true
            }

            // Ending a pinch consumes the up so the drawing handlers do not commit or notify for
            // it.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (twoFingerActive) {
                    twoFingerActive = false
                    lastSpacing = 0f
                    rectInteraction = null
                    activeRect = null
                    return true
                }
            }
        }
        return false
    }

    /**
     * Zooms while keeping the logic point under the focus fixed. Example: zoom 1, offset 0, focus
     * (200, 100), factor 2 gives logic (200, 100), then offset (−200, −100) at zoom 2. Values that
     * are not positive or not finite are ignored.
     */
    private fun zoomAround(focusX: Float, focusY: Float, scaleFactor: Float) {
        if (scaleFactor <= 0f || !scaleFactor.isFinite()) return
        val nextZoom = (zoom * scaleFactor).coerceIn(1f, maxZoom)
        if (nextZoom == zoom) return
        // Reaching zoom 1 resets the pan exactly instead of keeping small offsets.
        if (nextZoom <= 1f) {
            zoom = 1f
            offsetX = 0f
            offsetY = 0f
            invalidate()
            return
        }
        val logicX = (focusX - offsetX) / zoom
        val logicY = (focusY - offsetY) / zoom
        zoom = nextZoom
        offsetX = focusX - logicX * zoom
        offsetY = focusY - logicY * zoom
        clampViewport()
        invalidate()
    }

    // Midpoint and spacing of the first two pointers, skipping the one being lifted.
    private fun twoFingerMetrics(event: MotionEvent): Triple<Float, Float, Float>? {
        val indices = mutableListOf<Int>()
        for (i in 0 until event.pointerCount) {
            if (event.actionMasked == MotionEvent.ACTION_POINTER_UP && i == event.actionIndex) continue
            indices.add(i)
        }
        // Returns null when fewer than two pointers remain after skipping the lifted one.
        if (indices.size < 2) return null
        val i0 = indices[0]
        val i1 = indices[1]
        val x0 = event.getX(i0)
        val y0 = event.getY(i0)
        val x1 = event.getX(i1)
        val y1 = event.getY(i1)
        val spacing = hypot(x0 - x1, y0 - y1)
        val midX = (x0 + x1) / 2f
        val midY = (y0 + y1) / 2f
        return Triple(midX, midY, spacing)
    }

    /**
     * Called at pinch start and when a finger lifts, so the next move compares against the current
     * finger positions.
     */
    private fun updateTwoFingerBaseline(event: MotionEvent) {
        val metrics = twoFingerMetrics(event) ?: return
        lastMidX = metrics.first
        lastMidY = metrics.second
        lastSpacing = metrics.third
    }

    // Keeps the zoomed content covering the view, or centered when it is smaller.
    private fun clampViewport() {
        // Without an image there are no fit bounds and the pan is left unclamped.
        val bounds = contentFitBounds() ?: return
        val scaledW = bounds.width() * zoom
        val scaledH = bounds.height() * zoom
        if (scaledW <= 0f || scaledH <= 0f) return

        // Example on y: view height 1920, image top 690 and height 540 at zoom 2 give scaledH 1080
        // and range 0..840; a scaled top of 1280 is clamped to 840, so offsetY becomes 840 − 1380
        // = −540.
        val minX = min(0f, width.toFloat() - scaledW)
        val maxX = max(0f, width.toFloat() - scaledW)
        val left = bounds.left * zoom + offsetX
        offsetX = (left.coerceIn(minX, maxX)) - bounds.left * zoom

        val minY = min(0f, height.toFloat() - scaledH)
        val maxY = max(0f, height.toFloat() - scaledH)
        val top = bounds.top * zoom + offsetY
        offsetY = (top.coerceIn(minY, maxY)) - bounds.top * zoom
    }

    /**
     * Screen-to-logic mapping used for every drawing touch; zoom is never below 1, so there is no
     * division by zero.
     */
    private fun toLogicX(screenX: Float): Float = (screenX - offsetX) / zoom

    private fun toLogicY(screenY: Float): Float = (screenY - offsetY) / zoom

    /**
     * Logic-to-screen mapping for rects; it returns a new RectF so the stored mark is never
     * changed by drawing.
     */
    private fun rectToScreen(rect: RectF): RectF {
        if (zoom == 1f && offsetX == 0f && offsetY == 0f) return RectF(rect)
        return RectF(
            rect.left * zoom + offsetX,
            rect.top * zoom + offsetY,
            rect.right * zoom + offsetX,
            rect.bottom * zoom + offsetY
        )
    }

    /**
     * Fitted image area in logic coordinates, or null when there is no usable image or the view
     * has no size.
     */
    fun contentFitBounds(): RectF? {
        return fitBounds(width.toFloat(), height.toFloat())
    }

    /**
     * Fills the view before drawing the image, so areas outside the fitted image show the fill
     * color.
     */
    private fun drawContentImage(canvas: Canvas, bitmap: Bitmap) {
        canvas.drawColor(Color.WHITE)
        val bounds = contentFitBounds() ?: return
        canvas.drawBitmap(bitmap, null, rectToScreen(bounds), null)
    }

    private fun drawDeleteIcon(canvas: Canvas, cx: Float, cy: Float) {
        val half = 5f * resources.displayMetrics.density
        canvas.drawLine(cx - half, cy - half, cx + half, cy + half, selectionDeleteIconPaint)
        canvas.drawLine(cx - half, cy + half, cx + half, cy - half, selectionDeleteIconPaint)
    }

    /**
     * Export drawing: strokes use the smoothed path and mark size, rects are filled, both with one
     * shared paint.
     */
    private fun drawMaskMark(canvas: Canvas, mark: Mark) {
        when (mark) {
            is Mark.Brush -> {
                maskPaint.style = Paint.Style.STROKE
                maskPaint.strokeWidth = mark.sizePx
                buildSmoothPath(mark.points, reusablePath)
                canvas.drawPath(reusablePath, maskPaint)
            }

            is Mark.Rect -> {
                maskPaint.style = Paint.Style.FILL
                canvas.drawRect(mark.rect, maskPaint)
            }
        }
    }

    /**
     * Screen preview: brush paths are drawn through a canvas transform, while rects are mapped
     * with rectToScreen.
     */
    private fun drawPreviewMark(canvas: Canvas, mark: Mark, rectIndex: Int?) {
        when (mark) {
            is Mark.Brush -> {
                previewStrokePaint.strokeWidth = mark.sizePx
                buildSmoothPath(mark.points, reusablePath)
                canvas.save()
                // Translate then scale gives logic × zoom + offset, the same mapping as
                // rectToScreen; stroke width is scaled by zoom as well.
                canvas.translate(offsetX, offsetY)
                canvas.scale(zoom, zoom)
                canvas.drawPath(reusablePath, previewStrokePaint)
                canvas.restore()
            }

            is Mark.Rect -> {
                val bounds = rectToScreen(mark.rect)
                canvas.drawRect(bounds, previewRectFillPaint)
                canvas.drawRect(bounds, previewRectStrokePaint)
                if (showRectDecorations) {
                    drawRectDecorations(canvas, bounds, rectIndex)
                }
            }
        }
    }

    /**
     * Draws the index badge inside the top-left corner and the delete button inside the top-right
     * corner of the on-screen rect.
     */
    private fun drawRectDecorations(canvas: Canvas, rect: RectF, rectIndex: Int?) {
        val idxCx = rect.left + selectionCircleRadius + 10f * resources.displayMetrics.density
        val idxCy = rect.top + selectionCircleRadius + 10f * resources.displayMetrics.density
        canvas.drawCircle(idxCx, idxCy, selectionCircleRadius, selectionCirclePaint)
        if (rectIndex != null) {
            // Moving the baseline by half of (ascent + descent) centers the digits vertically on
            // the circle, since ascent is negative.
            val textBaseline = idxCy - (selectionIndexPaint.descent() + selectionIndexPaint.ascent()) / 2f
            canvas.drawText(rectIndex.toString(), idxCx, textBaseline, selectionIndexPaint)
        }

        // getDeleteCenter uses the same offsets, so drawing and hit testing must change together.
        val deleteCx = rect.right - selectionDeleteRadius - 8f * resources.displayMetrics.density
        val deleteCy = rect.top + selectionDeleteRadius + 8f * resources.displayMetrics.density
        canvas.drawCircle(deleteCx, deleteCy, selectionDeleteRadius, selectionDeletePaint)
        drawDeleteIcon(canvas, deleteCx, deleteCy)
    }

    // Quadratic curves through consecutive midpoints give a smoothed stroke.
    private fun buildSmoothPath(points: List<PointF>, output: Path) {
        output.reset()
        if (points.isEmpty()) return
        // A single point becomes a zero-length segment, so the path is not empty and the round cap
        // has something to draw.
        if (points.size == 1) {
            output.moveTo(points[0].x, points[0].y)
            output.lineTo(points[0].x, points[0].y)
            return
        }

        output.moveTo(points[0].x, points[0].y)
        // Each curve uses the previous point as control and ends at the midpoint to the current
        // point. For points A, B, C: move to A, curve to mid(A,B), curve via B to mid(B,C), then a
        // line to C.
        for (i in 1 until points.size) {
            val prev = points[i - 1]
            val curr = points[i]
            val midX = (prev.x + curr.x) / 2f
            val midY = (prev.y + curr.y) / 2f
            output.quadTo(prev.x, prev.y, midX, midY)
        }
        val last = points.last()
        output.lineTo(last.x, last.y)
    }

    /**
     * Searches from the newest rect down, matching draw order, so the rect drawn on top wins where
     * rects overlap.
     */
    private fun findRectTouchTarget(x: Float, y: Float): RectTouchTarget? {
        for (index in marks.indices.reversed()) {
            val mark = marks[index] as? Mark.Rect ?: continue
            val rect = RectF(mark.rect)
            // With decorations hidden, no rect can be hit, so every down in rect mode is treated
            // as a new rect.
            if (showRectDecorations) {
                if (isDeleteHit(rect, x, y)) {
                    return RectTouchTarget.Delete(index)
                }

                findCornerHandle(rect, x, y)?.let { handle ->
                    return RectTouchTarget.Resize(index, handle)
                }
                if (isBodyHit(rect, x, y)) {
                    return RectTouchTarget.Move(index)
                }
            }
        }
        return null
    }

    /**
     * Square hit test whose half-size is the drawn radius plus touch padding.
     */
    private fun isDeleteHit(rect: RectF, x: Float, y: Float): Boolean {
        val deleteCenter = getDeleteCenter(rect)
        val radius = selectionDeleteRadius + selectionTouchPadding
        return abs(x - deleteCenter.first) <= radius && abs(y - deleteCenter.second) <= radius
    }

    /**
     * The rect is enlarged by rectMoveTouchPadding on every side so touches just outside its edge
     * still move it.
     */
    private fun isBodyHit(rect: RectF, x: Float, y: Float): Boolean {
        val expanded = RectF(rect).apply {
            inset(-rectMoveTouchPadding, -rectMoveTouchPadding)
        }
        return expanded.contains(x, y)
    }

    /**
     * Corners are tested in a fixed order, so on a rect smaller than the hit area the top-left
     * handle takes priority.
     */
    private fun findCornerHandle(rect: RectF, x: Float, y: Float): ToolRectSelectionHelper.Handle? {
        return when {
            isNear(x, y, rect.left, rect.top) -> ToolRectSelectionHelper.Handle.TOP_LEFT
            isNear(x, y, rect.right, rect.top) -> ToolRectSelectionHelper.Handle.TOP_RIGHT
            isNear(x, y, rect.left, rect.bottom) -> ToolRectSelectionHelper.Handle.BOTTOM_LEFT
            isNear(x, y, rect.right, rect.bottom) -> ToolRectSelectionHelper.Handle.BOTTOM_RIGHT
            else -> null
        }
    }

    private fun isNear(x: Float, y: Float, px: Float, py: Float): Boolean {
        return abs(x - px) <= selectionHandleHitRadius && abs(y - py) <= selectionHandleHitRadius
    }

    /**
     * Returns the stored RectF itself, not a copy, so move and resize edit the mark in place; a
     * bad index or a brush mark gives null.
     */
    private fun getRectMark(index: Int): RectF? = (marks.getOrNull(index) as? Mark.Rect)?.rect

    /**
     * Copies every rect so callers never hold references to the stored marks.
     */
    private fun getRectMarks(): List<RectF> = marks.mapNotNull { (it as? Mark.Rect)?.rect?.let(::RectF) }

    /**
     * Aspect-fit placement of the image, centered in the given size. Example: 2000×1000 bitmap in
     * 1080×1920 gives scale 0.54, size 1080×540, left 0, top 690.
     */
    private fun fitBounds(viewW: Float, viewH: Float): RectF? {
        val bitmap = contentImage ?: return null
        val bw = bitmap.width.toFloat()
        val bh = bitmap.height.toFloat()
        if (bw <= 0f || bh <= 0f || viewW <= 0f || viewH <= 0f) return null

        val scale = minOf(viewW / bw, viewH / bh)
        val drawW = bw * scale
        val drawH = bh * scale
        val left = (viewW - drawW) / 2f
        val top = (viewH - drawH) / 2f
        return RectF(left, top, left + drawW, top + drawH)
    }

    private fun SelectionRect.toRectF(): RectF = RectF(left, top, right, bottom)

    private fun RectF.toSelectionRect(): SelectionRect = SelectionRect(left, top, right, bottom)

    /**
     * Must stay equal to the delete-button position in drawRectDecorations, or taps would miss the
     * drawn button.
     */
    private fun getDeleteCenter(rect: RectF): Pair<Float, Float> {
        val cx = rect.right - selectionDeleteRadius - 8f * resources.displayMetrics.density
        val cy = rect.top + selectionDeleteRadius + 8f * resources.displayMetrics.density
        return cx to cy
    }
}
