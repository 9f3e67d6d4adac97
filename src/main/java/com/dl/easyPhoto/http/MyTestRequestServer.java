/*
 * Supplies a fixed test host with the same "api/" path prefix as MyRequestServer, without reading
 * any system property.
 */
package com.dl.easyPhoto.http;

import com.hjq.http.config.IRequestServer;

/**
 *  测试接口域名
 */
public class MyTestRequestServer implements IRequestServer {
    @Override
    public String getHost() {
        return "https://test.app-server.example/";
    }

    @Override
    public String getPath() {
        return "api/";
    }
}
