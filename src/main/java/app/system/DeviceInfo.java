/*
 * Reads build, screen and network facts for display, each method returning a ready-to-show value.
 * The two Wi-Fi readers share wifiInfo, which asks the Wi-Fi service through the application
 * context, and they report "N/A" rather than null when nothing can be read.
 */
package app.system;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Readings of the device and its network for the information screen and the toolbar notification.
 */
public class DeviceInfo {

	/** Brand, then model. */
	public static String[] getDeviceInfoPair() {
		return new String[] { Build.BRAND, Build.MODEL };
	}

	/** One line: the Android version and the screen size. */
	public static String getDeviceInfo(Context context) {
		return "Android " + Build.VERSION.RELEASE + " · " + DisplayUtil.getScreenWidth(context) + "x"
				+ DisplayUtil.getScreenHeight(context);
	}

	/** The Wi-Fi name when on Wi-Fi, else the network type, or "N/A" with no network. */
	public static String getNetworkName(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "N/A";
		}
		// Mobile or other networks, and Wi-Fi without a readable SSID, fall back to the type name
		// that NetworkInfo reports.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			WifiInfo wifi = wifiInfo(activity);
			if (wifi != null && wifi.getSSID() != null) {
				// The SSID is reported inside double quotes, so they are removed for display.
				return wifi.getSSID().replace("\"", "");
			}
		}
		return info.getTypeName();
	}

	/** Every address of the interfaces that are up, loopback left out. */
	public static List<String> getIpAddresses() {
		List<String> ips = new ArrayList<>();
		// If the scan throws, the addresses gathered so far are returned, possibly none.
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					String ip = address.getHostAddress();
					// An IPv6 link-local address carries a zone after '%', as in fe80::1%wlan0;
					// the zone is cut so fe80::1 is listed, and IPv4 addresses pass unchanged.
					int scope = ip.indexOf('%');
					ips.add(scope < 0 ? ip : ip.substring(0, scope));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ips;
	}

	public static String getMacAddress(Activity activity) {
		WifiInfo wifi = wifiInfo(activity);
		return wifi == null || wifi.getMacAddress() == null ? "N/A" : wifi.getMacAddress();
	}

	private static WifiInfo wifiInfo(Context context) {
		// A null manager gives null, which both callers treat as no Wi-Fi data.
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}
}
