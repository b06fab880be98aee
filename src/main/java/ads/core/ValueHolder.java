package ads.core;

public abstract class ValueHolder implements ListenerMarker {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
