/*
 * Callbacks for a result with its query, or for a failure status and message.
 */
package com.FENNOTIA.listen.media.net;

import android.os.Bundle;

public interface ReceiveListener {

	public void onReceive(Object output, Bundle query);
	public void onReceiveFailed(int status, String message);

}
