/*
 * Finds the first entry whose hour of day is below the given hour plus one. If there is one, it
 * launches a BannerCount coroutine on scope with listState, that entry's position and offset.
 * Entries are read in list order, so an earlier match wins over a later one.
 */
package app.feed;

import androidx.compose.foundation.lazy.LazyListState;

import java.util.Iterator;
import java.util.List;

public final class ItemVisibilityCheck implements kotlin.jvm.functions.Function1 {
    public final List entries;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final LazyListState listState;
    public final int offset;

    /**
     * entries must hold SizedItem values. offset is stored unchanged and only handed to
     * BannerCount.
     */
    public ItemVisibilityCheck(List entries, kotlinx.coroutines.CoroutineScope scope, LazyListState listState, int i) {
        this.entries = entries;
        this.scope = scope;
        this.listState = listState;
        this.offset = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Example: i = 8 and heights null, 10, 7.5 give 24, 10 and 7.5 against 9, so index 2 is
        // launched.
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
            if ((height != null ? height.doubleValue() : 24.0d) < i + 1) {
                while (index >= 0) {
                    // Reached only with a found index. If no entry qualifies, nothing is passed to
                    // launch.
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BannerCount(this.listState, index, this.offset));
                    break loop0;
                }
                break;
            }
            index++;
        }
        // Returns Unit whether or not anything was launched.
        return kotlin.Unit.INSTANCE;
    }
}
