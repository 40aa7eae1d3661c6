/*
 * Wraps the ImagePicker grid screen so callers can pick one or several gallery images, or take one
 * photo, optionally cropped to a fixed output size. Static launchers pack the mode flags and sizes
 * into a Bundle and start this activity for a result. initIntentData reads them back, and onCreate
 * configures the ImagePicker.getInstance() object, then either asks for camera permission or opens
 * the grid. The grid's result becomes an ArrayList of file paths under KEY_RESULT_ITEMS, and the
 * activity finishes after that single round trip.
 */
package com.cn.calralor.android.common;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.commonlib.image.GlideImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class NewSelPhotosActivity extends BaseActivity{

    /**
     * Bundle keys shared by the static launchers and initIntentData; KEY_RESULT_ITEMS instead
     * names the ArrayList<String> of paths in the result intent.
     */
    public static final String KEY_SINGLE_SEL = "key_single_sel";
    public static final String KEY_OPEN_CAMERA = "key_open_camera";
    public static final String KEY_SEL_MAX_COUNT = "key_sel_max_count";
    public static final String KEY_NEW_WIDTH = "key_new_width";
    public static final String KEY_NEW_HEIGHT = "key_new_height";
    public static final String KEY_FOCUS_FULL_SCREEN = "key_focus_full_screen";
    public static final String KEY_RESULT_ITEMS = "key_result_items";

    private boolean isSingleSel;
    private boolean isOpenCamera;
    /**
     * The 9 is only an initializer: initIntentData assigns it from the extras, and that gives 0
     * when the bundle lacks KEY_SEL_MAX_COUNT, as with the singleSelImage launchers.
     */
    private int maxImgCount = 9;
    private boolean isFocusFullScreen;
    /**
     * Paths collected from the grid's result; it starts empty and is filled only in
     * onActivityResult.
     */
    private final ArrayList<String> selImageList = new ArrayList<>();

    /**
     * Requested output size in pixels; cropping is turned on only when both this and newHeight are
     * above 0.
     */
    private int newWidth;
    private int newHeight;

    /**
     * Passes false for isFocusFullScreen, so the crop frame is inset by a 20dp margin.
     */
    public static void openCamera(BaseFragment baseFragment , int reqCode , int newWidth , int newHeight){
        openCamera(baseFragment, reqCode , false , newWidth , newHeight);
    }

    public static void openCamera(BaseActivity baseActivity , int reqCode , int newWidth , int newHeight){
        openCamera(baseActivity,reqCode, false , newWidth , newHeight);
    }

    /**
     * Camera launches always ask for exactly one image; passing 0 for either size disables
     * cropping.
     */
    public static void openCamera(BaseFragment baseFragment , int reqCode , boolean isFocusFullScreen , int newWidth , int newHeight ){
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FOCUS_FULL_SCREEN, isFocusFullScreen);
        bundle.putBoolean(KEY_OPEN_CAMERA, true);
        bundle.putInt(KEY_SEL_MAX_COUNT, 1);
        bundle.putInt(KEY_NEW_WIDTH, newWidth);
        bundle.putInt(KEY_NEW_HEIGHT, newHeight);
        baseFragment.goToOthersForResult(NewSelPhotosActivity.class, bundle, reqCode);
    }

    public static void openCamera(BaseActivity baseActivity , int reqCode , boolean isFocusFullScreen , int newWidth , int newHeight){
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FOCUS_FULL_SCREEN, isFocusFullScreen);
        bundle.putBoolean(KEY_OPEN_CAMERA, true);
        bundle.putInt(KEY_SEL_MAX_COUNT, 1);
        bundle.putInt(KEY_NEW_WIDTH, newWidth);
        bundle.putInt(KEY_NEW_HEIGHT, newHeight);
        baseActivity.goToOthersForResult(NewSelPhotosActivity.class, bundle, reqCode);
    }

    /**
     * Zero sizes mean no crop for this shortcut.
     */
    public static void singleSelImage(BaseFragment baseFragment , int reqCode){
        singleSelImage(baseFragment, reqCode, false , 0, 0);
    }

    public static void singleSelImage(BaseActivity baseActivity , int reqCode){
        singleSelImage(baseActivity, reqCode, false , 0, 0);
    }

    /**
     * No KEY_SEL_MAX_COUNT is put here, so maxImgCount is read back as 0.
     */
    public static void singleSelImage(BaseFragment baseFragment , int reqCode , boolean isFocusFullScreen , int newWidth , int newHeight){
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FOCUS_FULL_SCREEN,isFocusFullScreen);
        bundle.putBoolean(KEY_SINGLE_SEL,true);
        bundle.putInt(KEY_NEW_WIDTH, newWidth);
        bundle.putInt(KEY_NEW_HEIGHT, newHeight);
        baseFragment.goToOthersForResult(NewSelPhotosActivity.class, bundle, reqCode);
    }

    public static void singleSelImage(BaseActivity baseActivity , int reqCode , boolean isFocusFullScreen , int newWidth , int newHeight){
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FOCUS_FULL_SCREEN,isFocusFullScreen);
        bundle.putBoolean(KEY_SINGLE_SEL,true);
        bundle.putInt(KEY_NEW_WIDTH, newWidth);
        bundle.putInt(KEY_NEW_HEIGHT, newHeight);
        baseActivity.goToOthersForResult(NewSelPhotosActivity.class,bundle,reqCode);
    }

    /**
     * KEY_SINGLE_SEL is absent, so it reads false and multi mode is enabled; no sizes are given,
     * so no crop is applied.
     */
    public static void multiSelImage(BaseFragment baseFragment , int reqCode , int maxImgCount){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SEL_MAX_COUNT, maxImgCount);
        baseFragment.goToOthersForResult(NewSelPhotosActivity.class, bundle, reqCode);
    }

    public static void multiSelImage(BaseActivity baseActivity , int reqCode , int maxImgCount ){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SEL_MAX_COUNT,maxImgCount);
        baseActivity.goToOthersForResult(NewSelPhotosActivity.class,bundle,reqCode);
    }

    @Override
    protected void initIntentData(Bundle extras) {
        // Missing boolean keys read as false, so each launcher sets only the flags it needs.
        isSingleSel = extras.getBoolean(KEY_SINGLE_SEL);
        isFocusFullScreen = extras.getBoolean(KEY_FOCUS_FULL_SCREEN);
        isOpenCamera = extras.getBoolean(KEY_OPEN_CAMERA);
        maxImgCount = extras.getInt(KEY_SEL_MAX_COUNT);
        newWidth = extras.getInt(KEY_NEW_WIDTH , 0);
        newHeight = extras.getInt(KEY_NEW_HEIGHT , 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All options go on the library-wide picker instance before the grid screen is started
        // below.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setSaveRectangle(true);
        // Single selection turns multi mode off.
        imagePicker.setMultiMode(!isSingleSel);
        if (newWidth > 0 && newHeight > 0) {
            imagePicker.setCrop(true);
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);
            // Worked example: on a 1080px-wide screen, if dip2px returns 60, cutWidth is 1020
            // without full screen.
            int cutWidth = isFocusFullScreen ? MyApplication.screenWidth : MyApplication.screenWidth - DensityUtil.dip2px(NewSelPhotosActivity.this , 20.0f);
            // Float math keeps the newHeight:newWidth ratio. For 400x300 the ratio is 0.75, so
            // cutHeight is 765 after the int cast truncates.
            int cutHeight = (int) ((newHeight * 1.0f / newWidth) * cutWidth);
            imagePicker.setFocusWidth(cutWidth);
            imagePicker.setFocusHeight(cutHeight);
            // The focus frame sets only the on-screen shape; the saved image uses these pixel
            // sizes.
            imagePicker.setOutPutX(newWidth);
            imagePicker.setOutPutY(newHeight);
        } else {
            imagePicker.setCrop(false);
        }

        if (isOpenCamera) {
            openCamera();
        } else {
            startSelImages();
        }
    }

    /**
     * 启动拍照(与选择图片共用一个界面)
     */
    private void openCamera() {
        // The camera opens only from the permission callback, never directly.
        requestPermissions();
    }

    private void realOpenCamera(){
        Intent intent = new Intent(NewSelPhotosActivity.this, ImageGridActivity.class);
        // The "TAKE" extra goes to the same grid screen, and request code 1001 matches the gallery
        // path, so onActivityResult handles both.
        intent.putExtra("TAKE",true);
        startActivityForResult(intent,1001);
    }

    private void requestPermissions(){
        String[] permission = {
                Manifest.permission.CAMERA,
        };
        // Permission request code 1000; the outcome arrives only through the listener below.
        AndPermission.with(this).requestCode(1000).permission(permission).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // Even on success the grant is checked again. If that check fails, a settings
                // dialog is shown and the activity stays open without a picker.
                if(AndPermission.hasPermission(getThisActivity(),grantPermissions)){
                    realOpenCamera();
                }else{
                    AndPermission.defaultSettingDialog(getThisActivity(),requestCode).setTitle("权限申请失败").setMessage("您拒绝了我们必要的一些权限，已经没法愉快的玩耍了，请在设置中授权！").setPositiveButton("好，去设置").show();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // The settings dialog shows only for "always denied". On an ordinary denial
                // the screen closes without a result.
                if(AndPermission.hasAlwaysDeniedPermission(getThisActivity(),deniedPermissions)){
                    // This dialog uses the fixed code 10001 rather than requestCode, and the
                    // activity is not finished here.
                    AndPermission.defaultSettingDialog(getThisActivity(),10001).setTitle("权限申请失败").setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！").setPositiveButton("好，去设置").show();
                } else {
                    finish();
                }
            }
        }).start();
    }

    /**
     * 选择图片
     */
    private void startSelImages() {
        // The limit is the remaining slots, maxImgCount minus the paths already held. With an
        // empty list and maxImgCount 9, it is 9.
        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
        Intent intent = new Intent(NewSelPhotosActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives null data or no list, so no result is set and the caller receives
        // RESULT_CANCELED.
        if (data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if(images != null){
                for (ImageItem imageItem : images) {
                    selImageList.add(imageItem.path);
                }
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_ITEMS, selImageList);
                setResult(RESULT_OK, intent);
            }
        }
        // Any returned activity result ends this screen, whatever its requestCode or resultCode.
        finish();
    }
}
