/*
 * Singleton holding the application context set by init. Each request call starts a new thread
 * that runs a blocking HttpURLConnection GET and posts the result, then onFinish, to the main
 * looper. The callbacks therefore always run on the main thread, in the order they were posted.
 */
package app.lib.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's network client, set up once at start with the application context.
 */
public class BootstrapManager {
    private static final BootstrapManager instance = new BootstrapManager();

    public Context context;

    /** Answers of a request, all on the main thread; onFinish comes last. */
    public interface Callback {
        void onFinish();

        void onResponse(String content, Map<String, String> headers, String bodyString, int responseCode);

        void onError(String content, String bodyString, int errorCode);
    }

    public static BootstrapManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A plain HTTP GET on its own thread; requestHeaders are not sent (the one caller passes
     * null). A 2xx answer gives onResponse with the body and the HTTP status, any other status or
     * a failure onError. requestCode names the request to the caller; the client does not use it.
     */
    public void request(final String url, final Map<String, String> requestHeaders, final Callback callback, int requestCode) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Stays -1 until a status has been read, so a failure before any response reports -1
            // as its code.
            int status = -1;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                status = connection.getResponseCode();
                // Example: 204 / 100 = 2 counts as success, while 301 and 404 do not.
                boolean ok = status / 100 == 2;
                // A non-2xx body comes from the error stream, which can be null, in which case
                // read returns null.
                String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    // The status line arrives under a null key and is skipped; for a repeated
                    // header only its first value is kept.
                    if (header.getKey() != null) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                connection.disconnect();
                final int code = status;
                main.post(() -> {
                    if (ok) {
                        // The body is passed as both content and bodyString.
                        callback.onResponse(body, headers, body, code);
                    } else {
                        callback.onError("HTTP " + code, body, code);
                    }
                });
            } catch (Exception e) {
                final int code = status;
                // A thrown exception's text becomes content, with no body.
                main.post(() -> callback.onError(e.toString(), null, code));
            }
            // Posted after the result on the same Handler, so onFinish always follows onResponse
            // or onError.
            main.post(callback::onFinish);
        }).start();
    }

    static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until the end of the stream; the stream is closed only when
        // reading finishes without error.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the response declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
