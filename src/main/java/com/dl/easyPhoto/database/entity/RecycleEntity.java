/*
 * Holds one recycle-bin record as a mutable bean, where each private field has a plain getter and
 * setter. Unlike CategoryEntity and ImageEntity, its platform and device_code fields have no
 * initializers and start as null. Every numeric field starts at 0 or 0L until set.
 */
package com.dl.easyPhoto.database.entity;

public class RecycleEntity {
    /**
     * Starts at 0 until setRecycle_id runs. As an int, it cannot signal "unset" separately from 0.
     */
    private int recycle_id;
    private String platform;
    private String device_code;
    private String user_id;
    /**
     * biz_type and biz_id are independent ints, and nothing here checks that the pair points to an
     * existing record.
     */
    private int biz_type;
    private int biz_id;
    private long created_date_time;
    private long last_updated_date_time;
    /**
     * An int flag with no range check. Its value is whatever was last set, 0 by default.
     */
    private int is_deleted;

    public int getRecycle_id() {
        return recycle_id;
    }

    public void setRecycle_id(int recycle_id) {
        this.recycle_id = recycle_id;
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

    public int getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(int biz_type) {
        this.biz_type = biz_type;
    }

    public int getBiz_id() {
        return biz_id;
    }

    public void setBiz_id(int biz_id) {
        this.biz_id = biz_id;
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
}
