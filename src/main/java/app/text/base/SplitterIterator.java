/*
 * Lazily splits toSplit at each character that the strategy's single-char matcher accepts. hasNext
 * computes the next piece and caches it in nextItem. next calls hasNext, hands out the cached
 * piece and sets state back to 2, so the following hasNext cuts a fresh piece. Empty pieces are
 * returned, and limit caps how many pieces there are.
 */
package app.text.base;

import A4.SplitterConfig;
import U2.ServiceHolder;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplitterIterator implements Iterator {
    public String nextItem;
    public final ServiceHolder strategy;
    // 1 = item ready, 2 = not computed yet, 3 = done, 4 = computing
    public int state;
    /**
     * Index where the next piece starts, or -1 once the input is used up.
     */
    public int offset;
    public final NoneMatcher trimmer;
    /**
     * Pieces still allowed. When it is 1, the current piece takes the rest of the input, so
     * "a,b,c" with limit 2 gives "a" and then "b,c".
     */
    public int limit;
    public final CharSequence toSplit;

    public SplitterIterator(ServiceHolder strategy, SplitterConfig splitter, CharSequence toSplit) {
        this.strategy = strategy;
        this.state = 2;
        this.offset = 0;
        this.trimmer = (NoneMatcher) splitter.trimmer;
        this.limit = splitter.limit;
        this.toSplit = toSplit;
    }

    @Override
    public final boolean hasNext() {
        if (this.state == 4) {
            throw new IllegalStateException();
        }
        int stateIndex = t.i_2.c(this.state);
        if (stateIndex == 0) {
            return true;
        }
        if (stateIndex == 2) {
            return false;
        }
        // While the piece is computed, state is 4, so any hasNext call before it finishes throws
        // IllegalStateException.
        this.state = 4;
        int start = this.offset;
        String item;
        while (true) {
            int end = this.offset;
            if (end == -1) {
                this.state = 3;
                item = null;
                break;
            }
            SingleCharMatcher separator = (SingleCharMatcher) this.strategy.matcher;
            CharSequence input = this.toSplit;
            int length = input.length();
            c3.a_2.s(end, length);
            while (true) {
                // Scans from the piece start to the first separator. Running off the end is marked
                // as -1, meaning no separator.
                if (end >= length) {
                    end = -1;
                    break;
                }
                if (separator.matches(input.charAt(end))) {
                    break;
                }
                end++;
            }
            // Without a separator, the piece runs to the end and offset -1 makes the next call
            // report no more items. Otherwise scanning resumes just past the separator.
            if (end == -1) {
                end = input.length();
                this.offset = -1;
            } else {
                this.offset = end + 1;
            }
            int nextOffset = this.offset;
            if (nextOffset == start) {
                nextOffset++;
                this.offset = nextOffset;
                if (nextOffset > input.length()) {
                    this.offset = -1;
                }
                continue;
            }
            NoneMatcher trimmer = this.trimmer;
            if (start < end) {
                trimmer.matches(input.charAt(start));
            }
            if (end > start) {
                trimmer.matches(input.charAt(end - 1));
            }
            int remaining = this.limit;
            if (remaining == 1) {
                end = input.length();
                this.offset = -1;
                if (end > start) {
                    trimmer.matches(input.charAt(end - 1));
                }
            } else {
                this.limit = remaining - 1;
            }
            // Adjacent separators give start == end and an empty item, so "a,,b" gives "a", "" and
            // "b". Empty input gives a single "".
            item = input.subSequence(start, end).toString();
            break;
        }
        this.nextItem = item;
        if (this.state == 3) {
            return false;
        }
        this.state = 1;
        return true;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 2;
        String str = this.nextItem;
        this.nextItem = null;
        return str;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
