/*
 * Base for full-screen backgrounds: a 720x1280 group centred on the camera and scaled by the
 * viewport ratio. Subclasses start loading and build their content in initBg. While LOADING, act
 * polls the internal or local background asset manager, then moves through LOADED to READY and
 * calls initBg once. dispose returns the state to NONE.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.utils.ViewportUtils;

public abstract class Bg extends Group {

    public enum State {
        //初始化状态
        NONE,
        //加载中
        LOADING,
        //加载完成
        LOADED,
        //不存在以该Bg
        NOT_EXIST,
        //准备好
        READY
    }

    protected State state;

    protected float mScale;

    protected boolean internal;

    protected AssetManager manager;

    protected boolean mClip = false;


    public Bg() {
        state = State.NONE;

        setSize(720, 1280);
        setPosition(360, ViewportUtils.cameraCenterY, Align.center);
        setOrigin(Align.center);

        mScale = ViewportUtils.getRatio();
        setScale(mScale);
        setTouchable(Touchable.disabled);

    }

    @Override
    public void act(float delta) {
        super.act(delta);


        // internal picks which shared manager is polled, and update() returning true means its
        // queue has finished.
        if (state == State.LOADING) {
            if (internal) {
                if (Assets.getInstance().bgAssetManager.update()) {
                    state = State.LOADED;
                }
            } else {
                if (Assets.getInstance().localBgAssetManager.update()) {
                    state = State.LOADED;
                }
            }
        }


        // LOADED lasts only within this call; switching to READY before initBg keeps initBg from
        // running twice.
        if (state == State.LOADED) {
            state = State.READY;
            initBg();
        }

    }

    //背景加载
    public abstract void loadAsync(Object data);

    //背景加载
    public abstract void loadSync(Object data);

    //初始化Bg，完成Asset加载仅需要
    public abstract void initBg();

    //获取当前Bg路径
    public abstract String getPath();

    //取消加载立即销毁Bg
    public void dispose() {
        state = State.NONE;
        remove();
        clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (isTransform()) {
            applyTransform(batch, computeTransform());

            // Flushing before clipBegin keeps earlier batched drawing outside the clip, and the
            // second flush draws the children before the scissor ends; the clip box is the group's
            // local 0..width by 0..height.
            if(mClip){
                batch.flush();
                if (clipBegin(0, 0, getWidth(), getHeight())) {
                    drawChildren(batch, parentAlpha);
                    batch.flush();
                    clipEnd();
                }
            }else {
                drawChildren(batch, parentAlpha);
            }

            resetTransform(batch);
        } else super.draw(batch, parentAlpha);

    }

    public State getState() {
        return state;
    }

    public float getmScale() {
        return mScale;
    }

    /**
     * Blocks on the subclass-set manager, then runs one act with a nominal 60 fps delta so the
     * state update happens in this call rather than next frame.
     */
    public void finishLoading() {
        if (state == State.LOADING && manager != null) {
            manager.finishLoading();
            act(0.016f);
        }

    }

    public void setmClip(boolean clip) {
        this.mClip = clip;
    }
}
