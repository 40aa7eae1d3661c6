package com.cn.calralor.android.travel;

import com.cn.calralor.multiplechoicealbun.AbsActivity;

/**
 * Adds nothing to AbsActivity and takes all its behavior from it.
 */
public class CommentTravelPartyDetailActivity extends AbsActivity {
}
