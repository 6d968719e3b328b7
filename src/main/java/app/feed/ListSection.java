package app.feed;

import java.util.List;

public final class ListSection implements kotlin.jvm.functions.Function2 {
    public final RecordingsUiState host;
    public final o6.c_2 onFirst;
    public final o6.c_2 onSecond;
    public final o6.c_2 onThird;
    public final o6.c_2 onFourth;
    public final o6.a_2 onFifth;
    public final o6.a_2 onSixth;
    public final o6.c_2 onSeventh;
    public final o6.a_2 onEighth;
    public final List rows;
    public final o6.c_2 onNinth;
    public final o6.c_2 onTenth;

    public ListSection(RecordingsUiState host, o6.c_2 onFirst, o6.c_2 onSecond, o6.c_2 onThird, o6.c_2 onFourth, o6.a_2 onFifth, o6.a_2 onSixth, o6.c_2 onSeventh, o6.a_2 onEighth, List rows, o6.c_2 onNinth, o6.c_2 onTenth, int i) {
        // Fields go to timelineContent in constructor order. Swapping two callbacks of the same
        // type compiles but wires them wrongly.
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The second argument serves only as an Integer check. The fixed 9 is passed on instead of
        // any caller flags.
        TimelineComponents.timelineContent(this.host, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.onFifth, this.onSixth, this.onSeventh, this.onEighth, this.rows, this.onNinth, this.onTenth, composer, P.d_2.a0(9));
        return b6.z_2.a;
    }
}
