package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.mbridge.msdk.MBridgeSDK;

public final class MBridgeSdkInfo extends AdapterInfo {
   @Override
   public final Class getSdkClass() {
      return MBridgeSDK.class;
   }

   @Override
   public final String getName() {
      return StringFog.decrypt("", "");
   }

   @Override
   public final String getAdapterVersion() {
      return StringFog.decrypt("", "");
   }

   @Override
   public final BaseBridge createFactory() {
      return new AdapterFactoryImpl(StringFog.decrypt("", ""));
   }
}
