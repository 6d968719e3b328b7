/*
 * Comparator whose kind picks what is compared: kind 0 compares parsed Incident dates, kind 1
 * compares Integer map-entry values, and kind 2 and any other kind compare Recording times. Kinds
 * 0, 1 and the default pass the second object first to a.a_2.G. Kind 2 passes the first object
 * first.
 */
package app.feed;

import app.model.Incident;
import app.model.Recording;
import app.model.TimestampParser;

import java.util.Comparator;
import java.util.Map;

public final class OrderComparator implements Comparator {
    public final int kind;

    public OrderComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return a.a_2.G(TimestampParser.INSTANCE.parseInstant(((Incident) obj2).getDate()), TimestampParser.INSTANCE.parseInstant(((Incident) obj).getDate()));
            case 1:
                return a.a_2.G((Integer) ((Map.Entry) obj2).getValue(), (Integer) ((Map.Entry) obj).getValue());
            case 2:
                return a.a_2.G(((Recording) obj).getRecordedAt(), ((Recording) obj2).getRecordedAt());
            default:
                return a.a_2.G(((Recording) obj2).getRecordedAt(), ((Recording) obj).getRecordedAt());
        }
    }
}
