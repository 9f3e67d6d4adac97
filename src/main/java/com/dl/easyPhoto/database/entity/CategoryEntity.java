/*
 * Holds one category record as a mutable bean, where each private field is read and written
 * through a matching getter and setter with no checks between them. When an instance is built,
 * platform is set to "android", device_code is taken from DeviceUtils.getUniqueDeviceId() in the
 * Blankj utilcode library, and category_class is set to 3. Every other field keeps its Java
 * default (0, 0L or null) until a setter runs. The one-argument constructor assigns only
 * optionType, so both constructors leave the remaining fields in the same state.
 */
package com.dl.easyPhoto.database.entity;

import com.blankj.utilcode.util.DeviceUtils;

public class CategoryEntity {

    /**
     * Starts at 0 until set. Being an int, it cannot hold null, so an unset id and an id of 0 look
     * the same to callers.
     */
    private int category_id;
    /**
     * The only field a constructor assigns. The no-argument constructor leaves it at 0.
     */
    private int optionType;

    /**
     * Every new instance starts with the literal "android". setPlatform can replace it with any
     * value, including null.
     */
    private String platform = "android";
    /**
     * Field initializers run before either constructor body, so each new entity calls
     * getUniqueDeviceId once. A later setDevice_code overwrites the result.
     */
    private String device_code = DeviceUtils.getUniqueDeviceId();
    private String user_id;
    private String category_path;
    /**
     * Starts at 3 rather than the int default 0, so an entity built without calling
     * setCategory_class carries 3.
     */
    private int category_class = 3;
    private int category_type;
    private String category_name;
    private int category_device_id;
    private String cover_icon;
    private int include_img_count;
    /**
     * Stored as an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int has_child;
    private int layer;
    /**
     * The date-time fields are longs that start at 0L. No unit or epoch is enforced here.
     */
    private long device_to_app_date_time;
    private int app_to_device_status;
    private long app_to_device_date_time;
    private String description;
    private int display_order;
    private int data_source;
    private long created_date_time;
    private long last_updated_date_time;
    private int is_deleted;


    /**
     * Leaves optionType at 0. Every other field keeps its initializer or default value.
     */
    public CategoryEntity() {

    }

    /**
     * Runs the same field initializers as the no-argument constructor, so platform, device_code
     * and category_class are set as usual. Only optionType differs.
     */
    public CategoryEntity(int optionType) {

        this.optionType = optionType;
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

    public int getCategory_class() {
        return category_class;
    }

    public void setCategory_class(int category_class) {
        this.category_class = category_class;
    }

    public int getCategory_type() {
        return category_type;
    }

    public void setCategory_type(int category_type) {
        this.category_type = category_type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getCategory_device_id() {
        return category_device_id;
    }

    public void setCategory_device_id(int category_device_id) {
        this.category_device_id = category_device_id;
    }

    public String getCover_icon() {
        return cover_icon;
    }

    public void setCover_icon(String cover_icon) {
        this.cover_icon = cover_icon;
    }

    public int getInclude_img_count() {
        return include_img_count;
    }

    public void setInclude_img_count(int include_img_count) {
        this.include_img_count = include_img_count;
    }

    public int getHas_child() {
        return has_child;
    }

    public void setHas_child(int has_child) {
        this.has_child = has_child;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public int getData_source() {
        return data_source;
    }

    public void setData_source(int data_source) {
        this.data_source = data_source;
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

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public String getCategory_path() {
        return category_path;
    }

    public void setCategory_path(String category_path) {
        this.category_path = category_path;
    }
}
