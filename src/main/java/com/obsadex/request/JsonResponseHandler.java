package com.obsadex.request;

import android.text.TextUtils;

import com.obsadex.core.AlphabCodec;
import com.mintegral.msdk.base.utils.g;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends com.mintegral.msdk.base.common.net.d<JSONObject> {

  private JSONObject parseEntitySafely(HttpEntity httpEntity) throws Exception {
    try {
      return a(httpEntity);
    } catch (JSONException e) {
      g.a("JSONObjectResponseHandler", e);
    }
    return null;
  }

  @Override
  public final JSONObject a(HttpEntity entity)
      throws ParseException, JSONException, IOException {
    String result = "";
    try {
      String body = c(entity);
      if (!TextUtils.isEmpty(body) && body.length() > 1) {
        result = AlphabCodec.decode(body);
        return new JSONObject(result);
      } else {
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
      g.d("JSONObjectResponseHandler", "wrong json  : " + result);
    } catch (Throwable e) {
      e.printStackTrace();
      g.d("JSONObjectResponseHandler", "wrong json : " + result);
    }

    return null;
  }

  @Override
  public final Object b(HttpEntity entity) throws Exception {
    return parseEntitySafely(entity);
  }
}
