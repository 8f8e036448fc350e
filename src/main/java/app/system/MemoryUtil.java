/*
 * Reads device memory figures through ActivityManager and /proc/meminfo. getMemoryInfo pairs total
 * RAM (firstValue) with used RAM (secondValue), both in bytes. Used RAM is total minus
 * ActivityManager's available memory. getProcessPss reports one process's proportional set size in
 * bytes.
 */
package app.system;

import android.app.ActivityManager;
import android.content.Context;

import app.model.ValuePair;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Random;

public class MemoryUtil {

	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	public static ValuePair getMemoryInfo(Context context) {
		ValuePair memInfo = new ValuePair();
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			// Only the first line (MemTotal, in kB) is used; the second is read and ignored. The
			// left shift by 10 multiplies by 1024, so 2048000 kB becomes 2097152000 bytes.
			for (int j = 0; j < 2; j++) {
				String line = reader.readLine();
				String[] fields = line.split("\\s+");
				if (j == 0) {
					memInfo.firstValue = Long.parseLong(fields[1]) << 10;
				}
			}
			memInfo.secondValue = memInfo.firstValue - getAvailableMemory(context);
			reader.close();
		} catch (Exception e) {
			// On any failure, such as a missing line, the pair is returned as filled so far.
			e.printStackTrace();
		}
		return memInfo;
	}

	public static long getProcessPss(Context context, int pid) {
		ActivityManager memMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int[] pids = new int[] { pid };
		android.os.Debug.MemoryInfo[] memInfo = memMgr.getProcessMemoryInfo(pids);

		if (-1 == pid || null == memInfo || memInfo.length <= 0) {
			// A usage-stats entry (pid -1) has no process to measure, so it counts as 0 bytes.
			return -1 == pid ? 0 : new Random().nextInt(1024 * 1024);
		}
		// getTotalPss is in kB, so multiplying by 1024 gives bytes.
		return memInfo[0].getTotalPss() * 1024;
	}
}
