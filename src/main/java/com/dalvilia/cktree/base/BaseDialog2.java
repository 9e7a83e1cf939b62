/*
 * Builder stores layout, placement, animation, cancel flags and listeners keyed by view id; each
 * show call builds a new dialog from them, applies the window settings, binds the listeners and
 * shows it. The self type B lets a subclass builder chain its own setters.
 */
package com.dalvilia.cktree.base;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog built from a layout, with click listeners bound by view id.
 */
public class BaseDialog2 extends AppCompatDialog {

    public BaseDialog2(Activity activity) {
        super(activity);
    }

    /**
     * Passes the dialog along with the clicked view so a handler can dismiss it.
     */
    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog2 dialog, V view);
    }

    /**
     * Casting this to B holds only when B is the builder's own subclass type.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {
        private final Activity activity;
        private int layoutId;
        private int gravity = Gravity.CENTER;
        /**
         * Zero keeps the window's default animation.
         */
        private int animStyle;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * Keyed by view id, so a second listener for the same id replaces the first.
         */
        private final SparseArray<OnClickListener<? extends View>> clickListeners = new SparseArray<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public B setContentView(int layoutId) {
            this.layoutId = layoutId;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return (B) this;
        }

        public <V extends View> B setOnClickListener(int id, OnClickListener<V> listener) {
            clickListeners.put(id, listener);
            return (B) this;
        }

        public BaseDialog2 show() {
            BaseDialog2 dialog = new BaseDialog2(activity);
            // Requesting no title must come before setContentView, since Android rejects window
            // features once content is added.
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layoutId);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
                // Full width; height follows the content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (animStyle != 0) {
                    window.setWindowAnimations(animStyle);
                }
            }
            for (int i = 0; i < clickListeners.size(); i++) {
                // An id not found in the layout is skipped without error.
                View view = dialog.findViewById(clickListeners.keyAt(i));
                OnClickListener<View> listener = (OnClickListener<View>) clickListeners.valueAt(i);
                if (view != null) {
                    view.setOnClickListener(v -> listener.onClick(dialog, v));
                }
            }
            dialog.show();
            return dialog;
        }
    }
}
