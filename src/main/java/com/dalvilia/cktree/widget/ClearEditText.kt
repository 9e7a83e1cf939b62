/*
 * Adds an end-side clear icon to an EditText that is shown only while the field has focus and
 * holds text. A tap on the icon empties the field. The view registers itself as its own touch,
 * focus and text listener through the superclass. Listeners set from outside are stored and called
 * after this view's own handling.
 */
package com.dalvilia.cktree.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.dalvilia.cktree.R
import com.dalvilia.cktree.widget.helper.RegexEditText

class ClearEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.editTextStyle)
    : RegexEditText(context, attrs, defStyleAttr), View.OnTouchListener, View.OnFocusChangeListener,
        TextWatcher {

    /**
     * Wrapped and sized once in init; this same instance is put into or taken out of the end
     * compound slot.
     */
    private val clearDrawable: Drawable
    private var touchListener: View.OnTouchListener? = null
    private var focusChangeListener: View.OnFocusChangeListener? = null

    /**
     * Returns early when the visibility flag already matches, so repeated text changes don't reset
     * the compound drawables each time.
     */
    private fun setDrawableVisible(visible: Boolean) {

        if (clearDrawable.isVisible != visible) {
            clearDrawable.setVisible(visible, false)

            // Index 2 is the end slot; start, top and bottom drawables are passed back unchanged.
            val currentDrawables = compoundDrawablesRelative
            setCompoundDrawablesRelative(
                    currentDrawables[0], currentDrawables[1],
                    if (visible) clearDrawable else null,
                    currentDrawables[3])
        }
    }

    /**
     * The icon shows only with focus and non-empty text, so losing focus always hides it.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        setDrawableVisible(hasFocus && !TextUtils.isEmpty(text))

        // Runs after this view's own handling; this is the listener stored by the overridden
        // setter.
        focusChangeListener?.onFocusChange(v, hasFocus)
    }

    /**
     * Without focus the icon stays as it is, so text set in code while unfocused doesn't show it.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (isFocused) {
            setDrawableVisible(s.isNotEmpty())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {}

    /**
     * A touch inside the icon area is consumed for every action, so the outside listener never
     * sees it; only ACTION_UP clears the text.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (clearDrawable.isVisible) {
            val x = event.x.toInt()

            // In RTL the hit area spans intrinsicWidth pixels right of paddingStart. Otherwise it
            // ends at width - paddingEnd; with width 600, paddingEnd 20 and a 40 px icon, x must
            // lie strictly between 540 and 580.
            val inDrawableBounds = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                x > paddingStart && x < paddingStart + clearDrawable.intrinsicWidth
            else
                x > width - clearDrawable.intrinsicWidth - paddingEnd &&
                        x < width - paddingEnd

            if (inDrawableBounds) {
                if (event.action == MotionEvent.ACTION_UP) {
                    setText("")
                }
                return true
            }
        }
        // Touches outside the icon, or any touch while it is hidden, go to the outside listener,
        // or return false when none is set.
        return touchListener?.onTouch(v, event) ?: false
    }

    /**
     * Only stores the listener; replacing the real one would stop the icon from updating on focus.
     */
    override fun setOnFocusChangeListener(focusChangeListener: View.OnFocusChangeListener?) {
        this.focusChangeListener = focusChangeListener
    }

    override fun setOnTouchListener(touchListener: View.OnTouchListener?) {
        this.touchListener = touchListener
    }

    init {
        // setBounds is required because setCompoundDrawablesRelative draws with the drawable's own
        // bounds.
        clearDrawable = DrawableCompat.wrap(requireNotNull(ContextCompat.getDrawable(context, R.mipmap.icon_et_clear)))
        clearDrawable.setBounds(0, 0, clearDrawable.intrinsicWidth, clearDrawable.intrinsicHeight)

        // A drawable starts visible, so this call runs and empties the end slot, which drops any
        // end drawable set in XML.
        setDrawableVisible(false)
        // The super calls install this view as the real listener, because the overridden setters
        // only store.
        super.setOnTouchListener(this)
        super.setOnFocusChangeListener(this)
        super.addTextChangedListener(this)

        if (textAlignment == View.TEXT_ALIGNMENT_GRAVITY) {
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        }
    }
}
