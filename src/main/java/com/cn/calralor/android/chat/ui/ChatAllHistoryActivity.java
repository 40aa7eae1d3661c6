package com.cn.calralor.android.chat.ui;

import com.cn.calralor.base.BaseActivity;

public class ChatAllHistoryActivity extends BaseActivity {
}
