/*
 * Extends the JZVideoPlayerStandard player with the view_video_play layout, which adds a tips
 * panel (rl_tips) holding a time text and a content text. The panel is hidden whenever the video
 * starts, enters the playing state, or the user clicks a control. The thumbnail cannot start
 * playback while the player is in its normal state. Each lookup of a tips view tolerates the view
 * being absent.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.cn.calralor.R;

public class VideoPlayView extends JZVideoPlayerStandard {

	public VideoPlayView(Context context) {
		super(context);
	}

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_play;
    }

    @Override
    public void init(Context context) {
        super.init(context);

    }

    public void showFullScreenView(boolean isShow) {
        if (isShow) {
            fullscreenButton.setVisibility(VISIBLE);
        } else {
            fullscreenButton.setVisibility(GONE);
        }
    }

    public void showNetworkTips(boolean isShow) {
        // Only hiding is handled; passing true leaves the panel as it is.
        if (!isShow) {
            View view = findViewById(R.id.rl_tips);
            if (view != null) view.setVisibility(GONE);
        }
    }

    public void setTipsTime(String time) {
        TextView view = (TextView) findViewById(R.id.tv_tip_time);
        if (view != null) {
            // Null or empty text hides the field rather than showing a blank line; setTipsContent
            // follows the same rule.
            if (TextUtils.isEmpty(time)) view.setVisibility(GONE);
            else {
                view.setVisibility(VISIBLE);
                view.setText(time);
            }
        }
    }

    public void setTipsContent(String str) {
        TextView view = (TextView) findViewById(R.id.tv_tip_content);
        if (view != null) {
            if (TextUtils.isEmpty(str)) view.setVisibility(GONE);
            else {
                view.setVisibility(VISIBLE);
                view.setText(str);
            }

        }
    }

	@Override
    public void onClick(View v) {
        // Swallowing this click means the thumbnail cannot start playback from the normal state,
        // so playback has to begin through startVideo.
        if (v.getId() == R.id.thumb && currentState == CURRENT_STATE_NORMAL) return; //只能自动开始播放
        View view = findViewById(R.id.rl_tips);
        if (view != null) view.setVisibility(GONE);
        super.onClick(v);
    }

    @Override
    public void onStatePlaying() {
        View view = findViewById(R.id.rl_tips);
        if (view != null) view.setVisibility(GONE);
       super.onStatePlaying();
    }

    @Override
    public void startVideo() {
        View view = findViewById(R.id.rl_tips);
        if (view != null) view.setVisibility(GONE);
        super.startVideo();
    }
}
