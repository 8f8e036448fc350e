/*
 * Tries to stop another app's processes by stacking several methods and ignoring each one that
 * fails. killProcessTree kills the parent's pid and name. When the parent's check state is 1 and
 * it has children, it repeats both steps twice for every child. killPackage tries
 * killBackgroundProcesses, a reflective forceStopPackage and restartPackage, then a root shell
 * force-stop.
 */
package app.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

import app.model.AppProcess;

public class ProcessKiller {



    public static boolean killProcessTree(Context context, AppProcess pi) {
        // getKind supplies the pid passed to the kill calls.
        killProcess(pi.getKind());
        killPackage(context, pi.getProcessName());

        // Children are skipped unless check state is 1. A failure on one child is logged and the
        // loop moves on to the next.
        if(pi.getChildren() != null && pi.getCheckState()==1 ) {
            for (AppProcess sub:pi.getChildren()) {
                try {
                    int pid = sub.getKind();
                    String processName = sub.getProcessName();
                    killProcess(pid);
                    killPackage(context, processName);
                    killProcess(pid);
                    killPackage(context, processName);
				}
				catch (Exception e) {
                    e.printStackTrace();
				}
			}
        }

        // Returns true whatever the kill attempts did.
        return true;
	}

    /**
     * Each attempt has its own try, so an exception from one does not stop the next; both calls
     * are then made once more.
     */
    public static void killProcess(int pid) {
        try {
			Process.killProcess(pid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Process.sendSignal(pid , Process.SIGNAL_KILL);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Process.killProcess(pid);
			Process.sendSignal(pid , Process.SIGNAL_KILL);
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    public static void killPackage(Context context, String processName) {

        try{
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(processName);
        }catch(Exception e){
        }

        try{
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // forceStopPackage is reached through reflection with setAccessible. Any lookup,
            // access or invocation failure is swallowed.
            Method methodForceStopPackage = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
            methodForceStopPackage.setAccessible(true);
            methodForceStopPackage.invoke(am, processName);
        }catch(Exception e){
        }

        try{
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(processName);
            am.killBackgroundProcesses(processName);

            Method methodForceStopPackage = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
            methodForceStopPackage.setAccessible(true);
            methodForceStopPackage.invoke(am, processName);
        }catch(Exception e){
        }

        // The shell attempt runs regardless of whether the earlier attempts succeeded.
        forceStopViaShell(processName);
    }

    public static void forceStopViaShell(String processName) {
        try {
            // Needs an su binary on the device. waitFor blocks the calling thread until the shell
            // command exits.
            java.lang.Process su = Runtime.getRuntime().exec(new String[]{"su", "-c", "am force-stop " + processName});
            su.waitFor();
            su.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
