/*
 * Binds the pop_filter_tag_list layout, a LinearLayout root holding a content LinearLayout, a
 * RecyclerView and two TextViews, to typed fields. The inflate overloads create the tree and
 * delegate to bind. bind resolves the four children in a fixed order and builds the binding only
 * when all of them exist. The first missing view stops the search and is reported by its resource
 * name.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class PopFilterTagListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView rvTagsList;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSure;

  private PopFilterTagListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent,
      @NonNull RecyclerView rvTagsList, @NonNull TextView tvReset, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.rvTagsList = rvTagsList;
    this.tvReset = tvReset;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopFilterTagListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopFilterTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_filter_tag_list, parent, false);
    // attachToParent true with a null parent fails on this call, so a caller that attaches must
    // supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFilterTagListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so after a break, id names the view that
      // failed. For example, if tvReset is absent, llContent and rvTagsList are found, id becomes
      // R.id.tvReset, the exception names it, and tvSure is never searched.
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rvTagsList;
      RecyclerView rvTagsList = ViewBindings.findChildViewById(rootView, id);
      if (rvTagsList == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // This line is reached only when all four lookups returned non-null, which is why every
      // field can be marked @NonNull. The root cast needs the layout root to be a LinearLayout.
      return new PopFilterTagListBinding((LinearLayout) rootView, llContent, rvTagsList, tvReset,
          tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
