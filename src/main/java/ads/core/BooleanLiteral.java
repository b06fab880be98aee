package ads.core;

public final class BooleanLiteral extends BaseValue {

    public BooleanLiteral(Boolean bool) {
        super(bool);
    }
}
