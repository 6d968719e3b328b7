package app.draw;

import app.mileMarker.model.z_2;

public final class LabelContent implements o6.e_2 {

    public final long key;
    public final String text;
    public final int height;
    public final int width;
    public final boolean enabled;

    public LabelContent(long key, String text, boolean enabled, int width, int height) {
        this.key = key;
        this.text = text;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer, or the cast below throws ClassCastException.
        // Only its type is checked; its value is never used.
        P.p_2 composer = (P.p_2) obj;
        ((Integer) obj2).getClass();
        // width with bit 0 forced on goes through P.d_2.a0 and fills showLegendRow's flags slot.
        // height is passed as the last argument.
        int updateChangedFlags = P.d_2.a0(this.width | 1);
        IncidentUiKt.showLegendRow(key, text, enabled, composer, updateChangedFlags, height);

        return z_2.a;
    }
}
