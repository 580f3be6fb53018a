package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melneza.retrofithttp.HttpLayerTest;
import com.melneza.retrofithttp.RetrofitHttpManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.Store;

/** The account jobs through the app's own UserAccountManager and AppConfig2, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    private Store store;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        store = BackendServer.get().store;
        com.lannevel.box.home.video.VideoTabFragmentTest.loggedOut();
    }

    private String sendCode(String phone) throws Exception {
        HttpLayerTest.Result r = new HttpLayerTest.Result();
        RetrofitHttpManager.post("http://api.example/user/login/sms_validate_code").params("phone_number", phone).execute(r);
        HttpLayerTest.await(r::done);
        assertEquals(1, new JSONObject(r.body.get()).getInt("code"));
        return store.smsCodes.get(phone);
    }

    private static final class Login implements UserAccountManager.LoginResultCallback {
        final AtomicReference<String> ok = new AtomicReference<>();
        final AtomicReference<String> failed = new AtomicReference<>();

        @Override
        public void onSuccess2(String name, String headImg, String phone) {
            ok.set(name);
        }

        @Override
        public void onFailure(int msgId, String msg) {
            failed.set(msg);
        }
    }

    @Test
    public void smsLoginThenAdRewardUpdatesTheBalance() throws Exception {
        UserAccountManager account = UserAccountManager.getInstance();
        AtomicInteger stateChanges = new AtomicInteger();
        AtomicInteger infoUpdates = new AtomicInteger();
        account.addAccountListener(new UserAccountManager.AccountListener() {
            @Override
            public void accountStateChange() {
                stateChanges.incrementAndGet();
            }

            @Override
            public void updateAccountInfo() {
                infoUpdates.incrementAndGet();
            }
        });
        Login login = new Login();
        account.smsLogin("13900000001", sendCode("13900000001"), login);
        HttpLayerTest.await(() -> login.ok.get() != null || login.failed.get() != null);
        assertNull(login.failed.get());
        assertTrue(account.isLoggedIn());
        assertEquals("13900000001", account.getPhoneNumber());
        assertEquals(1, stateChanges.get());
        assertEquals(0, account.getGoldCoinBalance());

        account.reportAdReward("small_video_ad");
        HttpLayerTest.await(() -> account.getGoldCoinBalance() > 0);
        assertEquals(50, account.getGoldCoinBalance());
        assertTrue(infoUpdates.get() >= 2);
    }

    @Test
    public void behaviorConfigIsKeptAndShareUrlDelivered() throws Exception {
        AtomicReference<String> url = new AtomicReference<>();
        AppConfig2.requestBehaviorConfig(url::set);
        HttpLayerTest.await(() -> url.get() != null);
        assertTrue(url.get().contains("share"));
        assertEquals(5, AppConfig2.getSmallCashExtractStrategy());
        assertEquals("30", AppConfig2.smallVideoAdTime);
    }
}
