package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    public void setUp() {
        store = BackendServer.get().store;
        UserAccountManager.getInstance().logout(false);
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
    public void wrongSmsCodeFailsAndCodeIsUsedOnce() throws Exception {
        String code = sendCode("13900000002");
        Login wrong = new Login();
        UserAccountManager.getInstance().smsLogin("13900000002", code.equals("000000") ? "111111" : "000000", wrong);
        HttpLayerTest.await(() -> wrong.failed.get() != null);
        assertEquals("验证码错误", wrong.failed.get());
        assertFalse(UserAccountManager.getInstance().isLoggedIn());

        Login first = new Login();
        UserAccountManager.getInstance().smsLogin("13900000002", code, first);
        HttpLayerTest.await(() -> first.ok.get() != null);
        Login again = new Login();
        UserAccountManager.getInstance().smsLogin("13900000002", code, again);
        HttpLayerTest.await(() -> again.failed.get() != null);
        assertEquals("验证码错误", again.failed.get());
    }

    @Test
    public void withdrawalNeedsBalanceAndNewUserAmountIsOnce() throws Exception {
        Store.User u = store.newUser(false);
        HttpLayerTest.Result poor = withdraw(u.yid, "new_user", "0.3");
        assertEquals(-1069, new JSONObject(poor.body.get()).getInt("code"));

        store.credit(u, true, 100, "test");
        assertEquals(1, new JSONObject(withdraw(u.yid, "new_user", "0.3").body.get()).getInt("code"));
        assertEquals(70, u.cashFen);
        assertEquals(-1069, new JSONObject(withdraw(u.yid, "new_user", "0.3").body.get()).getInt("code"));
        assertEquals(-1, new JSONObject(withdraw(u.yid, "normal", "0.7").body.get()).getInt("code"));
    }

    private static HttpLayerTest.Result withdraw(String yid, String type, String amount) throws Exception {
        HttpLayerTest.Result r = new HttpLayerTest.Result();
        RetrofitHttpManager.post("https://api.example/user/behaviors/extract_cash_new")
                .params("yid", yid).params("type", type).params("amount", amount).execute(r);
        HttpLayerTest.await(r::done);
        return r;
    }

    @Test
    public void signInOncePerDayAddsTheDaysCoins() throws Exception {
        Store.User u = store.newUser(false);
        HttpLayerTest.Result first = new HttpLayerTest.Result();
        RetrofitHttpManager.post("https://api.example/user/tasks/sign_in").params("yid", u.yid).execute(first);
        HttpLayerTest.await(first::done);
        assertEquals(1, new JSONObject(first.body.get()).getInt("code"));
        assertEquals(100, u.coins);

        HttpLayerTest.Result second = new HttpLayerTest.Result();
        RetrofitHttpManager.post("https://api.example/user/tasks/sign_in").params("yid", u.yid).execute(second);
        HttpLayerTest.await(second::done);
        assertEquals(0, new JSONObject(second.body.get()).getInt("code"));
        assertEquals(100, u.coins);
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

    @Test
    public void readingRedPacketsGiveNewUserCashOnce() throws Exception {
        Store.User u = store.newUser(false);
        double cash = 0;
        for (int i = 0; i < 7; i++) {
            HttpLayerTest.Result r = new HttpLayerTest.Result();
            RetrofitHttpManager.post("http://api.appserver.example/user/tasks/circle_task_reward").params("yid", u.yid)
                    .params("behavior", "reading").params("reading_time", "20").params("answer_result", "success").execute(r);
            HttpLayerTest.await(r::done);
            cash += new JSONObject(r.body.get()).getJSONObject("data").getDouble("extract_cash");
        }
        assertEquals(0.3, cash, 1e-9);
        assertEquals(30, u.cashFen);
        assertEquals(700, u.coins);
        assertEquals(1, new JSONObject(withdraw(u.yid, "new_user", "0.3").body.get()).getInt("code"));
    }
}
