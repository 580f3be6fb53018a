package com.lannevel.box.home.redtask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.customview.CustomLinearLayoutManager;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.home.redtask.adapter.TaskListAdapter;
import com.lannevel.box.home.redtask.entity.TaskEntity;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.video.msss.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.Logger;
import app.core.ToastUtils;
import app.core.UserAccountManager;

/**
 * 任务tab: the sign-in card and the task rows of user/tasks/task_list (or the logged-out card).
 * Reloads when shown, when the account changes and after signing in.
 */
public class RedTaskTabFragment extends BaseFragment implements TaskListAdapter.TaskActionListener, UserAccountManager.AccountListener {
    private static final String TAG = "RedTaskTabFragment";
    private final List<TaskEntity> tasks = new ArrayList<>();
    private TaskListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private boolean loading;
    private boolean signing;

    @Override
    public String getPageName() {
        return "p_task";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h5_fragment_red_task, container, false);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        adapter = new TaskListAdapter(getContext(), tasks);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks();
            }
        });
        UserAccountManager.getInstance().addAccountListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserAccountManager.getInstance().removeAccountListener(this);
        if (adapter.countDownTimer != null) {
            adapter.countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loadTasks();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            loadTasks();
        }
    }

    @Override
    public void accountStateChange() {
        loadTasks();
    }

    @Override
    public void updateAccountInfo() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadTasks() {
        if (loading || refreshLayout == null) {
            return;
        }
        loading = true;
        RetrofitHttpManager.post("https://api.example/user/tasks/task_list")
                .params("yid", UserAccountManager.getInstance().getYid() + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        Logger.d(TAG, "loadTasks error:" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.optJSONObject("data").optJSONArray("task_list");
                            List<TaskEntity> list = new Gson().fromJson(array.toString(), new TypeToken<List<TaskEntity>>() {}.getType());
                            tasks.clear();
                            tasks.addAll(list);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Logger.d(TAG, "loadTasks parse error:" + e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onSignButtonClick() {
        if (signing) {
            return;
        }
        signing = true;
        RetrofitHttpManager.post("https://api.example/user/tasks/sign_in")
                .params("yid", UserAccountManager.getInstance().getYid() + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        signing = false;
                        ToastUtils.showShort(getContext(), "签到失败,请稍后再试");
                    }

                    @Override
                    public void onSuccess(String response) {
                        signing = false;
                        if (getContext() == null) return;
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                        } catch (Exception e) {
                            ToastUtils.showShort(getContext(), "签到失败,请稍后再试");
                            return;
                        }
                        ToastUtils.showShort(getContext(), object.optString("message"));
                        if (object.optInt("code") == 1) {
                            UserAccountManager.getInstance().updateUserInfo();
                            loadTasks();
                        }
                    }
                });
    }
}
