package ads.core;

public final class AdHolder3 {
    public final AdListener2 adapter;

    public AdHolder3(AdListener2 adapter) {
        this.adapter = adapter;
    }
}
