package ads.core;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

public final class VideoFromAdFunction implements Function {

    public final AdomainHolder adHolder;

    public VideoFromAdFunction(AdomainHolder adHolder) {
        this.adHolder = adHolder;
    }

    @Override
    public Object invoke(
        ArrayList<Object> args,
        ScriptContext scriptContext
    ) {
        adHolder.getClass();
        return ((Ad) args.get(0)).getVideo();
    }
}
