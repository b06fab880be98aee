package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class UnitRefreshTask implements OnCompleteListener
{
  public final SdkInitTask ad;

  public UnitRefreshTask(SdkInitTask paramAdapterInitializer) {this.ad = paramAdapterInitializer;}

  @Override
  public final void onComplete()
  {
    CharClassifierCache.sDebugMode = BaseConfig.getInstance().getDebugMode();
    SdkFlags.sdkFlag = BaseConfig.getInstance().getSdkFlag();
    this.ad.owner.option = BaseConfig.getInstance().getManagerOption();
    Logger.info(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
    AdManager manager = this.ad.owner;
    ArrayList refreshList = new ArrayList();
    ArrayList units;
    if (manager.units != null) {
      units = new ArrayList(manager.units);
    } else {
      units = new ArrayList();
    }
    Iterator iterator = units.iterator();
    while (iterator.hasNext())
    {
      AdUnitEntry unit = (AdUnitEntry)iterator.next();
      if (manager.needsRefresh(unit.adapterConfig.id)) {
        refreshList.add(unit);
      }
    }
    iterator = refreshList.iterator();
    while (iterator.hasNext())
    {
      AdUnitEntry unit = (AdUnitEntry)iterator.next();
      String tag = AdManager.tag;
      Logger.log(tag, tag, StringFogAppender.appendDecrypted("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(unit.adapterConfig.name)), true);
      String unitId = unit.adapterConfig.id;
      HashMap configs;
      synchronized (manager) {
        configs = manager.unitConfigs;
      }
      manager.reloadUnit(unitId, (JSONObject)configs.get(unitId));
      TaskRunner.enqueue(new AdUnitEvent(unit));
      ((ArrayList)manager.getUnits()).remove(unit);
    }
  }
}
