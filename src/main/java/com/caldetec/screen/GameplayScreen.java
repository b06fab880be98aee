package com.caldetec.screen;

import com.caldetec.struct.Position;
import com.caldetec.ui.button.DictBtn;
import com.caldetec.ui.someactor.DailyProgress;
import com.caldetec.wordcross.CrossWordGame;

/**
 * TEMPORARY compile skeleton (lead): the gameplay helper replaces this file with the real screen.
 */
public class GameplayScreen extends BaseScreen {
    Position tPosition;

    public GameplayScreen(CrossWordGame game) {
        super(game, "GameplayScreen");
    }

    void letterFind(int[] pos) {
        throw new UnsupportedOperationException("skeleton");
    }

    void lightningAt(Position position) {
        throw new UnsupportedOperationException("skeleton");
    }

    public void updateGameplayButton() {
        throw new UnsupportedOperationException("skeleton");
    }

    public boolean isWordYindao() {
        throw new UnsupportedOperationException("skeleton");
    }

    public DictBtn getDictBtn() {
        throw new UnsupportedOperationException("skeleton");
    }

    public void hideLevelPassDicBtnAnimation() {
        throw new UnsupportedOperationException("skeleton");
    }

    public String getTitle() {
        throw new UnsupportedOperationException("skeleton");
    }

    public DailyProgress getDailyProgress() {
        throw new UnsupportedOperationException("skeleton");
    }
}
