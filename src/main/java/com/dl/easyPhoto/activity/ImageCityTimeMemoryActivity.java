/*
 * Shows one district's photos as a horizontal strip of years above a three-column grid of month
 * headers and photos. The district arrives as the "district" intent extra, and the value 未知区域
 * switches every query to the DAO's un-city variants, which filter by year alone. setData builds
 * the year list on an IO thread and loads the first year's details; tapping a year reloads the
 * details for that year. Both detail loaders rebuild the shared cityTimeYearDetailsBeans list and
 * hand it to the grid adapter on the UI thread. Non-VIP users see a VIP banner when the selected
 * year's position reaches a stored limit, and onResume re-checks that state.
 */
package com.dl.easyPhoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.CityTimeYearAdapter;
import com.dl.easyPhoto.adapter.CityTimeYearDetailsAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.bean.CityTimeYearBean;
import com.dl.easyPhoto.bean.CityTimeYearDetailsBean;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageCityTimeMemoryActivity extends BaseActivity {

    /**
     * Background job started by setData, kept so onDestroy can cancel it.
     */
    private ThreadUtils.SimpleTask task;
    private RecyclerView rvYear;
    private RecyclerView rvDetails;
    /**
     * Year entries with their photo counts, filled once by setData and then handed to
     * cityTimeYearAdapter.
     */
    private List<CityTimeYearBean> cityTimeYearBeans = new ArrayList<>();
    /**
     * Flattened grid rows: a type 0 month header followed by type 1 photo rows. Each year load
     * clears and refills this list, and the grid adapter is given this same list.
     */
    private List<CityTimeYearDetailsBean> cityTimeYearDetailsBeans = new ArrayList<>();
    private CityTimeYearAdapter cityTimeYearAdapter;
    private String district;
    private CityTimeYearDetailsAdapter cityTimeYearDetailsAdapter;
    private LinearLayout llVip;
    private ImageView imageView8;
    /**
     * Number of leading year positions a non-VIP user can select without the banner; positions at
     * or above it show llVip.
     */
    private int canSelectYear = 0;
    /**
     * Set only in onResume, from the stored user_type.
     */
    private boolean isVIP = false;

    @Override
    protected void init() {
        super.init();
        district = getIntent().getStringExtra("district");
        // Defaults to 1 when the preference is absent, so only position 0 is free of the banner.
        canSelectYear = SPStaticUtils.getInt("no_vip_city_memory_year", 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_time_memory;
    }

    @Override
    protected void initView() {
        // The district string doubles as the screen title.
        setTitle(district);
        rvYear = findViewById(R.id.rv_year);
        rvDetails = findViewById(R.id.rv_details);
        llVip = findViewById(R.id.ll_vip);
        imageView8 = findViewById(R.id.imageView8);

        llVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(VIPCenterActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        cityTimeYearAdapter = new CityTimeYearAdapter();
        rvYear.setAdapter(cityTimeYearAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Years scroll sideways in a single row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvYear.setLayoutManager(linearLayoutManager);
        cityTimeYearDetailsAdapter = new CityTimeYearDetailsAdapter();
        cityTimeYearDetailsAdapter.setOnItemClickListener(new CityTimeYearDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Images whose stored size exceeds 5485760 open with SmartGlideImageLoader(true,
                // 0), and all others use the default loader. Both viewers hide the save button.
                if (cityTimeYearDetailsAdapter.getCityTimeYearDetailsBeans().get(position).getImageEntity().getImg_size() > 5485760L) {
                    new XPopup.Builder(getActivityContext())
                            .asImageViewer((ImageView) itemView, cityTimeYearDetailsAdapter.getCityTimeYearDetailsBeans().get(position).getImageEntity().getImg_path(), new SmartGlideImageLoader(true, 0))
                            .isShowSaveButton(false).show();
                } else {
                    new XPopup.Builder(getActivityContext())
                            .asImageViewer((ImageView) itemView, cityTimeYearDetailsAdapter.getCityTimeYearDetailsBeans().get(position).getImageEntity().getImg_path(), new SmartGlideImageLoader())
                            .isShowSaveButton(false).show();
                }
            }
        });
        rvDetails.setAdapter(cityTimeYearDetailsAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // Month headers (type 0) span all 3 columns, so each one starts a new row. Photos (type 1)
        // take one column each, giving three photos per row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (cityTimeYearDetailsAdapter.getCityTimeYearDetailsBeans().get(position).getType() == 0) ? 3 : 1;
            }
        });
        rvDetails.setLayoutManager(manager);
        rvDetails.setHasFixedSize(true);
        cityTimeYearAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both branches load the tapped year's details; only the non-VIP branch also
                // toggles the banner.
                if (isVIP) {
                    cityTimeYearAdapter.setSelectPos(position);
                    if (district.equals("未知区域")) {
                        getUnCityYearImg(cityTimeYearBeans.get(position).getYear());
                    } else {
                        getYearImg(cityTimeYearBeans.get(position).getYear());
                    }
                } else {
                    cityTimeYearAdapter.setSelectPos(position);
                    if (district.equals("未知区域")) {
                        getUnCityYearImg(cityTimeYearBeans.get(position).getYear());
                    } else {
                        getYearImg(cityTimeYearBeans.get(position).getYear());
                    }
                    // With canSelectYear = 1, tapping position 0 hides the banner and tapping
                    // position 2 shows it. The details still load either way; only the banner's
                    // visibility changes.
                    if (position >= canSelectYear) {
                        llVip.setVisibility(View.VISIBLE);
                    } else {
                        llVip.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Runs after both adapters exist, because the background task and the detail loaders write
        // into them.
        setData();
    }

    private void setData() {
        task = new ThreadUtils.SimpleTask() {
            // Runs off the UI thread: one DAO query returns the distinct years, then one count
            // query runs per year.
            @Override
            public Object doInBackground() throws Throwable {
                if (district.equals("未知区域")) {
                    List<String> imgYearByCity = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getUnCityImgYear();
                    for (String s : imgYearByCity) {
                        CityTimeYearBean cityTimeYearBean = new CityTimeYearBean();
                        cityTimeYearBean.setCount(AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getUnCityImgYearCount(s));
                        cityTimeYearBean.setYear(s);
                        cityTimeYearBeans.add(cityTimeYearBean);
                    }
                    // When the district has no photos, the year list stays empty and no details
                    // are loaded, so both views stay blank.
                    if (cityTimeYearBeans != null && cityTimeYearBeans.size() != 0) {
                        // The first year's details load here, still on the IO thread. Its grid
                        // update is a separate UI post from the year strip update in onSuccess.
                        getUnCityYearImg(cityTimeYearBeans.get(0).getYear());
                    }
                } else {
                    List<String> imgYearByCity = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getImgYearByDistrict(district);
                    for (String s : imgYearByCity) {
                        CityTimeYearBean cityTimeYearBean = new CityTimeYearBean();
                        cityTimeYearBean.setCount(AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getImgYearCount(district, s));
                        cityTimeYearBean.setYear(s);
                        cityTimeYearBeans.add(cityTimeYearBean);
                    }

                    if (cityTimeYearBeans != null && cityTimeYearBeans.size() != 0) {
                        getYearImg(cityTimeYearBeans.get(0).getYear());
                    }
                }
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                // The year list reaches the adapter only after all the background work, including
                // the first year's details, has finished.
                cityTimeYearAdapter.setCityTimeYearBeans(cityTimeYearBeans);
            }
        };
        ThreadUtils.executeByIo(task);
    }

    /**
     * Rebuilds the grid for one year in a named district. Each photo's creation time is formatted
     * as a two-digit month "MM", and a header row carrying that month and its getImgByMonth count
     * is added before the first photo of each month. For photos dated March, March, May, the rows
     * are header 03, photo, photo, header 05, photo. The lookup compares against a bean built from
     * the month string alone, so it relies on CityTimeYearDetailsBean's equality matching by
     * month.
     */
    private void getYearImg(String year) {
        // Clearing first drops the previous year's rows. The adapter holds this same list, so it
        // sees the change.
        cityTimeYearDetailsBeans.clear();
        List<ImageEntity> imgByYear = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getImgByYear(district, year);
        for (ImageEntity imageEntity : imgByYear) {
            String s = TimeUtils.millis2String(imageEntity.getImg_created_date_time(), "MM");
            if (cityTimeYearDetailsBeans.contains(new CityTimeYearDetailsBean(s))) {
                CityTimeYearDetailsBean cityTimeYearDetailsBean = new CityTimeYearDetailsBean();
                cityTimeYearDetailsBean.setType(1);
                cityTimeYearDetailsBean.setImageEntity(imageEntity);
                cityTimeYearDetailsBeans.add(cityTimeYearDetailsBean);
            } else {
                CityTimeYearDetailsBean cityTimeYearDetailsBean = new CityTimeYearDetailsBean();
                cityTimeYearDetailsBean.setMonth(s);
                cityTimeYearDetailsBean.setCount(AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getImgByMonth(district, year, s));
                cityTimeYearDetailsBean.setType(0);
                cityTimeYearDetailsBeans.add(cityTimeYearDetailsBean);
                CityTimeYearDetailsBean cityTimeYearDetailsBean2 = new CityTimeYearDetailsBean();
                cityTimeYearDetailsBean2.setType(1);
                cityTimeYearDetailsBean2.setImageEntity(imageEntity);
                cityTimeYearDetailsBeans.add(cityTimeYearDetailsBean2);
            }
        }

        // The grid adapter is touched only on the UI thread, because this method is called both
        // from the IO task and from the year click handler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cityTimeYearDetailsAdapter.setCityTimeYearDetailsBeans(cityTimeYearDetailsBeans);
                cityTimeYearDetailsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same month grouping as getYearImg, but it uses the un-city queries, which take the year and
     * month with no district.
     */
    private void getUnCityYearImg(String year) {
        cityTimeYearDetailsBeans.clear();
        List<ImageEntity> imgByYear = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getUnCityImgByYear(year);
        for (ImageEntity imageEntity : imgByYear) {
            String s = TimeUtils.millis2String(imageEntity.getImg_created_date_time(), "MM");
            if (cityTimeYearDetailsBeans.contains(new CityTimeYearDetailsBean(s))) {
                CityTimeYearDetailsBean cityTimeYearDetailsBean = new CityTimeYearDetailsBean();
                cityTimeYearDetailsBean.setType(1);
                cityTimeYearDetailsBean.setImageEntity(imageEntity);
                cityTimeYearDetailsBeans.add(cityTimeYearDetailsBean);
            } else {
                CityTimeYearDetailsBean cityTimeYearDetailsBean = new CityTimeYearDetailsBean();
                cityTimeYearDetailsBean.setMonth(s);
                cityTimeYearDetailsBean.setCount(AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getUnCityImgByMonth(year, s));
                cityTimeYearDetailsBean.setType(0);
                cityTimeYearDetailsBeans.add(cityTimeYearDetailsBean);
                CityTimeYearDetailsBean cityTimeYearDetailsBean2 = new CityTimeYearDetailsBean();
                cityTimeYearDetailsBean2.setType(1);
                cityTimeYearDetailsBean2.setImageEntity(imageEntity);
                cityTimeYearDetailsBeans.add(cityTimeYearDetailsBean2);
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cityTimeYearDetailsAdapter.setCityTimeYearDetailsBeans(cityTimeYearDetailsBeans);
                cityTimeYearDetailsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // user_type "VU" marks a VIP and always hides the banner. Any other value leaves isVIP
        // false and re-applies the banner rule to the current selection, so coming back from
        // VIPCenterActivity after an upgrade hides the banner.
        if (SPStaticUtils.getString("user_type").equals("VU")) {
            isVIP = true;
            llVip.setVisibility(View.GONE);
        } else {
            isVIP = false;
            // If the year adapter does not exist yet, there is no selection to judge, so the
            // banner stays hidden.
            if (cityTimeYearAdapter != null) {
                if (cityTimeYearAdapter.getSelectPos() >= canSelectYear) {
                    llVip.setVisibility(View.VISIBLE);
                } else {
                    llVip.setVisibility(View.GONE);
                }
            } else {
                llVip.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the year-loading job if it is still running; task is assigned in setData, which
        // initData calls.
        task.cancel();
        task = null;
    }

}
