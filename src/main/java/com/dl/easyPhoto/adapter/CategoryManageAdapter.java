/*
 * Shows each category as a row with its name, its image count as "N张" and a cover loaded with
 * Glide, and forwards row clicks and long presses on the cover to one
 * OnCategoryManageClickListener. The list passed to setCategoryEntities is kept by reference, and
 * removeCategory removes entries from that same list, so the caller sees the removal too. A long
 * press also hands the listener an XPopup.Builder already tied to the pressed cover, and the
 * listener builds and shows the popup.
 */
package com.dl.easyPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.database.entity.CategoryEntity;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CategoryManageAdapter extends RecyclerView.Adapter {

    /**
     * Null until setCategoryEntities is called; getItemCount treats null as zero rows, and
     * removeCategory on a null list only prints the caught exception.
     */
    private List<CategoryEntity> categoryEntities;

    private OnCategoryManageClickListener onCategoryManageClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryManageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryManageViewHolder) {
            CategoryManageViewHolder categoryManageViewHolder = (CategoryManageViewHolder) holder;

            // 设置文本
            categoryManageViewHolder.tvCategoryName.setText(categoryEntities.get(position).getCategory_name());

            // 设置数目
            categoryManageViewHolder.tvCategoryCount.setText(String.format("%s张", categoryEntities.get(position).getInclude_img_count()));

            // 加载图片
            Glide.with(categoryManageViewHolder.itemView).load(categoryEntities.get(position).getCover_icon()).into(categoryManageViewHolder.rivImage);

            // Listeners are re-created on every bind and read the live binding position, not the
            // bind-time position, because removeCategory only notifies the removed row: after
            // removing row 1 of 4, the old row 3 is not rebound yet still correctly reports 2.
            categoryManageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCategoryManageClickListener != null) onCategoryManageClickListener.onItemClick(v, categoryManageViewHolder.getBindingAdapterPosition());
                }
            });

            // One builder per bind, tied to the cover view through watchView, so the listener
            // receives a builder already attached to the image that was pressed.
            XPopup.Builder builder = new XPopup.Builder(categoryManageViewHolder.itemView.getContext()).watchView(categoryManageViewHolder.rivImage);
            categoryManageViewHolder.rivImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onCategoryManageClickListener != null) onCategoryManageClickListener.onItemLongClick(v, categoryManageViewHolder.getBindingAdapterPosition(), builder);
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categoryEntities == null ? 0 : categoryEntities.size();
    }

    public List<CategoryEntity> getCategoryEntities() {
        return categoryEntities;
    }

    public void setCategoryEntities(List<CategoryEntity> categoryEntities) {
        this.categoryEntities = categoryEntities;
        notifyDataSetChanged();
    }

    public OnCategoryManageClickListener getOnCategoryManageClickListener() {
        return onCategoryManageClickListener;
    }

    public void setOnCategoryManageClickListener(OnCategoryManageClickListener onCategoryManageClickListener) {
        this.onCategoryManageClickListener = onCategoryManageClickListener;
        notifyDataSetChanged();
    }

    class CategoryManageViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView rivImage;
        private TextView tvCategoryName;
        private TextView tvCategoryCount;

        public CategoryManageViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            rivImage = view.findViewById(R.id.riv_image);
            tvCategoryName = view.findViewById(R.id.tv_category_name);
            tvCategoryCount = view.findViewById(R.id.tv_category_count);
        }

    }

    public interface OnCategoryManageClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position, XPopup.Builder builder);

    }

    /**
     * Removes the entry at pos from the shared list and animates only that row, while later rows
     * shift up without rebinding. An index outside 0..size-1 or a null list throws inside the try,
     * so the exception is printed and nothing changes.
     */
    public void removeCategory(int pos) {
        try {
            categoryEntities.remove(pos);
            notifyItemRemoved(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
