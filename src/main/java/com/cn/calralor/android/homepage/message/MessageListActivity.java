/*
 * Main message screen, with a header of entries for likes, comments and private chat above a
 * single-page list of system notices. For a logged-in user, onCreate sets the layout, reads the
 * push flag and wires the title bar. getDatas restarts loader 0, and its result both fills the
 * notice list and turns on the like and comment badges. The chat badge comes from the launch
 * extras at first, then from the chat SDK's unread count on later resumes. Tapping a notice opens
 * the page PageJumpHelp builds for it and reports the click through ClickServiceTask; when the
 * screen was launched from a push, back leads to MainActivity's home page.
 */
package com.cn.calralor.android.homepage.message;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.SystemNoticeAdapter;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.chat.ChatAllHistoryActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.MessageResult;
import com.cn.calralor.entity.SystemNotice;
import com.cn.calralor.loader.ClickServiceTask;
import com.cn.calralor.loader.GetMessageLoader;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;

/**
 * 消息列表Activity
 *
 *
 */
public class MessageListActivity extends
        BaseListActivity<SystemNotice, MessageResult> implements View.OnClickListener {

    private TextView tvZanCount;
    private TextView tvCommentCount;
    private TextView tvChatNum;
    // 是否由推送启动进来的标记位
    private Integer isPush = 0;
    /**
     * Stays true until the end of the first onResume, so the unread count from the intent is not
     * replaced on the first showing.
     */
    private boolean isFirst = true;
    /**
     * Starts from the "unReadChatMsgNum" extra and is later refreshed from EMChatManager in
     * onResume.
     */
    private int unReadChatMsgNum;
    /**
     * Only the most recent click report is kept here, so onDestroy can cancel just that one.
     */
    ClickServiceTask clickServiceTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        if (bundle != null) {
            // A missing key gives 0, which leaves the chat badge in its layout default.
            unReadChatMsgNum = bundle.getInt("unReadChatMsgNum");
        }
    }

    @Override
    protected View initHeaderChildView() {
        View headerView = View.inflate(this, R.layout.header_message, null);
        headerView.findViewById(R.id.rl_zan).setOnClickListener(this);
        headerView.findViewById(R.id.rl_comment).setOnClickListener(this);
        headerView.findViewById(R.id.rl_sixin).setOnClickListener(this);
        tvZanCount = (TextView) headerView.findViewById(R.id.tv_remind_num);
        tvCommentCount = (TextView) headerView.findViewById(R.id.tv_notice_num);
        tvChatNum = (TextView) headerView.findViewById(R.id.tv_sixin_num);
        // The badge is shown only when the count from the intent is positive; it is not hidden
        // here, so a zero count keeps the layout's own visibility.
        if (unReadChatMsgNum > 0) {
            tvChatNum.setVisibility(View.VISIBLE);
        }
        return headerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, only the login screen is opened; the layout, the push flag and the
        // title bar are skipped.
        if (!MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            goToOthersF(LoginRegisterActivity.class);
        } else {
            setContentView(R.layout.activity_message_list_layout);
            Bundle ext = getIntent().getExtras();
            if (ext != null && ext.containsKey("isPush")) {
                // The extra must have been stored as an Integer for this cast; when the key is
                // absent, isPush stays 0.
                isPush = (Integer) ext.get("isPush");
            }
            init();
        }
    }

    @Override
    protected BaseListAdapter<SystemNotice> getAdapter() {
        return new SystemNoticeAdapter(this);
    }

    @Override
    protected void getDatas() {
        // A null bundle is passed because the notice list is not paged; onCreateLoader ignores its
        // bundle.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    private void initTitle() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) findViewById(R.id.title_center_text);
        centerText.setText(UIUtils.getString(R.string.message));
    }

    private void init() {
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume and while offline; otherwise the chat badge follows the
        // SDK's unread count, so 3 shows it and 0 hides it.
        if (!isFirst && Tools.isConnectNet(this)) {
            unReadChatMsgNum = EMChatManager.getInstance().getUnreadMsgsCount();
            if (unReadChatMsgNum > 0) {
                tvChatNum.setVisibility(View.VISIBLE);
            } else {
                tvChatNum.setVisibility(View.INVISIBLE);
            }
        }
        isFirst = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // From a push, MainActivity is opened at its home page index; otherwise upToHome
                // returns to it.
                if (isPush == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageIndex", MainActivity.PAGE_HOME);
                    goToOthersF(MainActivity.class, bundle);
                } else {
                    upToHome(MainActivity.class);
                }
                break;
            case R.id.rl_zan:
                goToOthers(MessageZanListActivity.class);
                // Opening a list hides its badge right away; the badge reappears only when a later
                // load reports a positive count.
                tvZanCount.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_comment:
                goToOthers(MessageCommentListActivity.class);
                tvCommentCount.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_sixin:
                goToOthers(ChatAllHistoryActivity.class);
                tvChatNum.setVisibility(View.INVISIBLE);
                break;
        }
    }

    // 监听返回键，如果是从推送进来的，返回主页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the back key is taken over, and only for a push launch; every other key goes to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPush == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("pageIndex", MainActivity.PAGE_HOME);
            goToOthersF(MainActivity.class, bundle);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void loadFinished(int action, MessageResult result) {
        ArrayList<SystemNotice> dataList = new ArrayList<SystemNotice>();
        // The total is 0 because the whole notice list arrives in one response.
        setTotalPages(0);
        if (null != result && result.isSuccess()) {
            // Badges are only switched on here; a zero count leaves them as they were.
            if (result.agreeCount > 0) {
                tvZanCount.setVisibility(View.VISIBLE);
            }
            if (result.commentCount > 0) {
                tvCommentCount.setVisibility(View.VISIBLE);
            }
            dataList.addAll(result.systemNoticeList);
        }

        // Also called on failure, with an empty list.
        setDatas(dataList);
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        SystemNotice systemNotice = getItems().get(realPosition);
        startActivity(PageJumpHelp.jump(this, systemNotice.type,
                        systemNotice.title, systemNotice.hidContent, false)
        );
        // The notice id is a string that must hold a decimal integer, or parseInt throws after the
        // jump has already started.
        sensus(Integer.parseInt(systemNotice.id));
    }

    @Override
    public Loader<MessageResult> onCreateLoader(int id,
                                                Bundle bundle) {
        // The current city name goes into the URL, and a null name falls back to a fixed default
        // city.
        String cityName = MyApplication.getInstance().getCurCity().cityName;
        int userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        if (cityName == null) {
            cityName = "北京";
        }
        return new GetMessageLoader(this, UriUtil.getMessage(userId, cityName),
                BaseParams.getInstance().getBaseParams());
    }

    public void sensus(int id) {
        // The task gets no result listener, so the outcome of the click report is not acted on.
        clickServiceTask = new ClickServiceTask(null);
        clickServiceTask
                .execute(UriUtil
                        .clickService(
                                5, id));
    }

    @Override
    public void onDestroy() {
        // Only the last click report is cancelled, after the base class's teardown.
        super.onDestroy();
        if (clickServiceTask != null) {
            clickServiceTask.cancel(true);
        }
    }
}
