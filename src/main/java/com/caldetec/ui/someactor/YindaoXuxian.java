package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.assets.Assets;

public class YindaoXuxian extends Group {

    private static final float BUFFER = 12;
    private static final float useHeight = 24;

    int count = 0;
    Image[] xuxian = new Image[25];
    TextureRegion region = new TextureRegion(Assets.getInstance().assetManager.get("ui/gameplayNew/atlas/xuxian.png", Texture.class));

    public void setPoint(float x1, float y1, float x2, float y2) {
        //点(x1,y1)
        //点(x2,y2)

        float x = x2 - x1;
        float y = y2 - y1;
        float distance = (float) Math.sqrt(x * x + y * y);

        // Dashes are 24 long with 12 between; a length of 80 gives round(92 / 36) = 3 dashes, and
        // a length under 6 gives none.
        int destCount = Math.min(Math.round((distance + BUFFER) / (useHeight + BUFFER)), xuxian.length);

        // This loop stops at the first slot not yet created; such slots are filled below, and a
        // new Image is visible by default.
        for (int i = 0; i < destCount; i++) {
            if (xuxian[i] == null) {
                break;
            } else {
                xuxian[i].setVisible(true);
            }
        }

        // Images left over from a longer previous line are hidden, not removed, so they can be
        // reused.
        for (int i = destCount; i < count; i++) {
            xuxian[i].setVisible(false);
        }

        count = destCount;

        float angle = (float) Math.atan2(y, x);

        for (int i = 0; i < count; i++) {


            float offsetDistance = i * (useHeight + BUFFER);
            float dx = (float) (x1 + Math.cos(angle) * offsetDistance);
            float dy = (float) (y1 + Math.sin(angle) * offsetDistance);
            if (xuxian[i] == null) {
                xuxian[i] = new Image(region);
                addActor(xuxian[i]);
            }

            // Both branches put the origin at (dx, dy), so each dash rotates about its own point
            // on the line.
            if (angle > 0) {
                xuxian[i].setOrigin(xuxian[i].getWidth(), 0);
                xuxian[i].setPosition(dx - xuxian[i].getWidth(), dy);
            } else {
                xuxian[i].setOrigin(xuxian[i].getWidth() / 2, 0);
                xuxian[i].setPosition(dx - xuxian[i].getWidth() / 2, dy);
            }
            //角度是angle 是弧度  弧度/2PI=角度/360
            xuxian[i].setRotation(57.18f * angle - 90);
            xuxian[i].setHeight(useHeight);
            if (i == count - 1) {
                // In the length 80 case the third dash starts at 72 and gets height min(8, 24) =
                // 8.
                xuxian[i].setHeight(Math.min(distance - (count - 1) * (useHeight + BUFFER), useHeight));
            }
        }
    }
}
