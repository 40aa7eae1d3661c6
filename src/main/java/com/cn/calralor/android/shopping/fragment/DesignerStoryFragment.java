/*
 * Shows one designer's story as a single, unpaged list and lets the user save a picture from it.
 * onCreateLoader builds the request from the stored user id and the fragment's "id" argument.
 * loadFinished passes the stories to the list and the first one to the host activity's header.
 * Tapping the icon asks for confirmation; a download task then fetches the picture, and its
 * callback adds the file to the device gallery.
 */
package com.cn.calralor.android.shopping.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.DesignerDetailActivity;
import com.cn.calralor.android.shopping.adapter.DesignerStoryAdapter;
import com.cn.calralor.android.shopping.entity.DesignerStoryRes;
import com.cn.calralor.base.BaseRecyclerViewFragment;
import com.cn.calralor.entity.DownImageRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.DesignerStoryLoader;
import com.cn.calralor.loader.DownImageTask;
import com.cn.calralor.utils.DogWhereUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;

import java.io.File;

public class DesignerStoryFragment extends BaseRecyclerViewFragment<DesignerStoryRes.DesignerStory, DesignerStoryRes> {

    /**
     * Held so onDestroy can cancel a download that is still running.
     */
    private DownImageTask downloadImageTask;

    @Override
    protected BaseListAdapter<DesignerStoryRes.DesignerStory> getAdapter() {
        return new DesignerStoryAdapter(baseActivity,this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh and load-more are turned off, so the list is filled by the initial load
        // alone.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        mRecyclerView.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // curPage goes into the bundle, but onCreateLoader never reads args.
        bundle.putInt("pageIndex",curPage);
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int id, DesignerStoryRes data) {
        if(data != null && data.isSuccess()) {
            // Handed over as is, so a successful reply without a storeList passes null.
            setDatas(data.storeList);

            // The host must be a DesignerDetailActivity, or the cast throws ClassCastException.
            // Only the first story feeds its header.
            if(data.storeList != null && data.storeList.size() > 0){
                ((DesignerDetailActivity)getActivity()).setHeadData(data.storeList.get(0));
            }
        }else {
            ToastUtil.toast(data);
        }
    }

    @Override
    public Loader<DesignerStoryRes> onCreateLoader(int id, Bundle args) {
        int userId = spManager.getUser().id;
        String shopId = getArguments().getString("id");
        return new DesignerStoryLoader(baseActivity,
                UriUtil.designerStory(userId, shopId));
    }

    @Override
    public void onClickItemView(int position, DesignerStoryRes.DesignerStory item, View view, boolean isItemView) {
        // Only the icon view reacts; other taps do nothing.
        if(view.getId() == R.id.iv_icon) {
            new AlertDialog.Builder(baseActivity)
                    .setMessage("是否要保存此图片到本地?")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Always saves the first story's codePic, whichever row was tapped.
                            downImage(getItems().get(0).codePic);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    private void downImage(String imgUrl){

        // Catches exceptions from building or starting the task and only prints them.
        try {
            downloadImageTask = new DownImageTask(new OnPostResultListener<DownImageRes>() {
                @Override
                public void onPostResult(DownImageRes result) {
                    // Saving goes in three steps: fix the file's EXIF time, insert it into
                    // MediaStore, then broadcast a scan so the gallery lists it. Failures are
                    // logged, and the success toast shows only when every step completes.
                    if(result != null) {
                        //  把文件插入到系统图库
                        try {
                            DogWhereUtil.updateImageExifTime(Uri.decode(result.localImagePath));
                            // localImagePath is decoded for the EXIF update but used undecoded for
                            // the MediaStore insert and the scan broadcast.
                            MediaStore.Images.Media.insertImage(baseActivity.getContentResolver(),
                                    new File(result.localImagePath).getAbsolutePath(),
                                    result.fileName, null);
                            //  通知图库更新
                            baseActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                    .parse("file://" + result.localImagePath)));
                            ToastUtil.toast("保存成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.toast("保存失败");
                        }
                    } else {
                        // A null result shows the failure toast without touching the gallery.
                        ToastUtil.toast("保存失败");
                    }
                }
            });

            downloadImageTask.execute(imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled in onDestroy, which runs later than the view teardown.
        if(downloadImageTask != null){
            downloadImageTask.cancel(true);
        }
        super.onDestroy();
    }
}
