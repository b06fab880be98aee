/*
 * Rating prompt dialog that reports its lifetime through PlatformManager's popup events. show()
 * assigns a new saved popup id and a start time. Each button or outside tap closes the dialog and
 * reports a popupClick, and hide() reports popupClose with the elapsed seconds. The love button
 * and an outside tap both store the "rate" flag and open the rating flow, reported with 0; the
 * back and not buttons report 1.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class RatePanel extends Dialog {

    /**
     * Id of the current popup, shared by its show, click and close events.
     */
    int uniqueId;
    /**
     * Milliseconds when the popup was shown; every elapsed time is measured from it.
     */
    long popupTime;

    public RatePanel(CrossWordGame game, DialogListener listener) {
        super(game, "RatePanel", listener);
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/ratePanel_11.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
    }

    @Override
    public void ButtonLoad() {
        Actor btn = new ZoomButton((Group) contentGroup.findActor("backBtn"), 2, "backBtn");
        contentGroup.addActor(btn);

        btn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                close();
                // The millisecond difference is cast to int and then divided by 1000, so 4500 ms
                // reports 4 seconds.
                PlatformManager.instance.popupClick("rate", "startlevel", uniqueId, 1,
                        (int) (System.currentTimeMillis() - popupTime) / 1000);
            }
        });

        btn = new BgZoomButton((Group) contentGroup.findActor("notBtn"), 2, "notBtn");
        contentGroup.addActor(btn);

        btn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                close();
                PlatformManager.instance.popupClick("rate", "startlevel", uniqueId, 1,
                        (int) (System.currentTimeMillis() - popupTime) / 1000);
            }
        });

        btn = new BgZoomButton((Group) contentGroup.findActor("loveBtn"), 2, "loveBtn");
        contentGroup.addActor(btn);

        btn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);


                Prefs.putBoolean("rate", true);
                Prefs.flush();
                PlatformManager.instance.rating();
                close();
                PlatformManager.instance.popupClick("rate", "startlevel", uniqueId, 0,
                        (int) (System.currentTimeMillis() - popupTime) / 1000);
            }
        });
    }

    @Override
    public void outClicked() {
        super.outClicked();

        Prefs.putBoolean("rate", true);
        Prefs.flush();
        PlatformManager.instance.rating();
        close();
        PlatformManager.instance.popupClick("rate", "startlevel", uniqueId, 0,
                (int) (System.currentTimeMillis() - popupTime) / 1000);
    }

    @Override
    public boolean show() {
        if (super.show()){
            // Pre-increments the shared counter and saves it under popupUniqueId, so each showing
            // gets a larger id.
            uniqueId = ++GameData.instance.popupUniqueId;
            Prefs.putInteger("popupUniqueId", uniqueId);
            PlatformManager.instance.popupShow("rate", "rate", "startlevel", uniqueId, 0);
            popupTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        super.hide();
        // The result is "success" when the platform SDK version is 21 or higher and "failure"
        // otherwise; the elapsed seconds use the same integer division as the clicks.
        PlatformManager.instance.popupClose("rate", "rate", "startlevel", uniqueId,
                (int) (System.currentTimeMillis() - popupTime) / 1000, PlatformManager.instance.getSdkVersion() >= 21 ? "success" : "failure", 0);
    }
}
