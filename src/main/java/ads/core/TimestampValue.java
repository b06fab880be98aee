package ads.core;

public final class TimestampValue extends BaseValue {

    public TimestampValue(Long epochMs) {
        super(epochMs);
    }
}
