package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.msss.R;

import java.util.Random;

/**
 * The red-envelope layer of the video tab. While showing, one envelope sits at a random place in
 * the layer; a tap on it reports a hit, a tap anywhere else in the layer a miss.
 */
public class RandomImgLayout extends FrameLayout {

    public interface EffectClickListener {
        void onEffectClick(View view, boolean isSelected);
    }

    public final ImageView envelopeView;
    public final Random random = new Random();
    public EffectClickListener effectClickListener;
    public boolean showing;

    public RandomImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        envelopeView = new ImageView(context);
        envelopeView.setImageResource(R.drawable.icon_hongbao1);
        envelopeView.setVisibility(INVISIBLE);
        addView(envelopeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        envelopeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(v, true);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(v, false);
            }
        });
    }

    public void setOnEffectClickListener(EffectClickListener listener) {
        this.effectClickListener = listener;
    }

    /**
     * Showing puts the envelope at a new random place once the layer is laid out.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
        envelopeView.setVisibility(showing ? VISIBLE : INVISIBLE);
        if (showing) {
            post(new Runnable() {
                @Override
                public void run() {
                    int freeX = getWidth() - envelopeView.getWidth();
                    int freeY = getHeight() - envelopeView.getHeight();
                    envelopeView.setTranslationX(freeX > 0 ? random.nextInt(freeX) : 0);
                    envelopeView.setTranslationY(freeY > 0 ? random.nextInt(freeY) : 0);
                }
            });
        }
    }

    public void dispatchClick(View view, boolean isSelected) {
        if (showing && effectClickListener != null) {
            effectClickListener.onEffectClick(view, isSelected);
        }
    }
}
