/*
 * Draws a rectangular frame around a 720 by 1280 area from four stretched nine-patch strips: the
 * left and right strips span the full height, and the top and bottom strips span the 720 width
 * between them.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;

public class BgKuang extends Group {
    float kuangWidth;
    float kuangHeight;
    Image[] edgeImages;
    public BgKuang(float kuangWidth, float kuangHeight) {
        super();
        this.kuangWidth = kuangWidth;
        this.kuangHeight = kuangHeight;
        // The 2-pixel splits keep the patch's corners unstretched when each strip is resized.
        NinePatch ninePatch = new NinePatch(Assets.getInstance().assetManager.get("otherui/5x5xian.png", Texture.class),2, 2, 2, 2);
        edgeImages = new Image[4];
        for (int i=0;i<4;i++){
            edgeImages[i] = new Image(ninePatch);
            addActor(edgeImages[i]);
            edgeImages[i].setOrigin(Align.center);
        }
        // With 10 by 10 margins the side strips sit at x 0 and 730 and the top and bottom strips
        // at y 0 and 1290, enclosing the 720 by 1280 area that starts at 10,10.
        edgeImages[0].setSize(kuangWidth,kuangHeight*2+1280);
        edgeImages[0].setPosition(0,0);
        edgeImages[1].setSize(kuangWidth,kuangHeight*2+1280);
        edgeImages[1].setPosition(720+kuangWidth,0);
        edgeImages[2].setSize(720,kuangHeight);
        edgeImages[2].setPosition(kuangWidth,0);
        edgeImages[3].setSize(720,kuangHeight);
        edgeImages[3].setPosition(kuangWidth,1280+kuangHeight);
        setSize(kuangWidth*2+720,kuangHeight*2+1280);
        setOrigin(Align.center);
    }
}
