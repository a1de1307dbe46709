/*
 * Three-way outcome callback: a response string, an error code with a message, or cancellation.
 */
package kr.co.belrolor.ebook.manager;

public interface ResultCallback {
    void onSuccess(String response);
    void onError(int errorCode, String errorMessage);
    void onCancel();
}
