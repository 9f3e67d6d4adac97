/*
 * Shows images in a grid of square cells a third of the screen wide, with a selected or unselected
 * badge taken from each entity's selected flag. A tap passes the cell's image view and position to
 * the OnItemClickListener. When the caller changes one entity's flag, setSelected redraws just
 * that cell.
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

public class RecycleImageShowAdapter extends RecyclerView.Adapter {
    private List<ImageEntity> imageEntities;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_image_show, parent, false);
        //取屏幕宽度的三分之一
        int itemViewWidth = ScreenUtils.getAppScreenWidth() / 3;
        //设置控件宽高-正方形
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Equal width and height make each cell square whatever shape the image is.
        layoutParams.width = itemViewWidth;
        layoutParams.height = itemViewWidth;
        view.setLayoutParams(layoutParams);
        return new RecycleImageShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecycleImageShowViewHolder) {
            RecycleImageShowViewHolder viewHolder = (RecycleImageShowViewHolder) holder;
            Glide.with(viewHolder.itemView)
                    .load(imageEntities.get(position).getImg_path())
                    .thumbnail(0.1f)
                    .into(viewHolder.ivImage);
            // The badge comes from the entity on every bind, so a redraw after a flag change
            // updates it.
            if (imageEntities.get(position).isSelected()) {
                Glide.with(viewHolder.itemView)
                        .load(R.mipmap.ic_similar_selected)
                        .into(viewHolder.ivSelected);
            } else {
                Glide.with(viewHolder.itemView)
                        .load(R.mipmap.ic_similar_unselected)
                        .into(viewHolder.ivSelected);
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
        // Replaces the list reference and redraws every row.
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    public void setSelected(ImageEntity imageEntity) {
        // indexOf relies on the entity's equals; an entity not in the list gives -1 and nothing is
        // redrawn.
        int positon = imageEntities.indexOf(imageEntity);
        if (positon != -1) {
            notifyItemChanged(positon);
        }
    }

    class RecycleImageShowViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private ImageView ivSelected;

        public RecycleImageShowViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Hands over the image view rather than the whole cell, along with the
                        // position read at tap time.
                        onItemClickListener.onItemClick(ivImage, getBindingAdapterPosition());
                    }
                }
            });
        }

        private void initView(View itemView) {
            ivImage = itemView.findViewById(R.id.iv_image);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }
    }
}
