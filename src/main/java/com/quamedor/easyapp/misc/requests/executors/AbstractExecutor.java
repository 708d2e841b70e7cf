package com.quamedor.easyapp.misc.requests.executors;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quamedor.easyapp.misc.interfaces.ICancellable;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs its request on a background thread over HttpURLConnection and reports on the main thread.
 * A request with body fields is posted as a form, one with an upload as multipart, any other is a
 * GET. Only 2xx answers succeed. A request that was cancelled or replaced by a newer execute never
 * calls back, and neither does one whose owner activity is finishing by then.
 */
public abstract class AbstractExecutor<DATA, SELF extends AbstractExecutor<DATA, SELF>> implements ICancellable {
    private static final ExecutorService sPool = Executors.newCachedThreadPool();
    private IRequestCallback<DATA> mCallback;
    private boolean mExecuting = false;
    private int mGeneration = 0;
    private RequestBuilder mRequest;
    File mUploadFile;
    String mUploadName;
    String mUploadType;

    @Override
    public void cancel() {
        mGeneration++;
        mExecuting = false;
    }

    public void execute(final Context owner) {
        final int generation = ++mGeneration;
        final RequestBuilder request = mRequest;
        final IRequestCallback<DATA> callback = mCallback;
        final String uploadName = mUploadName, uploadType = mUploadType;
        final File uploadFile = mUploadFile;

        mExecuting = true;
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                DATA data;

                try {
                    data = convert(load(request, uploadName, uploadType, uploadFile));
                } catch (IOException e) {
                    data = null;
                }
                final DATA result = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mGeneration) {
                            return;
                        }
                        mExecuting = false;
                        if (callback == null || owner instanceof Activity && ((Activity) owner).isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * True from execute until the result is delivered or the request is cancelled.
     */
    public boolean isExecuting() {
        return mExecuting;
    }

    /**
     * Sets the request to run next; any upload set for an earlier request is dropped.
     */
    public SELF request(RequestBuilder request) {
        mRequest = request;
        mUploadFile = null;
        return self();
    }

    public SELF requestCallback(IRequestCallback<DATA> callback) {
        mCallback = callback;
        return self();
    }

    /**
     * Turns the response bytes into the callback's data.
     */
    protected abstract DATA convert(byte[] response) throws IOException;

    @SuppressWarnings("unchecked")
    final SELF self() {
        return (SELF) this;
    }

    private static byte[] load(RequestBuilder request, String uploadName, String uploadType, File uploadFile) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();

        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (uploadFile != null) {
                String boundary = "----" + Long.toHexString(System.nanoTime());
                StringBuilder head = new StringBuilder();

                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                for (Map.Entry<String, String> field : request.getBody().entrySet()) {
                    head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(field.getKey()).append("\"\r\n\r\n")
                        .append(field.getValue() == null ? "" : field.getValue()).append("\r\n");
                }
                head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(uploadName).append("\"; filename=\"").append(uploadFile.getName())
                    .append("\"\r\nContent-Type: ").append(uploadType).append("\r\n\r\n");
                try (OutputStream out = connection.getOutputStream();
                     InputStream in = new FileInputStream(uploadFile)) {
                    out.write(head.toString().getBytes("UTF-8"));
                    copy(in, out);
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                }
            } else if (!request.getBody().isEmpty()) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(RequestBuilder.encode(request.getBody()).getBytes("UTF-8"));
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;

        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
    }
}
