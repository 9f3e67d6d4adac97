/*
 * Binds a list of video entries to cards that show a thumbnail, file size and duration, and turns
 * touches on each thumbnail into gestures for one listener. An upward drag moves and tilts the
 * card and shows a popup at the top. If the finger is released far enough up, in the upper half of
 * the screen, the card reports onTopDragClick; otherwise it snaps back. Short taps are counted per
 * card through a shared Handler and reported after 300 ms as onClick or onDoubleClick. Entries
 * whose file is gone are deleted from two DAOs and removed from the list a second later through
 * removeImage.
 */
package com.dl.easyPhoto.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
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

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoClearUpAdapter extends RecyclerView.Adapter {

    private long last_click_time=TimeUtils.getNowMills();

    private Context context;
    private List<ImageEntity> imageEntities;


    private BasePopupView tipsView;

    /**
     * Read once when the adapter is built. Half of this height splits the screen into an upper
     * region, where a release counts as a top drag, and a lower one.
     */
    private float screenHeight= ScreenUtils.getAppScreenHeight();
    private float screenWidth=ScreenUtils.getAppScreenWidth();

    /**
     * Set once per upward drag, so the 10 ms vibration fires only the first time the drag crosses
     * the threshold. It is cleared on every touch down and on every release.
     */
    private boolean isTopDrag=false;

    //判断单双击
    private int clickCount = 0;
    /**
     * The card whose taps clickCount is counting. This field and clickCount are shared by all
     * cards, so only one card's taps are counted at a time.
     */
    private RecyclerView.ViewHolder clickHolder;
    /**
     * Holds the delayed single-or-double decision. removeCallbacksAndMessages(null) clears every
     * pending decision at once.
     */
    private Handler handler;

    private int ivWidth=0;
    private int ivHeight=0;


    public VideoClearUpAdapter(Context context) {
        this.context = context;

        handler = new Handler();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageClearUpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_clear_up, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds only this holder type, so this check holds for every holder it
        // creates.
        if (holder instanceof ImageClearUpViewHolder) {
            ImageClearUpViewHolder imageHolder = (ImageClearUpViewHolder) holder;

            //判断文件是否在本地存在
            if (FileUtils.isFileExists(imageEntities.get(position).getImg_path())) {
                Glide.with(imageHolder.itemView).asBitmap().load(imageEntities.get(position).getImg_path()).into(imageHolder.ivVideo);

                // The byte count is formatted with one decimal place in the largest unit that
                // fits.
                imageHolder.tvFileSize.setText(ConvertUtils.byte2FitMemorySize(imageEntities.get(position).getImg_size(), 1));
                imageHolder.tvVideoDuration.setText(imageEntities.get(position).getVideo_duration());


                // Holders are recycled, so any scale, offset, tilt or fade left by a previous drag
                // is reset before the card is reused.
                imageHolder.ivVideo.setScaleX(1);
                imageHolder.ivVideo.setScaleY(1);
                imageHolder.ivVideo.setTranslationX(0);
                imageHolder.ivVideo.setTranslationY(0);
                imageHolder.ivVideo.setRotation(0);
                imageHolder.ivVideo.setAlpha(1);

                // The overlays hidden during a drag are shown again, for the same reason.
                imageHolder.ivPlay.setVisibility(View.VISIBLE);
                imageHolder.tvFileSize.setVisibility(View.VISIBLE);
                imageHolder.tvVideoDuration.setVisibility(View.VISIBLE);
                // A new listener is set on every bind and replaces the one from the previous
                // entry. It captures this holder rather than the position.
                TouchUtils.setOnTouchListener(imageHolder.ivVideo, new TouchUtils.OnTouchUtilsListener() {
                    @Override
                    public boolean onDown(View v, int relX, int relY, MotionEvent event) {
                        isTopDrag=false;
                        return false;
                    }

                    @Override
                    public boolean onMove(View v, int direction, int relX, int relY, int offsetX, int offsetY, int totalOffsetX, int totalOffsetY, MotionEvent event) {
                        // Only moves classed as upward move the card; moves in other directions
                        // leave it in place.
                        if (direction == TouchUtils.UP) {
                            // Stops the RecyclerView from taking the gesture over as a scroll
                            // while the card follows the finger.
                            imageHolder.itemView.getParent().requestDisallowInterceptTouchEvent(true);
                            imageHolder.ivVideo.setTranslationX(totalOffsetX);
                            imageHolder.ivVideo.setTranslationY(totalOffsetY);

                            // The tilt grows with the upward offset. On a screen 2000 px tall, an
                            // offset of -500 gives (-500 / 1000) * -30 = 15 degrees, and -1000
                            // gives 30.
                            imageHolder.ivVideo.setRotation((totalOffsetY / (screenHeight / 2)) * -30);


                            // The delete threshold is more than 350 px of upward travel with the
                            // finger in the upper half of the screen. onStop checks the same
                            // threshold on release.
                            if (totalOffsetY < -350 && relY < screenHeight / 2 && !isTopDrag) {
                                VibrateUtils.vibrate(10);//振动10毫秒
                                isTopDrag=true;
                            }

                            // The popup is hidden only while the offset is short of -350 and the
                            // finger is also in the lower half. Any other position shows it, so
                            // the popup can appear before the release threshold is reached.
                            if(totalOffsetY>-350 && relY > screenHeight / 2){
                                dismissDeleteTips();
                            }else {
                                showDeleteTips();
                            }

                            // The overlays stay hidden for the rest of the drag. They return only
                            // on snap-back or when the card is bound again.
                            imageHolder.ivPlay.setVisibility(View.GONE);
                            imageHolder.tvFileSize.setVisibility(View.GONE);
                            imageHolder.tvVideoDuration.setVisibility(View.GONE);

                        }
                        return false;
                    }

                    @Override
                    public boolean onStop(View v, int direction, int relX, int relY, int totalOffsetX, int totalOffsetY, int velocityX, int velocityY, MotionEvent event) {
                        LogUtils.e("####",direction,relX,relY,totalOffsetX,totalOffsetY);
                        // Cleared on release so that the next drag can vibrate again.
                        isTopDrag=false;

                        if (direction == TouchUtils.UP) {
                            // Past the threshold, the top drag is reported and the card is left
                            // where it is. Otherwise every transform and overlay is restored.
                            if (totalOffsetY < -350 && relY < screenHeight / 2) {
                                if (onClearUpClickListener != null) {
                                    // The row's index is looked up at release: rows before it may
                                    // have left since it was bound.
                                    onClearUpClickListener.onTopDragClick(v, imageHolder.getBindingAdapterPosition());

                                    dismissDeleteTips();

                                }
                            }else {
                                LogUtils.e("初始化");
                                imageHolder.ivVideo.setAlpha(1);
                                imageHolder.ivVideo.setScaleX(1);
                                imageHolder.ivVideo.setScaleY(1);
                                imageHolder.ivVideo.setTranslationX(0);
                                imageHolder.ivVideo.setTranslationY(0);
                                imageHolder.ivVideo.setRotation(0);

                                imageHolder.ivPlay.setVisibility(View.VISIBLE);
                                imageHolder.tvFileSize.setVisibility(View.VISIBLE);
                                imageHolder.tvVideoDuration.setVisibility(View.VISIBLE);


                                dismissDeleteTips();
                            }
                        } else if (direction != TouchUtils.LEFT && direction != TouchUtils.RIGHT && direction != TouchUtils.DOWN && Math.abs(totalOffsetX) <= 10 && Math.abs(totalOffsetY) <= 10) {

                            // A tap on another card drops the pending check and counts again.
                            if (clickHolder != imageHolder) {
                                handler.removeCallbacksAndMessages(null);
                                clickCount = 0;
                                clickHolder = imageHolder;
                            }
                            // Taps are counted only for a release that is not up, left, right or
                            // down and that moved at most 10 px on each axis.
                            clickCount += 1;
                            // The point is copied now: the event is recycled once dispatched.
                            float rawX = event.getRawX(), rawY = event.getRawY();
                            // Taps on one card within 300 ms are counted. The first posted runnable
                            // decides between single and double click, then clears all pending
                            // runnables so the second tap's runnable never runs.
                            handler.postDelayed(() -> {
                                // The card's index when the check runs: cards before it may have left.
                                int index = imageHolder.getBindingAdapterPosition();
                                // For example, two taps 200 ms apart make clickCount 2 before the
                                // first runnable runs at 300 ms, so a double click is reported. A
                                // third tap in that window leaves the count at 3, and neither
                                // callback fires.
                                if (clickCount == 1) {
                                    if (onClearUpClickListener != null) {
                                        onClearUpClickListener.onClick(imageHolder.ivVideo, index);
                                    }
                                } else if (clickCount == 2) {
                                    if (onClearUpClickListener != null && index != RecyclerView.NO_POSITION) {
                                        // The reported point is the tap's screen position moved 75
                                        // dp left and 75 dp up. At 3 px per dp, a tap at (500,
                                        // 900) gives (275, 675).
                                        onClearUpClickListener.onDoubleClick(v, index,rawX-ConvertUtils.dp2px(75),rawY-ConvertUtils.dp2px(75));
                                    }
                                }
                                handler.removeCallbacksAndMessages(null);
                                //清空handler延时，并防内存泄漏
                                clickCount = 0;
                            }, 300);
                        }
                        return false;
                    }
                });
            }else {
                // A recycled card keeps neither the previous video's frame nor its touch listener.
                Glide.with(imageHolder.itemView).clear(imageHolder.ivVideo);
                imageHolder.ivVideo.setOnTouchListener(null);
                // When the file is missing, the entry is removed from both DAOs. It leaves the
                // list one second later through the task's onSuccess, which runs on the main
                // thread, at the index it has then (others may have left, or it may have already).
                try {
                    // Kept by reference because position may no longer point at this entry when
                    // onSuccess runs.
                    ImageEntity missing = imageEntities.get(position);
                    // Both deletes run synchronously during the bind and match rows by file path.
                    AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(imageEntities.get(position).getImg_path());
                    AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(imageEntities.get(position).getImg_path());
                    // doInBackground does no work, so the task serves only as a one-second delay
                    // before onSuccess.
                    ThreadUtils.executeByCpuWithDelay(new ThreadUtils.SimpleTask<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // If the entry has already left, indexOf gives -1, which removeImage
                            // passes on to remove; any exception from that is caught there.
                            removeImage(imageEntities.indexOf(missing));
                        }

                        @Override
                        public Object doInBackground() throws Throwable {
                            return null;
                        }
                    }, 1000, TimeUnit.MILLISECONDS);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list, as before setImageEntities is called, counts as empty.
        return imageEntities == null ? 0 : imageEntities.size();
    }

    /**
     * 删除后的刷新
     *
     * @param position
     */
    public void removeImage(int position) {
        try {
            // Removes from the same list object the caller passed to setImageEntities. An
            // out-of-range position throws here and is caught, so neither the list nor the view
            // changes.
            this.imageEntities.remove(position);
            // Notifies only the removed row, so the rows after it shift down by one position.
            notifyItemRemoved(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the four views of a card once per holder, so each bind reuses them.
     */
    class ImageClearUpViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivVideo;

        private ImageView ivPlay;
        private TextView tvVideoDuration;
        private TextView tvFileSize;

        public ImageClearUpViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            ivVideo= itemView.findViewById(R.id.iv_video);

            ivPlay= itemView.findViewById(R.id.iv_play);
            tvFileSize= itemView.findViewById(R.id.tv_file_size);
            tvVideoDuration= itemView.findViewById(R.id.tv_video_duration);
        }
    }

    /**
     * Returns the live list the adapter binds, not a copy.
     */
    public List<ImageEntity> getImageEntities() {
        return imageEntities;
    }

    public void setImageEntities(List<ImageEntity> imageEntities) {
        // Stored by reference, then every row is redrawn.
        this.imageEntities = imageEntities;
        notifyDataSetChanged();
    }

    public interface OnClearUpClickListener {

        /**
         * 点击
         * @param imageView
         * @param position
         */
        void onClick(View imageView, int position);
        /**
         * 双击
         * @param imageView
         * @param position
         */
        void onDoubleClick(View imageView, int position,float x,float y);

        /**
         * 向上拖拽点击
         * @param imageView
         * @param position
         */
        void onTopDragClick(View imageView, int position);

    }

    /**
     * Checked for null before each call, so gestures are ignored until a listener is set.
     */
    private OnClearUpClickListener onClearUpClickListener;

    public OnClearUpClickListener getOnClearUpClickListener() {
        return onClearUpClickListener;
    }

    public void setOnClearUpClickListener(OnClearUpClickListener onClearUpClickListener) {
        this.onClearUpClickListener = onClearUpClickListener;
        // Rebinds every card, which also sets each card's touch listener again.
        notifyDataSetChanged();
    }

    /**
     * One popup is built on first use and reused afterwards. Later calls show it again only if it
     * is hidden, so calling this on every move event does not stack popups.
     */
    public void showDeleteTips(){
        if(tipsView==null){
            tipsView = new XPopup.Builder(context)
                    .hasShadowBg(false)
                    .isCenterHorizontal(true)
                    .popupAnimation(PopupAnimation.TranslateFromTop)
                    .asCustom(new DialogDeleteTopTips(context))
                    .show();
        }else {
            if(!tipsView.isShow()){
                tipsView.show();
            }
        }
    }

    /**
     * Does nothing before the first showDeleteTips has built the popup.
     */
    public void dismissDeleteTips(){
        if(tipsView!=null){
            tipsView.dismiss();
        }

    }

}
