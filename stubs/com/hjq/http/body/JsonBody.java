// Replacement for EasyHttp's (com.hjq.http) JSON body: not served by any registry here.
// A POST body sent as application/json instead of the api object's fields.
package com.hjq.http.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class JsonBody extends RequestBody {

    private final byte[] mJson;

    public JsonBody(String json) {
        mJson = json.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return MediaType.get("application/json; charset=utf-8");
    }

    @Override
    public long contentLength() {
        return mJson.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(mJson);
    }
}
