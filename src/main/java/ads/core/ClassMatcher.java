package ads.core;

public final class ClassMatcher extends TypeMatcher {
    public ClassMatcher(Class cls) {
        super(cls);
    }

    @Override
    public final boolean matches(EmptyMarker emptyMarker) {
        return this.type.isAssignableFrom(((ReflectiveNode) emptyMarker).element.getType());
    }
}
