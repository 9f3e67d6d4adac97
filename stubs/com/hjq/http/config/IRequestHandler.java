// Replacement for EasyHttp's (com.hjq.http) request handler: not served by any registry here.
// Sees every parsed reply before the listener does; what it throws reaches the listener's onFail.
package com.hjq.http.config;

public interface IRequestHandler {

    Object requestSucceed(IRequestApi api, Object result) throws Exception;
}
