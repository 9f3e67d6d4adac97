/*
 * Shows one image per row from a list of ImageEntity and turns touch gestures on each image into
 * listener callbacks. An upward drag moves and tilts the image with the finger, vibrates once and
 * shows a shared popup tip near the top. On release it either reports a top drag or puts the image
 * back. Small taps are counted per row and settled 300 ms later as a single or double click
 * through one Handler. Rows whose file is gone are deleted from two database tables during bind
 * and dropped from the list 500 ms later through removeImage.
 */
package com.dl.easyPhoto.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.TouchUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.widget.DialogDeleteTopTips;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 此类用途：清理适配器
 */
public class ImageClearUpAdapter extends RecyclerView.Adapter {

    //上下文
    private Context context;

    //在接口中定义点击方法
    public interface OnClearUpClickListener {
        /**
         * Gets the tapped image view and the row's position as read when the single-tap check
         * runs; that position is not checked, so it can be RecyclerView.NO_POSITION.
         */
        void onClick(View view, int position);
        /**
         * Called on release of an upward drag that ended more than 350 px above its start with y
         * in the upper half of the screen; the position is read at release and passed unchecked.
         */
        void onTopDragClick(View view, int position);
        /**
         * x and y are the raw screen coordinates of the first tap of the pair, each shifted 75 dp
         * up and left; the call is skipped when the row no longer has a position.
         */
        void onDoubleClick(View view, int position, float x, float y);
    }

    //声明接口变量
    private OnClearUpClickListener onClearUpClickListener;

    //移动的最小距离
    private int minDistance = 70;
    //移动的最小速度
    private int minVelocity = 5;

    //双击上次时间
    private long last_click_time = TimeUtils.getNowMills();

    //执行延时操作的Handler
    private Handler handler;

    //手机屏幕高度
    private float screenHeight = ScreenUtils.getAppScreenHeight();
    //手机屏幕宽度
    private float screenWidth = ScreenUtils.getAppScreenWidth();
    //提示view
    private BasePopupView tipsView;

    //是否已拖动到顶部
    private boolean isTopDrag = false;

    //图片实体类
    private List<ImageEntity> imageEntities;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the adapter must be built
     * on a thread that has one, normally the main thread, and the delayed tap checks run there.
     */
    public ImageClearUpAdapter(Context context) {
        this.context = context;
        handler = new Handler();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageClearUpViewHolder holder = new ImageClearUpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_clear_up, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof ImageClearUpViewHolder){
            ImageClearUpViewHolder holder = (ImageClearUpViewHolder) viewHolder;
            // Only rows whose image file still exists get drag and tap handling; a missing file
            // sends the row to the cleanup branch below.
            if(FileUtils.isFileExists(imageEntities.get(position).getImg_path())){
                //加载图片
                Glide.with(holder.itemView).load(imageEntities.get(position).getImg_path()).into(holder.ivImage);

                //将图片恢复到原位置
                holder.ivImage.setScaleX(1.0f);
                // Holders are reused and a drag may have left this view scaled, moved, tilted or
                // faded, so every property the touch code changes is reset on each bind.
                holder.ivImage.setScaleY(1.0f);
                holder.ivImage.setTranslationX(0);
                holder.ivImage.setTranslationY(0);
                holder.ivImage.setRotation(0);
                holder.ivImage.setAlpha(1.0f);

                //图片点击监听，为了能够实现图片滑动
                TouchUtils.setOnTouchListener(holder.ivImage, new TouchUtils.OnTouchUtilsListener() {
                    @Override
                    public boolean onDown(View view, int x, int y, MotionEvent event) {
                        // Each gesture starts with the flag clear, so the vibration below fires at
                        // most once per drag.
                        isTopDrag = false;
                        return false;
                    }

                    // Only moves that TouchUtils reports as UP are handled; the translation is set
                    // straight to the gesture's totalX and totalY.
                    @Override
                    public boolean onMove(View view, int direction, int x, int y, int dx, int dy, int totalX, int totalY, MotionEvent event) {
                        //向上滑动
                        if(direction == TouchUtils.UP){
                            //禁止父布局拦截触摸事件
                            holder.itemView.getParent().requestDisallowInterceptTouchEvent(true);

                            //图片跟随手指移动
                            holder.ivImage.setTranslationX(totalX);
                            holder.ivImage.setTranslationY(totalY);
                            // Tilt grows with upward distance against half the screen height: with
                            // a 2000 px screen and totalY of -500, percent is -0.5 and the
                            // rotation is 15 degrees clockwise.
                            float percent = totalY / (screenHeight / 2);
                            //根据竖直位移计算旋转角度
                            holder.ivImage.setRotation(percent * -30);
                            // This uses the same test as the delete on release, more than 350 px
                            // up with y in the upper half, so the buzz marks the point where
                            // letting go reports a top drag.
                            if(totalY < -350){
                                //手指位于屏幕上半部分
                                if(y < screenHeight / 2){
                                    if(!isTopDrag){
                                        VibrateUtils.vibrate(10);
                                        isTopDrag = true;
                                    }

                                }
                            }

                            // Past the 350 px mark the tip always shows; short of it the tip
                            // follows y: with a 2000 px screen, y of 800 shows it, y of 1200 hides
                            // it, and y of exactly 1000 shows it.
                            if(totalY > -350){
                                //根据位置显示或关闭提示框
                                //手指位于屏幕下半部分
                                if(y > screenHeight / 2){
                                    dismissDeleteTips();
                                }else{
                                    showDeleteTips();
                                }
                            }else{
                                showDeleteTips();
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onStop(View view, int direction, int x, int y, int totalX, int totalY, int vx, int vy, MotionEvent event) {
                        isTopDrag = false;
                        if(direction == TouchUtils.UP){
                            // A delete is reported only when both tests pass; a long drag ending
                            // in the lower half, or any shorter upward drag, puts the image back
                            // and hides the tip.
                            if(totalY < -350){
                                //屏幕顶部区域，认为删除
                                //手指位于屏幕上半部分
                                if(y < screenHeight / 2){
                                    if(onClearUpClickListener != null){
                                        // The row's index is looked up at release: rows before it
                                        // may have left since it was bound.
                                        onClearUpClickListener.onTopDragClick(view, holder.getBindingAdapterPosition());
                                        dismissDeleteTips();
                                    }
                                }else{
                                    //将图片恢复原状
                                    holder.ivImage.setAlpha(1.0f);
                                    holder.ivImage.setScaleX(1.0f);
                                    holder.ivImage.setScaleY(1.0f);
                                    holder.ivImage.setTranslationX(0);
                                    holder.ivImage.setTranslationY(0);
                                    holder.ivImage.setRotation(0);
                                    dismissDeleteTips();
                                }
                            }else{
                                //将图片恢复原状
                                holder.ivImage.setAlpha(1.0f);
                                holder.ivImage.setScaleX(1.0f);
                                holder.ivImage.setScaleY(1.0f);
                                holder.ivImage.setTranslationX(0);
                                holder.ivImage.setTranslationY(0);
                                holder.ivImage.setRotation(0);
                                dismissDeleteTips();
                            }
                        }else{
                            //非左、右、下方向滑动
                            if(direction != TouchUtils.LEFT &&
                                    direction != TouchUtils.RIGHT &&
                                    direction != TouchUtils.DOWN){
                                // Reaching here means TouchUtils gave no UP, LEFT, RIGHT or DOWN
                                // direction; a gesture that also stayed within 10 px on both axes
                                // counts as a tap.
                                if(Math.abs(totalX) <= 10 && Math.abs(totalY) <= 10){
                                    // clickCount counts the taps on one row: a tap on another row
                                    // drops the pending check and starts again. Each tap posts its
                                    // own 300ms check, and the first check to run decides. Taps at
                                    // 0 and 200ms give 2 at 300ms, so a double click. A third tap
                                    // in the window gives 3, and nothing fires.
                                    if(clickHolder != holder){
                                        handler.removeCallbacksAndMessages(null);
                                        clickCount = 0;
                                        clickHolder = holder;
                                    }
                                    clickCount++;
                                    //记下点击坐标，事件分发完后会被回收
                                    float rawX = event.getRawX(), rawY = event.getRawY();
                                    handler.postDelayed(() -> {
                                        //该行现在的位置，前面的行可能已被移除
                                        int index = holder.getBindingAdapterPosition();
                                        if(clickCount == 1){
                                            //单击
                                            if(onClearUpClickListener != null){
                                                onClearUpClickListener.onClick(holder.ivImage, index);
                                            }
                                        }else if(clickCount == 2){
                                            //双击
                                            if(onClearUpClickListener != null && index != RecyclerView.NO_POSITION){
                                                // At a density of 3, dp2px(75) is 225, so a tap at
                                                // (500, 900) is passed as (275, 675).
                                                onClearUpClickListener.onDoubleClick(view, index, rawX - ConvertUtils.dp2px(75), rawY - ConvertUtils.dp2px(75));
                                            }
                                        }
                                        // Drops the checks still queued by the other taps of this
                                        // burst and resets the count, so the next tap starts a
                                        // fresh burst.
                                        handler.removeCallbacksAndMessages(null);
                                        clickCount = 0;
                                    }, 300);
                                }
                            }
                        }
                        return false;
                    }
                });
            }else{
                //复用的行不留上一张图和它的触摸监听
                Glide.with(holder.itemView).clear(holder.ivImage);
                holder.ivImage.setOnTouchListener(null);
                //文件地址不存在，需要删掉数据
                try {
                    // Holding the entity lets the delayed removal find its index at that later
                    // time.
                    ImageEntity missing = imageEntities.get(position);
                    //删除图片表中的数据
                    AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(imageEntities.get(position).getImg_path());
                    //删除对比Group表中的数据
                    AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(imageEntities.get(position).getImg_path());

                    //延时移除该项
                    ThreadUtils.executeByCpuWithDelay(new ThreadUtils.SimpleTask<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            //按该项现在的位置移除，其间可能已有别的项移除或它已被移除
                            removeImage(imageEntities.indexOf(missing));
                        }

                        @Nullable
                        @Override
                        public Object doInBackground() throws Throwable {
                            // No background work is done; the task only serves to run onSuccess
                            // after 500 ms.
                            return null;
                        }
                    }, 500, TimeUnit.MILLISECONDS);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return imageEntities == null ? 0 : imageEntities.size();
    }

    /**
     * Removes from the same list the caller passed to setImageEntities and animates the row out;
     * an empty list is skipped, and an out-of-range index such as -1 from indexOf makes remove
     * throw, which is printed and leaves the adapter unnotified.
     */
    public void removeImage(int position){
        if(imageEntities.size() != 0){
            try {
                imageEntities.remove(position);
                notifyItemRemoved(position);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //ViewHolder
    class ImageClearUpViewHolder extends RecyclerView.ViewHolder{

        //图片
        private RoundedImageView ivImage;

        public ImageClearUpViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            ivImage = itemView.findViewById(R.id.iv_image);
        }
    }

    public List<ImageEntity> getImageEntities() {
        return imageEntities;
    }

    /**
     * The list is kept by reference, not copied, so removeImage and the cleanup path change the
     * caller's list; every row is rebound.
     */
    public void setImageEntities(List<ImageEntity> imageEntities) {
        this.imageEntities = imageEntities;
        notifyDataSetChanged();
    }

    //定义接口变量的get、set方法
    public OnClearUpClickListener getOnClearUpClickListener() {
        return onClearUpClickListener;
    }

    public void setOnClearUpClickListener(OnClearUpClickListener onClearUpClickListener) {
        this.onClearUpClickListener = onClearUpClickListener;
        notifyDataSetChanged();
    }

    //点击第几次
    private int clickCount = 0;
    //上次点击的行
    private RecyclerView.ViewHolder clickHolder;

    /**
     * @description 显示删除的Tips
     */
    public void showDeleteTips(){
        // One popup serves every row: it is built and shown on first use, and later calls show it
        // only when hidden, so the repeated calls from onMove do not stack popups.
        if (tipsView == null) {
            tipsView = new XPopup.Builder(context)
                .hasShadowBg(false)
                .isCenterHorizontal(true)
                .popupAnimation(PopupAnimation.TranslateFromTop)
                .asCustom(new DialogDeleteTopTips(context)).show();
        } else if(!tipsView.isShow()){
            tipsView.show();
        }
    }

    /**
     * @description 关闭删除的Tips
     */
    public void dismissDeleteTips(){
        // Does nothing before the first showDeleteTips; after that it dismisses the shared popup
        // whether or not it is showing.
        if(tipsView != null){
            tipsView.dismiss();
        }
    }
}
