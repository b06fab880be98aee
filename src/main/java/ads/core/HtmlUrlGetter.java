package ads.core;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

/**
 * Html Url Getter
 */
public final class HtmlUrlGetter implements Function {

    public final AdapterFactoryImpl owner;


    public HtmlUrlGetter(AdapterFactoryImpl owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        AdapterFactoryImpl service = this.owner;
        CampaignEx result = (CampaignEx) parameters.get(0);
        service.getClass();
        return result.getHtmlUrl();
    }
}
