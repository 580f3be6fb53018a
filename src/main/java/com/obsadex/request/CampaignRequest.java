package com.obsadex.request;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.AlphabConfig;
import com.obsadex.core.AlphabCodec;
import com.obsadex.manager.AlphabManager;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.net.l;
import com.mintegral.msdk.base.utils.g;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CampaignRequest extends BaseRequest {

  private String logTag = "ReqCampaignManager";

  private String cleverType = "1";

  private int cleverUpdateValue = 0;

  private boolean ildtEnabled = false;

  private List<String> packageList;

  private String cleverKey;

  private String pkgSource;

  public CampaignRequest(Context context) {
    super(context);
    requestParams = new l();
  }

  public final void setCleverType(String cleverType) {
    this.cleverType = cleverType;
  }

  public final void setCleverUpdateValue(int cleverUpdateValue) {
    this.cleverUpdateValue = cleverUpdateValue;
  }

  public final void setPackageList(List<String> packageList) {
    if (packageList == null) {
      return;
    }
    this.packageList = packageList;

    this.cleverKey = null;

    if (loadListener != null) {
      AlphabManager.getInstance(context).getExecutor()
          .register(loadListener, new com.mintegral.msdk.base.common.f.a.b() {
            @Override
            public final void a(int status) {
              if (status == com.mintegral.msdk.base.common.f.a.a_2.e) {
                if (context == null) {
                  return;
                }

                if (handler != null) {
                  handler.sendEmptyMessage(MSG_CAMPAIGN);
                }
              }
            }
          });
    }
  }

  @Override
  public final void fillCommonParams(l l) {
    super.fillCommonParams(l);

    l.a("clever_type", cleverType);
    l.a("ad_num", "1");
    l.a("", "0");
    l.a("only_impression", "1");
    l.a("ping_mode", "1");
    l.a("offset", "0");
    g.a(this.logTag, "cleverTypeUpValue:" + cleverUpdateValue);
    l.a("clever_update", cleverUpdateValue + "");
    if (this.cleverType.equals("2")) {
      l.a("pkg_source", com.mintegral.msdk.base.utils.c.a(pkgSource, context));
    }
    if (ildtEnabled) {
      l.a("ildt", "1");
    }
  }

  public static void uploadPackageList(CampaignRequest campaignRequest,
                                       List packageList, String cleverKey) {
    try {
      if (packageList != null && packageList.size() != 0) {
        TextUtils.isEmpty(cleverKey);
        JSONArray reqdata;
        reqdata = new JSONArray();
        int len = packageList.size();
        if (campaignRequest.cleverType.equals("2")) {
          campaignRequest.pkgSource = (String) packageList.get(0);
        }
        for (int i = 0; i < len; i++) {
          JSONObject object = new JSONObject();
          object.put("", packageList.get(i));
          object.put("", "");
          reqdata.put(object);
        }

        cleverKey = com.mintegral.msdk.base.utils.a.b(reqdata.toString());

        if (campaignRequest.requestParams != null && campaignRequest.context != null) {
          campaignRequest.requestParams.a("clever", cleverKey);
          campaignRequest.fillCommonParams(campaignRequest.requestParams);
        }
      }
    } catch (Throwable e) {
      if (MIntegralConstans.DEBUG) {
        e.printStackTrace();
      }
    }
  }

  private com.mintegral.msdk.base.common.f.a loadListener =
      new com.mintegral.msdk.base.common.f.a() {
        @Override
        public final void a() {
          uploadPackageList(CampaignRequest.this, packageList, cleverKey);
          try {
            com.mintegral.msdk.base.common.net.a.e.d(CampaignRequest.this.requestParams);
          } catch (Exception e) {
            g.a(logTag, e.getMessage());
          }

          String reqParams = "";
          if (requestParams != null) {
            reqParams = requestParams.b();
            reqParams = AlphabCodec.encode(reqParams);
          }
          if (!TextUtils.isEmpty(reqParams)) {
            url = AlphabConfig.baseUrl + "" + reqParams;
          }
        }

        @Override
        public final void b() {
        }
      };
}
