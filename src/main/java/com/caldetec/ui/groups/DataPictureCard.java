/*
 * Wraps a prebuilt group laid out with named children and switches it among loading, data and fail
 * views. The card takes over the group's size and position and puts the group at 0,0 inside
 * itself, so the card is positioned in its place. The children are looked up by name with
 * findActor, which in libGDX returns null when no actor matches, so the group must contain
 * dataState, loadState and failState and their named children. setData, setLoad and setFail each
 * record nowState and make exactly one of the three child groups visible.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.caldetec.utils.SmallBgUtil;
import com.caldetec.utils.StringUtils;

public class DataPictureCard extends Group{

    public enum state {
        dataLoadState,
        dataOkState,
        dataFaliState,
    }

    state nowState;
    Group dataState;
    Group loadState;
    Group failState;
    Image picture;
    Image mask;
    Image loadImg;
    Label coinNumLbl;
    Label fengNumLbl;
    Label levelLbl;
    Image fbImg;
    Image localImg;

    /**
     * Fills the data view at once; only the local badge stays visible, and mask is not looked up.
     */
    public DataPictureCard(Group group, int coinNum, int fengNum, int level, String bg) {
        setSize(group.getWidth(), group.getHeight());
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);

        addActor(group);

        dataState = findActor("dataState");
        loadState = findActor("loadState");
        failState = findActor("failState");

        picture = dataState.findActor("picture");
        fbImg = dataState.findActor("fbImg");
        localImg = dataState.findActor("localImg");
        fbImg.setVisible(false);
        coinNumLbl = dataState.findActor("coinNumLbl");
        fengNumLbl = dataState.findActor("fengNumLbl");
        levelLbl = dataState.findActor("levelLbl");

        loadImg = loadState.findActor("loadImg");

        setData(coinNum, fengNum, level, bg);
    }

    /**
     * Starts in the loading view; fb picks which of the two source badges stays visible.
     */
    public DataPictureCard(Group group, boolean fb) {
        setSize(group.getWidth(), group.getHeight());
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);

        addActor(group);

        dataState = findActor("dataState");
        loadState = findActor("loadState");
        failState = findActor("failState");

        picture = dataState.findActor("picture");
        mask = dataState.findActor("mask");
        fbImg = dataState.findActor("fbImg");
        localImg = dataState.findActor("localImg");
        if (fb) {
            localImg.setVisible(false);
        } else {
            fbImg.setVisible(false);
        }
        coinNumLbl = dataState.findActor("coinNumLbl");
        fengNumLbl = dataState.findActor("fengNumLbl");
        levelLbl = dataState.findActor("levelLbl");

        loadImg = loadState.findActor("loadImg");

        setLoad();
    }

    public state getState() {
        return nowState;
    }

    public void setData(int coinNum, int fengNum, int level, String bg) {
        nowState = state.dataOkState;
        // Stops the loading spinner, which otherwise keeps rotating while hidden.
        loadImg.clearActions();

        coinNumLbl.setText(StringUtils.valueToString(coinNum));
        fengNumLbl.setText(StringUtils.valueToString(fengNum));
        levelLbl.setText("Level " + level);
        // Background names containing "animal" or "festival" are looked up in the rewards set; all
        // others use the plain lookup.
        if (bg.contains("animal") || bg.contains("festival")) {
            picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBgRewards(bg)));
        } else {
            picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBg(bg)));
        }

        dataState.setVisible(true);
        loadState.setVisible(false);
        failState.setVisible(false);
    }

    public void setLoad(){
        nowState = state.dataLoadState;
        // Clearing first keeps repeated calls from stacking spins; the loader turns one full
        // circle every 0.8 s.
        loadImg.clearActions();
        loadImg.addAction(Actions.forever(
                Actions.rotateBy(-360, 0.8f)
        ));

        dataState.setVisible(false);
        loadState.setVisible(true);
        failState.setVisible(false);
    }

    public void setFail(){
        nowState = state.dataFaliState;
        loadImg.clearActions();

        failState.setVisible(true);
        dataState.setVisible(false);
        loadState.setVisible(false);
    }

    /**
     * Shows exactly one of the two source badges.
     */
    public void setFb(boolean fb) {
        if (fb) {
            localImg.setVisible(false);
            fbImg.setVisible(true);
        } else {
            localImg.setVisible(true);
            fbImg.setVisible(false);
        }
    }
}
