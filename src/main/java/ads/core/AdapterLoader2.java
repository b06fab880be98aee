package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class AdapterLoader2 {
    public static final String defaultKey = StringFog.decrypt("", "");

    public static final List reservedEntries = Arrays.asList(
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", "")
    );

    public static final Map adapterRegistry;

    static {
        LinkedHashMap registry = new LinkedHashMap<>();
        
        String currentCategory;
        String categoryKey;

        categoryKey = StringFog.decrypt("", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterOne() 
        }, registry, categoryKey, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterTwo(), 
            new AdapterThree() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new MobileAdsAdapter() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new MobileAdsSdkDescriptor() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterTwelve() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterThirteen() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterSixteen(), 
            new MBridgeSdkInfo() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterFourteen() 
        }, registry, currentCategory, "", "");
        registry.put(AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterFifteen() 
        }, registry, currentCategory, "", ""), Arrays.asList(new AdapterInfo[] { 
            new AdapterFour(), 
            new VungleAdapter() 
        }));

        categoryKey = StringFog.decrypt("", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterSeven(), 
            new PangleSdkAdapter() 
        }, registry, categoryKey, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterSix() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterEight() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterFive() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new TapjoyAdapter() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterDescriptor() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new BidMachineProvider() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new FiveAdAdapter() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new PlacementTypeSpec() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterNine() 
        }, registry, currentCategory, "", "");
        registry.put(AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new MyTargetProvider() 
        }, registry, currentCategory, "", ""), Arrays.asList(new AdapterInfo[] { 
            new PresageProvider(), 
            new OguryRewardAdapter() 
        }));

        categoryKey = StringFog.decrypt("", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new HyBidAdapter() 
        }, registry, categoryKey, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterTen() 
        }, registry, currentCategory, "", "");
        currentCategory = AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new AdapterEleven() 
        }, registry, currentCategory, "", "");
        registry.put(AdapterRegistry.registerAdapters(new AdapterInfo[] { 
            new GdtAdapter() 
        }, registry, currentCategory, "", ""), Arrays.asList(new AdapterInfo[] { 
            new YandexSdkAdapter() 
        }));

        adapterRegistry = Collections.unmodifiableMap(registry);
    }

    public static boolean isLoadable(AdapterInfo info) {
        try {
            if (!(AdapterLoader.class.getName()).equals("u7.g0")) {
                info.getSdkClass();
            } else {
                String className = info.getName();
                SdkConfig config = (SdkConfig) BaseConfig.get();
                JSONObject localConfig;
                synchronized (config) {
                    localConfig = config.json;
                }
                if (localConfig != null && localConfig.optBoolean(config.vKey, false)) {
                    Class.forName(className, false, AdapterLoader2.class.getClassLoader());
                } else {
                    Class.forName(className);
                }
            }
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
