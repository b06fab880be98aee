package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class DefaultMatcher extends ComparisonBase {

	public DefaultMatcher(Expression left, Expression right) {
		super(left, right);
	}

	@Override
	public final String getKey() {
		return StringFog.decrypt("", "");
	}

	@Override
	public final boolean matchesCode(int result) {
		return result == 0;
	}

	@Override
	public final boolean matchesIdentity(Object left, Object right) {
		return left == right;
	}

	@Override
	public final boolean matchesText(String left, String right) {
		return left.equals(right);
	}
}
