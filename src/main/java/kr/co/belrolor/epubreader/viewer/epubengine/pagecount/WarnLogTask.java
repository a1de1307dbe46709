/*
 * Holds a warning message from the bridge that gets posted to a Handler, and formats it with a
 * [WARN] prefix when run.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

public final class WarnLogTask implements Runnable {
	public final String message;

	public WarnLogTask(String warnData) {
		this.message = warnData;
	}

	@Override
	public final void run() {
		String.format("[WARN] %s", this.message);
	}
}
