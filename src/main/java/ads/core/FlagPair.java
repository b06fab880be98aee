package ads.core;

public final class FlagPair {

    public boolean first;

    public boolean second;

    public FlagPair() {
        first = false;
        second = false;
    }
}
