/*
 * Shows the picked images as a grid, plus a trailing add cell while there is room for more. The
 * adapter owns its list, filled from the constructor's argument. getItemCount and getItemViewType
 * derive the add cell by comparing the list size with selectMax. onBindViewHolder binds either the
 * add icon or an image with its delete button. Deletions change the list here, while picking
 * images is left to the listener: it gets openPicture for the add cell and onItemClick for an
 * image.
 */
package com.dalvilia.cktree.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvilia.cktree.R;
import com.dalvilia.cktree.databinding.GvFilterImageBinding;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images for the complaint forms. While fewer than selectMax images are held, one
 * extra "add" cell follows them; tapping it calls openPicture. The delete icon removes its image.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context context;
    /**
     * The constructor copies the passed items into this list, so later changes to the caller's
     * list do not reach the adapter.
     */
    private final ArrayList<LocalMedia> data = new ArrayList<>();
    private int selectMax = 9;
    private OnItemClickListener onItemClickListener;

    public GridImageAdapter(Context context, List<LocalMedia> result) {
        this.context = context;
        if (result != null) {
            data.addAll(result);
        }
    }

    /**
     * The list the adapter shows. Callers edit it in place and then notify the adapter.
     */
    public ArrayList<LocalMedia> getData() {
        return data;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public void setSelectMax(int selectMax) {
        // Sends no notify; the new limit shows after the next refresh.
        this.selectMax = selectMax;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three images give 4 cells, the fourth being the add cell. Nine images
        // give 9 cells and no add cell.
        return data.size() < selectMax ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the add cell sits at position data.size(). When the grid is full, no position
        // reaches that value.
        return position == data.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(GvFilterImageBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every bind resets visibility and listeners, because a recycled holder may last have
        // shown the other cell type.
        holder.binding.tvDuration.setVisibility(View.GONE);
        if (getItemViewType(position) == TYPE_ADD) {
            holder.binding.fiv.setImageResource(R.mipmap.icon_add_image);
            // INVISIBLE hides the delete icon but keeps its space in the cell.
            holder.binding.ivDel.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.openPicture();
                }
            });
            return;
        }
        LocalMedia media = data.get(position);
        Glide.with(holder.itemView.getContext())
                .load(media.getAvailablePath())
                .centerCrop()
                .into(holder.binding.fiv);
        holder.binding.ivDel.setVisibility(View.VISIBLE);
        holder.binding.ivDel.setOnClickListener(v -> {
            // The position is read at tap time, since earlier removals shift the rows.
            int index = holder.getAbsoluteAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < data.size()) {
                data.remove(index);
                notifyItemRemoved(index);
                // Rebinds the rows that follow so their positions stay current. With 3 images,
                // deleting index 1 leaves 2 images and 3 cells, and rows 1 to 2 are refreshed,
                // including the add cell now at 2.
                notifyItemRangeChanged(index, getItemCount() - index);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final GvFilterImageBinding binding;

        ViewHolder(GvFilterImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void openPicture();
    }
}
