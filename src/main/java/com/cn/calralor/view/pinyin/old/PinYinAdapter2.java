/*
 * Shows an array of items as a list, building each row in code as a vertical LinearLayout that
 * holds an optional header TextView and a TextView with the item's name. A header is added
 * whenever an item's title differs from the one before it, so the array must already be ordered
 * with equal titles next to each other. For a fast-scroll index, section lookup converts each name
 * to the first letters of its pinyin and returns the first position whose leading letter matches
 * the requested section character.
 */
package com.cn.calralor.view.pinyin.old;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinAdapter2 extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Kept exactly as passed in, without copying; getItem and getView index it directly by
     * position.
     */
    private PinyinComparatorItem[] contentNames;

    public PinYinAdapter2(Context context, PinyinComparatorItem[] contentNames) {
        this.mContext = context;
        this.contentNames = contentNames;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows instead of failing.
        return contentNames == null ? 0 : contentNames.length;
    }

    @Override
    public Object getItem(int position) {
        return contentNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = null;

        if (convertView == null) {
            layout = new LinearLayout(mContext);
        } else {
            layout = (LinearLayout) convertView;
        }
        // A recycled layout still holds the previous row's children, so clearing them first keeps
        // a reused row from showing a stale header and name.
        layout.removeAllViews();
        layout.setOrientation(LinearLayout.VERTICAL);
        // Position 0 always gets a header, and later positions get one only when their title
        // differs from the previous item's. For example, titles A, A, B give headers at positions
        // 0 and 2. title must be non-null here because equals is called on it.
        if (position == 0 || !contentNames[position].title.equals(contentNames[position - 1].title)) {
            layout.addView(getHeaderView(contentNames[position].title));
        }
        TextView tv = new TextView(mContext);
        // Row height is 48dp, converted to pixels by DensityUtil.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(48));
        tv.setLayoutParams(params);
        tv.setTextSize(16);
        tv.setBackgroundResource(R.drawable.selector_card_bg);
        tv.setPadding(DensityUtil.dip2px(14), 0, 0, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(UIUtils.getColor(R.color.integral_tv));
        tv.setText(contentNames[position].name);
        layout.addView(tv);
        return layout;
    }

    /**
     * Builds the 24dp header strip on a grey background that shows the given group text.
     */
    public TextView getHeaderView(String charS) {
        TextView view = new TextView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(24));
        view.setLayoutParams(params);
        view.setTextSize(14);
        view.setBackgroundColor(UIUtils.getColor(R.color.background_f4));
        view.setPadding(DensityUtil.dip2px(14), 0, 0, 0);
        view.setTextColor(UIUtils.getColor(R.color.gray_light));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(charS);
        return view;
    }

    /**
     * section is compared as a character code, so a caller passes a letter such as 'B' (66). Every
     * call converts all names again, so the cost grows with the list, and -1 means no name starts
     * with that letter.
     */
    @Override
    public int getPositionForSection(int section) {//分组字
        for (int i = 0; i < contentNames.length; i++) {
            String l = converterToFirstSpell(contentNames[i].name);
            // Empty converted names are skipped because charAt(0) would throw on them.
            if (l.isEmpty()) {
                continue;
            }
            char firstChar = l.toUpperCase().charAt(0);//截取首字
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Produces one output character per input character. A Chinese character becomes the first
     * letter of its first toneless, uppercase pinyin reading, while full- and half-width
     * parentheses and characters with codes up to 256 are copied unchanged. For example, "北京(1)"
     * becomes "BJ(1)".
     */
    public static String converterToFirstSpell(String chines) {
        String pinyinName = "";
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] == '（' || nameChar[i] == ')' || nameChar[i] == '(' || nameChar[i] == '）') {
                pinyinName += nameChar[i];
                continue;
            }
            // When pinyin4j has no reading for a character above 256, spells is null and the
            // character itself is kept.
            if (nameChar[i] > 256) {
                try {
                    String[] spells = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    pinyinName += spells == null ? nameChar[i] : spells[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }

}
