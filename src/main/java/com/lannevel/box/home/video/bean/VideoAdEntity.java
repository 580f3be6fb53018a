/*
 * Wraps one feed item: a SmallVideoEntity, a type code matching one of the three static constants,
 * an optional ad object, and the exposure timing and reported flag that SmallVideoExposureReport
 * sets, reads and resets.
 */
package com.lannevel.box.home.video.bean;

import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.io.Serializable;

public class VideoAdEntity implements Serializable {
    public static int SHORT_VIDEO_TYPE = 0;
    public static int SHORT_VIDEO_AD_TYPE = 1;
    public static int YLSHORT_VIDEO_TYPE = 2;
    //短视频实体
    public SmallVideoEntity smallVideoEntity;
    //数据类型 0 短视频 1 广告 2 优量汇广告
    public int type;
    public boolean isExplosured;//是否曝光过

    //广告item记录广告展现后的时间
    public long adStartPlayTime;

    //item记录曝光时的时间
    public long explosureTime;

    //广告数据实体
    public transient UnionDrawVideoAd ads;

    public int poistion;

    /**
     * ads is transient, so a serialized copy comes back with ads null even when it was set here.
     */
    public VideoAdEntity(SmallVideoEntity smallVideoEntity, int type, UnionDrawVideoAd ads) {
        this.smallVideoEntity = smallVideoEntity;
        this.type = type;
        this.ads = ads;
    }

    public VideoAdEntity(SmallVideoEntity smallVideoEntity, int type) {
        this.smallVideoEntity = smallVideoEntity;
        this.type = type;
    }
}
