/*
 * Shows category tiles from a list of CategoryEntity, each drawn and clicked by its optionType.
 * Type 0 is a category with its cover behind a category icon, white name text and a visible
 * foreground image. Type 1 is a tile labelled 新建 with an add icon on white. Any other value gives
 * a tile labelled 更多 with a more icon. A click follows the same three-way split to onItemClick,
 * onAddClick or onMoreClick.
 */
package com.dl.easyPhoto.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.database.entity.CategoryEntity;

import java.util.List;

public class ImageClearUpCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Each callback gets the clicked item view and the position captured when that row was bound.
     */
    public interface OnImageClearUpCategoryClickListener{
        void onItemClick(View view, int position);
        void onAddClick(View view, int position);
        void onMoreClick(View view, int position);
    }

    private OnImageClearUpCategoryClickListener onImageClearUpCategoryClickListener;

    private List<CategoryEntity> categoryEntities;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_clear_up_category, parent, false));
        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof CategoryViewHolder){
            CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            // Each branch sets the icon, name, text colour, cover and foreground visibility, so a
            // reused holder keeps nothing from a tile of another type.
            if(categoryEntities.get(position).getOptionType() == 0){
                Glide.with(holder.itemView).load(categoryEntities.get(position).getCover_icon()).into(holder.ivBg);
                Glide.with(holder.itemView).load(R.mipmap.ic_category).into(holder.ivCategory);
                holder.tvCategoryName.setText(categoryEntities.get(position).getCategory_name());
                holder.tvCategoryName.setTextColor(Color.parseColor("#ffffff"));
                holder.ivFgCategory.setVisibility(View.VISIBLE);
            }else if(categoryEntities.get(position).getOptionType() == 1){
                Glide.with(holder.itemView).load(R.mipmap.ic_category_add).into(holder.ivCategory);
                // A recycled holder may still hold a category cover, or be loading one, so the
                // request is cancelled and the bitmap cleared before the plain background is set.
                Glide.with(holder.itemView).clear(holder.ivBg);
                holder.ivBg.setImageBitmap(null);
                holder.ivBg.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.tvCategoryName.setTextColor(Color.parseColor("#333333"));
                holder.tvCategoryName.setText("新建");
                holder.ivFgCategory.setVisibility(View.GONE);
            }else{
                Glide.with(holder.itemView).load(R.mipmap.ic_category_more).into(holder.ivCategory);
                holder.tvCategoryName.setText("更多");
                holder.tvCategoryName.setTextColor(Color.parseColor("#333333"));
                // Same cover reset as the 新建 tile, for the same reason.
                Glide.with(holder.itemView).clear(holder.ivBg);
                holder.ivBg.setImageBitmap(null);
                holder.ivBg.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.ivFgCategory.setVisibility(View.GONE);
            }

            // A new listener is set on every bind; it keeps the bind-time position but reads the
            // list again at click, so the callback follows whatever entry sits at that index when
            // tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onImageClearUpCategoryClickListener != null){
                        if(categoryEntities.get(position).getOptionType() == 0){
                            onImageClearUpCategoryClickListener.onItemClick(v, position);
                        }else if(categoryEntities.get(position).getOptionType() == 1){
                            onImageClearUpCategoryClickListener.onAddClick(v, position);
                        }else{
                            onImageClearUpCategoryClickListener.onMoreClick(v, position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setCategoryEntities supplies a list.
        return categoryEntities == null ? 0 : categoryEntities.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{

        private ConstraintLayout llContent;
        private ImageView ivBg;
        private ImageView ivCategory;
        private TextView tvCategoryName;
        private ImageView ivFgCategory;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            llContent = itemView.findViewById(R.id.ll_content);
            ivBg = itemView.findViewById(R.id.iv_bg);
            ivCategory = itemView.findViewById(R.id.iv_category);
            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            ivFgCategory = itemView.findViewById(R.id.iv_fg_category);
        }
    }

    /**
     * 返回分类数据
     */
    public List<CategoryEntity> getCategoryEntities() {
        return categoryEntities;
    }

    /**
     * 设置分类数据
     */
    public void setCategoryEntities(List<CategoryEntity> categoryEntities) {
        // Kept by reference, not copied; every tile is rebound.
        this.categoryEntities = categoryEntities;
        notifyDataSetChanged();
    }

    /**
     * 获取点击事件对象
     */
    public OnImageClearUpCategoryClickListener getOnImageClearUpCategoryClickListener() {
        return onImageClearUpCategoryClickListener;
    }

    /**
     * 设置点击事件监听
     */
    public void setOnImageClearUpCategoryClickListener(OnImageClearUpCategoryClickListener onImageClearUpCategoryClickListener) {
        // Rebinds every tile; the click listeners read this field only when tapped.
        this.onImageClearUpCategoryClickListener = onImageClearUpCategoryClickListener;
        notifyDataSetChanged();
    }
}
