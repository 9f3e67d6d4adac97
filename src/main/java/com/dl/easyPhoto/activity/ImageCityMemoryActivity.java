/*
 * Groups the photos in the database by city and then by district, with a count and a cover image
 * for each district, and fills in addresses for photos that have none. initData shows a loading
 * dialog and calls setData, which builds rows from photos that already have an address. Its
 * success starts getImageInfo, which reads coordinates for photos with no city and counts
 * unreadable ones in an unknown bucket. If any coordinates were found, getCityInfo posts them in
 * batches to an address service, saves each reply and merges it into the shown rows. The unknown
 * bucket is appended last in both paths, and the dialog in loadView closes at the end of the
 * chain.
 */
package com.dl.easyPhoto.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.CityMemoryAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.bean.AddressInfoBean;
import com.dl.easyPhoto.bean.CityDistrictMemoryBean;
import com.dl.easyPhoto.bean.CityInfoBean;
import com.dl.easyPhoto.bean.CityMemoryBean;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.http.BaseResponse;
import com.dl.easyPhoto.http.api.GeiCityInfoApi;
import com.dl.easyPhoto.util.ImageInfoUtils;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.model.ResponseClass;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCityMemoryActivity extends BaseActivity {

    private RecyclerView rvCity;
    /**
     * Coordinates gathered by getImageInfo, one entry per photo, tagged with its image id;
     * getCityInfo sends them in batches.
     */
    private List<CityInfoBean> cityInfoBeans = new ArrayList<>();
    /**
     * Rows built by setData; the address merge in getCityInfo edits this list in place.
     */
    private List<CityMemoryBean> cityMemoryBeans = new ArrayList<>();
    private CityMemoryAdapter cityMemoryAdapter;

    @Override
    protected void initView() {
        setTitle("城市记忆");
        rvCity = findViewById(R.id.rv_city);
    }

    /**
     * Bucket for photos whose coordinates cannot be read: a single district whose count grows by
     * one per such photo, with the first such photo's path as its cover.
     */
    private CityMemoryBean unknownCity;

    @Override
    protected void initData() {
        unknownCity = new CityMemoryBean("未知城市");
        unknownCity.getCityDistrictMemoryBeans().add(new CityDistrictMemoryBean("未知区域"));

        cityMemoryAdapter = new CityMemoryAdapter();
        rvCity.setAdapter(cityMemoryAdapter);
        rvCity.setLayoutManager(new LinearLayoutManager(this));

        // The photo total only picks the loading message, e.g. 1001 photos gives the longer wait
        // notice and 1000 the short one.
        totalCounts = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getTotalSize();
        if (totalCounts > 1000) {
            loadView = new XPopup.Builder(getActivityContext())
                    .asLoading("照片有点多，请耐心等待下哦...")
                    .show();
        } else {
            loadView = new XPopup.Builder(getActivityContext())
                    .asLoading("整理中...")
                    .show();
        }
        cityMemoryAdapter.setOnCellClickListener(new CityMemoryAdapter.OnCellClickListener() {
            @Override
            public void onCellClick(View view, int rvItem, int rvCell) {
                Intent intent = new Intent(getActivityContext(), ImageCityTimeMemoryActivity.class);
                // rvItem selects the city row and rvCell the district within it; only the district
                // name is passed on.
                intent.putExtra("district", cityMemoryAdapter.getCityMemoryBeans().get(rvItem).getCityDistrictMemoryBeans().get(rvCell).getDistrict());
                startActivity(intent);
            }
        });
        // setData starts the load chain; the dialog stays up until a later step dismisses it.
        setData();
    }
    /**
     * Held so that onDestroy can cancel the coordinate scan.
     */
    private ThreadUtils.SimpleTask task;
    private List<ImageEntity> imageUnEntities;
    public void getImageInfo() {
        //获取地址为空的 获取对应的经纬度 调接口根据经纬度获取具体地址 更新相关照片地址信息

        task = new ThreadUtils.SimpleTask<Object>() {

            @Override
            public Object doInBackground() throws Throwable {
                // Photos with no city yet; each one either yields coordinates for lookup or is
                // counted as unknown.
                imageUnEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllUnCityImg();
                for (ImageEntity ie : imageUnEntities) {
                    // getInfo gives null when no location can be read; otherwise index 0 is stored
                    // as latitude and index 1 as longitude.
                    double[] lngLatFrom = ImageInfoUtils.getInfo(ie);
                    if (lngLatFrom != null) {
                        CityInfoBean cityInfoBean = new CityInfoBean();
                        cityInfoBean.setLat(String.valueOf(lngLatFrom[0]));
                        cityInfoBean.setLng(String.valueOf(lngLatFrom[1]));
                        // The image id travels with the coordinates so that each reply can be
                        // matched back to its stored photo by getImgById.
                        cityInfoBean.setId(String.valueOf(ie.getImg_id()));
                        cityInfoBeans.add(cityInfoBean);
                        AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(ie);
                    } else {
                        // Only index 0 exists, the district added in initData, so every photo
                        // without coordinates adds to that one count, and only the first of them
                        // sets the cover.
                        unknownCity.getCityDistrictMemoryBeans().get(0).setCount(unknownCity.getCityDistrictMemoryBeans().get(0).getCount() + 1);
                        if (StringUtils.isEmpty(unknownCity.getCityDistrictMemoryBeans().get(0).getCover())) {
                            unknownCity.getCityDistrictMemoryBeans().get(0).setCover(ie.getImg_path());
                        }
                    }
                }
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                if (cityInfoBeans != null && cityInfoBeans.size() != 0) {
                    // 200 is the batch size; the unknown bucket and the dialog are handled once
                    // getCityInfo finishes.
                    getCityInfo(cityInfoBeans, 200);
                } else {
                    // With nothing to look up, the unknown bucket goes straight to the end of the
                    // list and the dialog closes here.
                    cityMemoryAdapter.getCityMemoryBeans().add(unknownCity);
                    cityMemoryAdapter.notifyItemInserted(cityMemoryAdapter.getCityMemoryBeans().size() - 1);
                    if (loadView != null && loadView.isShow()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadView.dismiss();
                            }
                        });
                    }
                }
            }
        };

        ThreadUtils.executeByIo(task);
    }

    private BasePopupView loadView;
    private int totalCounts;

    /**
     * Builds rows from photos that already have an address: one row per stored city and one entry
     * per district, with the first image as cover and the image count, e.g. a district with 3
     * images gets count 3.
     */
    private void setData() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<CityMemoryBean>>() {


            @Override
            public List<CityMemoryBean> doInBackground() throws Throwable {

                List<CityMemoryBean> cityMemoryBeanList = new ArrayList<>();

                for (String city : AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllCity()) {
                    CityMemoryBean cityMemoryBean = new CityMemoryBean(city);
                    List<String> districts = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllDistrict(city);
                    if (districts != null) {
                        for (String district : districts) {
                            List<ImageEntity> images = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllDistrictImg(district);
                            CityDistrictMemoryBean cityDistrictMemoryBean = new CityDistrictMemoryBean();
                            // get(0) needs at least one image for each district that
                            // getAllDistrict returns.
                            cityDistrictMemoryBean.setCover(images.get(0).getImg_path());
                            cityDistrictMemoryBean.setCount(images.size());
                            cityDistrictMemoryBean.setDistrict(district);

                            cityMemoryBean.getCityDistrictMemoryBeans().add(cityDistrictMemoryBean);
                        }
                    }
                    cityMemoryBeanList.add(cityMemoryBean);
                }

                return cityMemoryBeanList;
            }

            @Override
            public void onSuccess(List<CityMemoryBean> result) {
                // The field keeps the result so that getCityInfo can merge new addresses into
                // these rows.
                cityMemoryBeans = result;
                cityMemoryAdapter.setCityMemoryBeans(cityMemoryBeans);
                //获取位置
                getImageInfo();
                // With no stored cities, the dialog stays up until the address lookup or the
                // unknown bucket step closes it.
                if (result != null && result.size() != 0) {
                    if (loadView != null && loadView.isShow()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadView.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_city_memory;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // task is only created once the city list has been loaded
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Sends the coordinates in batches of at most batchSize, e.g. 450 entries with 200 give 0-200,
     * 200-400 and 400-450. When a batch would pass the end, length shrinks to the remainder, so
     * that step also ends the loop.
     */
    private void getCityInfo(List<CityInfoBean> cityInfoBeans, int batchSize) {
        int size = cityInfoBeans.size();

        // split the coordinates into batches of at most batchSize entries
        Map<Integer, List<CityInfoBean>> map = new HashMap<>();
        int length = batchSize;
        int num = 0;
        for (int i = 0; i < cityInfoBeans.size(); i += length) {
            // Comparing against size - 1 also sends a batch that ends exactly at size down this
            // branch, e.g. 200 entries with batch 200: 200 > 199 sets length to 200, which leaves
            // the batch unchanged.
            if (i + length > size - 1) {
                length = size - i;
            }
            List<CityInfoBean> child = cityInfoBeans.subList(i, i + length);
            // Keys are the batch numbers 0, 1, 2 and so on.
            map.put(num, child);
            num++;
        }


        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // One request object is built for the activity and reused for every batch.
                PostRequest request = EasyHttp.post(ImageCityMemoryActivity.this);
                for (Map.Entry<Integer, List<CityInfoBean>> entry : map.entrySet()) {
                    try {
                        // execute runs synchronously on this IO thread and returns the reply's
                        // data list. Any exception in a batch, from the request or from a database
                        // step, skips the rest of that batch, is logged and shown as a toast, and
                        // the loop goes on to the next batch.
                        List<AddressInfoBean> tempList = request.api(new GeiCityInfoApi()).body(new JsonBody(new Gson().toJson(entry.getValue()))).execute(new ResponseClass<BaseResponse<List<AddressInfoBean>>>() {
                        }).getData();
                        for (AddressInfoBean addressInfoBean : tempList) {
                            // The reply id is the image id sent in CityInfoBean, so this reloads
                            // the stored photo; the service's district is kept in the county
                            // field.
                            final ImageEntity imageEntity = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getImgById(addressInfoBean.getId());
                            imageEntity.setProvince(addressInfoBean.getProvince());
                            imageEntity.setCity(addressInfoBean.getCity());
                            imageEntity.setCounty(addressInfoBean.getDistrict());
                            imageEntity.setTo_address_status(1);

                            // The list is the one the adapter shows, so the merge runs on the UI
                            // thread, where the adapter is told of it. A failure skips this photo.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Matching uses equals on a bean built from the city name
                                        // alone. An existing district gains one and keeps its
                                        // cover, while a new district starts at count 1 with this
                                        // photo as its cover.
                                        if (cityMemoryBeans.contains(new CityMemoryBean(imageEntity.getCity()))) {
                                            int item = cityMemoryBeans.indexOf(new CityMemoryBean(imageEntity.getCity()));
                                            if (cityMemoryBeans.get(item).getCityDistrictMemoryBeans().contains(new CityDistrictMemoryBean(imageEntity.getCounty()))) {
                                                int cell = cityMemoryBeans.get(item).getCityDistrictMemoryBeans().indexOf(new CityDistrictMemoryBean(imageEntity.getCounty()));
                                                cityMemoryBeans.get(item).getCityDistrictMemoryBeans().get(cell).setCount(cityMemoryBeans.get(item).getCityDistrictMemoryBeans().get(cell).getCount() + 1);
                                            } else {
                                                CityDistrictMemoryBean cityDistrictMemoryBean = new CityDistrictMemoryBean();
                                                cityDistrictMemoryBean.setCover(imageEntity.getImg_path());
                                                cityDistrictMemoryBean.setCount(1);
                                                cityDistrictMemoryBean.setDistrict(imageEntity.getCounty());
                                                cityMemoryBeans.get(item).getCityDistrictMemoryBeans().add(cityDistrictMemoryBean);
                                            }
                                        } else {
                                            CityMemoryBean cityMemoryBean = new CityMemoryBean(imageEntity.getCity());
                                            CityDistrictMemoryBean cityDistrictMemoryBean = new CityDistrictMemoryBean();
                                            cityDistrictMemoryBean.setCover(imageEntity.getImg_path());
                                            cityDistrictMemoryBean.setCount(1);
                                            cityDistrictMemoryBean.setDistrict(imageEntity.getCounty());
                                            cityMemoryBean.getCityDistrictMemoryBeans().add(cityDistrictMemoryBean);
                                            // A city that is not yet listed is inserted at index
                                            // 0, ahead of the stored rows.
                                            cityMemoryBeans.add(0,cityMemoryBean);
                                        }
                                    } catch (Exception e) {
                                        LogUtils.e(e.getMessage());
                                    }
                                    // Runs after each photo, whether or not the merge threw.
                                    cityMemoryAdapter.notifyDataSetChanged();
                                }
                            });
                            // Each photo is saved as soon as its address is known, so photos from
                            // earlier batches keep their address even if a later batch fails.
                            AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(imageEntity);

                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                        ToastUtils.show(e.getMessage());
                    }
                }
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                // The unknown bucket and the merged list reach the adapter even when setData has
                // already dismissed the loading dialog (cities stored on an earlier visit).
                if (loadView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Added only after every batch has run, so the unknown bucket comes
                            // after all merged cities; setCityMemoryBeans then hands the merged
                            // list to the adapter again.
                            cityMemoryAdapter.getCityMemoryBeans().add(unknownCity);
                            cityMemoryAdapter.notifyItemInserted(cityMemoryAdapter.getCityMemoryBeans().size()-1);
                            cityMemoryAdapter.setCityMemoryBeans(cityMemoryBeans);
                            loadView.dismiss();
                        }
                    });
                }
            }
        });
    }
}
