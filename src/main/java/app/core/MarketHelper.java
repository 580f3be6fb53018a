package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * @Desc 启动应用商店
 */
public class MarketHelper {
  /**
   * 应用商店的包名
   */
  public static List<String> marketPackages;

  static {
    marketPackages = new ArrayList<String>();
    marketPackages.add("com.baidu.appsearch");
    marketPackages.add("com.qihoo.appstore");
    marketPackages.add("com.tencent.android.qqdownloader");
    marketPackages.add("com.xiaomi.market");
    marketPackages.add("com.oppo.market");
    marketPackages.add("com.bbk.appstore");
    marketPackages.add("com.meizu.mstore");
    marketPackages.add("com.sec.android.app.samsungapps");
    marketPackages.add("com.wandoujia.phoenix2");
    marketPackages.add("com.yingyonghui.market");
    marketPackages.add("com.lenovo.leos.appstore");
  }

  /**
   * 启动应用商店
   */
  public static void launchMarket() {
    String targetPackageName = "";
    int count = 0;
    for (int i = 0; i < marketPackages.size(); i++) {
      // isInstalled fetches the full installed-package list on every call, so this loop queries
      // the package manager once per store; the last match wins.
      if (isInstalled(LitePalApplication.getContext(), marketPackages.get(i))) {
        count++;
        targetPackageName = marketPackages.get(i);
      }
    }
    if (count > 1) {//如果有多个应用商店，则弹出系统选择框，如果没有或只有一个，则直接跳过去
      targetPackageName = "";
    }
    openMarketPage(LitePalApplication.getContext(), targetPackageName);
  }

  /**
   * 判断某些应用是否安装了
   *
   * @param context itself
   * @param name 包名
   * @return 是否安装
   */
  public static boolean isInstalled(Context context, String name) {
    PackageManager pm = context.getPackageManager();
    List<PackageInfo> packages = pm.getInstalledPackages(0);
    List<String> pName = new ArrayList<String>();
    if (packages != null) {
      for (int i = 0; i < packages.size(); i++) {
        pName.add(packages.get(i).packageName);
      }
    }
    // Exact package-name match only; a null package list yields false.
    return pName.contains(name);
  }

  /**
   * 启动到app详情界面
   */
  public static void openMarketPage(Context context, String packageName) {
    // Any failure, such as no activity to handle the market URI, is printed and swallowed, so
    // callers get no signal.
    try {
      Uri uri = Uri.parse("market://details?id=com.video.msss");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      if (!TextUtils.isEmpty(packageName)) {
        intent.setPackage(packageName);
      }
      // NEW_TASK is required because launchMarket passes the application context rather than an
      // Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
