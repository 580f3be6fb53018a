package com.lannevel.box.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.video.msss.R;

import org.json.JSONObject;

import java.util.HashMap;

import app.core.Analytics;
import app.core.Logger;
import app.core.ToastUtils;

/**
 * Base of the app's activities: keeps where the screen was opened from ("from" extra) and reports
 * the page enter and leave (with its duration) under getPageId(), like BaseFragment does for pages.
 */
public abstract class AppBoxBaseActivity extends FragmentActivity {

    public String mFrom;
    /**
     * 0 means no open visit, so each visit is reported as left at most once.
     */
    public long enterTime = 0;
    private boolean submitting;

    public static void setFrom(Intent intent, String from, String localClickFrom) {
        intent.putExtra("from", from);
        if (localClickFrom != null) {
            intent.putExtra("local_click_from", localClickFrom);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrom = getIntent().getStringExtra("from");
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterTime = System.currentTimeMillis();
        Logger.d("AppBoxBaseActivity", "enterPage:" + getPageId());
        Analytics.pageEnter(getPageId(), trackParams(true));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (enterTime == 0) return;
        HashMap<String, String> params = trackParams(false);
        params.put("duration", String.valueOf(System.currentTimeMillis() - enterTime));
        Analytics.pageLeave(getPageId(), params);
        enterTime = 0;
    }

    private HashMap<String, String> trackParams(boolean enter) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> pageParams = getPageParams();
        if (pageParams != null) {
            params.putAll(pageParams);
        }
        putExtraInfo(enter, params);
        return params;
    }

    public abstract String getPageId();

    /**
     * Sends a form, one at a time: on code 1 runs done, otherwise toasts the server's message and runs refused
     * (when given).
     */
    protected void submitForm(PostRequest request, final Runnable done, final Runnable refused) {
        if (submitting) return;
        submitting = true;
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                submitting = false;
                ToastUtils.showShort(AppBoxBaseActivity.this, e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                submitting = false;
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                } catch (Exception ignored) {
                }
                if (object != null && object.optInt("code") == 1) {
                    done.run();
                    return;
                }
                ToastUtils.showShort(AppBoxBaseActivity.this, object == null ? getString(R.string.h5_request_failed) : object.optString("message"));
                if (refused != null) refused.run();
            }
        });
    }

    public HashMap<String, String> getPageParams() {
        return null;
    }

    /**
     * Adds to the params of the page reports; the base adds where the page was opened from.
     */
    public void putExtraInfo(boolean isEnterPage, HashMap<String, String> params) {
        if (params != null && !TextUtils.isEmpty(mFrom)) {
            params.put("from", mFrom);
        }
    }
}
