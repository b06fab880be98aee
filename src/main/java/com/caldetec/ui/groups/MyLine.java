/*
 * Draws a straight polyline of Images stretched and rotated between recorded points, up to 15 of
 * them. nowLine joins the last fixed point to the moving point given by setLastPoint. isUseLine
 * marks which images are already placed, so addPoint positions each segment only once. line[i + 1]
 * joins point i and point i + 1.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.assets.Assets;

public class MyLine extends Group {
    int count;
    Image[] line;
   public int pointTotal;
    float[] pointX;
    float[] pointY;
    boolean[] isUseLine;
    Color lineColor;
    Image nowLine;

    public MyLine(int number, Color color) {
        setTransform(false);
        count = number;
        lineColor = color;

        line = new Image[15];
        for (int i = 0; i < 15; i++) {
            line[i] = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/atlas/xian.png", Texture.class));
            line[i].setColor(color);
            addActor(line[i]);
            line[i].setVisible(false);
        }
        nowLine = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/atlas/xian.png", Texture.class));
        nowLine.setColor(color);
        addActor(nowLine);
        nowLine.setVisible(false);

        pointTotal = 0;
        pointX = new float[15];
        pointY = new float[15];
        isUseLine = new boolean[15];
        for (int i = 0; i < 15; i++) {
            isUseLine[i] = false;
        }

    }

    /**
     * The image's length runs along its height, so it is rotated by the chord angle minus 90 about
     * its bottom centre; e.g. (0,0) to (10,0) gives rotation -90 and height 10, with the bottom
     * centre on the start point.
     */
    private void setPoint(Actor actor, float x1, float y1, float x2, float y2) {
        float length = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        double angle = Math.atan2(y2 - y1, x2 - x1);
        actor.setOrigin(actor.getWidth() / 2, 0f);
        actor.setRotation((float) Math.toDegrees(angle) - 90);
        actor.setHeight(length);
        actor.setVisible(true);
        actor.setPosition(x1 - actor.getWidth() / 2, y1);
    }

    public void addPoint(float x, float y) {
        System.out.println("X "+x+"  Y "+y);
        // The first point of a stroke makes the group visible again after alphaOut and hides the
        // old segments.
        if (pointTotal == 0) {
            reset();
        }
        pointX[pointTotal] = x;
        pointY[pointTotal] = y;
        pointTotal++;
        if (pointTotal > 1) {
            for (int i = 0; i < pointTotal - 1; i++) {
                if (!isUseLine[i + 1]) {
                    isUseLine[i + 1] = true;
                    setPoint(line[i + 1], pointX[i], pointY[i], pointX[i + 1], pointY[i + 1]);
                }
            }

        }
    }

    public void alphaOut() {
        pointTotal = 0;

        setVisible(false);
        for (int i = 0; i < line.length; i++) {
            isUseLine[i] = false;
            line[i].setVisible(false);
        }
    }

    public int getPointTotal(){
        return pointTotal;
    }

    public void popPoint() {
        if (pointTotal > 0) {
            pointTotal--;
            // After the decrement, line[pointTotal] is the segment ending at the removed point;
            // e.g. going from 3 points to 2 hides line[2], the chord from point 1 to point 2.
            isUseLine[pointTotal] = false;
            line[pointTotal].setVisible(false);
        }
    }

    public void reset() {
        setVisible(true);
        for (int i = 0; i < line.length; i++) {
            isUseLine[i] = false;
            line[i].setVisible(false);
        }
    }

    @Override
    public void setColor(Color color) {
        lineColor = color;
        for (int i = 0; i < 15; i++) {
            line[i].setColor(lineColor);
        }
        nowLine.setColor(color);
    }

    public void setLastPoint(float x, float y) {
        // Needs at least one fixed point, and pointTotal must be below 15 because the moving point
        // goes into slot pointTotal.
        if (pointTotal > 0) {
            pointX[pointTotal] = x;
            pointY[pointTotal] = y;
            setPoint(nowLine, pointX[pointTotal - 1], pointY[pointTotal - 1], pointX[pointTotal], pointY[pointTotal]);
            nowLine.setVisible(true);
        }

    }


}
