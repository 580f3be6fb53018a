/*
 * Gives the app's dialog fragments a shared lifecycle in which subclasses supply a layout and
 * three hooks that the base class calls in a fixed order. onCreateView inflates the root view or
 * takes getCustomRootView, then runs initViews and bindDismissOnRootClick. onActivityCreated runs
 * initData and then the optional ready callback, and onStart sizes, dims and positions the window
 * from overridable getters. Dismiss requests are ignored when the fragment is not added, and
 * showing removes the fragment before adding it again.
 */
package com.lannevel.box.customview.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.video.msss.R;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView before initViews runs, so subclasses can look up views in initViews and
     * every later hook.
     */
    public View rootView;
    public Context context;
    /**
     * Set only when the attached context is an Activity; otherwise it stays null.
     */
    public FragmentActivity activity;
    public DialogInterface.OnDismissListener dismissListener;
    public OnReadyCallback readyCallback;

    @Override
    public void dismiss() {
        // Routing through the state-loss variant keeps a dismiss after the state is saved from
        // throwing, and the isAdded check makes repeated dismisses harmless.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so views found in initViews are ready when the arguments are
        // applied.
        initData();
        if (readyCallback != null) {
            readyCallback.onReady();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            activity = (FragmentActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getCustomRootView is called twice, so an override must return the same view both times.
        if (getCustomRootView() != null) {
            rootView = getCustomRootView();
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        initViews();
        bindDismissOnRootClick();
        return rootView;
    }

    public View getCustomRootView() {
        return null;
    }

    @Override
    public void onDismiss(DialogInterface i) {
        super.onDismiss(i);
        if (dismissListener != null) {
            dismissListener.onDismiss(i);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception while adjusting the window is swallowed, and the dialog keeps whatever
        // window settings were applied before it.
        try {
            if (isDimmed()) {
                WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
                lp.dimAmount = getDimAmount();
                getDialog().getWindow().setAttributes(lp);
            } else {
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            if (isFullScreen()) {
                Rect frame = new Rect();
                getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // Full-screen height is the visible display frame: for example, top 72 and bottom
                // 2340 gives 2268 pixels, leaving out the area the frame excludes.
                getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, frame.bottom - frame.top);
            } else {
                getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            // A transparent window background lets only the layout's own shapes show over the dim.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            getDialog().getWindow().setGravity(getGravity());
        } catch (Exception ignore) {
        }
    }

    public void show(FragmentManager manager, String tag) {
        // A null or empty tag falls back to the subclass's simple name.
        if (TextUtils.isEmpty(tag)) {
            tag = getClass().getSimpleName();
        }
        showWithTag(manager, tag);
    }

    /**
     * override to bind event source and callback
     */
    public void bindDismissOnRootClick() {
        // By default, any tap on the root view closes the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public interface OnReadyCallback {
        void onReady();
    }

    @Override
    public void onClick(View v) {

    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public boolean isDimmed() {
        return true;
    }

    /**
     * Used only when isDimmed returns true; the value is on the 0 to 1 dim scale.
     */
    public float getDimAmount() {
        return 0.5f;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void showWithTag(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }

        try {
            // remove this fragment before adding it again
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both commits allow state loss, so showing after the state is saved does not throw, but
        // the change can be lost on restore.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
