/*
 * Wraps one composable call as a Function2. The constructor captures the recordings UI state, ten
 * callbacks and the row list. Each invoke passes them in that same order to
 * TimelineComponentsKt.timelineContent, together with the Composer it receives. None of the
 * callbacks is called here; they are only handed on.
 */
package app.feed;

import java.util.List;

public final class ListSection implements kotlin.jvm.functions.Function2 {
    /**
     * host is the first argument timelineContent receives. rows goes in tenth position, between
     * onEighth and onNinth.
     */
    public final RecordingsUiState host;
    public final kotlin.jvm.functions.Function1 onFirst;
    public final kotlin.jvm.functions.Function1 onSecond;
    public final kotlin.jvm.functions.Function1 onThird;
    public final kotlin.jvm.functions.Function1 onFourth;
    public final kotlin.jvm.functions.Function0 onFifth;
    public final kotlin.jvm.functions.Function0 onSixth;
    public final kotlin.jvm.functions.Function1 onSeventh;
    public final kotlin.jvm.functions.Function0 onEighth;
    public final List rows;
    public final kotlin.jvm.functions.Function1 onNinth;
    public final kotlin.jvm.functions.Function1 onTenth;

    public ListSection(RecordingsUiState host, kotlin.jvm.functions.Function1 onFirst, kotlin.jvm.functions.Function1 onSecond, kotlin.jvm.functions.Function1 onThird, kotlin.jvm.functions.Function1 onFourth, kotlin.jvm.functions.Function0 onFifth, kotlin.jvm.functions.Function0 onSixth, kotlin.jvm.functions.Function1 onSeventh, kotlin.jvm.functions.Function0 onEighth, List rows, kotlin.jvm.functions.Function1 onNinth, kotlin.jvm.functions.Function1 onTenth, int i) {
        this.host = host;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.onFifth = onFifth;
        this.onSixth = onSixth;
        this.onSeventh = onSeventh;
        this.onEighth = onEighth;
        this.rows = rows;
        this.onNinth = onNinth;
        this.onTenth = onTenth;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer. The second is cast to Integer and its value is
        // never read, so a non-Integer fails with ClassCastException.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The last two arguments are P.d_2.a0(9) and zero on every call.
        TimelineComponentsKt.timelineContent(this.host, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.onFifth, this.onSixth, this.onSeventh, this.onEighth, this.rows, this.onNinth, this.onTenth, composer, P.d_2.a0(9), 0);
        return kotlin.Unit.INSTANCE;
    }
}
