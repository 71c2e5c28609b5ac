// Stand-in for the afinal library (not on Maven Central), written from this app's calls.
package net.tsz.afinal.http;

/**
 * Receives the outcome of a FinalHttp request on the main thread: onStart first, then onSuccess
 * with the body text (a File for a download), or onFailure with the HTTP status (0 when none).
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
