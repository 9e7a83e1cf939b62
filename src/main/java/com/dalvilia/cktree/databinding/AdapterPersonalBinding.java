/*
 * Binds a row layout with a LinearLayout root and nine required child views: two layouts, an image
 * and six text views. inflate builds the row, attaches it only on request, and passes it to bind.
 * bind looks up each ID in turn and builds the binding only if all are present. Otherwise it
 * throws NullPointerException naming the first ID that is missing.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class AdapterPersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the view with ID layout, not one named layout_2; search for R.id.layout when tracing
   * it in the XML.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView look;

  @NonNull
  public final ImageView mArrowIv;

  @NonNull
  public final TextView mCollectNumTv;

  @NonNull
  public final LinearLayout mInfoLl;

  @NonNull
  public final TextView mLookTv;

  @NonNull
  public final TextView mNameTv;

  @NonNull
  public final TextView mObjectiveTv;

  @NonNull
  public final TextView mSceneTv;

  /**
   * Private; bind passes the nine views in field order after checking each for null.
   */
  private AdapterPersonalBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout_2,
      @NonNull TextView look, @NonNull ImageView mArrowIv, @NonNull TextView mCollectNumTv,
      @NonNull LinearLayout mInfoLl, @NonNull TextView mLookTv, @NonNull TextView mNameTv,
      @NonNull TextView mObjectiveTv, @NonNull TextView mSceneTv) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
    this.look = look;
    this.mArrowIv = mArrowIv;
    this.mCollectNumTv = mCollectNumTv;
    this.mInfoLl = mInfoLl;
    this.mLookTv = mLookTv;
    this.mNameTv = mNameTv;
    this.mObjectiveTv = mObjectiveTv;
    this.mSceneTv = mSceneTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; adding the row to the parent is
    // done separately, so that case requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPersonalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that after a break it identifies the view not found.
    // Lookups stop at the first gap, so only one missing ID is ever reported per call.
    missingId: {
      // This lookup uses R.id.layout, which is why the error would read ".../id/layout" rather
      // than layout_2.
      id = R.id.layout;
      LinearLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.look;
      TextView look = ViewBindings.findChildViewById(rootView, id);
      if (look == null) {
        break missingId;
      }

      id = R.id.m_arrow_iv;
      ImageView mArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (mArrowIv == null) {
        break missingId;
      }

      id = R.id.m_collect_num_tv;
      TextView mCollectNumTv = ViewBindings.findChildViewById(rootView, id);
      if (mCollectNumTv == null) {
        break missingId;
      }

      id = R.id.m_info_ll;
      LinearLayout mInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (mInfoLl == null) {
        break missingId;
      }

      id = R.id.m_look_tv;
      TextView mLookTv = ViewBindings.findChildViewById(rootView, id);
      if (mLookTv == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView mNameTv = ViewBindings.findChildViewById(rootView, id);
      if (mNameTv == null) {
        break missingId;
      }

      id = R.id.m_objective_tv;
      TextView mObjectiveTv = ViewBindings.findChildViewById(rootView, id);
      if (mObjectiveTv == null) {
        break missingId;
      }

      id = R.id.m_scene_tv;
      TextView mSceneTv = ViewBindings.findChildViewById(rootView, id);
      if (mSceneTv == null) {
        break missingId;
      }

      // Reached only with all nine views found; the root must be a LinearLayout or the cast
      // throws.
      return new AdapterPersonalBinding((LinearLayout) rootView, layout_2, look, mArrowIv,
          mCollectNumTv, mInfoLl, mLookTv, mNameTv, mObjectiveTv, mSceneTv);
    }
    // The ID that failed is converted to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
