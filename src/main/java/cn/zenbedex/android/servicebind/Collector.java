package cn.zenbedex.android.servicebind;

import androidx.annotation.Nullable;

public interface Collector {
    @Nullable
    String getPrimaryId();
    @Nullable
    String getSecondaryId();
    @Nullable
    String getTertiaryId();
    @Nullable
    String getLog();
    void release();
}
