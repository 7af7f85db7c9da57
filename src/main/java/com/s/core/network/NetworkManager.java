/*
 * Sends form-encoded POST requests one at a time on a single worker thread and delivers each
 * parsed answer to its listener on the main thread. init supplies the context used for request
 * recording, and start must run before the first post, because post submits to the worker that
 * only start creates. Each answer is read as JSON with code, msg and data. Every failure, from
 * connection errors to non-JSON bodies, is reported as code -1 with the exception text as its
 * message.
 */
package com.s.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.s.core.common.SDataCenter;
import com.s.core.helper.SNetworkConfigHelper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在一个工作线程上以表单 POST 请求服务器，在主线程回答。服务器回答 JSON {code, msg, data}，code 0 为成功
 */
public class NetworkManager {
    private static final NetworkManager instance = new NetworkManager();
    private Context context;
    /**
     * Single-thread executor: requests run strictly in submission order, never in parallel.
     */
    private ExecutorService worker;

    public interface Listener {
        void onResponse(int code, String message, JSONObject data);
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        // Later calls keep the first executor; synchronized so two racing calls cannot both create
        // one.
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    public void post(final String url, final Map<String, String> params, final Listener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // -1 is the failure code: it stays when send or parsing throws, and optInt also
                // yields it when the answer has no numeric code.
                int code = -1;
                String message;
                JSONObject data = null;
                try {
                    JSONObject answer = new JSONObject(send(url, params));
                    code = answer.optInt("code", -1);
                    message = answer.optString("msg");
                    // optJSONObject gives null when data is missing or is not an object; the
                    // request classes check for that before parsing.
                    data = answer.optJSONObject("data");
                } catch (Exception e) {
                    message = String.valueOf(e);
                }
                if (SDataCenter.getInstance().isNetReportEnabled()) {
                    // Records every request before its answer is delivered, failed ones with code
                    // -1.
                    SNetworkConfigHelper.getInstance(context).add(url, code);
                }
                final int resultCode = code;
                final String resultMessage = message;
                final JSONObject resultData = data;
                // The listener runs on the main thread, so callers may touch the UI; a null
                // listener, as SYSDK.reportNetworkData passes, just drops the answer.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResponse(resultCode, resultMessage, resultData);
                        }
                    }
                });
            }
        });
    }

    private static String send(String url, Map<String, String> params) throws Exception {
        // The body is key=value pairs joined by &, each part URL-encoded as UTF-8, e.g. {name: "a
        // b"} gives "name=a+b". A null value makes encode throw, which post reports as code -1.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second limits for connecting and for each read; exceeding either throws, which ends
        // as code -1.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // getInputStream throws for HTTP error statuses, so those also reach post as exceptions.
        InputStream in = connection.getInputStream();
        try {
            // The \A delimiter makes the whole body a single token; an empty body has no token, so
            // next throws.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }
}
