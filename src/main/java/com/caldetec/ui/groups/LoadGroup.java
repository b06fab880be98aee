/*
 * Shows a loading overlay: a dimming mask sized past the viewport with a Spine animation centred
 * on it. A state machine guards the calls: show starts only from None and moves to Opening, then
 * to Opened after a 0.3s fade-in. close from Opening or Opened moves to Closing, fades out,
 * removes the group and notifies the listener. show(delay) also schedules an automatic close.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.plist.PlistAtlas;

public class LoadGroup extends Group {
    private SpineActor spine;
    Image mask;

    public enum State {
        None, Closing, Opened, Opening,
    }

    private State state = State.None;


    private LoadGroupListener listener;

    public LoadGroup() {
        spine = new SpineActor(PlatformManager.instance.game.skeletonRenderer, Assets.getInstance().assetManager.get("spineData/zc/zc.json", SkeletonData.class));

        mask = new Image(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/mask"), 1, 1, 1, 1));
        addActor(mask);
        // 0.6 alpha dims whatever lies behind the overlay.
        mask.getColor().a = 0.6f;
        // The mask is 100 wider and 400 taller than the viewport and safe-top height. The group
        // copies its size, so the spine is centred on the mask.
        mask.setSize(ViewportUtils.getWidth() + 100, ViewportUtils.getHeightSafeTop() + 400);
        setSize(mask.getWidth(), mask.getHeight());

        spine.setAnimation("1", true);
        spine.setPosition(getWidth() / 2f, getHeight() / 2f);
        addActor(spine);
    }

    public boolean close() {
        // With nothing open, or a close already running, the fade is cancelled and the group is
        // removed at once. The listener is not called and false is returned.
        if (state == State.Closing || state == State.None) {
            clearActions();
            remove();
            return false;
        }
        clearActions();
        state = State.Closing;
        // visible(false) ends the fade before removal. The state returns to None before the
        // listener runs, so show() will accept again.
        addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.visible(false), Actions.run(() -> {
            state = State.None;
            remove();
            if (listener != null) listener.closed();
        })));

        return true;
    }

    public State getState() {
        return state;
    }

    public void setListener(LoadGroupListener listener) {
        this.listener = listener;
    }

    /// delay 后自动关闭
    public void show(float delay) {
        show();
        // The close timer is added only if the overlay is opening or open after show(), so a
        // closing overlay gets no timer.
        if (state == State.Opening || state == State.Opened) {
            addAction(Actions.delay(delay, Actions.run(() -> close())));
        }
    }

    public boolean show() {
        // Any state other than None makes this a no-op that returns false.
        if (state != State.None) return false;
        clearActions();


        // Alpha is set to 0 so the fade always starts from transparent. visible(true) undoes the
        // visible(false) left by close. The state is Opening at once and becomes Opened only when
        // the fade ends.
        getColor().a = 0;

        spine.setAnimation("1", true);

        addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.3f), Actions.run(() -> {
            state = State.Opened;
        })));
        state = State.Opening;
        return true;
    }

    public interface LoadGroupListener {
        void closed();
    }
}
