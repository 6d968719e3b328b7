/*
 * Guava-style conjunction over a list of predicates, with equality, hashing and text all based on
 * that list.
 */
package app.text.base;

import com.google.common.base.Predicate;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate implements Predicate, Serializable {
    public final List predicates;

    public AndPredicate(List list) {
        this.predicates = list;
    }

    @Override
    public final boolean apply(Object obj) {
        // Stops at the first predicate that returns false, so later ones are not called. An empty
        // list accepts everything.
        for (int i = 0; i < this.predicates.size(); i++) {
            if (!((Predicate) this.predicates.get(i)).apply(obj)) {
                return false;
            }
        }
        return true;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof AndPredicate) {
            return this.predicates.equals(((AndPredicate) obj).predicates);
        }
        return false;
    }

    public final int hashCode() {
        // Depends only on the list, so equal lists, which equals treats as equal predicates, give
        // equal hashes.
        return this.predicates.hashCode() + 306654252;
    }

    public final String toString() {
        // Example: two predicates printing p and q give "Predicates.and(p,q)". An empty list gives
        // "Predicates.and()".
        StringBuilder sb = new StringBuilder("Predicates.and(");
        Iterator it = this.predicates.iterator();
        boolean first = true;
        while (it.hasNext()) {
            Object next = it.next();
            if (!first) {
                sb.append(',');
            }
            sb.append(next);
            first = false;
        }
        sb.append(')');
        return sb.toString();
    }
}
