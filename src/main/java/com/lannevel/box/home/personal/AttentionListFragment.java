/*
 * Lists the users the logged-in account follows, page by page. AttentionListAdapter is wrapped in
 * AutoLoadMoreAdapter, whose footer triggers load-more and retry. getFollowUsers requests a page,
 * and handleAttentionList replaces or appends rows, then sets the footer: no more when the page is
 * empty or short, otherwise loading, with the page advanced. Tapping a row asks the server to
 * toggle the follow. On success the local flag flips and a LikeFollowEvent is posted on the
 * default EventBus. Each onResume reloads from page 1, and a logged-out account gets the list
 * cleared instead of a request.
 */
package com.lannevel.box.home.personal;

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
import com.lannevel.box.home.personal.adapter.AttentionListAdapter;
import com.lannevel.box.home.personal.entity.AttentionUserEntity;
import com.lannevel.box.loadmore.AutoLoadMoreAdapter;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.core.LikeFollowEvent;
import app.core.Logger;
import app.core.UserAccountManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public List<AttentionUserEntity> attentionList;
    public AttentionListAdapter adapter;

    public AutoLoadMoreAdapter loadMoreAdapter;

    public int page = 1;
    /**
     * Also the short-page threshold: a response with fewer than 10 rows ends paging.
     */
    public int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_attention_list_fragment,container,false);
        // Creates the list and both adapters, which bindListeners in onViewCreated and
        // getFollowUsers in onResume rely on.
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("AttentionListFragment","AttentionListFragment onResume");
        // Each resume refreshes from page 1, so follow changes made on other screens show on
        // return.
        getFollowUsers(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
    }

    public final void bindListeners() {
        loadMoreAdapter.setLoadMoreListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onRetry() {
                Logger.i("AttentionListFragment", "onRetry ");
                // Retry and load-more both pass true and reuse the current page, which only
                // advances after a full page succeeded.
                getFollowUsers(true);
            }

            @Override
            public void onLoadMore() {
                Logger.i("AttentionListFragment", "onLoadMore ");
                getFollowUsers(true);
            }
        });

        adapter.setItemClickListener(new AttentionListAdapter.AttentionClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                // The adapter's position indexes attentionList directly.
                toggleAttention(itemPosition);
            }
        });
    }

    public final void toggleAttention(int itemPosition) {
       try{
           // An out-of-range position throws here and is logged by the outer catch before any
           // request is sent.
           String userId  = attentionList.get(itemPosition).getFollow_id();
           RetrofitHttpManager.post("http://api.example/content/user/follow")
                   .params("action",attentionList.get(itemPosition).isIs_follow()?"0":"1")
                   .params("follow_id",userId)
                   .params("from_item_id","")
                   .execute(new SimpleCallBack<String>() {
                       @Override
                       public void onSuccess(String s) {
                           Logger.d("attentionVideoOnSucceed",s);

                           try {
                               JSONObject jsonObject = new JSONObject(s);
                               int code = jsonObject.optInt("code");
                               // Only a code of 0 flips the local flag; any other code leaves the
                               // row as it was.
                               if(code==0){
                                   attentionList.get(itemPosition).setIs_follow(!attentionList.get(itemPosition).isIs_follow());
                                   // getAdapter() returns the AutoLoadMoreAdapter wrapper, set as
                                   // the RecyclerView's adapter in initRecyclerView.
                                   recyclerView.getAdapter().notifyDataSetChanged();

                                   // Built after the flip, so isFollow carries the new state
                                   // together with the row's follow_id.
                                   LikeFollowEvent likeFollowEvent = new LikeFollowEvent(11);
                                   likeFollowEvent.value = attentionList.get(itemPosition).getFollow_id();
                                   likeFollowEvent.isFollow = attentionList.get(itemPosition).isIs_follow();
                                   EventBus.getDefault().post(likeFollowEvent);
                               }
                           }catch (JSONException ex){
                               ex.printStackTrace();
                           }
                       }

                       @Override
                       public void onError(ApiException e) {
                           // Failures are only logged; the row's flag is not changed.
                           Logger.d("attentionVideoOnFailed",e.getMessage());
                       }
                   });
       }catch (Exception e){
           Logger.e("AttentionListFragment","attention error:"+e.getMessage());
       }
    }

    public boolean isStatisticsEnabled() {
        return false;
    }

    @Override
    public String getPageName() {
        return null;
    }


    public final void handleAttentionList(String result, boolean loadMore) {
        try {
            Logger.d("AttentionListFragment","doSuccess result="+result+"page="+page);
            JSONObject object = new JSONObject(result);
            // A nonzero code skips everything, leaving the list and footer untouched.
            if (object.optInt("code") == 0) {
                // Cleared before parsing, so an empty first page still ends with an empty list and
                // a no-more footer.
                if (!loadMore) {
                    attentionList.clear();
                }
                List<AttentionUserEntity> list = AttentionUserEntity.parserData(object);
                if (null == list||list.size()==0) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    loadMoreAdapter.showNoMore();
                    return;
                }

                attentionList.addAll(list);
                Logger.d("AttentionListFragment","mAttentionList.size="+attentionList.size());
                recyclerView.getAdapter().notifyDataSetChanged();

                // With pageSize 10, a full page of 10 moves page to 2 and shows the loading
                // footer. A page of 7 shows no more and leaves page unchanged.
                if (list.size() < pageSize) {
                    loadMoreAdapter.showNoMore();
                    return;
                }
                page ++;
                loadMoreAdapter.showLoading();
            }
        } catch (Exception e) {
            Logger.e("AttentionListFragment","doSuccess parser data error:" + e.getMessage());
        }
    }

    public final void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.attention_recyler);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        attentionList = new ArrayList<>();
        adapter = new AttentionListAdapter(getContext(),attentionList);
        // The wrapper, not AttentionListAdapter, is the RecyclerView's adapter, and it owns the
        // footer state.
        loadMoreAdapter = new AutoLoadMoreAdapter(getContext(),this.adapter);

        recyclerView.setAdapter(loadMoreAdapter);
    }

    public final void getFollowUsers(boolean loadMore) {
        // When logged out and the list exists, the list is emptied and the footer hidden, with no
        // request sent.
        if(!UserAccountManager.getInstance().isLoggedIn()){
            if (null != attentionList) {
                attentionList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                loadMoreAdapter.showNoMore();
                loadMoreAdapter.hideFooter();
                return;
            }
        }

        if (!loadMore) {
            page = 1;
        }

        // The loading footer is shown only when fetching a page beyond the first.
        if(page>1) {
            loadMoreAdapter.showLoading();
        }

        RetrofitHttpManager.post("http://api.example/content/user/follow_users")
                .params("page",""+page)
                .params("count",""+pageSize)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.d("AttentionListFragment","getFollowUsers error:"+e.getMessage());
                        // Checked before use because this callback runs when the response arrives.
                        if(loadMoreAdapter!=null) {
                            loadMoreAdapter.showError();
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        // loadMore, captured from this call, decides whether handleAttentionList
                        // appends or replaces.
                        handleAttentionList(s,loadMore);
                    }
                });
    }
}
