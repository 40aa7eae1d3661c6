/*
 * Shows an AlertDialog with a date picker above a 24-hour time picker, starting from a parsed
 * start time or from now, and writes the chosen moment to a TextView. dateTimePicKDialog stores
 * the pickers, the dialog and the chosen format in fields. The picker listeners and the Set button
 * read those fields through updateTitle and getPickedTime, so the title and the written text share
 * one format. Each call replaces the fields, so one instance follows only its latest dialog.
 */
package com.cn.calralor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期加时间的选择对话框（系统的 DatePicker 和 TimePicker），选好后写进传入的 TextView。
 * 写入的格式跟初始时间相同："2017年05月06日 13:05" 或 "2017-05-06 13:05"；初始时间为空或不能识别时
 * 从当前时间开始，按 "yyyy年MM月dd日 HH:mm" 写入
 */
public class DateTimePickDialogUtil {

    /**
     * Order matters: parsing tries these in turn, and the first entry is the fallback output
     * format.
     */
    private static final String[] PATTERNS = {"yyyy年MM月dd日 HH:mm", DateUtil.PATTERN_YMDHM};

    private final Activity activity;
    private AlertDialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Holds either the pattern that parsed the start time or the first pattern.
     */
    private SimpleDateFormat format;

    public DateTimePickDialogUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 弹出对话框，"设置" 把选中的时间写进 inputDate，"取消" 不改动
     *
     * @param inputDate    显示时间的 TextView
     * @param initDateTime 初始时间，例如 "2017年05月06日 13:05"，可为空
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate, String initDateTime) {
        Calendar calendar = Calendar.getInstance();
        format = new SimpleDateFormat(PATTERNS[0], Locale.getDefault());
        if (!TextUtils.isEmpty(initDateTime)) {
            for (String pattern : PATTERNS) {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
                // Strict parsing rejects values such as month 13 instead of rolling them over, so
                // a mismatch falls through to the next pattern.
                f.setLenient(false);
                try {
                    calendar.setTime(f.parse(initDateTime.trim()));
                    // For "2017-05-06 13:05" the first pattern throws, the second parses, and the
                    // output keeps the dash form.
                    format = f;
                    break;
                } catch (ParseException e) {
                    // 试下一种格式
                }
            }
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(activity);
        timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        layout.addView(datePicker);
        layout.addView(timePicker);

        // Calendar.MONTH is zero-based, which matches what DatePicker.init expects.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        updateTitle();
                    }
                });
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                updateTitle();
            }
        });

        // dialog is assigned only after show() returns, so updateTitle ignores any change callback
        // that arrives before then.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(format.format(calendar.getTime()))
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        inputDate.setText(getPickedTime());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return dialog;
    }

    private void updateTitle() {
        if (dialog != null) {
            dialog.setTitle(getPickedTime());
        }
    }

    private String getPickedTime() {
        Calendar calendar = Calendar.getInstance();
        // Seconds are forced to 0; leftover milliseconds from the current time do not appear in
        // either pattern.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        return format.format(calendar.getTime());
    }
}
