/*
 * Lays out the images of a CompareGroupImgEntity list as square thumbnails, each with a selected
 * or unselected marker taken from the entity's isSelected flag. Small mode sizes every square to a
 * third of the screen width less 200 px and hides the focus view. Otherwise squares are 60 dp and
 * only the row at selectedPos shows it. Every setter rebinds all rows, and a tap reports the row's
 * position at tap time.
 */
package com.dl.easyPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.database.entity.CompareGroupImgEntity;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ImageSimilarAdapter extends RecyclerView.Adapter {

    private OnItemClickListener onItemClickListener;

    private List<CompareGroupImgEntity> groupImgEntities;

    /**
     * Index of the focused row in big mode; starts on the first row and is separate from each
     * entity's isSelected flag.
     */
    private int selectedPos = 0;

    private boolean smallMode = false;

    /**
     * Computed once per adapter: on a 1080 px wide screen, (1080 - 200) / 3 is 293 px after
     * integer division.
     */
    private int smallModeWidth = (ScreenUtils.getAppScreenWidth() - 200) / 3;

    private int bigModeWidth = ConvertUtils.dp2px(60);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SimilarImageViewHolder viewHolder = new SimilarImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_image, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof SimilarImageViewHolder){
            SimilarImageViewHolder holder = (SimilarImageViewHolder) viewHolder;
            Glide.with(holder.itemView).load(groupImgEntities.get(position).getImg_path()).into(holder.ivImage);
            if(groupImgEntities.get(position).isSelected()){
                Glide.with(holder.itemView).load(R.mipmap.ic_similar_selected).into(holder.ivSelected);
            }else{
                Glide.with(holder.itemView).load(R.mipmap.ic_similar_unselected).into(holder.ivSelected);
            }

            // The holder's own layout params are changed in place and set back, so a reused row
            // bound in the other mode is resized too.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if(smallMode){
                lp.width = smallModeWidth;
                lp.height = smallModeWidth;
                holder.vFocus.setVisibility(View.GONE);
            }else{
                lp.width = bigModeWidth;
                lp.height = bigModeWidth;
                holder.vFocus.setVisibility(View.VISIBLE);
                // selectedPos is compared with the bind position, so a new value shows only after
                // a rebind, which setSelectedPos triggers.
                if(selectedPos == position){
                    holder.vFocus.setVisibility(View.VISIBLE);
                }else{
                    holder.vFocus.setVisibility(View.GONE);
                }
            }
            // 设置给View
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemCount() {
        return groupImgEntities == null ? 0 : groupImgEntities.size();
    }
    class SimilarImageViewHolder extends RecyclerView.ViewHolder{

        private RoundedImageView ivImage;
        private View vFocus;
        private ImageView ivSelected;

        public SimilarImageViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        // The position is read at tap time and can be RecyclerView.NO_POSITION if
                        // the row has just left the adapter; the listener gets it unchecked.
                        onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                    }
                }
            });
        }

        private void initView(View itemView) {
            ivImage = itemView.findViewById(R.id.iv_image);
            vFocus = itemView.findViewById(R.id.v_focus);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }
    }

    public List<CompareGroupImgEntity> getGroupImgEntities() {
        return groupImgEntities;
    }

    public void setGroupImgEntities(List<CompareGroupImgEntity> groupImgEntities) {
        this.groupImgEntities = groupImgEntities;
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * Moves only the focus; the entities' isSelected flags are untouched.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    public boolean isSmallMode() {
        return smallMode;
    }

    /**
     * Rebinds every row so each takes the size and focus rule of the new mode.
     */
    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
        notifyDataSetChanged();
    }
}
