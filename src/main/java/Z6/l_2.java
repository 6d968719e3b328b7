// Joins Z6.l_2.A (n.sp) to the real library; the class's Mapbox members are left to the Mapbox stand-in.
package Z6;

public final class l_2 {
    private l_2() {}

    /** n.sp, as the packed TextUnit value */
    public static long A(int n) {
        return androidx.compose.ui.unit.TextUnitKt.getSp(n);
    }

    /** style.addLayer(layer) (Mapbox stand-in, see MapboxMembers) */
    public static void j(com.mapbox.maps.MapboxStyleManager style, com.mapbox.maps.extension.style.layers.Layer layer) {
        MapboxMembers.j(style, layer);
    }

    /** Expression.get(key) */
    public static com.mapbox.maps.extension.style.expressions.generated.Expression s(String key) {
        return MapboxMembers.s(key);
    }

    /** Expression.eq(block) */
    public static com.mapbox.maps.extension.style.expressions.generated.Expression q(
            kotlin.jvm.functions.Function1<? super com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder, ?> block) {
        return MapboxMembers.q(block);
    }
}
