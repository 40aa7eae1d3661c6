// Stand-in for the EaseUI library's EaseChatFragment: a support Fragment showing one conversation
// of the stand-in chat client as a plain list of "sender: text" lines, with a text field and a
// send button (the field takes the app's id "et_chat_input" where the app defines one).
// Arguments: EaseConstant.EXTRA_CHAT_TYPE (1 single, 2 group, 3 chat room; other values count as
// single) and EaseConstant.EXTRA_USER_ID (the peer or the group / room id).
// Sent messages only go into the in-memory conversation (no server). The conversation is looked
// up when the fragment resumes, since the host activity logs in to chat in its onResume.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    protected Bundle fragmentArgs;
    protected int chatType = EaseConstant.CHATTYPE_SINGLE;
    protected String toChatUsername;
    /** Null until the user is logged in to chat and the fragment has resumed. */
    protected EMConversation conversation;

    protected ListView messageListView;
    protected EditText inputView;
    protected Button sendButton;

    private ArrayAdapter<String> messageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        messageListView = new ListView(getActivity());
        root.addView(messageListView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(getActivity());
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(getActivity());
        // the app's id "et_chat_input", where it defines one
        int inputId = getResources().getIdentifier("et_chat_input", "id", getActivity().getPackageName());
        if (inputId != 0) {
            inputView.setId(inputId);
        }
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(getActivity());
        sendButton.setText("发送");
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /** Reads the arguments and wires the views. */
    protected void initView() {
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        int type = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        chatType = (type == EaseConstant.CHATTYPE_GROUP || type == EaseConstant.CHATTYPE_CHATROOM)
                ? type : EaseConstant.CHATTYPE_SINGLE;
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);

        messageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        messageListView.setAdapter(messageAdapter);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendTextMessage(content);
                    inputView.setText("");
                }
            }
        });
    }

    /** Shows the conversation, if it can be had already. */
    protected void setUpView() {
        refreshMessageList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessageList();
    }

    /** Sends a text message to the peer; fails with a toast while not logged in to chat. */
    protected void sendTextMessage(String content) {
        if (TextUtils.isEmpty(toChatUsername) || !EMClient.getInstance().isLoggedInBefore()) {
            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessageList();
    }

    /** Looks the conversation up (creating it) when logged in, marks it read and redraws the list. */
    protected void refreshMessageList() {
        if (messageAdapter == null) {
            return;
        }
        if (conversation == null && !TextUtils.isEmpty(toChatUsername)) {
            conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                    conversationType(), true);
        }
        List<String> lines = new ArrayList<String>();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            String me = EMClient.getInstance().getCurrentUser();
            for (EMMessage message : conversation.getAllMessages()) {
                String sender = message.getFrom() != null && message.getFrom().equals(me) ? "我" : message.getFrom();
                String text = message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
                lines.add(sender + ": " + text);
            }
        }
        messageAdapter.clear();
        messageAdapter.addAll(lines);
        messageAdapter.notifyDataSetChanged();
        if (!lines.isEmpty()) {
            messageListView.setSelection(lines.size() - 1);
        }
    }

    private EMConversation.EMConversationType conversationType() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /** Back from the host activity: closes the chat screen. */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
