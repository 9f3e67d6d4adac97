/*
 * Lists photo albums, each showing its name, image count and cover loaded with Glide. A tap is
 * forwarded to the OnItemClickListener with the row's current position, except for albums with no
 * images, which show a toast. The list is supplied whole through setMainAlbumBeans.
 */
package com.dl.easyPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.database.entity.CategoryEntity;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class MainAlbumAdapter extends RecyclerView.Adapter {
    /**
     * Null until setMainAlbumBeans is called; getItemCount treats null as an empty list.
     */
    private List<CategoryEntity> categoryEntities;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainAlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainAlbumViewHolder) {
            MainAlbumViewHolder viewHolder = (MainAlbumViewHolder) holder;
            viewHolder.tvAlbumName.setText(categoryEntities.get(position).getCategory_name());
            // The count is shown as a number followed by the unit character, for example "12张".
            viewHolder.tvAlbumCounts.setText(String.format("%s张", categoryEntities.get(position).getInclude_img_count()));
            // Binding the request to the item view ties the load to that view, and a later bind on
            // the same view replaces the pending load.
            Glide.with(viewHolder.itemView).load(categoryEntities.get(position).getCover_icon()).into(viewHolder.ivAlbumCover);

        }
    }

    @Override
    public int getItemCount() {
        return categoryEntities == null ? 0 : categoryEntities.size();
    }

    public List<CategoryEntity> getMainAlbumBeans() {
        return categoryEntities;
    }

    public void setMainAlbumBeans(List<CategoryEntity> mainAlbumBeans) {
        this.categoryEntities = mainAlbumBeans;
        // Replaces the list reference and redraws every row.
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The listener is read when a row is tapped, so setting it also affects rows already on
        // screen.
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    class MainAlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAlbumCover;
        private TextView tvAlbumName;
        private TextView tvAlbumCounts;

        public MainAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
            // Registered once per holder at creation; the handler works out the position when
            // tapped instead of at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Albums with no images show a toast and the click is not passed on. The
                        // position is read at click time, so it follows inserts and removals; right
                        // after the list is replaced, before the next layout, there is none and the
                        // tap is let go.
                        if (categoryEntities.get(getBindingAdapterPosition()).getInclude_img_count() == 0) {
                            ToastUtils.show("该相册下无照片");
                            return;
                        }
                        onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                    }
                }
            });
        }

        private void initView(View itemView) {
            ivAlbumCover = itemView.findViewById(R.id.iv_album_cover);
            tvAlbumName = itemView.findViewById(R.id.tv_album_name);
            tvAlbumCounts = itemView.findViewById(R.id.tv_album_counts);
        }
    }
}
