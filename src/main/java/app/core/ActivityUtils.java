/*
 * Applies a colour, plus optional bold and size, underline and click spans, to the first place a
 * keyword occurs. It can then put the result in a TextView, and it can also check whether an
 * Activity is gone. All three highlight entry points call appendHighlight. It finds the span range
 * in content and applies every span to the builder over that same range. setTextWithLinks then
 * sets the text on the view, and adds a LinkMovementMethod only when there is a click listener.
 * The builder's text must match content, because the offsets come from content but are used on the
 * builder.
 */
package app.core;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

public class ActivityUtils {

    /**
     * 创建没有下划线的高亮显示
     */
    public static SpannableStringBuilder buildHighlight(SpannableStringBuilder builder, String content, String keyword, int color) {
        // No view, no underline, no listener and size 0 are passed, so only a foreground colour
        // span is added to the given builder.
        return appendHighlight(null, builder, content, keyword, color, false, null, 0);
    }

    /**
     * 创建没有下划线的高亮显示，并显示在给定的View上
     */
    public static SpannableStringBuilder highlightInView(TextView textView, String content, String keyword, int color) {
        // The builder is made from content, so offsets line up exactly. If the keyword is absent,
        // the view is left untouched because appendHighlight returns before setting any text.
        return appendHighlight(textView, new SpannableStringBuilder(content), content, keyword, color, false, null, 0);
    }

    @SuppressWarnings("unused")
    public static SpannableStringBuilder highlightInViewSized(TextView textView, String content, String keyword, int color, int size) {
        // Same as highlightInView, but a size greater than 0 also adds bold and an absolute size.
        return appendHighlight(textView, new SpannableStringBuilder(content), content, keyword, color, false, null, size);
    }

    /**
     * 在SpannableStringBuilder上追加下划线/点击高亮效果
     *
     * @param view            显示结果的TextView，可为空
     * @param builder         被编辑的句柄
     * @param content         原始内容
     * @param keyword         需要高亮的内容
     * @param color           高亮字符颜色
     * @param haveUnderLine   是否显示下划线，一般可点击的显示下划线，只是高亮内容则不显示
     * @param clickableSpan   可点击区域效果，如果不想可点击，都可设置为空（不影响高亮显示）
     * @param textSize        大于0时以该字号加粗显示
     */
    public static SpannableStringBuilder appendHighlight(TextView view, SpannableStringBuilder builder, String
            content, String keyword, int color, boolean haveUnderLine, View.OnClickListener
            clickableSpan, int textSize) {
        // A null or empty content or keyword returns the builder as it was, with no spans and no
        // view update.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyword)) {
            return builder;
        }
        // Only the first occurrence is marked. For content "abab" and keyword "b", start is 1.
        int start = content.indexOf(keyword);
        if (-1 == start) {
            return builder;
        }
        // The end offset is exclusive. For content "hello" and keyword "ll", start is 2 and end is
        // 4.
        int end = start + keyword.length();
        if (end > content.length()) {
            return builder;
        }
        // Any exception from setSpan turns the result into null rather than the builder, for
        // example offsets past the end of a builder shorter than content.
        try {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            if (textSize > 0) {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // INCLUSIVE_EXCLUSIVE means text inserted at start takes the style, but text
                // inserted at end does not.
                builder.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The true flag makes textSize a dip value rather than pixels.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
                builder.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (clickableSpan != null) {
                // The empty updateDrawState keeps ClickableSpan from applying its default link
                // colour and underline. The colour span and the optional UnderlineSpan alone set
                // the look.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {

                    }

                    @Override
                    public void onClick(View widget) {
                        clickableSpan.onClick(widget);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (haveUnderLine) {
                UnderlineSpan underlineSpan = new UnderlineSpan();
                builder.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (view != null) {
                // The movement method is only needed when a ClickableSpan exists, since it is what
                // routes taps to that span.
                setTextWithLinks(view, builder, clickableSpan != null);
            }
            return builder;
        } catch (Exception ex) {
            return null;
        }
    }

    public static void setTextWithLinks(TextView textView, SpannableStringBuilder builder, boolean setMovementMethod) {
        // A null view or builder does nothing, which covers the null that appendHighlight returns
        // on an exception.
        if (textView == null || builder == null) {
            return;
        }
        textView.setText(builder);
        if (setMovementMethod) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 判断Activity是否已经Destroy或正在finish
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed.
        if (null == activity) {
            return true;
        }
        // From API 17, isDestroyed or isFinishing decides. Older versions check only whether the
        // fragment manager is missing or destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed() || activity.isFinishing();
        } else {
            return null == activity.getFragmentManager() || activity.getFragmentManager().isDestroyed();
        }
    }
}
