/*
 * Full-screen loading overlay with a translucent mask, a spinning image and a label whose trailing
 * dots cycle. setVisible(true) restarts the spinner's endless rotation and resets the text and
 * timer. While the overlay is visible, act then advances the dots every 0.4 seconds.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.plist.PlistAtlas;

public class LoadingGroup extends Group {
    public Image mask;
    public Image spinner;
    public Label textLabel;

    public float elapsed;
    public String text;

    public LoadingGroup() {
        // The 1-pixel borders let the mask stretch to the whole viewport without distorting its
        // edges.
        mask = new Image(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/mask"), 1, 1, 1, 1));
        // Keeps the region's tint and sets only alpha to 0.65, so content behind stays partly
        // visible.
        mask.setColor(mask.getColor().r, mask.getColor().g, mask.getColor().b, 0.65f);
        mask.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeight());
        mask.setPosition(ViewportUtils.getLeft(), ViewportUtils.getBottom());
        addActor(mask);

        // On first use the spinner texture is loaded synchronously; finishLoading blocks until
        // every queued asset is loaded, not only this one.
        if(!Assets.getInstance().assetManager.contains("otherui/loadImg.png")) {
            Assets.getInstance().assetManager.load("otherui/loadImg.png", Texture.class);
            Assets.getInstance().assetManager.finishLoading();
        }

        spinner = new Image(Assets.getInstance().assetManager.get("otherui/loadImg.png", Texture.class));
        // The centre origin makes the rotation turn the image about its middle instead of its
        // corner.
        spinner.setOrigin(Align.center);
        spinner.setPosition(360f, 771.5f, Align.center);
        addActor(spinner);

        BitmapFont font26 = Assets.getInstance().assetManager.get("ui/gongyong/font/500museo_45.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font26, font26.getColor());
        text = "Loading";
        textLabel = new Label(text, labelStyle);
        textLabel.setAlignment(Align.left);
        textLabel.setPosition(274f, 618f);
        addActor(textLabel);

        elapsed = 0;
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        if (!isVisible()) return;

        elapsed += delta;

        // One step per 0.4 s: Loading, Loading., Loading.., Loading..., then back, a full cycle
        // every 1.6 s; resetting to 0 drops any overshoot.
        if(elapsed >= 0.4f) {
            elapsed = 0;

            if(text.equals("Loading")) {
                text = "Loading.";
            }
            else if(text.equals("Loading.")) {
                text = "Loading..";
            }
            else if(text.equals("Loading..")) {
                text = "Loading...";
            }
            else {
                text = "Loading";
            }

            textLabel.setText(text);
        }
    }


    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Clearing first keeps repeated setVisible(true) calls from stacking rotations, and stops
        // the spin when hidden.
        spinner.clearActions();

        if(visible) {
            // -360 degrees per second turns it clockwise, repeating until the actions are cleared.
            spinner.addAction(Actions.forever(Actions.rotateBy(-360, 1)));

            text = "Loading";
            textLabel.setText(text);
            elapsed = 0;
        }
    }

}
