package app.background;

import kr.co.belrolor.ebook.data.EbookConfig;

/**
 * 앱 전체에서 사용되는 상수 모음
 */
public abstract class AppConstants {

	/**
	 * Compile-time constant: reads are inlined and never run the static block.
	 */
	public final static int BASE_CODE = 0;
	public final static int DEFAULT_CODE = 0;
	public final static int code = 0;

	/** Log levels; 0 keeps the debug logs off. */
	public final static int logLevel = 0;
	public final static int LOG_LEVEL = 0;
	public final static int level = 0;
	public final static int tag = 0;
	public final static int DEBUG_LOG = 0;
	public final static int DEBUG = 0;
	public final static int flag = 0;
	public final static int mode = 0;
	public final static int marker = 0;
	public final static int value = 0;
	public final static int VALUE = 0;
	public final static int various = 0;

	public final static String TAG = "EBOOK";
	/** Fragment tag of the delete-confirm dialog. */
	public final static String CONFIRM_DEL = "CONFIRM_DEL";

	public static void logD(String tag, String msg) {
		if (logLevel > 0) android.util.Log.d(tag, msg);
	}

	public static void logE(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	static {
		// EbookConfig 클래스가 초기화되도록 값을 한 번 읽는다
		String rootPath = EbookConfig.rootPath;
	}
}
