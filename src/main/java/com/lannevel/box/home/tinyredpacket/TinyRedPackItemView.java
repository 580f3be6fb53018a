/*
 * Inflates the red packet item layout into this RelativeLayout and keeps its image, time text and
 * progress bar. updateCountdown refreshes them from a remaining and a total time. While time
 * remains it shows elapsed progress as a percentage and the remaining time as hh:mm:ss; otherwise
 * it hides both.
 */
package com.lannevel.box.home.tinyredpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.msss.R;

/**
 * 小红包
 */
public class TinyRedPackItemView extends RelativeLayout {

    public ImageView redPackImage;
    public TextView timeText;
    public ProgressBar progressBar;

    public TinyRedPackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tiny_red_pack_item, this);

        findViewById(R.id.item_content);

        timeText = (TextView) findViewById(R.id.need_time);
        redPackImage = (ImageView) findViewById(R.id.red_pack_img);
        progressBar= (ProgressBar) findViewById(R.id.progress);
    }


    public void updateCountdown(long leftTimeMilesec,long totalTimeMilesec){
        if(timeText != null){
            if(leftTimeMilesec>0) {
                progressBar.setVisibility(View.VISIBLE);
                // Elapsed share in percent, e.g. total 60000 and left 15000 give 45000 × 100 /
                // 60000 = 75. The total must be nonzero here, or the long division throws
                // ArithmeticException.
                progressBar.setProgress((int) ((totalTimeMilesec - leftTimeMilesec) * 100 / totalTimeMilesec));
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(formatTime(leftTimeMilesec));
            }else{
                timeText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                timeText.setText(formatTime(leftTimeMilesec));
            }
        }
    }

    public ImageView getRedPackImageView() {

        return redPackImage;

    }

    /**
     * 设置红包图片资源
     * @param redPackImgRes 图片资源id
     */
    public void setRedPackImg(int redPackImgRes) {
        if (redPackImage != null) {
            redPackImage.setImageResource(redPackImgRes);
        }
    }

    /**
     * The arithmetic reads the value as whole seconds: 3725 gives 62 minutes, so the result is
     * 01:02:05. Hours wrap at 60, and each part is zero-padded to two digits.
     */
    public static String formatTime(long miliSecond){
        long totalSec = miliSecond /60 ;
        long hValue = totalSec / 60 % 60;
        long mValue = totalSec % 60;
        long sValue = miliSecond % 60;
        String h;
        String m;
        String s;
        if (hValue < 10) {
            h = "" + hValue;
            h = "0" + h;
        } else {
            h = "" + hValue;
        }
        if (mValue < 10) {
            m = "" + mValue;
            m = "0" + m;
        } else {
            m = "" + mValue;
        }
        if (sValue < 10) {
            s = "" + sValue;
            s = "0" + s;
        } else {
            s = "" + sValue;
        }
        return h + ":" + m + ":" + s;
    }

}
