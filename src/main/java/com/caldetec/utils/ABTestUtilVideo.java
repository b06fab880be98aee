/*
 * Keeps the video group's campaign name and response in the preferences and fields; building the
 * singleton reads both back and passes the response to ABTestUtil.applyGameConfig.
 */
package com.caldetec.utils;

import com.caldetec.data.Prefs;

/**
 * The video A/B test group, kept and applied like ABTestUtil's, in the same response format.
 * The analytics engagement of this group sets it.
 */
public class ABTestUtilVideo {
    private static ABTestUtilVideo instance;

    /**
     * The first call does the preference read and the GameConfig update; later calls return the
     * same object.
     */
    public static ABTestUtilVideo getInstance() {
        if (instance == null) {
            instance = new ABTestUtilVideo();
        }
        return instance;
    }

    public String abTestCompaignName_video;
    public String abTestResponse_video;

    private ABTestUtilVideo() {
        abTestCompaignName_video = Prefs.getString("abTestCompaignName_video", "");
        abTestResponse_video = Prefs.getString("abTestResponse_video", "");
        setGameConfig();
    }

    public void setAbTestCompaignName_video(String abTestCompaignName_video) {
        this.abTestCompaignName_video = abTestCompaignName_video;
        Prefs.putString("abTestCompaignName_video", abTestCompaignName_video);
        Prefs.flush();
    }

    /**
     * Saving a response does not apply it; setGameConfig must follow for GameConfig to change.
     */
    public void setAbTestResponse_video(String abTestResponse_video) {
        this.abTestResponse_video = abTestResponse_video;
        Prefs.putString("abTestResponse_video", abTestResponse_video);
        Prefs.flush();
    }

    /**
     * applyGameConfig writes only the names a response carries, so a group applied later overrides
     * earlier ones on shared names and leaves the rest alone.
     */
    public void setGameConfig() {
        ABTestUtil.applyGameConfig(abTestResponse_video);
    }
}
