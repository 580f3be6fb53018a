package com.obsadex.request;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.core.AlphabCodec;
import com.obsadex.manager.AlphabManager;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.net.l;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CleverRequest extends BaseRequest {
  private String packageName;

  private String versionName;

  private List<String> userTags;

  private String keywords;

  private String flags;

  private l cleverParams = new l();

  public CleverRequest(Context context) {
    super(context);
  }

  public final void requestClever(String packageName, String versionName,
                                  List<String> userTags, String keywords, String falg) {
    this.packageName = packageName;
    this.versionName = versionName;
    this.userTags = userTags;
    this.keywords = keywords;
    this.flags = falg;

    AlphabManager.getInstance(context).getExecutor().register(
      loadListener, new com.mintegral.msdk.base.common.f.a.b() {
        @Override
        public final void a(int status) {
          if (status == com.mintegral.msdk.base.common.f.a.a_2.e) {
            if (context == null) {
              return;
            }

            if (handler != null) {
              handler.sendEmptyMessage(MSG_SETTING);
            }
          }
        }
      }
    );
  }

  public final void setResponseListener(RequestCallback responseListener) {
    this.responseListener = responseListener;
  }

  @Override
  public final void fillCommonParams(l l) {
    super.fillCommonParams(l);
    l.a("is_clever", com.mintegral.msdk.base.common.a_2.v);
  }

  public static void uploadCleverData(CleverRequest cleverRequest, String packageName,
                                      String versionName, List userTagList, String comKey, String flags) {
    try {
      if (TextUtils.isEmpty(versionName)) {
        versionName = "";
      }

      if (TextUtils.isEmpty(packageName)) {

        packageName = "";
      }

      JSONArray reqdata = new JSONArray();

      JSONObject object = new JSONObject();
      try {
        object.put("", packageName);
        object.put("", versionName);

        JSONArray tagJSONArray = new JSONArray();
        if (userTagList != null && userTagList.size() >= 0) {
          for (int i = 0; i < userTagList.size(); i++) {
            tagJSONArray.put(userTagList.get(i));
          }
        }

        object.put("", tagJSONArray);
        object.put("", comKey);
        object.put("", flags);
      } catch (Throwable e) {
        if (MIntegralConstans.DEBUG) {
          e.printStackTrace();
        }
      }
      reqdata.put(object);
      String cleverKey = com.mintegral.msdk.base.utils.a.b(reqdata.toString());

      cleverRequest.cleverParams = new l();
      if (cleverRequest.cleverParams != null && cleverRequest.context != null) {
        cleverRequest.cleverParams.a("clever", cleverKey);
      }
      cleverRequest.fillCommonParams(cleverRequest.cleverParams);
    } catch (Throwable e) {
      if (MIntegralConstans.DEBUG) {
        e.printStackTrace();
      }
    }

  }

  private com.mintegral.msdk.base.common.f.a loadListener = new com.mintegral.msdk.base.common.f.a() {
    @Override
    public final void a() {
      uploadCleverData(CleverRequest.this, CleverRequest.this.packageName,
          CleverRequest.this.versionName, CleverRequest.this.userTags,
          CleverRequest.this.keywords, CleverRequest.this.flags);
      String result = "";
      if (CleverRequest.this.cleverParams != null) {
        result = CleverRequest.this.cleverParams.b();
        result = AlphabCodec.encode(result);
      }
      postParams = new l();
      postParams.a("", result);
    }

    @Override
    public final void b() {
    }
  };
}
