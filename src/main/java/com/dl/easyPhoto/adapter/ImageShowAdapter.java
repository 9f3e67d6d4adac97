/*
 * Shows a list of ImageEntity as square cells, each a third of the app's screen width, with Glide
 * loading each entity's img_path and a tenth-size thumbnail first. The list is set whole through
 * setImageEntities, which redraws every cell; until then the grid is empty. A click on a cell
 * passes the cell's ImageView and its current adapter position to the listener, if one is set. A
 * subclass changes only itemLayoutId, and a layout that contains iv_video gets that view shown in
 * every cell.
 */
package com.dl.easyPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.OnItemClickListener;

import java.util.List;

/**
 * Grid of images drawn as equal squares, in the order of the list it is given.
 */
public class ImageShowAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so a caller that changes the list afterwards must call setImageEntities
     * again for the grid to follow.
     */
    private List<ImageEntity> imageEntities;
    /**
     * Read at click time, so a listener set after the holders exist still takes effect.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Cell layout; a cell with iv_video shows it as the video mark.
     */
    protected int itemLayoutId = R.layout.item_image_show;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建View的并使View的大小相同为屏幕宽度的 1 / 3
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        // Integer division: on a 1080-pixel-wide screen each cell is 360 by 360; on 1081 pixels
        // the spare pixel is left over.
        int itemSize = ScreenUtils.getAppScreenWidth() / 3;
        // The params come from the parent's layout manager, so this cast holds only when the
        // RecyclerView uses a GridLayoutManager.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        view.setLayoutParams(layoutParams);

        return new ImageShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder above, so the cast holds.
        ImageShowViewHolder imageShowViewHolder = (ImageShowViewHolder) holder;
        // 加载图片
        Glide.with(imageShowViewHolder.itemView)
                .load(imageEntities.get(position).getImg_path())
                .thumbnail(0.1f)
                .into(imageShowViewHolder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return imageEntities == null ? 0 : imageEntities.size();
    }

    public void setImageEntities(List<ImageEntity> imageEntities) {
        this.imageEntities = imageEntities;
        // Redraws every cell, with no per-item change animations.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ImageShowViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;

        public ImageShowViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            // A layout without iv_video returns null here and no mark is shown.
            View ivVideo = itemView.findViewById(R.id.iv_video);
            if (ivVideo != null) ivVideo.setVisibility(View.VISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getBindingAdapterPosition is RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or rebound, and the listener receives that value as is.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(ivImage, getBindingAdapterPosition());
                }
            });
        }
    }
}
