/*
 * Receives scan results, as a map of tracks, when scanning finishes.
 */
package com.FENNOTIA.listen.local.scan;

import java.util.Map;

public interface ScanCallback {
	public void onScanned(Map tracks);
}
