/*
 * Maps BatteryManager health and status codes to short English labels for display, filled once by
 * the static block when the class loads.
 */
package app.cleaner.scan;

import android.os.BatteryManager;
import android.util.SparseArray;

public class BatteryNames {

    /**
     * SparseArray.get returns null for a code not put here, so a platform code missing from these
     * tables yields no label; callers need to handle that.
     */
    public static SparseArray<String> healthNames = new SparseArray<String>();
    public static SparseArray<String> statusNames = new SparseArray<String>();

    static{
        healthNames.put(BatteryManager.BATTERY_HEALTH_UNKNOWN,"N/A");
        healthNames.put(BatteryManager.BATTERY_HEALTH_GOOD,"Good");
        healthNames.put(BatteryManager.BATTERY_HEALTH_OVERHEAT,"Overheat");
        healthNames.put(BatteryManager.BATTERY_HEALTH_DEAD,"No Power");
        healthNames.put(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,"Over Voltage");
        healthNames.put(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE,"Error");
        healthNames.put(BatteryManager.BATTERY_HEALTH_COLD,"Cold");

        statusNames.put(BatteryManager.BATTERY_STATUS_UNKNOWN,"N/A");
        statusNames.put(BatteryManager.BATTERY_STATUS_CHARGING,"Charging");
        statusNames.put(BatteryManager.BATTERY_STATUS_DISCHARGING,"Discharging");
        statusNames.put(BatteryManager.BATTERY_STATUS_NOT_CHARGING,"Uncharging");
        statusNames.put(BatteryManager.BATTERY_STATUS_FULL,"Full");
    }
}
