/*
 * Checks for signs that the app runs in an unusual or altered environment and reports them to
 * Analytics. The signs are virtual-app containers, root, hook frameworks, a missing light sensor
 * and USB debugging. The lists of package and directory markers are static state filled once at
 * class load. runningInVirtualApk is set only by the callback that checkVirtualApk registers with
 * VirtualAppChecker. reportUserStatus runs every check on a new thread and sends one
 * "cheating_user_status" event. Most checks swallow their exceptions and answer false.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePalApplication;

public class AppInitializer {
	/**
	 * Becomes true only through setRunningInVirtualApk, which the checkVirtualApk callback calls;
	 * isInVirtualApp reads it before running any other check.
	 */
	public static boolean runningInVirtualApk = false;

	public static boolean isRunningInVirtualApk() {
		return runningInVirtualApk;
	}

	/**
	 * Returns the value just stored, so a caller can store and test in one expression.
	 */
	public static boolean setRunningInVirtualApk (boolean runningInVirtualApk) {
		AppInitializer.runningInVirtualApk = runningInVirtualApk;
		return AppInitializer.runningInVirtualApk;
	}

	/**
	 * Expected files-directory paths for this app, filled by the static block;
	 * checkFilesDirChanged flags any path outside this list.
	 */
	public static List<String> virtualAppDirs = new ArrayList<String>();

    /**
     * Returns true and sends a "cheating_check_files" event holding the path when the current
     * files dir is not one of the two listed paths. A listed path returns false with no event.
     * getContext must already be set, or the exception escapes to the caller.
     */
    public static boolean checkFilesDirChanged(){
        String filesDir = LitePalApplication.getContext().getFilesDir().getPath();
        Logger.log("CheatingCheckUtils","filesDir="+filesDir);

        if(!virtualAppDirs.contains(filesDir)){
            Logger.log("CheatingCheckUtils","checkDir=true");
            HashMap<String,String> map = new HashMap<>();
            map.put("filesDir",filesDir);
            Analytics.track("cheating_check_files",map);
            return true;
        }
        return false;
    }
	/**
	 * Package-name fragments that hasSuspiciousMap searches for in each memory-map line.
	 */
	public static List<String> hookPackages = new ArrayList<String>();

	static {
		// Runs once at class load, before any static method can read either list.
		hookPackages.add("com.droi.adocker.pro");
		hookPackages.add("com.bly.dkplat");

		virtualAppDirs.add("/data/data/com.video.msss/files");
		virtualAppDirs.add("/data/user/0/com.video.msss/files");
	}

	/**
	 * Returns true on the first maps line containing any hookPackages entry; a read error is
	 * printed and gives false. The finally block closes the reader on the early return and on the
	 * error path alike.
	 */
	public static boolean hasSuspiciousMap() {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/self/maps"));
			String str;
			while ((str = br.readLine()) != null) {
				for (String hookPkg : hookPackages) {
					if (str.contains(hookPkg)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
			}
		}
		return false;
	}

	/**
	 * The flag is set only when VirtualAppChecker runs the callback, so isInVirtualApp sees false
	 * until then. If checkPackage throws, ServiceMonitor is not started and the exception is
	 * dropped.
	 */
	public static void checkVirtualApk() {
		try {
			VirtualAppChecker.checkPackage(LitePalApplication.getContext().getPackageName(), new VirtualAppCallback() {
				@Override
				public void onComplete() {
					AppInitializer.setRunningInVirtualApk(true);
					Logger.log("checkIsRunningInVirtualApk",isRunningInVirtualApk() + "");
				}
			});
			ServiceMonitor.getInstance().start(LitePalApplication.getContext());
		} catch (Exception e) {
		}
	}

	/**
	 * Counts installed packages whose name equals this app's; two or more give true. A null
	 * context or any exception gives false.
	 */
	public static boolean hasDuplicatePackage(Context context) {
		if (null == context) {
			return false;
		}
		boolean result = false;
		try {
			String packageName = context.getPackageName();
			int count = 0;
			for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
				if (packageName.equals(packageInfo.packageName)) {
					count++;
				}
			}
			if (count > 1) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Keeps the last space-separated field of each maps line ending in ".so" or ".jar", which is
	 * the mapped file path. The set drops repeats, then each path is tested for the two hook
	 * library names.
	 */
	public static boolean hasHookLibrary() {
		try {
			Set<String> libraries = new HashSet<>();
			String mapsFilename = "/proc/" + android.os.Process.myPid() + "/maps";
			BufferedReader reader = new BufferedReader(new FileReader(mapsFilename));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.endsWith(".so") || line.endsWith(".jar")) {
					int n = line.lastIndexOf(" ");
					libraries.add(line.substring(n + 1));
				}
			}
			reader.close();
			for (String library : libraries) {
				if (library.contains("com.saurik.substrate")) {
					return true;
				}
				if (library.contains("XposedBridge.jar")) {
					return true;
				}
			}
		} catch (Exception e) {
			// ignored
		}
		return false;
	}

	/**
	 * Unlike the other checks, nothing is caught here, so a null context or a package-manager
	 * failure throws to the caller.
	 */
	public static boolean hasHookInstaller(Context context) {
		List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo app : packages) {
			if (app.packageName.equals("de.robv.android.xposed.installer")) {
				return true;
			}
			if (app.packageName.equals("com.saurik.substrate")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Throws and catches an exception only to get the current call stack, then scans its frames
	 * from the top. Any frame matching one of the three listed class and method pairs gives true.
	 */
	public static boolean hasXposedStackTrace() {
		try {
			throw new Exception("findhook");
		} catch (Exception e) {
			StackTraceElement[] sts = e.getStackTrace();
			int seendInitNum = 0;
			for (StackTraceElement st : sts) {
				if (st.getClassName().equals("com.android.internal.os.ZygoteInit")) {
					seendInitNum++;
					// A single ZygoteInit frame does not trigger; a second one in the same stack
					// returns true.
					if (seendInitNum == 2) {
						return true;
					}
				} else if (st.getClassName().equals("com.saurik.substrate.MS$2") && st.getMethodName().equals("invoked")) {
					return true;
				} else if (st.getClassName().equals("de.robv.android.xposed.XposedBridge") && st.getMethodName().equals("main")) {
					return true;
				} else if (st.getClassName().equals("de.robv.android.xposed.XposedBridge") && st.getMethodName().equals("handleHookedMethod")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * hasSuBinary runs only when VirtualAppChecker.hasRootAccess returns false.
	 */
	public static boolean isRooted() {
		return VirtualAppChecker.hasRootAccess() || hasSuBinary();
	}

	/**
	 * Paths probed by hasSuBinary; the existence of any one of them counts as root.
	 */
	public static final String[] rootBinaryPaths = {
			"/su",
			"/su/bin/su",
			"/sbin/su",
			"/data/local/xbin/su",
			"/data/local/bin/su",
			"/data/local/su",
			"/system/xbin/su",
			"/system/bin/su",
			"/system/sd/xbin/su",
			"/system/bin/failsafe/su",
			"/system/bin/cufsdosck",
			"/system/xbin/cufsdosck",
			"/system/bin/cufsmgr",
			"/system/xbin/cufsmgr",
			"/system/bin/cufaevdd",
			"/system/xbin/cufaevdd",
			"/system/bin/conbb",
			"/system/xbin/conbb"
	};

	/**
	 * Stops probing at the first existing path. Build.TAGS containing "test-keys" also gives true
	 * even when no file exists, and null TAGS counts as no match.
	 */
	public static boolean hasSuBinary() {
		boolean suBinary = false;
		for (String p : rootBinaryPaths) {
			if (new File(p).exists()) {
				suBinary = true;
				break;
			}
		}

		//check Build TAGS
		String buildTags = Build.TAGS;
		boolean hasBuildTags = buildTags != null && buildTags.contains("test-keys");

		return hasBuildTags || suBinary;
	}

	/**
	 * Short-circuits in order: stored flag, memory maps, duplicate package, files dir.
	 * checkFilesDirChanged, which also sends its own event, runs only when the first three are
	 * false.
	 */
	public static boolean isInVirtualApp() {
		return runningInVirtualApk || hasSuspiciousMap() || hasDuplicatePackage(LitePalApplication.getContext()) || checkFilesDirChanged();
	}

	/**
	 * Any exception from XposedConfig is treated as not disabled.
	 */
	public static boolean isXposedDisabled() {
		boolean disabled = false;
		try {
			disabled = XposedConfig.getInstance().isDisabled();
		} catch (Exception e) {
		}
		return disabled;
	}

	/**
	 * Only a missing default light sensor gives TRUE; a failed service lookup gives FALSE.
	 */
	public static Boolean hasNoSensor(Context context) {
		try {
			SensorManager sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			Sensor light = sensorMgr.getDefaultSensor(Sensor.TYPE_LIGHT);
			if (light == null) {
				return Boolean.TRUE;
			}
		} catch (Exception e) {
		}
		return Boolean.FALSE;
	}

	/**
	 * 检查是否在模拟器
	 */
	public static Boolean isEmulator(Context context) {
		// The listener ignores its string, so only checkHookListener's boolean counts; hasNoSensor
		// runs only when it is false.
		return VirtualAppChecker.checkHookListener(context, new StringListener() {
			@Override
			public void onResult(String returnString) {
			}
		}) || hasNoSensor(context);
	}

	/**
	 * 检测是否被Hook
	 */
	public static boolean isHooked(Context context) {
		return hasHookInstaller(context) || hasHookLibrary() || hasXposedStackTrace();
	}


	/**
	 * USB调试
	 */
	public static boolean isAdbEnabled() {
		// Reads the ADB_ENABLED setting with a default of 0 when absent; any positive value counts
		// as enabled.
		return Settings.Secure.getInt(LitePalApplication.getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
	}

	/**
	 * Lets reportAdbStatus send its event at most once per process. The flag is cleared before
	 * tracking, so a failed track call is not retried.
	 */
	public static boolean adbCheckPending = true;

	public static void reportAdbStatus() {
		try {
			if (adbCheckPending) {
				adbCheckPending = false;
				Analytics.track("cheating_adb_status", null);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Values go into the map as strings such as "true". The log line below calls each check a
	 * second time, so logged and reported values come from separate runs. Any exception in the
	 * thread drops the whole report silently.
	 */
	public static void reportUserStatus() {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, String> report = new HashMap<>();
						report.put("isRoot", isRooted() + "");
						report.put("isEmulator", isEmulator(LitePalApplication.getContext()) + "");
						report.put("isRunningInVirtualApk", isInVirtualApp() + "");
						report.put("isXposedExistAndDisableIt", isXposedDisabled() + "");
						report.put("isHook", isHooked(LitePalApplication.getContext()) + "");
						report.put("serviceInfo", ServiceMonitor.getInstance().getServiceInfo());
						report.put("serviceCounts", ServiceMonitor.getInstance().getServiceCount() + "");
						report.put("isUserUsbDebug", isAdbEnabled() + "");

						Logger.log("tracelog", "isRoot=" + isRooted() + " isEmulator" + isEmulator(LitePalApplication.getContext())
								+ " isRunningInVirtualApk=" + isInVirtualApp() + " isXposedExistAndDisableIt=" + isXposedDisabled()
								+ " isHook=" + isHooked(LitePalApplication.getContext()) + "isUserUsbDebug=" + isAdbEnabled()
								+ "serviceCounts=" + ServiceMonitor.getInstance().getServiceCount());

						Analytics.track("cheating_user_status", report);
					} catch (Exception e) {
					}
				}
			}).start();
		} catch (Exception e) {

		}


	}
}
