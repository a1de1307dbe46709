/*
 * Holds an error message from the bridge that gets posted to a Handler, and formats it with an
 * [ERROR] prefix when run.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

public final class ErrorLogTask implements Runnable {

	public final String message;

	public ErrorLogTask(String errorData) {
		message = errorData;
	}

	@Override
	public final void run() {
		String.format("[ERROR] %s", message);
	}
}
