/*
 * Lists cities, each row holding a city title and a nested four-column grid of that city's
 * districts backed by a CityDistrictAdapter. A tap on a district cell travels up from the nested
 * adapter's click listener to OnCellClickListener as the city's row position plus the cell index
 * inside that city.
 */
package com.dl.easyPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.easyPhoto.R;
import com.dl.easyPhoto.bean.CityMemoryBean;
import com.dl.easyPhoto.util.OnItemClickListener;

import java.util.List;

public class CityMemoryAdapter extends RecyclerView.Adapter {

    private List<CityMemoryBean> cityMemoryBeans;

    private OnCellClickListener onCellClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityMemoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_memory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityMemoryViewHolder) {
            CityMemoryViewHolder cityMemoryViewHolder = (CityMemoryViewHolder) holder;

            // 设置城市title
            cityMemoryViewHolder.tvTitle.setText(cityMemoryBeans.get(position).getCity());

            // 设置RecycleView
            CityDistrictAdapter cityDistrictAdapter = new CityDistrictAdapter();
            // A fresh nested adapter and grid layout manager are built on every bind, so a
            // recycled row never shows the previous city's districts.
            cityDistrictAdapter.setDistrictMemoryBeans(cityMemoryBeans.get(position).getCityDistrictMemoryBeans());
            cityMemoryViewHolder.rvCate.setAdapter(cityDistrictAdapter);
            // Four columns: a city with 6 districts lays out as a row of 4 and a row of 2.
            cityMemoryViewHolder.rvCate.setLayoutManager(new GridLayoutManager(cityMemoryViewHolder.rvCate.getContext(), 4));

            cityDistrictAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int cell) {
                    // position is the bind-time index captured by the final parameter, while cell
                    // is the live index from the nested adapter; tapping the third district of the
                    // second city reports position 1, cell 2.
                    if (onCellClickListener != null) onCellClickListener.onCellClick(view, position, cell);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return cityMemoryBeans == null ? 0 : cityMemoryBeans.size();
    }

    public List<CityMemoryBean> getCityMemoryBeans() {
        return cityMemoryBeans;
    }

    public void setCityMemoryBeans(List<CityMemoryBean> cityMemoryBeans) {
        this.cityMemoryBeans = cityMemoryBeans;
        notifyDataSetChanged();
    }


    class CityMemoryViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private RecyclerView rvCate;

        public CityMemoryViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            rvCate = view.findViewById(R.id.rv_cate);
        }

    }

    public interface OnCellClickListener {

        /**
         * position is the city row, cell the district within that city.
         */
        void onCellClick(View view, int position, int cell);

    }

    public OnCellClickListener getOnCellClickListener() {
        return onCellClickListener;
    }

    public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
        notifyDataSetChanged();
    }

}
