/*
 * Lets the user publish a post with either photos picked in a PictureSelectFragment or one video
 * passed in through the extras, plus text and tags. Pressing publish runs a chain in which each
 * step starts the next from its callback: an optional video compression, then an upload through
 * UploadImageUtil, then shareDynamic, which fills the DynamicShare and sends it with
 * ShareDynamicTask_New. Tags arrive as HotTag EventBus events and are kept in a DynamicFlowLayout
 * limited to 6. A Baidu LocationClient started in onCreate supplies the address sent with the
 * post. The fields videoPath and imagePath are shared across the chain and are overwritten by a
 * successful compression.
 */
package com.cn.calralor.android.dynamic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.entity.DynamicShare;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.City;
import com.cn.calralor.entity.CityListMode;
import com.cn.calralor.entity.HotTag;
import com.cn.calralor.event.RefreshDynamicList;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.LocalAsyncTask;
import com.cn.calralor.loader.ShareDynamicTask_New;
import com.cn.calralor.multiplechoicealbun.PictureSelectFragment;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.MathUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.DynamicFlowLayout;
import com.cn.brivirix.recorder.FFmpegPreviewActivity;
import com.recordvideo.LocalMediaCompress;
import com.recordvideo.model.AutoVBRMode;
import com.recordvideo.model.LocalMediaConfig;
import com.recordvideo.model.OnlyCompressOverBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布动态
 */
public class DynamicShareActivity extends BaseActivity {
    /**
     * 压缩视频任务
     */
    private LocalAsyncTask<OnlyCompressOverBean> compressTask;
    /**
     * Only touched on the photo path; it is the source of truth for the tag list, as tvTags is
     * only a button whose clickability tracks the tag count.
     */
    private EditText et_content;
    private TextView tvTags;
    /**
     * Created only when not sharing a video, so onClick reads it only in the non-video branch.
     */
    private PictureSelectFragment fragment;
    private DynamicFlowLayout tagsLayout;
    private String city;
    private LocationClient mLocClient;
    /**
     * Set at most once by LocationListenner and sent as-is, which may be null if no usable fix
     * arrived before publishing.
     */
    private String myAddressStr;
    private LocationListenner myListener = new LocationListenner();
    /**
     * Local paths of pre-selected pictures; forwarded to the fragment as its "data" argument only
     * when non-empty.
     */
    private ArrayList<String> dataList;
    /**
     * 确定该activity打开
     */
    public static boolean isOpen =false;

    /**
     * Keys read here are the same ones written in onSaveInstanceState, so a recreated activity can
     * restore the same values in onCreate; "type" true selects the video flow.
     */
    @Override
    protected void initIntentData(Bundle extras) {
        if (extras != null) {
            topicStr = extras.getString("info");
            dataList = extras.getStringArrayList("data");
            isShareVideo = extras.getBoolean("type", false);
            videoPath = extras.getString("video_uri");
            imagePath = extras.getString("video_screenshot");
            videoSize=extras.getLong("video_size");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves every value needed to rebuild the screen; each key mirrors an extras key so
        // onCreate's restore block reads both sources the same way.
        savedInstanceState.putString("info", topicStr);
        savedInstanceState.putStringArrayList("data", dataList);
        savedInstanceState.putBoolean("type", isShareVideo);
        savedInstanceState.putString("video_uri", videoPath);
        savedInstanceState.putString("video_screenshot", imagePath);
        savedInstanceState.putLong("video_size", videoSize);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_edit);
        // Registration must precede any tag event so onEventMainThread receives HotTag posts;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        isOpen=true;
        initLocation();

        // Restored values override whatever initIntentData set, and each key is checked separately
        // so an absent key leaves the earlier value in place.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("info")) {
                topicStr = savedInstanceState.getString("info");
            }
            if (savedInstanceState.containsKey("data")) {
                dataList = savedInstanceState.getStringArrayList("data");
            }
            if (savedInstanceState.containsKey("type")) {
                isShareVideo = savedInstanceState.getBoolean("type", false);
            }
            if (savedInstanceState.containsKey("video_uri")) {
                videoPath = savedInstanceState.getString("video_uri");
            }
            if (savedInstanceState.containsKey("video_screenshot")) {
                imagePath = savedInstanceState.getString("video_screenshot");
            }
            if (savedInstanceState.containsKey("video_size")) {
                videoSize = savedInstanceState.getLong("video_size");
            }
        }

        // The picture picker is attached only in photo mode; in video mode fragment stays null and
        // the video preview is shown instead by initView.
        if (!isShareVideo) {
            fragment = new PictureSelectFragment();
            if (dataList != null && dataList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", dataList);
                fragment.setArguments(bundle);
            }
            replaceFragment(R.id.fl_select_pic, fragment, false);
        }
        // A fresh DynamicShare is filled once per publish attempt in shareDynamic; fields from a
        // failed attempt are overwritten on retry.
        dynamicShare = new DynamicShare();
        initView();
        setListener();
    }

    /**
     * Starts location with GPS, high accuracy and bd09ll coordinates and asks for an address
     * string; the listener stops the client after the first non-null result, so the 1000 ms scan
     * span does not keep it running.
     */
    private void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setOpenGps(true);
        option.setScanSpan(1000);
        option.setTimeOut(5000);

        option.setIsNeedAddress(true);

        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_center_text)).setText("分享");
        TextView tvRight = (TextView) findViewById(R.id.title_right_tv);
        tvRight.setTextColor(UIUtils.getColor(R.color.pink));
        tvRight.setText("发布");

        et_content = (EditText) findViewById(R.id.et_content);
        tvTags = (TextView) findViewById(R.id.tv_my_location);
        tvVideoSize = (TextView) findViewById(R.id.tv_video_size);
        tagsLayout = (DynamicFlowLayout) findViewById(R.id.labelLayout_share_dynamic);
        // Removes the tapped tag from a copy of the list; once fewer than 6 remain the add-tag
        // button is re-enabled, undoing the lock set in onEventMainThread.
        tagsLayout.setOnItemCliclListener(new OnItemClickListener<String>() {
            @Override
            public void onItemChildClick(int position, String item, View v) {
                List<String> tags = new ArrayList<>(tagsLayout.getDatas());
                tags.remove(item);
                if (tags.size() < 6) {
                    tvTags.setText("添加标签");
                    tvTags.setClickable(true);
                }
                tagsLayout.setDatas(tags.toArray(new String[tags.size()]));
            }
        });

        // A video share with no path closes the screen at once; otherwise it shows the cover frame
        // as a play button that opens the preview in onClick.
        if (isShareVideo) {
            if (TextUtils.isEmpty(videoPath)) {
                ToastUtil.toast("视频路径错误");
                finish();
            }else{
                findViewById(R.id.rl_play).setVisibility(View.VISIBLE);
                ImageView imageViewPlay = (ImageView) findViewById(R.id.image_view_play);
                imageViewPlay.setOnClickListener(this);
                ImageLoader.displayImage(this, imagePath, imageViewPlay);
                // The size label appears only above 1 MiB (1,048,576 bytes); for example 5,242,880
                // bytes becomes 5.0 before MathUtil.formatPrice formats it and "M" is appended.
                if(videoSize>(1024*1024)){
                    tvVideoSize.setText("视频大小"+MathUtil.formatPrice(((float)videoSize)/1024f/1024f)+"M");
                }
            }
        }
    }

    private void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.tv_dynamic_share).setOnClickListener(this);
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        tvTags.setOnClickListener(this);
    }

    /**
     * Re-encodes the video with H.264 in auto VBR mode at 15 fps and takes a thumbnail at time 1;
     * the dialog is made non-cancelable while the background work runs.
     */
    private void compressVideo() {
        LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
        final LocalMediaConfig config = buidler
                .setVideoPath(videoPath)
                .captureThumbnailsTime(1)
                .doH264Compress(new AutoVBRMode())
                .setFramerate(15)
                .build();

        mProgressBar.setCancelable(false);
        mProgressBar.show();
        final long startTime = System.currentTimeMillis();
        LogUtils.e("start: " + startTime);
        compressTask = new LocalAsyncTask<OnlyCompressOverBean>(
                new LocalAsyncTask.AsyncListener<OnlyCompressOverBean>() {

                    // Any exception from the compressor is turned into a null result, which
                    // onPostResult reports with a toast instead of uploading.
                    @Override
                    public OnlyCompressOverBean doInBackground() {
                        OnlyCompressOverBean onlyCompressOverBean;
                        try {
                            onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        return onlyCompressOverBean;
                    }

                    @Override
                    public void onPostResult(
                            OnlyCompressOverBean compressOverBean) {
                        mProgressBar.dismiss();
                        LogUtils.e("end_cost: " + (System.currentTimeMillis() - startTime) / 1000f);
                        if (compressOverBean != null) {
                            LogUtils.e("getVideoPath: " + compressOverBean.getVideoPath());
                            LogUtils.e("getPicPath: " + compressOverBean.getPicPath());
                            // The compressed file and its thumbnail replace the original paths, so
                            // uploadVideo and any later preview use the new files.
                            videoPath = compressOverBean.getVideoPath();
                            imagePath = compressOverBean.getPicPath();
                            uploadVideo();
                        } else {
                            ToastUtil.toast("error:视频压缩失败");
                        }
                    }
                });
        compressTask.execute();
    }

    private String videoPath;
    private String imagePath;
    private TextView tvVideoSize;

    /**
     * Handles the play button, back arrow, add-tag button and both publish buttons; the two
     * publish ids share one branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_play:
                if(isShareVideo){
                    Bundle bundle=new Bundle();
                    bundle.putString("path",videoPath);
                    bundle.putString("imagePath",imagePath);
                    goToOthers(FFmpegPreviewActivity.class,bundle);
                }
                break;
            case R.id.title_left_icon:
                back();
                break;
            case R.id.tv_my_location:
                Bundle bundle = new Bundle();
                bundle.putInt("info", 6);
                goToOthers(AddTagsActivity.class, bundle);
                break;
            case R.id.tv_dynamic_share:// 发布
            case R.id.title_right_tv:// 发布
                if (isShareVideo) {
                    // Videos are routed by byte size: above 60 MiB (62,914,560) only a warning is
                    // shown, above 20 MiB (20,971,520) they are compressed before upload, and
                    // anything else is uploaded directly; for example a 30 MiB file goes through
                    // compressVideo.
                    if(videoSize>20*1024*1024){
                        if(videoSize>60*1024*1024){
                            ToastUtil.toast("视频大小超过60M, 建议压缩处理后上传");
                        }else{
                            compressVideo();
                        }
                    }else{
                        uploadVideo();
                    }
                } else {
                    // A list of one entry or fewer counts as nothing to share, so uploadImage is
                    // reached only with at least two entries in the picker list.
                    if(fragment.getPicList().size()<=1){
                        ToastUtil.toast("还没有皂片要分享给宠友哈~");
                    }else{
                        uploadImage();
                    }
                }
                break;
        }
    }


    /**
     * Uploads the video file together with its cover image; the array order matters because
     * shareDynamic reads the first result as the video and the second as the cover.
     */
    void uploadVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            String[] videos = {videoPath, imagePath};
            mProgressBar.show();
            UploadImageUtil.upload(2, videos, new UploadImageListener() {
                @Override
                public void onComplete(final List<String> resultImages) {
                    mProgressBar.dismiss();
                    // A null or empty result list is treated as a failed upload and stops the
                    // chain before anything is posted.
                    if (resultImages == null || resultImages.size() <= 0) {
                        mProgressBar.dismiss();
                        ToastUtil.toast("error:上传视频失败");
                    } else {
                        shareDynamic(true, resultImages);
                    }
                }
            });
        } else {
            ToastUtil.toast("待视频路径有误");
        }
    }

    /**
     * Keeps only non-empty paths that do not contain "default", then uploads those; the post is
     * sent only when every kept file came back, compared by count.
     */
    void uploadImage() {
        final long startTime = System.currentTimeMillis();
        final List<String> imgPathList = new ArrayList<>();
        for (String imgPath : fragment.getPicList()) {
            if (!TextUtils.isEmpty(imgPath) && !imgPath.contains("default")) {
                imgPathList.add(imgPath);
            }
        }
        LogUtils.d("cost: " + (System.currentTimeMillis() - startTime));
        if (imgPathList.size() > 0) {
            mProgressBar.show();
            UploadImageUtil.upload(imgPathList, new UploadImageListener() {
                @Override
                public void onComplete(final List<String> resultImages) {
                    mProgressBar.dismiss();
                    LogUtils.d("cost: " + (System.currentTimeMillis() - startTime));
                    if (resultImages.size() == imgPathList.size()) {
                        shareDynamic(resultImages);
                    } else {
                        mProgressBar.dismiss();
                        ToastUtil.toast("error:上传图片失败");
                    }
                }
            });
        } else {
            ToastUtil.toast("没有待上传图片");
        }
    }

    private ShareDynamicTask_New shareDynamicTask_New;
    private DynamicShare dynamicShare;
    private boolean isShareVideo = false;
    private String topicStr;
    private long videoSize=0;

    private void shareDynamic(List<String> strings) {
        shareDynamic(false, strings);
    }

    /**
     * Builds the post from the upload results, text, tags, location and stored user and city data,
     * then runs ShareDynamicTask_New; the callback closes the screen on success and shows the
     * server message or "error" otherwise.
     */
    private void shareDynamic(boolean isVideo, List<String> strings) {
        // 发布动态
        shareDynamicTask_New = new ShareDynamicTask_New(
                new OnPostResultListener<BaseEntity>() {

                    @Override
                    public void onPostResult(BaseEntity result) {
                        mProgressBar.dismiss();
                        // On success the caller gets RESULT_OK, the attention list is told to
                        // refresh, and the tags used are saved as common tags before the screen
                        // closes.
                        if (result != null && result.isSuccess()) {
                            setResult(RESULT_OK);
                            EventBus.getDefault().post(new RefreshDynamicList(R.id.rb_attention));
                            spManager.saveDynamicCommonTags(tagsLayout.getDatas());
                            MobclickAgent.onEvent(getThisActivity(), "dynamic_add_s");
                            // A zero addIntegral shows the plain success toast; any other value is
                            // shown as points, for example 5 shows "+5".
                            if (result.addIntegral == 0) {
                                ToastUtil.toast("分享成功");
                            } else {
                                ToastUtil.toastImg("+" + result.addIntegral);
                            }
                            finish();
                        } else {
                            ToastUtil.toast(result == null ? "error" : result.message);
                        }
                    }
                });
        mProgressBar.show();
        String content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        // Video posts put the uploaded video in photoSrc and the cover in videoPicture only when a
        // non-empty second result exists.
        if (isVideo) {
            dynamicShare.photoSrc = strings.get(0);
            if (strings.size() > 1 && !TextUtils.isEmpty(strings.get(1))) {
                dynamicShare.videoPicture = strings.get(1);
            }
        } else {
            // Photo URLs are joined with commas and the trailing comma is cut off, so ["a","b"]
            // becomes "a,b"; uploadImage only calls this with a non-empty list.
            StringBuilder sb = new StringBuilder();
            for (String str : strings) {
                sb.append(str).append(",");
            }
            dynamicShare.photoSrc = sb.substring(0, sb.length() - 1);
        }

        // The topic is prepended with no separator, so topic "#cat#" and text "hi" give "#cat#hi".
        if(TextUtils.isEmpty(topicStr)){
            dynamicShare.content = content;
        }else{
            dynamicShare.content = topicStr + content;
        }

        dynamicShare.userId = spManager.getUser().id;
        dynamicShare.address = myAddressStr;
        // The city id and coordinates come from stored preferences, not from the location client;
        // only the address string comes from this screen's fix.
        dynamicShare.city = spManager.getCity().id+"";
        dynamicShare.latitude = spManager.getLatitude();
        dynamicShare.longitude = spManager.getLongitude();
        dynamicShare.merchant = 0;

        // Tags are joined with commas and no trailing comma, so ["x","y"] gives "x,y" and an empty
        // tag list gives "".
        StringBuilder tagsStr = new StringBuilder();
        for (int i = 0; i < tagsLayout.getDatas().size(); i++) {
            tagsStr.append(tagsLayout.getDatas().get(i));
            if (i != tagsLayout.getDatas().size() - 1) {
                tagsStr.append(",");
            }
        }

        dynamicShare.tag = tagsStr.toString();
        dynamicShare.uuid = spManager.getUser().uuid;
        shareDynamicTask_New.execute(dynamicShare);
    }

    /**
     * Looks up a city by exact name in the stored city list and returns its code, or "0" when no
     * name matches.
     */
    private String getCityCode(String city) {
        CityListMode cityListMode = spManager.getCityList();
        for (City c : cityListMode.cityList) {
            if (c.cityName.equals(city)) {
                return c.cityCode;
            }
        }
        return "0";
    }

    // 退出
    private void back() {
        new AlertDialog.Builder(this).setTitle("放弃此次编辑?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through the same confirmation dialog as the title
        // back arrow, so the default close never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds a non-empty tag name unless it is already shown; reaching 6 tags relabels the button
     * and disables it, and fewer keep it usable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HotTag event) {
        if (!TextUtils.isEmpty(event.name)) {
            List<String> tags = new ArrayList<>(tagsLayout.getDatas());
            if (!tags.contains(event.name)) {
                tags.add(event.name);
                if (tags.size() < 6) {
                    tvTags.setText("添加标签");
                    tvTags.setClickable(true);
                }else{
                    tvTags.setText("标签");
                    tvTags.setClickable(false);
                }
                tagsLayout.setDatas(tags.toArray(new String[tags.size()]));
            } else {
                ToastUtil.toast("已存在相同标签");
            }
        }
    }

    public class LocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            mLocClient.stop();
            // The address is kept only when the location type code is below 167; otherwise
            // myAddressStr stays as it was.
            if (location.getLocType() < 167) {
                myAddressStr = location.getAddrStr();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Clearing isOpen here rather than in onDestroy means it turns false as soon as the screen
     * starts closing.
     */
    @Override
    public void finish() {
        isOpen=false;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (shareDynamicTask_New != null) {
            shareDynamicTask_New.cancel(true);
        }
        if (compressTask != null) {
            compressTask.cancel(true);
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }
}
