/*
 * Runs the app's launch screen. On first run it starts EPUB engine setup on a worker thread, seeds
 * the font table, and either shows a five-page guide pager or goes straight to the phone-state
 * permission check. On later runs a worker thread waits briefly, makes sure the default fonts
 * exist, then posts back to the main thread to ask for the app lock when a password is set, or
 * else to check the permission. These paths meet at checkPhonePermission, which ends in
 * launchMainActivity; that prepares storage and then either starts MainActivity or finishes back
 * into a main task that is already running. A broadcast with action "intro_finish_activity" closes
 * this screen from elsewhere, and the static launchIntent keeps the launching intent for
 * IntroScheme.
 */
package kr.co.belrolor.ebook;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.input.InputManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvirio.crema.module.db.DBHelper;
import com.garvirio.crema.module.db.object.FontInfo;
import com.garvirio.crema.module.ui.AsyncImageView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;

import kr.co.belrolor.ebook.data.AppCommon;
import kr.co.belrolor.ebook.data.ConfigUtil;
import kr.co.belrolor.ebook.data.FontSettings;
import kr.co.belrolor.ebook.data.PrefsManager;
import kr.co.belrolor.ebook.ui.module.ALBaseActivity;
import kr.co.belrolor.epubreader.EpubInitializer;
import kr.co.belrolor.lib.DeviceUtil;
import util.Logger;
import kr.co.belrolor.lib.SystemInfo;
import kr.co.belrolor.lib.ui.Alert;
import kr.co.belrolor.lib.widget.pagerIndicator.CirclePageIndicator;

public class IntroActivity extends ALBaseActivity {

	final int maxItems = 10;
	DBHelper dbHelper = null;
	BroadcastReceiver finishReceiver;
	/**
	 * Number of guide pages; it must stay in step with instantiateItem, which inflates a layout
	 * only for positions 0 to 4.
	 */
	private final int pageCount = 5;
    private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	/**
	 * Set to true only at the end of setupIntroPager, so it stays false whenever the guide pager
	 * was not built.
	 */
	private boolean pagerReady;
	private int currentPage;
	private int selectedPage = 0;
	/**
	 * Set by prepareStorage when storage setup throws, and checked by launchMainActivity to stop;
	 * nothing resets it for the life of this instance.
	 */
	private boolean storageFailed;
	Context context;
	/**
	 * Static so that IntroScheme can reuse this intent as the one it starts; it stays null until
	 * an IntroActivity has been created in this process.
	 */
	public static Intent launchIntent;
	/**
	 * Bound to the main looper, so the worker threads below post their UI work (dialogs, starting
	 * activities) through it.
	 */
	final android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log(this," =========== START ");
		// The cashTest flag both skips device init here and triggers a 50 ms vibration further
		// down.
		if (!AppCommon.cashTest) {
			DeviceUtil.init();
		}
		
		super.onCreate(savedInstanceState);
		
		// Lets other screens close the intro by broadcasting this action; onDestroy unregisters
		// it, pairing with the register call below.
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("intro_finish_activity")) {
					finish();
				}
			}
		};
		registerReceiver(finishReceiver, new IntentFilter("intro_finish_activity"));
		
	
		setContentView(R.layout.intro_activity);
		launchIntent = getIntent();
		try{
			// let AsyncTask run on the thread pool by default
			Method executeOnExecutorMethod = AsyncTask.class.getMethod("setDefaultExecutor", Executor.class);

			// The static method is invoked reflectively with a null target; if the lookup or the
			// call fails, the exception is only printed and the default AsyncTask executor stays
			// as it was.
			executeOnExecutorMethod.invoke(null, AsyncTask.THREAD_POOL_EXECUTOR);

		}catch(Exception e){
			e.printStackTrace();
		}


		dbHelper = getDBHelper();

		Logger.log(this," =========== 3");



		this.context = this;

		if (AppCommon.cashTest) {
			(((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))).vibrate(50);
		}
		Logger.log(this,"\uc785\ub825\uae30\uae30 ");
		// Pen mode starts from SystemInfo.hasPen and turns true if any input device name contains
		// "pen". The match is case-sensitive, so a device named "stylus pen" counts and one named
		// "Pen" does not. The check runs only on pen devices with detection enabled.
		if(DeviceUtil.isPenDevice()) {
			if (ConfigUtil.isPenDetectEnabled(this)) {
				InputManager im = (InputManager) getSystemService(Context.INPUT_SERVICE);

				int[] size = im.getInputDeviceIds();
				Logger.log(this, "\uc785\ub825\uae30\uae30 \uc218 : " + size.length);

				boolean isPenchoice = SystemInfo.hasPen();
				String name =null;
				for (int i = 0; i < size.length; i++) {

					name = im.getInputDevice(size[i]).getName();

					Logger.log(this, "\uc785\ub825\uae30\uae30: " + name);
					if (name.contains("pen")) {
						isPenchoice = true;
					}
				}
				ConfigUtil.setPenMode(context, isPenchoice);
			}

		}
		try {
			//초기 파일 설정
			if (FontSettings.isInitialized(this)) {

				// Returning run: the worker handles the font check so the main thread is not
				// blocked, then hands the next step back to the main thread.
				new Thread(new Runnable() {
					@Override
					public void run () {
						Logger.log(this, " =========== END");

						try {
							// The half-second sleep delays the lock or permission step by at least
							// that long; an interrupt only cuts the wait short.
							Thread.sleep(500);
						} catch (InterruptedException e) {}

						// Returns at once when the default-font flag is already set, so on most
						// returning runs this step adds no database work.
						insertDefaultFontList();

						mHandler.post (new Runnable () {
							@Override
							public void run () {

								// A null or empty stored password means no lock. Otherwise
								// AppLockActivity runs with request code 1601, and
								// onActivityResult continues from there.
								if (TextUtils.isEmpty(PrefsManager.getLockPassword(context))) {

									checkPhonePermission();
								}else{

									Intent intent = new Intent(IntroActivity.this, AppLockActivity.class);
									intent.putExtra("type", AppLockActivity.TYPE_CHECK);
									startActivityForResult(intent, 1601);
								}
							}
						});
					}
				}).start();
			}else {
				// EPUB setup runs on its own thread and sets the epub flag when it is done;
				// nothing here waits for it, so the guide or the permission step can start before
				// it finishes.
				new Thread(new Runnable() {
					@Override
					public void run() {
						EpubInitializer.init(context);

						PrefsManager.setEpubInitialized(context, true);
					}
				}).start();


				// The flag is set before the fonts are seeded. If initDefaultFont then throws, the
				// outer catch absorbs it, and later runs still reach insertDefaultFontList, which
				// checks its own flag.
				FontSettings.setInitialized(this);
				initDefaultFont();

				// The guide pager is built only while the guide has not yet been shown, and the
				// showGuide config value is set to match; otherwise the flow goes straight to the
				// permission check.
				if (!PrefsManager.isGuideShown(this)) {
					ConfigUtil.setShowGuide(this, true);
					setupIntroPager();
				}else{
					ConfigUtil.setShowGuide(this, false);
					checkPhonePermission();

				}
			}

			//DEVICE_KEY
			if (null ==  PrefsManager.getDeviceKey(context)) {

				new Thread (new Runnable () {
					@Override
					public void run () {
						try {


							AppCommon.createDeviceKey (context);

							PrefsManager.saveDeviceKey (context);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

		}catch (Exception e){}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}
	/**
	 * Moves on to main when runtime permissions do not apply or the permission is granted. When it
	 * is denied and a rationale should be shown, main is launched without asking again; otherwise
	 * an alert is shown, and its OK button requests the permission with code 10.
	 */
	private void checkPhonePermission() {

		int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		Logger.log(this, "\ud37c\ubbf8\uc158 \uccb4\ud06c " + result);
		if (DeviceUtil.needsRuntimePermission() && result == PackageManager.PERMISSION_DENIED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
				Logger.log(this, "\ud37c\ubbf8\uc158 \uccb4\ud06c 11 \uc0ac\uc6a9\uc790\uac00 \uac70\ubd80\ud55c\uc0c1\ud0dc");
				launchMainActivity();
			} else {
				Logger.log(this, "\ud37c\ubbf8\uc158 \uccb4\ud06c \uad8c\ud658 \uccb4\ud06c ");
				Alert.OK(context, R.string.appPermission_phone, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(IntroActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 10);
					}
				});
			}
		} else {
			Logger.log(this, "\ud37c\ubbf8\uc158 \uccb4\ud06c \uc131\uacf5");
			launchMainActivity();
		}
	}
	private void launchMainActivity() {

		prepareStorage();
		// On failure prepareStorage has already posted an alert whose OK button finishes this
		// screen, so nothing is launched here.
		if (storageFailed) return;

		boolean isMainRunning = false;


		// A task counts as main running when its base activity belongs to this package and it
		// holds more than two activities. For example, intro, main and reader give 3, which
		// counts; intro and main give only 2, which does not.
		ActivityManager actMng = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = actMng.getRunningTasks(100);

		for (RunningTaskInfo rti : list) {
			if (rti.baseActivity != null && rti.baseActivity.getPackageName() != null && rti.baseActivity.getPackageName().equals(getPackageName())) {
				if (rti.numActivities > 2) {
					isMainRunning = true;
					break;
				}
			}
		}





		// Set by IntroScheme when the launch came from a shortcut icon.
		boolean isComesFromShortcut = AppCommon.isMainComeFromShortcut;

		// With main already running, the intro only finishes; a shortcut launch first hands its
		// extra back as the result for the caller. Otherwise a new MainActivity is started,
		// carrying the same extra for a shortcut launch.
		if (isMainRunning) {		// main이 실행되고 있을 때

			if (isComesFromShortcut) {
				Intent it = new Intent(this, MainActivity.class);
				it.putExtra("extra_key_shortcut", "extra_key_shortcut");
				setResult(RESULT_OK, it);
			}

			finish();

		} else {
			Intent it = new Intent(this, MainActivity.class);

			if (isComesFromShortcut) {
				it.putExtra("extra_key_shortcut", "extra_key_shortcut");
			}
			startActivity(it);

		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 10 comes from checkPhonePermission. When granted, the check runs again and launches
		// main. When denied, main is launched without the permission.
		switch (requestCode) {
		case 10:

			// An empty grantResults array, as when the request is interrupted, is treated as a
			// denial and launches main without the permission.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				checkPhonePermission();
			} else {
				launchMainActivity();
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {

		Logger.log(this, "onActivityResult: " + requestCode);
		switch (requestCode) {
			// The result code is not checked, so any return from the lock screen, including a
			// cancel, continues to the permission check.
			case 1601: {
				checkPhonePermission();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Deletes every font record, inserts one row for the system DroidSans font, then adds the
	 * default list.
	 */
	private void initDefaultFont() {

		dbHelper.deleteFontInfo();

		final FontInfo fontInfo = new FontInfo();

		fontInfo.fontName = getString(R.string.font_DroidSans);
		fontInfo.fontPosType = "in_app";
		fontInfo.fontFamily = "DroidSans";
		fontInfo.url = "file:///system/fonts/DroidSans.ttf";
		fontInfo.path = "file:///system/fonts/DroidSans.ttf";
		fontInfo.version = "1.0";
		fontInfo.updateDate = "";
		fontInfo.fileSize = "";
		fontInfo.downloaded = "true";

		dbHelper.insertFontInfo(fontInfo);

		insertDefaultFontList();

	}



	/**
	 * Installs the font files, then inserts one row per index of the three default arrays; the
	 * arrays are read by the same index, so they must have equal length. Each path is used as both
	 * url and path. The flag is written only after the loop, so an exception part-way leaves it
	 * unset and the next call inserts from the start again.
	 */
	private void insertDefaultFontList() {

	

		if (FontSettings.isDefaultFontInserted(this))
			return;

		DeviceUtil.installDefaultFonts(this);




		String[] fontNames = FontInfo.DEFAULT_FONT_NAMES;
		String[] fontFamilies = FontInfo.DEFAULT_FONT_FAMILIES;
		String[] fontPaths = FontInfo.DEFAULT_FONT_PATHS;

		for (int i = 0; i < fontNames.length; i ++) {

			final FontInfo fontInfo = new FontInfo();

			fontInfo.fontName = fontNames[i];
			fontInfo.fontPosType = "in_app";
			fontInfo.fontFamily = fontFamilies[i];
			fontInfo.url = fontPaths[i];
			fontInfo.path = fontPaths[i];
			fontInfo.downloaded = "true";

			dbHelper.insertFontInfo(fontInfo);
		}

		FontSettings.setDefaultFontInserted(this, true);
	}

	/**
	 * Only a NullPointerException from directory setup is treated as storage missing. It sets
	 * storageFailed and posts an alert to the main thread whose OK button finishes the activity.
	 */
	public void prepareStorage() {

		try {
			String dir_cache = AppCommon.getCacheDirPath(this);

			Logger.log(this,"===== " + Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));

		  
		    AppCommon.initDirectories(this);
			AsyncImageView.setCachePath(AppCommon.getImageCachePath(this));
			AsyncImageView.setCompletePath(AppCommon.getImageCompletePath(this));
			File dir_temp = new File(dir_cache);
			// Creates the cache directory when it is missing; the result of mkdirs is not checked,
			// and only canWrite is logged.
			if (!dir_temp.exists()) dir_temp.mkdirs();
			Logger.log(this,"===== 2 " + dir_temp.canWrite());
		} catch (NullPointerException e) {
			e.printStackTrace();
			storageFailed = true;
			mHandler.post (new Runnable () {
				public void run() {
					Alert.OK(context, R.string.alert_message_in_sdcard_removed, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
				};
			});
		}
	}

	/**
	 * Shows the pattern view and the pager, tracks the selected page, and binds the circle
	 * indicator to the same pager.
	 */
	private void setupIntroPager() {
		
		findViewById (R.id.intro_paturn).setVisibility (View.VISIBLE);

		viewPager = (ViewPager) findViewById(R.id.intro_pager);
		viewPager.setVisibility(View.VISIBLE);
		viewPager.setAdapter(new IntroPagerAdapter(getApplicationContext()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged (int arg0) {}

			@Override
			public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				// selectedPage is one-based while currentPage is zero-based; selecting position 2
				// gives 3.
				selectedPage = position + 1;
			}
		});

		initPageDots();
		pageIndicator = (CirclePageIndicator)findViewById(R.id.al_intro_indicator);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setFillColor(Color.LTGRAY);
		pagerReady = true;
	}

	/**
	 * Builds pageCount image views, each with a 10 px right margin, then resets currentPage to 0.
	 */
	private void initPageDots() {
		
		for(int i=0; i<pageCount; i++){
            ImageView iv = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 10;
            iv.setLayoutParams(params);
        }
		
		currentPage = 0;

	}
	

	
	private class IntroPagerAdapter extends PagerAdapter {

        private Context context;

        public IntroPagerAdapter(Context context){
            this.context = context;

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the inflated view itself as the page key, so a key matches a
            // page by identity.
            return arg0 == arg1;
        }

        @Override
        public void finishUpdate(View arg0) {}

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {}

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state across restarts.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {}

        /**
         * Each position inflates its own layout. The last page's start button leads into the
         * permission check, which is the way forward from the guide.
         */
        @Override
        public Object instantiateItem(View pager, int position) {

			View v = null;
			switch (position) {
			case 0:
				v = getLayoutInflater().inflate(R.layout.intro_01,null);
				break;

			case 1:
				v = getLayoutInflater().inflate(R.layout.intro_02,null);
				break;

			case 2:
				v = getLayoutInflater().inflate(R.layout.intro_03,null);
				break;

			case 3:
				v = getLayoutInflater().inflate(R.layout.intro_04,null);
				break;
			case 4:
				v = getLayoutInflater().inflate(R.layout.intro_05,null);

				v.findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkPhonePermission();
					}
				});

				break;
			}

        	((ViewPager) pager).addView(v, 0);

			return v;
        }



        @Override
        public void destroyItem(View pager, int position, Object view) {
            ((ViewPager) pager).removeView((View) view);
        }
    }

	
	/**
	 * On focus, sets IS_TOP_STATUS to true, then clears it when there is no status bar, unless the
	 * status bar is fixed. On API 11 to 15, the visible frame is measured 100 ms later: a top of 0
	 * clears the flag, and a top of 25 keeps it. On other versions SystemInfo.hasNoStatusBar
	 * decides. The log line below runs before that delayed check.
	 */
	@Override
	public void onWindowFocusChanged (boolean hasFocus) {

		if (hasFocus) {
			AppCommon.IS_TOP_STATUS = true;

			if(!SystemInfo.hasFixedStatusBar()) {

				if(android.os.Build.VERSION.SDK_INT <= 15 && android.os.Build.VERSION.SDK_INT >= 11) {	// API Level 11 ~ 15
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Rect r = new Rect();
							getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

							Logger.log(this, "1rect.top: " + r.top );

							if (r.top > 0) {
								// 상단바 있음
							} else {
								//상단바 없음
								AppCommon.IS_TOP_STATUS = false;

							}
						}
					}, 100);			
				} else if (SystemInfo.hasNoStatusBar()) {
					AppCommon.IS_TOP_STATUS = false;
				}
			} 
			Logger.log(this, "Common.IS_TOP_STATUS: " + AppCommon.IS_TOP_STATUS);
		}
	}

}
