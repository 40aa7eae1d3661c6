/*
 * Lists chat conversations from the Easemob chat manager, newest first, and labels each with user
 * info cached in a SparseArray keyed by numeric user id. refresh runs on every resume and on each
 * MSG_RECEIVE_FILTER broadcast. It snapshots and sorts the conversations, collects the ids missing
 * from the cache, and either swaps the list into the adapter at once or first fetches those users
 * through GetUserInfosTask. The canRefrash flag drops refresh calls while a fetch is in flight.
 * The adapter reads and fills the same cache through the UserInfoListener methods, and tapping a
 * row opens the chat screen with the id, name and avatar.
 */
package com.cn.calralor.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.ChatMessageUser;
import com.cn.calralor.entity.ChatMessageUserListRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetUserInfosTask;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 会话历史界面
 *
 */
public class ChatAllHistoryActivity extends BaseActivity implements View.OnClickListener,ChatAllHistoryAdapter.UserInfoListener{

    /**
     * Broadcast action that triggers refresh. The receiver is registered in onCreate and
     * unregistered in onDestroy.
     */
    public static final String MSG_RECEIVE_FILTER = "receive_new_msg";
	public RelativeLayout errorItem;
	public TextView errorText;
	private ChatAllHistoryAdapter adapter;
    /**
     * The adapter is given this same list object, so refresh clears and refills it in place
     * instead of replacing it.
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    
    private GetUserInfosTask task;
    
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };
    
    /**
     * 判断与我聊天的是否客服
     * */
    private boolean isDogwhereKefu(String userId){
    	// The help-desk account is the one user id that is not numeric, so callers check this
    	// before any parseInt on a user name.
    	return "helpdesk0001".equals(userId);
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation_history);

		((TextView) findViewById(R.id.title_center_text)).setText("私信");
		findViewById(R.id.title_left_icon).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);

		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new ChatAllHistoryAdapter(this, 1, conversationList,this);
		listView.setAdapter(adapter);

		registerReceiver(msgReceiver,new IntentFilter(MSG_RECEIVE_FILTER));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EMConversation conversation = adapter.getItem(position);
				String username = conversation.getUserName();
				// A conversation whose user name equals the logged-in user's id cannot be opened.
				if (username.equals(String.valueOf(MyApplication.getInstance().sharedPreferencesFactory.getUser().id))) {
					ToastUtil.toast(R.string.Cant_chat_with_yourself);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("userId", username);
					if(isDogwhereKefu(username)){
						// The help desk gets a fixed display name and no avatar.
						bundle.putString("name", "小安");
					}else{
						// Items reach the list only after refresh found the user cached or fetched
						// the user infos, but a fetch may omit an id, so this lookup can miss.
						ChatMessageUser user = userList.get(Integer.parseInt(username));
						if (user != null) {
							bundle.putString("name",user.nickname);
							bundle.putString("image",user.avatar);
						}
					}
					goToOthers(ChatActivity.class, bundle);
				}
			}
		});
	}

	
	/**
	 * 加载会话列表
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// 过滤掉messages size为0的conversation
		/**
		 * 如果在排序过程中有新消息收到，lastMsgTime会发生变化
		 * 影响排序过程，Collection.sort会产生异常
		 * 保证Conversation在Sort过程中最后一条消息的时间不变
		 * 避免并发问题
		 */
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// The lock is held only while copying each conversation's last message time into a pair.
		// Empty conversations are skipped, so getLastMessage is called only when a message exists.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() != 0) {
						sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// If sorting throws, the error is printed and the list is returned in whatever order the
		// sort left it.
		try {
			// 按照最后一条消息的时间排序
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		
		return list;
	}
	
	/**
	 * False while a user-info fetch is running. The fetch callback resets it even when the request
	 * fails, so a later resume or broadcast retries.
	 */
	private boolean canRefrash = true;
	/**
	 * Keyed by the integer value of the conversation user name. Every non-help-desk user name must
	 * therefore be a decimal integer, or parseInt throws in refresh and in the click handler.
	 */
	private SparseArray<ChatMessageUser> userList = new SparseArray<ChatMessageUser>();
	
	public void refresh() {
		LogUtils.d("refresh : " + canRefrash);
		if(canRefrash){
			canRefrash = false;
			List<EMConversation> list = loadConversationsWithRecentChat();
			
			StringBuilder stringBuilder = new StringBuilder();
			for (EMConversation emConversation : list) {
				// Example: conversations "12", "helpdesk0001" and "34" with only 12 cached build
				// "34,".
				if(!isDogwhereKefu(emConversation.getUserName()) && userList.get(Integer.parseInt(emConversation.getUserName())) == null){
					stringBuilder.append(emConversation.getUserName()).append(",");
				}
			}
			
			if(stringBuilder.length() > 0){
				// The substring drops the trailing comma, so "34," is sent as "34".
				getChatUserInfos(list,stringBuilder.substring(0, stringBuilder.length() - 1));
			}else{
				// Every user is already cached, so the list is updated without a network call.
				canRefrash = true;
				
				conversationList.clear();
				conversationList.addAll(list);
				if (adapter != null)adapter.refresh();
			}
			
		}
	}
	
	/**
	 * 获取聊天用户信息
	 * */
	void getChatUserInfos(final List<EMConversation> list,String userIds){
		mProgressBar.show();
		task = new GetUserInfosTask(new OnPostResultListener<ChatMessageUserListRes>() {
            @Override
            public void onPostResult(ChatMessageUserListRes result) {
            	mProgressBar.dismiss();
            	canRefrash = true;
            	// On a null, unsuccessful or empty-list result the displayed list is left
            	// unchanged.
            	if(result != null && result.isSuccess() && result.list != null){
            		for (ChatMessageUser user : result.list) {
            			// Fetched users stay cached for the activity's lifetime, so each id is
            			// requested only once while its entry exists.
            			userList.put(Integer.parseInt(user.id),user);
					}
            		
            		conversationList.clear();
     				conversationList.addAll(list);
     				if (adapter != null)adapter.refresh();
            	}
            }
        });
		task.execute(UriUtil.getChatUserInfos(userIds));
	}
	
	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		// Sorts in descending time order. For times 100 and 200, con2 > con1 returns 1, so 200
		// comes first.
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				// Comparing with longValue avoids the reference comparison that == would do on two
				// boxed Long values.
				if (con1.first.longValue() == con2.first.longValue()) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}
	
	
    @Override
    public void onResume() {
        super.onResume();        
        // Refreshing on every resume reorders the list after returning from a chat.
        refresh();
    }

    @Override
    public void onClick(View v) {
    	
    }

	@Override
	public ChatMessageUser getUserInfo(int userId) {
		return userList.get(userId);
	}
	
	@Override
	public void putUserInfo(int userId,ChatMessageUser chatMessageUser) {
		userList.put(userId, chatMessageUser);
	}


	@Override
	protected void onDestroy() {
		// Cancelling the fetch keeps its callback from touching the adapter after destruction.
		// unregisterReceiver throws if the receiver is not registered, hence the catch.
		if(task != null){
			task.cancel(true);
		}
		try {
			unregisterReceiver(msgReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
}
