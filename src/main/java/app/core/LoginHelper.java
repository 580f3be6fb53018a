package app.core;

import android.Manifest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every check and request here acts on ContextHolder2's top activity.
 */
public class LoginHelper {

  public static boolean hasPhoneStatePermission() {
    List<String> denyList = PermissionUtils.filterDenied(ContextHolder2.getInstance().getTopActivity(),
        Manifest.permission.READ_PHONE_STATE);
    // Granted only when nothing is denied.
    return denyList.size() <= 0;
  }

  public static boolean hasStoragePermissions() {
    String[] params = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    List<String> denyList = PermissionUtils.filterDenied(ContextHolder2.getInstance().getTopActivity(),
        params);
    return denyList.size() <= 0;
  }

  /**
   * With needReport true, denied permissions are reported as "b_denied_neveraskagain". Otherwise
   * permissions needing a rationale are reported as "b_denied_permission". Names are joined with a
   * trailing comma, e.g. "a,b,". A null list skips the report, while an empty list still sends an
   * empty value.
   */
  public static void reportDeniedPermissions(boolean needReport, String[] params) {
    Map<String, String> map = new HashMap<>();
    if (needReport) {
      List<String> deniedList = PermissionUtils.filterDenied(ContextHolder2.getInstance().getTopActivity(), params);
      if (deniedList == null) {
        return;
      }
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < deniedList.size(); i++) {
        sb.append(deniedList.get(i)).append(",");
      }
      map.put("denied_permission", sb.toString());
      Logger.info("permlog", "reportPermissionDenied:" + sb.toString());
      EventReporter.report("b_denied_neveraskagain", map);
    } else {
      List<String> rationaleList = PermissionUtils.filterRationaleNeeded(ContextHolder2.getInstance().getTopActivity(), params);
      if (rationaleList == null) {
        return;
      }
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < rationaleList.size(); i++) {
        sb.append(rationaleList.get(i)).append(",");
      }
      map.put("denied_permission", sb.toString());
      Logger.info("permlog", "reportPermissionDenied2:" + sb.toString());
      EventReporter.report("b_denied_permission", map);
    }
  }

  public static void requestPhoneStatePermission() {
    Logger.info("permlog", "requestPhoneStatusPermission");
    List<String> neverAskList = PermissionUtils.filterPermanentlyDenied(ContextHolder2.getInstance().getTopActivity(),
        Manifest.permission.READ_PHONE_STATE);
    // A permanent denial clears the activity stack, then shows the never-ask dialog in place of a
    // request.
    if (neverAskList.size() > 0) {
      ContextHolder2.getInstance().clearAll();
      DialogHelper.showPermissionNeverAskDialog(ContextHolder2.getInstance().getTopActivity()).show();
      return;
    }
    PermissionHandler handler = PermissionHandler.create(ContextHolder2.getInstance().getTopActivity());
    // The result of this request comes back under code 4113.
    handler.setRequestCode(4113);
    handler.addPermission(Manifest.permission.READ_PHONE_STATE);
    handler.request();
  }

  /**
   * Requests only the two external-storage permissions, under code 101. Unlike the phone-state
   * path, it leaves the activity stack intact.
   */
  public static void requestCameraPermission() {
    Logger.info("permlog", "requestCameraPermission");
    String[] params = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    List<String> neverAskList = PermissionUtils.filterPermanentlyDenied(ContextHolder2.getInstance().getTopActivity(), params);
    if (neverAskList.size() > 0) {
      DialogHelper.showPermissionNeverAskDialog(ContextHolder2.getInstance().getTopActivity()).show();
      return;
    }
    PermissionHandler handler = PermissionHandler.create(ContextHolder2.getInstance().getTopActivity());
    handler.setRequestCode(101);
    handler.addPermission(params);
    handler.request();
  }
}
