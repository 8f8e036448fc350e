/*
 * Checks for signs of a QEMU-based emulator in three ways: known file paths, known socket paths,
 * and the word goldfish in the kernel tty driver list. Each check returns true at its first match
 * and false otherwise. The checks are independent and share only the static path tables.
 */
package app.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class EmulatorDetector {

	public static final String[] qemuSockets = {"/dev/socket/qemud", "/dev/qemu_pipe"};
	public static final String[] goldfishDrivers = {"goldfish"};
	public static final String[] qemuFiles = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};

	public static boolean hasQemuFiles() {
		for (String path : qemuFiles) {
			File qemuFile = new File(path);
			if (qemuFile.exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasQemuSockets() {
		for (String sock : qemuSockets) {
			File qemu_socket = new File(sock);
			if (qemu_socket.exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasGoldfishDriver() {
		File file = new File("/proc/tty/drivers");
		if (file.exists() && file.canRead()) {
			// Only the first 1024 bytes of the driver list are examined, so a name beyond that
			// point is not seen.
			byte[] data = new byte[1024];
			try {
				InputStream inStream = new FileInputStream(file);
				inStream.read(data);
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the read throws, the buffer keeps its initial contents and the search simply
			// finds nothing.
			String driver_data = new String(data);
			for (String known_qemu_driver : goldfishDrivers) {
				if (driver_data.indexOf(known_qemu_driver) != -1) {
					return true;
				}
			}
		}
		return false;
	}
}
