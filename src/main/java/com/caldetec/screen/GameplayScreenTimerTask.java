/*
 * Each run takes the next slot of the position list, stores it on the gameplay screen and, when
 * the slot isn't null, triggers a letter lookup and a lightning effect at that cell.
 */
package com.caldetec.screen;

import com.badlogic.gdx.utils.Timer;
import com.caldetec.struct.Position;

class GameplayScreenTimerTask extends Timer.Task {

    final GameplayScreen gameplayScreen;
    final Position[] positions;
    int index;

    public GameplayScreenTimerTask(GameplayScreen gameplayScreen, Position[] positions) {
        this.gameplayScreen = gameplayScreen;
        this.positions = positions;
    }

    @Override
    public void run() {
        gameplayScreen.tPosition = positions[index];
        // index advances even for a null slot, so a null acts as a pause in the schedule.
        index++;
        if (gameplayScreen.tPosition != null) {
            int x = gameplayScreen.tPosition.x;
            int y = gameplayScreen.tPosition.y;
            gameplayScreen.letterFind(new int[]{x, y});
            gameplayScreen.lightningAt(gameplayScreen.tPosition);
        }
    }
}
