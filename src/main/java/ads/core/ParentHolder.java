package ads.core;

public final class ParentHolder {
    public final AdPlacement placement;

    public ParentHolder(AdPlacement adPlacement) {
        placement = adPlacement;
    }
}
