/*
 * Shows collected images as a grid of square cells a third of the screen wide, each loading its
 * file with Glide and showing a video marker when the entry is flagged as a video. Tap and long
 * press are attached once per holder and reported to OnItemClickListener with the cell's image
 * view and its live position, which indexes the list returned by getImageEntities.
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

import java.util.List;

public class CollectShowAdapter extends RecyclerView.Adapter {

    /**
     * Null until setImageEntities is called; getItemCount then reports no cells.
     */
    private List<ImageEntity> imageEntities;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建View的并使View的大小相同为屏幕宽度的 1 / 3
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_show, parent, false);
        // A 1080 px wide screen gives 360 px squares; the cast to GridLayoutManager.LayoutParams
        // requires the RecyclerView to use a GridLayoutManager, or it throws ClassCastException.
        int itemSize = ScreenUtils.getAppScreenWidth() / 3;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        view.setLayoutParams(layoutParams);

        return new ImageShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageShowViewHolder) {
            ImageShowViewHolder imageShowViewHolder = (ImageShowViewHolder) holder;

            // 加载图片
            Glide.with(imageShowViewHolder.itemView)
                    .load(imageEntities.get(position).getImg_path())
                    .skipMemoryCache(true).thumbnail(0.1f)
                    .into(imageShowViewHolder.ivImage);

            // 判断是否有视频
            if (imageEntities.get(position).getIs_video() == 1) {
                // Only is_video equal to 1 shows the marker; any other value hides it, and both
                // branches are needed so a recycled cell drops the marker of a previous video.
                imageShowViewHolder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                imageShowViewHolder.ivVideo.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return imageEntities == null ? 0 : imageEntities.size();
    }

    public List<ImageEntity> getImageEntities() {
        return imageEntities;
    }

    public void setImageEntities(List<ImageEntity> imageEntities) {
        this.imageEntities = imageEntities;
        notifyDataSetChanged();
    }

    class ImageShowViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private ImageView ivVideo;

        public ImageShowViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes ivImage rather than the clicked cell view v, and
                    // getBindingAdapterPosition, which is RecyclerView.NO_POSITION (-1) if the
                    // holder is no longer bound.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(ivImage, getBindingAdapterPosition());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Same view and position as the tap, sent to the long-press callback instead.
                    if (onItemClickListener != null) onItemClickListener.onItemLongClick(ivImage, getBindingAdapterPosition());
                    // Consumed, so lifting the finger does not also click the cell and open the viewer over the confirm.
                    return true;
                }
            });

        }

        private void initView(View view) {
            ivImage = view.findViewById(R.id.iv_image);
            ivVideo = view.findViewById(R.id.iv_video);
        }

    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

}
