package app.core;

public interface ToggleSettings {
    public boolean isVisible();
    public void setEnabled(boolean enabled);

    public boolean isLocked();
    public int getTimeout();
    public void setTimeout(int timeout);

    public boolean isMuted();
    public void setLevel(int level);
    public int getLevel();

    public boolean isRepeat();
    public boolean isAutoPlay();
}
