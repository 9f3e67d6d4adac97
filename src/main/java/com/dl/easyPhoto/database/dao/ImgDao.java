/*
 * Declares the image operations handed out by AppDataBase.getImgDao: writes taking ImageEntity
 * values or a list, deletions and updates keyed by file path, single-entity lookups by id,
 * listings, and int counts keyed by category id or by place and date strings.
 */
package com.dl.easyPhoto.database.dao;

import com.dl.easyPhoto.database.entity.ImageEntity;

import java.util.List;

public interface ImgDao {
    public void insertImg(ImageEntity... imageEntity);

    /**
     * Takes both the MediaStore id and the display name as Strings and returns a single entity
     * rather than a list.
     */
    public ImageEntity isImgExist(String device_img_id, String img_name);

    public void updateImages(List<ImageEntity> imageEntities);

    public void updateImg(ImageEntity imageEntity);

    /**
     * Keyed by file path, as CompareGroupImgDao.deleteImg is, so one path string can address an
     * image in both tables.
     */
    public void deleteImg(String imgPath);

    public List<ImageEntity> getAllCollect();

    public List<ImageEntity> loadAllImgByTime();

    /**
     * Both id lookups take the id as a String and return one entity, unlike the int category ids
     * used further down.
     */
    public ImageEntity getImgByDevice_Img_Id(String device_img_id);

    public ImageEntity getImgById(String img_id);

    public List<ImageEntity> loadAllDeleteTimeN2oImg();

    public List<ImageEntity> loadAllDeleteTimeO2nImg();

    public List<ImageEntity> loadAllDeleteSizeB2sImg();

    public List<ImageEntity> loadAllDeleteSizeS2bImg();

    public List<ImageEntity> loadAllDeleteTimeImg();

    public int getAllDeleteImg();

    public List<ImageEntity> loadAllUnCheckSimilarImgByTime(int screenshot_category_id);

    /**
     * These two take only a path, so what they change is fixed by their query, not chosen by the
     * caller.
     */
    public void updateSimilarImg(String imgPath);

    public void updateRepeatImg(String imgPath);

    public List<ImageEntity> getAllCameraClearUpImg(int category_id);

    public List<ImageEntity> getCategoryImg(int category_id);

    public List<ImageEntity> getAllUnClearUpImg();

    public List<ImageEntity> getTopImg(int category_id);

    /**
     * Returns an int for the month, whereas getImgByYear returns the entities; place, year and
     * month all arrive as strings.
     */
    public int getImgByMonth(String county, String year, String month);

    public List<ImageEntity> getAllProvinceImg(String province_name);

    public List<ImageEntity> getImgByYear(String county, String year);

    public int getUnCityImgByMonth(String year_name, String month_name);

    public List<ImageEntity> getUnCityImgByYear(String year_name);

    public List<ImageEntity> getAllUnCityImg();

    public List<ImageEntity> getAllCityImg();

    public List<ImageEntity> getAllDistrictImg(String county);

    /**
     * Returns plain strings rather than entities; getAllDistrict narrows them by the city passed
     * in.
     */
    public List<String> getAllCity();

    public List<String> getAllDistrict(String city);

    public int getImgYearCount(String county, String year);

    public int getUnCityImgYearCount(String year);

    public List<String> getUnCityImgYear();

    public List<String> getImgYearByDistrict(String county);

    public int getAllSimilarSize();

    public int getAllVideoSize();

    public int getAllRepeatSize();

    public int getCategorySize(int category_id);

    public int getClearUpSize(int category_id);

    public int getClearUpCameraSize(int category_id);

    public int getTotalCameraSize(int category_id);

    public int getAllScreenShotSize();

    public int getTotalSize();

    public List<String> getCategoryImgPath(int category_id);

    public String getCategoryCover(int category_id);

    public List<ImageEntity> getAllVideo();
}
