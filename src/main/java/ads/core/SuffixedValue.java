package ads.core;

public final class SuffixedValue extends ValueFormatter {
    public final String value;

    public SuffixedValue(String str, String str2, String str3) {
        super(str, str2);
        this.value = str3;
    }

    @Override
    public final String format() {
        return formatWith(this.value);
    }
}
