/*
 * Orders RosterUnit objects by their codes through NaturalOrderComparator.INSTANCE; any other
 * element type throws ClassCastException.
 */
package app.draw;

import app.model.NaturalOrderComparator;
import app.model.RosterUnit;

import java.util.Comparator;

public final class NameComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        String code1 = ((RosterUnit) a).getCode();
        String code2 = ((RosterUnit) b).getCode();

        return NaturalOrderComparator.INSTANCE.compare(code1, code2);
    }
}
