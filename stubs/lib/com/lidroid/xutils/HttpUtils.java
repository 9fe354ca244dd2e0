/* Stand-in for xUtils 2, which no registry serves: a small working replacement. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Makes the request off the main thread and calls back on the main thread. */
public class HttpUtils {

    /**
     * Unlike xUtils 2, whose send returns an HttpHandler, this stub returns nothing and starts a
     * new thread for every request.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method.name());
                try (InputStream in = connection.getInputStream()) {
                    String result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    main.post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
                }
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
            }
        }).start();
    }
}
