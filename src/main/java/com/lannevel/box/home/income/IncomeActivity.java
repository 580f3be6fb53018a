package com.lannevel.box.home.income;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.video.msss.R;

import app.core.ContextHolder2;
import app.core.UserAccountManager;

/**
 * 我的收益: the cash and the coin balance, each a tab over its detail list (IncomeDetailListFragment).
 */
public class IncomeActivity extends AppBoxBaseActivity implements View.OnClickListener {
    private static final String[] COIN_TYPES = {"cash", "gold"};
    private ViewPager viewPager;
    private TextView[] tabs;

    /** Opened from the top activity, as the callers have no Context at hand. */
    public static void enterIncomeActivity() {
        Activity top = ContextHolder2.getInstance().getTopActivity();
        if (top != null) {
            top.startActivity(new Intent(top, IncomeActivity.class));
        }
    }

    @Override
    public String getPageId() {
        return "p_income";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_income);
        ((TextView) findViewById(R.id.title)).setText(R.string.h5_income_title);
        findViewById(R.id.back).setOnClickListener(this);
        tabs = new TextView[]{findViewById(R.id.h5_tab_cash), findViewById(R.id.h5_tab_gold)};
        tabs[0].setText(getString(R.string.h5_income_cash, "" + UserAccountManager.getInstance().getCashBalance()));
        tabs[1].setText(getString(R.string.h5_income_gold, "" + UserAccountManager.getInstance().getGoldCoinBalance()));
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        viewPager = findViewById(R.id.h5_income_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return IncomeDetailListFragment.newInstance(COIN_TYPES[position]);
            }

            @Override
            public int getCount() {
                return COIN_TYPES.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(i == position ? 0xFFF5453A : 0xFF666666);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            viewPager.setCurrentItem(v == tabs[0] ? 0 : 1);
        }
    }
}
