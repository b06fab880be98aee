/*
 * Base for modal panels: a Group holding a dimming mask and a contentGroup built from a UI editor
 * layout, driven through an open, show, hide, close cycle with listener callbacks. open() reports
 * opening, registers with the base screen, builds the panel once through initAsset and initLayout,
 * then calls show(), which fades the mask in, scales the content in and reports showed after
 * panelShowTime. close() reports closing, clears opened and calls hide(), which animates out and
 * after panelHideTime reports hided and closed and removes the dialog.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.ui.plist.PlistAtlas;

import particle.ParticleEffect;

public abstract class Dialog extends Group implements Disposable {
    /**
     * The first entry must be a UI layout loaded as a ManagerUIEditor; a non-null value also marks
     * the panel as built, and dispose() resets it to null.
     */
    protected Array<String> assetPath;
    protected PythonDict data;
    protected Group contentGroup;
    protected Interpolation interpolation;
    protected State state = State.none;
    protected boolean fullscreen = false;
    public float maskAlpha = 0.5f;
    protected Image mask;
    protected DialogListener dialogListener;
    protected DialogListener onTimeDialogListener;
    protected Array<DialogListener> listeners;
    /**
     * True between a successful open() and the next close(); hide() reads it to decide whether to
     * report closed and remove the dialog.
     */
    protected boolean opened;
    protected boolean backEnable = true;

    protected float panelShowTime;

    protected float panelHideTime;
    protected float maskShowTime = 0.15f;
    protected boolean isCoinGroupFront;
    protected ManagerUIEditor managerUIEditor;
    protected CrossWordGame game;

    public Dialog(CrossWordGame game, String name, DialogListener dialogListener) {
        this.game = game;
        this.dialogListener = dialogListener;
        // Centre of the 720 by 1280 area that loadAsset() gives non-YindaoPanel dialogs.
        setOrigin(360, 640);
        listeners = new Array<>();
        setName(name);
        setVisible(false);
        panelShowTime = 0.5F;
        panelHideTime = 0.3F;
    }

    private void resetMaskPosition() {
        // Maps the viewport's bottom-left corner into local coordinates so the mask keeps covering
        // the screen wherever the dialog sits; without a parent there is nothing to map against.
        if (mask != null && this.getParent() != null) {
            Vector2 vector2 = new Vector2(ViewportUtils.getLeft(), ViewportUtils.getBottom());
            parentToLocalCoordinates(vector2);
            mask.setPosition(vector2.x, vector2.y);
        }
    }

    public void addDialogListener(Dialog.DialogListener listener) {
        this.listeners.add(listener);
    }

    public boolean back() {
        if (this.backEnable) {
            // Returns false without closing when back handling is disabled.
            this.close();
            return true;
        }

        return false;
    }


    public void clearDialogListeners() {
        this.listeners.clear();
    }

    public void close() {
        // Repeated calls do nothing once closed, so closing fires once per open; the constructor
        // listener is told before the added ones.
        if (!this.opened) {
            return;
        }
        this.dialogListener.closing(this);

        for(int i = 0; i < this.listeners.size; ++i) {
            ((Dialog.DialogListener)this.listeners.get(i)).closing(this);
        }

        // Cleared before hide() so its delayed callback treats the dialog as closed and removes
        // it.
        this.opened = false;
        this.hide();
    }

    public abstract void ButtonLoad();

    public void contentGroupToStage(Vector2 vector2) {
        contentGroup.localToStageCoordinates(vector2);
    }
    @Override
    public void dispose() {
        state = State.none;
        clear();
        // Unloads only paths still in the asset manager; nulling assetPath makes a later
        // initPanel() rebuild the panel.
        if (assetPath != null) {
            for (String path : assetPath) {
                if (Assets.getInstance().assetManager.contains(path)) {
                    Assets.getInstance().assetManager.unload(path);
                }
            }
        }
        assetPath = null;
    }

    public float getPanelHideTime() {
        return panelHideTime;
    }

    public State getState() {
        return state;
    }

    public void groupIn(float time) {

        clearActions();
        contentGroup.clearActions();
        setVisible(true);
        interpolation = Interpolation.exp10Out;
        // Starts at half size and full alpha because groupOut() leaves the content faded and
        // invisible; a 0.5 second show scales it from 0.5 to 1 with exp10Out.
        contentGroup.setScale(0.5f);
        contentGroup.getColor().a = 1;
        SequenceAction sequenceAction = new SequenceAction(Actions.visible(true), Actions.scaleTo(1, 1, time, interpolation));

        contentGroup.addAction(sequenceAction);
    }

    public void groupOut(float time) {

        clearActions();
        contentGroup.clearActions();
        interpolation = Interpolation.pow2In;

        // Shrinks to 0.7 while fading out over the same time, then hides the content.
        contentGroup.addAction(Actions.sequence(
            Actions.parallel(Actions.scaleTo(0.7f, 0.7f, time, interpolation), Actions.alpha(0, time, interpolation))
            , Actions.visible(false)));


    }
    public void hide() {
        // Only a shown dialog can be hidden, so a repeated hide during the out animation is
        // ignored.
        if (state != State.show) {
            return;
        }


        PlatformManager.getBaseScreen().setInputProcessor(false);
        mask.addAction(Actions.alpha(0, panelHideTime));

        state = State.hide;
        groupOut(panelHideTime);
        PlatformManager.getBaseScreen().clearAddCoinsGroupAction();
        Dialog dialog = this;
        // Callbacks wait for the out animation. Each added listener gets hided and, when the
        // dialog was closed rather than just hidden, closed right after; the constructor listener
        // is told last, and only a closed dialog is removed and drops its data.
        addAction(Actions.delay(panelHideTime, Actions.run(()->{
            for (int i = 0; i < dialog.listeners.size; ++i) {
                dialog.listeners.get(i).hided(dialog);
                if (!dialog.opened) {
                    dialog.listeners.get(i).closed(dialog);
                }
            }
            dialog.dialogListener.hided(dialog);

            if (!dialog.opened) {
                remove();

                dialog.data = null;
                dialog.dialogListener.closed(dialog);
            }
            hided();

        })));
    }

    public void hided() {

    }

    public void initPanel(){
        // Runs only while assetPath is null, on first open or after dispose(); initAsset() sets
        // it, so later opens reuse the built content.
        if(assetPath == null){
            initAsset();
            initLayout();
        }
    }
    public abstract void initAsset();

    public abstract void initLayout();


    public boolean isBackEnable() {
        return backEnable;
    }
    public boolean isCoinGroupFront() {
        return isCoinGroupFront;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }


    public void layout() {

    }

    public void loadAsset() {
        if(assetPath != null){
            AssetManager assetManager = Assets.getInstance().assetManager;
            for(String path:assetPath){
                if(!assetManager.contains(path)){
                    // The loader is chosen by substring in this order, so a path matching several
                    // tests takes the first; anything else loads as a UI layout.
                    if (path.contains("spineData")) {
                        assetManager.load(path, SkeletonData.class);
                    } else if (path.contains("particleData")) {
                        assetManager.load(path, ParticleEffect.class);
                    } else if (path.contains(".png")) {
                        assetManager.load(path, Texture.class,ManagerUILoader.textureParameter);
                    } else if (path.contains(".fnt")) {
                        assetManager.load(path, BitmapFont.class);
                    } else {
                        Assets.getInstance().loadManagerUI(path);
                    }
                }
            }
            // Blocks until every queued asset is loaded, because the layout and atlas are read
            // right below.
            assetManager.finishLoading();
            // The shared atlas is fetched, not queued here, so it must already be loaded or
            // AssetManager.get throws.
            mask = new Image(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/mask"), 1, 1, 1, 1));
            mask.setColor(mask.getColor().r, mask.getColor().g, mask.getColor().b, maskAlpha);
            mask.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeightSafeTop()+100);
            addActor(mask);


            managerUIEditor = assetManager.get(assetPath.get(0));
            contentGroup = managerUIEditor.createGroup();
            contentGroup.setName("contentGroup");
            contentGroup.setVisible(false);
            addActor(contentGroup);
            contentGroup.setOrigin(Align.center);
            // YindaoPanel instances are sized to their content and centred on (360, 640), raised
            // by 50 when not fullscreen; other dialogs cover the full 720 by 1280 area.
            if(this instanceof YindaoPanel){
                setSize(contentGroup.getWidth(), contentGroup.getHeight());
                setOrigin(contentGroup.getWidth() / 2, contentGroup.getHeight() / 2);
                if (!fullscreen) {
                    setPosition(360 - getWidth() / 2, (640 - getHeight() / 2) + 50);
                } else {
                    setPosition(360 - getWidth() / 2, 640 - getHeight() / 2);
                }
            }else {
                setSize(720, 1280);
                if (!fullscreen) {
                    // Catches clicks outside the content group
                    Actor clickActor = new Actor();
                    clickActor.setSize(getWidth(), getHeight());
                    // Placed just after the mask, so it lies above the mask but below contentGroup
                    // and only sees taps the content does not take.
                    addActorAfter(mask, clickActor);
                    clickActor.addListener(new ButtonClickListener(false, 3) {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);


                            float cx = contentGroup.getX();
                            float cy = contentGroup.getY();
                            // Both positions are in the dialog's space since the catcher sits at
                            // (0, 0); taps inside the content's unscaled bounds are ignored,
                            // others call outClicked().
                            if (x > cx && x < cx + contentGroup.getWidth() && y > cy && y < cy + contentGroup.getHeight()) {
                                return;
                            }
                            outClicked();
                        }

                    });
                    contentGroup.setPosition(getWidth() / 2, (getHeight() / 2) + 50, Align.center);
                } else {
                    contentGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                }
            }
        }
    }

    public boolean open() {
        if (this.opened) {
            return false;
        } else {
            this.dialogListener.opening(this);

            for(int i = 0; i < this.listeners.size; ++i) {
                ((Dialog.DialogListener)this.listeners.get(i)).opening(this);
            }

            PlatformManager.getBaseScreen().addDialog(this);

            // Built before opened is set and show() runs, since show() needs mask and contentGroup
            // and returns false unless opened is true.
            initPanel();
            this.opened = true;
            this.show();
            return true;
        }
    }

    public void outClicked() {
    }

    @Override
    public void positionChanged() {
        super.positionChanged();
        this.resetMaskPosition();
    }

    public void removeDialogListener(Dialog.DialogListener listener) {
        // Removes the first listener equal to the argument by equals(), not identity.
        this.listeners.removeValue(listener, false);
    }

    public void setData(PythonDict data) {
        this.data = data;
    }

    public void setOnTimeDialogListener(DialogListener onTimeDialogListener) {
        this.onTimeDialogListener = onTimeDialogListener;
    }

    public boolean show() {

        if (!opened) {
            return false;
        }

        if (state == State.show) {
            return false;
        }

        PlatformManager.getBaseScreen().setInputProcessor(false);

        state = State.show;

        // Raises this dialog above its siblings, and the coin group above it when isCoinGroupFront
        // is set.
        toFront();
        if (isCoinGroupFront) {
            PlatformManager.instance.getCoinGroup().toFront();
        }


        resetMaskPosition();

        mask.clearActions();
        mask.getColor().a = 0;
        // The mask restarts from transparent; with defaults it reaches 0.5 alpha in 0.15 seconds,
        // and a negative maskShowTime becomes an instant change.
        mask.addAction(Actions.alpha(maskAlpha, Math.max(0, maskShowTime)));
        layout();
        groupIn(panelShowTime);

        Dialog dialog = this;
        // showed callbacks wait panelShowTime, 0.5 seconds by default, so they run after the
        // scale-in.
        addAction(Actions.delay(panelShowTime, Actions.run(()->{
            dialog.dialogListener.showed(dialog);

            for(int i = 0; i < dialog.listeners.size; ++i) {
                dialog.listeners.get(i).showed(dialog);
            }
            dialog.showed();
        })));



        return true;
    }

    public void showed() {

    }

    public void update() {

    }


    public enum State {
        none, loaded, show, hide;
    }

    public interface DialogListener {
        void closed(Dialog dialog);

        void closing(Dialog dialog);

        void hided(Dialog dialog);

        void opening(Dialog dialog);

        void showed(Dialog dialog);
    }

    /**
     * No-op listener so a caller overrides only the callbacks it needs.
     */
    public static class DialogAdapter implements Dialog.DialogListener {
        @Override
        public void closed(Dialog dialog) {

        }

        @Override
        public void closing(Dialog dialog) {

        }

        @Override
        public void hided(Dialog dialog) {

        }

        @Override
        public void opening(Dialog dialog) {

        }

        @Override
        public void showed(Dialog dialog) {

        }
    }


}
