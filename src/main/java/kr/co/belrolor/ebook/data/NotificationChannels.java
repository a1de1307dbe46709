/*
 * Defines notification channel id and name pairs, preference-backed PDF annotation colours, and a
 * few shared static values.
 */
package kr.co.belrolor.ebook.data;

import app.background.CommonUtils;

public abstract class NotificationChannels {
	/**
	 * Each array is {channel id, user-visible name}; Android keys a channel's settings by its id,
	 * so changing an id creates a separate channel instead of renaming this one.
	 */
	public static final String[] downloadChannel    = new String[] { "ebook_download2023", "다운로드" }; 
	public static final String[] ttsChannel         = new String[] { "ebook_tts_20261102", "TTS" };
	public static final String[] audioPlayerChannel = new String[] { "ebook_audioPlayer_20261102", "오디오 재생" };
	public static final String[] audiobookChannel   = new String[] { "ebook_audiobook_20261102", "오디오북" };
	public static final String[] scrapSyncChannel   = new String[] { "ebook_scrap_sync", "스크랩동기화" };
	public static final String[] notificationChannel= new String[] { "ebook_notification", "모든 알림" };
	public static final String[] silentNotificationChannel= new String[] { "ebook_notification_silent", "모든 알림 - 에티켓" };
	/** The push channels under the names the messaging service reads. */
	public static final String[] defaultChannels = notificationChannel;
	/**
	 * These refer to the same array objects as the fields they alias, so a change to an element
	 * shows through both names.
	 */
	public static final String[] silentChannels = silentNotificationChannel;

	/** Tape widths in dp for width index 0..2, scaled by density where drawn. */
	public static final float[] SIZE_PEN_TAPE = new float[] { 10f, 20f, 30f };

	/** Cached KEY_PDF_TAPE_HORIZONTAL: -1 until read, then 1 or 0. */
	public static int pendingCheckVersion = -1;

	/**
	 * Reads the boolean preference KEY_BOOKSELFBUNDLE.
	 */
	public static boolean isBookselfBundle() {
		return CommonUtils.getBoolean("KEY_BOOKSELFBUNDLE");
	}

	/**
	 * These three are short aliases for the getters below.
	 */
	public static int penColor() {
		return getPdfDrawInkColor();
	}

	public static int highlightColor() {
		return getPdfHighlightColor();
	}

	public static int tapeColor() {
		return getPdfTapeColor();
	}

	/**
	 * -1 marks an unset preference, so a stored opaque white (0xFFFFFFFF, which equals -1) also
	 * reads as unset and yields the default colour.
	 */
	public static final int getPdfHighlightColor() {
		int color = CommonUtils.getPrefs().getInt("PDF_HIGHLIGHT_COLOR", -1);
		return color!=-1 ? color : 0xFFD9FF00;
	}

	public static final int getPdfDrawInkColor() {
		return CommonUtils.getColorPref("PDF_DRAW_INK_COLOR");
	}

	public static final int getPdfTapeColor() {
		return CommonUtils.getColorPref("PDF_TAPE_COLOR");
	}
	
	public static int pendingIndex = -1;
	public static int pendingOffset = -1;

	public static final int[] fontSizes = new int[] { 13, 20, 30 };
}
