/*
 * Abstract full-screen base for the daily panels. open marks the first show and runs checkGameEnd
 * before the normal open. checkGameEnd reads "gameEnd" and "selectDay" from data; on a finished
 * daily game played from GameplayScreen it adds that day's stars to the totals, saves them to
 * Prefs and marks the day solved. back refuses while a box reward group is attached. Otherwise it
 * closes the panel and either returns to StartScreen or refreshes the background.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.caldetec.GameConfig;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameplayScreen;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.wordcross.CrossWordGame;

public abstract class DailyPanelBase extends Dialog {
    /**
     * Day the finished game belongs to, taken from data or today's date when absent.
     */
    protected int gameEndDay;
    protected boolean firstShow;
    protected PlayBtnState playBtnState;
    protected boolean isGameEnd;
    /**
     * While this group is on stage, back returns false without closing the panel.
     */
    protected Group boxRewardGroup;
    public DailyPanelBase(CrossWordGame game, String json, DialogListener listener) {
        super(game, json,listener);
        fullscreen = true;
    }

    private void checkGameEnd(){
        if (data != null) {
            // Missing entries fall back to defaults: not ended, and the current day.
            isGameEnd = ConvertUtil.convertToBoolean(data.get("gameEnd"), false);
            gameEndDay = ConvertUtil.convertToInt(data.get("selectDay"), CalendarUtils.getToday());
            if (isGameEnd){
                // The star bookkeeping runs only when called from GameplayScreen, but the exit
                // sound below plays for any ended game.
                if (PlatformManager.getBaseScreen() instanceof GameplayScreen){
                    int dayStarNum = ((GameplayScreen) PlatformManager.getBaseScreen()).getDailyProgress().getStar();
                    GameData.instance.dayStarNum = dayStarNum;
                    // The running total is increased and stored in one step; e.g. 12 stars plus 3
                    // for the day saves 15 under "starNum".
                    int starNum = GameData.instance.starNum += dayStarNum;
                    GameData.instance.currentPrefixFinishDay++;
                    Prefs.putInteger("starNum",starNum);
                    // The per-day key is selectDay's value followed by "starNum", and uses
                    // GameData.selectDay rather than gameEndDay.
                    Prefs.putInteger(GameData.instance.selectDay + "starNum",GameData.instance.dayStarNum);
                    Prefs.putInteger(GameData.instance.currentPrefixYearMonth + "finishDay", GameData.instance.currentPrefixFinishDay);
                    GameData.instance.dailySolved(GameData.instance.selectDay);
                }
                AudioManager.playSound(Constants.SFX_LEVEL_EXIT_PATH);
            }
        }
    }

    @Override
    public boolean back() {
        if (boxRewardGroup != null && boxRewardGroup.getParent() != null) {
            return false;
        }
        if (GameConfig.decorateNew != 0) {
            game.checkBgManual();
        }
        // Input is switched off before closing; this method does not switch it back on.
        PlatformManager.getBaseScreen().setInputProcessor(false);
        if (PlatformManager.getBaseScreen() instanceof GameplayScreen) {
            close();
            // The switch to StartScreen is scheduled 0.1 s before panelHideTime elapses after
            // close starts.
            addAction(Actions.delay(panelHideTime - 0.1f, Actions.run(() -> PlatformManager.instance.gotoScreen("StartScreen"))));
        }else{
            if (GameConfig.decorateNew != 0) {
                PlatformManager.getBaseScreen().updateBg();
            }
            close();
        }
        return true;
    }

    public boolean isGameEnd() {
        return isGameEnd;
    }

    @Override
    public boolean open() {
        firstShow = true;
        // Game-end state and star totals are updated before super.open runs.
        checkGameEnd();
        return super.open();
    }

    public enum PlayBtnState {
        playState, finishState, lock;
    }
}
