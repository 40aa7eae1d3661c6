/*
 * Shows toasts from any thread using the application context. Every public method ends in either
 * toast(String, int) or toastImg; both drop empty text and then hand a Runnable to runOnMain. The
 * toast(BaseEntity) overloads choose between the server message and a fallback string, and
 * toastImg builds its rounded view with an icon on top in code.
 */
package com.cn.calralor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.entity.BaseEntity;

/**
 * 弹出 android.widget.Toast。可在任意线程调用，非主线程时转到主线程显示。
 * 空文字不弹出。
 */
public class ToastUtil {

    /**
     * Created at class load and bound to the main looper, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void toast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void toast(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context is used, so callers do not need to pass an Activity.
                Toast.makeText(getContext(), msg, duration).show();
            }
        });
    }

    public static void toast(int resId) {
        // A resource that resolves to an empty string shows nothing.
        toast(getContext().getString(resId));
    }

    /**
     * 显示服务器返回的 message；结果为 null 或没有 message 时提示网络异常
     */
    public static void toast(BaseEntity entity) {
        toast(entity, getContext().getString(R.string.order_confirm_error));
    }

    /**
     * 显示服务器返回的 message；结果为 null 或没有 message 时显示 defaultMsg
     */
    public static void toast(BaseEntity entity, String defaultMsg) {
        // A blank message counts as missing, so defaultMsg is shown.
        if (entity == null || TextUtils.isEmpty(entity.message)) {
            toast(defaultMsg);
        } else {
            toast(entity.message);
        }
    }

    /**
     * 带图标的居中提示，用于获得积分，例如 "+5"
     */
    public static void toastImg(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // At density 3 this padding is 48px, the corner radius 24px and the icon 120px
                // square.
                int padding = DensityUtil.dip2px(context, 16);

                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setPadding(padding, padding, padding, padding);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.parseColor("#B3000000"));
                bg.setCornerRadius(DensityUtil.dip2px(context, 8));
                layout.setBackgroundDrawable(bg);

                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.icon);
                int size = DensityUtil.dip2px(context, 40);
                layout.addView(imageView, new LinearLayout.LayoutParams(size, size));

                TextView textView = new TextView(context);
                textView.setText(msg);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.topMargin = DensityUtil.dip2px(context, 8);
                layout.addView(textView, textParams);

                Toast toast = new Toast(context);
                toast.setView(layout);
                // Gravity CENTER with zero offsets places the toast in the middle of the screen.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private static Context getContext() {
        return MyApplication.getInstance();
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the toast is shown at once, within the caller's call.
            runnable.run();
        } else {
            // From any other thread it is queued and shown later, which is why msg and duration
            // are captured as final.
            mainHandler.post(runnable);
        }
    }
}
