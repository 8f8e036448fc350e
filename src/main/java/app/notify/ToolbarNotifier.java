/*
 * Keeps an ongoing status-bar panel showing memory use, CPU or battery temperature, battery level
 * and device details, with buttons that open the app's screens. refreshStats reads temperature,
 * memory and storage figures into the static fields. showToolbarNotification optionally calls it
 * first, then renders those fields into a RemoteViews layout and posts it under ID 999 on channel
 * "1000". Because showToolbarNotification only reads the fields, calling it without a refresh
 * shows whatever the last refresh left: "N/A" for the initial -1 temperatures and 0% memory.
 * cancelToolbarNotification removes the same ID.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.obvivik.service.BatteryReceiver;
import com.obvivik.ui.HomeActivity;
import com.obvivik.ui.booster.CpuCoolActivity;
import com.obvivik.ui.booster.JunkActivity;
import com.obvivik.ui.booster.RamActivity;
import com.obvivik.ui.other.FlashActivity;
import com.obvivik.ui.other.SwitchActivity;

import app.model.SampleBuffer;
import app.model.ValuePair;
import app.system.DeviceInfo;
import app.system.Logger;
import app.system.MemoryUtil;
import app.system.StoragePaths;
import app.system.TemperatureReader;
import app.system.TemperatureUtil;
import app.ui.PrefsManager;
import app.ui.dialog.LanguagePopup;

public class ToolbarNotifier {
    /**
     * A value of -1 means no reading yet. Any value of 0 or below is treated as unavailable when
     * rendering.
     */
    public static int cpuTemp = -1;
    /**
     * The display fields hold the same temperatures converted into the unit chosen by
     * refreshStats.
     */
    public static int cpuTempDisplay = -1;
    public static int batteryTemp = -1;
    public static int batteryTempDisplay = -1;
    /**
     * refreshStats switches this between the Celsius and Fahrenheit symbols to match the display
     * values.
     */
    public static String tempUnit = "\u2103";
    public static int memoryPercent = 0;
    /**
     * This field is reassigned to a new object on every refreshStats call rather than added to.
     */
    public static SampleBuffer memoryHistory = new SampleBuffer();
    public static float swapPercent = 0;
    public static SampleBuffer swapHistory = new SampleBuffer();

    public static void showToolbarNotification(Context context,
                                               boolean refreshRequired,
                                               boolean isRecovered) {
        // The refresh happens before the preference check, so the stats update even when the panel
        // is switched off.
        if (refreshRequired)
            refreshStats(context);
        PrefsManager prefs = PrefsManager.instance;
        // The default of 1 means the panel is shown unless the setting is explicitly 0. Nothing is
        // posted while PrefsManager has not been set up.
        if (prefs == null || prefs.getInt("show_notify_toolbar", 1) == 0) return;

        Resources resource = null;
        RemoteViews remoteView = null;

        Logger.log("Phone_Tool_Notify");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createChannel(context, "1000", "default_notification", NotificationManager.IMPORTANCE_DEFAULT);
        }

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        remoteView = new RemoteViews(context.getPackageName(), 2131427599);

        resource = context.getResources();

        // memory usage
        remoteView.setTextViewText(2131231809, memoryPercent + "%");
        // 90 and above gets the first colour, 75 to 89 the second, and anything lower the third.
        // For example, 80% gets the middle colour.
        if (memoryPercent >= 90)
            remoteView.setTextColor(2131231809, resource.getColor(2131034225));
        else if (memoryPercent >= 75)
            remoteView.setTextColor(2131231809, resource.getColor(2131034851));
        else
            remoteView.setTextColor(2131231809, resource.getColor(2131034824));


        // CPU temperature, or battery temperature when the CPU one is unavailable
        int currentTemp = -1;
        int resID = -1;
        // The CPU reading is used when it is positive. Otherwise the battery reading is used, and
        // this class never updates batteryTemp itself. The display value is in the chosen unit.
        int tempDisplay;
        if (cpuTemp > 0) {
            currentTemp = cpuTemp;
            tempDisplay = cpuTempDisplay;
            resID = 2131755205;
            setLocalizedText(remoteView, context, resID);
        } else {
            currentTemp = batteryTemp;
            tempDisplay = batteryTempDisplay;
            resID = 2131755143;
            setLocalizedText(remoteView, context, resID);
        }

        // Both the -1 "no reading" value and a zero reading show "N/A".
        if (currentTemp <= 0) {
            remoteView.setTextViewText(2131231832, "N/A");
        } else {
            remoteView.setTextViewText(2131231832, tempDisplay + tempUnit);
            // The colour thresholds test cpuTemp in Celsius, whatever the display unit. On the
            // battery path cpuTemp is at most 0, so the lowest colour is always used.
            if (cpuTemp >= 54)
                remoteView.setTextColor(2131231832, resource.getColor(2131034225));
            else if (cpuTemp >= 45)
                remoteView.setTextColor(2131231832, resource.getColor(2131034851));
            else
                remoteView.setTextColor(2131231832, resource.getColor(2131034824));
        }

        // battery level
        remoteView.setTextViewText(2131231807,
                BatteryReceiver.level + " %");
        // Thresholds 15 and 5 on BatteryReceiver.level pick the colour.
        if (BatteryReceiver.level >= 15)
            remoteView.setTextColor(2131231807, resource.getColor(2131034285));
        else if (BatteryReceiver.level >= 5)
            remoteView.setTextColor(2131231807, resource.getColor(2131034851));
        else
            remoteView.setTextColor(2131231807, resource.getColor(2131034225));

        // The returned array must have at least two elements, read as brand and model.
        String[] brandModel = DeviceInfo.getDeviceInfoPair();
        remoteView.setTextViewText(2131231863, brandModel[0]);
        remoteView.setTextViewText(2131231861, brandModel[1]);
        remoteView.setTextViewText(2131231862, DeviceInfo.getDeviceInfo(context));

        // Each button gets a two-activity stack from buildPendingIntent, so pressing back from the
        // opened screen leads to the home activity.
        remoteView.setOnClickPendingIntent(2131231273,
                buildPendingIntent(context, JunkActivity.class));
        remoteView.setOnClickPendingIntent(2131231264,
                buildPendingIntent(context, RamActivity.class));
        remoteView.setOnClickPendingIntent(2131231279,
                buildPendingIntent(context, CpuCoolActivity.class));

        remoteView.setOnClickPendingIntent(2131231262,
                buildPendingIntent(context, HomeActivity.class));
        remoteView.setOnClickPendingIntent(2131231305,
                buildPendingIntent(context, HomeActivity.class));
        remoteView.setOnClickPendingIntent(2131231286,
                buildPendingIntent(context, FlashActivity.class));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1000")
                .setSmallIcon(2131558431);

        builder.setNumber(0);
        // An ongoing notification cannot be swiped away, so it stays until
        // cancelToolbarNotification runs. setNumber(0) gives it no count.
        builder.setOngoing(true);

        // A failure while building or posting is printed and leaves any earlier panel in place.
        try {
            builder.setContent(remoteView);
            manager.notify(999, builder.build());

            // Every time the panel is posted, any notification under ID 1001 is removed.
            manager.cancel(1001);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * cpuTemp is read first so the unit conversion uses the fresh value. batteryTemp is converted
     * from whatever value it currently holds, since it is set outside this class.
     */
    public static void refreshStats(Context context) {
        cpuTemp = TemperatureReader.readCpuTemperature();
        // Celsius while PrefsManager.instance is not set up yet, as showToolbarNotification allows.
        if (PrefsManager.instance != null && PrefsManager.instance.readInt("temp_show_format") == 1) {
            cpuTempDisplay = TemperatureUtil.celsiusToFahrenheit(cpuTemp);
            batteryTempDisplay = TemperatureUtil.celsiusToFahrenheit(batteryTemp);
            tempUnit = "\u2109";
        } else {
            cpuTempDisplay = cpuTemp;
            batteryTempDisplay = batteryTemp;
            tempUnit = "\u2103";
        }

        ValuePair stats = MemoryUtil.getMemoryInfo(context);
        memoryHistory = stats.toDisplay(1);
        // The cast truncates: 1500 of 2000 gives 75. A zero firstValue gives 0 when secondValue is
        // also 0, and Integer.MAX_VALUE otherwise.
        memoryPercent = (int) (stats.secondValue * 100.0 / stats.firstValue);

        stats = StoragePaths.getStorageStats();
        swapHistory = stats.toDisplay(1);
        // This value is kept unrounded as a float. For example, 1 of 3 gives about 33.333334.
        swapPercent = stats.secondValue * 100f / stats.firstValue;
    }

    /**
     * currentTempID picks the CPU or battery label for the temperature field. With no saved
     * language, only that label is set. With a saved language, the locale is applied and four
     * labels are set from the resources. If PrefsManager has not been set up, the resulting
     * exception is caught and no label changes.
     */
    public static void setLocalizedText(RemoteViews view, Context context, int currentTempID) {
        try {
            String language = PrefsManager.instance.getString("lang");
            if (language == null) {
                view.setTextViewText(2131231833,
                        context.getResources().getString(currentTempID));
            } else {
                // This runs before the string lookups that follow, which read from the same
                // context.
                LanguagePopup.applyLocale(context, LanguagePopup.languageLocales.get(language));
                view.setTextViewText(2131231821,
                        context.getResources().getString(2131755174));
                view.setTextViewText(2131231808,
                        context.getResources().getString(2131755148));
                view.setTextViewText(2131231833,
                        context.getResources().getString(currentTempID));
                view.setTextViewText(2131231842,
                        context.getResources().getString(2131755284));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getActivities launches the last intent on top, with the earlier ones as its back stack. For
     * the home activity, a SwitchActivity carrying the "Notice" extra is placed above the home
     * screen. For any other target, HomeActivity sits below the target, which carries the extra.
     * The first intent needs FLAG_ACTIVITY_NEW_TASK because it starts outside any existing
     * activity.
     */
    public static PendingIntent buildPendingIntent(Context context, Class<?> targetActivity) {
        Intent targetIntent = new Intent(context, targetActivity);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent[] intents = new Intent[2];
        if (targetActivity == HomeActivity.class) {
            Intent switchIntent = new Intent(context, SwitchActivity.class);
            switchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switchIntent.putExtra("Notice", "Notice");
            intents[0] = targetIntent;
            intents[1] = switchIntent;
        } else {
            targetIntent.putExtra("Notice", "Notice");
            Intent mainIntent = new Intent(context, HomeActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents[0] = mainIntent;
            intents[1] = targetIntent;
        }

        int accessFlag = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;

        // All calls share request code 999 and FLAG_UPDATE_CURRENT, so the two home buttons end up
        // with one shared PendingIntent. TipNotifier uses request code 0, so its intents stay apart.
        return PendingIntent.getActivities(context, 999, intents, accessFlag);
    }

    /**
     * Only ID 999 is cancelled here. ID 1001 is cleared only when the panel is posted.
     */
    public static void cancelToolbarNotification(Context context) {
        ((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).cancel(999);
    }

    @TargetApi(26)
    public static void createChannel(Context context, String channelID, String channelName, int importance) {
        // The channel is silent and high-priority-free: no vibration, a single zero-length
        // vibration pattern, no sound, and default importance whatever argument is passed. Once a
        // channel exists, the system keeps the user's settings for it, so later changes to these
        // values may not take effect on devices that already have it.
        NotificationChannel channel = new NotificationChannel(channelID, channelName, importance);
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE
        );
        channel.enableVibration(false);
        channel.setShowBadge(false);  // launcher icon에 badge 표시를 해제한다.
        channel.setVibrationPattern(new long[]{ 0 });
        channel.setSound(null, null);
        channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
    }
}
