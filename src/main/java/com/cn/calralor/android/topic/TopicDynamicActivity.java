/*
 * Shows one topic's page: a header with banner photos, title, join and browse counts, expandable
 * content and an optional linked store, above a paged list of posts with hot and new tabs.
 * onCreate reads the push flag, builds the title bar and registers for EventBus. onPostCreate
 * fetches the header, and only a successful fetch stores topicHeadResult and starts the first list
 * refresh. List pages then go through getDatas, onCreateLoader and loadFinished. The stored header
 * supplies the share text and the topic title passed to the post composer from the camera, video
 * and picture-list paths, and onDestroy unregisters and cancels the started requests.
 */
package com.cn.calralor.android.topic;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.HomeBannerAdapter;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.dynamic.DynamicShareActivity;
import com.cn.calralor.android.dynamic.adapter.DynamicAdapter;
import com.cn.calralor.android.dynamic.entity.Dynamic;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.DesignerDetailActivity;
import com.cn.calralor.android.topic.entity.TopicDynamicResult;
import com.cn.calralor.android.topic.entity.TopicHeadResult;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.SeDynamicTypePop;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.AgreeBackModel;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.event.PicListChangeEvent;
import com.cn.calralor.event.RefreshDynamic4Follow;
import com.cn.calralor.event.RefreshDynamicList;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CancelFollowTask;
import com.cn.calralor.loader.CommitAgreeTask;
import com.cn.calralor.loader.FollowTask;
import com.cn.calralor.loader.GetTopicHeadTask;
import com.cn.calralor.loader.TopicDynamicLoader;
import com.cn.calralor.multiplechoicealbun.AlbumActivity;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ExpandableTextView;
import com.cn.calralor.view.ImageBrowser;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;
import com.cn.brivirix.recorder.FFmpegRecorderActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 话题动态列表
 */
public class TopicDynamicActivity extends BaseListActivity<Dynamic, TopicDynamicResult> implements OnItemClickListener<Dynamic>,RadioGroup.OnCheckedChangeListener{

    /**
     * Topic id from the "id" extra, used to build the header, list and share URLs and to tell
     * whether a post's topic link points back to this same topic.
     */
    private String id;  //话题Id
    /**
     * Kept in a field so onDestroy can cancel the header request if it is still running.
     */
    private GetTopicHeadTask getTopicHeadTask;
    private ImageBrowser imageBrowser;
    private TextView tvTitle;
    private TextView tvNum;
    private TextView tvBrandTitle;
    private ExpandableTextView tvContent;
    private RadioGroup rg_dynamic;
    /**
     * Underlines under the hot and new tabs; changeLine keeps at most one of them visible.
     */
    private View iv_line_1,iv_line_2;
    /**
     * Also used as the anchor view for the share popup.
     */
    private View headerView;
    /**
     * Each like creates a new task here, so onDestroy can cancel only the most recent one.
     */
    private CommitAgreeTask commitAgreeTask;
    /**
     * Kept so follow-state changes made in place on the items can be redrawn with
     * notifyDataSetChanged.
     */
    private DynamicAdapter dynamicAdapter;

    private View brandLayout;
    /**
     * Id of the first store in the header result, set in refreshHeadView; when there is no store
     * the brand row is GONE and so receives no clicks.
     */
    private String brandId;
    private ImageView ivBrandIcon;
    private TextView tvBrandName;
    /**
     * Set only after a successful header load and null before that, which is why the share, video
     * and picture paths check it before reading the topic title.
     */
    private TopicHeadResult topicHeadResult;
    /**
     * Read from the "isPush" extra and 0 by default; a value of 1 makes both the back key and the
     * title-bar back icon call exitPushActivity before finishing.
     */
    private Integer isPush = 0;
    /**
     * The tab whose list was last requested; onCheckedChanged uses it to reject a tab switch and
     * restore the previous tab.
     */
    private int currentTabId = R.id.rb_hot;  //当前选中的tab

    @Override
    protected void initIntentData(Bundle bundle) {
        // Runs with the launch extras; a missing "id" leaves id null, and the header and list URLs
        // are then built with that null.
        id = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be registered for the three @Subscribe handlers at the end of the class to receive
        // events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("isPush")) {
                // Cast straight to Integer, so an "isPush" extra stored as another type would
                // throw ClassCastException here.
                isPush = (Integer) bundle.get("isPush");
            }
        }
        setContentView(R.layout.activity_topic_dynamic);
        TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText(R.string.title_topic_dynamic);
        ImageView ivRight = (ImageView) findViewById(R.id.title_right_iv);
        ivRight.setImageResource(R.drawable.icon_share);
        ivRight.setVisibility(View.VISIBLE);
        // This activity handles the share icon, the back icon and the join button itself, in
        // onClick.
        ivRight.setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.btn_join).setOnClickListener(this);
        /**
         * 话题详情页面访问量
         */
        MobclickAgent.onEvent(this, "topic_details");
    }

    /**
     * Despite its name, position receives a radio button id; an id that matches neither tab hides
     * both lines.
     */
    private void changeLine(int position){
        iv_line_1.setVisibility(position == R.id.rb_hot ? View.VISIBLE : View.INVISIBLE);
        iv_line_2.setVisibility(position == R.id.rb_new ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clicking the tab that is already current does nothing.
        if(currentTabId != checkedId){
            // While a refresh is running, the switch is undone by checking the old tab again; that
            // check re-enters this method with checkedId equal to currentTabId, so the nested call
            // returns at once.
            if(isRefresh){
                group.check(currentTabId);
                return;
            }
            currentTabId = checkedId;
            changeLine(checkedId);
            // Reloads the list for the new tab, which onCreateLoader reads from the checked radio
            // button.
            onRefresh(false);
        }
    }

    @Override
    public boolean isNoFirstLoad() {
        // The first list refresh is started instead from the header callback in onPostCreate, so
        // the list is requested only after the header has arrived.
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Turns off the pull gesture for the list.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        getTopicHeadTask = new GetTopicHeadTask(new OnPostResultListener<TopicHeadResult>() {
            @Override
            public void onPostResult(TopicHeadResult result) {
                // Hides the progress dialog shown just before the header request starts.
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    topicHeadResult = result;
                    refreshHeadView(result);
                    // Only a successful header load triggers the list refresh; a failed one leaves
                    // the list empty and shows the server message if there is one, and a null
                    // result shows nothing.
                    onRefresh();
                } else if (result != null && !Tools.isEmpty(result.message)) {
                    ToastUtil.toast(result.message);
                }
            }
        });
        mProgressBar.show();
        // The listener is attached before execute, so the callback is in place before the request
        // runs.
        getTopicHeadTask.execute(UriUtil.getTopicHead(id));
    }

    @Override
    protected View initHeaderChildView() {
        // Inflated without a parent and returned to the base list as its header child, which is
        // why onItemClick shifts positions by one.
        headerView = View.inflate(this, R.layout.header_topic_dynamic, null);
        imageBrowser = (ImageBrowser) headerView.findViewById(R.id.imageBrowser);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_topic);
        tvNum = (TextView) headerView.findViewById(R.id.tv_num);
        tvContent = (ExpandableTextView) headerView.findViewById(R.id.tv_content);
        rg_dynamic = (RadioGroup) headerView.findViewById(R.id.rg_dynamic);
        iv_line_1 = headerView.findViewById(R.id.iv_line_1);
        iv_line_2 = headerView.findViewById(R.id.iv_line_2);
        // The tab listener is attached only here, once the underline views it toggles have been
        // found.
        rg_dynamic.setOnCheckedChangeListener(this);
        brandLayout = headerView.findViewById(R.id.ll_brand);
        brandLayout.setOnClickListener(this);
        ivBrandIcon = (ImageView) headerView.findViewById(R.id.iv_brand_icon);
        tvBrandName = (TextView) headerView.findViewById(R.id.tv_brand_name);
        tvBrandTitle = (TextView) headerView.findViewById(R.id.tv_brand_title);
        return headerView;
    }

    private void refreshHeadView(TopicHeadResult result) {
        // Only the first topic in topicList fills the header, and the banner page count is the
        // number of its photos.
        if (result.topicList != null && result.topicList.size() > 0) {
            TopicHeadResult.TopicHead topicHead = result.topicList.get(0);
            imageBrowser.setPointCenter();
            HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(topicHead.photos);
            homeBannerAdapter.setOnClickListener(this);
            imageBrowser.setPagerAdapter(homeBannerAdapter, topicHead.photos.size());
            tvTitle.setText(topicHead.title);
            // For example, joinCount 12 and browseCount 340 give "参与数 12｜浏览数 340".
            tvNum.setText("参与数 " + topicHead.joinCount + "｜浏览数 " + topicHead.browseCount);
            tvContent.setText(topicHead.content);
        }
        // Only the first store is shown; with no store the whole brand row is hidden.
        if (result.storeList != null && result.storeList.size() > 0) {
            brandId = result.storeList.get(0).storeId;
            ImageLoader.displayImage(getThisActivity(),result.storeList.get(0).storeHeadPic, ivBrandIcon);
            tvBrandName.setText(result.storeList.get(0).storeName);
            tvBrandTitle.setText(result.storeList.get(0).storeTitle);
            brandLayout.setVisibility(View.VISIBLE);
        } else {
            brandLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseListAdapter<Dynamic> getAdapter() {
        // The activity is passed as the adapter's click listener, so taps on controls inside a row
        // arrive in onItemChildClick.
        dynamicAdapter = new DynamicAdapter(this,this);
        return dynamicAdapter;
    }

    @Override
    protected void getDatas() {
        // Only the first page shows the blocking progress dialog; later pages load without it.
        if (mPageIndex == 1) {
            mProgressBar.show();
        }
        // restartLoader drops any earlier loader with id 0, so onCreateLoader runs again and
        // builds a URL with the current page index and tab.
        getSupportLoaderManager().restartLoader(0,null,this);
    }

    @Override
    protected void loadFinished(int loaderId, TopicDynamicResult result) {
        mProgressBar.dismiss();
        // A fresh list is built each time, and setDatas runs on every outcome: on failure or a
        // null result it gets an empty list and zero total pages.
        ArrayList<Dynamic> dataList = new ArrayList<>();
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            dataList.addAll(result.statusList);
        } else if (result != null && !Tools.isEmpty(result.message)) {
            ToastUtil.toast(result.message);
        }
        setDatas(dataList);
    }

    @Override
    public Loader<TopicDynamicResult> onCreateLoader(int i, Bundle bundle) {
        // The sort argument is 1 when the hot tab is checked and 2 otherwise, including the new
        // tab and the case where the header tabs do not exist yet; for example, with rb_hot
        // checked on page 1, the URL carries page 1 and sort 1.
        TopicDynamicLoader loader = new TopicDynamicLoader(this,
                UriUtil.getTopicDynamic(id, mPageIndex, spManager.getUser().id, rg_dynamic != null && rg_dynamic.getCheckedRadioButtonId() == R.id.rb_hot ? 1 : 2));
        return loader;
    }

    /**
     * Option 0 opens the recorder, with the topic title as "info" when the header has loaded;
     * option 1 opens the system video picker with request code 1101, handled in onActivityResult.
     */
    private void showVideoDialog() {
        new AlertDialog.Builder(this).setItems(new String[]{"录制新视频", "选择本地视频"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Bundle bundle = new Bundle();
                    if (topicHeadResult != null && topicHeadResult.topicList != null && topicHeadResult.topicList.size() > 0) {
                        bundle.putString("info",topicHeadResult.topicList.get(0).title);
                    }
                    goToOthers(FFmpegRecorderActivity.class, bundle);
                } else {
                    Intent videoPickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(videoPickIntent, 1101);
                }
            }
        }).show();
    }

    // 点赞
    void commitAgree(final int position, View v, final int selfId) {
        // The icon and count are looked up inside the clicked view v, so only that row is updated
        // when the reply arrives.
        final ImageView ivAgree = (ImageView) v.findViewById(R.id.iv_zan_num_item_dynamic);
        final TextView tvAgree = (TextView) v.findViewById(R.id.tv_zan_num_item_dynamic);
        // The item is taken by position before the request starts, so the callback marks the same
        // object even if the user scrolls in the meantime.
        final Dynamic agreeItem = getItems().get(position);
        commitAgreeTask = new CommitAgreeTask(new OnPostResultListener<AgreeBackModel>() {
            @Override
            public void onPostResult(AgreeBackModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        // The count shown comes from the server's reply, and setting agreed to 1
                        // makes later taps skip the like, since onItemChildClick only likes items
                        // with agreed 0.
                        tvAgree.setText(result.agreeCount + "");
                        agreeItem.agreed = 1;
                        // 动画
                        ivAgree.setImageResource(R.drawable.icon_zan_solid);
                        // Scales the icon from 1x to 2x and back over 800 ms on both axes at once.
                        ObjectAnimator.ofFloat(ivAgree, "scaleX", new float[]{1.0F, 2.0F, 1.0F}).setDuration(800).start();
                        ObjectAnimator.ofFloat(ivAgree, "scaleY", new float[]{1.0F, 2.0F, 1.0F}).setDuration(800).start();
                        // Shows the points earned only when the server reports a positive amount.
                        if(result.addIntegral > 0)
                            ToastUtil.toastImg("+" + result.addIntegral);
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        commitAgreeTask.execute(UriUtil.getCommitAgree(spManager.getUser().id, selfId));
    }

    private FollowTask followTask;
    /**
     * On success every loaded post by the same author is marked as followed, because one user can
     * have several posts in the list.
     */
    void followUser(final int position, final TextView tvFollow, final int follorUserId) {
        mProgressBar.show();
        followTask = new FollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    ToastUtil.toast("添加关注成功");
                    // The items are changed in place and the whole adapter is redrawn, rather than
                    // only the tapped follow label.
                    for(Dynamic item : getItems()){
                        if(item.dynamicUserId == follorUserId){
                            item.followed = 1;
                        }
                    }
                    dynamicAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        followTask.execute(UriUtil.addFollow(spManager.getUser().id, follorUserId));
    }

    private CancelFollowTask cancelFollowTask;
    /**
     * The unfollow counterpart of followUser: on success every post by that author gets followed
     * 0, and on failure the server message is shown.
     */
    void cancleFollowUser(final int position, final TextView tvFollow, final int follorUserId) {
        mProgressBar.show();
        cancelFollowTask = new CancelFollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        ToastUtil.toast("取消关注成功");
                        for(Dynamic item : getItems()){
                            if(item.dynamicUserId == follorUserId){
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
        cancelFollowTask.execute(UriUtil.cancelFollow(spManager.getUser().id, follorUserId));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list header takes list position 0, so when a header child view exists the position
        // is reduced by one before the base class handles it; for example, tapping the first post
        // reports 1 and is passed on as 0.
        super.onItemClick(adapterView, view, headChildView == null ? position : position - 1, id);
    }

    @Override
    public void onRealItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Opens the post detail with the post id and the isTopic flag set.
        bundle.putInt("data", getItems().get(position).id);
        bundle.putBoolean("isTopic", true);
        goToOthers(DynamicDetailActivity.class, bundle);
    }

    @Override
    public void onItemChildClick(int position, final Dynamic item, View itemView) {
        // A null item is treated as a tap on the row itself, with the position also passed as the
        // id.
        if (item == null) {
            onRealItemClick(null, itemView, position, position);
        } else {
            switch (itemView.getId()) {
                case R.id.tv_topic_title:
                    // A post's topic link opens another topic page only when that post belongs to
                    // a different, non-empty topic; a link to the current topic is ignored.
                    if (!TextUtils.isEmpty(item.topicId) && !item.topicId.equals(id)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.topicId);
                        goToOthers(TopicDynamicActivity.class, bundle);
                    }
                    break;
                case R.id.iv_user_photo:
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("data", item.dynamicUserId);
                    goToOthers(UserDynamicActivity.class, bundle2);
                    break;
                case R.id.tv_follow:
                    // Following requires a login and a completed profile; a user who is not logged
                    // in goes to the login screen, and a user with an incomplete profile gets the
                    // completion dialog.
                    if(spManager.isLogin()){
                        if(!spManager.isInfoCompleted()){
                            // 资料没完善 去完善
                            (new ToComplateInfoDialog(getThisActivity())).show();
                            return;
                        }
                        if (item.followed == 0) {
                            followUser(position, (TextView) itemView, item.dynamicUserId);
                        } else {
                            // Unfollowing asks for confirmation first; only the positive button
                            // sends the request.
                            new AlertDialog.Builder(this).setMessage("确定取消关注吗?").setPositiveButton(("确定"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancleFollowUser(position, (TextView) itemView, item.dynamicUserId);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }else{
                        goToOthers(LoginRegisterActivity.class);
                    }
                    break;
                case R.id.ll_zan_num_item_dynamic:
                    if(spManager.isLogin()){
                        if(!spManager.isInfoCompleted()){
                            // 资料没完善 去完善
                            (new ToComplateInfoDialog(getThisActivity())).show();
                            return;
                        }
                        // Only posts not yet liked send a like; there is no unlike path, so
                        // tapping an already-liked post does nothing.
                        if(item.agreed == 0){
                            commitAgree(position, itemView, item.id);
                        }
                    }else{
                        goToOthers(LoginRegisterActivity.class);
                    }
                    break;
                case R.id.ll_comment_num_item_dynamic:
                    // Commenting needs only a login, not a completed profile; the detail screen is
                    // opened with "type" set to true.
                    if(spManager.isLogin()){
                        //评论
                        Bundle bundle = new Bundle();
                        bundle.putInt("data", item.id);
                        bundle.putBoolean("type", true);
                        bundle.putBoolean("isTopic", true);
                        goToOthers(DynamicDetailActivity.class, bundle);
                    }else{
                        goToOthers(LoginRegisterActivity.class);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // With the push flag set, exitPushActivity runs before finish.
                if (isPush == 1) {
                    // 跳转主界面
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.title_right_iv:
                // Sharing works only once the header has loaded with at least one topic; before
                // that the share icon does nothing.
                if (topicHeadResult != null && topicHeadResult.topicList != null && topicHeadResult.topicList.size() > 0) {
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(this, headerView, "分享话题" + topicHeadResult.topicList.get(0).title, UIUtils.getString(R.string.dogwhere_slogan), topicHeadResult.topicList.get(0).wxSharePhoto, UriUtil
                            .getH5TopicDetail(id), "话题");
                    sharePopupWindow.show();
                }
                break;
            case R.id.btn_join:
                //参与话题
                if (spManager.isLogin()) {
                    // Joining the topic has the same gates as following: a login first, then a
                    // completed profile.
                    if(!spManager.isInfoCompleted()){
                        // 资料没完善 去完善
                        (new ToComplateInfoDialog(getThisActivity())).show();
                        return;
                    }
                    /**
                     * 话题添加按钮的点击量
                     */
                    MobclickAgent.onEvent(getThisActivity(), "add_topic");
                    // 新动态分享
                    if (selDynamicTypePop == null) {
                        // The type popup is built on the first tap and reused afterwards, anchored
                        // below the top divider.
                        selDynamicTypePop = new SeDynamicTypePop(this, findViewById(R.id.view_divider_top), new OnItemClickListener<Object>() {
                            @Override
                            public void onItemChildClick(int position, Object item, View itemView) {
                                // Choice 0 opens the album with an empty preselection, and since
                                // it is started without a result code its choice does not come
                                // back through onActivityResult; choice 1 opens the camera with
                                // request code 1001; any other choice opens the video dialog.
                                if (position == 0) {
                                    // 选择图片
                                    Intent intent = new Intent(TopicDynamicActivity.this, AlbumActivity.class);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putStringArrayList("dataList", new ArrayList<String>());
                                    intent.putExtras(bundle1);
                                    startActivity(intent);
                                } else if (position == 1) {
                                    // 拍照
                                    NewSelPhotosActivity.openCamera(getThisActivity(), 1001, 0, 0);
                                } else {
                                    // 视频
                                    showVideoDialog();
                                }
                                // The popup closes after every choice.
                                selDynamicTypePop.dismiss();
                            }
                        });
                    }
                    // 弹出选择item
                    selDynamicTypePop.show();
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.ll_brand:
                Bundle bundle = new Bundle();
                bundle.putString("id", brandId);
                goToOthers(DesignerDetailActivity.class, bundle);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // The camera result is a list of image paths; a "default" entry is appended before
                // the list is handed to the share screen, as the picture-list event handler below
                // does.
                ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
                if (list != null) {
                    // 发新动态页面
                    list.add("default");
                    Bundle bdl = new Bundle();
                    bdl.putStringArrayList("data", list);
                    // The topic title is passed only when the head has loaded with at least one
                    // topic. The same holds for the video branch and the picture-list event.
                    if (topicHeadResult != null && topicHeadResult.topicList != null && topicHeadResult.topicList.size() > 0) {
                        bdl.putString("info",topicHeadResult.topicList.get(0).title);
                    }
                    goToOthers(DynamicShareActivity.class, bdl);
                }
            } else if (requestCode == 1101) {
                // 视频
                Uri uri = data.getData();
                ContentResolver resolver = getContentResolver();
                // The picked video's details are read from the media store; if the query returns
                // no cursor, nothing happens.
                Cursor cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    String path = null;
                    String thumbPath = null;
                    long size = 0;
                    // If the cursor has no row, path stays null and size stays 0, and the share
                    // screen still opens with those values.
                    if (cursor.moveToFirst()) {
                        size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        // The limit is 20 × 1024 × 1024 = 20,971,520 bytes; a larger video is
                        // rejected with a toast, and the cursor is closed before the early return.
                        if (size > 1024 * 1024 * 20) {
                            ToastUtil.toast("视频大小超过20M, 建议压缩处理后上传");
                            cursor.close();
                            return;
                        }
                        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        thumbPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    }
                    cursor.close();
                    Bundle bundle = new Bundle();
                    // "type" true, together with the size and path extras, tells the share screen
                    // that the post is a video.
                    bundle.putBoolean("type", true);
                    bundle.putLong("video_size", size);
                    bundle.putString("video_uri", path);
                    bundle.putString("video_screenshot", thumbPath);
                    if (topicHeadResult != null && topicHeadResult.topicList != null && topicHeadResult.topicList.size() > 0) {
                        bundle.putString("info",topicHeadResult.topicList.get(0).title);
                    }
                    goToOthers(DynamicShareActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the title-bar back icon, so the back key and the icon leave the page the same
        // way.
        if (isPush == 1) {
            // 跳转主界面
            exitPushActivity();
        }
        super.onBackPressed();
    }

    /**
     * Created lazily on the first join tap and reused afterwards.
     */
    private SeDynamicTypePop selDynamicTypePop;

    @Override
    protected void onDestroy() {
        // Unregistering first means no further events are delivered during teardown; each request
        // task that was started is then cancelled.
        EventBus.getDefault().unregister(this);
        if(getTopicHeadTask != null)
            getTopicHeadTask.cancel(true);
        if(commitAgreeTask != null)
            commitAgreeTask.cancel(true);
        if(followTask != null)
            followTask.cancel(true);
        if(cancelFollowTask != null)
            cancelFollowTask.cancel(true);
        super.onDestroy();
    }

    /**
     * eventBus发送的数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PicListChangeEvent event) {
        LogUtils.e("onEventMainThread DynamicShareActivity.isOpen: " + DynamicShareActivity.isOpen);
        // Skipped while the share screen is already open, or when the event came from the dynamic
        // fragment, so this page opens at most one share screen for a selection.
        if (DynamicShareActivity.isOpen || event.isFromDynamicFragment) {
            return;
        }
        ArrayList<String> list = event.dataList;
        // A "default" entry is appended only while the selection is below
        // AlbumActivity.SELECT_MAX_COUNT; a list one short of the maximum becomes exactly maximum
        // length.
        if (list.size() < AlbumActivity.SELECT_MAX_COUNT) {
            list.add("default");
        }
        Bundle bdl = new Bundle();
        bdl.putStringArrayList("data", list);
        if (topicHeadResult != null && topicHeadResult.topicList != null && topicHeadResult.topicList.size() > 0) {
            bdl.putString("info",topicHeadResult.topicList.get(0).title);
        }
        goToOthers(DynamicShareActivity.class, bdl);
    }

    /**
     * eventBus发送的数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDynamicList event) {
        // A refresh request for the attention tab switches this page to the new tab; the check
        // runs onCheckedChanged before onRefresh is called.
        if (event.refreshTab == R.id.rb_attention) {
            rg_dynamic.check(R.id.rb_new);
        }
        onRefresh();
    }

    /**
     * eventBus发送的数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDynamic4Follow event) {
        // Only events with a positive user id apply; every loaded post by that author takes the
        // event's status, mirroring follow changes made on other screens.
        if (event != null && event.userId > 0) {
            for (Dynamic item : getItems()) {
                if (item.dynamicUserId == event.userId) {
                    item.followed = event.status;
                }
            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }
}
