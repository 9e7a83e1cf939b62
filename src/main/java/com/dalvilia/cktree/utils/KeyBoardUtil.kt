/*
 * Hides and shows the soft keyboard through InputMethodManager, and tests whether a touch falls
 * outside an EditText's bounds.
 */
package com.dalvilia.cktree.utils

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyBoardUtil {
    /***
     * 关闭键盘事件
     */
    fun closeKeyBoard(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the EditText's window token, so the view must be attached to a window for the hide
        // to take effect.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    /**
     * 判断点击的是否为输入框
     */
    fun isHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val h = v.height
            val leftTop = IntArray(2)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + h
            val right = left + v.width
            // Bounds come from the view's window location, so the event's x and y must also be in
            // window coordinates. A touch exactly on an edge counts as outside, and a null or
            // non-EditText view gives false.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }
    /**
     * 隐藏输入法
     */
    fun hideKeyBoard(context: Context, editText: View?) {
        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A null view throws at the !!.
        inputManager.hideSoftInputFromWindow(
            editText!!.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * 打开输入法
     */
    fun openKeyBoard(mEditText: EditText, mContext: Context) {
        val imm =
            mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.showSoftInput(
            mEditText,
            InputMethodManager.RESULT_SHOWN
        )
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }
}
