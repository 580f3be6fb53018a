package com.lannevel.box.customview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lannevel.box.entry.AnswerDialogInfo;
import com.lannevel.box.home.video.VideoTabFragment;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The new-user quiz: an answer is needed, a wrong one keeps the dialog, a right one pays and shows on the video tab. */
@RunWith(RobolectricTestRunner.class)
public class AnswerOptionDialogFTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    private static void tapOption(AnswerOptionDialogF dialog, int position) throws Exception {
        RecyclerView rv = dialog.rootView.findViewById(R.id.rv_options);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_root).performClick();
    }

    @Test
    public void quizNeedsAnAnswerKeepsAWrongOneAndPaysARightOne() throws Exception {
        VideoTabFragmentTest.login();
        Activity home = AppLauncher.launch();
        VideoTabFragment tab = VideoTabFragmentTest.videoTab(home);
        // as ReadRewardManager reads the server's answer_info
        String q = BackendServer.get().store.seedArray("questions").get(0).toString();
        AnswerOptionDialogF dialog = AnswerOptionDialogF.showDialog((FragmentActivity) home, new Gson().fromJson(q, AnswerDialogInfo.class));
        AppLauncher.settle();
        View commit = dialog.rootView.findViewById(R.id.tv_commit_selected);
        commit.performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());

        tapOption(dialog, 0);
        commit.performClick();
        AppLauncher.settle();
        assertEquals("回答错误,再想想,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());

        Store.User user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        long cash = user.cashFen;
        tapOption(dialog, 2);
        commit.performClick();
        AppLauncher.settle();
        assertNull(dialog.getDialog());
        assertEquals(cash + 10, user.cashFen);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("+0.1元", tab.tvRewardTop.getText().toString());
    }
}
