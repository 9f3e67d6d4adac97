/*
 * Lists VIP packages as cards showing a title, a struck-through price from getPromoPrice and a
 * current price from getSalesPrice. The card at selectedPos gets its own stroke colour and a
 * visible spacer view, and every other card gets the default colour with the spacer hidden. Card
 * taps go to the adapter's own listener interface; the adapter never changes selectedPos on a tap,
 * so the caller must call setSelectedPos to move the highlight.
 */
package com.dl.easyPhoto.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.bean.VIPPackageBean;
import com.lihang.ShadowLayout;

import java.util.List;

public class VIPProductAdapter extends RecyclerView.Adapter {
    private OnItemClickListener onItemClickListener;
    /**
     * Starts at 1, so the second package is highlighted until the caller changes it; with fewer
     * than two packages no card is highlighted.
     */
    private int selectedPos = 1;
    private List<VIPPackageBean> vipPackageBeans;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vip_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PackageViewHolder) {
            PackageViewHolder viewHolder = (PackageViewHolder) holder;
            viewHolder.tvTitle.setText(vipPackageBeans.get(position).getProductTitle());
            // The strikethrough span applies only to the text appended before create().
            SpanUtils.with(viewHolder.tvPriceOld)
                    .append(String.format("¥%s", vipPackageBeans.get(position).getPromoPrice()))
                    .setStrikethrough()
                    .create();
            SpanUtils.with(viewHolder.tvPrice)
                    .append(String.format("¥%s", String.valueOf(vipPackageBeans.get(position).getSalesPrice())))
                    .create();
            // Every card is repainted on bind, so a recycled view loses any highlight it had
            // before.
            if (selectedPos == position) {
                // Colours are ARGB hex strings, the leading FF being full opacity.
                viewHolder.slContent.setStrokeColor(Color.parseColor("#FFFFB78B"));
                viewHolder.vSpace.setVisibility(View.VISIBLE);
            } else {
                viewHolder.slContent.setStrokeColor(Color.parseColor("#FFA3C8F6"));
                viewHolder.vSpace.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return vipPackageBeans == null ? 0 : vipPackageBeans.size();
    }

    public List<VIPPackageBean> getVipPackageBeans() {
        return vipPackageBeans;
    }

    public void setVipPackageBeans(List<VIPPackageBean> vipPackageBeans) {
        this.vipPackageBeans = vipPackageBeans;
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        // Redraws all rows so the card that was highlighted before is also repainted.
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // The listener is read at tap time, so cards already on screen use the new one.
        notifyDataSetChanged();
    }

    /**
     * Separate from the shared OnItemClickListener used by the other adapters, and its method name
     * is capitalised.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {
        private ShadowLayout slContent;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvPriceOld;
        private View vSpace;

        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
            // Only taps on the card layout are forwarded, not taps elsewhere in the row.
            slContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Sends the position the row holds when it is tapped.
                        onItemClickListener.OnItemClick(v,getBindingAdapterPosition());
                    }
                }
            });
        }

        private void initView(View itemView) {
            slContent = itemView.findViewById(R.id.sl_content);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvPriceOld = itemView.findViewById(R.id.tv_price_old);
            vSpace = itemView.findViewById(R.id.v_space);
        }
    }
}
