/*
 * Collects the views of the activity_tool_logo_design layout into typed final fields for direct
 * access. The inflate overloads turn the layout into a view tree and pass its root to bind; bind
 * can also be called directly on a root that was inflated elsewhere. bind looks up twelve child
 * ids one at a time and creates the instance only if each of them resolves, so every field is
 * non-null once construction finishes. On the first id that does not resolve, it throws a
 * NullPointerException carrying that id's resource name. It also casts the root to
 * ConstraintLayout, so the root must be of that type.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityToolLogoDesignBinding implements ViewBinding {

    /**
     * The layout root, private and returned unchanged by getRoot on every call.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomActionBarView bottomActionBar;

    @NonNull
    public final EditText etPrompt;

    @NonNull
    public final LinearLayout layoutBottomActions;

    @NonNull
    public final RecyclerView rvRatio;

    @NonNull
    public final RecyclerView rvSamples;

    @NonNull
    public final RecyclerView rvStyle;

    @NonNull
    public final FrameLayout titleBar;

    @NonNull
    public final TextView tvClearPrompt;

    @NonNull
    public final TextView tvPromptCount;

    @NonNull
    public final TextView tvRatioTitle;

    @NonNull
    public final TextView tvStyleTitle;

    @NonNull
    public final View vTopBg;

    /**
     * Private, so that only bind, after checking each view, can create an instance.
     */
    private ActivityToolLogoDesignBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomActionBarView bottomActionBar, @NonNull EditText etPrompt,
            @NonNull LinearLayout layoutBottomActions, @NonNull RecyclerView rvRatio,
            @NonNull RecyclerView rvSamples, @NonNull RecyclerView rvStyle,
            @NonNull FrameLayout titleBar, @NonNull TextView tvClearPrompt,
            @NonNull TextView tvPromptCount, @NonNull TextView tvRatioTitle,
            @NonNull TextView tvStyleTitle, @NonNull View vTopBg) {
        this.rootView = rootView;
        this.bottomActionBar = bottomActionBar;
        this.etPrompt = etPrompt;
        this.layoutBottomActions = layoutBottomActions;
        this.rvRatio = rvRatio;
        this.rvSamples = rvSamples;
        this.rvStyle = rvStyle;
        this.titleBar = titleBar;
        this.tvClearPrompt = tvClearPrompt;
        this.tvPromptCount = tvPromptCount;
        this.tvRatioTitle = tvRatioTitle;
        this.tvStyleTitle = tvStyleTitle;
        this.vTopBg = vTopBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityToolLogoDesignBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attaching, so the root gets no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityToolLogoDesignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching even when attachToParent is true, so the value passed to bind
        // is the layout root and not parent, which inflate returns when it attaches. parent is
        // used only for layout params here.
        View root = inflater.inflate(R.layout.activity_tool_logo_design, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, because addView is
            // called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityToolLogoDesignBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Lookups go in field order; id is set before each one, so a break leaves the failing
            // id in place for the message.
            id = R.id.bottomActionBar;
            BottomActionBarView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomActionBar == null) {
                break missingId;
            }

            id = R.id.etPrompt;
            // The result of findChildViewById is cast to the declared type, so a view with this id
            // that is not an EditText makes this line throw ClassCastException instead of
            // returning null.
            EditText etPrompt = ViewBindings.findChildViewById(rootView, id);
            if (etPrompt == null) {
                break missingId;
            }

            id = R.id.layoutBottomActions;
            LinearLayout layoutBottomActions = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomActions == null) {
                break missingId;
            }

            id = R.id.rvRatio;
            // Each of the three RecyclerView fields is bound to its own id, so all three must
            // appear in the layout for bind to succeed.
            RecyclerView rvRatio = ViewBindings.findChildViewById(rootView, id);
            if (rvRatio == null) {
                break missingId;
            }

            id = R.id.rvSamples;
            RecyclerView rvSamples = ViewBindings.findChildViewById(rootView, id);
            if (rvSamples == null) {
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

            id = R.id.tvClearPrompt;
            TextView tvClearPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvClearPrompt == null) {
                break missingId;
            }

            id = R.id.tvPromptCount;
            TextView tvPromptCount = ViewBindings.findChildViewById(rootView, id);
            if (tvPromptCount == null) {
                break missingId;
            }

            id = R.id.tvRatioTitle;
            TextView tvRatioTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRatioTitle == null) {
                break missingId;
            }

            id = R.id.tvStyleTitle;
            TextView tvStyleTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvStyleTitle == null) {
                break missingId;
            }

            id = R.id.vTopBg;
            View vTopBg = ViewBindings.findChildViewById(rootView, id);
            if (vTopBg == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; the cast fails with
            // ClassCastException if the root is not a ConstraintLayout.
            return new ActivityToolLogoDesignBinding((ConstraintLayout) rootView, bottomActionBar,
                    etPrompt, layoutBottomActions, rvRatio, rvSamples, rvStyle, titleBar,
                    tvClearPrompt, tvPromptCount, tvRatioTitle, tvStyleTitle, vTopBg);
        }
        // Example: if tvPromptCount is absent, the eight views found before it are dropped and id
        // holds R.id.tvPromptCount. The message then ends with its full resource name, of the form
        // <package>:id/tvPromptCount.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
