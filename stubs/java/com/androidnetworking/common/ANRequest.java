// Stand-in for Fast Android Networking's ANRequest (the library is not served by any registry
// here). Runs one OkHttp call synchronously, turns failures into ANError, and does file downloads.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private static volatile OkHttpClient defaultClient;
    private static final Set<Call> RUNNING = Collections.newSetFromMap(new ConcurrentHashMap<Call, Boolean>());

    private final Request request;
    private final OkHttpClient client;
    private final String dirPath;
    private final String fileName;
    private DownloadProgressListener progressListener;

    protected ANRequest(Request request, OkHttpClient client) {
        this(request, client, null, null);
    }

    private ANRequest(Request request, OkHttpClient client, String dirPath, String fileName) {
        this.request = request;
        this.client = client != null ? client : getDefaultClient();
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Client used by requests that were not given one; null means a plain new OkHttpClient. */
    public static void setDefaultClient(OkHttpClient client) {
        defaultClient = client;
    }

    private static OkHttpClient getDefaultClient() {
        OkHttpClient client = defaultClient;
        if (client == null) {
            synchronized (ANRequest.class) {
                if (defaultClient == null) {
                    defaultClient = new OkHttpClient();
                }
                client = defaultClient;
            }
        }
        return client;
    }

    /** Cancels every running call whose request carries this tag. */
    public static void cancelByTag(Object tag) {
        // Only calls that are already running are cancelled here; the library also drops matching
        // requests still waiting in its queue.
        for (Call call : RUNNING) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Reads a successful answer's body while the call is running (and can still be cancelled). */
    protected interface BodyReader<T> {
        T read(ResponseBody body) throws IOException, ANError;
    }

    /**
     * Runs the call on the current thread. A non-2xx answer becomes ANError(code, body,
     * "responseFromServerError"); an I/O failure becomes ANError(0, null, "connectionError"), or
     * "requestCancelledError" when the call was cancelled.
     */
    protected final <T> T execute(BodyReader<T> reader) throws ANError {
        Call call = client.newCall(request);
        RUNNING.add(call);
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                throw new ANError(response.code(), readQuietly(body), "responseFromServerError", null);
            }
            return reader.read(body);
        } catch (IOException e) {
            throw new ANError(0, null, call.isCanceled() ? "requestCancelledError" : "connectionError", e);
        } finally {
            RUNNING.remove(call);
        }
    }

    private static String readQuietly(ResponseBody body) {
        try {
            return body == null ? null : body.string();
        } catch (IOException e) {
            return null;
        }
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /** Downloads on a background thread; progress and the outcome are posted to the main looper. */
    public void startDownload(final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each download here gets its own new daemon thread, whereas the library runs requests on
        // its shared executor.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    execute(new BodyReader<Void>() {
                        @Override
                        public Void read(ResponseBody body) throws IOException {
                            writeToFile(body, main);
                            return null;
                        }
                    });
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete();
                        }
                    });
                } catch (final ANError error) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        }, "download " + fileName);
        worker.setDaemon(true);
        worker.start();
    }

    private void writeToFile(ResponseBody body, Handler main) throws IOException {
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, fileName);
        final long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final DownloadProgressListener progress = progressListener;
                if (progress != null) {
                    final long soFar = done;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onProgress(soFar, total);
                        }
                    });
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }

    /** Built by AndroidNetworking.download(url, dirPath, fileName). */
    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * This stub drops the priority; the library uses it to order queued requests.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            Request request = new Request.Builder().url(url).tag(tag).build();
            return new ANRequest(request, null, dirPath, fileName);
        }
    }
}
