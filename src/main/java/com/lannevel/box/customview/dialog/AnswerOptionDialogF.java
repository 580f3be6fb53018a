/*
 * Shows a centered, non-cancelable question dialog whose options come from a serialized
 * AnswerDialogInfo, and submits the selected answers to the server. showDialog puts the info into
 * the fragment arguments. BaseDialogFragment calls initViews and bindDismissOnRootClick while the
 * view is created, and calls initData later, once the activity exists. initData builds the adapter
 * that onClick and submitAnswer read selections from, so neither does anything until it exists. A
 * successful response posts an EventMessage2 carrying the reward, refreshes the user account and
 * closes the dialog.
 */
package com.lannevel.box.customview.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.lannevel.box.entry.AnswerDialogInfo;
import com.lannevel.box.home.video.adapter.AnswerOptionAdapter;
import com.video.msss.R;

import java.util.HashMap;

import app.core.Analytics;
import app.core.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import app.core.ActivityUtils;
import app.core.UserAccountManager;
import app.core.Logger;
import app.core.EventMessage2;

import org.json.JSONObject;
import org.litepal.LitePalApplication;

public class AnswerOptionDialogF extends BaseDialogFragment {

    public TextView titleView;
    public RecyclerView optionList;
    public AnswerDialogInfo dialogInfo;
    public AnswerOptionAdapter adapter;

    /**
     * Returns null and shows nothing when the activity is already destroyed, so callers must
     * handle null. The info goes into the arguments Bundle rather than a field so it is still
     * there when the fragment is recreated.
     */
    public static AnswerOptionDialogF showDialog(FragmentActivity activity, AnswerDialogInfo info) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return null;
        }
        AnswerOptionDialogF f = new AnswerOptionDialogF();

        Bundle bundle = new Bundle();
        bundle.putSerializable("answer_dialog_info", info);
        f.setArguments(bundle);

        f.show(activity.getSupportFragmentManager(), "AnswerOptionDialogF");
        return f;
    }

    @Override
    public void onClick(View v) {
        // Commit warns and stops when nothing is selected; otherwise it shows a pending toast and
        // starts the request. A null adapter, left when initData found no info, makes commit do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_commit_selected:
                if (adapter != null) {
                    if (adapter.getSelectedAnswers().size() < 1) {
                        ToastUtils.show(context, "请选择答案");
                        return;
                    }
                    ToastUtils.show(context, "领取中...");
                    submitAnswer();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_f_answer_option;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Missing arguments leave the title empty and adapter null, which disables commit in
        // onClick.
        if (bundle == null || bundle.getSerializable("answer_dialog_info") == null) {
            return;
        }
        dialogInfo = (AnswerDialogInfo) bundle.getSerializable("answer_dialog_info");
        titleView.setText(dialogInfo.getQuestion());
        adapter = new AnswerOptionAdapter(context, dialogInfo.getOptions(), dialogInfo.isMulti());
        adapter.setSubject(dialogInfo.getQuestion_level());
        optionList.setAdapter(adapter);
    }

    @Override
    public void bindDismissOnRootClick() {
        // Replaces the base behaviour of dismissing on any root tap, so only the close icon and
        // the commit button react.
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.tv_commit_selected).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Back press and outside touches cannot close the dialog; the close icon and a successful
        // submit are the only ways out.
        setCancelable(false);
        titleView = rootView.findViewById(R.id.tv_title);
        optionList = rootView.findViewById(R.id.rv_options);
        // Options are laid out two per row.
        optionList.setLayoutManager(new GridLayoutManager(context, 2));
    }

    public final void submitAnswer() {
        if (dialogInfo != null && adapter != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("subject", dialogInfo.getQuestion_level());
            // Both the analytics event and the request send the selected answers in the
            // collection's toString form, so the server gets one string, not separate fields.
            hashMap.put("answer", adapter.getSelectedAnswers().toString());
            Analytics.report("e_question_submit", hashMap);

            PostRequest request =
                    RetrofitHttpManager.post("http://app-server.example/user/white/new_user_answer_question")
                            .params("question_level", "" + dialogInfo.getQuestion_level())
                            .params("answer", adapter.getSelectedAnswers().toString());
            request.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {

                    Logger.log("attentionVideoOnFailed", e.getMessage());
                    ToastUtils.showWithDuration(LitePalApplication.getContext(), "请求失败,请稍后再试", Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(String s) {
                    // The callback can arrive after the screen is gone; returning early avoids
                    // touching a destroyed activity. onError has no such check and toasts through
                    // the application context instead.
                    if (ActivityUtils.isActivityDestroyed(activity)) return;
                    Logger.log("attentionVideoOnSucceed", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // optInt returns 0 when code is missing, so such a response takes the
                        // failure branch and shows the message with a retry hint.
                        int result = jsonObject.optInt("code");
                        String info = jsonObject.optString("message");
                        if (result == 1) {
                            // optJSONObject returns null when data is missing; the resulting
                            // exception is caught below, so no event is posted and the dialog
                            // stays open.
                            String data = jsonObject.optJSONObject("data").optString("reward");
                            // Event code 11 carries the reward string to subscribers on the
                            // default EventBus.
                            EventBus.getDefault().post(new EventMessage2(11, data));
                            UserAccountManager.getInstance().updateUserInfo();
                            dismiss();
                            ToastUtils.show(context, "领取成功");
                        } else {
                            Toast.makeText(LitePalApplication.getContext(), info + ",请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }

}
