package com.lannevel.box.account;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.home.personal.PersonalTabFragment;
import com.video.msss.R;

/**
 * 提现 as a screen of its own (from web pages and the video header): the withdraw tab's page, whose
 * back button closes the screen.
 */
public class WithDrawActivity extends AppBoxBaseActivity {

    @Override
    public String getPageId() {
        return "p_withdraw";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_fragment_host);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (!(f instanceof PersonalTabFragment)) {
                    return;
                }
                v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        }, false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.h5_fragment_container, new PersonalTabFragment()).commit();
        }
    }
}
