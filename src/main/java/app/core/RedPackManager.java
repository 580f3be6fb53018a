/*
 * Fetches a list of small red packets from a service, parses it with Gson into RedData, and keeps
 * the packets in a static list. It shows them as a five-column grid in a popup anchored below a
 * view and drives one shared CountDownTimer that ticks every pack each second. loadRedPacks
 * fetches the list and then opens the popup. showPopup builds the window only when none exists,
 * and the dismiss listener clears the window and adapter. Clicks on grid items go through openPack
 * to handleClick, which opens a share page or a reward ad dialog that refetches the list.
 */
package app.core;

import msss.InviteDialogHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.home.tinyredpacket.RedData;
import com.lannevel.box.home.tinyredpacket.TinyRedPack;
import com.lannevel.box.home.tinyredpacket.TinyRedPackItemView;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.video.msss.R;

import java.util.LinkedList;

public class RedPackManager {
    /**
     * Lazily assigned by getInstance. loadRedPacks shows its popup through this instance, not
     * through the receiver.
     */
    public static RedPackManager instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards. The check has no
     * locking around it.
     */
    public static RedPackManager getInstance() {
        return instance == null ? (instance = new RedPackManager()) : instance;
    }

    /**
     * Null until a popup is built and again after the dismiss listener runs. showPopup builds a
     * new window only in that state.
     */
    public PopupWindow popupWindow = null;
    public View popupContent = null;

    /**
     * Screen position and height of the anchor. They are captured only when a new window is built
     * and are reused by later showAtLocation calls.
     */
    public int anchorX;
    public int anchorY;
    public int anchorHeight;
    /**
     * Last parsed response from either fetch. It is assigned before the code check, so a reply
     * whose code is not 1 still replaces it.
     */
    public RedData redData;

    /**
     * Shared by all instances and replaced wholesale by each successful fetch. Anyone holding the
     * old list keeps seeing the old packs.
     */
    public static LinkedList<TinyRedPack> redPacks = new LinkedList<>(); //小全局

    /**
     * Milliseconds remaining, as last reported by the timer's onTick.
     */
    public static long leftTime;
    /**
     * Static, so at most one timer runs no matter how many managers exist. cancelCountDown stops
     * and clears it.
     */
    public static CountDownTimer countDownTimer = null;

    public RedPackListener listener;

    public View anchorView;

    /**
     * Set to true when the ad dialog callback delivers its data.
     */
    public boolean rewarded;

    public void setListener(RedPackListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the popup if it is showing. Any exception from dismiss is swallowed, so the click and
     * touch handlers that call this cannot throw from it.
     */
    public void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Inner adapter that reads the shared redPacks list, so item count and binding follow
     * whichever list is current.
     */
    public class RedPackAdapter extends RecyclerView.Adapter<RedPackViewHolder> {

        public Context context;

        public RedPackAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RedPackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.tiny_red_pack_item_content, parent, false);
            RedPackViewHolder viewHolder = new RedPackViewHolder(convertView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RedPackViewHolder holder, int position) {
            // Holders are kept out of the recycle pool, so a view bound here is not reused for
            // another position.
            holder.setIsRecyclable(false);
            TinyRedPack redPack = redPacks.get(position);
            holder.packView.updateCountdown(redPacks.get(position).getNeed_time(), redPacks.get(position).getTotal_time());
            // Position 9 always shows the share image. Every other position shows the unopened
            // image while need_time is above 0, and the open image at 0 or below.
            if(9 == position) {
                holder.packView.setRedPackImg(R.drawable.red_share);
            }else {
                holder.packView.setRedPackImg(redPack.getNeed_time() > 0 ? R.drawable.unopen : R.drawable.small_red_open);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped before the login check. A logged-out user gets
                    // the login dialog, and any exception from openPack is swallowed.
                    if(ClickUtils.isRepeated()){
                        return;
                    }
                    if(UserAccountManager.getInstance().isLoggedIn()){
                        try {
                            openPack(RedPackManager.this, position, contextOf(RedPackAdapter.this));
                        } catch (Exception e) {

                        }
                    }else{
                        LoginHelper.showLoginDialog(ContextHolder2.getInstance().getTopActivity());
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return redPacks.size();
        }

        /**
         * Static accessor for the adapter's context, used by the click listener.
         */
        public static Context contextOf(RedPackAdapter adapter) {
            return adapter.context;
        }
    }

    public class RedPackViewHolder extends RecyclerView.ViewHolder {
        public RedPackViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the custom item view once, when the holder is created.
            packView = (TinyRedPackItemView) itemView.findViewById(R.id.tiny_red_pack_item);
        }

        public TinyRedPackItemView packView;
    }

    /**
     * Static accessors that read or assign the manager's fields. Each setter returns the value it
     * assigned.
     */
    public static RedPackAdapter getAdapter(RedPackManager manager) {
        return manager.adapter;
    }

    public static RedPackAdapter setAdapter(RedPackManager manager, RedPackAdapter adapter) {
        return manager.adapter = adapter;
    }

    public RedPackAdapter adapter;

    public static View getPopupContent(RedPackManager manager) {
        return manager.popupContent;
    }

    public static PopupWindow setPopupWindow(RedPackManager manager, PopupWindow window) {
        return manager.popupWindow = window;
    }

    /**
     * Shows the grid popup below anchor and restarts the countdown. The content, adapter and
     * anchor position are built only when popupWindow is null: on the first call, and after each
     * dismiss because the dismiss listener clears it.
     */
    public void showPopup(Context context, View anchor) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null) {
            popupContent = LayoutInflater.from(context).inflate(R.layout.view_tiny_red_pack_content, null);
            popupContent.findViewById(R.id.other_red_pack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });
            RecyclerView list = (RecyclerView) popupContent.findViewById(R.id.tiny_pack_gird_item);
            // Five columns with vertical scrolling; for example, 10 packs fill two rows of five.
            LinearLayoutManager manager = new GridLayoutManager(context, 5);
            manager.setOrientation(RecyclerView.VERTICAL);
            list.setLayoutManager(manager);
            adapter = new RedPackAdapter(context);
            list.setAdapter(adapter);
            // Anchor coordinates are captured only here. A later move of the anchor has no effect
            // until the window is rebuilt.
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            anchorX = location[0];

            anchorY = location[1];

            anchorHeight = anchor.getHeight();
            // Full width, content height and focusable, so the popup receives input while shown.
            popupWindow = new PopupWindow(popupContent,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            popupWindow.setOutsideTouchable(true);
            // Clearing popupWindow and adapter on dismiss makes the next showPopup rebuild
            // everything. It also stops timer ticks from notifying a detached adapter.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                    onPopupShown();
                    adapter = null;
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.setAnimationStyle(R.style.pop_animation);
        // The y offset places the popup at the anchor's bottom edge minus the feed line height.
        // For example, anchorY 200, height 120 and a 2 px dimension give y 318.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorX, anchorY + anchorHeight - context.getResources().getDimensionPixelSize(R.dimen.feed_item_line_height));
        popupWindow.update();
        // Runs on every show, so reopening the popup cancels any running timer and starts a new
        // one.
        startCountDown();
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to the popup, so a down event outside the content's
                // width and height dismisses it. With no content the size is 0, so any down counts
                // as outside. Returning false for other events lets them reach the list.
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                int width = getPopupContent(RedPackManager.this) == null ? 0 : getPopupContent(RedPackManager.this).getWidth();
                int height = getPopupContent(RedPackManager.this) == null ? 0 : getPopupContent(RedPackManager.this).getHeight();
                if ((event.getAction() == MotionEvent.ACTION_DOWN)
                        && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
                    dismissPopup();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismissPopup();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Static bridge that the adapter's click listener uses to reach handleClick.
     */
    public static void openPack(RedPackManager manager, int position, Context context) {
        manager.handleClick(position, context);
    }

    /**
     * Position 9 opens the share url from redData in a web activity when that url is not empty,
     * and tourists get the login dialog instead. Other positions request an ad dialog for that
     * position. When its data arrives, the pack list is reloaded and the reward dialog is shown.
     * Position 9 reads redData, so it needs a prior successful fetch.
     */
    public final void handleClick(int position, Context context) {
        Logger.d("TinyRedPackManager","position>>" + position+"mContext "+context);
        if(9 == position) {
            if(!TextUtils.isEmpty(redData.getData().getRed_share_url())){
                if (UserAccountManager.isTourists) {
                    LoginHelper.showLoginDialog(ContextHolder2.getInstance().getTopActivity());
                    return;
                }
                X5WebViewActivity.startWebViewActivity(context,
                        redData.getData().getRed_share_url(), new X5WebViewActivity.IntentConfigurer() {
                            @Override
                            public void configure(Intent intent) {
                                // The extras ask the web activity for no delay and mark the source
                                // as js.
                                if (intent != null) {
                                    intent.putExtra("delayTime", 0);
                                    intent.putExtra("from", "js");
                                }
                            }
                        });
            }
        }else{
            RewardHelper.requestAdDialog(position, new RewardHelper.AdDialogCallback() {
                @Override
                public void onDialogData(String desc, int glob, String img) {
                    Logger.d("TinyRedPackManager", "desc>>"+desc + "  glod = "+glob);
                    // The refetch updates need_time values and restarts the countdown once its
                    // reply arrives.
                    rewarded = true;
                    requestRedPacks();
                    // 显示广告弹框
                    InviteDialogHelper.showRewardVideoDialog(context,glob,desc,img);
                }
            });
        }


    }

    /**
     * Returns true when any pack other than the last has need_time at or below 0. For example,
     * times [5, 0, 3] give true, while [5, 3, 0] give false because the last entry is excluded. A
     * null or empty list gives false.
     */
    public boolean hasReadyPack() {
        if (redPacks == null || redPacks.size() == 0) {
            return false;
        }
        int size = redPacks.size();
        for(int i = 0; i < size; i++){
            if(redPacks.get(i).getNeed_time() <= 0){
                if(i != size - 1){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tells the listener to refresh its data and, while the popup is open, redraws the grid.
     */
    public final void refreshViews() {
        if (redPacks.size() > 0) {
            int lastCounted = redPacks.get(0).getNeed_time();
            for (int i = 0; i < redPacks.size()-1; i++) {
                if (i != redPacks.size()-2) {
                    int leftCount = redPacks.get(i + 1).getNeed_time();
                    if (lastCounted > leftCount) {
                        lastCounted = leftCount;
                    }
                }
            }
        }
        if (listener != null) {
            listener.refreshData();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static RedData getRedData(RedPackManager manager) {
        return manager.redData;
    }

    public static RedData setRedData(RedPackManager manager, RedData data) {
        return manager.redData = data;
    }

    public void startCountDown() {
        // Finds the smallest positive need_time and ignores entries at 0 or below. For example,
        // [0, 30, 12] gives 12, so the timer runs for 12000 ms with a tick every 1000 ms.
        long leftCount = Long.MAX_VALUE;
        {
            for (int i = 0; i < redPacks.size(); i++) {
                long count = redPacks.get(i).getNeed_time();
                if (count < leftCount && count > 0) {
                    redPacks.get(i).getTotal_time();
                    leftCount = count;
                }
            }
        }

        // The old timer is always cancelled, even when no new one starts below.
        cancelCountDown();

        // If no pack has a positive need_time, leftCount stays at Long.MAX_VALUE and no timer is
        // created.
        if (leftCount > 0 && Long.MAX_VALUE != leftCount) {
            Logger.d("TinyRedPackManager", "startCountTimer leftTime " + (leftCount ));
            countDownTimer = new CountDownTimer(leftCount * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick calls countDownTime on every pack, stores the remaining ms,
                    // publishes it to the listener and redraws the grid.
                    for (int i = 0; i < redPacks.size(); i++) {
                        synchronized (redPacks) {
                            redPacks.get(i).countDownTime();
                        }
                    }
                    leftTime = millisUntilFinished;
                    if(listener != null) listener.onCountDown(millisUntilFinished);
                    if(adapter != null) adapter.notifyDataSetChanged();
                    Logger.d("TinyRedPackManager", "CountDownTimer countdown");
                }

                @Override
                public void onFinish() {
                    // onFinish calls countDownTime once more on every pack and then signals the
                    // listener.
                    for (int i = 0; i < redPacks.size(); i++) {
                        synchronized (redPacks) {
                            redPacks.get(i).countDownTime();
                        }
                    }
                    if(listener != null) listener.onFinish();
                    if(adapter != null) adapter.notifyDataSetChanged();
                }

            };
            countDownTimer.start();
        }
    }

    /**
     * Raw-typed accessors for the shared list. setRedPacks replaces the list without refreshing
     * any view or timer.
     */
    public static LinkedList getRedPacks() {
        return redPacks;
    }

    public static LinkedList setRedPacks(LinkedList list) {
        return redPacks = list;
    }

    /**
     * Refetches the list quietly: errors are only logged. A reply is applied only if it parses,
     * has data and has code 1. Non-null packs are copied into a new list, views are refreshed, and
     * the countdown restarts from the new times. Exceptions are swallowed.
     */
    public void requestRedPacks() {
        RetrofitHttpManager.post("https://service.example/user/tasks/small_list")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.d("TinyRedPackManager", "requestData onError ");
                    }

                    @Override
                    public void onSuccess(String res) {
                        Logger.d("TinyRedPackManager", "requestData OnSucceed " + res);
                        try {
                            redData = new Gson().fromJson(res, RedData.class);
                            if (redData == null) return;
                            if (redData.getData() == null) return;
                            if (redData.getCode() != 1) return;
                            LinkedList newList = new LinkedList();
                            for (int i = 0; i < redData.getData().getRed_envelope_list().size(); i++) {
                                TinyRedPack pack = redData.getData().getRed_envelope_list().get(i);
                                if(pack != null) {
                                    newList.add(pack);
                                }
                            }
                            redPacks = newList;
                            notifyRefresh(RedPackManager.this);
                            startCountDown();
                        } catch (Exception e) {
                        }

                    }
                });
    }
    public static View getAnchorView(RedPackManager manager) {
        return manager.anchorView;
    }
    public static void notifyRefresh(RedPackManager manager) {
        manager.refreshViews();
    }

    public static RedPackListener getListener(RedPackManager manager) {
        return manager.listener;
    }
    /**
     * Cancels and clears the static timer. It does nothing harmful when no timer exists.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * Run by the dismiss listener after popupWindow is cleared; its body is empty here.
     */
    public void onPopupShown() {
    }

    /**
     * Performs the same fetch as requestRedPacks, but a failure shows a toast, and success also
     * opens the popup at the stored anchor. A null anchor keeps the previously stored anchorView.
     */
    public void loadRedPacks(Context context, View anchor) {
        if(anchor != null){
            anchorView = anchor;
        }
        RetrofitHttpManager.post("https://service.example/user/tasks/small_list")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.d("TinyRedPackManager", "requestData onError e=" +e.getMessage());
                        Toast.makeText(ContextHolder2.getInstance().getAppContext(), "数据加载失败，请重试！",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(String res) {
                        Log.d("TinyRedPackManager", "requestData OnSucceed " + res);
                        try {
                            redData = new Gson().fromJson(res, RedData.class);
                            if (redData == null) return;
                            if (redData.getData() == null) return;
                            if (redData.getCode() != 1) return;
                            LinkedList<TinyRedPack> newList = new LinkedList<TinyRedPack>();
                            for (int i = 0; i < redData.getData().getRed_envelope_list().size(); i++) {
                                TinyRedPack pack = redData.getData().getRed_envelope_list().get(i);
                                if(pack != null) {
                                    newList.add(pack);
                                }
                            }
                            redPacks = newList;
                            notifyRefresh(RedPackManager.this);
                            // showPopup already starts a countdown. The call after it cancels that
                            // timer and starts another from the same times.
                            RedPackManager.getInstance().showPopup(context, getAnchorView(RedPackManager.this));
                            startCountDown();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Callbacks from the manager. onCountDown receives the ms left on each tick, onFinish fires
     * when the timer ends, and refreshData fires after views are refreshed.
     */
    public interface RedPackListener {
        void onCountDown(long rest);
        void onFinish();
        void refreshData();
    }
}
