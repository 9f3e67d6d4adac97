// Replacement for EasyHttp's (com.hjq.http) request api: not served by any registry here.
// The implementing object's non-null fields are the request's parameters, under their field names.
package com.hjq.http.config;

public interface IRequestApi {

    /** The api's path, appended to the server's host and path. */
    String getApi();
}
