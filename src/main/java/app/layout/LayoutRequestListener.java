/*
 * Single-method callback; what requestLayout() does is left to each implementer.
 */
package app.layout;

public interface LayoutRequestListener {
    void requestLayout();
}
