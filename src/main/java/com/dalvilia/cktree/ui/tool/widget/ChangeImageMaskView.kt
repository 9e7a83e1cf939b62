/*
 * Paints a black-and-white mask over a bitmap using brush, rectangle or eraser strokes, with pinch
 * zoom and pan and a tappable delete handle on each mark. Finished strokes go into a
 * ToolChangeImageMaskHistory, while the stroke under the finger stays in draft until release.
 * Marks are kept in working-bitmap coordinates, and render draws them both into a preview mask of
 * at most 1024 px, which onDraw tints over the image, and into the full-size mask from
 * exportMaskBitmap. Call setImage first: until then touches are ignored, drawing does nothing,
 * restoreSession returns false and exportMaskBitmap throws.
 */
package com.dalvilia.cktree.ui.tool.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.annotation.Keep

import com.google.gson.Gson
import com.dalvilia.cktree.ui.tool.helper.ToolChangeImageMaskHistory
import com.dalvilia.cktree.ui.tool.helper.ToolChangeImageMaskHistory.Mark
import com.dalvilia.cktree.ui.tool.helper.ToolChangeImageMaskHistory.Point

import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class ChangeImageMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * ERASER produces a mark flagged erase, which render paints black over earlier marks.
     */
    enum class Tool { BRUSH, RECTANGLE, ERASER }

    var tool = Tool.BRUSH
    /**
     * Converted at touch-down to brushSize * 0.1 * density / scale(), so 24 at density 2 and scale
     * 0.5 gives a 9.6 px stroke in bitmap pixels, keeping its on-screen thickness independent of
     * zoom.
     */
    var brushSize = 24f
    var onChanged: (() -> Unit)? = null
    val canUndo get() = history.canUndo
    val canRedo get() = history.canRedo
    /**
     * Reading this may redraw the preview. It is true when any preview pixel has a nonzero red
     * channel, so a fully erased mask counts as empty and an unfinished draft counts.
     */
    val hasContent: Boolean get() {
        rebuildPreview()
        return effectiveContent
    }

    private var bitmap: Bitmap? = null
    private var originalWidth = 0
    private var originalHeight = 0
    private var history = ToolChangeImageMaskHistory()
    private var draft: ToolChangeImageMaskHistory.Mark? = null
    private val matrix = Matrix()
    private var zoom = 1f
    private var panX = 0f; private var panY = 0f
    /**
     * Refilled on every onDraw with each mark's history index and its screen position, so
     * hit-testing uses the handles last drawn.
     */
    private val deleteHandles = mutableListOf<Pair<Int, PointF>>()
    private var pendingDelete: Int? = null
    private var deleteDownX = 0f; private var deleteDownY = 0f
    /**
     * Pinch centre and finger distance from the previous two-finger event.
     */
    private var previousX = 0f; private var previousY = 0f; private var previousSpan = 0f
    private var previewMask: Bitmap? = null
    private var previewDirty = true
    /**
     * Stays true after a pinch until the gesture ends, so the finger left on screen cannot start a
     * stroke.
     */
    private var navigating = false
    private var effectiveContent = false

    /**
     * The original size only sets the export size, so the bitmap may be a scaled-down working
     * copy. A new image clears history, draft, handles, zoom and pan.
     */
    fun setImage(bitmap: Bitmap, originalWidth: Int = bitmap.width, originalHeight: Int = bitmap.height) {
        require(originalWidth > 0 && originalHeight > 0)
        this.bitmap = bitmap
        this.originalWidth = originalWidth
        this.originalHeight = originalHeight
        history = ToolChangeImageMaskHistory()
        draft = null
        deleteHandles.clear()
        pendingDelete = null
        zoom = 1f; panX = 0f; panY = 0f
        changed()
    }
    fun undo() { history.undo(); changed() }
    fun redo() { history.redo(); changed() }
    fun reset() { history.reset(); changed() }
    /**
     * Leaves bitmap null, so afterwards touches are ignored, onDraw draws nothing, saveSession
     * returns an empty string and exportMaskBitmap throws.
     */
    fun release() {
        bitmap = null
        previewMask?.recycle()
        previewMask = null
        history = ToolChangeImageMaskHistory()
        draft = null
        deleteHandles.clear()
        pendingDelete = null
        invalidate()
    }
    fun delete(id: Int) { history.delete(id); changed() }
    /**
     * Returns an empty string when no image is set.
     */
    fun saveSession(): String {
        val source = bitmap ?: return ""
        return Gson().toJson(Session(history.snapshot(), originalWidth, originalHeight, source.width, source.height, tool.name, brushSize))
    }
    /**
     * Any failure, such as no image, malformed JSON, a size mismatch, a bad brush size or an
     * unknown tool name, yields false instead of an exception.
     */
    fun restoreSession(json: String): Boolean = runCatching {
        // The session only applies to an image of the same original and working size.
        val source = checkNotNull(bitmap); val session = Gson().fromJson(json, Session::class.java)
        require(session.originalWidth == originalWidth && session.originalHeight == originalHeight && session.bitmapWidth == source.width && session.bitmapHeight == source.height)
        require(session.brushSize.isFinite() && session.brushSize > 0f)
        // Checked before history.restore, so an unknown tool name is rejected before history, tool
        // or brushSize is assigned.
        val restoredTool = Tool.valueOf(session.tool)
        history.restore(session.history); tool = restoredTool; brushSize = session.brushSize
        draft = null; pendingDelete = null; changed(); true
    }.getOrDefault(false)

    fun exportMaskBitmap(): Bitmap {
        val source = bitmap ?: error("Set an image before exporting")
        val result = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.RGB_565)
        // Scales from working to original pixels, e.g. 1000x750 to 4000x3000 is 4x. Only committed
        // marks are drawn, never the draft.
        Canvas(result).apply { drawColor(Color.BLACK); scale(originalWidth.toFloat() / source.width, originalHeight.toFloat() / source.height); render(this, history.marks) }
        return result
    }
    override fun performClick(): Boolean { super.performClick(); return true }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the event pass to other views.
        if (!isEnabled || bitmap == null) return false
        // Stops a scrolling parent from taking over strokes and pinches.
        parent?.requestDisallowInterceptTouchEvent(true)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // The 17 dp hit radius exceeds the 11 dp drawn handle. lastOrNull picks the handle
            // drawn last, which is on top.
            val hit = 17f * resources.displayMetrics.density
            pendingDelete = deleteHandles.lastOrNull { hypot(event.x - it.second.x, event.y - it.second.y) <= hit }?.first
            deleteDownX = event.x; deleteDownY = event.y
        }
        // A touch that started on a delete handle only deletes when released without moving away.
        pendingDelete?.let { id -> if (event.actionMasked == MotionEvent.ACTION_UP) { if (hypot(event.x - deleteDownX, event.y - deleteDownY) <= 8f * resources.displayMetrics.density) delete(id); pendingDelete = null } else if (event.actionMasked == MotionEvent.ACTION_CANCEL || event.pointerCount > 1) pendingDelete = null; return true }
        // A second finger discards the unfinished stroke.
        if (event.pointerCount >= 2) {
            if (draft != null) { draft = null; previewDirty = true }
            val x = (event.getX(0) + event.getX(1)) / 2f; val y = (event.getY(0) + event.getY(1)) / 2f
            val span = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
            // The first two-finger event only records span and centre. Zooming starts with the
            // next one.
            if (navigating && previousSpan > 0f) {
                // Zoom around the pinch centre and follow its movement.
                val oldZoom = zoom; zoom = (oldZoom * span / previousSpan).coerceIn(1f, 8f)
                val factor = zoom / oldZoom
                // Keeps the image point under the old pinch centre under the new one. With width
                // 1000, panX 0 and centre 700 both times, doubling zoom gives 200 - 200 * 2 =
                // -200.
                panX = x - width / 2f - (previousX - width / 2f - panX) * factor
                panY = y - height / 2f - (previousY - height / 2f - panY) * factor
            }
            navigating = true; previousSpan = span; previousX = x; previousY = y; invalidate(); return true
        }
        if (navigating) { if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) navigating = false; return true }
        // Maps the touch into bitmap coordinates, clamped to the image.
        val point = point(event.x, event.y)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> draft = Mark(listOf(point), brushSize * .1f * resources.displayMetrics.density / scale(), tool == Tool.ERASER)
            // A rectangle draft keeps only its start and current point, while a freehand draft
            // appends every move.
            MotionEvent.ACTION_MOVE -> draft = draft?.let { if (tool == Tool.RECTANGLE) it.copy(points = listOf(it.points.firstOrNull() ?: Point(it.left, it.top), point)) else it.copy(points = it.points + point) }
            // A rectangle with zero width or height is dropped. Otherwise it is stored with no
            // points and normalized bounds. A stroke gets the release point appended before it is
            // added.
            MotionEvent.ACTION_UP -> { draft?.let { if (tool == Tool.RECTANGLE) { val start = it.points.first(); if (abs(start.x - point.x) > 0f && abs(start.y - point.y) > 0f) history.add(it.copy(points = emptyList(), left = min(start.x, point.x), top = min(start.y, point.y), right = max(start.x, point.x), bottom = max(start.y, point.y))) } else history.add(it.copy(points = it.points + point)) }; draft = null; changed(); performClick() }
            // Cancelling drops the draft without touching history.
            MotionEvent.ACTION_CANCEL -> { draft = null; previewDirty = true }
        }
        invalidate(); return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        updateMatrix(); canvas.save(); canvas.concat(matrix)
        canvas.drawBitmap(source, 0f, 0f, null)
        rebuildPreview()
        // rebuildPreview has just created previewMask because bitmap is set.
        val mask = checkNotNull(previewMask)
        // Turns the black/white mask into a half-transparent coloured overlay.
        canvas.drawBitmap(mask, null, RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), Paint().apply {
            colorFilter = ColorMatrixColorFilter(floatArrayOf(0f,0f,0f,0f,27f,0f,0f,0f,0f,102f,0f,0f,0f,0f,255f,.5f,0f,0f,0f,0f))
        })
        // Handles are drawn in screen space after the matrix is undone, so they keep their size at
        // any zoom.
        canvas.restore(); deleteHandles.clear()
        val handleRadius = 11f * resources.displayMetrics.density
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // id is the index into history.marks, which is the value delete receives.
        history.marks.forEachIndexed { id, mark ->
            if (mark.erase) return@forEachIndexed
            val last = mark.points.lastOrNull()
            // The handle sits at a stroke's last point or at a rectangle's bottom-right corner.
            val view = floatArrayOf(last?.x ?: mark.right, last?.y ?: mark.bottom)
            matrix.mapPoints(view)
            // Clamping keeps the whole circle inside the view. max prevents an inverted range when
            // the view is narrower than the handle.
            val handle = PointF(view[0].coerceIn(handleRadius, max(handleRadius, width - handleRadius)), view[1].coerceIn(handleRadius, max(handleRadius, height - handleRadius)))
            deleteHandles += id to handle
            paint.color = Color.WHITE; paint.style = Paint.Style.FILL; canvas.drawCircle(handle.x, handle.y, handleRadius, paint)
            paint.color = Color.DKGRAY; paint.strokeWidth = 2f * resources.displayMetrics.density
            val icon = handleRadius * .35f
            canvas.drawLine(handle.x - icon, handle.y - icon, handle.x + icon, handle.y + icon, paint)
            canvas.drawLine(handle.x - icon, handle.y + icon, handle.x + icon, handle.y - icon, paint)
        }
    }

    /**
     * Inverts the view matrix, and clamping makes touches outside the image land on its edge.
     */
    private fun point(x: Float, y: Float): Point {
        updateMatrix()
        val inverse = Matrix(); matrix.invert(inverse)
        val values = floatArrayOf(x, y); inverse.mapPoints(values)
        val source = bitmap!!
        return Point(values[0].coerceIn(0f, source.width.toFloat()), values[1].coerceIn(0f, source.height.toFloat()))
    }
    /**
     * Fit-inside scale times zoom, e.g. a 1080x1920 view and a 2000x1000 bitmap give min(0.54,
     * 1.92) = 0.54. The floor keeps it nonzero before layout, when width is 0.
     */
    private fun scale() = bitmap?.let { min(width.toFloat() / it.width, height.toFloat() / it.height).coerceAtLeast(.0001f) * zoom } ?: 1f
    private fun updateMatrix() {
        val source = bitmap ?: return; val factor = scale()
        matrix.setScale(factor, factor)
        // Centres the scaled bitmap in the view, then shifts it by the pan.
        matrix.postTranslate((width - source.width * factor) / 2f + panX, (height - source.height * factor) / 2f + panY)
    }
    /**
     * Every history or image change goes through here, so the preview is redrawn and onChanged
     * fires.
     */
    private fun changed() { previewDirty = true; invalidate(); onChanged?.invoke() }
    private fun rebuildPreview() {
        val source = bitmap ?: return
        // The preview mask is at most 1024 px on its longer side.
        val factor = min(1f, 1024f / max(source.width, source.height))
        val width = max(1, (source.width * factor).roundToInt()); val height = max(1, (source.height * factor).roundToInt())
        // A preview of the wrong size is recycled and replaced, which forces a full redraw.
        previewMask?.takeIf { it.width == width && it.height == height } ?: run { previewMask?.recycle(); previewMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); previewDirty = true }
        val mask = checkNotNull(previewMask)
        if (!previewDirty && draft == null) return
        Canvas(mask).apply {
            // Clears to black and scales from bitmap coordinates to preview pixels.
            drawColor(Color.BLACK); save(); scale(width.toFloat() / source.width, height.toFloat() / source.height); render(this, history.marks)
            var draftMark = draft
            if (draftMark != null) {
                // Normalizes the rectangle draft the same way ACTION_UP does, so the preview
                // matches the committed result.
                if (tool == Tool.RECTANGLE) { val start = draftMark.points.first(); val end = draftMark.points.last(); draftMark = draftMark.copy(points = emptyList(), left = min(start.x, end.x), top = min(start.y, end.y), right = max(start.x, end.x), bottom = max(start.y, end.y)) }
                render(this, listOf(draftMark))
            }
            restore()
        }
        // Reads back every pixel to decide whether any white remains.
        val pixels = IntArray(width * height); mask.getPixels(pixels, 0, width, 0, 0, width, height); effectiveContent = pixels.any { Color.red(it) > 0 }
        // Stays dirty while a draft exists, so the next rebuild after the draft ends redraws
        // without it.
        previewDirty = draft != null
    }
    /**
     * Marks draw in list order, so an erase mark only blacks out marks before it.
     */
    private fun render(canvas: Canvas, marks: List<Mark>) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND; strokeJoin = Paint.Join.ROUND }
        marks.forEach { mark ->
            paint.color = if (mark.erase) Color.BLACK else Color.WHITE; paint.strokeWidth = mark.width
            // A mark without points is a filled rectangle.
            if (mark.points.isEmpty()) { paint.style = Paint.Style.FILL; canvas.drawRect(mark.left, mark.top, mark.right, mark.bottom, paint); return@forEach }
            paint.style = Paint.Style.STROKE
            val path = Path().apply { moveTo(mark.points.first().x, mark.points.first().y); mark.points.drop(1).forEach { lineTo(it.x, it.y) } }
            // A one-point stroke is drawn as a dot, and the round cap makes it a circle of the
            // stroke width.
            if (mark.points.size == 1) canvas.drawPoint(mark.points.first().x, mark.points.first().y, paint) else canvas.drawPath(path, paint)
        }
    }
    @Keep private data class Session(val history: ToolChangeImageMaskHistory.Snapshot, val originalWidth: Int, val originalHeight: Int, val bitmapWidth: Int, val bitmapHeight: Int, val tool: String, val brushSize: Float)
}
