/*
 * Single-method callback that receives a switch's new enabled state.
 */
package unnamed;

public interface SwitchListener {
    void onStateChanged(boolean enabled);
}
