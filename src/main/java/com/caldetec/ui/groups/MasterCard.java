/*
 * Turns a loaded card group into a selectable card for the master picture. The constructor takes
 * over the group's size and position, moves the group to (0, 0) inside itself, finds the named
 * children and sets the picture from smallBgManager. select raises the card to y 40 and fades in
 * the highlight. reset lowers it to y 0 and fades the highlight out. Clicks select the card only
 * once chapterSolved reaches ChapterUtil.chapterCount.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.caldetec.assets.Assets;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.GameData;
import com.caldetec.struct.PictureData;
import com.caldetec.utils.ButtonClickListener;

public class MasterCard extends Group {
    Image picture;
    private Image select;
    Group levelLayer;
    PictureData pictureData;

    private boolean selected;
    MasterCardListener listener;

    public MasterCard(Group group, MasterCardListener listener) {
        this.listener = listener;
        setSize(group.getWidth(), group.getHeight());
        setPosition(group.getX(), group.getY());
        // Now that the card holds the group's old position, the inner group is zeroed so the card
        // is not offset twice.
        group.setPosition(0, 0);
        addActor(group);

        // findActor searches descendants, so it finds children of the adopted group.
        picture = findActor("picture");
        levelLayer = findActor("levelState");
        select = findActor("select");

        picture.setDrawable(new TextureRegionDrawable(Assets.getInstance().smallBgManager.get("gameplay/bg/small/master.png", Texture.class)));
        // Before the last chapter is passed the level layer shows with its labels hidden, and
        // clicks do not select the card.
        if (GameData.instance.chapterSolved < ChapterUtil.chapterCount) {
            levelLayer.setVisible(true);
            levelLayer.findActor("levelLbl").setVisible(false);
            levelLayer.findActor("bottomLbl").setVisible(false);
        } else {
            levelLayer.setVisible(false);
        }

        addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playBtnSound();
                // The sound plays on every click, but selection happens only after all chapters
                // are solved. It is non-passive, so the listener is notified.
                if (GameData.instance.chapterSolved >= ChapterUtil.chapterCount){
                    MasterCard.this.select(false);
                }
            }
        });
    }

    public void reset() {
        // Clears the flag even if the card was not selected, and always plays the lowering
        // animation.
        selected = false;

        // Cancels an in-flight raise, so the move starts from the card's current position and
        // keeps its x.
        clearActions();
        select.clearActions();
        select.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
        addAction(Actions.moveTo(getX(), 0, 0.2f));
    }

    public void select(boolean passive) {
        // Selecting a card that is already selected does nothing, so reset must run before it can
        // be selected again.
        if (!selected) {
            selected = true;
            // Alpha is zeroed so the highlight fades in from transparent every time.
            select.getColor().a = 0;

            clearActions();
            select.clearActions();

            select.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.2f)));
            addAction(Actions.moveTo(getX(), 40, 0.2f));

            // Passive selection highlights the card without calling the listener.
            if (!passive) listener.selected();
        }
    }

    /**
     * Replaces the master.png drawable set in the constructor.
     */
    public void setPicture(TextureRegionDrawable drawable) {
        picture.setDrawable(drawable);
    }

    public interface MasterCardListener {
        void selected();
    }
}
