/*
 * Shows groups of similar images from the local database, lets the user select images in them and,
 * for VIP users, deletes the selected files. getData loads the groups on an IO thread, drops any
 * group with one image or none from both the list and the database, and hands the rest to the
 * adapter. Selection changes from the adapter, the select-all toggle, a load or a deletion each
 * call setSelected, which recounts the selected paths and bytes off the UI thread and rewrites the
 * delete button. The event bus is registered only after the first load, and new groups arrive
 * under the similar_add tag.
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

public class SimilarImageActivity extends BaseActivity {

    private RecyclerView rvSimilar;
    private LinearLayout llAllCheck,llDelete;
    private ImageView ivAllCheckStatus;
    private TextView tvAllCheckStatus;
    /**
     * Starts true, so the first tap on the select-all row clears every selection. Each tap flips
     * it and passes the new value to the adapter.
     */
    private boolean isAllCheck = true;
    private ImageSimilarGroupAdapter adapter;
    private TextView btnSimilarDelete;
    /**
     * task keeps the latest load so that onDestroy can cancel it. getSelectedTask keeps the latest
     * recount.
     */
    private ThreadUtils.SimpleTask task, getSelectedTask;
    /**
     * Byte total of the selected files. It is written by getSelectedImg and read by the recount's
     * onSuccess to show how much space would be freed.
     */
    private long selectedFileSize = 0;
    private ImageView ivVip;
    /**
     * Refreshed from SharedPreferences in every onResume. A change to user_type made while another
     * screen is on top is therefore picked up when the user comes back.
     */
    private boolean isVIP = false;

    /**
     * OpenCV loader callback. SUCCESS only logs, and any other status goes to BaseLoaderCallback's
     * default handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    //加载成功
                    LogUtils.i("###", "OpenCV loaded successfully");
                    break;
                default:
                    super.onManagerConnected(status);
                    break;

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_similar;
    }

    @Override
    protected void initView() {


        setTitle("相似图片");
        rvSimilar = findViewById(R.id.rv_similar);
        llAllCheck = findViewById(R.id.ll_all_check);
        ivAllCheckStatus = findViewById(R.id.iv_all_check_status);
        tvAllCheckStatus = findViewById(R.id.tv_all_check_status);
        btnSimilarDelete = findViewById(R.id.btn_similar_delete);
        llDelete = findViewById(R.id.ll_delete);
        ivVip = findViewById(R.id.iv_vip);

        // The adapter applies the new state to every item, and the icon and label switch to match.
        // The label names the action the next tap will take: "全选" while nothing is all-checked,
        // "取消全选" while all are. setSelected then recounts the button text.
        llAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllCheck) {
                    isAllCheck = false;
                    adapter.setAllCheck(llAllCheck, isAllCheck);
                    Glide.with(ivAllCheckStatus)
                            .load(R.mipmap.ic_unselected_gray)
                            .into(ivAllCheckStatus);
                    tvAllCheckStatus.setText("全选");
                }
                else {
                    isAllCheck = true;
                    adapter.setAllCheck(llAllCheck, isAllCheck);
                    Glide.with(ivAllCheckStatus)
                            .load(R.mipmap.ic_similar_selected)
                            .into(ivAllCheckStatus);
                    tvAllCheckStatus.setText("取消全选");
                }
                setSelected();
            }
        });

        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only VIP users may delete. Others are sent to VIPCenterActivity instead.
                if (isVIP) {
                    // The groups are gathered first, so that after deletion only those groups need
                    // pruning. The getSelectedImg call here, on the UI thread, also refreshes
                    // selectedFileSize.
                    List<CompareGroupEntity> selectedGroup = getSelectedGroup();
                    List<String> selectImg = getSelectedImg(selectedGroup);
                    if (selectImg.size() == 0) {
                        ToastUtils.show("请选择要删除的照片");
                    }else {

                        new XPopup.Builder(getActivityContext())
                                .isDestroyOnDismiss(true)
                                .asCustom(new DialogDeleteConfirm(getActivityContext(), String.format("确定要删除选中的%s张照片吗？", selectImg.size()), new DialogDeleteConfirm.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(View view) {
                                        // The loading popup can't be closed by a touch outside or
                                        // by back, so the user waits until onSuccess dismisses it.
                                        BasePopupView loadView = new XPopup.Builder(getActivityContext()).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                                .asLoading().setTitle("删除中...").show();
                                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                                            @Override
                                            public Object doInBackground() throws Throwable {

                                                // ImageInfoUtils.deleteImg reports success as a
                                                // boolean. On false, the groups in the adapter are
                                                // left as they are.
                                                if (ImageInfoUtils.deleteImg(getActivityContext(), selectImg)) {
                                                    ToastUtils.show("删除成功");
                                                    for (CompareGroupEntity c : selectedGroup) {
                                                        // This loop runs on an IO thread, so each removal
                                                        // and adapter update is posted to the UI thread,
                                                        // where the adapter reads the lists.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Iterator<CompareGroupImgEntity> iterator = c.getCompareImg().iterator();
                                                                while (iterator.hasNext()) {
                                                                    CompareGroupImgEntity next = iterator.next();
                                                                    if (next.isSelected()) {
                                                                        iterator.remove();
                                                                    }
                                                                }
                                                                // Once its selected images are removed, the group is
                                                                // handed back to the adapter to redraw.
                                                                adapter.updateGroup(c, true);
                                                            }
                                                        });
                                                    }

                                                }else {
                                                    ToastUtils.show("删除失败");
                                                }
                                                return null;
                                            }

                                            @Override
                                            public void onSuccess(Object result) {
                                                // The loading dialog closes only after the
                                                // background work returns. The "database_change" tag
                                                // is then posted so its subscribers refresh, and the
                                                // button's summary is recounted.
                                                loadView.dismiss();
                                                BusUtils.post("database_change");
                                                setSelected();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onCancel(View view) {

                                    }
                                })).show();
                    }
                }else {
                    ActivityUtils.startActivity(VIPCenterActivity.class);
                }
            }
        });

        // The right title names the mode a tap will switch to. showMode 0 goes with the
        // small-picture label; a tap then sets mode 1 and shows the large-picture label, and the
        // next tap switches back.
        setRightTitle("小图模式");
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                if (adapter.getShowMode() == 0) {
                    setRightTitle("大图模式");
                    adapter.setShowMode(1);
                }
                else {
                    setRightTitle("小图模式");
                    adapter.setShowMode(0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter must exist before getData, whose onSuccess fills it. It must also exist
        // before any bus event, since registration happens only after that first load.
        adapter = new ImageSimilarGroupAdapter(this);
        rvSimilar.setAdapter(adapter);
        rvSimilar.setLayoutManager(new LinearLayoutManager(this));

        // Any selection change inside the adapter triggers a full recount of paths and bytes.
        adapter.setOnSelectedListener(new ImageSimilarGroupAdapter.OnSelectedListener() {
            @Override
            public void onSelected(View v, int position) {
                setSelected();
            }
        });

        // Passing true asks getData to register the bus once this first load has finished.
        getData(true);
    }

    private void getData(boolean register) {

        ThreadUtils.executeByIo(task = new ThreadUtils.SimpleTask<List<CompareGroupEntity>>() {
            @Override
            public List<CompareGroupEntity> doInBackground() throws Throwable {
                // The database reads and group deletes all run here, on the IO thread rather than
                // the UI thread.
                List<CompareGroupEntity> allSimilarGroups = AppDataBase.getDatabaseInstance(getActivityContext()).getCompareGroupDao().getAllSimilarGroups();
                Iterator<CompareGroupEntity> groupIterator = allSimilarGroups.iterator();
                while (groupIterator.hasNext()) {
                    CompareGroupEntity c = groupIterator.next();
                    List<CompareGroupImgEntity> similarImg = AppDataBase.getDatabaseInstance(getActivityContext()).getCompareGroupImgDao().getSimilarImg(c.getCompare_group_id());
                    // A group with at most one image has nothing left to compare, so it is removed
                    // from the result through the iterator and deleted from the database. Example:
                    // if three of a group's four images were deleted, one image remains and the
                    // group disappears on the next load.
                    if (similarImg.size() <= 1) {
                        //相似组删除
                        groupIterator.remove();
                        AppDataBase.getDatabaseInstance(getActivityContext()).getCompareGroupDao().deleteGroup(c);
                    }else {
                        // The first image of each group is forced unselected. That one is left out
                        // of a deletion unless the user selects it.
                        similarImg.get(0).setSelected(false);
                        c.setCompareImg(similarImg);
                    }
                }
                return allSimilarGroups;
            }

            @Override
            public void onSuccess(List<CompareGroupEntity> result) {
                adapter.setGroupEntities(result);
                setSelected();

                // Registering only after the data is in place means similar_add events reach an
                // adapter that is already filled. can_send_similar true is then posted for its
                // subscribers.
                if (register) {
                    BusUtils.register(SimilarImageActivity.this);
                    BusUtils.post("can_send_similar", true);
                }
            }
        });
    }

    /**
     * Collects the paths of selected images across the given groups. As a side effect it sets
     * selectedFileSize to the sum of their file sizes, added up in a local first so that two runs
     * at once do not mix their sums. For example, two selected files of 1,000 and 2,500 bytes give
     * two paths and 3,500.
     */
    private List<String> getSelectedImg(List<CompareGroupEntity> compareGroupEntities) {
        List<String> imgs = new ArrayList<>();
        long size = 0;
        for (int i = 0; i < compareGroupEntities.size(); i++) {
            for (int j = 0; j < compareGroupEntities.get(i).getCompareImg().size(); j++) {
                if (compareGroupEntities.get(i).getCompareImg().get(j).isSelected()) {
                    imgs.add(compareGroupEntities.get(i).getCompareImg().get(j).getImg_path());
                    size += FileUtils.getLength(compareGroupEntities.get(i).getCompareImg().get(j).getImg_path());
                }
            }
        }
        selectedFileSize = size;

        return imgs;
    }

    /**
     * Returns each group that has at least one selected image, each group once, because the inner
     * loop breaks at the first hit. Example: groups A (two selected), B (none) and C (one) give
     * [A, C]. It reads the adapter's live lists.
     */
    private List<CompareGroupEntity> getSelectedGroup() {
        List<CompareGroupEntity> selected = new ArrayList<>();
        List<CompareGroupEntity> groupEntities = adapter.getGroupEntities();
        for (int i = 0; i < groupEntities.size(); i++) {
            for (int j = 0; j < groupEntities.get(i).getCompareImg().size(); j++) {
                if (groupEntities.get(i).getCompareImg().get(j).isSelected()) {
                    selected.add(groupEntities.get(i));
                    break;
                }
            }
        }
        return selected;
    }

    /**
     * The path list and byte count are computed on an IO thread. onSuccess then builds the
     * two-line button text on the UI thread: the second line, at 11 sp, holds the item count and
     * the size formatted by ConvertUtils to two decimals. Math.max clamps the shown size at zero.
     */
    private void setSelected() {
        ThreadUtils.executeByIo(getSelectedTask = new ThreadUtils.SimpleTask<List<String>>() {

            @Override
            public List<String> doInBackground() throws Throwable {
                return getSelectedImg(getSelectedGroup());
            }

            @Override
            public void onSuccess(List<String> strings) {
                SpanUtils.with(btnSimilarDelete).append("删除选中照片")
                        .append(String.format("\n(共%s项  预计释放%s)", strings.size(), ConvertUtils.byte2FitMemorySize(Math.max(0, selectedFileSize), 2))).setFontSize(11, true).create();
            }
        });
    }

    /**
     * Handles changes posted under "similar_add". Only SIMILAR_IMG_ADD is acted on, and it
     * appends the new group. The null check skips the event if the adapter is not built yet.
     */
    @BusUtils.Bus(tag = "similar_add", threadMode = BusUtils.ThreadMode.MAIN)
    public void listenerSimilar(DataBaseBusBean data) {
        switch (data.getChangeType()) {
            case SIMILAR_IMG_ADD:
                CompareGroupEntity changeData = (CompareGroupEntity) data.getChangeData();
                if (adapter != null){
                    adapter.setAddGroupEntities(changeData);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The load task is cancelled here. Then can_send_similar false is posted before
        // unregistering, so subscribers learn that this screen no longer takes similar_add events.
        ThreadUtils.cancel(task);
        task = null;
        BusUtils.post("can_send_similar", false);
        BusUtils.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the user_type value "VU" counts as VIP. The VIP badge is hidden for VIP users and
        // shown for everyone else.
        if (SPStaticUtils.getString("user_type").equals("VU")) {
            isVIP = true;
            ivVip.setVisibility(View.GONE);
        }else {
            isVIP = false;
            ivVip.setVisibility(View.VISIBLE);
        }
    }
}
