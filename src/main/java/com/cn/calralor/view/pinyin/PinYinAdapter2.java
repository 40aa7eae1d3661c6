/*
 * Adapts an array of PinyinComparatorItem into list rows, each a vertical layout holding the
 * item's name, with a gray header above it where a new title group begins. Rows are expected to
 * arrive grouped by title, since a header is shown only when an item's title differs from the one
 * before. Section lookup converts each name to first letters through converterToFirstSpell and
 * matches on the leading letter.
 */
package com.cn.calralor.view.pinyin;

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

public class PinYinAdapter2 extends BaseAdapter implements SectionIndexer{

	private Context mContext;
	private PinyinComparatorItem[] contentNames;

	public PinYinAdapter2(Context context, PinyinComparatorItem[] contentNames) {
		this.mContext = context;
		this.contentNames = contentNames;
	}

	@Override
	public int getCount() {
		return contentNames==null?0:contentNames.length;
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
		// A recycled row is reused but cleared first; otherwise its old header and text would
		// stack under the new ones.
		LinearLayout layout = (LinearLayout) convertView;
		if (layout==null){
			layout = new LinearLayout(mContext);
		}
		layout.removeAllViews();
		layout.setOrientation(LinearLayout.VERTICAL);
		// Position 0 always gets a header. For titles A, A, B, headers appear at positions 0 and 2
		// only.
		if (position == 0 || !contentNames[position].title.equals(contentNames[position-1].title)) {
			layout.addView(getHeaderView(contentNames[position].title));
		}
		TextView tvItem = new TextView(mContext);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(48));
		tvItem.setLayoutParams(layoutParams);
		tvItem.setTextSize(16);
		tvItem.setBackgroundResource(R.drawable.selector_card_bg);
		tvItem.setPadding(DensityUtil.dip2px(14), 0, 0, 0);
		tvItem.setGravity(Gravity.CENTER_VERTICAL);
		tvItem.setTextColor(UIUtils.getColor(R.color.integral_tv));

		tvItem.setText(contentNames[position].name);
		layout.addView(tvItem);

		return layout;
	}

	public TextView getHeaderView(String charS) {

		TextView view = new TextView(mContext);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(24));
		view.setLayoutParams(layoutParams);
		view.setTextSize(14);
		view.setBackgroundColor(UIUtils.getColor(R.color.background_f4));
		view.setPadding(DensityUtil.dip2px(14), 0, 0, 0);
		view.setTextColor(UIUtils.getColor(R.color.gray_light));
		view.setGravity(Gravity.CENTER_VERTICAL);

		view.setText(charS);
		return view;
	}


	/**
	 * Scans in array order and returns the first index whose name's leading letter, upper-cased,
	 * equals the section character, or -1 when none does. Each name must be non-empty for
	 * substring(0, 1).
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < contentNames.length; i++) {
			String l = converterToFirstSpell(contentNames[i].name).substring(0, 1);
			char firstChar = l.toUpperCase().charAt(0);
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
	 * 汉字转换为汉语拼音首字母，英文字符不变
	 * @param chines 汉字
	 * @return 拼音
	 */
	public static String converterToFirstSpell(String chines){
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			// Four listed character codes are copied unchanged. Other characters above 256 are
			// looked up in pinyin4j and replaced by the first letter of their first upper-case
			// reading, or kept when there is no reading. All remaining characters pass through.
			if (nameChar[i] == 65288||nameChar[i] == 41||nameChar[i] == 40||nameChar[i] == 65289)
				pinyinName += nameChar[i];
			else if (nameChar[i] > 256) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					pinyinName += pinyins == null ? nameChar[i] : pinyins[0].charAt(0);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}else{
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}
}
