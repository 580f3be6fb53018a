package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lannevel.box.home.HomeActivity;
import com.melneza.retrofithttp.HttpLayerTest;
import com.video.msss.AppLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A reward video played through RewardAdManager, as the tasks and the video tab ask for it. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {
    private Activity top;
    private UserAccountManager account;

    /** The review redirect leaves a sticky tab event; later tests start without it. */
    @After
    public void dropTabEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
    }

    @Before
    public void setUp() throws Exception {
        LoginHelper.canSend = true;
        AppLauncher.login();
        account = UserAccountManager.getInstance();
        top = Robolectric.setupActivity(AppCompatActivity.class);
    }

    @Test
    public void watchedRewardVideoCreditsItsKey() throws Exception {
        long before = account.getGoldCoinBalance();
        RewardAdManager.gotoRewardVideo(RewardAdManager.getRewardSlotId(), "small_video_force_ad");
        HttpLayerTest.await(() -> account.getGoldCoinBalance() != before);
        assertEquals(before + 100, account.getGoldCoinBalance());
    }

    @Test
    public void whileInReviewTheUserGoesToTheVideoTabAndNothingIsCredited() throws Exception {
        PrefsHelper.putInt("file_user_data", "reviewing", 1);
        long before = account.getGoldCoinBalance();
        RewardAdManager.gotoRewardVideo(RewardAdManager.getRewardSlotId(), "small_video_force_ad");
        AppLauncher.settle();
        assertEquals(HomeActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, account.getGoldCoinBalance());
    }
}
