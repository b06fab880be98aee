package ads.core;

public class AdHolder2 {
    public ResettableState ad;
    public int attempts;
}
