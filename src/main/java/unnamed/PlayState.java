package unnamed;

/**
 * position -1 and a null label are the initial state; paused and enabled both start false.
 */
public final class PlayState {
    private String label = null;
    private int position = -1;
    private boolean paused = false;
    private boolean enabled = false;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setPaused(boolean isPause) {
        this.paused = isPause;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPaused() {
        return paused;
    }
}
