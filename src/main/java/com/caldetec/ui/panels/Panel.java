/*
 * Abstract base for these panels: a scene2d Group whose contents are built lazily from a UI layout
 * asset. show calls initPanel, which on the first call runs the subclass's initAsset and then
 * initLayout. It then plays the groupIn animation; hide plays groupOut. loadAsset synchronously
 * loads the listed assets, builds baseGroup from the first one, and sizes and centres the panel on
 * the point (360, 640). dispose clears the children and unloads the assets.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.ManagerUIEditor;

import java.util.Iterator;

import particle.ParticleEffect;

public  abstract class Panel extends Group implements Disposable {
    /**
     * Stays null until initAsset sets it; initPanel uses a non-null value to mean "already built".
     * The first entry must be the layout file.
     */
    public Array<String> assetPath;
    protected Group baseGroup;
    Interpolation interpolation;
    ManagerUIEditor managerUIEditor;
    public boolean isInit = false;
    public boolean isDialog = true;
    public float maskAlpha = 0.5f;
    public boolean useMaskAlpha = false;
    protected boolean backEnable = true;
    CrossWordGame game;
    public boolean isShowing;
    public boolean isCoinGroupFront;
    /**
     * Durations in seconds for the show and hide animations, defaulting to 0.5 and 0.3.
     */
    public float panelShowTime;
    public float panelHideTime;

    public Panel(CrossWordGame crossWordGame,String name){
        game = crossWordGame;
        // Scaling pivots on (360, 640) until loadAsset moves the origin to the centre of the
        // loaded layout.
        setOrigin(360.0f, 640.0f);
        setName(name);
        this.setVisible(false);
        isShowing = false;
        isCoinGroupFront = false;
        panelShowTime = 0.5f;
        panelHideTime = 0.3f;
    }

    @Override
    public void dispose() {
        // Only assets still held by the manager are unloaded. assetPath stays set, so a later
        // initPanel call will not rebuild the layout.
        this.clear();
        if (assetPath != null) {
            for (String str : assetPath) {
                if (Assets.getInstance().assetManager.contains(str)) {
                    Assets.getInstance().assetManager.unload(str);
                }
            }
        }
    }

    public abstract void ButtonLoad();

    /**
     * Hidden first so no frame is drawn at the old scale. Dialogs jump to half size, become
     * visible and grow to full size over f seconds with exp10Out; other panels just appear at full
     * size.
     */
    public  void groupIn(float f){
        clearActions();
        setVisible(false);
        if(isDialog){
            interpolation = Interpolation.exp10Out;
            addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f), Actions.visible(true), Actions.scaleTo(1f, 1f, f, interpolation)));
        }else {
            addAction(Actions.sequence(
                    Actions.scaleTo(1f, 1f),
                    Actions.visible(true)
            ));
        }
    }

    /**
     * Shrinks to scale 0 over the given time, hides, then resets the scale to 1 so the next show
     * starts from a normal size.
     */
    public void groupOut(float time){
        clearActions();
        setVisible(true);
        if(isDialog){
            interpolation = Interpolation.pow2In;
        }else {
            interpolation = Interpolation.exp10In;
        }
        addAction(Actions.sequence(
                Actions.parallel(Actions.scaleTo(0.0f, 0.0f, time, interpolation)),
                Actions.visible(false),
                Actions.scaleTo(1f,1f)
        ));
    }

    public void hide(){
        isShowing = false;
        // Uses panelHideTime as the shrink duration, then clears any coin-adding animation on the
        // base screen.
        groupOut(panelHideTime);
        PlatformManager.getBaseScreen().clearAddCoinsGroupAction();
    }

    public abstract void initAsset();

    public abstract void initLayout();

    /**
     * Builds the panel only on its first call; later calls do nothing because initAsset has set
     * assetPath.
     */
    public void initPanel() {
        if (assetPath == null) {
            initAsset();
            initLayout();
            isInit = true;
        }
    }

    public boolean isBackEnable() {
        return backEnable;
    }

    /**
     * Hides immediately, without the groupOut animation or the coin-action cleanup that hide
     * performs.
     */
    public void justHide(){
        isShowing = false;
        setVisible(false);
    }

    /**
     * Queues each missing asset by its path: paths containing "spineData" load as SkeletonData,
     * paths containing "particleData" load as ParticleEffect, and anything else goes through
     * loadManagerUI. finishLoading then blocks until all of them are ready.
     */
    public void loadAsset(){
        if (assetPath != null) {
            AssetManager assetManager = Assets.getInstance().assetManager;
            Iterator<String> it = assetPath.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String str = it.next();
                if (!assetManager.contains(str)) {
                    if (str.contains("spineData")) {
                        assetManager.load(str, SkeletonData.class);
                    } else if (str.contains("particleData")) {
                        assetManager.load(str, ParticleEffect.class);
                    } else {
                        Assets.getInstance().loadManagerUI(str);
                    }
                }
            }

            assetManager.finishLoading();
            // The first path is cast to ManagerUIEditor, so it must name a UI layout; its group
            // becomes the panel's content and sets the panel's size.
            this.managerUIEditor = (ManagerUIEditor)assetManager.get(this.assetPath.get(0));
            this.baseGroup = this.managerUIEditor.createGroup();
            this.addActor(this.baseGroup);
            this.setSize(this.baseGroup.getWidth(), this.baseGroup.getHeight());
            this.setOrigin(this.baseGroup.getWidth() / 2.0F, this.baseGroup.getHeight() / 2.0F);
            if (this.isDialog) {
                // Centres the panel on (360, 640), with dialogs raised by 50. For example, a
                // 600x800 dialog gets x = 360 - 300 = 60 and y = 640 - 400 + 50 = 290.
                this.setPosition(360.0F - this.getWidth() / 2.0F, 640.0F - this.getHeight() / 2.0F + 50.0F);
            } else {
                this.setPosition(360.0F - this.getWidth() / 2.0F, 640.0F - this.getHeight() / 2.0F);
            }
        }
    }

    public void show(){
        initPanel();
        isShowing = true;
        toFront();
        // When isCoinGroupFront is set, the coin group is moved to the front after the panel, so
        // it draws above it.
        if(isCoinGroupFront){
            PlatformManager.instance.getCoinGroup().toFront();
        }
        groupIn(panelShowTime);
    }

    public void update(){
    }
}
