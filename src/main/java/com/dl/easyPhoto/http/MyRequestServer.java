package com.dl.easyPhoto.http;

import com.hjq.http.config.IRequestServer;

/**
 *  接口域名
 */
public class MyRequestServer implements IRequestServer {
    @Override
    public String getHost() {
        // Ends with a slash because the path "api/" is appended directly after it.
        // -DeasyPhoto.server=http://127.0.0.1:<port>/ points it at this machine (the backend stand-in).
        return System.getProperty("easyPhoto.server", "https://app-server.example/");
    }

    @Override
    public String getPath() {
        return "api/";
    }
}
