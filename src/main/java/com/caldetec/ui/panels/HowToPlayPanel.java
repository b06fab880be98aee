/*
 * Full-screen instruction dialog that hides its title, three instruction images, two arrows and a
 * claim element, then reveals them one at a time, 0.2 seconds apart. Each item fades in and grows
 * from a small scale. A click anywhere on the panel closes it. Instead of Panel's scaling
 * animations, the panel appears at full alpha and fades out when hidden.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.caldetec.managers.PlatformManager;
import com.caldetec.wordcross.CrossWordGame;

public class HowToPlayPanel extends Dialog {
    /**
     * Scale each item starts from when it is revealed; 0.1 means it grows from a tenth of its size
     * to full size.
     */
    private float startScale = 0.1f;

    public HowToPlayPanel(CrossWordGame crossWordGame, DialogListener listener) {
        super(crossWordGame, "HowToPlayPanel", listener);
        isCoinGroupFront = false;
        // panelShowTime is also the duration of each item's scale-up in showItem, so items grow
        // over 0.3 seconds rather than Panel's default 0.5.
        panelShowTime = 0.3f;
        maskAlpha = 0.7f;
        fullscreen = true;
    }

    /**
     * Clearing actions first makes a replay restart cleanly. The item is then kept invisible until
     * the sequence runs, so it never draws a frame at alpha 0 and scale 0.1. Alpha reaches 1 after
     * 0.1 seconds while the scale eases out to 1 over panelShowTime.
     */
    private void showItem(Actor actor) {
        actor.clearActions();
        actor.getColor().a = 0.0f;
        actor.setScale(startScale);
        actor.setVisible(false);
        actor.addAction(Actions.sequence(Actions.visible(true), Actions.parallel(Actions.alpha(1f, 0.1f), Actions.scaleTo(1f, 1f, panelShowTime, Interpolation.pow2Out))));
    }

    /**
     * Left empty because this panel has no buttons; closing is handled by the whole-panel click
     * listener added in initLayout.
     */
    @Override
    public void ButtonLoad() {

    }

    @Override
    public void groupIn(float v) {
        // The duration argument v is not used; the reveal timing comes from the fixed 0.2-second
        // delays below and from panelShowTime.
        clearActions();
        setVisible(true);
        contentGroup.setVisible(true);
        getColor().a = 1.0f;
        // Every item is hidden up front so that each one appears only when its step in the
        // sequence runs.
        findActor("title").setVisible(false);
        findActor("howtoplay_0").setVisible(false);
        findActor("howtoplay_1").setVisible(false);
        findActor("howtoplay_2").setVisible(false);
        findActor("arrow_0").setVisible(false);
        findActor("arrow_1").setVisible(false);
        findActor("claim").setVisible(false);
        HowToPlayPanel panel = this;
        // Reveal timeline after groupIn: title at 0s, howtoplay_0 at 0.2s, arrow_0 at 0.4s,
        // howtoplay_1 at 0.6s, arrow_1 at 0.8s, howtoplay_2 at 1.0s and claim at 1.2s.
        addAction(Actions.sequence(
                Actions.run(()->{
                    panel.showItem(panel.contentGroup.findActor("title"));
                }),
                Actions.delay(0.2f),
                Actions.run(()->{
                    panel.showItem(panel.contentGroup.findActor("howtoplay_0"));
                }),
                Actions.delay(0.2f),
                Actions.run(()->{
                    panel.showItem(panel.contentGroup.findActor("arrow_0"));
                }),
                Actions.delay(0.2f),
                Actions.run(()->{
                    panel.showItem(panel.contentGroup.findActor("howtoplay_1"));
                }),
                Actions.delay(0.2f),
                Actions.run(()->{
                    panel.showItem(panel.contentGroup.findActor("arrow_1"));
                }),
                Actions.delay(0.2f),
                Actions.run(()->{
                    panel.showItem(panel.contentGroup.findActor("howtoplay_2"));
                }),
                Actions.delay(0.2f),
                Actions.run(()->{
                    panel.showItem(panel.contentGroup.findActor("claim"));
                    // Input is re-enabled on the base screen only at this final step, about 1.2
                    // seconds in.
                    PlatformManager.getBaseScreen().setInputProcessor(true);
                    // showItem cleared the pulse that initLayout attached to claim, so the pulse
                    // is added again here. It loops between scale 0.9 and 1 every second.
                    panel.findActor("claim").addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
                })
        ));
    }

    @Override
    public void groupOut(float v) {
        // Fades the whole panel to alpha 0 over panelHideTime, then hides it.
        addAction(Actions.sequence(
                Actions.alpha(0.0f,panelHideTime),
                Actions.visible(false)
        ));
    }

    @Override
    public void initAsset() {
        // The first entry must be the UI layout, because Panel.loadAsset builds baseGroup from
        // assetPath.get(0).
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/daily_howtoplay.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // The listener sits on the panel itself, so a click on any part of it closes the dialog.
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent inputEvent, float v, float v2) {
                super.clicked(inputEvent, v, v2);
                close();
            }
        });
        findActor("claim").addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
    }
}
