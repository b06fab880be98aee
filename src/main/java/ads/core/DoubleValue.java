package ads.core;

public final class DoubleValue extends BaseValue<Double> {
    public DoubleValue(Double value) {
        super(value);
    }
}
