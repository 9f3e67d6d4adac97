/*
 * Shows a list of years with their photo counts and highlights the single entry at selectPos in
 * bold primary color with a visible focus marker, drawing every other entry in gray. Taps only
 * report the position to the OnItemClickListener; the selection moves when the caller passes that
 * position to setSelectPos, which redraws all rows so the old and new selection both restyle.
 */
package com.dl.easyPhoto.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.bean.CityTimeYearBean;
import com.dl.easyPhoto.util.OnItemClickListener;

import java.util.List;

public class CityTimeYearAdapter extends RecyclerView.Adapter {

    private List<CityTimeYearBean> cityTimeYearBeans;
    /**
     * Starts at 0, so the first year is highlighted before any tap; a value outside 0..size-1
     * leaves every row unhighlighted.
     */
    private int selectPos = 0;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityTimeYearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_time_year, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityTimeYearViewHolder) {
            final CityTimeYearViewHolder cityTimeYearViewHolder = (CityTimeYearViewHolder) holder;
            cityTimeYearViewHolder.tvYear.setText(cityTimeYearBeans.get(position).getYear());

            // 设置张数
            cityTimeYearViewHolder.tvCount.setText(String.format("%s张", cityTimeYearBeans.get(position).getCount()));

            // 判断是否处于选择状态
            if (selectPos == position) {
                // Selected styling; the else branch resets each of these same five properties,
                // because holders are recycled and a row reused from the selected entry would
                // otherwise keep its bold text, primary color or visible marker.
                cityTimeYearViewHolder.tvYear.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The paint's fake-bold flag is set alongside the bold typeface, so the text is
                // drawn bold even when the typeface has no bold weight; the else branch clears it
                // again.
                cityTimeYearViewHolder.tvYear.getPaint().setFakeBoldText(true);
                cityTimeYearViewHolder.tvYear.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                cityTimeYearViewHolder.tvCount.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                cityTimeYearViewHolder.vFocus.setVisibility(View.VISIBLE);
            } else {
                cityTimeYearViewHolder.tvYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cityTimeYearViewHolder.tvYear.getPaint().setFakeBoldText(false);
                cityTimeYearViewHolder.tvYear.setTextColor(ColorUtils.getColor(R.color.font_gray));
                cityTimeYearViewHolder.tvCount.setTextColor(ColorUtils.getColor(R.color.font_gray));
                cityTimeYearViewHolder.vFocus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cityTimeYearBeans == null ? 0 : cityTimeYearBeans.size();
    }

    public List<CityTimeYearBean> getCityTimeYearBeans() {
        return cityTimeYearBeans;
    }

    public void setCityTimeYearBeans(List<CityTimeYearBean> cityTimeYearBeans) {
        this.cityTimeYearBeans = cityTimeYearBeans;
        notifyDataSetChanged();
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Redraws every row: moving the selection from 0 to 2 turns row 0 gray and hides its marker
     * while row 2 turns primary.
     */
    public void setSelectPos(int selectTimePos) {
        this.selectPos = selectTimePos;
        notifyDataSetChanged();
    }

    class CityTimeYearViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout linearLayout4;
        private TextView tvYear;
        private TextView tvCount;
        private View vFocus;

        public CityTimeYearViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);

            // Set once per holder; it reads the listener at tap time and passes the live position,
            // but leaves selectPos unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                }
            });

        }

        private void initView(View view) {
            linearLayout4 = view.findViewById(R.id.linearLayout4);
            tvYear = view.findViewById(R.id.tv_year);
            tvCount = view.findViewById(R.id.tv_count);
            vFocus = view.findViewById(R.id.v_focus);
        }

    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

}
