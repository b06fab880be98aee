package ads.core;

public final class NameIndexPair {
    public final int index;
    public final String name;

    public NameIndexPair(String str, int i) {
        this.index = i;
        this.name = str;
    }
}
