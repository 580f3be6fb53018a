package app.core;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.video.msss.R;

/**
 * The floating reading-reward circle of one activity: a red-envelope icon floating at the right
 * edge above the content; reward envelopes fly out of it and coins float up from it.
 */
public class CircleViewHolder {
    public final RelativeLayout circleView;

    public CircleViewHolder(Activity activity) {
        int size = dp(activity, 56);
        circleView = new RelativeLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.drawable.icon_hongbao1);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size, size);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleView.addView(icon, iconParams);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        params.rightMargin = dp(activity, 12);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(circleView, params);
    }

    public static int dp(Activity activity, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public RelativeLayout getCircleView() {
        return circleView;
    }
}
