/*
 * Keeps app-wide static settings: storage folders (root, temp, epub, cache, thumbnail, fonts and
 * the ebook folder), the label and Order tables for the sort menus, PDF pen colours read through
 * NotificationChannels, and screen brightness control for two device models. Folder paths are
 * worked out on first use and cached in static fields, so later calls return the cached string
 * even if the underlying preference changes. The ebook folder comes from the AL_EBOOK_PATH
 * preference when set, else from the app's external files folder. setEbookPath and
 * updateEbookPathIfNoSdCard overwrite the cached ebookPath directly and persist it to that
 * preference.
 */
package kr.co.belrolor.ebook.data;

import background.AudioServiceHolder;
import app.background.CommonUtils;
import app.background.DeviceModel;
import app.background.AppPrefs;
import app.background.StorageInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

import compat.Util;
import kr.co.belrolor.ebook.data.local.dao.Order;

public abstract class EbookConfig {
	public static final String TAG = "EbookConfig";

	/** Root directory of the app's files (ends with "/"); null until the Application has set the context. */
	public static String rootPath = AppPrefs.appContext != null ? CommonUtils.filesRoot() : null;
	/**
	 * Mirrors rootPath; getRootPath keeps the two in step when it fills them late.
	 */
	public static String ROOT_PATH = rootPath;
	/** Working folders under the root path. */
	public static String tempPath = rootPath != null ? rootPath + "temp/" : null;
	public static String epubRootPath = rootPath != null ? rootPath + "epub/" : null;

	/**
	 * If the class was loaded before the app context existed, all four path fields start null; the
	 * first call fills them, and they stay fixed afterwards.
	 */
	public static String getRootPath() {
		if (rootPath == null) {
			rootPath = CommonUtils.filesRoot();
			ROOT_PATH = rootPath;
			tempPath = rootPath + "temp/";
			epubRootPath = rootPath + "epub/";
		}
		return rootPath;
	}

	/** What a purchase ended in. */
	public enum PurchaseResult { FREE }

	/** What a download request carries. */
	public enum DownloadType { BOOK }

	/**
	 * Both are filled lazily and stored without a trailing slash; their getters append "/".
	 */
	public static String cachePath;
	public static String thumbnailPath;
	/**
	 * Holds seven entries, the same count as sortOrders.
	 */
	public static final CharSequence[] sortLabels = { "읽은순", "구매일순", "구매일역순", "다운로드순", "제목순", "작가순", "만료일순" };
	public static final Order[] sortOrders = new Order[] {
		Order.READ_DATE,
		Order.ORDER_DATE,
		Order.ORDER_DATE_REVERSE,
		Order.DOWNLOAD_DATE,
		Order.TITLE,
		Order.AUTHOR,
		Order.RENT_ENDDATE,
	};
	/**
	 * Holds nine entries, the same count as serialSortOrders.
	 */
	public static final CharSequence[] serialSortLabels = { "번호순", "번호역순", "최근읽은순", "구매일순", "구매일역순", "다운로드순", "제목순", "작가순", "만료일순" };
	public static final Order[] serialSortOrders = new Order[] {
		Order.SERIALNUMBER,
		Order.SERIALNUMBER_DESC,
		Order.READ_DATE,
		Order.ORDER_DATE,
		Order.ORDER_DATE_REVERSE,
		Order.DOWNLOAD_DATE,
		Order.TITLE,
		Order.AUTHOR,
		Order.RENT_ENDDATE,
	};
	/**
	 * Each of these three label arrays holds five entries, as do purchaseSortOrders and
	 * expirySortOrders.
	 */
	public static final CharSequence[] purchaseSortLabels = { "구매일순", "구매일역순", "제목순", "작가순", "만료일순" };
	public static final CharSequence[] addedSortLabels = { "추가순", "추가역순", "제목순", "작가순", "종료임박순" };
	public static final CharSequence[] purchaseAddedSortLabels = { "구매/추가일 순" , "구매/추가일 역순", "제목순", "작가순", "만료일순" };
	public static final Order[] purchaseSortOrders = new Order[]{
			Order.ORDER_DATE,
			Order.ORDER_DATE_REVERSE,
			Order.TITLE,
			Order.AUTHOR,
			Order.RENT_ENDDATE,
	};

	public static final Order[] expirySortOrders = new Order[]{
			Order.ORDER_DATE,
			Order.ORDER_DATE_REVERSE,
			Order.TITLE,
			Order.AUTHOR,
			Order.MAX_EXPIRY_SOON,
	};

	/** Menu position to index into fullSortOrders. */
	public static final int[] fullSortBy = { 0, 1, 2, 3, 4, 5, 6 };

	/**
	 * Seven labels and seven orders; fullSortBy maps each position to itself.
	 */
	public static final CharSequence[] fullSortLabels = { "번호순", "번호역순", "구매일순", "구매일역순", "제목순", "작가순", "만료일순" };
	public static final Order[] fullSortOrders = new Order[] { Order.SERIALNUMBER, Order.SERIALNUMBER_DESC, Order.ORDER_DATE, Order.ORDER_DATE_REVERSE, Order.TITLE, Order.AUTHOR, Order.RENT_ENDDATE};

	/**
	 * Stays null until getEbookPath, setEbookPath or updateEbookPathIfNoSdCard assigns it.
	 */
	public static String ebookPath = null;

	/** The ebook folder the user chose (AL_EBOOK_PATH), else the app's own ebook folder. */
	public static String getSavedEbookPath(Context context) {
		// An empty saved string is treated the same as a missing one.
		String saved = CommonUtils.getString("AL_EBOOK_PATH");
		return saved != null && saved.length() > 0 ? saved : getEbookDir(context);
	}

	public static int getPdfHighlightColor() {
		return NotificationChannels.getPdfHighlightColor();
	}

	public static int getPdfDrawInkColor() {
		return NotificationChannels.getPdfDrawInkColor();
	}

	public static int getPdfTapeColor() {
		return NotificationChannels.getPdfTapeColor();
	}
	
	/**
	 * Creates only one folder level (mkdir) and caches the result; for example, a files folder of
	 * X returns "X/cache/".
	 */
	public static final String getCachePath(Context context) {
		if(cachePath == null) {
			File file = new File(context.getExternalFilesDir(null).getAbsolutePath()+"/cache");
			if(!file.exists()) file.mkdir();
			cachePath = file.getAbsolutePath();
		}
		return Util.appendTwo(new StringBuilder(), cachePath, "/");
	}

	/**
	 * Reads the system setting screen_cold_brightness; any failure, including a missing setting,
	 * yields the app's default brightness.
	 */
	public static int getColdBrightness(Context activity) {
		try {
			return Settings.System.getInt(activity.getContentResolver(), "screen_cold_brightness");
		} catch (Exception e) {
			return CommonUtils.getDefaultBrightness();
		}
	}

	/**
	 * Computed once from getSavedEbookPath and cached. Errors creating the directory are ignored, so the
	 * returned path may not exist.
	 */
	public static String getEbookPath(Context context) {
        // Only the first call consults the preference; errors from mkdirs are swallowed.
        if(ebookPath == null) {
    		ebookPath = getSavedEbookPath(context);
    		final File ebookDir = new File(ebookPath);
    		try {
        		if(!ebookDir.exists()) ebookDir.mkdirs();
    		} catch (Exception e) {
    		}
        }
        return ebookPath;
	}
	
	/**
	 * Returns the absolute path of the external files folder plus "/ebook", creating it if needed,
	 * or null on any exception.
	 */
	public static String getEbookDir(Context context) {
    	try {
	    	File file = new File(context.getExternalFilesDir(null).getAbsolutePath()+"/ebook");
			if(!file.exists()) file.mkdirs();
			return file.getAbsolutePath();
    	} catch (Exception e) {
    		return null;
    	}
	}
	
	/**
	 * First prefers the second per-app external files folder (secondary storage) plus "/ebook".
	 * Failing that, it probes the candidates in order: the second StorageInfo from
	 * AudioServiceHolder, then /storage/extSdCard when /storage is readable and primary storage
	 * sits under /storage, else external_sd under primary storage; then /storage/sdcard1/,
	 * /mnt/sdcard/extsd and /mnt/external_sd. The first writable candidate is passed through
	 * resolveSdCardPath, or returned as its absolute path if that call throws. Returns null when
	 * none is writable.
	 */
	public static String getSdCardPath(Activity activity) {
		{
			File[] files = activity.getExternalFilesDirs(null);
			if(files != null && files.length > 1 && files[1] != null) {
				File file = new File(files[1].getAbsolutePath()+"/ebook");
				if(!file.exists()) file.mkdirs();
				return file.getAbsolutePath();
			}
		}
		File sdCard=null;
		final File storage = new File("/storage");
		boolean usePath = storage.canRead() && Environment.getExternalStorageDirectory().getAbsolutePath().startsWith("/storage");
		// Element 1 of the services list is read as the secondary storage.
		if(AudioServiceHolder.getServices().size()>1) {
			sdCard = ((StorageInfo) AudioServiceHolder.getServices().get(1)).path;
		} else if(usePath && new File("/storage/extSdCard").exists()) {
			sdCard = new File("/storage/extSdCard");
		} else {
			sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/external_sd");
		}
		if(sdCard != null && sdCard.canWrite()) {
			try {
				return CommonUtils.resolveSdCardPath(activity, sdCard);
			} catch (Exception e) {
				return sdCard.getAbsolutePath();
			}
		}
		
		// Each remaining candidate is tried in turn, with the same resolve-or-fallback handling.
		sdCard = new File("/storage/sdcard1/");
		if(sdCard != null && sdCard.canWrite()) {
			try {
				return CommonUtils.resolveSdCardPath(activity, sdCard);
			} catch (Exception e) {
				return sdCard.getAbsolutePath();
			}
		}
		sdCard = new File("/mnt/sdcard/extsd");
		if(sdCard != null && sdCard.canWrite()) {
			try {
				return CommonUtils.resolveSdCardPath(activity, sdCard);
			} catch (Exception e) {
				return sdCard.getAbsolutePath();
			}
		}
		sdCard = new File("/mnt/external_sd");
		if(sdCard != null && sdCard.canWrite()) {
			try {
				return CommonUtils.resolveSdCardPath(activity, sdCard);
			} catch (Exception e) {
				return sdCard.getAbsolutePath();
			}
		}
		
		return null;
	}
	
	/**
	 * True when no custom path is saved, or when the saved path equals the default folder string
	 * exactly.
	 */
	public static boolean isEbookPathDefault(Activity activity) {
		return getEbookDir(activity).equals(getSavedEbookPath(activity));
	}
	
	/**
	 * Runs the same probe order as getSdCardPath but creates nothing and only reports whether a
	 * candidate exists. The secondary files-folder case counts as writable without a canWrite
	 * check.
	 */
	public static boolean updateEbookPathIfNoSdCard(Activity activity, boolean update) {
		File sdCard=null;
		boolean canWrite = false;
		{
			File[] files = activity.getExternalFilesDirs(null);
			if(files != null && files.length > 1 && files[1] != null) {
				canWrite = true;
			}
		}
		if(!canWrite) {
			final File storage = new File("/storage");
			boolean usePath = storage.canRead() && Environment.getExternalStorageDirectory().getAbsolutePath().startsWith("/storage");
			if(AudioServiceHolder.getServices().size()>1) {
				sdCard = ((StorageInfo) AudioServiceHolder.getServices().get(1)).path;
			} else if(usePath && new File("/storage/extSdCard").exists()) {
				sdCard = new File("/storage/extSdCard");
			} else {
				sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/external_sd");
			}
			canWrite = sdCard != null && sdCard.canWrite();
			if(!canWrite) {
				sdCard = new File("/storage/sdcard1/");
				canWrite = sdCard != null && sdCard.canWrite();
				if(!canWrite) {
					sdCard = new File("/mnt/sdcard/extsd");
					canWrite = sdCard != null && sdCard.canWrite();
					if(!canWrite) {
						sdCard = new File("/mnt/external_sd");
						canWrite = sdCard != null && sdCard.canWrite();
					}
				}
			}
		}
		
		// With no usable card and update set, the cached and saved ebook path both fall back to
		// the default folder.
		if(!canWrite && update) {
			ebookPath = getEbookDir(activity);
            CommonUtils.saveString("AL_EBOOK_PATH", ebookPath);
		}
		
		return canWrite;
	}
	
	/**
	 * Only two models act: SoundUp writes the system brightness directly, and S broadcasts the
	 * difference from the current cold brightness. For example, a request of 120 with a current
	 * value of 100 sends adjustValue 20. Other devices are left unchanged.
	 */
	public static void setBrightness(Activity activity, int brightness) {
		if(DeviceModel.isCremaSoundUp) {
			Settings.System.putInt(CommonUtils.getAppContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
			return;
		}
		
		if(DeviceModel.isCremaS) {
			try {
				int colorBrightness = brightness; 
				int coldBrightness = getColdBrightness(activity);

				int adjustValue = colorBrightness-coldBrightness;
				Intent intent = new Intent("com.sylelix.action.COLD_LIGHT_VALUE_CONTROL");  
				intent.putExtra("adjustValue", adjustValue);
				activity.sendBroadcast(intent);

				Settings.System.getInt(activity.getContentResolver(), "screen_cold_brightness");
			} catch (Exception e) {
			}

			return;
		}
	}
	
	/**
	 * A path without the package name gets "/ebook" appended; for example, "/mnt/sd" becomes
	 * "/mnt/sd/ebook". If the folder then does not exist, the default folder is cached and saved
	 * instead. An existing but unwritable folder stays cached for this run but is not saved.
	 */
	public static void setEbookPath(Activity activity, String path) {
		ebookPath = path;
		if(!path.contains(activity.getPackageName())) {
			ebookPath = path+"/ebook";
    		try {
	    		final File ebookDir = new File(ebookPath);
				ebookDir.mkdirs();
    		} catch (Exception e) {
    			return;
    		}
		}
		File file = new File(ebookPath);
		if(!file.exists()) {
			ebookPath = getEbookDir(activity);
            CommonUtils.saveString("AL_EBOOK_PATH", ebookPath);
			return;
		}

		file.mkdirs();
		boolean deletable = file.canWrite();
		// This saves ebookPath, so a saved outside path keeps the ebook suffix.
		if(deletable) {
            CommonUtils.saveString("AL_EBOOK_PATH", ebookPath);
		}
		return;
	}
	
	/**
	 * Fills fontsPath once, without a trailing slash, unlike the cache and thumbnail getters.
	 */
	public static final void ensureFontsDir(Context context) {
		if(fontsPath == null) {
			File file = new File(context.getExternalFilesDir(null).getAbsolutePath()+"/fonts");
			if(!file.exists()) file.mkdir();
			fontsPath = file.getAbsolutePath();
		}
	}
	
	public static String fontsPath = null;
	
	public static final String getThumbnailPath(Context context) {
		if(thumbnailPath == null) {
			File file = new File(context.getExternalFilesDir(null).getAbsolutePath()+"/thumbnail");
			if(!file.exists()) file.mkdir();
			thumbnailPath = file.getAbsolutePath();
		}
		return Util.appendTwo(new StringBuilder(), thumbnailPath, "/");
	}

	public static String fontName;
}
