/*
 * Stand-in for the UpYun Android SDK's UploadEngine. There is no UpYun host and no network: a
 * form upload copies the file under a local folder, at the "save-key" path of the params
 * (e.g. "/dogwhere/dwhm/7/images/20240101120000_0.jpg"). The folder is the system property
 *   upyun.dir   (default: <java.io.tmpdir>/upyun)
 * The copy runs on a worker thread; progress and the end are reported on the main thread:
 *   onComplete(true,  {"code":200,"message":"ok","url":<save-key>,"file_size":<bytes>, ...})
 *   onComplete(false, {"code":404,"message":"file not found: <path>"}) for a missing file, and
 *   onComplete(false, {"code":400|500,"message":...}) without a save-key or when the copy fails.
 * Operator and signature are not checked.
 */
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs uploads one at a time, in call order, on a single daemon worker thread; formUpload reads
 * save-key and bucket when it is called, not when the job runs. copy resolves the key against the
 * canonical upload folder and throws for any key that resolves outside it. It reports progress at
 * most once per whole percent, and a zero-byte file reports 100. Results and progress reach the
 * listeners only through posts to the main looper, and the success answer's url always gains a
 * leading slash.
 */
public class UploadEngine {
    public static final String PROP_DIR = "upyun.dir";

    private static UploadEngine instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "UploadEngine");
            thread.setDaemon(true);
            return thread;
        }
    });

    private UploadEngine() {
    }

    public static synchronized UploadEngine getInstance() {
        if (instance == null) {
            instance = new UploadEngine();
        }
        return instance;
    }

    public void formUpload(final File file, Map<String, Object> params, String operator, String signature,
                           final UpCompleteListener completeListener, final UpProgressListener progressListener) {
        // the params are read now: callers reuse and clear their map after this call
        Object saveKey = params == null ? null : params.get("save-key");
        final String key = saveKey == null ? null : saveKey.toString();
        final Object bucket = params == null ? null : params.get("bucket");
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (file == null || !file.isFile()) {
                    complete(completeListener, false, error(404, "file not found: " + (file == null ? null : file.getPath())));
                    return;
                }
                if (key == null || key.length() == 0) {
                    complete(completeListener, false, error(400, "save-key is required"));
                    return;
                }
                try {
                    File target = copy(file, key, progressListener);
                    JSONObject ok = new JSONObject();
                    ok.put("code", 200);
                    ok.put("message", "ok");
                    ok.put("url", key.startsWith("/") ? key : "/" + key);
                    ok.put("file_size", target.length());
                    ok.put("time", System.currentTimeMillis() / 1000);
                    if (bucket != null) {
                        ok.put("bucket", bucket.toString());
                    }
                    complete(completeListener, true, ok.toString());
                } catch (IOException | JSONException e) {
                    complete(completeListener, false, error(500, "upload failed: " + e.getMessage()));
                }
            }
        });
    }

    private File copy(File file, String key, final UpProgressListener progressListener) throws IOException {
        String base = System.getProperty(PROP_DIR, new File(System.getProperty("java.io.tmpdir"), "upyun").getPath());
        File root = new File(base).getCanonicalFile();
        File target = new File(root, key.startsWith("/") ? key.substring(1) : key).getCanonicalFile();
        if (!target.getPath().startsWith(root.getPath() + File.separator)) {
            throw new IOException("save-key leaves the upload folder: " + key);
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("can not create " + parent);
        }
        final long total = file.length();
        long written = 0;
        long reported = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                // at most one report per percent
                long percent = total > 0 ? written * 100 / total : 100;
                if (progressListener != null && percent != reported) {
                    reported = percent;
                    final long sent = written;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onRequestProgress(sent, total);
                        }
                    });
                }
            }
        }
        return target;
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void complete(final UpCompleteListener listener, final boolean success, final String result) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(success, result);
            }
        });
    }
}
