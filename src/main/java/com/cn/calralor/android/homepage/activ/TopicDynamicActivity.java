/*
 * Shows one topic's header and a paged list of its posts (Dynamic items), with the topic chosen by
 * the "id" extra. onPostCreate first fetches the header on a background task. Only on success does
 * it store the result in data, fill the header view and call onRefresh. After that, getDatas
 * restarts loader 0 for the current page and loadFinished hands the items to setDatas. Follow,
 * unfollow and like taps each run their own task, and the callbacks patch the matching Dynamic
 * objects in place and redraw the adapter. EventBus handlers, active between onCreate and
 * onDestroy, start the publish flow, reload the list or sync follow state changed on other
 * screens.
 */
package com.cn.calralor.android.homepage.activ;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.DynamicAdapter;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.dynamic.DynamicShareActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.CompleteInfoActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.dialog.SeDynamicTypePop;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.AgreeBackModel;
import com.cn.calralor.entity.Dynamic;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.entity.TopicDynamicResult;
import com.cn.calralor.entity.TopicHeadResult;
import com.cn.calralor.entity.User;
import com.cn.calralor.event.PicListChangeEvent;
import com.cn.calralor.event.RefreshDynamic4Follow;
import com.cn.calralor.event.RefreshDynamicList;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.AttentTask;
import com.cn.calralor.loader.CancelFollowTask;
import com.cn.calralor.loader.CommitAgreeTask;
import com.cn.calralor.multiplechoicealbun.AlbumActivity;
import com.cn.calralor.multiplechoicealbun.util.FileUtils;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.brivirix.recorder.FFmpegRecorderActivity;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's item click listener, so taps on sub-views inside a row (follow, comment,
 * like, avatar) arrive at onItemClick with the tapped view, whose id selects the action.
 */
public class TopicDynamicActivity extends BaseListActivity<Dynamic, TopicDynamicResult> implements OnItemClickListener<Dynamic> {
    private DynamicAdapter dynamicAdapter;
    /**
     * Topic id from the launch bundle; it builds the header URL, every page URL and the share
     * link.
     */
    private String id;
    /**
     * Header result kept after a successful load and null before that, so readers other than
     * refreshHeadView check it first; only element 0 of topicList is ever read.
     */
    private TopicHeadResult data;
    /**
     * Task fields are kept so onDestroy can cancel whatever is still running.
     */
    private BaseAsyncTask<TopicHeadResult> getTopicHeadTask;
    private CommitAgreeTask commitAgreeTask;
    private View headerView;
    /**
     * Created on the first join tap and reused on later taps.
     */
    private SeDynamicTypePop selDynamicTypePop;
    private CancelFollowTask cancelFollowTask;
    private AttentTask attentTask;

    //默认不是从推送进来
    private Integer isPush = 0;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Stores the "id" extra that the topic URLs below are built from.
        id = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the @Subscribe handlers below only receive events
        // while registered.
        EventBus.getDefault().register(this);

        //判断是否从推送进入该页
        Bundle data = getIntent().getExtras();
        // A value of 1 marks entry from a push; any other value behaves like the default 0 in the
        // isPush == 1 checks.
        if (data.containsKey("isPush")) {
            isPush = (Integer)data.get("isPush");
        }

        setContentView(R.layout.activity_topic_dynamic);
        ((TextView) findViewById(R.id.title_center_text)).setText(R.string.title_topic_dynamic);
        // The back icon, join button and share button all route to onClick in this class.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.btn_join).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Rows are separated by a 10dp band in the background colour rather than a thin line.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10));
        // The list is not loaded on its own (isNoFirstLoad returns true). Only a successful header
        // result starts the first page, so a failed header leaves the list empty.
        // GetTopicHeadTask yields the newer android.topic.entity.TopicHeadResult; this screen reads
        // the older entity.TopicHeadResult (user name, avatar, background), so it reads that type.
        getTopicHeadTask = new BaseAsyncTask<TopicHeadResult>(new OnPostResultListener<TopicHeadResult>() {

            @Override
            public void onPostResult(TopicHeadResult result) {
                // Dismissed for every outcome, including a null result, so a failed request does
                // not leave the spinner showing.
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    data = result;
                    // data is assigned first because refreshHeadView reads data.topicList.get(0);
                    // onRefresh then starts the first page load.
                    refreshHeadView();
                    onRefresh();
                } else if (result != null && !Tools.isEmpty(result.message)) {
                    ToastUtil.toast(result.message);
                }
            }
        }) {
            @Override
            protected TopicHeadResult doInBackground(String... params) {
                // Runs off the main thread: params[0] is the header URL given to execute below,
                // sent with the shared base parameters and parsed as TopicHeadResult.
                return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), TopicHeadResult.class);
            }
        };
        mProgressBar.show();
        // The spinner shown here is dismissed in onPostResult.
        getTopicHeadTask.execute(UriUtil.getTopicHead(id));
    }


    private void refreshHeadView() {
        // Called only after a successful result, and relies on that result holding at least one
        // topic; only the first is shown.
        TopicHeadResult.TopicHead topicHead = data.topicList.get(0);
        TextView tv_topic = (TextView) headerView.findViewById(R.id.tv_topic);
        TextView tv_topic_user_name = (TextView) headerView.findViewById(R.id.tv_topic_user_name);
        TextView tv_num = (TextView) headerView.findViewById(R.id.tv_num);
        TextView tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        ImageView iv_user_photo = (ImageView) headerView.findViewById(R.id.iv_user_photo);
        ImageView iv_bg = (ImageView) headerView.findViewById(R.id.iv_bg);
        tv_topic.setText(topicHead.title);
        tv_topic_user_name.setText(String.format(UIUtils.getString(R.string.topic_user_name), topicHead.userName));
        tv_num.setText(String.format(UIUtils.getString(R.string.topic_count), topicHead.joinCount, topicHead.browseCount));
        // Four tab characters give the description a first-line indent.
        tv_content.setText("\t\t\t\t" + topicHead.content);
        // Avatar and background load through imageLoader, with display options built around the
        // given local drawables.
        imageLoader.displayImage(topicHead.userHeadPic, iv_user_photo, BitmapHelp.getDisplayImageOptions(R.drawable.icon_daluo));
        imageLoader.displayImage(topicHead.bgPic, iv_bg, BitmapHelp.getDisplayImageOptions(R.drawable.bg_hot_topic));
    }

    @Override
    protected View initHeaderChildView() {
        // Kept in headerView so refreshHeadView can fill it later and the share popup can anchor
        // to it.
        headerView = View.inflate(this, R.layout.header_topic_dynamic, null);
        // The banner area is one third of the screen width tall, e.g. 360px on a 1080px-wide
        // screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.screenWidth / 3);
        headerView.findViewById(R.id.rl).setLayoutParams(params);
        return headerView;
    }

    @Override
    protected BaseListAdapter<Dynamic> getAdapter() {
        // Passing this as the listener is what routes row sub-view taps to onItemClick.
        dynamicAdapter = new DynamicAdapter(this, this);
        return dynamicAdapter;
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // The page number travels in the loader bundle, and restartLoader replaces any existing
        // loader 0 so each call fetches this page anew.
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, TopicDynamicResult result) {
        ArrayList<Dynamic> data = new ArrayList<>();
        // Total pages start at 0, so a failed or null result reports no pages; a success
        // overwrites it with pageTotal.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            data.addAll(result.dynamicList);
        } else if (result != null && !Tools.isEmpty(result.message)) {
            ToastUtil.toast(result.message);
        }
        // setDatas is called for every outcome, with an empty list when the request failed or
        // returned null.
        setDatas(data);
    }

    @Override
    public Loader<TopicDynamicResult> onCreateLoader(int id, Bundle bundle) {
        // Page defaults to 1 when no bundle is given; getDatas always supplies one.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        // userId stays 0 for guests or when no stored user exists, so the URL then carries 0.
        int userId = 0;
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin() && MyApplication.getInstance().sharedPreferencesFactory.getUser() != null) {
            userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        }
        // TopicDynamicLoader yields the newer android.topic.entity.TopicDynamicResult; this screen
        // lists entity.Dynamic items from the older entity.TopicDynamicResult, so it reads that type.
        return new BaseAsyncTaskLoader<TopicDynamicResult>(this, UriUtil.getTopicDynamic(this.id, pageIndex, userId), BaseParams.getInstance().getBaseParams(), null) {
            @Override
            public TopicDynamicResult loadInBackground() {
                // url and params are the values passed to the constructor above.
                return mDataUtil.getJsonResult(url, params, TopicDynamicResult.class);
            }
        };
    }

    @Override
    public boolean isNoFirstLoad() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // A push entry calls exitPushActivity before finish, the same as onBackPressed.
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.btn_join:
                // Guests go to login, and logged-in users missing a name or avatar go to
                // CompleteInfoActivity; only a complete profile opens the post-type popup.
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    User user = MyApplication.getInstance().sharedPreferencesFactory.getUser();
                    if (null == user || Tools.isEmpty(user.name) || Tools.isEmpty(user.headPic)) {
                        goToOthers(CompleteInfoActivity.class);
                    } else {
                        if (selDynamicTypePop == null) {
                            // The popup is anchored on view_divider, and its listener picks the
                            // post type by position: 0 opens the album, 1 the camera, and any
                            // other position the video recorder.
                            selDynamicTypePop = new SeDynamicTypePop(this, findViewById(R.id.view_divider), new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, Object item, View v) {
                                    if (position == 0) {
                                        Intent intent = new Intent(TopicDynamicActivity.this, AlbumActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The album starts with an empty selection list under
                                        // "dataList".
                                        ArrayList<String> dataList = new ArrayList<>();
                                        bundle.putStringArrayList("dataList", dataList);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (position == 1) {
                                        Intent intent = new Intent();
                                        // System camera capture with request code 100;
                                        // onActivityResult turns the returned thumbnail into the
                                        // first image of a new post.
                                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // 取得相片后返回本画面
                                        startActivityForResult(intent,
                                                100);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        // The topic title is passed only once the header has
                                        // loaded; otherwise the recorder gets an empty bundle.
                                        if (data != null && data.topicList != null) {
                                            bundle.putString("info", data.topicList.get(0).title);
                                        }
                                        goToOthers(FFmpegRecorderActivity.class, bundle);
                                    }

                                }
                            });
                        }
                        selDynamicTypePop.show();
                    }
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.btn_share:
                //分享
                if (data != null && data.topicList != null) {
                    data.topicList.get(0).content.split("#");
                    // Nothing is shared until the header has loaded; the popup uses the first
                    // topic's title and cover picture plus an H5 link built from id, anchored on
                    // the header.
                    new SharePopupWindow(this, headerView, "分享话题" + data.topicList.get(0).title, "狗狗去哪儿,优质养宠生活指南", data.topicList.get(0).coverPic, UriUtil.getH5TopicDetail(id), "话题").show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(final int position, final Dynamic item, final View v) {
        // Taps on sub-views with any other id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.tv_follow:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    // followed == 0 follows at once; any other value asks for confirmation before
                    // unfollowing.
                    if (item.followed == 0) {
                        followUser(position, (TextView) v, item.dynamicUserId);
                    } else {
                        new AlertDialog.Builder(this).setMessage("确定取消关注吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                cancleFollowUser(position, (TextView) v, item.dynamicUserId);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.ll_comment_num_item_dynamic:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", item.id);
                    bundle.putBoolean("type", true);
                    bundle.putBoolean("isTopic", true);
                    goToOthers(DynamicDetailActivity.class, bundle);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.ll_zan_num_item_dynamic:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    User user = MyApplication.getInstance().sharedPreferencesFactory.getUser();
                    // Liking needs a complete profile, and it is sent only when item.agreed is 0,
                    // so tapping an already liked post does nothing.
                    if (!Tools.isEmpty(user.name) && !Tools.isEmpty(user.headPic)) {
                        if (item.agreed == 0) {
                            //点赞
                            this.commitAgree(position, v, item.id);
                        }
                    } else {
                        goToOthers(CompleteInfoActivity.class);
                    }
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.iv_user_photo:
                // The avatar tap opens the poster's post list without any login check.
                Bundle bundle = new Bundle();
                bundle.putInt("data", item.dynamicUserId);
                goToOthers(UserDynamicActivity.class, bundle);
                break;
        }
    }

    void commitAgree(final int position, View view, final int dynamicId) {
        // The icon and count are looked up inside the tapped view, so v must be the like container
        // holding both.
        final ImageView ivAgree = (ImageView) view.findViewById(R.id.iv_zan_num_item_dynamic);
        final TextView tvAgree = (TextView) view.findViewById(R.id.tv_zan_num_item_dynamic);
        // The item is taken by position at tap time, and the callback marks that same object as
        // agreed.
        final Dynamic agreeItem = getItems().get(position);
        commitAgreeTask = new CommitAgreeTask(new OnPostResultListener<AgreeBackModel>() {
            @Override
            public void onPostResult(AgreeBackModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        // The shown count comes from the response's agreeCount rather than a local
                        // increment.
                        tvAgree.setText("" + result.agreeCount);
                        agreeItem.agreed = 1;
                        ivAgree.setImageResource(R.drawable.icon_zan_solid);
                        // Both axes scale from 1x to 2x and back over 800ms as a pop effect on the
                        // filled icon.
                        ObjectAnimator.ofFloat(ivAgree, "scaleX", new float[]{1.0F, 2.0F, 1.0F})
                                .setDuration(800)
                                .start();
                        ObjectAnimator.ofFloat(ivAgree, "scaleY", new float[]{1.0F, 2.0F, 1.0F})
                                .setDuration(800)
                                .start();
                        // The points toast appears only when the like earned a positive
                        // addIntegral.
                        if (result.addIntegral > 0) {
                            ToastUtil.toastImg("+" + result.addIntegral);
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        // The URL carries the stored user's id and the post id; onItemClick reaches this only
        // after its login and profile checks.
        commitAgreeTask.execute(UriUtil.getCommitAgree(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, dynamicId));
    }

    void followUser(final int position, final TextView tvFollow, final int follorUserId) {
        mProgressBar.show();
        // Shown here and dismissed in the callback, including on a null result.
        attentTask = new AttentTask(new OnPostResultListener<FansModel>() {

            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    //关注成功，修改界面
                    ToastUtil.toast("添加关注成功");
                    // Every loaded post by the followed user is marked, not just the tapped row,
                    // so all their follow buttons agree after the redraw.
                    for (Dynamic item : getItems()) {
                        if (item.dynamicUserId == follorUserId) {
                            item.followed = 1;
                        }
                    }
                    dynamicAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast(result.message);
                }
            }
        });
        // The URL pairs the stored user's id with the id of the user to follow.
        attentTask.execute(UriUtil.addFollow(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, follorUserId));
    }

    void cancleFollowUser(final int position, final TextView tvFollow, final int follorUserId) {
        mProgressBar.show();
        cancelFollowTask = new CancelFollowTask(new OnPostResultListener<FansModel>() {

            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        //取消关注成功，修改界面
                        ToastUtil.toast("取消关注成功");
                        // Mirror of followUser: every post by that user goes back to followed 0.
                        for (Dynamic item : getItems()) {
                            if (item.dynamicUserId == follorUserId) {
                                item.followed = 0;
                            }
                        }
                        dynamicAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        cancelFollowTask.execute(UriUtil.cancelFollow(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, follorUserId));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long rowId) {
        Bundle bundle = new Bundle();
        // Opens the post detail with the post id and the isTopic flag, with no login check, unlike
        // the comment-count tap.
        bundle.putInt("data", getItems().get(realPosition).id);
        bundle.putBoolean("isTopic", true);
        goToOthers(DynamicDetailActivity.class, bundle);
    }

    //发布动态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PicListChangeEvent event) {
        // Events flagged isFromDynamicFragment belong to another screen and are ignored here.
        if (!event.isFromDynamicFragment) {
            ArrayList<String> dataList = event.dataList;
            // A "default" entry is appended to the event's own list while fewer than 6 images are
            // chosen, e.g. 3 images become 4 entries; with 6 the list is passed unchanged.
            if (dataList.size() < 6) {
                dataList.add("default");
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", dataList);
            //如果是发布话题，则传值过去
            if (data != null && data.topicList != null) {
                // The topic title goes along only when the header has loaded, so the new post is
                // tied to this topic.
                bundle.putString("info", data.topicList.get(0).title);
            }
            goToOthers(DynamicShareActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDynamicList event) {
        // Any posted RefreshDynamicList reloads this list through onRefresh.
        onRefresh();
    }

    //动态关注和取消关注相互影响
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDynamic4Follow event) {
        // Events with a userId of 0 or less are ignored; otherwise every post by that user takes
        // event.status as its followed value.
        if (event != null && event.userId > 0) {
            for (Dynamic item : getItems()) {
                if (item.dynamicUserId == event.userId) {
                    item.followed = event.status;
                }
            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled: code 100 is the camera, and any other OK result triggers
        // onRefresh.
        if (resultCode == RESULT_OK) {
            if (100 == requestCode) {
                if (data != null && data.getExtras() != null) {
                    ArrayList<String> dataList = new ArrayList<>();
                    // The camera puts a Bitmap in the "data" extra, which is saved to storage
                    // named after the current time in milliseconds.
                    Bitmap photo = (Bitmap) data.getExtras().get("data"); //get bitmap
                    String cameraImagePath = FileUtils.saveBitToSD(photo, String.valueOf(System.currentTimeMillis()));
                    dataList.add(cameraImagePath);

                    //添加默认图片
                    dataList.add("default");

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("data", dataList);
                    // this.data is needed because the parameter named data hides the header field
                    // here.
                    if (this.data != null && this.data.topicList != null) {
                        bundle.putString("info", this.data.topicList.get(0).title);
                    }
                    goToOthers(DynamicShareActivity.class, bundle);
                }
            } else {
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A push entry calls exitPushActivity before the default back handling.
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops event handlers from running during teardown; each task is then
        // cancelled if it was ever created, and null fields are skipped.
        EventBus.getDefault().unregister(this);
        if (getTopicHeadTask != null) {
            getTopicHeadTask.cancel(true);
        }
        if (commitAgreeTask != null) {
            commitAgreeTask.cancel(true);
        }
        if (attentTask != null) {
            attentTask.cancel(true);
        }
        if (cancelFollowTask != null) {
            cancelFollowTask.cancel(true);
        }
        super.onDestroy();
    }

}
