package ads.core;

import com.bytedance.sdk.openadsdk.R;

import java.util.ArrayList;

public final class InsertAdImgIdFunction implements Function {

    public final AdConfigService bannerAdapter;

    public InsertAdImgIdFunction(AdConfigService bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    @Override
    public Object invoke(
        ArrayList<Object> args,
        ScriptContext scriptContext
    ) {
        bannerAdapter.getClass();
        return R.id.tt_insert_ad_img;
    }
}
