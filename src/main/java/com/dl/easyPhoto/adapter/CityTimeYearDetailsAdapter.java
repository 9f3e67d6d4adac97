/*
 * Renders one year's photos as a flat list mixing month header rows and square image cells.
 * getItemViewType passes each bean's type to onCreateViewHolder, where 0 inflates a header and any
 * other value an image cell a third of the screen wide; onBindViewHolder then picks the branch by
 * holder class. Headers show the month and its count, and taps on images are reported through this
 * file's own OnItemClickListener interface with the bind-time position.
 */
package com.dl.easyPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.bean.CityTimeYearDetailsBean;

import java.util.List;

public class CityTimeYearDetailsAdapter extends RecyclerView.Adapter{

    private List<CityTimeYearDetailsBean> cityTimeYearDetailsBeans;

    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder res;
        // 类型 0 为月份标题，其余为图片
        if (viewType == 0) {
            res = new CityTimeYearDetailsTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_memory_time_title, parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_show, parent, false);
            // Integer division: a 1080 px wide screen gives 360 px square cells, and 1081 px still
            // gives 360.
            int itemSize = ScreenUtils.getAppScreenWidth() / 3;
            // The cast only holds when the RecyclerView uses a GridLayoutManager, since inflating
            // with the parent gives the view that layout manager's params; another manager would
            // make it throw ClassCastException.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            view.setLayoutParams(layoutParams);

            res = new CityTimeYearDetailsImgViewHolder(view);
        }
        return res;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityTimeYearDetailsImgViewHolder) {
            final CityTimeYearDetailsImgViewHolder cityTimeYearDetailsImgViewHolder = (CityTimeYearDetailsImgViewHolder) holder;

            // Only beans with an image entity start a load; skipMemoryCache keeps full images out
            // of Glide's memory cache and thumbnail(0.1f) shows a tenth-size version while the
            // full one loads.
            if (cityTimeYearDetailsBeans.get(position).getImageEntity() != null) {
                // 加载图片
                Glide.with(cityTimeYearDetailsImgViewHolder.itemView).load(cityTimeYearDetailsBeans.get(position).getImageEntity().getImg_path()).skipMemoryCache(true).thumbnail(0.1f).into(cityTimeYearDetailsImgViewHolder.ivImage);
            }
            // 添加点击事件
            cityTimeYearDetailsImgViewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the bind-time position; the click listener is replaced on each bind, so
                    // it stays in step with the data after setCityTimeYearDetailsBeans redraws all
                    // rows.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(v, position);
                }
            });
        } else if (holder instanceof CityTimeYearDetailsTitleViewHolder) {
            // For month 3 with 25 photos the title reads "3月   25张"; the gray color applies only
            // to the count segment appended just before it.
            CityTimeYearDetailsTitleViewHolder cityTimeYearDetailsTitleViewHolder = (CityTimeYearDetailsTitleViewHolder) holder;
            // 设置内容
            SpanUtils.with(cityTimeYearDetailsTitleViewHolder.tvTitle)
                    .append(String.format("%s月", cityTimeYearDetailsBeans.get(position).getMonth()))
                    .append(String.format("   %s张", cityTimeYearDetailsBeans.get(position).getCount()))
                    .setForegroundColor(ColorUtils.getColor(R.color.font_gray))
                    .create();
        }
    }

    @Override
    public int getItemCount() {
        return cityTimeYearDetailsBeans == null ? 0 : cityTimeYearDetailsBeans.size();
    }

    // 这里是为了得到要加载哪个布局，图片还是标题
    @Override
    public int getItemViewType(int position) {
        // Any type other than 0 becomes an image cell; RecyclerView only asks for positions below
        // getItemCount, so a null list is never read here.
        return cityTimeYearDetailsBeans.get(position).getType();
    }

    public List<CityTimeYearDetailsBean> getCityTimeYearDetailsBeans() {
        return cityTimeYearDetailsBeans;
    }

    public void setCityTimeYearDetailsBeans(List<CityTimeYearDetailsBean> cityTimeYearDetailsBeans) {
        this.cityTimeYearDetailsBeans = cityTimeYearDetailsBeans;
        notifyDataSetChanged();
    }

    class CityTimeYearDetailsImgViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;

        public CityTimeYearDetailsImgViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            ivImage = view.findViewById(R.id.iv_image);
        }

    }

    class CityTimeYearDetailsTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public CityTimeYearDetailsTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
        }

    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

}
