package com.video.msss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start under Robolectric, in the host's place: starts the backend stand-in, then the manifest's
 * launcher activity (the splash) and follows it to home, letting the main looper run; prints home's texts and saves
 * PNGs of both screens under target/.
 * Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Starts the backend stand-in (once) and points the app's requests at it. */
    public static void startBackend() throws Exception {
        backend.BackendServer.start();
    }

    /**
     * Logs a user in as the login dialog does for one with no account: asks for an SMS code, reads it off the
     * stand-in, signs in with it. The guest that the start signed in is signed out first.
     */
    public static void login() throws Exception {
        startBackend();
        settle();
        app.core.UserAccountManager.travelLogined = false;
        if (app.core.UserAccountManager.getInstance().isLoggedIn() && !app.core.UserAccountManager.isTourists) return;
        app.core.UserAccountManager.getInstance().logout(false);
        String phone = "13800000000";
        backend.Store store = backend.BackendServer.get().store;
        store.smsCodes.remove(phone);
        com.melneza.retrofithttp.HttpLayerTest.Result sent = new com.melneza.retrofithttp.HttpLayerTest.Result();
        com.melneza.retrofithttp.RetrofitHttpManager.post("http://api.example/user/login/sms_validate_code")
                .params("phone_number", phone).execute(sent);
        com.melneza.retrofithttp.HttpLayerTest.await(sent::done);
        app.core.UserAccountManager.getInstance().smsLogin(phone, store.smsCodes.get(phone),
                new app.core.UserAccountManager.LoginResultCallback() {
                    @Override
                    public void onSuccess2(String name, String headImg, String phoneNumber) {
                        System.out.println("Logged in as " + phoneNumber);
                    }

                    @Override
                    public void onFailure(int msgId, String msg) {
                        throw new IllegalStateException("login failed: " + msg);
                    }
                });
        com.melneza.retrofithttp.HttpLayerTest.await(app.core.UserAccountManager.getInstance()::isLoggedIn);
    }

    /** Starts the manifest's launcher activity (the splash) and follows it to the screen it hands over to (home). */
    public static Activity launch() throws Exception {
        return follow(startLauncher());
    }

    /**
     * Starts the manifest's launcher activity, without running the work it posts. Animations are off, as in UI tests
     * on a device: the home screens' barrages (also those of earlier tests) would otherwise run on Robolectric's frame
     * clock, whose jumps skip the timers' ticks and slow every later test.
     */
    public static Activity startLauncher() throws Exception {
        org.robolectric.shadows.ShadowUiAutomation.setAnimationScaleCompat(0);
        startBackend();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the looper until the first answers have come in; an activity that finishes by starting another is followed. */
    public static Activity follow(Activity activity) throws Exception {
        settle();
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
            settle();
        }
        return activity;
    }

    /** A drag of the list that comes to rest: its scroll listeners see it go idle, as after a swipe. */
    public static void dragged(RecyclerView list) {
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
    }

    /** Runs the main looper until no request is under way (10 s at most), so that network answers are handled. */
    public static void settle() throws InterruptedException {
        okhttp3.Dispatcher calls = com.melneza.retrofithttp.RetrofitHttpManager.client().dispatcher();
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
            quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the views under root that are on screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE || !root.getGlobalVisibleRect(new android.graphics.Rect())) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    @BeforeClass
    public static void startBackendFirst() throws Exception {
        startBackend();
    }

    @Test
    public void start() throws Exception {
        Activity splash = startLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        save(splash, "splash-screen.png");
        Activity activity = follow(splash);
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getName() + " in " + activity.getApplication().getClass().getName());
        System.out.println("Screen texts: " + texts(root));
        save(activity, "home-screen.png");
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
