package com.lannevel.box.base.baseloader;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A loading row of a list: loading, no more data, or failed (tap to retry).
 */
public abstract class ILoadingView extends FrameLayout {

    public ILoadingView(Context context) {
        super(context);
    }

    public abstract void showLoading();

    public abstract void showNoMore();

    public abstract void showError();
}
