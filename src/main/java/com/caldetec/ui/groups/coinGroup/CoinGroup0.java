/*
 * Coin badge layout number 0, filling fields inherited from CoinGroup. It builds a 180-wide
 * background with a coin icon, a flash effect, a plus icon, a centred value label and a hidden
 * hint effect. getCurNum returns the label's displayed text, already formatted. setText runs the
 * base behaviour first, then shows the formatted value re-centred.
 */
package com.caldetec.ui.groups.coinGroup;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.StringUtils;
import com.qs.ui.plist.PlistAtlas;

public class CoinGroup0 extends CoinGroup {

    public CoinGroup0() {
        AssetManager assetManager = Assets.getInstance().assetManager;

        NinePatch patch = new NinePatch(assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/coindi"), 22, 22, 0, 0);
        background = new Image(patch);
        background.setPosition(0, 0);
        background.setWidth(180);
        setSize(background.getWidth(), background.getHeight());
        addActor(background);

        coinIcon = new Image(assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/coin"));
        // Vertically centred within the background, then nudged by half a pixel.
        coinIcon.setPosition(9.5f, getHeight() / 2 - coinIcon.getHeight() / 2 + 0.5f);
        // Parent-space coordinates taken at construction; later moves of the group do not update
        // them.
        coinImageX = getX() + coinIcon.getX();
        coinImageY = getY() + coinIcon.getY();
        coinOringinX = coinImageX + coinIcon.getWidth() / 2;
        coinOringinY = coinImageY + coinIcon.getWidth() / 2;
        coinIcon.setOrigin(coinIcon.getWidth() / 2, coinIcon.getHeight() / 2);
        addActor(coinIcon);

        spineFlash = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(), assetManager.get("spineData/jbfankui/jbfankui.json", SkeletonData.class));
        addActor(spineFlash);
        spineFlash.setPosition(coinIcon.getX(), coinIcon.getY());

        plusIcon = new Image(assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/coinjia"));
        plusIcon.setSize(42, 42);
        // At x 132 and 42 wide, the plus icon ends at 174, inside the 180-wide background.
        plusIcon.setPosition(132, getHeight() / 2 - plusIcon.getHeight() / 2);
        plusIcon.setOrigin(Align.center);
        // Centre of the plus icon in parent coordinates, for example getX() + 132 + 21
        // horizontally.
        jiaOriginX = getX() + plusIcon.getX() + plusIcon.getWidth() / 2;
        jiaOriginY = getY() + plusIcon.getY() + plusIcon.getHeight() / 2;
        addActor(plusIcon);

        BitmapFont font = assetManager.get("ui/gongyong/font/300museo_45.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, font.getColor());
        valueLabel = new Label(StringUtils.coinValueToString(GameData.instance.coinNumber), labelStyle);
        valueLabel.setFontScale(2f/3);
        // Centred with no offset, unlike TempCoinGroup's +20.
        valueLabel.setX(getWidth() / 2 - valueLabel.getPrefWidth() / 2);
        valueLabel.setY(-10);
        addActor(valueLabel);

        addListenerOnCoinGroup();

        // Added last so it draws over the other children; it starts hidden.
        spineHint = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(), assetManager.get("spineData/jinbikts/jinbikts.json", SkeletonData.class));
        addActor(spineHint);
        spineHint.setPosition(0, -1);
        spineHint.setVisible(false);
    }



    @Override
    public String getCurNum() {
        // Returns the formatted text rather than the number, so callers get exactly what is on
        // screen.
        return valueLabel.getText().toString();
    }

    @Override
    public void setText(int coinNum) {
        // The base class runs before the label changes; the label is re-centred because the new
        // text width can differ.
        super.setText(coinNum);
        valueLabel.setText(StringUtils.coinValueToString(coinNum));
        valueLabel.setX(getWidth() / 2 - valueLabel.getPrefWidth() / 2);
    }
}
