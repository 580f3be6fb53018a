package com.lannevel.box.lottery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.lottery.adapter.LotteryScratchAdapter;
import com.lannevel.box.lottery.entry.LotteryScatchEntry;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.List;

import app.core.LotteryDialogUtils;
import app.core.ToastUtils;
import app.core.UserAccountManager;

/**
 * 刮刮卡: one trial card of the lottery tab. The card is drawn on the server
 * (lottery/behaviors/scratch_card) and its symbols and prize sit under a cover the user scratches
 * off; once half of it is gone the prize shows, the balances refresh and the tab reloads.
 */
public class LotteryScratchActivity extends AppBoxBaseActivity {
    private final List<String> coinImages = new ArrayList<>();
    private LotteryScratchAdapter adapter;
    private TextView resultText;
    private ScratchCover cover;
    private LotteryScatchEntry.DataBean result;

    public static void startLotteryActivity(Context context, String cardNum, int amount, String awardType) {
        Intent intent = new Intent(context, LotteryScratchActivity.class);
        intent.putExtra("card_num", cardNum);
        intent.putExtra("amount", amount);
        intent.putExtra("award_type", awardType);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String unit(String type) {
        return "cash".equals(type) ? "元" : "金币";
    }

    @Override
    public String getPageId() {
        return "p_lottery_scratch";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_lottery_scratch);
        ((TextView) findViewById(R.id.title)).setText(R.string.h5_scratch_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.h5_scratch_amount)).setText(getString(R.string.h5_scratch_amount,
                getIntent().getIntExtra("amount", 0), unit(getIntent().getStringExtra("award_type"))));
        resultText = findViewById(R.id.h5_scratch_result);
        RecyclerView recyclerView = findViewById(R.id.h5_scratch_icons);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new LotteryScratchAdapter(this, coinImages);
        recyclerView.setAdapter(adapter);
        cover = new ScratchCover(this);
        ((FrameLayout) findViewById(R.id.h5_scratch_card)).addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LotteryDialogUtils.showScratchDialog(this);
        requestCard();
    }

    public final void requestCard() {
        RetrofitHttpManager.post("https://api.example/lottery/behaviors/scratch_card")
                .params("card_num", getIntent().getStringExtra("card_num") + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(BaseApplication.getHostContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onSuccess(String response) {
                        LotteryScatchEntry entry = null;
                        try {
                            entry = new Gson().fromJson(response, LotteryScatchEntry.class);
                        } catch (Exception ignored) {
                        }
                        if (entry == null || entry.getCode() != 1 || entry.getData() == null) {
                            ToastUtils.show(BaseApplication.getHostContext(), entry == null ? "网络异常，请稍后再试" : entry.getMessage(), Toast.LENGTH_SHORT);
                            finish();
                            return;
                        }
                        result = entry.getData();
                        if (result.getMaster_element() != null) {
                            coinImages.addAll(result.getMaster_element());
                        }
                        adapter.notifyDataSetChanged();
                        resultText.setText(result.getSlave_prize() > 0
                                ? getString(R.string.h5_scratch_win, result.getWin_element_name(), formatPrize(result.getSlave_prize()), unit(result.getReward_type()))
                                : getString(R.string.h5_scratch_lose));
                        cover.setEnabled(true);
                    }
                });
    }

    private static String formatPrize(double prize) {
        return prize == (long) prize ? String.valueOf((long) prize) : String.valueOf(prize);
    }

    /** Called once, when most of the cover is scratched off. */
    public final void onScratched() {
        Toast.makeText(this, resultText.getText(), Toast.LENGTH_SHORT).show();
        UserAccountManager.getInstance().updateUserInfo();
        LocalBroadcastManager.getInstance(BaseApplication.getHostContext()).sendBroadcast(new Intent("update_home"));
    }

    /** The grey layer over the card; touching erases it along the finger's path. */
    public class ScratchCover extends View {
        private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private Bitmap bitmap;
        private Canvas bitmapCanvas;
        private boolean done;

        public ScratchCover(Context context) {
            super(context);
            setEnabled(false);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            erasePaint.setStyle(Paint.Style.STROKE);
            erasePaint.setStrokeCap(Paint.Cap.ROUND);
            erasePaint.setStrokeJoin(Paint.Join.ROUND);
            erasePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 36);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w > 0 && h > 0 && bitmap == null) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(bitmap);
                bitmapCanvas.drawColor(Color.parseColor("#C0C0C0"));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null && !done) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isEnabled() || done || bitmap == null) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.reset();
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    bitmapCanvas.drawPath(path, erasePaint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (clearedRatio() > 0.5f) {
                        done = true;
                        invalidate();
                        onScratched();
                    }
                    break;
            }
            return true;
        }

        /** Share of cleared pixels, sampled on a 20 x 20 grid. */
        private float clearedRatio() {
            int cleared = 0;
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    if (Color.alpha(bitmap.getPixel(bitmap.getWidth() * i / 20, bitmap.getHeight() * j / 20)) == 0) {
                        cleared++;
                    }
                }
            }
            return cleared / 400f;
        }
    }
}
