/*
 * Shows a grid of intro photo URLs passed in the "introPhotos" extra. Tapping a cell opens
 * GalleryActivity at that position with the full list, and the back icon closes the screen.
 */
package com.cn.calralor.android.homepage.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.IntroPhotosAdapter;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class IntroPhotosListActivity extends BaseActivity {

    private GridView mAdapterView;
    
    private String[] introPhotos;

	@Override
	protected void initIntentData(Bundle data) {
		// This is null when the extra is missing; the click handler checks for that before opening
		// the gallery.
		introPhotos = data.getStringArray("introPhotos");
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_photos_list);
        ((TextView) findViewById(R.id.title_center_text)).setText("所有照片");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        mAdapterView = ((GridView) findViewById(R.id.list));

        mAdapterView.setAdapter(new IntroPhotosAdapter(this, introPhotos));
        mAdapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(introPhotos != null){
					Bundle bundle = new Bundle();
					// The gallery receives the tapped position as its start page, together with
					// the whole array copied into an ArrayList so it can go into the Bundle.
					bundle.putInt("pageIndex", position);
					bundle.putStringArrayList("data", new ArrayList<String>(Arrays.asList(introPhotos)));
					goToOthers(GalleryActivity.class, bundle);
				}
				
			}
		});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }
}
