// Stand-in for the Meiqia customer-chat SDK's com.meiqia.meiqiasdk.widget.MQBaseCustomCompositeView (not served):
// a view that inflates its layout, then sets up its views, listeners and data.
package com.meiqia.meiqiasdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class MQBaseCustomCompositeView extends RelativeLayout implements View.OnClickListener {
    public MQBaseCustomCompositeView(Context context) {
        super(context);
        View.inflate(context, getLayoutId(), this);
        initViews();
        initListeners();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    public View getViewById(int id) {
        return findViewById(id);
    }
}
