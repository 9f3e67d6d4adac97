/*
 * Holds one image or video record as a mutable bean, where each field is read and written through
 * a matching accessor pair with no checks between them. When an instance is built, platform is
 * "android", device_code comes from DeviceUtils.getUniqueDeviceId(), and isSelected is false.
 * Every other field keeps its Java default: 0, 0L, 0.0 or null. Flag-like fields such as
 * is_similar, is_video and is_favorite are ints, so any integer can be stored in them. Location is
 * held twice over, as lng and lat doubles and as separate text parts from country down to address,
 * and nothing here keeps the two forms in step.
 */
package com.dl.easyPhoto.database.entity;

import com.blankj.utilcode.util.DeviceUtils;

public class ImageEntity {
    private int img_id;
    private int category_id;

    /**
     * Starts as the literal "android" on every new instance. setPlatform can replace it, including
     * with null.
     */
    private String platform = "android";
    /**
     * Runs once per instance before any other code can touch the object. A later setDevice_code
     * overwrites the value.
     */
    private String device_code = DeviceUtils.getUniqueDeviceId();
    private String user_id;
    private String img_name;
    /**
     * Held as a String, unlike the int img_id, so the two ids are separate values. This one starts
     * as null, while img_id starts at 0.
     */
    private String device_img_id;
    private String img_path;
    /**
     * A long, so sizes above Integer.MAX_VALUE (2147483647) fit without overflow. Starts at 0L.
     */
    private long img_size;
    /**
     * The img_ timestamps are separate from created_date_time and last_updated_date_time further
     * down. Setting one group does not change the other, and all of them start at 0L.
     */
    private long img_created_date_time;
    private long img_last_updated_date_time;
    private long img_last_access_date_time;
    /**
     * An int flag with no range check. Nothing here stops several images from holding a non-zero
     * value at once.
     */
    private int is_cover_icon;
    private int is_similar;
    private int is_repeat;
    private int is_screen_shot;
    private int is_video;
    /**
     * Both coordinates start at 0.0, so an image whose location was never set reads as 0.0, 0.0.
     * That is also a real point on the map, and no field here is set automatically to mark the
     * coordinates as unset.
     */
    private double lng;
    private double lat;
    private String country;
    private String province;
    private String city;
    private String county;
    private String address;
    private int to_address_status;
    private int sorting_status;
    /**
     * is_favorite and favorite_date_time have independent setters, so setting one does not clear
     * or update the other.
     */
    private int is_favorite;
    private long favorite_date_time;
    private long device_to_app_date_time;
    private int app_to_device_status;
    private long app_to_device_date_time;
    private int display_order;
    private int action_type;
    private String description;
    private long created_date_time;
    private long last_updated_date_time;
    private int is_deleted;
    /**
     * Kept as a String rather than a number, so it is never parsed or validated here. Stays null
     * until set, including for non-video records.
     */
    private String video_duration;

    /**
     * The year and month tokens are plain Strings set on their own. Nothing here derives them from
     * img_created_date_time or keeps them consistent with it.
     */
    private String img_token_year;
    private String img_token_month;

    /**
     * Starts false for every new instance. Its accessors use the isSelected/setSelected form
     * instead of the get/set form used for the other fields.
     */
    private boolean isSelected = false;

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getDevice_img_id() {
        return device_img_id;
    }

    public void setDevice_img_id(String device_img_id) {
        this.device_img_id = device_img_id;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public long getImg_size() {
        return img_size;
    }

    public void setImg_size(long img_size) {
        this.img_size = img_size;
    }

    public long getImg_created_date_time() {
        return img_created_date_time;
    }

    public void setImg_created_date_time(long img_created_date_time) {
        this.img_created_date_time = img_created_date_time;
    }

    public long getImg_last_updated_date_time() {
        return img_last_updated_date_time;
    }

    public void setImg_last_updated_date_time(long img_last_updated_date_time) {
        this.img_last_updated_date_time = img_last_updated_date_time;
    }

    public long getImg_last_access_date_time() {
        return img_last_access_date_time;
    }

    public void setImg_last_access_date_time(long img_last_access_date_time) {
        this.img_last_access_date_time = img_last_access_date_time;
    }

    public int getIs_cover_icon() {
        return is_cover_icon;
    }

    public void setIs_cover_icon(int is_cover_icon) {
        this.is_cover_icon = is_cover_icon;
    }

    public int getIs_similar() {
        return is_similar;
    }

    public void setIs_similar(int is_similar) {
        this.is_similar = is_similar;
    }

    public int getIs_repeat() {
        return is_repeat;
    }

    public void setIs_repeat(int is_repeat) {
        this.is_repeat = is_repeat;
    }

    public int getIs_screen_shot() {
        return is_screen_shot;
    }

    public void setIs_screen_shot(int is_screen_shot) {
        this.is_screen_shot = is_screen_shot;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTo_address_status() {
        return to_address_status;
    }

    public void setTo_address_status(int to_address_status) {
        this.to_address_status = to_address_status;
    }

    public int getSorting_status() {
        return sorting_status;
    }

    public void setSorting_status(int sorting_status) {
        this.sorting_status = sorting_status;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public long getFavorite_date_time() {
        return favorite_date_time;
    }

    public void setFavorite_date_time(long favorite_date_time) {
        this.favorite_date_time = favorite_date_time;
    }

    public long getDevice_to_app_date_time() {
        return device_to_app_date_time;
    }

    public void setDevice_to_app_date_time(long device_to_app_date_time) {
        this.device_to_app_date_time = device_to_app_date_time;
    }

    public int getApp_to_device_status() {
        return app_to_device_status;
    }

    public void setApp_to_device_status(int app_to_device_status) {
        this.app_to_device_status = app_to_device_status;
    }

    public long getApp_to_device_date_time() {
        return app_to_device_date_time;
    }

    public void setApp_to_device_date_time(long app_to_device_date_time) {
        this.app_to_device_date_time = app_to_device_date_time;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreated_date_time() {
        return created_date_time;
    }

    public void setCreated_date_time(long created_date_time) {
        this.created_date_time = created_date_time;
    }

    public long getLast_updated_date_time() {
        return last_updated_date_time;
    }

    public void setLast_updated_date_time(long last_updated_date_time) {
        this.last_updated_date_time = last_updated_date_time;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter is named selected, not isSelected, so the plain assignment reaches the field
     * without needing this.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getImg_token_year() {
        return img_token_year;
    }

    public void setImg_token_year(String img_token_year) {
        this.img_token_year = img_token_year;
    }

    public String getImg_token_month() {
        return img_token_month;
    }

    public void setImg_token_month(String img_token_month) {
        this.img_token_month = img_token_month;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }
}
