/*
 * Builds a gem as a group sized to its image, which is one of five atlas regions picked by gemType
 * and centred so the gem scales and rotates about its middle. The no-argument constructor picks a
 * random type and adds a spine light that replays every three seconds. The typed constructor shows
 * only the given image.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;
import com.qs.ui.plist.PlistAtlas;

import java.util.Random;

public class Gemstone extends Group {

    public PlistAtlas atlas;
    public Image image;
    public int gemType;
    public SpineActor spineActor;

    public Gemstone() {
        Random random = new Random();
        // nextInt(5) + 1 yields 1 to 5, which selects region gem1 to gem5.
        this.gemType = random.nextInt(5) + 1;

        init();

        spineActor = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/gem_light/Sg_tongyong.json",SkeletonData.class));
        spineActor.setPosition(getWidth()/2, getHeight()/2);
        addActor(spineActor);
        // Each cycle waits three seconds, then starts the non-looping animation again, forever.
        spineActor.addAction(Actions.forever(Actions.delay(3, Actions.run(() -> {
            spineActor.setAnimation("animation", false);
        }))));
    }

    public int getId() {
        return gemType;
    }

    public final void init() {
        atlas = Assets.getInstance().assetManager.get("ui/gameplayNew/gameplayNewPlist.plist", PlistAtlas.class);
        image = new Image(atlas.findRegion("gameplayNew/atlas/gem" + gemType));
        image.layout();
        image.invalidate();
        setSize(image.getWidth(), image.getHeight());
        setOrigin(Align.center);
        addActor(image);
        image.setOrigin(Align.center);
    }

    /**
     * Swaps only the drawable; the group size, taken from the first image, and any spine light are
     * left as they are.
     */
    public void reset() {
        Random random = new Random();
        this.gemType = random.nextInt(5) + 1;
        image.setDrawable(new TextureRegionDrawable(atlas.findRegion("gameplayNew/atlas/gem" + gemType)));
    }

    public Gemstone(int gemType) {
        this.gemType = gemType;
        init();
        image.toFront();

    }
}
