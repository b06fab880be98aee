/*
 * Coin badge that mirrors the current screen's CoinGroup. On each act while visible, it copies
 * that group's displayed text into its own label and re-centres it. setAnimation plays the claim
 * sound only when the audio queue is empty, then always plays the flash effect over the coin icon.
 * The coinImage and coinOringin fields hold the icon's position and centre in parent coordinates,
 * computed once in the constructor.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.groups.coinGroup.CoinGroup;
import com.caldetec.utils.StringUtils;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.plist.PlistAtlas;

public class TempCoinGroup extends Group {
    public Image background;
    public Image coinIcon;
    public Label valueLabel;
    public SpineGroup spineFlash;

    public float coinImageX = 0;
    public float coinImageY = 0;
    public float coinOringinX = 0;
    public float coinOringinY = 0;

    public final float posX = ViewportUtils.getDeltaX() + 568f;
    public final float posY = ViewportUtils.getDeltaY() + 1207f;

    public TempCoinGroup() {
        setPosition(posX, posY);

        NinePatch patch = new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/coindi"), 22, 22, 0, 0);
        background = new Image(patch);
        background.setPosition(0, 0);
        // The group takes its width of 138 from the background, and later layout uses getWidth and
        // getHeight.
        background.setWidth(138);
        setSize(background.getWidth(), background.getHeight());
        addActor(background);

        coinIcon = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/coin"));
        // Vertically centres the coin inside the background's height.
        coinIcon.setPosition(7, getHeight() / 2 - coinIcon.getHeight() / 2);
        // Computed after setPosition, so these are parent-space values for posX/posY; they are not
        // recomputed if the group moves.
        coinImageX = getX() + coinIcon.getX();
        coinImageY = getY() + coinIcon.getY();
        coinOringinX = coinImageX + coinIcon.getWidth() / 2;
        coinOringinY = coinImageY + coinIcon.getWidth() / 2;
        coinIcon.setOrigin(coinIcon.getWidth() / 2, coinIcon.getHeight() / 2);
        addActor(coinIcon);

        spineFlash = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/jbfankui/jbfankui.json", SkeletonData.class));
        addActor(spineFlash);
        // The flash is placed at the coin's corner so the effect lines up with the icon.
        spineFlash.setPosition(coinIcon.getX(), coinIcon.getY());

        BitmapFont font = Assets.getInstance().assetManager.get("ui/gongyong/font/300museo_45.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, font.getColor());
        valueLabel = new Label(StringUtils.coinValueToString(GameData.instance.coinNumber), labelStyle);
        valueLabel.setFontScale(2f/3);
        // Centred, then pushed 20 to the right to clear the coin icon; setText repeats this after
        // every change.
        valueLabel.setX(getWidth() / 2 - valueLabel.getPrefWidth() / 2 + 20);
        valueLabel.setY(-10);
        addActor(valueLabel);

    }


    @Override
    public void act(float delta) {
        super.act(delta);

        if (!isVisible()) return;

        // Reads the screen's coin group each frame; while none exists the label keeps its last
        // text.
        CoinGroup coinGroup = PlatformManager.getBaseScreen().coinGroup;
        if(coinGroup != null) {
            // Copies already formatted text, so no number formatting happens here.
            setText(coinGroup.getCurNum());
        }

    }

    public void setAnimation() {
        // The sound is skipped while other sounds are queued, to avoid piling up claim sounds.
        if(AudioManager.queueSize() == 0)
        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/coinclaim.ogg", Sound.class));
        spineFlash.setAnimation("animation", false);
    }


    public void setText(String text) {
        valueLabel.setText(text);
        valueLabel.setX(getWidth() / 2 - valueLabel.getPrefWidth() / 2 + 20);
    }

}
