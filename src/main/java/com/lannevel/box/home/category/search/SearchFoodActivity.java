/*
 * Runs a search screen that switches between saved search history shown as labels, keywords
 * recommended while the user types, and video results. Text changes in the box show history when
 * the box is empty, or recommendations when canSuggest allows. doSearch posts the query and stores
 * it in SearchHistory; it is reached from the confirm button, the keyboard search action, a
 * history label, a recommended keyword or an intent keyword. Both network callbacks refill lists
 * that the two adapters hold by reference, so those lists are cleared in place, never replaced.
 */
package com.lannevel.box.home.category.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.home.category.VideoCategoryActcity;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.video.msss.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import app.core.Analytics;
import app.core.IntBox;
import app.core.Logger;
import app.core.SearchHistory;
import org.greenrobot.eventbus.Subscribe;
import app.core.ToastUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

public class SearchFoodActivity extends AppBoxBaseActivity {

    /**
     * Intent extra key; a non-empty value read at start fills the box and runs a search at once.
     */
    public static final String SEARCH_KEY = "search_keyword";
    public String searchKeyword;
    public EditText searchEditText;
    public LinearLayout emptyLayout;
    public ImageView clearIcon;
    public TextView searchConfirm;
    public RecyclerView foodList;
    public SearchFoodAdapter foodAdapter;
    /**
     * Result rows handed by reference to SearchFoodAdapter, and to the video screen on a tap, so
     * this one instance is refilled in place.
     */
    public List<VideoAdEntity> videoList;
    public RecyclerView keyList;
    /**
     * Recommended keywords shared with SearchKeylistAdapter; created together with that adapter in
     * showKeyList.
     */
    public List<String> keyWords;
    public SearchKeylistAdapter keyAdapter;
    public LinearLayout historyLayout;
    public LabelsView keywordLabels;
    /**
     * Last text seen by afterTextChanged; doSearch checks and caches this value, while
     * performSearch sends the box text itself.
     */
    public String currentKeyword;
    /**
     * Labels for the history panel, rebuilt from SearchHistory on every refreshSuggestions call.
     */
    public ArrayList<String> suggestions = new ArrayList<String>();
    public ProgressBar loadingBar;
    /**
     * Created in initViews; a search started from initListeners relies on it already existing.
     */
    public SearchHistory suggester;
    // false while a chosen keyword is being searched, so text changes don't trigger recommendations
    public boolean canSuggest = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_food);
        // Order matters: the intent keyword must be read before initListeners, and initViews must
        // bind views and create SearchHistory before initListeners may call doSearch.
        readIntentKeyword();
        initViews();
        initListeners();
        // Unregistered in onDestroy so onMessageEvent stops receiving once the screen is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return "p_search_food";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntBox event) {
        Logger.d("discover", "LikeCountRefresh=" + event.value);
        // Only value 1 reruns the search, using whatever text is in the box at that moment.
        if (event.value == 1) {
            performSearch();
        }
    }

    /**
     * Sends the raw box text, not currentKeyword. Both callbacks set canSuggest back to true so
     * typing brings recommendations back. A null decoded list leaves the screen unchanged. A failed
     * request or a parse error hides the loading bar and shows a toast.
     */
    public final void performSearch() {
        Analytics.onEvent("do_search_click", null);
        PostRequest postRequest = RetrofitHttpManager.post("http://api.example/content/video/search");
        postRequest.params("keyword", searchEditText.getText().toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        canSuggest = true;
                        loadingBar.setVisibility(View.GONE);
                        Toast.makeText(LitePalApplication.getContext(), "搜索失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        canSuggest = true;
                        Logger.d("SearchFoodActivity", "getSearchData E OnSucceed:" + t);
                        try {
                            JSONObject object = new JSONObject(t);
                            JSONArray dataJson = object.getJSONArray("data");
                            // Gson needs the generic list type captured through an anonymous
                            // TypeToken subclass; a missing data array makes getJSONArray throw,
                            // which lands in the catch below.
                            Type listVideos = new TypeToken<List<SmallVideoEntity>>() {
                            }.getType();
                            List<SmallVideoEntity> videos = new Gson().fromJson(dataJson.toString(), listVideos);
                            if (videos == null) {
                                return;
                            }
                            showVideoList(videos);
                        } catch (Exception e) {
                            Logger.e("SearchFoodActivity", "loadData error:" + e.getMessage());
                            loadingBar.setVisibility(View.GONE);
                            Toast.makeText(LitePalApplication.getContext(), "搜索失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    public final void readIntentKeyword() {
        if (getIntent() != null) {
            searchKeyword = getIntent().getStringExtra(SEARCH_KEY);
        }
    }

    public final void initListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the setText calls made by this class, passes through here,
                // so filling the box in code also switches panels unless canSuggest was cleared
                // first.
                currentKeyword = s.toString();
                if (!TextUtils.isEmpty(currentKeyword)) {
                    clearIcon.setVisibility(View.VISIBLE);
                    if (canSuggest) {
                        showKeyList(currentKeyword);
                    }
                } else {
                    clearIcon.setVisibility(View.GONE);
                    // Emptying the box, for example with the clear icon, returns to the history
                    // panel.
                    showHistory();
                }
            }
        });
        searchConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();

            }
        });

        keywordLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Cleared before setText so the resulting text change does not open the
                // recommendation list over the search.
                canSuggest = false;
                searchEditText.setText(data.toString());
                // Puts the cursor after the inserted text.
                searchEditText.setSelection(searchEditText.getText().length());
                doSearch();
            }
        });
        // With an intent keyword, the setText below fires afterTextChanged while canSuggest is
        // still true and starts a recommendation request; doSearch then hides the key list, so
        // requestRecommend drops that late response.
        if (TextUtils.isEmpty(searchKeyword)) {
            showHistory();
        } else {
            searchEditText.setText(searchKeyword);
            searchEditText.setSelection(searchEditText.getText().length());
            doSearch();
        }

    }

    public final void hideKeyboard() {
        // peekDecorView gives null when the window has no decor yet, and then there is no keyboard
        // to hide.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Copies the stored keywords into suggestions and shows them as labels. The clear-history
     * button shows for two or more entries; for a single entry it shows only if that entry is
     * non-empty; with no entries its visibility is not changed here.
     */
    public final void refreshSuggestions() {
        if (suggester.getKeywords() != null) {
            suggestions.clear();
            for (int i = 0; i < suggester.getKeywords().length; i++) {
                suggestions.add(suggester.getKeywords()[i]);
            }
        } else {
            suggestions.clear();
        }
        Logger.d("mSuggestions.size()", "mSuggestions.size()=" + suggestions.size());
        if (suggestions.size() > 1) {
            findViewById(R.id.iv_clear_history).setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < suggestions.size(); i++) {
                if (!TextUtils.isEmpty(suggestions.get(i))) {
                    findViewById(R.id.iv_clear_history).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_clear_history).setVisibility(View.GONE);
                }
            }
        }
        keywordLabels.setLabels(suggestions);
    }

    /**
     * Fetches keywords related to the typed text. Network errors and parse failures are ignored,
     * leaving the previous list on screen.
     */
    public final void requestRecommend(String keyword) {
        PostRequest postRequest = RetrofitHttpManager.post("http://api.example/content/video/search_recommend");
        postRequest.params("keyword", keyword)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String t) {
                        // A response that arrives after the user moved to history or results is
                        // dropped, because those panels hide the key list.
                        if (keyList.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(t);
                            // Expects data.keyword_list in the response; if either is absent,
                            // optJSONObject or optJSONArray yields null and the resulting
                            // exception is swallowed below.
                            String jsonObject = json.optJSONObject("data").optJSONArray("keyword_list").toString();
                            List<String> list = GsonUtils.fromJson(jsonObject, new TypeToken<List<String>>() {
                            }.getType());
                            if (keyWords == null) {
                                keyWords = new ArrayList<>();
                            }
                            // Cleared and refilled in place because keyAdapter holds this same
                            // list.
                            keyWords.clear();
                            keyWords.addAll(list);
                            // The adapter highlights this keyword inside each suggestion.
                            keyAdapter.setKeyword(keyword);
                            keyAdapter.notifyDataSetChanged();
                            foodList.setVisibility(View.GONE);
                            keyList.setVisibility(View.VISIBLE);
                            historyLayout.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Wraps each result as a short-video VideoAdEntity, so three SmallVideoEntity items become
     * three rows, then shows either the list or the empty layout.
     */
    public final void showVideoList(List<SmallVideoEntity> videos) {

        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        if (videos != null) {
            List<VideoAdEntity> list = new ArrayList<>();
            for (int i = 0; i < videos.size(); i++) {
                list.add(new VideoAdEntity(videos.get(i), VideoAdEntity.SHORT_VIDEO_TYPE));
            }
            // Refills the existing list instead of assigning a new one, because the adapter and
            // the click handler both read videoList.
            videoList.clear();
            videoList.addAll(list);
        }
        Logger.d("SearchFoodActivity", "videoList.size=" + videos.size());
        // Layout manager and adapter are created on the first result only; later searches just
        // notify.
        if (foodAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    RecyclerView.VERTICAL, false);
            foodList.setLayoutManager(layoutManager);
            foodAdapter = new SearchFoodAdapter(this, videoList);
            foodList.setAdapter(foodAdapter);
            foodAdapter.setOnItemClickListener(new SearchFoodAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Passes the tapped position with the whole result list so the next screen can
                    // start at that item.
                    VideoCategoryActcity.enterSmallVideoActivity(SearchFoodActivity.this, pos, (ArrayList) videoList, true);
                }
            });
        } else {
            foodAdapter.notifyDataSetChanged();
        }

        keyList.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        // A search with zero hits logs an analytics event and shows the empty layout instead of
        // the list.
        if (videoList.size() == 0) {
            Analytics.onEvent("do_search_empty", null);
            foodList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            foodList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        emptyLayout = findViewById(R.id.layout_search_empty);
        clearIcon = findViewById(R.id.ic_clean_search);
        searchEditText = findViewById(R.id.et_search_key);
        searchConfirm = findViewById(R.id.tv_search_conform);
        findViewById(R.id.search_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggester != null) {
                    suggester.clearKeywords();
                }
                showHistory();
                ToastUtils.show(LitePalApplication.getContext(), "删除成功", Toast.LENGTH_LONG);
            }
        });
        historyLayout = findViewById(R.id.layout_history);
        foodList = findViewById(R.id.lv_search_food_list);
        keyList = findViewById(R.id.lv_search_key_list);
        keywordLabels = findViewById(R.id.tag_key_words);
        loadingBar = findViewById(R.id.pb_loading);
        suggester = new SearchHistory();

        // Focus is requested at once, and the soft keyboard is opened after 200 ms from a Timer
        // thread.
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEditText, 0);
            }

        }, 200);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also triggers afterTextChanged, which shows the history
                // panel.
                searchEditText.setText("");
                clearIcon.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Entry point for every search. Empty box text only shows a toast. Otherwise canSuggest is
     * cleared so that later text changes don't reopen recommendations until a search response sets
     * it again.
     */
    public final void doSearch() {
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            Toast.makeText(LitePalApplication.getContext(), "请输入搜索关键字", Toast.LENGTH_LONG).show();
            return;
        }
        canSuggest = false;
        hideKeyboard();
        loadingBar.setVisibility(View.VISIBLE);
        // currentKeyword normally mirrors the box through afterTextChanged; if it is empty anyway,
        // the search is abandoned, canSuggest restored, history shown and the result adapter
        // detached.
        if (TextUtils.isEmpty(currentKeyword)) {
            canSuggest = true;
            loadingBar.setVisibility(View.GONE);
            showHistory();
            foodList.setAdapter(null);
        } else {
            foodList.setVisibility(View.VISIBLE);
            keyList.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            // The request runs asynchronously, so the keyword is stored in history before any
            // result arrives.
            performSearch();
            suggester.cacheKeywords(currentKeyword);
        }
    }

    /**
     * Clears the result and keyword lists in place and notifies their adapters, hides the other
     * panels, then reloads the history labels.
     */
    public final void showHistory() {
        historyLayout.setVisibility(View.VISIBLE);
        if (videoList != null) {
            videoList.clear();
            foodAdapter.notifyDataSetChanged();
        }
        foodList.setVisibility(View.GONE);
        if (keyWords != null) {
            keyWords.clear();
            keyAdapter.notifyDataSetChanged();
        }
        keyList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        refreshSuggestions();
    }

    /**
     * Shows the recommendation panel and fetches suggestions for the keyword; the adapter, its
     * list and its click handler are built on first use.
     */
    public final void showKeyList(String keyword) {
        historyLayout.setVisibility(View.GONE);
        foodList.setVisibility(View.GONE);
        keyList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (keyAdapter == null) {
            keyWords = new ArrayList<>();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            keyList.setLayoutManager(layoutManager);
            keyAdapter = new SearchKeylistAdapter(this, keyWords);
            keyList.setAdapter(keyAdapter);
            keyAdapter.setOnKeyClickListener(new SearchKeylistAdapter.OnKeyClickListener() {
                @Override
                public void onKeyClick(int pos) {
                    // Ignores a tap on a row whose list was cleared before the click arrived.
                    if (keyWords == null || pos >= keyWords.size()) {
                        return;
                    }
                    // Same sequence as a history label tap: suppress suggestions, fill the box
                    // with the cursor at the end, then search.
                    canSuggest = false;
                    searchEditText.setText(keyWords.get(pos));
                    searchEditText.setSelection(searchEditText.getText().length());
                    doSearch();
                }
            });
        }
        requestRecommend(keyword);
    }
}
