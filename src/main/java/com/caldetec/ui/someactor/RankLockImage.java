/*
 * Draws a lock panel as three vertical slices of rank_lock.png: a 120 px bottom, a 360 px top, and
 * a centre stretched between them. A message image is drawn over the middle. Both textures are
 * loaded in the constructor if needed. sizeChanged picks which texture rows serve as the centre
 * for the current height.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caldetec.assets.Assets;

public class RankLockImage extends Actor {

    private TextureRegion region;
    private TextureRegion messageRegion;
    private TextureRegion top;
    private TextureRegion bottom;
    private TextureRegion center;

    public RankLockImage() {
        boolean load = false;
        // Loads synchronously: missing textures are queued and finishLoading blocks until they are
        // ready, so the get calls below succeed.
        if (!Assets.getInstance().assetManager.isLoaded("otherui/rank_lock.png")) {
            load = true;
            Assets.getInstance().loadTexture(Assets.getInstance().assetManager, "otherui/rank_lock.png");

        }
        if (!Assets.getInstance().assetManager.isLoaded("otherui/rank_lock_message.png")) {
            load = true;
            Assets.getInstance().loadTexture(Assets.getInstance().assetManager, "otherui/rank_lock_message.png");
        }
        if (load) {
            Assets.getInstance().assetManager.finishLoading();
        }

        messageRegion = new TextureRegion(Assets.getInstance().assetManager.get("otherui/rank_lock_message.png", Texture.class));

        region = new TextureRegion(Assets.getInstance().assetManager.get("otherui/rank_lock.png", Texture.class));
        // TextureRegion y counts from the texture's top, so this is the top 360 rows and the next
        // slice is the bottom 120.
        top = new TextureRegion(region, 0, 0, region.getRegionWidth(), 360);
        bottom = new TextureRegion(region, 0, region.getRegionHeight() - 120, region.getRegionWidth(), 120);
        // Holds the whole texture until the first sizeChanged replaces it with a strip sized to
        // the height.
        center = new TextureRegion(region);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.setColor(Color.WHITE);
        batch.draw(bottom, getX(), getY(), bottom.getRegionWidth(), 120);
        // The centre fills the height left after 120 px of bottom and 360 px of top. At height 800
        // that is 320 px, stretched from a 240 px source strip.
        batch.draw(center, getX(), getY() + 120, center.getRegionWidth(), getHeight() - 480);
        batch.draw(top, getX(), getY() + getHeight() - 360, top.getRegionWidth(), 360);
        // The message is centred horizontally on the slice width, not the actor width, and
        // vertically on the actor's height.
        batch.draw(messageRegion, getX() + (bottom.getRegionWidth() - messageRegion.getRegionWidth()) / 2f, getY() + getHeight() / 2 - messageRegion.getRegionHeight() / 2f);
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();
        // The centre source is rounded down to a multiple of 120px of the texture, taken from just
        // above the bottom slice. Height 800 gives 320, rounded to 240.
        int expectedHeight = (int) getHeight() - 120 - 360;
        expectedHeight -= expectedHeight % 120;
        center = new TextureRegion(region, 0, region.getRegionHeight() - 120 - expectedHeight, region.getRegionWidth(), expectedHeight);
    }
}
