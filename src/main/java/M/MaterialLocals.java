// Reads material3's LocalTypography, which is library-internal, for M.U1_2.a.
package M;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class MaterialLocals {
    private MaterialLocals() {}

    public static ProvidableCompositionLocal<Typography> typography() {
        // Uses TypographyKt's JVM getter, so Java reaches the local that the file's Kotlin cannot
        // name.
        return TypographyKt.getLocalTypography();
    }
}
