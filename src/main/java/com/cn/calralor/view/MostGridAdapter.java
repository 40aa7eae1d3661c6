/*
 * Abstract grid data source: subclasses supply the item count and a view for each position, given
 * an existing view.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.view.View;

public abstract class MostGridAdapter {
	public Context context;
	public MostGridAdapter(Context context) {
		this.context = context;
	}

	public abstract int getCount();

	public abstract View getView(View view,int position);
	
}
