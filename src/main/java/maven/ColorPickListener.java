/*
 * Receives swatch clicks and the final confirmation from a color picker.
 */
package maven;

public interface ColorPickListener {
    void onSelect(int index);
    void onConfirm(int index);
}
