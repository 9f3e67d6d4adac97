/*
 * Gson fills success, message and data from the reply's keys of the same names, and the caller
 * picks the type of data through T.
 */
package com.dl.easyPhoto.http;

import com.google.gson.annotations.SerializedName;

/**
 * 接口统一返回格式 {success, message, data}
 */
public class BaseResponse<T> {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    public Boolean getSuccess() {
        // A reply whose success key is missing or null reads as failure.
        return success != null && success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
