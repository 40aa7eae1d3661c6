/*
 * Loads one page of community messages of an item type chosen by the subclass, and shows the
 * messages as a paged list. getDatas restarts loader 0 with the current page. onCreateLoader
 * builds the request from the logged-in user's id, that page and getItemType. loadFinished passes
 * the rows to setDatas and pushes the three unread counts up to the host CommunityMsgListActivity.
 * Tapping a row opens a detail screen chosen by its message type, and tapping a row's child view
 * opens the sender's user screen.
 */
package com.cn.calralor.android.message;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.message.adapter.BaseMsgListAdapter;
import com.cn.calralor.android.shopping.ReportsDetailActivity;
import com.cn.calralor.android.shopping.ShopOrderDetailActivity;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.MessageListResult;
import com.cn.calralor.entity.MessageListResult.Message;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.GetZanCommentMessageLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * Subclasses supply only getItemType; the adapter is built with that same type and with this
 * fragment as its click listener.
 */
public abstract class BaseMsgListFragment extends BaseListFragment<Message, MessageListResult>
        implements OnItemClickListener<Message> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoDataText("还没有此类消息哦~");
    }

    protected abstract int getItemType();

    @Override
    protected void getDatas() {
        int curPage = getPageIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", curPage);
        // restartLoader, not initLoader, so each page request drops the previous loader and its
        // result and runs a fresh request.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public Loader<MessageListResult> onCreateLoader(int id, Bundle bundle) {
        // Without a bundle the request asks for page 0.
        int pageIndex = bundle == null ? 0 : bundle.getInt("pageIndex");
        return new GetZanCommentMessageLoader(baseActivity, UriUtil.getZanCommentMessageList(spManager.getUser().id, pageIndex, getItemType()));
    }

    @Override
    protected void loadFinished(int action, MessageListResult result) {
        ArrayList<Message> dataList = new ArrayList<>();
        // This is set before the result check, so after a failed or null result the total equals
        // the current page.
        setTotalPages(getPageIndex());
        if (result != null && result.isSuccess()) {
            // The cast fails when another activity hosts the fragment. The exception is caught and
            // printed, so the list still fills.
            try {
                ((CommunityMsgListActivity) getActivity()).setUnReadMsgCount(result.unReadCommentCount, result.unReadAgreeCount, result.unReadNoticeCount);
            }catch (Exception e1){
                e1.printStackTrace();
            }
            setTotalPages(result.pageTotal);
            dataList.addAll(result.messageList);
        } else {
            ToastUtil.toast(result);
        }
        setDatas(dataList);
    }

    @Override
    protected BaseListAdapter<Message> getAdapter() {
        return new BaseMsgListAdapter(baseActivity, getItemType(), this);
    }

    @Override
    public void onRealItemClick(AdapterView<?> adapterView, View view, int realPosition, long l) {
        Message itemMessage = getItems().get(realPosition);
        if(itemMessage != null){
            Bundle bundle = new Bundle();
            int messageType = itemMessage.messageType;
            int itemId = itemMessage.parentId;

            // Dispatch on messageType, with parentId as the target. Type 1 passes it as int
            // "data", and type 3 as int "id" plus the sender as "data". Types 4 and 5 pass it as a
            // string "id", so parentId 12 becomes "12". Any other type does nothing.
            if(messageType == 1){ //动态
                bundle.putInt("data", itemId);
                goToOthers(DynamicDetailActivity.class, bundle);
            }else if(messageType == 3){
                bundle.putInt("id", itemId);
                bundle.putInt("data", itemMessage.fromUserId);
                goToOthers(TravelsDetailActivity.class, bundle);
            }else if(messageType == 4){
                bundle.putString("id", String.valueOf(itemId));
                goToOthers(ReportsDetailActivity.class, bundle);
            }else if(messageType == 5){
                bundle.putString("id", String.valueOf(itemId));
                goToOthers(ShopOrderDetailActivity.class, bundle);
            }
        }
    }

    @Override
    public void onItemChildClick(int position, Message item, View view) {
        // Opens the sender's user screen, whatever the message type.
        Bundle bundle = new Bundle();
        bundle.putInt("data", item.fromUserId);
        goToOthers(UserDynamicActivity.class, bundle);
    }
}
