/*
 * Plain mutable holder for one selectable option: a label, its position, and checked and enabled
 * flags, each with a getter and a setter that store the value as given.
 */
package unnamed;

/**
 * position -1 and a null label are the initial state; checked and enabled both start false.
 */
public final class OptionItem {
    private String label = null;
    private int position = -1;
    private boolean checked = false;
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

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return checked;
    }
}
