/*
 * Fills a grid of district cells for a single city, each showing the district name, its photo
 * count as "N张" and a cover image loaded with Glide. CityMemoryAdapter creates one of these per
 * city row and listens through setOnItemClickListener, turning the reported cell index into its
 * own cell callback.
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
import com.dl.easyPhoto.bean.CityDistrictMemoryBean;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CityDistrictAdapter extends RecyclerView.Adapter {

    /**
     * Set only through setDistrictMemoryBeans, which redraws every cell.
     */
    private List<CityDistrictMemoryBean> districtMemoryBeans;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityDistrictViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_district, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityDistrictViewHolder) {
            // Every bind overwrites count, name and cover, so a recycled cell never keeps the
            // previous district's values; a count of 12 shows as "12张".
            CityDistrictViewHolder cityDistrictViewHolder = (CityDistrictViewHolder) holder;

            // 设置数目
            cityDistrictViewHolder.tvCategoryCount.setText(String.format("%s张", districtMemoryBeans.get(position).getCount()));

            // 设置文本
            cityDistrictViewHolder.tvCategoryName.setText(districtMemoryBeans.get(position).getDistrict());

            // 加载图片
            Glide.with(cityDistrictViewHolder.itemView).load(districtMemoryBeans.get(position).getCover()).into(cityDistrictViewHolder.rivImage);

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid, so a city row with no district list still binds.
        return districtMemoryBeans == null ? 0 : districtMemoryBeans.size();
    }

    public List<CityDistrictMemoryBean> getDistrictMemoryBeans() {
        return districtMemoryBeans;
    }

    public void setDistrictMemoryBeans(List<CityDistrictMemoryBean> districtMemoryBeans) {
        this.districtMemoryBeans = districtMemoryBeans;
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    class CityDistrictViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView rivImage;
        private TextView tvCategoryName;
        private TextView tvCategoryCount;

        public CityDistrictViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);

            // Attached once per holder rather than per bind; it reads onItemClickListener when
            // tapped, so a listener set later still fires, and it reports the current binding
            // position, which is RecyclerView.NO_POSITION (-1) for a holder no longer bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                }
            });

        }

        private void initView(View view) {
            rivImage = view.findViewById(R.id.riv_image);
            tvCategoryName = view.findViewById(R.id.tv_category_name);
            tvCategoryCount = view.findViewById(R.id.tv_category_count);
        }

    }

}
