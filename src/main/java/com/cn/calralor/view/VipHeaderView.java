/*
 * Avatar view: a full-size image built as a BezelImageView with the circle_mask drawable and a
 * default placeholder, plus a VIP tag image anchored to the bottom-right corner. setVipLevel picks
 * the tag drawable from a comma-separated type string.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.calralor.R;
import com.cn.calralor.utils.Tools;

/**
 * 换头像版本，头像带VIP标示
 */
public class VipHeaderView extends RelativeLayout {
	private ImageView view,iv;
	public VipHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new BezelImageView(context, this.getResources().getDrawable(R.drawable.circle_mask));
		view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageResource(R.drawable.bg_dafualt_nearby);
		addView(view);
		
		iv= new ImageView(context);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule( RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		// The right margin of 4 is in raw pixels, not dp.
		params.setMargins(0, 0, 4, 0);
		addView(iv,params);
	}

	public void setVipLevel(String vipType) {
		// When Tools.isEmpty reports the string empty, the tag is cleared to transparent rather
		// than keeping the last image.
		if (Tools.isEmpty(vipType)) {
			iv.setImageDrawable( new ColorDrawable(Color.TRANSPARENT));
		}else {
			// Only the first comma-separated field is used; for example, "3,12" shows vip_3.
			String[] ss=vipType.split(",");
			try {
				// A non-numeric first field throws here and is caught below, which leaves the tag
				// transparent; any number outside 1 to 8 gives the same result.
				int vip=Integer.parseInt(ss[0]);
				switch (vip) {
				case 1:
					iv.setImageResource( R.drawable.vip_1);
					break;
				case 2:
					iv.setImageResource( R.drawable.vip_2);
					break;
				case 3:
					iv.setImageResource( R.drawable.vip_3);
					break;
				case 4:
					iv.setImageResource( R.drawable.vip_4);
					break;
				case 5:
					iv.setImageResource( R.drawable.vip_5);
					break;
				case 6:
					iv.setImageResource( R.drawable.vip_6);
					break;
				case 7:
					iv.setImageResource( R.drawable.vip_7);
					break;
				case 8:
					iv.setImageResource( R.drawable.vip_8);
					break;
				default :
					iv.setImageDrawable( new ColorDrawable(Color.TRANSPARENT));
						break;
				}
			} catch (Exception e) {
				iv.setImageDrawable( new ColorDrawable(Color.TRANSPARENT));
			}
		}
		
	}

    public ImageView getHeaderView() {
        return view;
    }

	public ImageView getTagView() {
		return iv;
	}
}
