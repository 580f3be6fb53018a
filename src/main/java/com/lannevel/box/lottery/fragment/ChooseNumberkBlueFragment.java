/*
 * Lets the user pick one number from 0 to 59 on an 8-column grid, shows it in a large text view,
 * and submits it together with values from a list passed in the fragment arguments. Selection
 * state lives in two places that must agree: the choose flags in numberList and the text of
 * bigNumberText. The selection handlers update both and then call updateSubmitIcon. On submit the
 * code checks that a number is shown, then checks a static countdown and status from
 * CardMainFragment, then posts the request; a success reply fires a local "update_home" broadcast
 * and the host's SubmitCallback.
 */
package com.lannevel.box.lottery.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.lottery.CardMainFragment;
import com.lannevel.box.lottery.adapter.LotteryGuessChooseAdapter;
import com.lannevel.box.lottery.entry.LotteryGuessChooseEnter;
import com.lannevel.box.lottery.views.GridSpacingItemDecoration;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.core.ToastUtils;
import app.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseNumberkBlueFragment extends BaseFragment implements View.OnClickListener {
    public ImageView backButton;
    public ImageView randomButton;
    public ImageView submitButton;
    public TextView bigNumberText;
    public RecyclerView smallRecycler;
    public LotteryGuessChooseAdapter adapter;
    /**
     * Holds 60 entries whose list index equals the number they show; the random pick and the reset
     * both rely on that match.
     */
    public List<LotteryGuessChooseEnter> numberList;

    public SubmitCallback submitCallback;
    public FinishCallback host;
    /**
     * Loaded from the "redList" argument; only each element's getChoose() value is used, when
     * building the submitted string.
     */
    public List<LotteryGuessChooseEnter> redList;

    @Override
    public void onAttach(Context context) {
        // The host activity must implement both SubmitCallback and FinishCallback, or these casts
        // throw ClassCastException on attach.
        super.onAttach(context);
        submitCallback = (SubmitCallback) getActivity();
        host = (FinishCallback) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (host != null) {
                    host.finish();
                }
                break;
            case R.id.guess_buttom_right:
                if (submitCallback != null) {
                    submitGuess();
                }
                break;
            case R.id.guess_buttom_left:
                // Yields 0 to 59, one value per entry in numberList, so set() below always
                // replaces an existing slot.
                int number = new Random().nextInt(60);
                for (LotteryGuessChooseEnter en : numberList) {
                    en.setChoose(false);
                }
                // The loop above cleared every flag, and this line swaps in a fresh chosen entry;
                // e.g. a roll of 17 leaves only entry 17 chosen and shows "17".
                numberList.set(number, new LotteryGuessChooseEnter(number, number + "", true));
                bigNumberText.setText(number + "");
                bigNumberText.setBackgroundResource(R.drawable.guess_blue_big);
                adapter.notifyDataSetChanged();
                updateSubmitIcon();
                break;
            case R.id.tv_choose_big:
                bigNumberText.setText("");
                bigNumberText.setBackgroundResource(R.drawable.guess_gray_big);
                resetChoices();
                updateSubmitIcon();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lottery_fragment_choose_numberk_blue, container, false);
        // Read without a null check, so the fragment must be created with arguments holding
        // "redList".
        redList = (List<LotteryGuessChooseEnter>) getArguments().getSerializable("redList");
        initViews(view);
        return view;
    }

    @Override
    public String getPageName() {
        return "p_lottery_scratch_blue";
    }


    @Override
    public void onResume() {
        super.onResume();
        // When "isStart" is true, every resume wipes the selection back to 60 unchosen numbers.
        if (getArguments() != null) {
            boolean isStart = getArguments().getBoolean("isStart");
            Logger.d("LotteryGuess","blue isStart="+isStart);
            if(isStart){

                resetChoices();
            }
        }
    }

    public final void setupAdapterListener() {
        adapter.setListener(new LotteryGuessChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, LotteryGuessChooseEnter enter) {
                // Only two cases change state: an empty large view takes the tapped number, and
                // tapping the number already shown clears it. E.g. with "12" shown, tapping 12
                // clears it but tapping 30 changes nothing, so the current pick must be removed
                // before a new one is made.
                int current = enter.getChooseNum();
                String bigText = bigNumberText.getText().toString();
                if (TextUtils.isEmpty(bigText)) {
                    // 大行为空时：点击任意号码，将其填入大行
                    bigNumberText.setText(current + "");
                    bigNumberText.setBackgroundResource(R.drawable.guess_blue_big);
                    adapter.setChooseAt(pos, true);
                } else {
                    // 大行已有数字：若点击与大行相同的数字，取消选择（清空大行并设为未选）
                    if (String.valueOf(current).equals(bigText)) {
                        bigNumberText.setText("");
                        bigNumberText.setBackgroundResource(R.drawable.guess_gray_big);
                        adapter.setChooseAt(pos, false);
                    }
                }
                adapter.notifyDataSetChanged();
                updateSubmitIcon();

            }
        });
    }

    public final String buildGuessNumber() {
        String bigText = bigNumberText.getText().toString();
        // Returns null when nothing is picked, which submitGuess treats as the "choose a number"
        // case.
        if (TextUtils.isEmpty(bigText)) return null;

        List<Object> data = new ArrayList<>();
        // One element per redList entry, in order, then the pick as a String prefixed with "99";
        // e.g. two entries x and y with pick "7" give "[x, y, 997]".
        for (int i = 0; i < redList.size(); i++) {
            data.add(i, redList.get(i).getChoose());
        }
        data.add("99" + bigText);

        return data.toString();
    }

    public final void submitGuess() {
        String guessNumber = buildGuessNumber();
        if (TextUtils.isEmpty(guessNumber)) {
            ToastUtils.show(BaseApplication.getHostContext(), "请选择一个号码", Toast.LENGTH_LONG);
            return;
        }
        Logger.d("LotteryGuess","CardMainFragment.time="+CardMainFragment.countdownSeconds+
                "lucky_guess_status="+CardMainFragment.luckyGuessStatus);
        // With CardMainFragment's shared countdown below 30 and status 1, the activity closes and
        // nothing is sent; e.g. 29 closes it, while 30 goes on to submit.
        if(CardMainFragment.countdownSeconds<30L&&CardMainFragment.luckyGuessStatus==1){
            getActivity().finish();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("guess_number", buildGuessNumber());
        PostRequest postRequest = RetrofitHttpManager.post("http://api.lottery.example/lottery/lucky_guess/guess_number_submit").params(map);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.show(BaseApplication.getHostContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(String response) {
                Logger.d("GuessSubmit", response);
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    // Only code 1 counts as success, and it fires the broadcast before notifying
                    // the callback; any other code shows the server's message field.
                    if (code == 1) {
                        LocalBroadcastManager.getInstance(BaseApplication.getHostContext()).sendBroadcast(new Intent("update_home"));
                        if (submitCallback != null) {
                            submitCallback.onSubmit(true);
                        }
                    } else {
                        String msg = json.optString("message");
                        ToastUtils.show(BaseApplication.getHostContext(), msg, Toast.LENGTH_SHORT);
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public final void initSmallRecycler(View view) {
        smallRecycler = view.findViewById(R.id.rlv_choose_small);
        smallRecycler.setHasFixedSize(true);
        smallRecycler.setFocusable(false);
        smallRecycler.setFocusableInTouchMode(false);

        // Eight columns for 60 numbers give 8 rows, the last holding 4 (7 × 8 = 56, plus 4).
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 8);
        smallRecycler.addItemDecoration(new GridSpacingItemDecoration(8,
                getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));
        smallRecycler.setLayoutManager(layoutManager);
        numberList = new ArrayList<>();
        // The adapter receives numberList itself, so resetChoices refills that same object in
        // place instead of assigning a new list.
        adapter = new LotteryGuessChooseAdapter(getContext(), numberList, false, false);
        smallRecycler.setAdapter(adapter);
    }

    public final void initViews(View view) {
        backButton = view.findViewById(R.id.img_back);
        randomButton = view.findViewById(R.id.guess_buttom_left);
        submitButton = view.findViewById(R.id.guess_buttom_right);
        bigNumberText = view.findViewById(R.id.tv_choose_big);

        // 点击监听
        backButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        bigNumberText.setOnClickListener(this);

        // Order matters: numberList and the adapter must exist before resetChoices fills the list,
        // and before setupAdapterListener attaches the listener.
        initSmallRecycler(view);
        // 初始化 60 个号码，全部未选，由用户选择
        resetChoices();
        setupAdapterListener();
    }

    public void resetChoices() {
        numberList.clear();
        for (int i = 0; i < 60; i++) numberList.add(new LotteryGuessChooseEnter(i, i + "", false));
        if (adapter != null) adapter.notifyDataSetChanged();
        bigNumberText.setText("");
        bigNumberText.setBackgroundResource(R.drawable.guess_gray_big);
    }

    public interface SubmitCallback {
        void onSubmit(boolean isSuccess);
    }

    public interface FinishCallback {
        void finish();
    }

    /**
     * The button stays clickable either way; only its image tracks whether a number is shown, and
     * submitGuess repeats that check itself.
     */
    public final void updateSubmitIcon() {
        String bigText = bigNumberText.getText().toString();
        boolean isBigSelected = !TextUtils.isEmpty(bigText);

        if (isBigSelected) {
            submitButton.setImageResource(R.drawable.guess_submit);
        } else {
            submitButton.setImageResource(R.drawable.guess_submit_normal);
        }
    }
}
