package ads.core;

import com.yandex.mobile.ads.video.playback.model.MediaFile;

import java.util.ArrayList;

public final class MediaUrlExtractor implements ScriptFunction {
    public final RewardHolder holder;

    public MediaUrlExtractor(RewardHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object call(ArrayList list, ScriptContext context) {
        MediaFile file = (MediaFile) list.get(0);
        return file.getUrl();
    }
}
