package com.lannevel.box.lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.lottery.entry.LotteryGuessChooseEnter;
import com.lannevel.box.lottery.fragment.ChooseNumberkBlueFragment;
import com.lannevel.box.lottery.fragment.ChooseNumberkRedFragment;
import com.lannevel.box.lottery.fragment.LotteryDrawFragment;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 幸运竞猜: the draw page, then 5 red numbers, then 1 blue number and the submit, then back to the
 * refreshed draw page. The pages' finish callbacks close the screen (Activity.finish()).
 */
public class LotteryGuessActivity extends AppBoxBaseActivity implements LotteryDrawFragment.FinishCallback,
        LotteryDrawFragment.ChooseNumCallback, LotteryDrawFragment.BackCallback,
        ChooseNumberkRedFragment.NextStepListener, ChooseNumberkRedFragment.FinishListener,
        ChooseNumberkBlueFragment.SubmitCallback, ChooseNumberkBlueFragment.FinishCallback {
    private LotteryDrawFragment drawFragment;
    private Fragment chooseFragment;

    public static void startLotteryGuessActivity(Context context, int luckyGuessStatus) {
        Intent intent = new Intent(context, LotteryGuessActivity.class);
        intent.putExtra("lucky_guess_status", luckyGuessStatus);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return "p_lottery_guess";
    }

    @Override
    public HashMap<String, String> getPageParams() {
        HashMap<String, String> params = super.getPageParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("lucky_guess_status", "" + getIntent().getIntExtra("lucky_guess_status", 0));
        return params;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_fragment_host);
        drawFragment = new LotteryDrawFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.h5_fragment_container, drawFragment).commit();
        drawFragment.setUserVisibleHint(true);
    }

    /** Puts a picker page over the hidden draw page, in place of the previous picker. */
    private void showChoosePage(Fragment fragment, Bundle args) {
        args.putBoolean("isStart", true);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (chooseFragment != null) {
            transaction.remove(chooseFragment);
        }
        chooseFragment = fragment;
        drawFragment.setUserVisibleHint(false);
        transaction.hide(drawFragment).add(R.id.h5_fragment_container, fragment).commitAllowingStateLoss();
    }

    private void showDrawPage(boolean refresh) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (chooseFragment != null) {
            transaction.remove(chooseFragment);
            chooseFragment = null;
        }
        transaction.show(drawFragment).commitAllowingStateLoss();
        drawFragment.setUserVisibleHint(true);
        if (refresh) {
            drawFragment.refreshDrawPage();
        }
    }

    @Override
    public void onChooseNum(boolean isNewNumbers) {
        showChoosePage(new ChooseNumberkRedFragment(), new Bundle());
    }

    @Override
    public void onNext(boolean isRed, List<LotteryGuessChooseEnter> chosenNumbers) {
        Bundle args = new Bundle();
        args.putSerializable("redList", new ArrayList<>(chosenNumbers));
        showChoosePage(new ChooseNumberkBlueFragment(), args);
    }

    @Override
    public void onSubmit(boolean isSuccess) {
        if (isSuccess) {
            showDrawPage(true);
        }
    }

    @Override
    public void onBack(boolean isNewNumbers) {
        showDrawPage(isNewNumbers);
    }
}
