package com.cn.calralor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown to an end time, shown as "HH:mm:ss" ("N天 HH:mm:ss" when a day or more is left) and
 * updated every second. The ClockListener hears once when five minutes are left and once when the
 * time is up; the clock then stays at 00:00:00.
 */
public class CustomDigitalClock extends TextView {

    private static final long FIVE_MINUTES = 5 * 60 * 1000L;

    public interface ClockListener {
        void timeEnd();

        void remainFiveMinutes();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mEndTime = 0;
    private ClockListener mClockListener;
    private boolean mTicking = false;
    private boolean mEndNotified = false;
    private boolean mFiveMinutesNotified = false;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mTicking) {
                return;
            }
            tick();
            if (mTicking) {
                // The next tick comes on the next whole second.
                long now = SystemClock.uptimeMillis();
                mHandler.postAtTime(this, now + (1000 - now % 1000));
            }
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts down to this time, in milliseconds since 1970 (System.currentTimeMillis()). The time
     * left shows at once; the listener (usually set right after this call) hears from the first
     * tick on.
     */
    public void setEndTime(long endTime) {
        mEndTime = endTime;
        mEndNotified = false;
        mFiveMinutesNotified = false;
        mTicking = true;
        long remain = endTime - System.currentTimeMillis();
        setText(remain > 0 ? format(remain) : "00:00:00");
        mHandler.removeCallbacks(mTicker);
        mHandler.post(mTicker);
    }

    /**
     * The listener for the current countdown; it replaces an earlier one.
     */
    public void setClockListener(ClockListener clockListener) {
        mClockListener = clockListener;
    }

    private void tick() {
        long remain = mEndTime - System.currentTimeMillis();
        if (remain <= 0) {
            setText("00:00:00");
            mTicking = false;
            if (!mEndNotified) {
                mEndNotified = true;
                if (mClockListener != null) {
                    mClockListener.timeEnd();
                }
            }
            return;
        }
        setText(format(remain));
        if (remain <= FIVE_MINUTES && !mFiveMinutesNotified) {
            mFiveMinutesNotified = true;
            if (mClockListener != null) {
                mClockListener.remainFiveMinutes();
            }
        }
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        String time = String.format("%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天 " + time : time;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTicker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTicking) {
            mHandler.removeCallbacks(mTicker);
            mHandler.post(mTicker);
        }
    }
}
