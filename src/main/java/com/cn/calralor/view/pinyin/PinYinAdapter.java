package com.cn.calralor.view.pinyin;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cn.calralor.R;

/**
 * A list of names sorted by pinyin (sort them with Pinyin_Comparator first), with the initial
 * letter shown above the first name of each letter. As a SectionIndexer it tells a SideBar where
 * each letter starts.
 */
public class PinYinAdapter extends BaseAdapter implements SectionIndexer {

    private final Context mContext;
    private final String[] names;
    /** Initials worked out so far, by position. */
    private final String[] initials;

    public PinYinAdapter(Context context, String[] names) {
        this.mContext = context;
        this.names = names != null ? names : new String[]{};
        this.initials = new String[this.names.length];
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public String getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = (LinearLayout) convertView;
        if (layout == null) {
            layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
        }
        // A recycled row still holds the header and name of another position.
        layout.removeAllViews();
        String letter = getInitial(position);
        if (position == 0 || !letter.equals(getInitial(position - 1))) {
            layout.addView(getHeaderView(letter));
        }

        TextView tvItem = new TextView(mContext);
        tvItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvItem.setBackgroundResource(R.drawable.selector_card_bg);
        tvItem.setPadding(dp(14), 0, 0, 0);
        tvItem.setGravity(Gravity.CENTER_VERTICAL);
        tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.integral_tv));
        tvItem.setText(names[position]);
        layout.addView(tvItem);
        return layout;
    }

    private TextView getHeaderView(String letter) {
        TextView view = new TextView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(24)));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_f4));
        view.setPadding(dp(14), 0, 0, 0);
        view.setTextColor(ContextCompat.getColor(mContext, R.color.gray_light));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(letter);
        return view;
    }

    /**
     * The upper-case first letter of the pinyin of the name at position, or "#" when it does not
     * start with a letter.
     */
    private String getInitial(int position) {
        if (initials[position] == null) {
            String pinyin = PingYinUtil.getPingYin(names[position]);
            String initial = "#";
            if (pinyin.length() > 0) {
                char first = Character.toUpperCase(pinyin.charAt(0));
                if (first >= 'A' && first <= 'Z') {
                    initial = String.valueOf(first);
                }
            }
            initials[position] = initial;
        }
        return initials[position];
    }

    /**
     * The first position whose initial is the letter with this character code (e.g. 'B'), or
     * -1.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < names.length; i++) {
            if (getInitial(i).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The character code of the initial at position.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= names.length) {
            return 0;
        }
        return getInitial(position).charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
