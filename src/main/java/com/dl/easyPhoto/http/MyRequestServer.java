package com.dl.easyPhoto.http;

import com.hjq.http.config.IRequestServer;

/**
 *  接口域名
 */
public class MyRequestServer implements IRequestServer {
    @Override
    public String getHost() {
        // Ends with a slash because the path "api/" is appended directly after it.
        return "https://app-server.example/";
    }

    @Override
    public String getPath() {
        return "api/";
    }
}
