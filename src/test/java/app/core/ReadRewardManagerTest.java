package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melneza.retrofithttp.HttpLayerTest;
import com.video.msss.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** The watched-video red packets: the day's limit is told once, when it is reached. */
@RunWith(RobolectricTestRunner.class)
public class ReadRewardManagerTest {
    private final List<String> prompts = new ArrayList<>();
    private final List<Integer> answers = new ArrayList<>();
    private Store.User user;
    private boolean hadCash;

    /** The reading state is static and the user is shared with later tests: leave both as found. */
    @After
    public void reset() {
        ReadRewardManager.rewardListeners.clear();
        ReadRewardManager.redEnvelopePermission = true;
        ReadRewardManager.totalAnswerSuccessCount = ReadRewardManager.lastSuccessCount = 0;
        ReadRewardManager.stopReading(false);
        user.redCount = 0;
        user.newUserCash = hadCash;
    }

    private void round() throws Exception {
        int before = answers.size();
        ReadRewardManager.readTime = 20;
        ReadRewardManager.restartReadTimer(true, "success");
        HttpLayerTest.await(() -> answers.size() > before);
    }

    @Test
    public void reachingTheDaysLimitIsToldOnce() throws Exception {
        LoginHelper.canSend = true;
        AppLauncher.login();
        UserAccountManager account = UserAccountManager.getInstance();
        user = BackendServer.get().store.user(account.getYid());
        hadCash = user.newUserCash;
        user.redCount = 48;
        user.newUserCash = true;
        ReadRewardManager.rewardListeners.clear();
        ReadRewardManager.addRewardListener(new ReadRewardManager.RewardListener() {
            public void updateSuccessCount(int count) {
                answers.add(count);
            }
            public void showAccumulateDesc(String desc) {}
            public void showBubbleMessage(String message) {}
            public void showRedLimitPrompt(String prompt) {
                prompts.add(prompt);
            }
            public void onCashExtracted() {}
        });
        ReadRewardManager.reportEntry();
        HttpLayerTest.await(() -> answers.size() == 1);
        round();
        assertTrue(prompts.isEmpty());
        round();
        assertEquals(1, prompts.size());
        assertFalse(ReadRewardManager.redEnvelopePermission);
        round();
        round();
        assertEquals(1, prompts.size());
        assertEquals(50, (int) answers.get(answers.size() - 1));
    }
}
