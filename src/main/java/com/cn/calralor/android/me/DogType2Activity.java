package com.cn.calralor.android.me;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BloodListModel;
import com.cn.calralor.entity.DataUpdateTimeRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetBloodListTask;
import com.cn.calralor.loader.GetDataUpdateTimeTask;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.pinyin.PinYinAdapter;
import com.cn.calralor.view.pinyin.Pinyin_Comparator;
import com.cn.calralor.view.pinyin.SideBar;

import java.util.Arrays;

/**
 * Lists dog kinds sorted by pinyin with a side index bar, and returns the tapped kind to
 * AddDogActivity under "data". The list comes from a BloodListModel cached in shared preferences.
 * With a cache, the list fills at once and a server update-time check runs alongside. Without one,
 * it waits for a server fetch. fill sorts the names in a background task and then sets up the
 * index bar, a floating letter overlay, the adapter and the item clicks. onDestroy removes the
 * overlay and cancels the tasks.
 */
public class DogType2Activity extends BaseActivity {
    private ListView lvContact;
    private SideBar indexBar;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    /**
     * Read when the activity is constructed; null means no cached list exists yet.
     */
    private BloodListModel model= MyApplication.getInstance().sharedPreferencesFactory.getBloodListModel();
    /**
     * Built by initData in sorted order. The same array feeds the adapter, so a row position
     * indexes it directly.
     */
    private String[] dogTypeName;
    private PinYinAdapter pinYinAdapter;
    private BaseAsyncTask<Void> task;
    private GetDataUpdateTimeTask getDataUpdateTimeTask;
    private GetBloodListTask getBloodListTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_type2);

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        lvContact = (ListView) findViewById(R.id.lvContact);
        indexBar = (SideBar) findViewById(R.id.sideBar);

        if (model != null) {
            fill();
            getDataUpdateTimeTask = new GetDataUpdateTimeTask(new OnPostResultListener<DataUpdateTimeRes>() {
                @Override
                public void onPostResult(DataUpdateTimeRes dataUpdateTimeRes) {
                    if (dataUpdateTimeRes != null) {
                        // Any difference from the stored time, not only a newer one, saves the new
                        // time and fetches again.
                        if (dataUpdateTimeRes.time != MyApplication.getInstance().sharedPreferencesFactory.getBloodListTime()) {
                            MyApplication.getInstance().sharedPreferencesFactory.saveBloodListTime(dataUpdateTimeRes.time);
                            getServerData(false);
                        }

                    }
                }
            });
            getDataUpdateTimeTask.execute(UriUtil.getAllDogUpdateTime());

        } else {
            // No cache exists, so the list stays empty until the server responds successfully.
            getServerData(true);
        }
    }

    /**
     * isRefresh decides whether a successful response replaces model and rebuilds the list; null
     * or unsuccessful responses are ignored either way.
     */
    void getServerData(final boolean isRefresh) {
        getBloodListTask = new GetBloodListTask(new OnPostResultListener<BloodListModel>() {
            @Override
            public void onPostResult(BloodListModel bloodListModel) {
                if (bloodListModel != null) {
                    if (bloodListModel.isSuccess()) {
                        if (isRefresh) {
                            model=bloodListModel;
                            fill();
                        }
                    }
                }
            }
        });
        getBloodListTask.execute();
    }

    private void fill() {
        // Shown before the background sort and dismissed in onPostResult.
        mProgressBar.show();
        task = new BaseAsyncTask<Void>(new OnPostResultListener<Void>() {

            @Override
            public void onPostResult(Void result) {
                mProgressBar.dismiss();
                indexBar.setListView(lvContact);
                // Inflated without a parent and kept invisible; the index bar is given it below to
                // show the current letter.
                mDialogText = (TextView) LayoutInflater.from(DogType2Activity.this).inflate(R.layout.list_position, null);
                mDialogText.setVisibility(View.INVISIBLE);
                // Not focusable and not touchable, so the translucent overlay never takes input
                // from the list underneath.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
                // Added straight to the window rather than to the layout, so it must be removed in
                // onDestroy.
                mWindowManager.addView(mDialogText, lp);
                indexBar.setTextView(mDialogText);
                pinYinAdapter = new PinYinAdapter(DogType2Activity.this, dogTypeName);
                lvContact.setAdapter(pinYinAdapter);
                lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position maps into the sorted dogTypeName, the same array passed to
                        // the adapter.
                        String type=dogTypeName[position];
                        Bundle bundle = new Bundle();
                        bundle.putString("data", type);
                        backForResult(AddDogActivity.class, bundle, 0);
                    }
                });
            }
        }) {
            @Override
            protected Void doInBackground(String... params) {
                // initData does no view work; all view setup waits for onPostResult.
                initData();
                return null;
            }
        };
        task.execute();
    }

    private void initData() {
        // Sized from dogsList, so an empty list gives an empty array and an empty adapter.
        dogTypeName = new String[model.dogsList.size()];
        for (int i = 0; i < model.dogsList.size(); i++) {
            dogTypeName[i] = model.dogsList.get(i).dogKind;
        }
        // 根据a-z进行排序源数据
        Arrays.sort(dogTypeName, new Pinyin_Comparator());
    }

    @Override
    protected void onDestroy() {
        // The overlay exists only if fill's callback ran. Errors from removeView are swallowed, so
        // the task cancels below still run.
        try {
            if (mWindowManager != null && mDialogText != null) {
                mWindowManager.removeView(mDialogText);
            }
        } catch (Exception e) {
        }


        // Each task that was started is cancelled, with interruption allowed.
        if (task != null) {
            task.cancel(true);
        }
        if (getDataUpdateTimeTask != null) {
            getDataUpdateTimeTask.cancel(true);
        }
        if (getBloodListTask != null) {
            getBloodListTask.cancel(true);
        }
        super.onDestroy();
    }
}
