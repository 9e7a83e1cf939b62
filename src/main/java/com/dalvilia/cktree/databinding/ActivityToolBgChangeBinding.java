/*
 * Gives typed, ready references to the views of the activity_tool_bg_change layout, so callers
 * reach them without repeated lookups. Both inflate overloads build the view tree from that layout
 * and pass its root to bind. bind looks up the eight child ids in a fixed order and constructs the
 * object only once every one is found. A missing id makes bind throw a NullPointerException that
 * names it, so no instance ever holds a null view. The root itself must be a ConstraintLayout,
 * because bind casts it to that type.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.BottomActionBarView;
import com.dalvilia.cktree.widget.CircleImageView;

public final class ActivityToolBgChangeBinding implements ViewBinding {

    /**
     * The inflated root, kept private and handed out only by getRoot, which returns this same
     * object on every call.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomActionBarView bottomActionBar;

    @NonNull
    public final CircleImageView ivUploadPreview;

    @NonNull
    public final FrameLayout layoutUploadBox;

    @NonNull
    public final LinearLayout layoutUploadPlaceholder;

    @NonNull
    public final RecyclerView rvStyle;

    @NonNull
    public final FrameLayout titleBar;

    @NonNull
    public final TextView tvUploadTitle;

    @NonNull
    public final View vTopBg;

    /**
     * Private, so instances come only from bind after it has confirmed that each argument is
     * non-null.
     */
    private ActivityToolBgChangeBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomActionBarView bottomActionBar, @NonNull CircleImageView ivUploadPreview,
            @NonNull FrameLayout layoutUploadBox, @NonNull LinearLayout layoutUploadPlaceholder,
            @NonNull RecyclerView rvStyle, @NonNull FrameLayout titleBar,
            @NonNull TextView tvUploadTitle, @NonNull View vTopBg) {
        this.rootView = rootView;
        this.bottomActionBar = bottomActionBar;
        this.ivUploadPreview = ivUploadPreview;
        this.layoutUploadBox = layoutUploadBox;
        this.layoutUploadPlaceholder = layoutUploadPlaceholder;
        this.rvStyle = rvStyle;
        this.titleBar = titleBar;
        this.tvUploadTitle = tvUploadTitle;
        this.vTopBg = vTopBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityToolBgChangeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root receives no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityToolBgChangeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching is wanted. parent only supplies
        // layout params, and attaching separately below keeps the layout's own root as the value
        // handed to bind, instead of parent, which inflate returns when it attaches.
        View root = inflater.inflate(R.layout.activity_tool_bg_change, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent has to be non-null, since it is dereferenced
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityToolBgChangeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // id is reassigned before each lookup, so after a break it holds exactly the id that
            // was not found.
            id = R.id.bottomActionBar;
            BottomActionBarView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomActionBar == null) {
                break missingId;
            }

            id = R.id.ivUploadPreview;
            CircleImageView ivUploadPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivUploadPreview == null) {
                break missingId;
            }

            id = R.id.layoutUploadBox;
            FrameLayout layoutUploadBox = ViewBindings.findChildViewById(rootView, id);
            if (layoutUploadBox == null) {
                break missingId;
            }

            id = R.id.layoutUploadPlaceholder;
            LinearLayout layoutUploadPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (layoutUploadPlaceholder == null) {
                break missingId;
            }

            id = R.id.rvStyle;
            RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
            if (rvStyle == null) {
                break missingId;
            }

            id = R.id.titleBar;
            FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvUploadTitle;
            TextView tvUploadTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvUploadTitle == null) {
                break missingId;
            }

            id = R.id.vTopBg;
            View vTopBg = ViewBindings.findChildViewById(rootView, id);
            if (vTopBg == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // the root is some other view type.
            return new ActivityToolBgChangeBinding((ConstraintLayout) rootView, bottomActionBar,
                    ivUploadPreview, layoutUploadBox, layoutUploadPlaceholder, rvStyle, titleBar,
                    tvUploadTitle, vTopBg);
        }
        // Example: if ivUploadPreview is absent, id still holds R.id.ivUploadPreview and the
        // bottomActionBar already found is dropped. The message then ends with the full resource
        // name, of the form <package>:id/ivUploadPreview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
