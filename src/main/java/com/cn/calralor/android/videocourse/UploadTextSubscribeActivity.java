/*
 * Lets the user edit the ordered items of a picture-and-text subscription, parsed from the
 * intent's JSON request, then save it as a draft or submit it. contentList is shared by the
 * adapter, the add, edit and delete handlers and the upload code. curClickPos records the item
 * after which the next picked images or text are inserted; -1 means the head of the list, and it
 * is reset to -1 after each insert. Picked photos are compressed in the background and added as
 * local image items. On save, images whose content is still empty are uploaded and their returned
 * addresses written into content; only then is the whole list serialized into the request's detail
 * and posted.
 */
package com.cn.calralor.android.videocourse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.homepage.entity.CourseIntroItem;
import com.cn.calralor.android.me.MyCoursesActivity;
import com.cn.calralor.android.travelnotes.InputTextActivity;
import com.cn.calralor.android.travelnotes.SaveImageUtil;
import com.cn.calralor.android.videocourse.adapter.EditTextSubscribeAdapter;
import com.cn.calralor.android.videocourse.entity.UploadVideoSubscribeReq;
import com.cn.calralor.android.videocourse.entity.VideoSubscribeContent;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.dialog.UploadSubscribeStatusPop;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.loader.LocalAsyncTask;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.HttpParamsUtil;
import com.cn.calralor.utils.ImageUtils;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 编辑图文订阅
 */
public class UploadTextSubscribeActivity extends BaseActivity implements BaseViewHolder.OnItemViewClickListener<CourseIntroItem> {
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_tag_1)
    TextView tvTag1;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_tag_2)
    TextView tvTag2;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_left_icon)
    View titleLeftIcon;


    private EditTextSubscribeAdapter subscribeAdapter;
    /**
     * Ordered content items. Text items have type 1 and hold their text in content. Image items
     * have type 2, a local path and, once uploaded, the returned address in content.
     */
    private List<CourseIntroItem> contentList = new ArrayList<>();
    /**
     * 当前点击的位置
     */
    private int curClickPos = -1;
    /**
     * 图片压缩AsyncTask
     */
    private LocalAsyncTask<List<String>> compressTask;

    //记录是从我的课程进入的，还是上传订阅进入的
    private boolean isFromMyCourse;
    /**
     * Parsed from the intent's "data" extra. It supplies the header fields shown here and gets
     * detail, status and userId filled in before it is sent.
     */
    private UploadVideoSubscribeReq uploadReq;
    /**
     * 上传状态的弹出框
     */
    private UploadSubscribeStatusPop uploadStatusPop;
    @Override
    protected void initIntentData(Bundle bundle) {
        // The "type" flag later decides whether a successful upload also opens MyCoursesActivity.
        isFromMyCourse = bundle.getBoolean("type", false);
        String strReq = bundle.getString("data");
        if (!TextUtils.isEmpty(strReq)) {
            uploadReq = JSON.parseObject(strReq, UploadVideoSubscribeReq.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no request from the intent, the screen closes before its layout is set, so no bound
        // view is ever used with a null request.
        if (uploadReq == null) {
            ToastUtil.toast("订阅数据null");
            finish();
            return;
        }
        setContentView(R.layout.activity_upload_text_subscribe);
        ButterKnife.bind(this);
        titleCenterText.setText("编辑图文订阅");

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        subscribeAdapter = new EditTextSubscribeAdapter(this);

        // Existing detail JSON is unpacked into contentList so a saved draft reopens with its
        // items. A missing or empty list leaves contentList empty.
        if (!TextUtils.isEmpty(uploadReq.detail)) {
            VideoSubscribeContent subscribeContent = JSON.parseObject(uploadReq.detail, VideoSubscribeContent.class);
            if (subscribeContent != null && subscribeContent.contentList != null) {
                contentList.addAll(subscribeContent.contentList);
            }
        }
        // The adapter gets contentList itself, so later edits to the list only need
        // notifyDataSetChanged.
        subscribeAdapter.setFinalDatas(contentList);
        subscribeAdapter.setOnItemClickListener(this);
        rvContent.setAdapter(subscribeAdapter);
        rvContent.setNestedScrollingEnabled(false);

        ImageLoader.displayImage(this, uploadReq.headPic, ivCover);
        tvTitle.setText(uploadReq.name);
        tvIntro.setText(uploadReq.intro);

        if (TextUtils.isEmpty(uploadReq.tags)) {
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
        } else {
            // Tags are comma separated and at most the first two are shown: for "cat,dog,bird"
            // tvTag1 shows cat, tvTag2 shows dog, and bird is dropped.
            String[] tags = uploadReq.tags.split(",");
            if (tags.length > 0) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setText(tags[0]);
            } else {
                tvTag1.setVisibility(View.GONE);
            }

            if (tags.length > 1) {
                tvTag2.setText(tags[1]);
                tvTag2.setVisibility(View.VISIBLE);
            } else {
                tvTag2.setVisibility(View.GONE);
            }
        }

        tvUserName.setText(spManager.getUser().name);
        // The request's userId is always replaced with the logged-in user's id, whatever the
        // intent held.
        uploadReq.userId = spManager.getUser().id;
    }

    /**
     * 监听点击事件
     */
    @Override
    @OnClick({2131689733, 2131690445, 2131690429, 2131690430, 2131689942, 2131689657, 2131690432})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Next refuses an empty list. Otherwise it builds the status popup once, with this
                // activity as its click listener, and reuses it on later taps.
                if (contentList == null || contentList.size() == 0) {
                    ToastUtil.toast("还没有内容哦~");
                    return;
                }

                if (uploadStatusPop == null) {
                    uploadStatusPop = new UploadSubscribeStatusPop(this, titleLeftIcon, this);
                }
                uploadStatusPop.show();

                break;
            case R.id.title_left_icon:
                // Leaving with items asks for confirmation, while an empty list closes at once;
                // onBackPressed also ends up here.
                if (contentList != null && contentList.size() > 0) {
                    new AlertDialog.Builder(this)
                            .setTitle("确认放弃此次编辑?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                } else {
                    finish();
                }
                break;
            case R.id.ll_agreement:
                WebUrlActivity.start(this,"http://www.petcourses.example/deal/video.html",false);
                break;
            case R.id.iv_add_img:
                // With curClickPos at -1, compressImgs inserts from index 0, so the top-level add
                // buttons put new content at the head of the list. Up to 10 images can be picked.
                curClickPos = -1;
                NewSelPhotosActivity.multiSelImage(getThisActivity(), 1001, 10);
                break;
            case R.id.iv_add_text:
                curClickPos = -1;
                InputTextActivity.start(this, "订阅", "添加订阅文字", 1201);
                break;
            case R.id.tv_pre:
                // Preview serializes the current list into detail and passes the whole request to
                // PreSubscribeDetailActivity without uploading any images.
                VideoSubscribeContent videoSubscribeContent = new VideoSubscribeContent();
                videoSubscribeContent.contentList = contentList;
                uploadReq.detail = JSON.toJSONString(videoSubscribeContent);
                Bundle bundle = new Bundle();
                bundle.putString("data", JSON.toJSONString(uploadReq));
                goToOthers(PreSubscribeDetailActivity.class, bundle);
                break;
            case R.id.tv_confirm:
            case R.id.tv_drafts:
                uploadStatusPop.dismiss();
                // 存为草稿或提交
                if (view.getId() == R.id.tv_drafts) {
                    // Drafts are sent with status 2, submissions with status 3.
                    uploadReq.status = 2;
                } else {
                    uploadReq.status = 3;
                }

                List<String> images = new ArrayList<>();
                // Only image items with a local path and still-empty content need uploading. Items
                // uploaded on an earlier try already hold their address and are skipped.
                for (CourseIntroItem contentItem : contentList) {
                    if (contentItem.type == 2 && !TextUtils.isEmpty(contentItem.localImgPath) && TextUtils.isEmpty(contentItem.content)) {
                        images.add(contentItem.localImgPath);
                    }
                }
                if (images.size() > 0) {
                    uploadImage(images);
                } else {
                    addNewSubscribe();
                }

                break;
        }
    }

    /**
     * 新增订阅
     */
    private void addNewSubscribe() {
        // detail is rebuilt from contentList on every call, so it includes any image addresses
        // filled in just before.
        VideoSubscribeContent videoSubscribeContent = new VideoSubscribeContent();
        videoSubscribeContent.contentList = contentList;
        uploadReq.detail = JSON.toJSONString(videoSubscribeContent);
        mProgressBar.show();

        HttpManager.request(UriUtil.uploadVideoSubscribe(HttpParamsUtil.toJsonParams(uploadReq)), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity response) {

                // A positive addIntegral from the server is shown as a toast such as "+5".
                if(response!=null && response.addIntegral>0){
                    ToastUtil.toastImg("+"+response.addIntegral);
                }

                setResult(RESULT_OK);
                // 如果是从我的课程进来的，不做任何处理；否则新建的订阅前往我的课程页面
                if (!isFromMyCourse) {
                    // When not opened from the course list and videoId is 0, MyCoursesActivity is
                    // opened with pageIndex 1 before this screen closes.
                    if (uploadReq.videoId == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("pageIndex", 1);
                        goToOthers(MyCoursesActivity.class, bundle);
                    }
                }
                finish();
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImage(final List<String> localImgs) {
        mProgressBar.show();
        UploadImageUtil.upload(localImgs, new UploadImageListener() {
            @Override
            public void onComplete(List<String> resultImages) {
                mProgressBar.dismiss();
                // Submission goes ahead only when at least one address came back. A null or empty
                // result leaves the list unchanged and sends nothing.
                if (resultImages != null && resultImages.size() > 0) {
                    // The i-th returned address is paired with the i-th local path and written
                    // into the first item with that path. This relies on the results coming back
                    // in the order of localImgs.
                    for (int i = 0; i < resultImages.size(); i++) {
                        for (CourseIntroItem contentItem : contentList) {
                            if (((String) (localImgs.get(i))).equals(contentItem.localImgPath)) {
                                contentItem.content = resultImages.get(i);
                                break;
                            }
                        }
                    }
                    addNewSubscribe();
                }
            }

            @Override
            public void onError(String message, List<String> resultImages) {
                mProgressBar.dismiss();
                ToastUtil.toast(message);
                // On error, any addresses that did arrive are still recorded, so the next save
                // uploads only the rest. Nothing is submitted from here.
                if (resultImages != null && resultImages.size() > 0) {
                    for (int i = 0; i < resultImages.size(); i++) {
                        for (CourseIntroItem contentItem : contentList) {
                            if (((String) (localImgs.get(i))).equals(contentItem.localImgPath)) {
                                contentItem.content = resultImages.get(i);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        // A result for request code 1101 closes this screen too.
        if (requestCode == 1101) {
            finish();
        } else if (requestCode == 1001 && data != null) {
            List<String> localImages = (ArrayList<String>) data.getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
            if (localImages != null) {
                compressImgs(localImages);
            }
        } else if (requestCode == 1201 && data != null) {
            String content = data.getStringExtra("data");
            // "id" carries the edited item's position; -1 means the text is new.
            int position = data.getIntExtra("id", -1);
            // With a position, empty text deletes that item and non-empty text replaces it with a
            // new type 1 item. Without one, the text is inserted right after curClickPos.
            if (position >= 0) {
                //修改文章
                if (TextUtils.isEmpty(content)) {
                    //删除
                    contentList.remove(position);
                    subscribeAdapter.notifyDataSetChanged();
                } else {
                    //修改
                    CourseIntroItem contentItem = new CourseIntroItem();
                    contentItem.type = 1;
                    contentItem.content = content;
                    contentList.set(position, contentItem);
                    subscribeAdapter.notifyDataSetChanged();
                    curClickPos = -1;
                }
            } else {
                CourseIntroItem contentItem = new CourseIntroItem();
                contentItem.type = 1;
                contentItem.content = content;
                // ++curClickPos turns -1 into 0 (head of the list) and a tapped position 2 into 3
                // (right after that item).
                contentList.add(++curClickPos, contentItem);
                subscribeAdapter.notifyDataSetChanged();
                curClickPos = -1;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the title icon so it gets the same discard confirmation.
        titleLeftIcon.performClick();
    }

    @Override
    protected void onDestroy() {
        if (compressTask != null) {
            // Cancels a compression still running when the screen is destroyed.
            compressTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onClickItemView(int position, CourseIntroItem item, View view, boolean isItemView) {
        if (isItemView) {
            //修改文章
            LogUtils.e("position: " + position);
            // Only text items open the editor, so tapping an image item does nothing.
            if (item.type == 1) {
                curClickPos = position;
                InputTextActivity.start(this, position, "订阅", "添加订阅文字", item.content, 1201);
            }
        } else {
            switch (view.getId()) {
                case R.id.iv_close:
                    contentList.remove(position);
                    subscribeAdapter.notifyDataSetChanged();
                    break;
                // Remembering the tapped position makes compressImgs insert the new images right
                // after this item.
                case R.id.iv_add_img:
                    // 添加照片
                    curClickPos = position;
                    NewSelPhotosActivity.multiSelImage(getThisActivity(), 1001, 10);
                    break;
                case R.id.iv_add_text:
                    curClickPos = position;
                    InputTextActivity.start(this, "订阅", "添加订阅文字", 1201);
                    break;
            }
        }
    }

    /**
     * 压缩图片
     */
    private void compressImgs(final List<String> images) {
        mProgressBar.show();
        compressTask = new LocalAsyncTask<>(new LocalAsyncTask.AsyncListener<List<String>>() {
            @Override
            public List<String> doInBackground() {
                return SaveImageUtil.saveImages(images);
            }

            @Override
            public void onPostResult(List<String> newLocalImages) {
                mProgressBar.dismiss();
                if (newLocalImages != null) {
                    for (int i = 0; i < newLocalImages.size(); i++) {
                        CourseIntroItem contentItem = new CourseIntroItem();
                        contentItem.type = 2;
                        contentItem.localImgPath = newLocalImages.get(i);

                        // The size string is read as "width,height" and parsed into the item's
                        // dimensions.
                        String photoSize = ImageUtils.resetImageViewSize(getThisActivity(), newLocalImages.get(i));
                        contentItem.width = Integer.parseInt(photoSize.split(",")[0]);
                        contentItem.height = Integer.parseInt(photoSize.split(",")[1]);
                        // Each image goes at the next index, so selection order is kept. With
                        // curClickPos 2 and three images, they land at 3, 4 and 5 and curClickPos
                        // ends at 5.
                        contentList.add(++curClickPos, contentItem);

                    }
                    subscribeAdapter.notifyDataSetChanged();
                    //滚动到最后一个插入的图片
                    final int lastInsertedPos = curClickPos;
                    // Posting delays the scroll until the list has processed notifyDataSetChanged.
                    rvContent.post(new Runnable() {
                        @Override
                        public void run() {
                            rvContent.getLayoutManager().scrollToPosition(lastInsertedPos);
                        }
                    });
                    curClickPos = -1;
                }
            }
        });
        compressTask.execute();
    }
}
