/*
 * Shows one collectable as an image, either a randomly chosen gem or a brush, with the group sized
 * and centred on that picture. init loads the image from the gameplay plist atlas and sizes the
 * group to it. The one-argument constructor also adds a repeating Spine light for gems at
 * performance level 2 and disables touch. The two-argument one takes a fixed id and does neither.
 * reset picks a new gem picture so the item can be reused.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;
import com.qs.ui.plist.PlistAtlas;

import java.util.Random;

public class CollectItem extends Group {
    SpineActor light;
    private Image gem;
    private int id,type;//type 0 gem，其他 brush
    private PlistAtlas atlas;
    public CollectItem(int type) {
        this.type=type;//参数为0是宝石，否则是刷子
        // Set before init because init builds the gem region name from id.
        id = new Random().nextInt(5)+1;//随机选一个宝石编号(1-5)
        init();

        if(type==0&& GameData.instance.performance == 2){//光圈
            light = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/gem_light/Sg_tongyong.json", SkeletonData.class));
            // The group already has the image's size here, so the light sits at the item's centre.
            light.setPosition(getWidth()/2,getHeight()/2);
            addActor(light);
            CollectItem o = this;
            // After each 3-second delay the light's animation is played once without looping,
            // forever.
            light.addAction(Actions.forever(Actions.delay(3, Actions.run(()->{
                o.light.setAnimation("animation",false);
            }))));

        }
        setTouchable(Touchable.disabled);
    }

    private void init(){
        atlas = Assets.getInstance().assetManager.get("ui/gameplayNew/gameplayNewPlist.plist", PlistAtlas.class);
        if(type==0){
            gem = new Image( atlas.findRegion("gameplayNew/atlas/gem"+id));
        }else{
            gem = new Image(atlas.findRegion("gameplayNew/atlas/brush"));
        }

        // Layout runs before the size is read so the group takes the image's dimensions.
        gem.layout();
        gem.invalidate();
        setSize(gem.getWidth(), gem.getHeight());
        setOrigin(Align.center);

        addActor(gem);
        gem.setOrigin(Align.center);
    }

    public CollectItem(int type,int id){
        this.type = type;
        this.id = id;
        init();
        gem.toFront();
    }

    public int getId(){
        return id;
    }

    /**
     * Only gems get a new picture; a brush item is left as it is.
     */
    public void reset(){
        if(type==0) {
            id = new Random().nextInt(5) + 1;
            gem.setDrawable(new TextureRegionDrawable(atlas.findRegion("gameplayNew/atlas/gem"+id)));
        }
    }
}
