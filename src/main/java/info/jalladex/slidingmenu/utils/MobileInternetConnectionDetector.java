/*
 * Reports whether the device has a connected mobile or Wi-Fi network, using the
 * ConnectivityManager of the Context given at construction.
 */
package info.jalladex.slidingmenu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileInternetConnectionDetector {

	private Context _context;

	public MobileInternetConnectionDetector(Context con){
		this._context = con;

	}

	/**
	 * Returns true only when the manager exists and at least one of the two network infos is
	 * non-null and connected. A missing manager, or both infos null or disconnected, gives false.
	 * Other network types are never asked about.
	 */
	public boolean checkMobileInternetConn() {
		ConnectivityManager connectivityManager = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			if ((mobileInfo != null) || (wifiInfo != null)) {
				if ((mobileInfo != null && mobileInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected())) {

					return true;
				}
			}
		} 
		return false;

	}

}
