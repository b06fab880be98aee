package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable snapshot of a flag, a list of items, a name and a label.
 */
public final class ConfigSnapshot {
    public final boolean enabled;
    public final List items;
    public final String name;
    public final String label;

    public ConfigSnapshot(final boolean enabled, final List items, final String name, final String label) {
        this.enabled = enabled;
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
        this.name = name;
        this.label = label;
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public final boolean equals(final Object o) {
        if (this == o) return true;
        final Class type = o != null ? o.getClass() : null;
        if (ConfigSnapshot.class != type) return false;

        final ConfigSnapshot that = (ConfigSnapshot) o;

        if (this.enabled != that.enabled)
            return false;
        if (!this.items.equals(that.items))
            return false;
        if (this.name != null ? !this.name.equals(that.name) : that.name != null)
            return false;
        return this.label != null ? this.label.equals(that.label) : that.label == null;
    }

    @Override
    public final int hashCode() {
        int result = this.enabled ? 1 : 0;
        result = 31 * result + this.items.hashCode();
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("", "") +
            this.enabled +
            StringFog.decrypt("", "") +
            this.items +
            StringFog.decrypt("", "") +
            this.name + '\'' +
            StringFog.decrypt("", "") +
            this.label + '\'' +
            '}';
    }
}
