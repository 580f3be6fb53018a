package com.obsadex.request;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obsadex.AlphabConfig;
import com.obsadex.manager.AlphabManager;
import com.mintegral.msdk.base.common.net.c;
import com.mintegral.msdk.base.common.net.l;
import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.base.utils.g;

public abstract class BaseRequest {
  public l requestParams;

  public l postParams;

  public RequestCallback responseListener;

  public Context context;

  public String url;

  public int MSG_CAMPAIGN = 0;

  public int MSG_SETTING = 1;

  public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public final void handleMessage(Message msg) {
      if (msg.what == MSG_CAMPAIGN) {
        if (context == null) {
          return;
        }
        c client = new RequestSender(context,
            AlphabManager.getInstance(context).getSettings().getAppKey());

        if (!TextUtils.isEmpty(url)) {
          client.a(url, new l(), new RequestCallback() {

          });
        }
      } else if (msg.what == MSG_SETTING) {
        c client = new RequestSender(context,
            AlphabManager.getInstance(context).getSettings().getAppKey());
        g.a("AlphabReqImpl", "setting  is request");

        client.b(AlphabConfig.settingUrl, postParams, responseListener);
      }
    }
  };

  public BaseRequest(Context context) {
    this.context = context;
  }

  public void fillCommonParams(l l) {
    l.a("app_id", com.mintegral.msdk.base.controller.a.d().j());
    l.a("sign", CommonMD5
        .getMD5(com.mintegral.msdk.base.controller.a.d().j() + com.mintegral.msdk.base.controller
            .a.d().k()));
    l.a("platform", "1");
    l.a("os_version", Build.VERSION.RELEASE);
    l.a("package_name", com.mintegral.msdk.base.utils.c.q(this.context));
    l.a("app_version_name", com.mintegral.msdk.base.utils.c.l(this.context));
    l.a("app_version_code", "" + com.mintegral.msdk.base.utils.c.k(this.context));
    l.a("orientation", "" + com.mintegral.msdk.base.utils.c.i(this.context));
    l.a("model", com.mintegral.msdk.base.utils.c.c());
    l.a("brand", com.mintegral.msdk.base.utils.c.e());
    l.a("gaid", com.mintegral.msdk.base.utils.c.k());
    l.a("", com.mintegral.msdk.base.utils.c.b());
    l.a("", com.mintegral.msdk.base.utils.c.a());
    l.a("network_type", "" + com.mintegral.msdk.base.utils.c.s(this.context));
    l.a("language", com.mintegral.msdk.base.utils.c.h(this.context));
    l.a("timezone", com.mintegral.msdk.base.utils.c.h());
    l.a("useragent", com.mintegral.msdk.base.utils.c.f());
    l.a("sdk_version", "");
    l.a("gp_version", com.mintegral.msdk.base.utils.c.t(this.context));

    l.a("screen_size", com.mintegral.msdk.base.utils.c.n(this.context) + "" + com.mintegral.msdk
        .base.utils.c.o(this.context));

    com.mintegral.msdk.base.common.net.a.e.a(l, this.context);
  }
}
