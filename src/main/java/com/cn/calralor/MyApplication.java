package com.cn.calralor;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.cn.calralor.base.BaseSharedPreferences;
import com.cn.calralor.entity.City;
import com.cn.calralor.umeng.UmengClickHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;

/**
 * The app's Application: a process-wide singleton holding the preferences, the screen size, the
 * current city, the universal image loader and the last share target. The SDKs the screens rely
 * on are started in onCreate.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/**
	 * Screen size in pixels, read from the display metrics in onCreate.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public BaseSharedPreferences sharedPreferencesFactory;

	public ImageLoader imageLoader;
	/**
	 * Default options for list and header images: the grey placeholder while loading, on an empty
	 * url and on failure, cached in memory and on disk.
	 */
	public DisplayImageOptions imageOptions;

	/**
	 * What is being shared (type) and its id. The share popups set them before sharing, and
	 * UriUtil reads and resets both to 0 when it builds the share-count url.
	 */
	public int shareType;
	public int shareId;

	/**
	 * The walk-the-dog banner url last shown, so WalkDogActivity reloads it only when it changes.
	 */
	public String walkAdImage;

	private City curCity;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sharedPreferencesFactory = new BaseSharedPreferences(this);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		initImageLoader();

		// A tap on a push notification opens the screen its type names.
		PushAgent.getInstance(this).setNotificationClickHandler(new UmengClickHandler());

		SDKInitializer.initialize(this);
	}

	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_dafualt_nearby)
				.showImageForEmptyUri(R.drawable.bg_dafualt_nearby)
				.showImageOnFail(R.drawable.bg_dafualt_nearby)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * The city the user is browsing. Until one is chosen it is the saved city, which is never null
	 * (an empty City when nothing is saved).
	 */
	public City getCurCity() {
		if (curCity == null) {
			curCity = sharedPreferencesFactory.getCity();
		}
		return curCity;
	}

	/**
	 * Makes the city current and saves it, so it is also the current city after a restart.
	 */
	public void setCurCity(City city) {
		curCity = city;
		sharedPreferencesFactory.saveCity(city);
	}
}
