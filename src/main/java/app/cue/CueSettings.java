/*
 * Immutable holder of eight public final values, set once by the constructor.
 */
package app.cue;

import o9.h0_2;

public final class CueSettings {

    public final int[] indices;
    public final int start;
    public final int end;
    public final int flags;
    public final int count;
    public final int index;
    public final int limit;
    public final h0_2 format;

    /**
     * Arguments arrive in a different order from the fields, e.g. the second is start and the
     * third is indices.
     */
    public CueSettings(int count, int start, int[] indices, int end, int flags, int limit, int index, h0_2 format) {
        this.count = count;
        this.indices = indices;
        this.start = start;
        this.end = end;
        this.flags = flags;
        this.limit = limit;
        this.index = index;
        this.format = format;
    }
}
