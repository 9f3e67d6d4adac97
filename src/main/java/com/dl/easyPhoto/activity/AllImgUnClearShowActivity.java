/*
 * Shows the camera category's images in a three-column grid and opens the card sorting screen from
 * it. getData reloads the list on an IO thread in every onResume and hands it to the adapter on
 * the UI thread, so changes made on the sorting screen show up on return. The commit button opens
 * sorting at the first card, and a grid tap opens it at the tapped index.
 */
package com.dl.easyPhoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.ImageShowAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class AllImgUnClearShowActivity extends BaseActivity {
    private RecyclerView rvImage;
    private List<ImageEntity> imageEntities;
    private ImageShowAdapter imageShowAdapter;
    private Button btnCommit;

    /**
     * Read once in init and used by every reload.
     */
    private int cameraCateId;

    @Override
    protected void init() {
        super.init();
        cameraCateId = AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getCameraCateId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_img_show;
    }

    @Override
    protected void initView() {
        setTitle("未整理");
        rvImage = findViewById(R.id.rv_image);
        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageEntities is null until the first load finishes, so a tap before then also
                // shows the toast.
                if (imageEntities == null || imageEntities.size() == 0) {
                    ToastUtils.show("暂无可整理的照片");
                } else {
                    // No "position" extra is set, so the sorting screen starts at index 0.
                    Intent intent = new Intent(AllImgUnClearShowActivity.this, AllClearUpActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return, which keeps the grid in step with the
        // database.
        getData();
    }

    @Override
    protected void initData() {
        imageShowAdapter = new ImageShowAdapter();
        rvImage.setAdapter(imageShowAdapter);
        // Three images per row.
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        imageShowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivityContext(), AllClearUpActivity.class);
                // The grid index is reused there as a page index. This holds only while both
                // screens read the same getCategoryImg(cameraCateId) list in the same order.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                imageEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getCategoryImg(cameraCateId);
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageShowAdapter.setImageEntities(imageEntities);
                    }
                });

            }
        });

    }
}
