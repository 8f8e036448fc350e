/*
 * Helpers for the usage-access permission on API 21 and above. One opens the system screen where
 * the user grants access. The other fills a caller-supplied list with usage statistics.
 */
package app.system;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.util.List;

public class UsageAccess {

	public static void openUsageSettings(Context context){
		if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				Intent intent = new Intent (Settings.ACTION_USAGE_ACCESS_SETTINGS);
				context.startActivity(intent);
			} catch (Exception e) {
				// If no activity handles the intent, a short toast with a string resource is shown
				// instead.
				Toast.makeText(context, 2131755451, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static void queryUsageStats(Context context, List<UsageStats> usageStatsList) {
		try {
			// The list is cleared first, so it ends up empty when the service is unavailable, the
			// API level is below 21, or the query throws.
			usageStatsList.clear();
			UsageStatsManager usageStatsManager = (UsageStatsManager) context.getApplicationContext().getSystemService(
					Context.USAGE_STATS_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				long end = System.currentTimeMillis();
				// A begin time of 0 asks for all recorded history up to now, and INTERVAL_BEST
				// lets the system choose the buckets.
				long begin = 0;
				List<UsageStats> list = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
				usageStatsList.addAll(list);
			}
		} catch (Exception e) {
		}
	}
}
