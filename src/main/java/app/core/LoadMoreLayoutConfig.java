/*
 * Chooses the three layout resources a load-more footer uses for its loading, failed and finished
 * states. A Builder collects the ids, and the constructor copies them, replacing each 0 with the
 * matching class-wide default.
 */
package app.core;

import androidx.annotation.NonNull;

import com.video.msss.R;

public class LoadMoreLayoutConfig {
    /**
     * These defaults are public and mutable; reassigning one changes every later
     * createDefaultBuilder result and every fallback in the constructor.
     */
    public static int defaultLoadingLayout = R.layout.auto_loadmore_loading;
    public static int defaultLoadFailedLayout = R.layout.auto_loadmore_load_failed;
    public static int defaultLoadFinishLayout = R.layout.auto_loadmore_load_finish;
    public int loadingLayout;
    public int loadFailedLayout;
    public int loadFinishLayout;

    /**
     * Returns a builder pre-filled with the defaults as they stand at call time, so callers can
     * override individual ids before build().
     */
    public static LoadMoreLayoutConfig.Builder createDefaultBuilder() {
        LoadMoreLayoutConfig.Builder builder = new LoadMoreLayoutConfig.Builder();
        builder.setLoadFinishLayout(defaultLoadFinishLayout);
        builder.setLoadingLayout(defaultLoadingLayout);
        builder.setLoadFailedLayout(defaultLoadFailedLayout);
        return builder;
    }

    public LoadMoreLayoutConfig(@NonNull LoadMoreLayoutConfig.Builder builder) {
        // 0 marks an unset id, as Android never assigns resource id 0; a builder with only
        // loadingLayout set keeps that id and takes the other two defaults.
        if (builder.getLoadingLayout() != 0) {
            this.loadingLayout = builder.getLoadingLayout();
        } else {
            this.loadingLayout = defaultLoadingLayout;
        }

        if (builder.getLoadFailedLayout() != 0) {
            this.loadFailedLayout = builder.getLoadFailedLayout();
        } else {
            this.loadFailedLayout = defaultLoadFailedLayout;
        }

        if (builder.getLoadFinishLayout() != 0) {
            this.loadFinishLayout = builder.getLoadFinishLayout();
        } else {
            this.loadFinishLayout = defaultLoadFinishLayout;
        }

    }


    public static class Builder {
        public int loadingLayout;
        public int loadFailedLayout;
        public int loadFinishLayout;

        public Builder() {
        }

        public int getLoadingLayout() {
            return this.loadingLayout;
        }

        /**
         * The setters return the stored id rather than the builder, so calls cannot be chained.
         */
        public int setLoadingLayout(int loadingLayout) {
            return this.loadingLayout = loadingLayout;
        }

        public int getLoadFailedLayout() {
            return this.loadFailedLayout;
        }

        public int setLoadFailedLayout(int failedLayout) {
            return this.loadFailedLayout = failedLayout;
        }

        public int getLoadFinishLayout() {
            return this.loadFinishLayout;
        }

        public int setLoadFinishLayout(int finishLayout) {
            return this.loadFinishLayout = finishLayout;
        }

        public LoadMoreLayoutConfig build() {
            return new LoadMoreLayoutConfig(this);
        }
    }
}
