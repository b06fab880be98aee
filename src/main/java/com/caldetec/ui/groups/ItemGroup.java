/*
 * Shows GameData.instance.allFengNum as a badge made of a nine-patch background, an icon, a number
 * label and two Spine effects. After allFengNum changes, a caller passes the old count to update.
 * update stores the from/to range, adds the difference to numDelta and plays the increase effect
 * when the count grew. act then sees the positive numDelta, restarts animTime and eases the label
 * from fromNum to toNum over 0.4 seconds. At 280 or more the ready effect loops, unless
 * hasShowFeng or getAllFengPicture is set.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.plist.PlistAtlas;

public class ItemGroup extends Group {
    public Image background;
    public Image icon;
    public Label numLabel;
    public SpineGroup spineIncrease;
    public SpineGroup spineReady;

    /**
     * act restarts the count-up only while this is positive, then zeroes it, so several increases
     * within one frame start one animation.
     */
    public float numDelta;

    /**
     * Seconds since the count-up began; at 0.4 or more act stops touching the label.
     */
    public float animTime;
    public float fromNum;
    public float toNum;

    /**
     * Default position shifted by the viewport delta; setInitPos overwrites these fields but does
     * not move the group.
     */
    public float posX = ViewportUtils.getDeltaX() + 574f;
    public float posY = ViewportUtils.getDeltaY() + 1207f;


    public ItemGroup(TextureRegion region) {
        setPosition(posX, posY);

        int allFengNum = GameData.instance.allFengNum;

        NinePatch patch = new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/coindi"), 22, 22, 0, 0);
        background = new Image(patch);
        background.setWidth(130);
        setSize(background.getWidth(), background.getHeight());
        addActor(background);
        background.setPosition(0, 0);

        icon = new Image(region);
        float iconWidth = icon.getWidth();
        float iconHeight = icon.getHeight();
        icon.setSize(40, 40);
        addActor(icon);
        icon.setPosition(12, 7);

        spineIncrease = new SpineGroup("spineData/fyfk/fyfk.json");
        addActor(spineIncrease);
        spineIncrease.setPosition(32, 27);

        BitmapFont font = Assets.getInstance().assetManager.get("ui/gongyong/font/300museo_45.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, font.getColor());
        numLabel = new Label(GameData.instance.allFengNum + "", labelStyle);
        numLabel.setFontScale(2f/3);

        numLabel.setY(-10);
        addActor(numLabel);

        spineReady = new SpineGroup("spineData/fyts/fyts.json");
        addActor(spineReady);
        // Relies on the size taken from the background by setSize, so it must come after that
        // call.
        spineReady.setPosition(getWidth() / 2 - 1, getHeight() / 2 -1);
        spineReady.setVisible(false);

        // Passing the current count makes from equal to, so no increase effect plays, but the
        // ready effect is still switched on or off.
        update(GameData.instance.allFengNum);
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        if (!isVisible()) return;

        // a pending increase restarts the count-up animation
        if(numDelta > 0) {
            animTime = 0;
            numDelta = 0;
        }

        // The label is rewritten every frame while animating; after that it keeps the last value
        // until the next update.
        if(animTime < 0.4f) {
            animTime += delta;

            float a;

            // Example: from 10 to 20 at animTime 0.2 gives exp10Out(0.5) of about 0.97, so the
            // label already shows 19; past 0.4, a is clamped to 1 so the final frame lands exactly
            // on toNum.
            if(animTime < 0.4f)
                a = Interpolation.exp10Out.apply(animTime / 0.4f);
            else a  = 1f;

            // The int cast truncates, so the value only reaches toNum when a is exactly 1.
            int value = (int)(fromNum + (toNum - fromNum) * a);
            setNum(value);
        }
    }

    public Vector2 getItemPos() {
        Vector2 vector2 = new Vector2();
        // Converts the icon's bottom-left corner to stage coordinates and returns a new vector on
        // each call.
        icon.localToStageCoordinates(vector2);

        return vector2;
    }

    public void hideItem() {
        spineReady.setVisible(false);
    }

    public void setInitPos(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public void setNum(int num) {
        numLabel.setText("" + num);

        if(num < 100) {
            // Centres the text, then shifts it right by half the icon's right edge (12 + 40 = 52,
            // so +26) and subtracts 10 below 100 or 5 otherwise.
            numLabel.setX(getWidth() / 2 - numLabel.getPrefWidth() / 2 +  icon.getRight() / 2 - 10);
        }
        else {
            numLabel.setX( getWidth() / 2 - numLabel.getPrefWidth() / 2 + icon.getRight() / 2 - 5);
        }
    }


    public void setShowNum() {
        if (GameData.instance.allFengNum >= 280) {
            showItem();
        }
        else {
            hideItem();
        }

        setNum(GameData.instance.allFengNum);
    }


    public void showItem() {
        // The ready effect is shown only when both flags are false; otherwise it keeps its current
        // visibility.
        if(!GameData.instance.hasShowFeng && !GameData.instance.getAllFengPicture) {
            spineReady.setVisible(true);
            spineReady.setAnimation("animation", true);
        }
    }

    public void update(int fromValue) {
        this.fromNum = fromValue;
        this.toNum = GameData.instance.allFengNum;

        // Accumulates, so a decrease lowers numDelta and can cancel a later increase in the same
        // frame.
        numDelta += (toNum - fromNum);

        if(toNum > fromNum) {
            spineIncrease.setAnimation("animation", false);
        }

        if(GameData.instance.allFengNum >= 280) {
            showItem();
        }
        else {
            hideItem();
        }
    }


}
