package app.core;

import java.util.List;

/**
 * A list's data source (the presenter of BaseRecyclerViewFragment). State 1 is idle, 2 a failed
 * first load and 3 loading. Subclasses load through refreshNormal, refreshPullDown and refreshPullUp.
 */
public abstract class DataLoader {
    public List data;
    public LoadCallback callback;
    public boolean resetOnPullDown = true;
    public int pageSize = 10;
    public int state = 1;
    public String pageName;

    public abstract void refreshNormal(Object param);

    public abstract void refreshPullDown(Object param);

    public abstract void refreshPullUp(Object param);

    public abstract void cancel2();

    public abstract boolean isDataEmpty(Object param);

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLoadState(int state) {
        this.state = state;
    }

    // Remembers the page the list belongs to; a released loader (no callback) loads nothing.
    public boolean checkPage(String pageName) {
        this.pageName = pageName;
        return callback != null;
    }

    public void fetchData(Object param) {
        refreshNormal(param);
    }

    public void refresh(Object param) {
        refreshPullDown(param);
    }

    public void loadMore(Object param) {
        refreshPullUp(param);
    }

    public void release() {
        cancel2();
        callback = null;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public List getItems() {
        return data;
    }

    public void notifyLoaded(int loadType, int count, int totalCount) {
        onLoadSuccess(loadType, count, totalCount);
    }

    // Hook for subclasses that refresh their views once new data is merged.
    public void onLoadSuccess(int loadType, int count, int totalCount) {
        Logger.d("DataLoader", "loaded type=" + loadType + " count=" + count + " total=" + totalCount);
    }
}
