/*
 * Shows a paged feed of Dynamic items under three tabs (hot, newest, followed) and starts the
 * flows for publishing new items. The tab bar exists twice: once in the list header and once as a
 * fixed bar shown after scrolling. The two RadioGroups mirror each other, and only the fixed
 * group's listener reloads data. onCreateLoader turns the current tab into a type number for
 * DynamicListLoader, and loadFinished fills the header topics and the list. Child clicks in a row
 * lead to like, follow or navigation, and EventBus events from other screens patch the loaded
 * items or force a reload.
 */
package com.cn.calralor.android.dynamic.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.dynamic.DynamicShareActivity;
import com.cn.calralor.android.dynamic.adapter.DynamicAdapter;
import com.cn.calralor.android.dynamic.adapter.DynamicTopicAdapter;
import com.cn.calralor.android.dynamic.entity.Dynamic;
import com.cn.calralor.android.dynamic.entity.DynamicHeadTopic;
import com.cn.calralor.android.dynamic.entity.DynamicListRes;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.CompleteInfoActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.topic.TopicDynamicActivity;
import com.cn.calralor.android.topic.TopicListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseObservableListFragment;
import com.cn.calralor.dialog.SeDynamicTypePop;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.AgreeBackModel;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.entity.User;
import com.cn.calralor.event.PicListChangeEvent;
import com.cn.calralor.event.RefreshDynamic4Follow;
import com.cn.calralor.event.RefreshDynamicItem;
import com.cn.calralor.event.RefreshDynamicList;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitAgreeTask;
import com.cn.calralor.loader.DynamicListLoader;
import com.cn.calralor.loader.FollowTask;
import com.cn.calralor.multiplechoicealbun.AlbumActivity;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;
import com.cn.brivirix.recorder.FFmpegRecorderActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paging state (mPageIndex, setDatas, onRefresh), the loader callbacks and the progress bar come
 * from the base class. This class listens to the fixed tab group and to child clicks reported by
 * DynamicAdapter.
 */
public class DynamicFragment extends BaseObservableListFragment<Dynamic,
        DynamicListRes> implements RadioGroup.OnCheckedChangeListener, OnItemClickListener<Dynamic> {

    /**
     * Public tab ids; RefreshDynamicList.refreshTab is compared with currentTabId and passed to
     * rgDynamic.check, so senders can use these values.
     */
    public static final int SEL_HOT_TAB = R.id.rb_hot;
    public static final int SEL_NEW_TAB = R.id.rb_new;
    public static final int SEL_FOLLOW_TAB = R.id.rb_attention;
    /**
     * Fixed copy of the tab bar, toggled by onScrollChanged; it also serves as the anchor view for
     * the publish-type pop.
     */
    @BindView(R.id.rl_fixed_tabs)
    View rlFixedTabs;
    @BindView(R.id.rg_dynamic)
    RadioGroup rgDynamic;
    /**
     * Selected id in the fixed group. It picks the feed type in onCreateLoader, and
     * onCheckedChanged compares against it so that only a real change reloads. It lives on the
     * fragment, so onViewCreated can re-apply it when the view is rebuilt.
     */
    private int currentTabId = R.id.rb_hot;
    /**
     * Last checked id in the header group; the two listeners compare against this and currentTabId
     * so they stop mirroring after one round.
     */
    private int currentHeadTabId = R.id.rb_hot_head;
    @BindView(R.id.view_line_hot)
    View viewLineHot;
    @BindView(R.id.view_line_new)
    View viewLineNew;
    @BindView(R.id.view_line_follow)
    View viewLineFollow;
    /**
     * Header views are found by hand in initHeaderChildView because the header is inflated apart
     * from the fragment layout that ButterKnife binds.
     */
    private View topicHeader;
    private RadioGroup rgDynamicHead;
    private RecyclerView rvTopic;
    private View viewLineHotHead;
    private View viewLineNewHead;
    private View viewLineFollowHead;
    private DynamicTopicAdapter topicAdapter;
    private DynamicAdapter dynamicAdapter;
    private SeDynamicTypePop selDynamicTypePop;
    /**
     * Set when a publish type is chosen in the pop; a PicListChangeEvent is acted on only while it
     * is true, and it is cleared at once, so one pick opens the share screen once.
     */
    private boolean isOnEventMainThread;
    /**
     * The most recently started tasks are kept so onDestroy can cancel them.
     */
    private CommitAgreeTask commitAgreeTask;
    private FollowTask followTask;
    private FollowTask cancelFollowTask;

    @Override
    protected boolean isNoFirstLoad() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_dynamic, container, false);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is turned off; reloads come from tab changes and from RefreshDynamicList
        // events.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        if (rgDynamic != null) {
            // Both groups are checked before this fragment is set as the fixed group's listener at
            // the end, so restoring the tab does not trigger a reload. The header listener does
            // fire, but its checked id already matches currentTabId, so it checks nothing back.
            rgDynamic.check(currentTabId);
            if (currentTabId == R.id.rb_hot) {
                rgDynamicHead.check(R.id.rb_hot_head);
            } else if (currentTabId == R.id.rb_new) {
                rgDynamicHead.check(R.id.rb_new_head);
            } else if (currentTabId == R.id.rb_attention) {
                rgDynamicHead.check(R.id.rb_attention_head);
            }
        }
        // Also logs the tab analytics event for the restored tab.
        changeLine(currentTabId);
        rgDynamic.setOnCheckedChangeListener(this);
        // First page load for the restored tab.
        getDatas();
    }

    @Override
    protected View initHeaderChildView() {
        // Inflated without a parent; the returned view is handed to the base class as the list
        // header.
        topicHeader = View.inflate(baseActivity, R.layout.head_dynamic_channel, null);
        rgDynamicHead = (RadioGroup) topicHeader.findViewById(R.id.rg_dynamic_head);
        // Header listener: it records the id and mirrors it into the fixed group only when that
        // group is on another tab. Example: on hot, the user taps the header's new tab, so
        // currentHeadTabId becomes rb_new_head and rgDynamic.check(rb_new) runs; onCheckedChanged
        // then sees the header already on rb_new_head, checks nothing back, and reloads.
        rgDynamicHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentHeadTabId = checkedId;
                if (checkedId == R.id.rb_hot_head && currentTabId != R.id.rb_hot) {
                    rgDynamic.check(R.id.rb_hot);
                } else if (checkedId == R.id.rb_new_head && currentTabId != R.id.rb_new) {
                    rgDynamic.check(R.id.rb_new);
                } else if (checkedId == R.id.rb_attention_head && currentTabId != R.id.rb_attention) {
                    rgDynamic.check(R.id.rb_attention);
                }
            }
        });
        rvTopic = (RecyclerView) topicHeader.findViewById(R.id.rv_topic);
        // The topic strip scrolls horizontally.
        rvTopic.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager
                .HORIZONTAL, false));
        viewLineHotHead = topicHeader.findViewById(R.id.view_line_hot_head);
        viewLineNewHead = topicHeader.findViewById(R.id.view_line_new_head);
        viewLineFollowHead = topicHeader.findViewById(R.id.view_line_follow_head);
        // The more-topics link sits in the header, outside the ButterKnife-bound layout, so it is
        // sent to onClick by hand.
        topicHeader.findViewById(R.id.tv_more_topic).setOnClickListener(this);
        return topicHeader;
    }

    /**
     * Hides the header when the topic list is null or empty. Otherwise the adapter and its click
     * listener are created once, and each first-page load replaces the data.
     */
    private void fillHeaderView(List<DynamicHeadTopic> topicList) {
        if (topicList == null || topicList.size() <= 0) {
            topicHeader.setVisibility(View.GONE);
        } else {
            if (topicAdapter == null) {
                topicAdapter = new DynamicTopicAdapter(baseActivity);
                topicAdapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<DynamicHeadTopic>() {
                    @Override
                    public void onClickItemView(int position, DynamicHeadTopic item, View view, boolean isItemView) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.id);
                        // Opens the topic feed for the tapped topic id.
                        goToOthers(TopicDynamicActivity.class, bundle);
                    }
                });
                rvTopic.setAdapter(topicAdapter);
            }
            topicHeader.setVisibility(View.VISIBLE);
            topicAdapter.setDatas(topicList);
        }
    }

    @Override
    protected void getDatas() {
        // The spinner appears only for the first page; loadFinished dismisses it.
        if (mPageIndex == 1) {
            mProgressBar.show();
        }
        // restartLoader, not initLoader, so each call builds a new DynamicListLoader with the
        // current tab and page number.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<DynamicListRes> onCreateLoader(int id, Bundle bundle) {
        // 1 = hot, 2 = newest, 3 = followed users
        int dynamicType = 1;
        // Any tab id other than new or attention keeps type 1.
        if (currentTabId == R.id.rb_new) {
            dynamicType = 2;
        } else if (currentTabId == R.id.rb_attention) {
            dynamicType = 3;
        }
        // The request URL is built from type, page and the stored user's id, so
        // spManager.getUser() must not return null here.
        return new DynamicListLoader(baseActivity, UriUtil.getDynamicList(dynamicType, mPageIndex,
                spManager.getUser().id));
    }

    @Override
    protected void loadFinished(int action, DynamicListRes result) {
        // A null or failed result still ends in setDatas with an empty list, so the base paging
        // code runs on every outcome.
        mProgressBar.dismiss();
        List<Dynamic> datas = new ArrayList<>();
        if (result != null && result.isSuccess()) {
            // Total pages are stored before setDatas is called below.
            setTotalPages(result.pageTotal);
            // Header topics are refreshed only with the first page; later pages leave the header
            // alone.
            if (mPageIndex == 1) {
                fillHeaderView(result.topicList);
            }
            if (result.statusList != null) {
                datas.addAll(result.statusList);
            }
        }
        setDatas(datas);
        // When page 1 is reloaded while the fixed bar is showing (the user had scrolled past the
        // header), the list is put back at position 1, 48 dp from the top, instead of staying
        // where it was.
        if (mPageIndex == 1 && rlFixedTabs.getVisibility() == View.VISIBLE) {
            if (mAdapterView.getFirstVisiblePosition() > 0) {
                mAdapterView.setSelection(1);
                mAdapterView.smoothScrollToPositionFromTop(1, DensityUtil.dip2px(48));
            }
        }
    }

    @Override
    protected BaseListAdapter<Dynamic> getAdapter() {
        // The adapter reports row child clicks to this fragment's onItemChildClick; the field is
        // kept for notifyDataSetChanged calls.
        dynamicAdapter = new DynamicAdapter(baseActivity, DynamicFragment.this);
        return dynamicAdapter;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Mirrors the fixed group into the header group. The currentHeadTabId guard stops the
        // header listener from checking this group back again.
        if (checkedId == R.id.rb_hot && currentHeadTabId != R.id.rb_hot_head) {
            rgDynamicHead.check(R.id.rb_hot_head);
        } else if (checkedId == R.id.rb_new && currentHeadTabId != R.id.rb_new_head) {
            rgDynamicHead.check(R.id.rb_new_head);
        } else if (checkedId == R.id.rb_attention && currentHeadTabId != R.id.rb_attention_head) {
            rgDynamicHead.check(R.id.rb_attention_head);
        }
        // Only a real change of tab updates the underline and reloads, so re-checking the same id
        // is a no-op.
        if (currentTabId != checkedId) {
            currentTabId = checkedId;
            changeLine(checkedId);
            onRefresh(false);
        }
    }

    /**
     * Hides all six underlines, then shows the pair for the chosen tab. Ids from either group are
     * accepted. An unknown id leaves every underline hidden and sends the analytics event with an
     * empty map.
     */
    private void changeLine(int checkedId) {
        viewLineHot.setVisibility(View.INVISIBLE);
        viewLineNew.setVisibility(View.INVISIBLE);
        viewLineFollow.setVisibility(View.INVISIBLE);
        viewLineHotHead.setVisibility(View.INVISIBLE);
        viewLineNewHead.setVisibility(View.INVISIBLE);
        viewLineFollowHead.setVisibility(View.INVISIBLE);
        Map<String, String> map = new HashMap<>();
        switch (checkedId) {
            case R.id.rb_hot:
            case R.id.rb_hot_head:
                map.put("动态tab", "热门");
                viewLineHot.setVisibility(View.VISIBLE);
                viewLineHotHead.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_new:
            case R.id.rb_new_head:
                map.put("动态tab", "最新");
                viewLineNew.setVisibility(View.VISIBLE);
                viewLineNewHead.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_attention:
            case R.id.rb_attention_head:
                map.put("动态tab", "关注");
                viewLineFollow.setVisibility(View.VISIBLE);
                viewLineFollowHead.setVisibility(View.VISIBLE);
                break;
        }
        // One analytics event per call, with the tab label under a fixed key.
        MobclickAgent.onEvent(baseActivity, "dynamic_tab", map);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The fixed tab bar appears once the scroll offset reaches dip2px(152) and is removed
        // below that.
        rlFixedTabs.setVisibility(scrollY >= DensityUtil.dip2px(152) ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.iv_share)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // Publishing needs a logged-in user with completed info; each failed check leads
                // to its own screen or dialog.
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(baseActivity).show();
                } else {
                    MobclickAgent.onEvent(baseActivity, "dynamic_c_a");
                    showAelDynamicTypePop();
                }
                break;
            case R.id.tv_more_topic:
                MobclickAgent.onEvent(baseActivity, "hot_topic");
                goToOthers(TopicListActivity.class);
                break;
        }
    }

    /**
     * The pop is built once and reused. Choosing a type sets isOnEventMainThread first. A user
     * without a name or head picture is sent to CompleteInfoActivity and the pop stays open.
     * Otherwise position 0 opens the album, 1 the camera and any other position the video dialog,
     * and then the pop is dismissed.
     */
    private void showAelDynamicTypePop() {
        if (selDynamicTypePop == null) {
            selDynamicTypePop = new SeDynamicTypePop(baseActivity, rlFixedTabs, new OnItemClickListener() {
                @Override
                public void onItemChildClick(int position, Object item, View v) {
                    isOnEventMainThread = true;
                    User user = spManager.getUser();
                    if (Tools.isEmpty(user.name) || Tools.isEmpty(user.headPic)) {
                        goToOthers(CompleteInfoActivity.class);
                    } else {
                        if (position == 0) {
                            Intent intent = new Intent(baseActivity, AlbumActivity.class);
                            Bundle bundle = new Bundle();
                            // The album starts with no preselected items and without a result
                            // request; its selection comes back only as a PicListChangeEvent,
                            // handled below.
                            bundle.putStringArrayList("dataList", new ArrayList<String>());
                            bundle.putBoolean("type", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (position == 1) {
                            // Request code 1001 is handled in onActivityResult.
                            NewSelPhotosActivity.openCamera(DynamicFragment.this, 1001, 0, 0);
                        } else {
                            showVideoDialog();
                        }
                        selDynamicTypePop.dismiss();
                    }
                }
            });
        }
        selDynamicTypePop.show();
    }

    private void showVideoDialog() {
        // Index 0 opens the recorder; any other index opens the system video picker with request
        // code 1101.
        new AlertDialog.Builder(baseActivity)
                .setItems(new String[]{"录制新视频", "选择本地视频"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            goToOthers(FFmpegRecorderActivity.class);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1101);
                        }
                    }
                }).show();
    }

    /**
     * Sends a like for one item. The icon and counter are looked up inside the clicked view, so
     * the row is updated directly without notifying the adapter. On success agreed is set to 1,
     * which keeps onItemChildClick from sending a second like. A null result only dismisses the
     * spinner.
     */
    private void agreeDynamic(final int position, final View view, final int dynamicId) {
        mProgressBar.show();
        final ImageView ivAgree = (ImageView) view.findViewById(R.id.iv_zan_num_item_dynamic);
        final TextView tvAgree = (TextView) view.findViewById(R.id.tv_zan_num_item_dynamic);
        // The item is captured before the request runs, so the update lands on this object even if
        // the list changes meanwhile.
        final Dynamic agreeItem = getItems().get(position);
        commitAgreeTask = new CommitAgreeTask(new OnPostResultListener<AgreeBackModel>() {
            @Override
            public void onPostResult(AgreeBackModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        tvAgree.setText(String.valueOf(result.agreeCount));
                        agreeItem.agreed = 1;
                        ivAgree.setImageResource(R.drawable.icon_zan_solid);
                        // The icon scales from 1 to 2 and back to 1 on both axes over 800 ms.
                        ObjectAnimator.ofFloat(ivAgree, "scaleX", 1, 2, 1).setDuration(800).start();
                        ObjectAnimator.ofFloat(ivAgree, "scaleY", 1, 2, 1).setDuration(800).start();
                        // Points are toasted with a plus sign only when the server awarded more
                        // than zero.
                        if (result.addIntegral > 0) {
                            ToastUtil.toastImg("+" + result.addIntegral);
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        commitAgreeTask.execute(UriUtil.getCommitAgree(spManager.getUser().id, dynamicId));
    }

    /**
     * On success every loaded item by the same author is marked followed, because one author can
     * own many rows; then the adapter redraws.
     */
    private void followUser(final int followUserId) {
        mProgressBar.show();
        followTask = new FollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    mProgressBar.dismiss();
                    if (result.isSuccess()) {
                        ToastUtil.toast("添加关注成功");
                        for (Dynamic item : getItems()) {
                            if (item.dynamicUserId == followUserId) {
                                item.followed = 1;
                            }
                        }
                        dynamicAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        followTask.execute(UriUtil.addFollow(spManager.getUser().id, followUserId));
    }

    /**
     * Mirror of followUser: every item by the author is set back to followed = 0.
     */
    private void cancelFollowUser(final int follorUserId) {
        mProgressBar.show();
        cancelFollowTask = new FollowTask(new OnPostResultListener<FansModel>() {
            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        ToastUtil.toast("取消关注成功");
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
        cancelFollowTask.execute(UriUtil.cancelFollow(spManager.getUser().id, follorUserId));
    }

    /**
     * Routes a row tap by item type: 1 opens the detail screen (which gets the position for a
     * later RefreshDynamicItem), 2 opens the topic feed, 3 jumps through PageJumpHelp. For type 3,
     * topicId must hold a decimal integer or parseInt throws. Other types do nothing.
     */
    @Override
    protected void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        Dynamic dynamic = getItems().get(realPosition);
        if (dynamic.type == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("data", dynamic.id);
            bundle.putInt("itemPosition", realPosition);
            goToOthers(DynamicDetailActivity.class, bundle);
        } else if (dynamic.type == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("id", dynamic.topicId);
            goToOthers(TopicDynamicActivity.class, bundle);
        } else if (dynamic.type == 3) {
            MobclickAgent.onEvent(baseActivity, "topic_ad");
            PageJumpHelp.directJump(baseActivity, Integer.parseInt(dynamic.topicId), dynamic.content, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1001) {
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
                if (images != null) {
                    // A "default" entry is appended to the photos before they are handed to the
                    // share screen.
                    images.add("default");
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("data", images);
                    goToOthers(DynamicShareActivity.class, bundle);
                }
            } else if (requestCode == 1101) {
                Uri uri = data.getData();
                // Reads the picked video's row. A null cursor ends the flow without opening the
                // share screen.
                Cursor cursor = baseActivity.getContentResolver().query(uri, null, null, null, null);
                if (null != cursor) {
                    long size = 0;
                    String videoPath = null;
                    String imagePath = null;
                    if (cursor.moveToFirst()) {
                        size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        // The limit is 20 * 1024 * 1024 = 20,971,520 bytes; larger videos stop
                        // with a toast after closing the cursor.
                        if (size > 20 * 1024 * 1024) {
                            ToastUtil.toast("视频大小超过20M, 建议压缩处理后上传");
                            cursor.close();
                            return;
                        }
                        videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                        LogUtils.e("imagePath: " + imagePath);
                        LogUtils.e("videoPath: " + videoPath);
                    }
                    // If the cursor had no row, size stays 0 and both paths stay null, and the
                    // share screen still opens with those values.
                    cursor.close();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("type", true);
                    bundle.putLong("video_size", size);
                    bundle.putString("video_uri", videoPath);
                    bundle.putString("video_screenshot", imagePath);
                    goToOthers(DynamicShareActivity.class, bundle);
                }
            }
        }
    }

    /**
     * A null item is treated as a tap on the whole row, with the position used both as real
     * position and id. Otherwise the tapped child view decides. Follow, comment and like first
     * require login and completed info.
     */
    @Override
    public void onItemChildClick(final int position, final Dynamic item, View v) {
        if (item == null) {
            onRealItemClick(null, v, position, position);
        } else {
            switch (v.getId()) {
                case R.id.iv_user_photo:
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("data", item.dynamicUserId);
                    goToOthers(UserDynamicActivity.class, bundle1);
                    break;
                case R.id.tv_follow:
                    if (spManager.isLogin()) {
                        if (!spManager.isInfoCompleted()) {
                            new ToComplateInfoDialog(baseActivity).show();
                        } else {
                            // Following needs no confirmation; unfollowing asks first through a
                            // dialog.
                            if (item.followed == 0) {
                                followUser(item.dynamicUserId);
                            } else {
                                new AlertDialog.Builder(baseActivity).setMessage("确定取消关注吗?")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                cancelFollowUser(item.dynamicUserId);
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                    break;
                case R.id.tv_topic_title:
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.topicId);
                    goToOthers(TopicDynamicActivity.class, bundle);
                    break;
                case R.id.ll_comment_num_item_dynamic:
                    if (spManager.isLogin()) {
                        if (!spManager.isInfoCompleted()) {
                            new ToComplateInfoDialog(baseActivity).show();
                        } else {
                            MobclickAgent.onEvent(baseActivity, "dynamic_coll");
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("data", item.id);
                            // The position goes to the detail screen so its RefreshDynamicItem
                            // event can address this row.
                            bundle2.putInt("itemPosition", position);
                            bundle2.putBoolean("type", true);
                            goToOthers(DynamicDetailActivity.class, bundle2);
                        }
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                    break;
                case R.id.ll_zan_num_item_dynamic:
                    if (spManager.isLogin()) {
                        if (!spManager.isInfoCompleted()) {
                            new ToComplateInfoDialog(baseActivity).show();
                        } else {
                            MobclickAgent.onEvent(baseActivity, "dynamic_praise");
                            // A like is sent only for items not yet liked. v is the like area, and
                            // agreeDynamic finds the icon and counter inside it.
                            if (item.agreed == 0) {
                                agreeDynamic(position, v, item.id);
                            }
                        }
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                    break;
            }
        }
    }

    /**
     * Unregisters from EventBus and cancels each task that was started, so no late callback
     * reaches this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (commitAgreeTask != null) {
            commitAgreeTask.cancel(true);
        }
        if (followTask != null) {
            followTask.cancel(true);
        }
        if (cancelFollowTask != null) {
            cancelFollowTask.cancel(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PicListChangeEvent event) {
        // Acts only when the share screen is not open, a publish type was picked here, and the
        // event is flagged as coming from this fragment. The flag is cleared first so a repeated
        // event is ignored.
        if (!DynamicShareActivity.isOpen && isOnEventMainThread && event.isFromDynamicFragment) {
            isOnEventMainThread = false;
            ArrayList<String> dataList = event.dataList;
            // The "default" entry is added only while fewer than SELECT_MAX_COUNT items are
            // chosen; a full selection gets no extra entry.
            if (dataList.size() < AlbumActivity.SELECT_MAX_COUNT) {
                dataList.add("default");
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", dataList);
            goToOthers(DynamicShareActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDynamicList event) {
        // -1 reloads the current tab. For any other value the tab is checked, which reloads
        // through onCheckedChanged if it changed. RadioGroup.check does nothing for an id that is
        // already checked, so a refresh is then called when currentTabId equals the requested tab.
        if (event.refreshTab == -1) {
            onRefresh();
        } else {
            rgDynamic.check(event.refreshTab);
            if (currentTabId == event.refreshTab) {
                onRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDynamic4Follow event) {
        // Only positive user ids are applied; the received follow status is copied to every loaded
        // item by that user.
        if (event != null && event.userId > 0) {
            for (Dynamic item : getItems()) {
                if (item.dynamicUserId == event.userId) {
                    item.followed = event.status;
                }
            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDynamicItem event) {
        // The position comes from the extras passed to DynamicDetailActivity. Negative values are
        // ignored; any other value must still index the loaded list. A delete removes the row and
        // anything else replaces it with the event's item.
        if (event.itemPosition >= 0) {
            if (event.isDelete) {
                getItems().remove(event.itemPosition);
            } else {
                getItems().set(event.itemPosition, event.dynamic);
            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }

}
