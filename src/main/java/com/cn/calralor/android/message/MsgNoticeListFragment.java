package com.cn.calralor.android.message;

import android.os.Bundle;

import com.cn.calralor.event.OnResumeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知消息：type 3 is sent to the server and to the adapter. This fragment is page 2 of
 * CommunityMsgListActivity, which posts an OnResumeEvent with this class name when the page is
 * shown; the list is then loaded again so it and the unread badges are current.
 */
public class MsgNoticeListFragment extends BaseMsgListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getItemType() {
        return 3;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnResumeEvent event) {
        // The list view exists only between onViewCreated and onDestroyView.
        if (getClass().getName().equals(event.className) && mAdapterView != null) {
            onRefresh(false);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
