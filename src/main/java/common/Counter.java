/*
 * The count passed to the constructor is ignored; instances hold no state.
 */
package common;

public final class Counter {
    public Counter(int count) {
    }
}
