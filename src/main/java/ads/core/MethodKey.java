package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class MethodKey {
    public final Class targetClass;
    public final String name;
    public final ArrayList parameterTypes;

    public MethodKey(Object obj, String str, ArrayList arrayList) {
        this.targetClass = obj instanceof Class ? (Class) obj : obj.getClass();
        this.name = str;
        this.parameterTypes = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (MethodKey.class == obj.getClass()) {
                MethodKey methodKey = (MethodKey) obj;
                return this.targetClass.equals(methodKey.targetClass) && this.name.equals(methodKey.name) && this.parameterTypes.equals(methodKey.parameterTypes);
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.targetClass.hashCode() * 31;
        return this.parameterTypes.hashCode() + ((this.name.hashCode() + iHashCode) * 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder(StringFog.decrypt("", "")).append(StringFog.decrypt("", "")).append(this.targetClass).append(StringFog.decrypt("", "")).append(this.name).append('\'').append(StringFog.decrypt("", "")).append(this.parameterTypes).append('}').toString();
    }
}
