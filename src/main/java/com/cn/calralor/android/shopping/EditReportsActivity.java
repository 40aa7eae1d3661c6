/*
 * Collects the experience text and up to nine pictures for one ordered goods item and posts them
 * as a report. commit checks that there is text and at least one picture, then uploads the local
 * pictures. Only when every upload returns an address does it go on to commitReports. That method
 * reads each local file's size and sends the addresses, sizes and pet ids, each list in the same
 * picture order. The progress bar shown in commit stays up through both network steps and is
 * dismissed on every outcome.
 */
package com.cn.calralor.android.shopping;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.android.shopping.adapter.EditReportsDogsInfoAdapter;
import com.cn.calralor.android.shopping.entity.CommitReportsReq;
import com.cn.calralor.android.shopping.entity.ShopListOrderGoodsItem;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitReportsTask;
import com.cn.calralor.multiplechoicealbun.PictureSelectFragment;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 写体验报告：心得和图片。Opened by CommitReportsSelUserActivity with the goods under "info" and,
 * unless the owner tried it, the chosen pets under "data". The pictures are uploaded first, then
 * the report is posted, and the success page follows.
 */
public class EditReportsActivity extends BaseActivity {

    /**
     * Passed to the picture grid as the most pictures it takes.
     */
    private static final int MAX_PHOTO_COUNT = 9;

    /**
     * The ordered goods line. Its id is sent as cartId, and without it the page closes at once.
     */
    private ShopListOrderGoodsItem goodsItem;
    /**
     * The pets the report is about; empty when the owner tried the goods.
     */
    private List<Pet> petList = new ArrayList<>();

    private EditText etContent;
    private PictureSelectFragment pictureFragment;
    private CommitReportsTask commitReportsTask;

    @Override
    @SuppressWarnings("unchecked")
    protected void initIntentData(Bundle data) {
        goodsItem = (ShopListOrderGoodsItem) data.getSerializable("info");
        ArrayList<Pet> pets = (ArrayList<Pet>) data.getSerializable("data");
        // The pets are added to a list that already exists, so petList is never null; it stays
        // empty when none are passed in.
        if (pets != null) {
            petList.addAll(pets);
        }
        if (goodsItem == null) {
            ToastUtil.toast("数据传输错误");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reports);
        // initIntentData has already called finish, so stopping here leaves the views unbound and
        // without listeners.
        if (goodsItem == null) {
            return;
        }
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("写体验报告");
        TextView tvCommit = (TextView) findViewById(R.id.title_right_tv);
        tvCommit.setTextColor(UIUtils.getColor(R.color.pink));
        tvCommit.setText("提交");
        tvCommit.setOnClickListener(this);

        ImageLoader.displayImage(getThisActivity(), goodsItem.headPic, (ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_name)).setText(goodsItem.name);
        ((TextView) findViewById(R.id.tv_params)).setText(goodsItem.paraTag);

        // One page per pet; with the owner as tester the pager is replaced by a plain label.
        ViewPager vpPets = (ViewPager) findViewById(R.id.view_pager);
        TextView tvUser = (TextView) findViewById(R.id.tv_user);
        if (petList.size() > 0) {
            vpPets.setVisibility(View.VISIBLE);
            tvUser.setVisibility(View.GONE);
            vpPets.setAdapter(new EditReportsDogsInfoAdapter(petList));
        } else {
            vpPets.setVisibility(View.GONE);
            tvUser.setVisibility(View.VISIBLE);
            tvUser.setText("铲屎官体验");
        }

        etContent = (EditText) findViewById(R.id.et_content);

        // The grid fragment holds the picked paths, and getLocalPhotos reads them back when the
        // report is submitted.
        pictureFragment = new PictureSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PictureSelectFragment.MAX_COUNT_KEY, MAX_PHOTO_COUNT);
        pictureFragment.setArguments(bundle);
        replaceFragment(R.id.fl_select_pic, pictureFragment, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * The picked local paths, without the grid's "default" add button.
     */
    private List<String> getLocalPhotos() {
        List<String> photos = new ArrayList<>();
        if (pictureFragment != null && pictureFragment.getPicList() != null) {
            for (String path : pictureFragment.getPicList()) {
                // Empty paths and any path containing "default" are left out; for example, from
                // [a.jpg, default] only a.jpg is kept.
                if (!TextUtils.isEmpty(path) && !path.contains("default")) {
                    photos.add(path);
                }
            }
        }
        return photos;
    }

    private void commit() {
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtil.toast("还没有填写体验心得哦~");
            return;
        }
        // Final so that the upload callback can pair its results with this same list by position.
        final List<String> localPhotos = getLocalPhotos();
        if (localPhotos.size() == 0) {
            ToastUtil.toast("至少添加一张图片哦~");
            return;
        }
        // Shown once here and dismissed either in a failing branch or when the report answer
        // arrives, so it covers both the upload and the post.
        mProgressBar.show();
        UploadImageUtil.upload(localPhotos, new UploadImageListener() {
            @Override
            public void onComplete(List<String> resultImages) {
                // A failed picture comes back as an empty string, so every entry is checked.
                boolean allUploaded = resultImages != null && resultImages.size() == localPhotos.size();
                // For example, with three local pictures, the results [u1, "", u3] fail this check
                // and nothing is posted.
                if (allUploaded) {
                    for (String url : resultImages) {
                        if (TextUtils.isEmpty(url)) {
                            allUploaded = false;
                            break;
                        }
                    }
                }
                if (allUploaded) {
                    commitReports(localPhotos, new ArrayList<>(resultImages));
                } else {
                    mProgressBar.dismiss();
                    ToastUtil.toast("上传图片失败");
                }
            }

            @Override
            public void onError(String errMsg, List<String> imgUrlList) {
                mProgressBar.dismiss();
                ToastUtil.toast(errMsg);
            }
        });
    }

    /**
     * photos[i] is the uploaded address of localPhotos[i]; widths and heights are read from the
     * local files in the same order.
     */
    private void commitReports(List<String> localPhotos, List<String> photos) {
        List<Integer> widths = new ArrayList<>();
        List<Integer> heights = new ArrayList<>();
        for (String path : localPhotos) {
            // inJustDecodeBounds reads only the image size and does not load the pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // A file that cannot be decoded reports a negative size, which is sent as 0 so each
            // list keeps one entry per picture.
            widths.add(Math.max(options.outWidth, 0));
            heights.add(Math.max(options.outHeight, 0));
        }
        List<Integer> petIds = new ArrayList<>();
        for (Pet pet : petList) {
            // Empty when the owner tried the goods, which sends pets as "[]".
            petIds.add(pet.id);
        }

        CommitReportsReq req = new CommitReportsReq();
        req.userId = spManager.getUser().id;
        req.cartId = goodsItem.id;
        // For example, addresses [u1, u2] give photos "u1,u2", width "[640,480]" and height
        // "[480,640]", all in the same picture order.
        req.photos = TextUtils.join(",", photos);
        req.width = JSON.toJSONString(widths);
        req.height = JSON.toJSONString(heights);
        req.pets = JSON.toJSONString(petIds);
        req.content = etContent.getText().toString().trim();

        commitReportsTask = new CommitReportsTask(req, new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    // The success page posts RefreshOrderEvent when it closes.
                    goToOthersF(CommitReportsSuccessActivity.class);
                } else {
                    // A null or failed result is passed to ToastUtil as it is. The progress bar is
                    // already gone, so the user can submit again.
                    ToastUtil.toast(result);
                }
            }
        });
        commitReportsTask.execute(UriUtil.commitReports());
    }

    @Override
    protected void onDestroy() {
        // The task exists only after commitReports has run, hence the null check before cancelling
        // it.
        if (commitReportsTask != null) {
            commitReportsTask.cancel(true);
        }
        super.onDestroy();
    }
}
