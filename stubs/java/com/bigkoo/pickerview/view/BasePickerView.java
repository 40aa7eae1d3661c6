/*
 * Stand-in for Android-PickerView 3.x BasePickerView, built on framework widgets: a Dialog at the
 * bottom of the screen holding a title bar (cancel / confirm) or the app's own layout, and a row of
 * android.widget.NumberPicker wheels. Subclasses fill the wheels and report the selection.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    /** Id name of the optional wheel container in a custom layout (R.id.optionspicker). */
    private static final String CONTAINER_ID = "optionspicker";

    protected final Context context;
    private final Dialog dialog;
    /** The row that holds the wheels. */
    protected final LinearLayout wheelRow;
    private final float textSizePx;
    private final float lineSpacingMultiplier;
    private final int textColorCenter;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, int contentTextSizeSp,
                             float lineSpacingMultiplier, int dividerColor, int textColorCenter) {
        this.context = context;
        this.textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSizeSp,
                context.getResources().getDisplayMetrics());
        this.lineSpacingMultiplier = Math.max(1.2f, Math.min(4f, lineSpacingMultiplier));
        this.textColorCenter = textColorCenter;

        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            ViewGroup container = findGroup(custom, CONTAINER_ID);
            if (container != null) {
                container.addView(wheelRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                root.addView(wheelRow);
            }
            if (customListener != null) {
                customListener.customLayout(custom);
            } else {
                wireButtons(custom);
            }
        } else {
            root.addView(defaultTitleBar());
            View divider = new View(context);
            // In the library, dividerColor colours the lines around the wheel's selected row. Here
            // it colours only the line under the default title bar, and a custom layout ignores
            // it.
            divider.setBackgroundColor(dividerColor);
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            root.addView(wheelRow);
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Sends the current selection to the listener; clickView is the view that asked for it, or null. */
    protected abstract void returnData(View clickView);

    public void returnData() {
        returnData(null);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** A wheel styled from the builder's text size, colour and line spacing. */
    protected NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // NumberPicker gains text size and colour setters only in API 29. Below that, the wheels
        // keep the platform's look and ignore contentTextSize and textColorCenter, whereas the
        // library's own wheel view draws with them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(textSizePx);
            wheel.setTextColor(textColorCenter);
        }
        // a wheel shows three rows; each row is the text height times the line spacing
        int height = Math.round(3 * 1.2f * textSizePx * lineSpacingMultiplier);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1f));
        return wheel;
    }

    /** A label after a wheel (unit text such as "年"); none for empty text. */
    protected void addLabel(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(textColorCenter);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        wheelRow.addView(label);
    }

    private View defaultTitleBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics()));
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(pad, pad, pad, pad);
        submit.setGravity(Gravity.END);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return bar;
    }

    /** Custom layout without a CustomListener: its btnSubmit confirms, its btnCancel closes. */
    private void wireButtons(View custom) {
        View submit = find(custom, "btnSubmit");
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData(v);
                    dismiss();
                }
            });
        }
        View cancel = find(custom, "btnCancel");
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private View find(View root, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private ViewGroup findGroup(View root, String idName) {
        View view = find(root, idName);
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }
}
