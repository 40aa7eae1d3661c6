/*
 * Wraps an OkHttp request body so that every write passes through CountingSink, which counts the
 * bytes and forwards progress to the HttpTask through updateProgress(percent, bytes per second,
 * done flag).
 */
package com.cn.calralor.commonlib.net.http;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the upload progress to its HttpTask: percent written, speed in
 * bytes per second, and 1 once everything is written. Reports are sent at most every 200 ms, plus
 * the final one.
 */
public class ProgressRequestBody extends RequestBody {

    private static final long REPORT_INTERVAL_MS = 200;

    private final RequestBody body;
    private final HttpTask task;

    public ProgressRequestBody(RequestBody body, HttpTask task) {
        this.body = body;
        this.task = task;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The counting sink is buffered and flushed here, so all bytes pass through the counter
        // and reach the real sink before writeTo returns.
        BufferedSink countingSink = Okio.buffer(new CountingSink(sink));
        body.writeTo(countingSink);
        countingSink.flush();
    }

    private final class CountingSink extends ForwardingSink {
        private long written;
        private long total = -1;
        private final long startTime = SystemClock.elapsedRealtime();
        private long lastReport;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            if (total < 0) {
                // The length is read on the first write; an unknown length (-1) is asked for again
                // on each write and keeps progress at 0 and done false.
                total = contentLength();
            }
            written += byteCount;
            long now = SystemClock.elapsedRealtime();
            // done is true only once a known total is reached, and it forces a report past the 200
            // ms throttle; for example, 1,048,576 of 1,048,576 bytes reports 100 with flag 1.
            boolean done = total > 0 && written >= total;
            if (task != null && (done || now - lastReport >= REPORT_INTERVAL_MS)) {
                lastReport = now;
                long elapsed = Math.max(now - startTime, 1);
                long speed = written * 1000 / elapsed;
                int progress = total > 0 ? (int) (written * 100 / total) : 0;
                task.updateProgress(progress, speed, done ? 1 : 0);
            }
        }
    }
}
