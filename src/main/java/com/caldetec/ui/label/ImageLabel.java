/*
 * Draws a short string of digits and '/' as a row of up to N images. Regions 0–9 are the digits
 * and region 10 is the slash. setText sets drawables and sizes on the first images, then runs
 * setPosition and setColor again so the visible images are laid out left to right and tinted.
 * getWidth and getHeight measure the visible row, not the group's stored size. reset hides every
 * image; setText never hides images past the new string's length.
 */
package com.caldetec.ui.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ImageLabel extends Group {
    public static final int N = 20;
    public Image[] images = new Image[N];
    public float DELTA_WIDTH = 0;

    public ImageLabel(TextureRegion[] textureRegions) {
        for(int i = 0;i < N;++i){
            // At least 11 regions are needed, since index 10 is always read. These first drawables
            // are placeholders until setText replaces them.
            images[i] = new Image(textureRegions[Math.min(10, i)]);
            images[i].setVisible(false);
            addActor(images[i]);
        }
        drawable = new TextureRegionDrawable[textureRegions.length];
        for(int i = 0;i < textureRegions.length;++i){
            drawable[i] = new TextureRegionDrawable(textureRegions[i]);
        }
    }

    @Override
    public float getHeight() {
        float h = 0;
        for(int i = 0;i < N;++i){
            if(images[i].isVisible()){
                h = Math.max(images[i].getHeight(), h);
            }
        }
        return h;
    }

    @Override
    public float getWidth() {
        // Each visible image after the first overlaps by DELTA_WIDTH. For three 20 px images with
        // DELTA_WIDTH 2: 60 - 4 = 56.
        float w = 0;
        for(int i = 0;i < N;++i){
            if(images[i].isVisible()){
                w += images[i].getWidth();
                if(i != 0){
                    w -= DELTA_WIDTH;
                }
            }
        }
        return w;
    }

    public void reset() {
        for(int i = 0;i < N;++i){
            images[i].setVisible(false);
        }
    }
    @Override
    public void setColor(Color color) {
        super.setColor(color);
        for(int i = 0;i < N;++i){
            if(images[i].isVisible()){
                images[i].setColor(color.r, color.g, color.b, color.a);
            }
        }
    }
    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        for(int i = 0;i < N;++i){
            if(images[i].isVisible()){
                images[i].setColor(r, g, b, a);
            }
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        for(int i = 0;i < N;++i){
            if(images[i].isVisible()){
                // Each image starts where the previous one ends, less DELTA_WIDTH. This relies on
                // visible images running on from index 0.
                images[i].setPosition(i == 0 ? 0 : images[i - 1].getX() + images[i - 1].getWidth() - DELTA_WIDTH, 0);
            }
        }
    }
    TextureRegionDrawable[] drawable;
    public void setText(String s){
        // Only '0'–'9' and '/' map to valid regions. A string longer than N overruns images.
        for (int i = 0; i < s.length(); i++) {
            int c = s.charAt(i);
            // '/' uses the region after the ten digits
            if(c == '/'){
                c = 10;
            }else {
                c = c - '0';
            }
            images[i].setDrawable(drawable[c]);
            images[i].setSize(drawable[c].getMinWidth(), drawable[c].getMinHeight());
            images[i].setVisible(true);
        }
        // Position and colour are applied again because both only touch images that are visible
        // now.
        setPosition(getX(), getY());
        setColor(getColor());
    }
}
