/*
 * Shows groups of similar or repeated images as rows, each with a large preview, a count label and
 * a nested strip or grid driven by a fresh ImageSimilarAdapter. Binding preloads the group's first
 * image as a bitmap to learn its size, sets the preview height from the aspect ratio, then loads
 * the image into the preview. Tapping a cell flips that image's selected flag in the group entity
 * and shows it in the preview, and tapping the preview opens a full-screen viewer. updateGroup
 * redraws a group, or drops it and deletes its database records once fewer than two images remain.
 * showMode picks the row layout for every row.
 */
package com.dl.easyPhoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.CompareGroupEntity;
import com.dl.easyPhoto.database.entity.CompareGroupImgEntity;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageSimilarGroupAdapter extends RecyclerView.Adapter {
    /**
     * The adapter reads and mutates this list in place; setGroupEntities swaps in the caller's own
     * list and getGroupEntities hands the same reference back.
     */
    private List<CompareGroupEntity> groupEntities = new ArrayList<>();
    private Context context;
    private OnSelectedListener onSelectedListener;
    /**
     * Holds the task most recently started by getSimilarById; each call overwrites it.
     */
    private ThreadUtils.SimpleTask task;
    /**
     * Preview width, measured once and then reused for every row; 0 means it has not been measured
     * yet.
     */
    private float ivVWidth = 0f;
    /**
     * 0 shows the large preview with a horizontal strip and hides the count, and any other value
     * hides the preview and shows a three-column grid with the count.
     */
    private int showMode = 0;//页面显示模式

    public ImageSimilarGroupAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimilarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_group_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SimilarViewHolder) {
            SimilarViewHolder viewHolder = (SimilarViewHolder) holder;
            // A new inner adapter on every bind, so no selection carries over from a recycled row;
            // it is restored from the group entity's selectedPos below.
            ImageSimilarAdapter adapter = new ImageSimilarAdapter();
            viewHolder.rvSimilar.setAdapter(adapter);
            //设置每组选中位置
            adapter.setSelectedPos(groupEntities.get(position).getSelectedPos());
            //item点击事件
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int cell) {
                    // 点击时该行的位置：绑定时的位置在上面的组移除后已过时
                    int position = viewHolder.getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The group entity holds the selection state, so a later rebind shows the same
                    // choice.
                    groupEntities.get(position).setSelectedPos(cell);
                    groupEntities.get(position).getCompareImg().get(cell).setSelected(!groupEntities.get(position).getCompareImg().get(cell).isSelected());
                    adapter.setSelectedPos(cell);
                    // Shows the tapped image in the preview, reading its path from the list handed
                    // to the inner adapter during bind.
                    Glide.with(context)
                            .load(adapter.getGroupImgEntities().get(cell).getImg_path())
                            .into(viewHolder.ivImage);
                    LogUtils.e(groupEntities.get(position).getCompareImg().toString());
                    if (onSelectedListener != null) {
                        onSelectedListener.onSelected(view, cell);
                    }
                }
            });
            //加载图片
            if (groupEntities.get(position).getCompareImg().size() != 0) {
                // Kept so the load callback can check by reference that the row still shows this
                // same group.
                CompareGroupEntity group = groupEntities.get(position);
                // The bitmap is preloaded only to read its dimensions; the visible load into the
                // preview happens inside the callback.
                Glide.with(viewHolder.itemView)
                        .asBitmap()
                        .load(groupEntities.get(position).getCompareImg().get(0).getImg_path())
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // 预加载回来前该行可能已被复用给别的组（快速滑动），那就不再改它的大图
                                int now = viewHolder.getBindingAdapterPosition();
                                if (now == RecyclerView.NO_POSITION || groupEntities.get(now) != group) {
                                    return false;
                                }
                                int realImgVWidth = resource.getWidth();
                                int realImgVHeight = resource.getHeight();
                                //获取组件宽度
                                if (ivVWidth == 0f) {
                                    ivVWidth = viewHolder.ivImage.getWidth();
                                }
                                //更改组件高度
                                float VHeight = ivVWidth / realImgVWidth * realImgVHeight;
                                ViewGroup.LayoutParams layoutParams = viewHolder.ivImage.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = (int) VHeight;
                                viewHolder.ivImage.setLayoutParams(layoutParams);
                                //加载图片
                                Glide.with(viewHolder.itemView)
                                        .load(model)
                                        .into(viewHolder.ivImage);
                                // Returning false lets Glide go on delivering the bitmap to the
                                // preload target as usual.
                                return false;
                            }
                        })
                        .preload();
                adapter.setGroupImgEntities(groupEntities.get(position).getCompareImg());
            }
            //查看大图
            viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击时该行的位置：绑定时的位置在上面的组移除后已过时
                    int position = viewHolder.getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    //根据img_id获取ImgEntity
                    ImageEntity imgById = AppDataBase.getDatabaseInstance(context).getImgDao()
                            .getImgById(String.valueOf(groupEntities
                                    .get(position).getCompareImg()
                                    .get(0).getImg_id()));
                    // Files larger than this byte count open with SmartGlideImageLoader(true, 0),
                    // and smaller ones with its no-argument constructor.
                    if (imgById.getImg_size() > 5485760L) {
                        new XPopup.Builder(context)
                                .isDestroyOnDismiss(true)
                                .asImageViewer((ImageView) v, imgById.getImg_path(), new SmartGlideImageLoader(true, 0))
                                .isShowSaveButton(false)
                                .show();
                    } else {
                        new XPopup.Builder(context)
                                .isDestroyOnDismiss(true)
                                .asImageViewer((ImageView) v, imgById.getImg_path(), new SmartGlideImageLoader())
                                .isShowSaveButton(false)
                                .show();
                    }
                }
            });
            //显示相似数量
            viewHolder.tvCount.setText(String.format("%s张相似", groupEntities.get(position).getCompareImg().size()));
            //设置模式
            if (showMode == 0) {
                viewHolder.ivImage.setVisibility(View.VISIBLE);
                viewHolder.tvCount.setVisibility(View.GONE);
                adapter.setSmallMode(false);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(RecyclerView.HORIZONTAL);
                viewHolder.rvSimilar.setLayoutManager(manager);
            } else {
                viewHolder.ivImage.setVisibility(View.GONE);
                viewHolder.tvCount.setVisibility(View.VISIBLE);
                adapter.setSmallMode(true);
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                viewHolder.rvSimilar.setLayoutManager(manager);
            }
        }
    }

    public interface OnSelectedListener {
        void onSelected(View view, int position);
    }

    @Override
    public int getItemCount() {
        // The null check covers setGroupEntities having been passed null.
        return groupEntities == null ? 0 : groupEntities.size();
    }

    /**
     * Expects the caller to have already removed images from the group, which must be in the list.
     * With two or more left the row is redrawn. Otherwise it is removed: with exactly one left,
     * that image is marked through updateSimilarImg or updateRepeatImg depending on is_similar and
     * its group-image record is deleted, and with one or none the group record is deleted. The
     * database calls run on the calling thread.
     */
    public void updateGroup(CompareGroupEntity compareGroupEntity, boolean is_similar) {
        int indexOf = groupEntities.indexOf(compareGroupEntity);
        if (compareGroupEntity.getCompareImg().size() > 1) {
            notifyItemChanged(indexOf);
        } else {
            groupEntities.remove(indexOf);
            if (compareGroupEntity.getCompareImg().size() == 1) {
                if (is_similar) {
                    AppDataBase.getDatabaseInstance(context).getImgDao()
                            .updateSimilarImg(compareGroupEntity.getCompareImg().get(0).getImg_path());
                } else {
                    AppDataBase.getDatabaseInstance(context).getImgDao()
                            .updateRepeatImg(compareGroupEntity.getCompareImg().get(0).getImg_path());
                }
                //删除CompareGroupImgEntity
                AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao()
                        .deleteImg(compareGroupEntity.getCompareImg().get(0).getImg_path());
            }
            //删除CompareGroupEntity
            AppDataBase.getDatabaseInstance(context).getCompareGroupDao()
                    .deleteGroup(compareGroupEntity);
            notifyItemRemoved(indexOf);
        }
    }

    //获取相似照片
    public void getSimilarById(int compare_group_id, ImageSimilarAdapter adapter, RoundedImageView imageView, int position) {
        //开启线程
        LogUtils.e("获取");
        // Reads the group's images on an IO thread; onSuccess then hands them to the given inner
        // adapter and loads the first into imageView.
        task = new ThreadUtils.SimpleTask<List<CompareGroupImgEntity>>() {
            @Override
            public List<CompareGroupImgEntity> doInBackground() throws Throwable {
                List<CompareGroupImgEntity> list = AppDataBase.getDatabaseInstance(context)
                        .getCompareGroupImgDao()
                        .getSimilarImg(compare_group_id);
                return list;
            }

            @Override
            public void onSuccess(List<CompareGroupImgEntity> result) {
                //使用Glide加载图片
                if (adapter == null) {
                    return;
                }
                adapter.setGroupImgEntities(result);
                Glide.with(context)
                        .load(result.get(0).getImg_path())
                        .into(imageView);
            }
        };
        // Submitted to ThreadUtils' IO pool at priority 10.
        ThreadUtils.executeByIo(task, 10);
    }

    public List<CompareGroupEntity> getGroupEntities() {
        return groupEntities;
    }

    public void setGroupEntities(List<CompareGroupEntity> groupEntities) {
        // The whole list is replaced, so every row is redrawn.
        this.groupEntities = groupEntities;
        notifyDataSetChanged();
    }

    //添加新组
    public void setAddGroupEntities(CompareGroupEntity groupEntity) {
        // Appends at the end and notifies only the new last row.
        this.groupEntities.add(groupEntity);
        notifyItemInserted(this.groupEntities.size() - 1);
    }

    /**
     * For each group, clears the first image's flag and gives every later image the allCheck
     * value; with allCheck true a group of three becomes false, true, true. Each group must hold
     * at least one image. The view is disabled and re-enabled within this one synchronous call.
     */
    public void setAllCheck(View view, boolean allCheck) {
        view.setEnabled(false);
        for (int i = 0; i < groupEntities.size(); i++) {
            //最开始一张不变
            groupEntities.get(i).getCompareImg().get(0).setSelected(false);
            //剩余按全选状态设置
            for (int j = 1; j < groupEntities.get(i).getCompareImg().size(); j++) {
                if (allCheck) {
                    groupEntities.get(i).getCompareImg().get(j).setSelected(true);
                } else {
                    groupEntities.get(i).getCompareImg().get(j).setSelected(false);
                }
            }
        }
        view.setEnabled(true);
        notifyDataSetChanged();
    }

    public OnSelectedListener getOnSelectedListener() {
        return onSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
        // Redraws all rows after the listener is stored; the cell click handlers read it at tap
        // time.
        notifyDataSetChanged();
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
        // Redraws all rows so each bind applies the layout for the new mode.
        notifyDataSetChanged();
    }

    class SimilarViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCount;
        private RoundedImageView ivImage;
        private RecyclerView rvSimilar;

        public SimilarViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            tvCount = itemView.findViewById(R.id.tv_count);
            ivImage = itemView.findViewById(R.id.iv_image);
            rvSimilar = itemView.findViewById(R.id.rv_similar);
        }
    }
}
