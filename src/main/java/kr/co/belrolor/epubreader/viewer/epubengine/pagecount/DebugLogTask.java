/*
 * Holds a debug message from the bridge that gets posted to a Handler, and formats it with a
 * [DEBUG] prefix when run.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

public final class DebugLogTask implements Runnable {

	public final String message;

	public DebugLogTask(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		String.format("[DEBUG] %s", this.message);
	}
}
