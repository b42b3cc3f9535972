package common;

public final class Counter {
    public int count;

    public Counter(int count) {
        this.count = count;
    }
}
