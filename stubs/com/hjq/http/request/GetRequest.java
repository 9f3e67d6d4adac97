// Replacement for EasyHttp's (com.hjq.http) GET request: not served by any registry here.
// The api object's non-null fields go into the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner, false);
    }
}
