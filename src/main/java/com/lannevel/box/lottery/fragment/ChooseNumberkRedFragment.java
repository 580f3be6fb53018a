/*
 * Shows sixty candidate numbers (0 to 59) in an eight-column grid and five pick slots in a
 * five-column grid. Each grid has its own adapter over candidateNumbers or chosenNumbers, and
 * every change refreshes both. Clicking a candidate moves it into the first empty slot or takes it
 * back out, clicking a slot empties it, and the random button fills all five slots at once.
 * chosenCount holds the number of filled slots; it decides whether candidates stay clickable and
 * which next-step image is shown. The host activity gets the five picks through NextStepListener,
 * and the back button calls FinishListener.
 */
package com.lannevel.box.lottery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.lottery.adapter.LotteryGuessChooseAdapter;
import com.lannevel.box.lottery.entry.LotteryGuessChooseEnter;
import com.lannevel.box.lottery.views.GridSpacingItemDecoration;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.core.Logger;
import app.core.ToastUtils;

/**
 * 选择号码页面
 */
public class ChooseNumberkRedFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView bigRecycler;
    public RecyclerView smallRecycler;
    public LotteryGuessChooseAdapter smallAdapter;
    public LotteryGuessChooseAdapter bigAdapter;


    public List<LotteryGuessChooseEnter> chosenNumbers;
    public List<LotteryGuessChooseEnter> candidateNumbers;

    public ImageView backButton;
    public ImageView randomButton;
    public ImageView nextButton;
    //已选择的红球数量
    public int chosenCount=0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both listener interfaces, or these casts throw
        // ClassCastException when the fragment attaches.
        nextListener= (NextStepListener) getActivity();
        finishListener= (FinishListener) getActivity();
    }

    @Override
    public String getPageName() {
        return "p_lottery_scratch_red";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (finishListener != null) {
                    finishListener.finish();
                }
                break;
            case R.id.guess_buttom_left://随机5个号码
                // Returns five distinct values from 1 to 59. Because candidate i holds number i,
                // each value is also that candidate's adapter position, which lets setChooseAt
                // take it directly.
                ArrayList<Integer> chooses = pickRandomNumbers(5, 60);
                // The slot list is rebuilt from empty rather than edited in place, so earlier
                // picks and placeholders are dropped. For example, picks [12, 3, 47, 8, 30] fill
                // slots 0 to 4 in that order.
                chosenNumbers.clear();
                for (LotteryGuessChooseEnter enter : candidateNumbers) {
                    enter.setChoose(false);
                }
                for (int i = 0; i < chooses.size(); i++) {
                    Integer integer = chooses.get(i);
                    chosenNumbers.add(new LotteryGuessChooseEnter(integer, "" + integer, true));
                    smallAdapter.setChooseAt(integer, true);
                }
                chosenCount=5;
                updateNextButtonState();
                // With all five slots full, candidate clicks are turned off until a slot is
                // emptied through the slot grid or the numbers are reset.
                smallAdapter.setClickable(false);
                smallAdapter.notifyDataSetChanged();
                bigAdapter.notifyDataSetChanged();
                break;
            case R.id.guess_buttom_right:
                if (nextListener != null) {
                    boolean noChose = false;
                    // An empty slot is a placeholder whose choose string is "", so any gap blocks
                    // the next step and shows a toast.
                    if (chosenNumbers != null) {
                        for (LotteryGuessChooseEnter enter : chosenNumbers) {
                            if (TextUtils.isEmpty(enter.getChoose())) {
                                noChose = true;
                            }
                        }
                    }
                    if (noChose) {
                        ToastUtils.showToast(BaseApplication.getHostContext(), "请选择一组号码", 1);
                        return;
                    }
                    // Only a full set of five is passed on, and the true flag marks this as the
                    // red-number page.
                    if (chosenNumbers.size() == 5) {
                        nextListener.onNext(true, chosenNumbers);
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lottery_fragment_choose_numberk_red, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the arguments carry isStart=true, the picks are cleared each time the fragment
        // resumes, but only while it is visible to the user.
        if (getArguments()!=null){
            boolean isStart=getArguments().getBoolean("isStart");
            Logger.d("bobge","red isStart="+isStart);
            if (isStart){
                if (!getUserVisibleHint()){
                    return;
                }
                resetNumbers();
            }
        }
    }

    public final void setupAdapterListeners() {
        smallAdapter.setListener(new LotteryGuessChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, LotteryGuessChooseEnter enter) {
                // First checks whether the clicked number already sits in a slot; if it does, the
                // click removes it, and if not, the click adds it.
                int chooseNum = enter.getChooseNum();
                if (chosenNumbers != null) {
                    int chooseIndex = -1;
                    for (int i=0;i<chosenNumbers.size();i++){//查找该号码是否已被选中
                        if (chosenNumbers.get(i).getChooseNum()==chooseNum){
                            chooseIndex=i;
                        }
                    }
                    if (chooseIndex==-1){
                        // The number fills the first placeholder (number -1). Removing a pick
                        // leaves a gap in the slots, and the next pick goes into that gap. For
                        // example, slots [7, 15, 22, -1, -1] with 15 removed become [7, -1, 22,
                        // -1, -1], and the next pick goes into slot 1.
                        for (int i = 0; i < chosenNumbers.size(); i++) {//填入第一个空位置
                            LotteryGuessChooseEnter adaterEnter = chosenNumbers.get(i);
                            if (adaterEnter.getChooseNum() == -1) {
                                chosenNumbers.set(i, new LotteryGuessChooseEnter(chooseNum, "" + chooseNum, true));
                                break;
                            }
                        }
                        smallAdapter.setChooseAt(position, true);
                        chosenCount++;
                    }else{
                        // The slot goes back to a placeholder instead of being removed, so the
                        // list always keeps five entries for the five-column grid.
                        chosenNumbers.set(chooseIndex, new LotteryGuessChooseEnter(-1, "", false));
                        smallAdapter.setChooseAt(position, false);
                        chosenCount--;
                    }
                    if (chosenCount == 5) {
                        smallAdapter.setClickable(false);
                    } else {
                        smallAdapter.setClickable(true);
                    }
                    updateNextButtonState();
                    smallAdapter.notifyDataSetChanged();
                    bigAdapter.notifyDataSetChanged();
                }
            }
        });

        bigAdapter.setListener(new LotteryGuessChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, LotteryGuessChooseEnter enter) {
                // The position is a slot index into chosenNumbers. The candidate is found again
                // through its string value, because the slot does not store the candidate's grid
                // position.
                int index = enter.getChooseNum();
                String choose = enter.getChoose();
                enter.setChoose(false);
                // Clicking an empty placeholder resets the slot but leaves the count and the
                // candidate grid unchanged.
                if (index != -1) {
                    smallAdapter.setChooseByValue(choose, false);
                }
                chosenNumbers.set(position, new LotteryGuessChooseEnter(-1, "", false));
                if (index != -1) {
                    chosenCount--;
                }
                if (chosenCount<5) {
                    smallAdapter.setClickable(true);
                }
                updateNextButtonState();
                smallAdapter.notifyDataSetChanged();
                bigAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The order matters. The buttons must exist before resetNumbers calls updateNextButtonState,
     * and both recyclers create the lists that resetNumbers fills. The listeners are set last
     * because they use both adapters.
     */
    public final void initViews(View rootView) {
        backButton = (ImageView) rootView.findViewById(R.id.img_back);
        randomButton = (ImageView) rootView.findViewById(R.id.guess_buttom_left);
        nextButton = (ImageView) rootView.findViewById(R.id.guess_buttom_right);
        backButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        initSmallRecycler(rootView);
        initBigRecycler(rootView);
        resetNumbers();
        setupAdapterListeners();
    }

    /**
     * Rebuilds the sixty candidates 0 to 59 as new objects, which clears every mark, and refills
     * the slots with five placeholders. The adapter null checks allow this to run before the
     * adapters exist, but both lists must already be created.
     */
    public void resetNumbers() {
        candidateNumbers.clear();
        for (int i = 0; i < 60; i++) {
            candidateNumbers.add(new LotteryGuessChooseEnter(i, "" + i, false));
        }
        if (smallAdapter != null) {
            smallAdapter.setClickable(true);
            smallAdapter.notifyDataSetChanged();
        }
        chosenNumbers.clear();
        for (int i = 0; i < 5; i++) {
            chosenNumbers.add(new LotteryGuessChooseEnter(-1, "", false));
        }
        if (bigAdapter != null) {
            bigAdapter.notifyDataSetChanged();
        }
        chosenCount=0;
        updateNextButtonState();
    }

    /**
     * The image only reflects whether all five slots are filled; the click handler does its own
     * checks before moving on.
     */
    public final void updateNextButtonState() {
        if (chosenCount >= 5) {
            nextButton.setImageResource(R.drawable.guess_red_next_step);
        } else {
            nextButton.setImageResource(R.drawable.guess_gray_next_step);
        }
    }

    /**
     * Creates candidateNumbers itself, so this must run before resetNumbers fills the list.
     */
    public final void initSmallRecycler(View rootView) {
        //初始化小球号码列表
        smallRecycler = (RecyclerView) rootView.findViewById(R.id.rlv_choose_small);
        smallRecycler.setHasFixedSize(true);
        smallRecycler.setFocusable(false);
        smallRecycler.setFocusableInTouchMode(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 8);
        smallRecycler.addItemDecoration(new GridSpacingItemDecoration(8, getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));
        smallRecycler.setLayoutManager(gridLayoutManager);
        candidateNumbers = new ArrayList<>();
        smallAdapter = new LotteryGuessChooseAdapter(getContext(), candidateNumbers, true, false);
        smallRecycler.setAdapter(smallAdapter);
    }

    /**
     * Creates chosenNumbers, the five-slot list that backs the slot grid and is handed to
     * NextStepListener.
     */
    public final void initBigRecycler(View rootView) {
        //初始化大球号码列表
        bigRecycler = (RecyclerView) rootView.findViewById(R.id.rlv_choose_big);
        bigRecycler.setNestedScrollingEnabled(false);
        bigRecycler.setHasFixedSize(true);
        bigRecycler.setFocusable(false);
        bigRecycler.setFocusableInTouchMode(false);
        GridLayoutManager bigLayoutManager = new GridLayoutManager(getContext(), 5);
        bigRecycler.addItemDecoration(new GridSpacingItemDecoration(5, getResources().getDimensionPixelSize(R.dimen.lottery_guess_big_item), true));
        bigRecycler.setLayoutManager(bigLayoutManager);
        chosenNumbers = new ArrayList<>();
        bigAdapter = new LotteryGuessChooseAdapter(getContext(), chosenNumbers, true, true);
        bigRecycler.setAdapter(bigAdapter);
    }


    /**
     * 随机产生不重复且非0的号码
     *
     * @param candidatesCount 号码个数
     * @param maxRandomValue  号码上限（不含）
     * @return 随机号码列表
     */
    public ArrayList<Integer> pickRandomNumbers(int candidatesCount, int maxRandomValue) {
        // Draws values until enough distinct ones are found, skipping 0 and repeats. With (5, 60)
        // it returns five different numbers from 1 to 59. candidatesCount must not exceed
        // maxRandomValue - 1, or the loop cannot finish.
        Random random = new Random();
        ArrayList<Integer> chosen = new ArrayList<>();
        int x = 0;
        while (x < candidatesCount) {
            int candidate = random.nextInt(maxRandomValue);
            if (candidate == 0 || chosen.contains(candidate))
                continue;
            // Since x always equals the list size here, this appends to the end.
            chosen.add(x, candidate);
            x++;
        }
        return chosen;
    }

    public interface NextStepListener {
        /**
         * isRed tells the host which colour of number set is being submitted; this fragment always
         * passes true.
         */
        void onNext(boolean isRed, List<LotteryGuessChooseEnter> chosenNumbers);
    }

    public NextStepListener nextListener;
    public FinishListener finishListener;

    public interface FinishListener {
        void finish();
    }
}
