/*
 * Shows a full-screen pager of images and lets the user save the image they long-press to the
 * device gallery. The image list and the starting page come from the intent extras "data" and
 * "pageIndex". Saving goes through these steps in order: a confirmation dialog, a
 * storage-permission request through AndPermission, a DownImageTask download, and an insert into
 * MediaStore followed by a media-scan broadcast. The running download task is kept in a field so
 * that onDestroy can cancel it.
 */
package com.cn.calralor.android.dynamic;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.cn.calralor.R;
import com.cn.calralor.adapter.GalleryAdapter;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.DownImageRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.DownImageTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.view.ImageBrowser;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.FileNotFoundException;
import java.util.List;

public class GalleryActivity extends BaseActivity{
    /**
     * Zero-based page to show first. It stays 0 when the extra is absent.
     */
    private int pageIndex;
    /**
     * Paths or URLs shown by the pager. This is null when the "data" extra is missing, and then
     * onCreate sets no adapter at all.
     */
    private List<String> imagePaths;
    /**
     * Only the most recently started download is referenced here, so it is the one that onDestroy
     * cancels.
     */
    private DownImageTask downloadImageTask;

    @Override
    protected void initIntentData(Bundle intentDataBundle) {
        pageIndex=intentDataBundle.getInt("pageIndex",0);
        // Bundle.getStringArrayList returns null for a missing key, which is the case onCreate
        // checks for.
        imagePaths=intentDataBundle.getStringArrayList("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the superclass method
        // runs.
        isHasContainer=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        final ImageBrowser imageBrowser = (ImageBrowser) findViewById(R.id.imageBrowser);
        // With no image list the browser stays empty and no long-press handler exists, so nothing
        // can be saved.
        if(imagePaths!=null){
            GalleryAdapter galleryAdapter=new GalleryAdapter(imagePaths,true,this);
            // The page count comes from the list size, so pageIndex should fall within 0 to size
            // minus 1.
            imageBrowser.setPagerAdapter(galleryAdapter,imagePaths.size());
            imageBrowser.setPagerIndex(pageIndex);
            // A long press passes the pressed image's path straight into the save flow.
            galleryAdapter.setOnItemLongClickListener(new GalleryAdapter.onItemImageViewLongClickListener() {
                @Override
                public void onItemViewLongClick(String imagePath) {
                    showSaveDialog(imagePath);
                }
            });
        }
    }

    /**
     * Only the positive button continues to the permission request. The negative button has a null
     * listener, so it just dismisses the dialog and nothing is downloaded.
     */
    void showSaveDialog(final String imageUrl){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("保存图片");
        builder.setMessage("确认保存该图片到本地?");
        builder.setNegativeButton ("取消",null);
        builder.setPositiveButton ("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestPermissions(imageUrl);
            }
        });
        builder.show();
    }

    /**
     * Request code 1010 is checked in onSucceed. The failure path opens its settings dialog with
     * 1011 instead.
     */
    private void requestPermissions(final String imageUrl) {
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        AndPermission.with(GalleryActivity.this)
                .requestCode(1010)
                .permission(permissions)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // 权限申请成功回调。

                        // 这里的requestCode就是申请时设置的requestCode。
                        // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
                        if (requestCode==1010) {
                            // Even after a success callback, the granted list is checked again. If
                            // the permissions are not actually held, the user is sent to the
                            // settings dialog and no download starts.
                            if(AndPermission.hasPermission(getThisActivity(),grantPermissions)){
                                // Each confirmed save builds a new task that replaces the previous
                                // reference.
                                downloadImageTask=new DownImageTask(new OnPostResultListener<DownImageRes>() {
                                    @Override
                                    public void onPostResult(DownImageRes res) {
                                        // A null result counts as a failed download: a failure
                                        // toast is shown and no media-scan broadcast is sent.
                                        if (res!=null){
                                            try {
                                                // A missing local file is logged and reported as
                                                // a failed save. The media scan broadcast below is
                                                // still sent.
                                                MediaStore.Images.Media.insertImage(GalleryActivity.this.getContentResolver(), res.localImagePath, "", "");
                                                ToastUtil.toast("保存成功");
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                                ToastUtil.toast("保存失败");
                                            }
                                            // 最后通知图库更新
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + res.localImagePath)));
                                        } else {
                                            ToastUtil.toast("保存失败");
                                        }
                                    }
                                });
                                // The image URL from the long-pressed page is the task's only
                                // argument.
                                downloadImageTask.execute(imageUrl);
                            }else {
                                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                                AndPermission.defaultSettingDialog(getThisActivity(), requestCode)
                                        .setTitle("权限申请失败")
                                        .setMessage("您拒绝了我们必要的一些权限，已经没法愉快的玩耍了，请在设置中授权！")
                                        .setPositiveButton("好，去设置")
                                        .show();
                            }

                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // 权限申请失败回调。
                        if (AndPermission.hasAlwaysDeniedPermission(getThisActivity(), deniedPermissions)) {
                            // Only permissions that are always denied lead to the settings dialog.
                            // Any other denial ends the flow silently.
                            AndPermission.defaultSettingDialog(getThisActivity(), 1011)
                                    .setTitle("权限申请失败")
                                    .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                                    .setPositiveButton("好，去设置")
                                    .show();
                        }
                    }
                })
                .start();
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the zoom_exit animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.null_anim,R.anim.zoom_exit);
    }

    @Override
    protected void onDestroy() {
        if(downloadImageTask!=null){
            // Passing true allows a download that is still running to be interrupted once the
            // activity goes away.
            downloadImageTask.cancel(true);
        }
        super.onDestroy();
    }
}
