package app.feed;

import A.G_2;

import java.util.Iterator;
import java.util.List;

public final class ItemVisibilityCheck implements kotlin.jvm.functions.Function1 {
    public final List entries;
    public final A6.C_2 scope;
    public final G_2 listState;
    public final int offset;

    public ItemVisibilityCheck(List entries, A6.C_2 scope, G_2 listState, int i) {
        this.entries = entries;
        this.scope = scope;
        this.listState = listState;
        this.offset = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be an Integer; null throws NullPointerException.
        int i = ((Integer) obj).intValue();
        Iterator it = this.entries.iterator();
        int index = 0;
        loop0: while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            }
            // Items without a height count as 24.
            Double height = ((SizedItem) it.next()).timeOfDay();
            // The first entry below i + 1 wins. With i = 30 and heights 40, null, 50, index 1 is
            // picked, since null counts as 24.
            if ((height != null ? height.doubleValue() : 24.0d) < i + 1) {
                while (index >= 0) {
                    // Reached only with a found index. If no entry qualifies, nothing is passed to
                    // A6.F_2.r.
                    A6.F_2.r(this.scope, null, null, new BannerCount(this.listState, index, this.offset, null), 3);
                    break loop0;
                }
                break;
            }
            index++;
        }
        return b6.z_2.a;
    }
}
