/*
 * Callback pair through which HttpPostTask reports a response body or a failure code.
 */
package com.FENNOTIA.listen.http;

public interface ResponseListener {
    public void onFailure(int code);
    public void onSuccess(String response);
}
