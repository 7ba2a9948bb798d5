/*
 * Reports whether the device has an active network, using the context given at construction.
 */
package com.talrolor.parivar.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts, even one that is not yet fully connected.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null)
			 return true;
		return false;
	}

}
