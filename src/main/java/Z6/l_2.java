// Joins Z6.l_2.A (n.sp) to the real library; the class's Mapbox members are left to the Mapbox stand-in.
package Z6;

public final class l_2 {
    private l_2() {}

    /** n.sp, as the packed TextUnit value */
    public static long A(int n) {
        return androidx.compose.ui.unit.TextUnitKt.getSp(n);
    }
}
