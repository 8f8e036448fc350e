/*
 * Estimates CPU temperature in whole degrees by reading sysfs. readCpuTemperature first tries
 * thermal zones, then hwmon devices, each through readThermalZone, which averages every sensor not
 * filtered out by its type name. If both give nothing positive, it averages a fixed list of
 * vendor-specific files. Raw readings are divided by ten until they are at most 100, so
 * millidegree values come out as degrees. The result is -1 when no source yields a positive
 * reading.
 */
package app.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

public class TemperatureReader {
    public static int readCpuTemperature() {
        int temp = 0;
        // A zone result of -1 (no directory or no usable sensor) falls through to the next source.
        if ((temp = readThermalZone("/sys/class/thermal/", "thermal_zone", "type", "temp")) > 0) {
            return temp;
        }

        // hwmon devices name themselves in a name file and expose temp1_input, so the same routine
        // is reused with those file names.
        if ((temp = readThermalZone("/sys/class/hwmon/", "hwmon", "name", "temp1_input")) > 0) {
            return temp;
        }

        int t = 0;
        int count = 0;
        int sum = 0;
        String values[] = {
                "/sys/class/i2c-adapter/i2c-4/4-004c/temperature",
                "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
                "/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp",
                "/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature",
                "/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
                "/sys/devices/platform/tegra_tmon/temp1_input",
                "/sys/devices/platform/s5p-tmu/temperature",
                "/sys/kernel/debug/tegra_thermal/temp_tj",
                "/sys/class/hwmon/hwmon1/device/soc_temp_input",
                "/sys/class/hwmon/hwmon2/device/soc_temp_input",
                "/sys/devices/platform/s5p-tmu/curr_temp" };

        // A path that is missing, unreadable or non-numeric is skipped. Exceptions are swallowed
        // per file, so one bad path does not end the loop.
        for (String value : values) {
            try {
                String s = readFileText(value);
                if (TextValidator.isNumeric(s)) {
                    t = Integer.parseInt(s);
                    if (t > 0) {
                        // Scales to degrees, for example 45000 → 4500 → 450 → 45. A reading of
                        // exactly 100 stays 100, while 101 becomes 10.
                        while (t > 100) {
                            t /= 10;
                        }
                        sum += t;
                        count++;
                    }
                }
            } catch (Exception e) {
            }
        }
        if (count > 0) {
            // The average is an integer, so readings of 45 and 50 give 47.
            return sum / count;
        }
        return -1;
    }

    /**
     * Returns the integer average of positive scaled readings from subdirectories of dir whose
     * names start with prefix. It returns -1 if dir is missing, if no sensor qualifies, or if
     * listing throws before any reading is counted.
     */
    public static int readThermalZone(String dir, String prefix, String typeName, String tempName) {
        int sum = 0;
        int max = 0;
        int count = 0;
        int t = 0;
        try {
            File file = new File(dir);
            if (!file.exists()) {
                return -1;
            }
            File[] files = file.listFiles();
            // If listFiles returns null, sort throws, the catch leaves count at 0, and the method
            // returns -1.
            Arrays.sort(files);
            for (File f : files) {
                if (f != null && f.isDirectory() && f.getName().startsWith(prefix)) {
                    // A sensor with no type or name file is skipped entirely.
                    File tf = new File(f.getAbsolutePath() + File.separator + typeName);
                    if (tf != null && tf.exists()) {
                        String s2 = readFileText(tf.getAbsolutePath());
                        // skip unreadable, battery, charger, board and other non-CPU sensors
                        if (s2 == null || s2.equalsIgnoreCase("battery")
                                || s2.equalsIgnoreCase("bms")
                                || s2.equalsIgnoreCase("ti-charger")
                                || s2.equalsIgnoreCase("ti-bms")
                                || s2.equalsIgnoreCase("mtktswmt")
                                || s2.equalsIgnoreCase("mtktspmic")
                                || s2.equalsIgnoreCase("mtktsabb")
                                || s2.equalsIgnoreCase("mtktsbattery")
                                || s2.equalsIgnoreCase("mtktsbuck")
                                || s2.equalsIgnoreCase("mtktsAP")
                                || s2.equalsIgnoreCase("GPU-therm")
                                || s2.equalsIgnoreCase("MEM-therm")
                                || s2.equalsIgnoreCase("PLL-therm")
                                || s2.equalsIgnoreCase("Tboard-therm")
                                || s2.equalsIgnoreCase("Tboard_tegra")
                                || s2.equalsIgnoreCase("Tdiode_tegra")
                                || s2.contains("mpp2_div1")
                                || s2.equalsIgnoreCase("therm_est")
                                || s2.equalsIgnoreCase("emmc_therm")
                                || s2.startsWith("pm8")
                                || s2.equalsIgnoreCase("pa_therm")
                                || s2.equalsIgnoreCase("chg_therm")
                                || s2.equalsIgnoreCase("wchg_therm")
                                || s2.contains("battery")
                                || s2.contains("max77854-fuelgauge")) {
                            continue;
                        }
                        File tf2 = new File(f.getAbsolutePath() + File.separator + tempName);
                        if (tf2 != null && tf2.exists()) {
                            String s1 = readFileText(tf2.getAbsolutePath());
                            // Text that is not numeric, such as an error message, is ignored
                            // rather than parsed.
                            if (s1 != null && TextValidator.isNumeric(s1.trim())) {
                                t = Integer.parseInt(s1.trim());
                                if (t > 0) {
                                    // Same scaling as in readCpuTemperature: 52000 becomes 52.
                                    while (t > 100) {
                                        t /= 10;
                                    }
                                    sum += t;
                                    count++;
                                    if (t > max) max = t;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        if (count > 0) {
            return sum / count;
        }

        return -1;
    }

    /**
     * Reads the whole file, joins its lines with newlines and trims the result. It returns null if
     * the file is missing or reading fails, and an empty string for an empty file.
     */
    public static String readFileText(String path) {
        StringBuffer text = new StringBuffer();
        String result = null;
        if (!new File(path).exists()) {
            return null;
        }

        // try-with-resources closes the reader even when readLine throws.
        try (BufferedReader br = new BufferedReader(new FileReader(new File(path)))) {
            String tempStr;
            while ((tempStr = br.readLine()) != null) {
                text.append(tempStr + "\n");
            }
            result = text.toString().trim();
        } catch (Exception ex) {
        }
        return result;
    }
}
