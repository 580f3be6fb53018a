/*
 * Shows a paged list of balance detail records for the coin type passed in the fragment arguments.
 * loadData posts the page and count to one of two endpoints, chosen by coinType.
 * handleIncomeDetail then parses the reply, replaces or appends to accountList, and advances page.
 * A reload from page 1 runs when the view is created and on each account info update while the
 * view exists. Scrolling to the last item while idle requests the next page, and the loading flag
 * holds further scroll requests until the current one finishes. accountList and adapter are
 * created in initRecyclerView, so the response handlers expect the view to have been created
 * first.
 */
package com.lannevel.box.home.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.lannevel.box.customview.CustomLinearLayoutManager;
import com.lannevel.box.fragment.BaseFragment;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.List;

import app.core.Logger;
import app.core.UserAccountManager;

public class IncomeDetailListFragment extends BaseFragment {
    public RecyclerView recyclerView;

    public AccountAdapter adapter;

    public List<AccountDetailData> accountList;

    /**
     * One-based page number sent with each request; a non-append load resets it to 1 and every
     * successful parse increments it.
     */
    public int page = 1;
    public int pageSize = 20;

    public String coinType;

    /**
     * Set true only by the scroll listener before it asks for the next page, and cleared on
     * success or error. This allows one scroll-triggered request at a time.
     */
    public boolean loading = false;

    /**
     * Stores coinType under "coin_type", which onCreate reads back. Only "cash" selects the cash
     * endpoint; any other value, null included, selects the gold-coin one.
     */
    public static IncomeDetailListFragment newInstance(String coinType) {
        IncomeDetailListFragment fragment = new IncomeDetailListFragment();
        Bundle args = new Bundle();
        args.putString("coin_type",coinType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments coinType stays null, so loadData falls to the gold-coin URL.
        if(getArguments()!=null){
            coinType = getArguments().getString("coin_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_income_list,container,false);

        initRecyclerView(view);
        // Registered on each view creation and removed in onDestroyView, so account updates reach
        // the adapter only while this view exists.
        UserAccountManager.getInstance().addAccountListener(accountListener);
        return view;
    }

    public UserAccountManager.AccountListener accountListener;
    {
        accountListener = new UserAccountManager.AccountListener() {
            @Override
            public void updateAccountInfo() {
                loadData(false);
            }

            @Override
            public void accountStateChange() {

            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserAccountManager.getInstance().removeAccountListener(accountListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData(false);
    }

    public boolean isStatisticsEnabled() {
        return false;
    }

    public final void handleIncomeDetail(String result,boolean loadMore) {
        try {
            Logger.d("devtag","result="+result);
            // Cleared before parsing, so a parse exception caught below still lets the next scroll
            // trigger a load.
            loading = false;
            // If parsing throws, the catch leaves both the list and page unchanged.
            List<AccountDetailData> list = AccountDetailData.parserData(result,pageSize);
            if (!loadMore) {
                accountList.clear();
            }

            accountList.addAll(list);
            Logger.d("devtag","mAccountList.size="+accountList.size());

            adapter.notifyDataSetChanged();
            // Advances after every successful parse, even for an empty page. After a refresh page
            // becomes 2, so the next bottom-scroll asks for page 2.
            page++;
        } catch (Exception e) {
            Logger.e("devtag","handleIncomeDetail error:" + e.getMessage());
        }
    }

    public final void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.income_recycler);
        // The adapter holds this same list; handleIncomeDetail mutates it and then calls
        // notifyDataSetChanged.
        accountList = new ArrayList<>();

        adapter = new AccountAdapter(getContext(), accountList);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                    // Fires when scrolling stops with the last item visible and no request
                    // pending. With 20 items, a last visible position of 19 meets 19 >= 20 - 1, so
                    // page 2 is requested.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && (layoutManager.findLastVisibleItemPosition() >= (layoutManager.getItemCount() - 1))
                            && !loading) {
                        loading = true;
                        Logger.d("devtag", "addOnScrollListener onLoadMore ");
                        loadData(true);
                    }
            }
        });
    }

    public final void loadData(boolean loadMore) {
        if(!loadMore){
            // A refresh starts again from page 1 before the request is built; load-more keeps the
            // page left by the last success.
            page = 1;
        }
        String url = "";
        if("cash".equals(coinType)){
            url =  "http://api.example/user/behaviors/balance_detail_list?cash=1";
        }else{
            url =  "http://api.example/user/behaviors/balance_detail_list?gold_coin=1";
        }

        // page and count go as strings, and coin_type is sent alongside the URL query flag.
        RetrofitHttpManager.post(url)
                .params("coin_type",coinType)
                .params("page",""+page)
                .params("count",""+pageSize)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // loadMore, captured from this call, decides whether handleIncomeDetail
                        // appends or replaces.
                        handleIncomeDetail(s,loadMore);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Only the flag is cleared; page and list stay as they were, so the next
                        // bottom-scroll asks for the same page again.
                        loading = false;
                    }
                });
    }
}
