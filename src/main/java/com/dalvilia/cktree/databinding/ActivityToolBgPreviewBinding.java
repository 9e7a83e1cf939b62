/*
 * Wraps the views of the activity_tool_bg_preview layout in one object whose fields are typed
 * references to them. Callers either inflate the layout through one of the inflate overloads or
 * pass an existing root to bind. Both paths end in bind, which searches for nine child ids one
 * after another. Only when all nine are present does it build the instance; otherwise it throws a
 * NullPointerException naming the first id it could not find. The root must be a ConstraintLayout,
 * because bind casts it to that type.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.ToolAiMarkImageView;

public final class ActivityToolBgPreviewBinding implements ViewBinding {

    /**
     * Root of the tree; getRoot is its only accessor and always returns this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout btnAgain;

    @NonNull
    public final Button btnDownload;

    @NonNull
    public final ImageView ivAgainArrow;

    @NonNull
    public final ToolAiMarkImageView ivPreview;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final ProgressBar progressPreview;

    @NonNull
    public final FrameLayout titleBar;

    @NonNull
    public final TextView tvAgainLabel;

    @NonNull
    public final View vTopBg;

    /**
     * Reachable only through bind, which has checked every argument against null before calling.
     */
    private ActivityToolBgPreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout btnAgain, @NonNull Button btnDownload,
            @NonNull ImageView ivAgainArrow, @NonNull ToolAiMarkImageView ivPreview,
            @NonNull LinearLayout layoutBottom, @NonNull ProgressBar progressPreview,
            @NonNull FrameLayout titleBar, @NonNull TextView tvAgainLabel, @NonNull View vTopBg) {
        this.rootView = rootView;
        this.btnAgain = btnAgain;
        this.btnDownload = btnDownload;
        this.ivAgainArrow = ivAgainArrow;
        this.ivPreview = ivPreview;
        this.layoutBottom = layoutBottom;
        this.progressPreview = progressPreview;
        this.titleBar = titleBar;
        this.tvAgainLabel = tvAgainLabel;
        this.vTopBg = vTopBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityToolBgPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityToolBgPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate never attaches the layout itself, so the returned View is always the layout root
        // rather than parent; parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_tool_bg_preview, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityToolBgPreviewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Lookups follow field order, and id is updated before each one, so a break leaves the
            // unfound id behind.
            id = R.id.btnAgain;
            LinearLayout btnAgain = ViewBindings.findChildViewById(rootView, id);
            if (btnAgain == null) {
                break missingId;
            }

            id = R.id.btnDownload;
            Button btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }

            id = R.id.ivAgainArrow;
            ImageView ivAgainArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivAgainArrow == null) {
                break missingId;
            }

            id = R.id.ivPreview;
            // findChildViewById returns a generic type, so if the view with this id is not a
            // ToolAiMarkImageView, the assignment throws ClassCastException rather than taking the
            // null path.
            ToolAiMarkImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.layoutBottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.progressPreview;
            ProgressBar progressPreview = ViewBindings.findChildViewById(rootView, id);
            if (progressPreview == null) {
                break missingId;
            }

            id = R.id.titleBar;
            FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvAgainLabel;
            TextView tvAgainLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAgainLabel == null) {
                break missingId;
            }

            id = R.id.vTopBg;
            View vTopBg = ViewBindings.findChildViewById(rootView, id);
            if (vTopBg == null) {
                break missingId;
            }

            // Reached only after all nine views were found.
            return new ActivityToolBgPreviewBinding((ConstraintLayout) rootView, btnAgain,
                    btnDownload, ivAgainArrow, ivPreview, layoutBottom, progressPreview, titleBar,
                    tvAgainLabel, vTopBg);
        }
        // Example: if progressPreview is absent, btnAgain through layoutBottom were found but are
        // dropped, and id holds R.id.progressPreview. getResourceName turns that id into the full
        // name, of the form <package>:id/progressPreview, which ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
