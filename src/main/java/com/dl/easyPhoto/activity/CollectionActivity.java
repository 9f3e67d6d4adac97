/*
 * Shows the favourited images and videos in a three-column grid. Tapping a cell opens either a
 * video player popup or a full-screen image viewer. A long press asks for confirmation and then
 * clears the favourite flag. getData runs the query on an IO thread and passes the returned list
 * straight to the adapter. Every click handler reads its row back from the adapter by position, so
 * the adapter's list is the single source for what is shown and acted on.
 */
package com.dl.easyPhoto.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.CollectShowAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.widget.DialogConfirm;
import com.dl.easyPhoto.widget.DialogVideoPlayer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.List;

/**
 * 功能：收藏列表
 */
public class CollectionActivity extends BaseActivity {
    private RecyclerView rvCollection;
    private CollectShowAdapter adapter;
    private List<ImageEntity> imageEntities;

    @Override
    protected void initView() {
        setTitle("我的收藏");
        rvCollection = findViewById(R.id.rv_collection);

    }

    @Override
    protected void initData() {
        adapter = new CollectShowAdapter();
        rvCollection.setAdapter(adapter);
        rvCollection.setLayoutManager(new GridLayoutManager(this,3));

        adapter.setOnItemClickListener(new CollectShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // is_video == 1 selects the video player popup, and any other value opens the
                // image viewer.
                if(adapter.getImageEntities().get(position).getIs_video() == 1){
                    new XPopup.Builder(getActivityContext()).isDestroyOnDismiss(true)
                            .asCustom(new DialogVideoPlayer(getActivityContext(),adapter.getImageEntities().get(position).getImg_path())).show();
                }else{
                    // Images whose stored size is above 5485760 get a loader built with (true, 0)
                    // instead of the default loader. For example, a size of 6000000 takes this
                    // branch, while 5000000 takes the other one.
                    if(adapter.getImageEntities().get(position).getImg_size() > 5485760L){
                        // The tapped view is cast to ImageView, so the adapter's item view must be
                        // an ImageView for the viewer to open from it.
                        new XPopup.Builder(getActivityContext()).asImageViewer((ImageView) view,adapter.getImageEntities().get(position).getImg_path(),new SmartGlideImageLoader(true,0)).isShowSaveButton(false).show();
                    }else{
                        new XPopup.Builder(getActivityContext()).asImageViewer((ImageView) view,adapter.getImageEntities().get(position).getImg_path(),new SmartGlideImageLoader()).isShowSaveButton(false).show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Here is_video == 0 is tested instead of == 1. Both branches do the same update
                // and differ only in the confirmation text for an image or a video.
                if (adapter.getImageEntities().get(position).getIs_video() == 0) {
                    new XPopup.Builder(getActivityContext()).asCustom(
                            new DialogConfirm(getActivityContext(), "确定要取消收藏该图片吗？", new DialogConfirm.OnConfirmListener() {
                                @Override
                                public void onConfirm(View view) {
                                    ImageEntity imageEntity = adapter.getImageEntities().get(position);
                                    // Only the favourite flag changes. The row stays in the
                                    // database and drops out of this list when getData reloads it.
                                    imageEntity.setIs_favorite(0);
                                    AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(imageEntity);
                                    // The update runs on the thread that runs this callback,
                                    // before the reload is queued. So the new query already sees
                                    // the cleared flag.
                                    getData();
                                }

                                @Override
                                public void onCancel(View view) {

                                }
                            })).show();
                } else {
                    new XPopup.Builder(getActivityContext()).asCustom(
                            new DialogConfirm(getActivityContext(), "确定要取消收藏该视频吗？", new DialogConfirm.OnConfirmListener() {
                                @Override
                                public void onConfirm(View view) {
                                    ImageEntity imageEntity = adapter.getImageEntities().get(position);
                                    imageEntity.setIs_favorite(0);
                                    AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(imageEntity);
                                    getData();
                                }

                                @Override
                                public void onCancel(View view) {

                                }
                            })).show();
                }
            }
        });

        getData();
    }

    private void getData(){
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<ImageEntity>>() {
            @Override
            public List<ImageEntity> doInBackground() throws Throwable {
                // The query result is returned instead of stored in a field. onSuccess receives it
                // directly, so there is no shared list state in this screen apart from the
                // adapter's own list.
                return AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllCollect();
            }

            @Override
            public void onSuccess(List<ImageEntity> result) {
                // Replaces the adapter's list, which every click and long-press handler reads by
                // position.
                adapter.setImageEntities(result);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }
}
