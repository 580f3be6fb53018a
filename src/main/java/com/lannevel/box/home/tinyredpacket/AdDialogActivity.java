package com.lannevel.box.home.tinyredpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.union.sdk.UnionFeedAd;
import com.video.msss.R;

import java.util.List;

/**
 * The tiny red pack's popup: its message (extra pop_msg) and a button (extra pop_button_txt) that
 * closes it. AdLoadCallback receives the small red-pack feed ads (RewardAdManager).
 */
public class AdDialogActivity extends AppBoxBaseActivity {

    public interface AdLoadCallback {
        void onAdsLoaded(List<UnionFeedAd> ads);
    }

    @Override
    public String getPageId() {
        return "p_red_pack_dialog";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_ad_dialog);
        ((TextView) findViewById(R.id.h5_pop_msg)).setText(getIntent().getStringExtra("pop_msg"));
        TextView button = findViewById(R.id.h5_submit);
        String buttonText = getIntent().getStringExtra("pop_button_txt");
        if (buttonText != null) {
            button.setText(buttonText);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
