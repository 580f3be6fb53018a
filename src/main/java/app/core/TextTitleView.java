package app.core;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab title of the pager indicator: its text colour moves between the normal and the selected
 * colour as the pager scrolls, and is the selected one on the current tab.
 */
public class TextTitleView extends AppCompatTextView implements PagerTitleView {
    public static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    public int normalColor;
    public int selectedColor;

    public TextTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    // Leaving this tab: from the selected colour towards the normal one.
    @Override
    public void onPercent(int index, int total, float percent, boolean flag) {
        setTextColor((Integer) EVALUATOR.evaluate(percent, selectedColor, normalColor));
    }

    // Entering this tab: from the normal colour towards the selected one.
    @Override
    public void onPercentDone(int index, int total, float percent, boolean flag) {
        setTextColor((Integer) EVALUATOR.evaluate(percent, normalColor, selectedColor));
    }

    @Override
    public void onConnectionEnd(int index, int total) {
        setTextColor(normalColor);
    }

    @Override
    public void onConnectionStart(int index, int total) {
        setTextColor(selectedColor);
    }
}
