// Replacement for EasyHttp's (com.hjq.http) POST request: not served by any registry here.
// The api object's non-null fields go as a form body, unless body(...) sets one (e.g. a JsonBody).
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import okhttp3.RequestBody;

public final class PostRequest extends HttpRequest<PostRequest> {

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner, true);
    }

    public PostRequest body(RequestBody body) {
        mBody = body;
        return this;
    }
}
