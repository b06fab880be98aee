package ads.core;

public abstract class AdapterInfo {
   public abstract String getName();

   public abstract Class getSdkClass();

   public abstract String getAdapterVersion();

   public abstract BaseBridge createFactory();

   public String getDisplayName() {
      return this.getAdapterVersion();
   }
}
