/*
 * Turns each battery-changed broadcast into a percent level and display strings held in public
 * static fields. It also stores the temperature in ToolbarNotifier and asks ToolbarNotifier to
 * refresh its stats.
 */
package com.obvivik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.cleaner.scan.BatteryNames;
import app.notify.ToolbarNotifier;

/**
 * Keeps the last ACTION_BATTERY_CHANGED readings for the information screen and the toolbar
 * notification. The app registers it at start.
 */
public class BatteryReceiver extends BroadcastReceiver {
    /** Battery level in percent. */
    public static int level;
    /**
     * status and health are names looked up in BatteryNames; voltage keeps its mV unit, as in
     * 4200mV.
     */
    public static String status, health, plugged, voltage;

    @Override
    public void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scaled to percent, and a missing or zero scale counts as 100. For example, level 37 with
        // scale 50 gives 74; integer division drops any fraction.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        status = BatteryNames.statusNames.get(intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN));
        health = BatteryNames.healthNames.get(intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                BatteryManager.BATTERY_HEALTH_UNKNOWN));
        plugged = pluggedName(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + "mV";
        // The extra is in tenths of a degree Celsius.
        ToolbarNotifier.batteryTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        // Runs after every field is set, so the refresh sees this broadcast's values.
        ToolbarNotifier.refreshStats(context);
    }

    /**
     * Maps the plugged extra to a label; 0 (not plugged) and any unknown value both give Battery.
     */
    static String pluggedName(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "Wireless";
            default:
                return "Battery";
        }
    }
}
