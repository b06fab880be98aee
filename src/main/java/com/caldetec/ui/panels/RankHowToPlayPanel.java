/*
 * Shows a small centred how-to-play card over a 0.8 mask. groupIn reveals the title, four step
 * images, two arrows and the claim button one at a time. After claim appears it turns input back
 * on and starts claim pulsing. A click anywhere on the panel closes it, and groupOut fades the
 * whole panel out.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.managers.PlatformManager;
import com.caldetec.wordcross.CrossWordGame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

public class RankHowToPlayPanel extends Dialog{

    /**
     * Scale each item pops up from in showItem.
     */
    private float startScale = 0.1f;
    public RankHowToPlayPanel(CrossWordGame game, DialogListener listener) {
        super(game, "RankHowToPlayPanel", listener);
        isCoinGroupFront = false;
        panelShowTime = 0.3f;
        fullscreen = false;
        maskAlpha = 0.8f;

    }

    @Override
    public void ButtonLoad() {

    }


    /**
     * Clears the item's old actions, hides it, then fades it in over 0.1 s while scaling to 1 over
     * panelShowTime (0.3 s) with pow2Out.
     */
    private void showItem(Actor actor){
        actor.clearActions();
        actor.getColor().a = 0;
        actor.setScale(startScale);
        actor.setVisible(false);
        actor.addAction(sequence(visible(true),parallel(Actions.alpha(1,0.1f), Actions.scaleTo(1,1,
                panelShowTime,Interpolation.pow2Out))));
    }

    // 进场动画
    @Override
    public void groupIn(float duration) {
        contentGroup.setPosition(getWidth()/2,getHeight()/2, Align.center);
        clearActions();
        setVisible(true);
        contentGroup.setVisible(true);
        getColor().a = 1;
        // 一开始先隐藏，后续按顺序显示
        findActor("title").setVisible(false);
        findActor("howtoplay_0").setVisible(false);
        findActor("howtoplay_1").setVisible(false);
        findActor("howtoplay_2").setVisible(false);
        findActor("howtoplay_3").setVisible(false);
        findActor("arrow_0").setVisible(false);
        findActor("arrow_1").setVisible(false);
        findActor("claim").setVisible(false);
        float dura = 0.2f;
        // Items start 0.2 s apart: title at 0 s, claim at 1.4 s.
        addAction(sequence(
                Actions.run(()-> {showItem(contentGroup.findActor("title"));}),
                Actions.delay(dura),
                Actions.run(()-> {showItem(contentGroup.findActor("howtoplay_0"));}),
                Actions.delay(dura),
                Actions.run(()-> {showItem(contentGroup.findActor("arrow_0"));}),
                Actions.delay(dura),
                Actions.run(()-> {showItem(contentGroup.findActor("howtoplay_1"));}),
                Actions.delay(dura),
                Actions.run(()-> {showItem(contentGroup.findActor("arrow_1"));}),
                Actions.delay(dura),
                Actions.run(()-> {showItem(contentGroup.findActor("howtoplay_2"));}),
                Actions.delay(dura),
                Actions.run(()-> {showItem(contentGroup.findActor("howtoplay_3"));}),
                Actions.delay(dura),
                Actions.run(()-> {
                    showItem(contentGroup.findActor("claim"));
                    // Input is turned back on through the base screen only once the last item has
                    // started to appear.
                    PlatformManager.getBaseScreen().setInputProcessor(true);
                // showItem cleared claim's actions, including the pulse set in initLayout, so the
                // pulse is added again here.
                Actor claim = findActor("claim");
                claim.addAction(forever(Actions.sequence(
                        Actions.scaleTo(0.9f,0.9f,0.5f),
                        Actions.scaleTo(1f,1f,0.5f)
                )));

                })
                ));
    }

    @Override
    public void groupOut(float duration) {
        // Fades the whole panel over panelHideTime and hides it; groupIn resets alpha to 1 and
        // visibility.
        addAction(sequence(
                Actions.alpha(0,panelHideTime),
                Actions.visible(false)
        ));

    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/rank_howtoplay.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // The listener sits on the panel itself, so any click inside it, claim included, closes
        // the dialog.
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        // Pulse of 0.9 scale and back, one second per cycle.
        Actor claim = findActor("claim");
        claim.addAction(forever(
                sequence(
                    Actions.scaleTo(0.9f,0.9f,0.5f),
                    Actions.scaleTo(1f,1f,0.5f)
                )
        ));
    }


}
