/*
 * Stand-in for the small-video-record library's LocalMediaCompress, which re-encodes a local
 * video with its bundled FFmpeg. There is no encoder here: startCompress() (blocking; call it off
 * the main thread) copies the video unchanged to
 *   <java.io.tmpdir>/recordvideo/<time>/<time>.mp4
 * and saves the frame at captureThumbnailsTime seconds (MediaMetadataRetriever) beside it as
 * <time>.jpg. When no frame can be read, the thumbnail is a plain black image of the video's
 * size (480x270 when unknown). A missing or unreadable video throws IOException.
 */
package com.recordvideo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.recordvideo.model.LocalMediaConfig;
import com.recordvideo.model.OnlyCompressOverBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalMediaCompress {
    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    public OnlyCompressOverBean startCompress() throws IOException {
        String source = config == null ? null : config.getVideoPath();
        if (source == null || !new File(source).isFile()) {
            throw new FileNotFoundException("video not found: " + source);
        }
        String name = String.valueOf(System.currentTimeMillis());
        File folder = new File(new File(System.getProperty("java.io.tmpdir"), "recordvideo"), name);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("can not create " + folder);
        }
        File video = new File(folder, name + ".mp4");
        copy(new File(source), video);
        File picture = new File(folder, name + ".jpg");
        Bitmap frame = thumbnail(source, config.getCaptureThumbnailsTime());
        try (OutputStream out = new FileOutputStream(picture)) {
            if (!frame.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                throw new IOException("can not write " + picture);
            }
        } finally {
            frame.recycle();
        }
        return new OnlyCompressOverBean(video.getAbsolutePath(), picture.getAbsolutePath());
    }

    private static void copy(File from, File to) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static Bitmap thumbnail(String path, int seconds) {
        int width = 480;
        int height = 270;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(seconds * 1_000_000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                frame = retriever.getFrameAtTime();
            }
            if (frame != null) {
                return frame;
            }
            width = positive(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), width);
            height = positive(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), height);
        } catch (RuntimeException e) {
            // not a readable video for the retriever: fall back to a plain frame
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release failures leave nothing to clean up
            }
        }
        Bitmap blank = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.BLACK);
        return blank;
    }

    private static int positive(String value, int fallback) {
        try {
            int n = value == null ? 0 : Integer.parseInt(value.trim());
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
