/*
 * Shows groups of duplicate photos read from the app database, lets the user tick photos across
 * groups, and deletes the ticked ones from storage. getData loads the groups on an IO thread,
 * drops groups with fewer than two images and hands the rest to ImageSimilarGroupAdapter. Once
 * that first load is in, the activity joins the bus so that later "repeat_add" events append
 * groups. Every change of selection goes through setSelected, which recounts the ticked paths and
 * their byte total off the main thread and writes both into the delete button. Deleting needs the
 * VIP flag that onResume reads from shared preferences; other users are sent to VIPCenterActivity
 * instead.
 */
package com.dl.easyPhoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.ImageSimilarGroupAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.bus.DataBaseBusBean;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.CompareGroupEntity;
import com.dl.easyPhoto.database.entity.CompareGroupImgEntity;
import com.dl.easyPhoto.util.ImageInfoUtils;
import com.dl.easyPhoto.widget.DialogDeleteConfirm;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;

public class RepeatImageActivity extends BaseActivity {

    private RecyclerView rvSimilar;
    private ImageSimilarGroupAdapter adapter;
    private LinearLayout llAllCheck;
    private ImageView ivAllCheckStatus;
    private TextView tvAllCheckStatus;
    private TextView btnSimilarDelete;
    /**
     * Holds the running group load so that onDestroy can cancel it.
     */
    private ThreadUtils.SimpleTask task;
    /**
     * Replaced by each setSelected call, so it refers only to the latest recount.
     */
    private ThreadUtils.SimpleTask getSelectedTask;
    /**
     * Written by getSelectedImg and read in the recount's onSuccess to fill the button's size
     * text.
     */
    private long selectedFileSize = 0;
    private LinearLayout llDelete;
    /**
     * Tells which way the all-check toggle goes next; starting true means the first tap clears the
     * ticks of every group.
     */
    private boolean isAllCheck = true;
    /**
     * Set again on every onResume, so returning from VIPCenterActivity after an upgrade takes
     * effect at once.
     */
    private boolean isVIP = false;
    private ImageView ivVip;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_similar;
    }

    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    LogUtils.i("###", "OpenCV loaded successfully");
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };

    @Override
    protected void initView() {
        setTitle("重复图片");
        rvSimilar = findViewById(R.id.rv_similar);
        llAllCheck = findViewById(R.id.ll_all_check);
        ivAllCheckStatus = findViewById(R.id.iv_all_check_status);
        tvAllCheckStatus = findViewById(R.id.tv_all_check_status);
        btnSimilarDelete = findViewById(R.id.btn_similar_delete);
        llDelete = findViewById(R.id.ll_delete);
        ivVip = findViewById(R.id.iv_vip);
        // Each tap flips isAllCheck, pushes the new state to all groups in the adapter, and swaps
        // the icon and label so they offer the opposite action.
        llAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllCheck) {
                    isAllCheck = false;
                    adapter.setAllCheck(llAllCheck, false);
                    Glide.with(ivAllCheckStatus).load(R.mipmap.ic_unselected_gray).into(ivAllCheckStatus);
                    tvAllCheckStatus.setText("全选");
                } else {
                    isAllCheck = true;
                    adapter.setAllCheck(llAllCheck, true);
                    Glide.with(ivAllCheckStatus).load(R.mipmap.ic_similar_selected).into(ivAllCheckStatus);
                    tvAllCheckStatus.setText("取消全选");
                }
                // Runs after the adapter has changed its ticks, so the recount sees the new state.
                setSelected();
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Without VIP the tap only opens the VIP center and touches no selection.
                if(isVIP) {
                    // Groups holding at least one tick are gathered first; the path list and
                    // selectedFileSize are then taken from them, on the main thread, before any
                    // dialog opens.
                    final List<CompareGroupEntity> selectedGroup = getSelectedGroup();
                    final List<String> selectImg = getSelectedImg(selectedGroup);
                    // An empty selection stops here with a toast, so the dialog never asks about
                    // zero photos.
                    if (selectImg.size() == 0) {
                        ToastUtils.show("请选择要删除的照片");
                        return;
                    }
                    // The prompt carries the path count, so three ticked photos give a question
                    // about 3 photos; isDestroyOnDismiss frees the dialog once it closes.
                    new XPopup.Builder(getActivityContext()).isDestroyOnDismiss(true).asCustom(new DialogDeleteConfirm(getActivityContext(), String.format("确定要删除选中的%s张照片吗？", selectImg.size()),
                            new DialogDeleteConfirm.OnConfirmListener() {
                                @Override
                                public void onConfirm(View view) {
                                    // Neither a back press nor an outside tap can close this
                                    // loader, so the screen stays blocked until onSuccess
                                    // dismisses it.
                                    final BasePopupView loadView = new XPopup.Builder(getActivityContext()).dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false).asLoading().setTitle("删除中...").show();
                                    ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
                                        @Override
                                        public Object doInBackground() throws Throwable {
                                            // The paths of all selected groups go to deleteImg in
                                            // one call, so a single boolean decides whether any
                                            // in-memory group is trimmed.
                                            if (ImageInfoUtils.deleteImg(getActivityContext(), selectImg)) {
                                                ToastUtils.show("删除成功");
                                                // Only selected entries are dropped from each
                                                // group's in-memory list, through the iterator so
                                                // that removal during iteration is allowed. The
                                                // removal and the adapter update are posted to the UI
                                                // thread, where the adapter reads the lists, because
                                                // this loop runs on an IO thread.
                                                for (int i = 0; i < selectedGroup.size(); i++) {
                                                    final CompareGroupEntity compareGroupEntity = selectedGroup.get(i);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Iterator<CompareGroupImgEntity> iterator = compareGroupEntity.getCompareImg().iterator();
                                                            while (iterator.hasNext()) {
                                                                CompareGroupImgEntity entity = iterator.next();
                                                                if (entity.isSelected()) {
                                                                    iterator.remove();
                                                                }
                                                            }
                                                            // Each group's view is refreshed right after its own
                                                            // list has been trimmed.
                                                            adapter.updateGroup(compareGroupEntity, false);
                                                        }
                                                    });
                                                }
                                            } else {
                                                ToastUtils.show("删除失败");
                                            }
                                            return null;
                                        }

                                        @Override
                                        public void onSuccess(Object result) {
                                            loadView.dismiss();
                                            // The loader is dismissed and "database_change" is
                                            // posted only after the background work has returned,
                                            // whether or not deleteImg succeeded; the button's
                                            // summary is then recounted.
                                            BusUtils.post("database_change");
                                            setSelected();
                                        }
                                    });
                                }

                                // Cancelling leaves the ticks and the button text as they were.
                                @Override
                                public void onCancel(View view) {

                                }
                            })).show();
                }else{
                    ActivityUtils.startActivity(VIPCenterActivity.class);
                }
            }
        });
        // The right title and the adapter's show mode change together on each tap of the title
        // bar's right side.
        setRightTitle("小图模式");
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View titleBar) {
                RepeatImageActivity.this.finish();
            }

            @Override
            public void onTitleClick(View titleBar) {

            }

            @Override
            public void onRightClick(View titleBar) {
                // Show mode toggles between 0 and 1; mode 1 comes with the second label and mode 0
                // with the label first set above.
                if (adapter.getShowMode() == 0) {
                    setRightTitle("大图模式");
                    adapter.setShowMode(1);
                } else {
                    setRightTitle("小图模式");
                    adapter.setShowMode(0);
                }
            }
        });
    }


    @Override
    protected void initData() {
        // The adapter is null until this line; the click handlers from initView only dereference
        // it when tapped.
        adapter = new ImageSimilarGroupAdapter(this);
        rvSimilar.setAdapter(adapter);
        rvSimilar.setLayoutManager(new LinearLayoutManager(this));
        // Every tick change inside the adapter triggers a fresh recount of the delete button.
        adapter.setOnSelectedListener(new ImageSimilarGroupAdapter.OnSelectedListener() {
            @Override
            public void onSelected(View root, int count) {
                setSelected();
            }
        });
        // Passing true makes this first load also join the bus once its data is shown.
        getData(true);
    }

    /**
     * doInBackground does the database work on an IO thread, and onSuccess hands the result to the
     * adapter on the main thread.
     */
    private void getData(final boolean register) {
        task = new ThreadUtils.SimpleTask<List<CompareGroupEntity>>() {

            @Override
            public List<CompareGroupEntity> doInBackground() throws Throwable {
                // Every repeat group is read, and then each group's images are fetched by its
                // compare_group_id.
                List<CompareGroupEntity> groups = AppDataBase.getDatabaseInstance(getActivityContext()).getCompareGroupDao().getAllRepeatGroups();
                Iterator<CompareGroupEntity> groupIterator = groups.iterator();
                while (groupIterator.hasNext()) {
                    CompareGroupEntity group = groupIterator.next();
                    List<CompareGroupImgEntity> imgs = AppDataBase.getDatabaseInstance(getActivityContext()).getCompareGroupImgDao().getSimilarImg(group.getCompare_group_id());
                    // A group with one image or none has nothing to compare against, so it is
                    // removed from the list and its row deleted from the database.
                    if (imgs.size() <= 1) {
                        groupIterator.remove();
                        AppDataBase.getDatabaseInstance(getActivityContext()).getCompareGroupDao().deleteGroup(group);
                    } else {
                        // The first image of every kept group is unticked, whatever its stored
                        // state, so a delete of all ticked photos leaves one copy per group unless
                        // the user ticks it. For example, in a group of three, image 0 starts
                        // unticked and images 1 and 2 keep their stored ticks.
                        imgs.get(0).setSelected(false);
                        group.setCompareImg(imgs);
                    }
                }
                return groups;
            }

            @Override
            public void onSuccess(List<CompareGroupEntity> result) {
                // The filtered groups become the adapter's list, and the button is recounted
                // against them.
                adapter.setGroupEntities(result);
                setSelected();
                // Bus registration waits until the first load has filled the adapter, so "repeat_add"
                // events only ever add to a populated list. "can_send_repeat" true tells the
                // sender that posting may start; onDestroy posts false.
                if (register) {
                    BusUtils.register(RepeatImageActivity.this);
                    BusUtils.post("can_send_repeat", true);
                }
            }
        };
        ThreadUtils.executeByIo(task);
    }

    /**
     * The bus annotation delivers this on the main thread, so it can touch the adapter directly;
     * only REPEAT_IMG_ADD changes are acted on, and other types fall through.
     */
    @BusUtils.Bus(tag = "repeat_add", threadMode = BusUtils.ThreadMode.MAIN)
    public void listenerRepeat(DataBaseBusBean data) {
        switch (data.getChangeType()) {
            case REPEAT_IMG_ADD:
                CompareGroupEntity compareGroupEntity = (CompareGroupEntity) data.getChangeData();
                // The null check lets an event that arrives without an adapter pass without
                // effect.
                if (adapter != null) {
                    adapter.setAddGroupEntities(compareGroupEntity);
                }
                break;
        }
    }

    /**
     * A group is added once at most, because the inner loop breaks at its first ticked image; an
     * empty adapter gives an empty list.
     */
    private List<CompareGroupEntity> getSelectedGroup() {
        List<CompareGroupEntity> selected = new ArrayList<>();
        List<CompareGroupEntity> groups = adapter.getGroupEntities();
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getCompareImg().size(); j++) {
                if (groups.get(i).getCompareImg().get(j).isSelected()) {
                    selected.add(groups.get(i));
                    break;
                }
            }
        }
        return selected;
    }


    /**
     * Besides returning the selected paths, this sets selectedFileSize to the sum of the file
     * lengths, added up in a local first so that two runs at once do not mix their sums. For
     * example, selected files of 1,048,576 and 524,288 bytes give 1,572,864.
     */
    private List<String> getSelectedImg(List<CompareGroupEntity> compareGroupEntities) {
        List<String> selected = new ArrayList<>();
        long size = 0;
        for (int i = 0; i < compareGroupEntities.size(); i++) {
            for (int j = 0; j < compareGroupEntities.get(i).getCompareImg().size(); j++) {
                if (compareGroupEntities.get(i).getCompareImg().get(j).isSelected()) {
                    selected.add(compareGroupEntities.get(i).getCompareImg().get(j).getImg_path());
                    size += FileUtils.getLength(compareGroupEntities.get(i).getCompareImg().get(j).getImg_path());
                }
            }
        }
        selectedFileSize = size;
        return selected;
    }


    /**
     * The counting runs on an IO thread because getSelectedImg reads file lengths from disk.
     * onSuccess then writes a two-line label: the action text, then a line with the path count and
     * selectedFileSize in a fitted unit with two decimals, so 1,572,864 bytes show as 1.50MB.
     */
    private void setSelected() {
        getSelectedTask = new ThreadUtils.SimpleTask<List<String>>() {
            @Override
            public List<String> doInBackground() throws Throwable {
                return getSelectedImg(getSelectedGroup());
            }

            @Override
            public void onSuccess(List<String> result) {
                // setFontSize applies to the last append only, so the count-and-size line alone is
                // drawn at 11 dp; Math.max keeps the shown size from going below zero.
                SpanUtils.with(btnSimilarDelete).append("删除选中照片")
                        .append(String.format("\n(共%s项  预计释放%s)", result.size(), ConvertUtils.byte2FitMemorySize(Math.max(0, selectedFileSize), 2))).setFontSize(11, true)
                        .create();
            }
        };
        ThreadUtils.executeByIo(getSelectedTask);
    }

    /**
     * Cancelling the pending load keeps its onSuccess from filling a dead adapter or registering
     * this destroyed activity. Posting false tells the sender to stop posting "repeat_add" events,
     * and the activity then leaves the bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadUtils.cancel(task);
        task = null;
        BusUtils.post("can_send_repeat", false);
        BusUtils.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a stored user_type of "VU" counts as VIP; any other value clears the flag and shows
        // the VIP badge.
        String user_type = SPStaticUtils.getString("user_type");
        if(user_type.equals("VU")){
            isVIP = true;
            ivVip.setVisibility(View.GONE);
        }else{
            isVIP = false;
            ivVip.setVisibility(View.VISIBLE);
        }
    }
}
