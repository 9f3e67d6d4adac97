// Replacement for EasyHttp's (com.hjq.http) request: not served by any registry here.
// Sends the api over HTTP with OkHttp: URL = server host + server path + api path, the api object's
// non-null fields as query (GET) or form body (POST), the EasyConfig headers on every request. The
// reply is parsed with Gson into the type the callback (or ResponseClass) names and passed through
// the EasyConfig handler. request() calls back on the main thread while the LifecycleOwner lives;
// execute() runs synchronously. A failed connection, an HTTP error or a thrown handler reach onFail.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.ResponseClass;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpRequest<R extends HttpRequest<?>> {

    private final LifecycleOwner mLifecycleOwner;
    private final boolean mPost;
    private IRequestApi mRequestApi;
    RequestBody mBody;

    HttpRequest(LifecycleOwner lifecycleOwner, boolean post) {
        mLifecycleOwner = lifecycleOwner;
        mPost = post;
    }

    @SuppressWarnings("unchecked")
    public R api(IRequestApi api) {
        mRequestApi = api;
        return (R) this;
    }

    /** Sends in the background; the listener hears back on the main thread unless its owner is destroyed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(OnHttpListener listener) {
        Type type = typeArgument(listener);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        EasyConfig.getInstance().getClient().dispatcher().executorService().execute(() -> {
            Object result = null;
            Exception error = null;
            try {
                result = call(type);
            } catch (Exception e) {
                error = e;
            }
            Object succeeded = result;
            Exception failed = error;
            mainHandler.post(() -> {
                if (mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                if (failed != null) {
                    listener.onFail(failed);
                } else {
                    listener.onSucceed(succeeded, false);
                }
            });
        });
    }

    /** Sends on the calling thread and returns the parsed reply. */
    @SuppressWarnings("unchecked")
    public <T> T execute(ResponseClass<T> responseClass) throws Exception {
        return (T) call(typeArgument(responseClass));
    }

    private static Type typeArgument(Object typed) {
        return ((ParameterizedType) typed.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private Object call(Type type) throws Exception {
        EasyConfig config = EasyConfig.getInstance();
        IRequestServer server = config.getServer();
        HttpUrl.Builder url = HttpUrl.get(server.getHost() + server.getPath() + mRequestApi.getApi()).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Field field : mRequestApi.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(mRequestApi);
            if (value == null) {
                continue;
            }
            if (mPost) {
                form.add(field.getName(), String.valueOf(value));
            } else {
                url.addQueryParameter(field.getName(), String.valueOf(value));
            }
        }
        Request.Builder request = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (mPost) {
            request.post(mBody != null ? mBody : form.build());
        }
        try (Response response = config.getClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            Object result = new Gson().fromJson(response.body().string(), type);
            return config.getHandler() != null ? config.getHandler().requestSucceed(mRequestApi, result) : result;
        }
    }
}
