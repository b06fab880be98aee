/*
 * Computes a world viewport around a 720 by 1280 design area from the screen size, after removing
 * the platform's top safe area. init must run before the getters, which only read the static
 * fields it sets. Extra width or height beyond the design size is split evenly on both sides,
 * which gives negative left and bottom edges. The safe-area height is converted to world units,
 * and getTop and getHeightSafeTop add it.
 */
package com.caldetec.utils;

import com.badlogic.gdx.Gdx;
import com.caldetec.managers.PlatformManager;

public class ViewportUtils {
    private static float deltaX=0;
    private static float deltaY=0;
    private static float ddeltaY;
    private static float ddeltaX;
    private static float width;
    private static float height;
    private static float top;
    private static float left;
    private static float right;
    private static float bottom;
    private static float ratio;
    private static float xRatio;
    private static float yRatio;
    public static float cameraCenterY = 640;
    public static float safeTopWorld = 0;
    private static String phoneSize;

    public static float getBottom(){
        return bottom;
    }
    public static float getDdeltaX(){
        return ddeltaX;
    }
    public static float getDdeltaY(){
        return ddeltaY;
    }
    public static float getDeltaX(){
        return deltaX;
    }
    public static float getDeltaY(){
        return deltaY;
    }
    public static float getGameTop(){
        return top;
    }
    public static float getHeight() {
        return height;
    }
    public static float getHeightSafeTop(){
        return height + safeTopWorld;
    }
    public static float getLeft(){
        return left;
    }
    public static String getPhoneSize(){return phoneSize;}
    public static float getRatio(){
        return ratio;
    }
    public static float getRight(){
        return right;
    }
    public static float getTop(){
        return top + safeTopWorld;
    }

    public static float getWidth() {
        return width;
    }
    /**
     * Extra world width right of the 720 design edge, or 0 when there is none.
     */
    public static float getWidthOffset(){
        if(right>720){
            return right - 720;
        }else{
            return 0;
        }
    }
    public static float getxRatio(){
        return xRatio;
    }
    public static float getyRatio(){
        return yRatio;
    }
    /**
     * A screen shorter than 16:9 (height over width) keeps height 1280 and widens the world.
     * Otherwise width stays 720 and height grows. Example: 1080 by 2340 with no safe area gives
     * height (2340-1920)*(720/1080)+1280 = 1560, so deltaY is 140, bottom -140 and top 1420.
     */
    public static void init(){
        float h = Gdx.graphics.getWidth();
        float v = Gdx.graphics.getHeight();
        v = v - PlatformManager.instance.getDoodleHelper().getSafeAreaTop();
        float ratio = v/h;
        if(ratio<16.0f/9.0f){
            ViewportUtils.width = (h - v/1280.0f*720.0f) * (1280.0f/v) + 720;
            ViewportUtils.height = 1280;
        }else{
            ViewportUtils.height = (v - h/720.0f*1280.0f) * (720.0f/h) + 1280;
            ViewportUtils.width = 720;
        }
        deltaX = Math.abs(360-width/2);
        deltaY = Math.abs(640-height/2);
        ddeltaX = 2*deltaX;
        ddeltaY = 2*deltaY;
        top = 1280+deltaY;
        bottom = -deltaY;
        left = -deltaX;
        right = 720+deltaX;
        safeTopWorld = height/v * PlatformManager.instance.getDoodleHelper().getSafeAreaTop();
        cameraCenterY = 640 + safeTopWorld/2;

        xRatio = width/720;
        yRatio = (height+safeTopWorld)/1280;
        // The larger scale factor against the design size.
        ViewportUtils.ratio = Math.max(xRatio, yRatio);
        phoneSize = width+","+height;
    }
}
