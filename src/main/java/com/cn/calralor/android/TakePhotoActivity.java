/*
 * Picks one image through the image picker library's grid, either from the gallery or by opening
 * the camera, optionally crops it, and re-encodes it as a JPEG in the picture cache for the caller
 * to read. onCreate reads the fields that initIntentData fills, so those must already be set when
 * it configures the shared ImagePicker and launches the grid. onActivityResult takes the first
 * returned item, hands its path to saveAsJpeg and then finishes. The result is preset to
 * cancelled, so only a successful save turns it into RESULT_OK.
 */
package com.cn.calralor.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.GlideImageLoader;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.ToastUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 选一张图片（"type" 为 "local" 从相册选，"camera" 拍照），按 photoSizeX x photoSizeY 裁剪缩放后
 * 存为图片缓存目录下的 touxiang.jpg，再以 RESULT_OK 返回；调用方从这个文件读取图片。
 * 尺寸和比例 photoSizeX、photoSizeY、aspectX、aspectY 都以字符串传入，缺少或不是正数时不裁剪。
 * 取消或失败时以 RESULT_CANCELED 返回
 */
public class TakePhotoActivity extends BaseActivity {

    /**
     * Request code for the picker grid; onActivityResult ignores answers that carry any other
     * code.
     */
    private static final int REQUEST_PICK = 1001;

    private boolean isCamera;
    /**
     * Output size in pixels from parseSize; zero or negative when the extra is missing, blank or
     * bad, and either of those turns cropping off.
     */
    private int photoSizeX;
    private int photoSizeY;
    /**
     * Optional crop frame ratio, used only when both parts are positive; otherwise the frame
     * follows the output size.
     */
    private int aspectX;
    private int aspectY;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Any other type, including a missing one, opens the gallery grid.
        isCamera = "camera".equals(bundle.getString("type"));
        photoSizeX = parseSize(bundle.getString("photoSizeX"));
        photoSizeY = parseSize(bundle.getString("photoSizeY"));
        aspectX = parseSize(bundle.getString("aspectX"));
        aspectY = parseSize(bundle.getString("aspectY"));
    }

    /**
     * 选好的图片存到图片缓存目录下的这个文件
     */
    protected String getOutputFileName() {
        // onActivityResult resolves this name through FileCacheUtil.getPicFilePath, so every pick
        // is written under the same file name.
        return "touxiang.jpg";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that backing out of the picker, an empty pick or a failed save all end as
        // cancelled.
        setResult(RESULT_CANCELED);
        if (savedInstanceState != null) {
            // 重建时选图界面已经打开过，等它返回
            return;
        }
        // ImagePicker.getInstance hands back one shared picker, so the options this screen needs
        // are set again each time instead of relying on what an earlier screen left there.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setSaveRectangle(true);
        if (photoSizeX > 0 && photoSizeY > 0) {
            imagePicker.setCrop(true);
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);
            // 裁剪框占屏幕宽度，高度按 aspectX:aspectY，没有比例时按输出尺寸
            int focusWidth = MyApplication.screenWidth;
            // The 1.0f keeps the division in floating point, since integer 3 / 4 would give 0.
            // Example: on a 1080-pixel-wide screen, aspect 4:3 gives ratio 0.75 and an
            // 810-pixel-high frame; with no aspect and output 300x600 the ratio is 2.0 and the
            // frame is 2160 high.
            float ratio = aspectX > 0 && aspectY > 0 ? aspectY * 1.0f / aspectX : photoSizeY * 1.0f / photoSizeX;
            imagePicker.setFocusWidth(focusWidth);
            imagePicker.setFocusHeight((int) (focusWidth * ratio));
            imagePicker.setOutPutX(photoSizeX);
            imagePicker.setOutPutY(photoSizeY);
        } else {
            imagePicker.setCrop(false);
        }

        Intent intent = new Intent(this, ImageGridActivity.class);
        if (isCamera) {
            // The grid reads "TAKE" as a request to start with the camera; setShowCamera(false)
            // above only hides the camera tile inside the grid.
            intent.putExtra("TAKE", true);
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // Stays null when the picker was cancelled or returned nothing, and the activity then
        // finishes with the preset cancelled result.
        String path = null;
        if (data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && !images.isEmpty() && images.get(0) != null) {
                path = images.get(0).path;
            }
        }
        if (!TextUtils.isEmpty(path)) {
            // The image is decoded and encoded again rather than copied, so the cached file is
            // JPEG whatever format the picker returned.
            if (saveAsJpeg(path, FileCacheUtil.getPicFilePath(getOutputFileName()))) {
                setResult(RESULT_OK);
            } else {
                // The result stays RESULT_CANCELED after this toast.
                ToastUtil.toast("图片保存失败");
            }
        }
        finish();
    }

    /**
     * 把 srcPath 的图片以 JPEG 写到 destPath，图片读不出或写入失败时返回 false
     */
    private static boolean saveAsJpeg(String srcPath, String destPath) {
        // decodeFile returns null for a missing or undecodable file, and that is reported as
        // failure before any output file is created.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return false;
        }
        File dest = new File(destPath);
        File dir = dest.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is not checked; if the folder cannot be made, opening the stream
            // throws and the method returns false.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            // Quality 90 of 100; compress returns false when encoding fails, and that becomes the
            // method's result.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path after a successful decode, the exception path included, so the
            // bitmap is recycled and the stream closed once.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Trims before parsing, so " 480 " gives 480; null, blank, non-numeric or out-of-range text
     * gives 0. Negative numbers pass through and are turned away later by the > 0 checks.
     */
    private static int parseSize(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
