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

	static {
		// EbookConfig 클래스가 초기화되도록 값을 한 번 읽는다
		String rootPath = EbookConfig.rootPath;
	}
}
