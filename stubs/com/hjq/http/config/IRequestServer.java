// Replacement for EasyHttp's (com.hjq.http) request server: not served by any registry here.
package com.hjq.http.config;

public interface IRequestServer {

    String getHost();

    String getPath();
}
