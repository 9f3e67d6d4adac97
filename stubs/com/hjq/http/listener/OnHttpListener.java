// Replacement for EasyHttp's (com.hjq.http) request listener: not served by any registry here.
package com.hjq.http.listener;

public interface OnHttpListener<T> {

    void onSucceed(T result);

    default void onSucceed(T result, boolean cache) {
        onSucceed(result);
    }

    void onFail(Exception e);
}
