/*
 * A scene2d Actor that advances and draws one Spine Skeleton with its AnimationState, and routes
 * touches to listeners registered per bone. act steps the state with a delta capped at 1/60 s, and
 * only while the actor is visible. draw places the skeleton at the actor's position and renders it
 * with a fixed blend function, restoring the batch's previous one afterwards. hit tests the
 * registered bones' region bounds and stores the matching index in focusBoneIndex. The internal
 * xClickListener then reads that index to forward clicked, touchDown and touchUp to the listener
 * at the same position. hit must therefore run before those events arrive, which scene2d does when
 * it picks the touch target.
 */
package com.caldetec.spineActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer2;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SpineActor extends Actor {

    public boolean stopState = false;
    /**
     * Matches the state's time scale only when changed through setSpeedRatio.
     */
    public float speedRatio = 1.0F;

    /**
     * Parallel to boneClick: entry i is the listener for the bone named at index i, and both add
     * methods append to the two lists together.
     */
    private ArrayList<ClickListener> boneClickListeners = new ArrayList();
    private ArrayList<String> boneClick = new ArrayList();
    /**
     * Optional per-bone enlargement of the hit box; bones registered without a scale use the raw
     * attachment bounds.
     */
    private HashMap<String, Vector2> boneTouchScale = new HashMap();
    // 检测需要用
    private float[] vertices = new float[8];
    /**
     * Reused by every hit call so that picking does not allocate.
     */
    private Rectangle boundBox = new Rectangle();
    // 焦点
    private int focusBoneIndex = -1;

    /**
     * animationName and loop hold the last values passed to setAnimation, which BgSpineGroup reads
     * to replay the same animation on a copy.
     */
    protected String animationName;
    protected AnimationState state;
    protected SkeletonRenderer2 renderer;
    protected Skeleton skeleton;
    protected boolean loop;
    /**
     * When true, draw wraps rendering in clipBegin/clipEnd.
     */
    protected boolean clip;

    public SpineActor() {
    }

    /**
     * Only track 0 is copied, as animation, loop flag and track time. If the source has nothing on
     * track 0, this state is just re-applied. update(0) then apply poses the skeleton without
     * advancing time.
     */
    public void copyFrom(SpineActor spineActor){
        AnimationState oldState = spineActor.getAnimationState();
        AnimationState.TrackEntry oldEntry = oldState.getCurrent(0);
        if (oldEntry != null) {
            AnimationState.TrackEntry trackEntry = this.state.setAnimation(0, oldEntry.getAnimation(), oldEntry.getLoop());
            trackEntry.setTrackTime(oldEntry.getTrackTime());
        }
        this.state.update(0);
        this.state.apply(this.skeleton);

    }

    /**
     * points holds x,y pairs and needs at least one pair. For (0,0), (4,1), (2,3) the result is x
     * 0, y 0, width 4, height 3.
     */
    public static void getBoundingRectangle(float[] points, Rectangle rectangle) {
        float minX = points[0];
        float maxY = points[1];
        int length = points.length;
        float maxX = minX;
        float minY = maxY;

        for(int i = 2; i < length; i += 2) {
            float x = points[i];
            if (minX > x) {
                minX = x;
            }

            float y = points[i + 1];
            if (minY > y) {
                minY = y;
            }

            if (maxX < x) {
                maxX = x;
            }

            if (maxY < y) {
                maxY = y;
            }
        }

        rectangle.x = minX;
        rectangle.y = minY;
        rectangle.width = maxX - minX;
        rectangle.height = maxY - minY;
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        // Hidden actors do not advance, so their animations freeze and fire no complete events
        // until shown again.
        if(isVisible()){
            try{
                // The root bone data's scale is multiplied by the actor's scale only around
                // update/apply, then set back. Without the reset, an actor scale of 2 would
                // compound to 2, 4, 8 over the frames. The data object is the shared
                // SkeletonData's, so the change would also reach other skeletons built from it.
                float rootScaleX = this.skeleton.getData().findBone("root").getScaleX();
                float rootScaleY = this.skeleton.getData().findBone("root").getScaleY();
                this.skeleton.getData().findBone("root").setScale(rootScaleX * this.getScaleX(), rootScaleY * this.getScaleY());
                // A frame of 0.05 s advances the animation by only 1/60 s, so frame drops slow the
                // animation down instead of making it jump.
                float dt = deltaTime > 0.016666668F ? 0.016666668F : deltaTime;
                this.state.update(dt);
                this.state.apply(this.skeleton);
                this.skeleton.getData().findBone("root").setScale(rootScaleX, rootScaleY);
            }catch (Exception e){
            }
        }
    }

    /**
     * The first registration for a bone wins; later calls for the same bone are ignored, including
     * their scale.
     */
    public void addBoneClickListener(String bone, Vector2 scale, ClickListener clickListener) {
        for (int i = 0; i < this.boneClick.size(); i++) {
            if (this.boneClick.get(i).equals(bone)) {
                return;
            }
        }
        boneTouchScale.put(bone, scale);
        this.boneClick.add(bone);
        this.boneClickListeners.add(clickListener);
    }

    public void addBoneClickListener(String bone, ClickListener clickListener) {
        for (int i = 0; i < this.boneClick.size(); i++) {
            if (this.boneClick.get(i).equals(bone)) {
                return;
            }
        }
        this.boneClick.add(bone);
        this.boneClickListeners.add(clickListener);
    }

    public void clearAnimation() {
        this.skeleton.setToSetupPose();
        this.state.clearTrack(0);
    }

    /**
     * boneTouchScale is not cleared, so a bone added again later without a scale still gets its
     * earlier scale.
     */
    public void clearBoneClickListeners() {
        this.boneClick.clear();
        this.boneClickListeners.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // savedAlpha is written back into this same Color object at the end, undoing the
        // parentAlpha multiplication.
        Color color = this.skeleton.getColor();
        float savedAlpha = color.a;
        this.skeleton.setColor(this.getColor());
        this.skeleton.getColor().a *= parentAlpha;
        int changeBlendD = batch.getBlendDstFunc();
        int changeBlendS = batch.getBlendSrcFunc();
        batch.setBlendFunction(770, GL20.GL_ONE);
        this.skeleton.setPosition(this.getX(), this.getY());
        this.skeleton.updateWorldTransform();
        // The flush before clipping keeps earlier batched sprites out of the clip. The flush after
        // clipping makes the skeleton's vertices render while the clip is active. If clipBegin
        // returns false, the skeleton is not drawn.
        if (this.clip) {
            batch.flush();
            if (this.clipBegin()) {
                if (batch instanceof PolygonSpriteBatch) {
                    this.renderer.draw((PolygonSpriteBatch)batch, this.skeleton);
                } else {
                    this.renderer.draw(batch, this.skeleton);
                }

                batch.flush();
                this.clipEnd();
            }
        } else if (batch instanceof PolygonSpriteBatch) {
            this.renderer.draw((PolygonSpriteBatch)batch, this.skeleton);
        } else {
            this.renderer.draw(batch, this.skeleton);
        }

        batch.setBlendFunction(changeBlendS, changeBlendD);
        color.a = savedAlpha;
    }

    /**
     * aniName must exist in the skeleton data.
     */
    public float getAnimationDuration(String aniName) {
        return this.skeleton.getData().findAnimation(aniName).getDuration();
    }

    public Array<String> getAnimationNameArray(){
        Array<String> nameArray = new Array<>();
        for(Animation animation: skeleton.getData().getAnimations()){
            nameArray.add(animation.getName());
        }
        return nameArray;
    }

    public AnimationState getAnimationState() {
        return this.state;
    }

    /**
     * Returns the skeleton data's height, not the actor's size, so setSize and scale do not change
     * it.
     */
    public float getHeight() {
        return this.skeleton.getData().getHeight();
    }

    public SkeletonRenderer2 getRenderer() {
        return this.renderer;
    }

    public Skeleton getSkeleton() {
        return this.skeleton;
    }

    public float getSpeedRatio() {
        return this.speedRatio;
    }

    /**
     * Returns the skeleton data's width, not the actor's size, so setSize and scale do not change
     * it.
     */
    public float getWidth() {
        return this.skeleton.getData().getWidth();
    }

    public Vector2 touchTemp = new Vector2();

    /**
     * Registered bones are tried in order, and the first whose box contains the point wins. For
     * each bone, only the first slot on it with an attachment is used, and the bone is skipped if
     * that attachment is not a RegionAttachment.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Array<Slot> slots = this.skeleton.getSlots();
        this.focusBoneIndex = -1;
        int i = 0;

        String bone;
        for(int len = this.boneClick.size(); i < len; ++i) {
            RegionAttachment region = null;
            bone = (String)this.boneClick.get(i);
            Bone skeletonBone = this.skeleton.findBone(bone);

            // 只看该骨骼上第一个有附件的插槽
            for(int k = 0; k < slots.size; ++k) {
                Slot slot = (Slot)slots.get(k);
                if (slot.getBone() == skeletonBone && slot.getAttachment() != null) {
                    if (slot.getAttachment() instanceof RegionAttachment) {
                        region = (RegionAttachment)slot.getAttachment();
                    }
                    break;
                }
            }

            if (region != null) {
                region.computeWorldVertices(skeletonBone, this.vertices, 0, 2);
                getBoundingRectangle(this.vertices, this.boundBox);
                // The world vertices include the skeleton position that draw sets to the actor's
                // x,y, so subtracting it moves the box into the actor-local coordinates that hit
                // receives.
                boundBox.x -= getX();
                boundBox.y -= getY();
                Vector2 localPosition = touchTemp.set(x, y);//点击坐标
                float nHeightRevise;
                float nWidthRevise;
                // The box grows around its centre. For a 10×20 box at (0,0) with scale (1.5,1),
                // the width becomes 15 and x moves to -2.5, while the height stays 20.
                if (this.boneTouchScale.containsKey(bone)) {
                    Vector2 scale = (Vector2)this.boneTouchScale.get(bone);
                    nWidthRevise = this.boundBox.getWidth() * scale.x;
                    nHeightRevise = this.boundBox.getHeight() * scale.y;
                    this.boundBox.x -= (nWidthRevise - this.boundBox.width) / 2;
                    this.boundBox.y -= (nHeightRevise - this.boundBox.height) / 2;
                    this.boundBox.setSize(nWidthRevise, nHeightRevise);
                }
                if (this.boundBox.contains(localPosition)) {
                    this.focusBoneIndex = i;
                    return this;
                }
            }
        }

        return super.hit(x, y, touchable);
    }

    /**
     * Returns true if any non-null track either loops or has not completed; an empty track list
     * gives false.
     */
    public boolean isAnimationPlaying() {
        Array<AnimationState.TrackEntry> currents = this.state.getTracks();
        Iterator iterator = currents.iterator();

        AnimationState.TrackEntry entry;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            entry = (AnimationState.TrackEntry)iterator.next();
        } while(entry == null || (!entry.getLoop() && entry.isComplete()));

        return true;
    }

    public void setAnimation(String aniName) {
        this.animationName = aniName;
        this.loop = true;
        this.setAnimation(aniName, true, 0);
    }

    public void setAnimation(String aniName, boolean loop) {
        this.animationName = aniName;
        this.loop = loop;
        this.setAnimation(aniName, loop, 0);
    }

    /**
     * index selects the AnimationState track; the two shorter overloads use track 0.
     */
    public void setAnimation(String aniName, boolean loop, int index) {
        this.animationName = aniName;
        this.loop = loop;
        this.state.setAnimation(index, aniName, loop);
    }

    public void setAnimationState(AnimationState aniStatus) {
        this.state = aniStatus;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public void setColor(Color color) {
        super.setColor(color);
        this.skeleton.setColor(color);
    }

    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        this.skeleton.setColor(new Color(r, g, b, a));
    }

    /**
     * The mix is stored in the state's AnimationStateData, so it affects every state sharing that
     * data.
     */
    public void setMix(String from, String to, float duration) {
        this.state.getData().setMix(from, to, duration);
    }

    public void setRenderer(SkeletonRenderer2 renderer) {
        this.renderer = renderer;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.skeleton = skeleton;
    }

    public void setSkin(String skinName) {
        this.skeleton.setSkin(skinName);
    }

    /**
     * The time scale multiplies the delta after act's cap: a ratio of 2 advances at most 1/30 s
     * per frame.
     */
    public void setSpeedRatio(float speedRatio) {
        this.state.setTimeScale(speedRatio);
        this.speedRatio = speedRatio;
    }

    public void setStopState(boolean stopState) {
        this.stopState = stopState;
    }

    public void setToSetupPose() {
        this.skeleton.setToSetupPose();
    }

    /**
     * Each actor gets its own Skeleton and AnimationState. xClickListener is already initialized
     * here, because field initializers run before the constructor body.
     */
    public SpineActor(SkeletonRenderer2 spineRender, SkeletonData developSkeleton) {
        this.renderer = spineRender;
        this.skeleton = new Skeleton(developSkeleton);
        this.state = new AnimationState(new AnimationStateData(developSkeleton));
        this.addListener(this.xClickListener);
    }

    public SpineActor(SkeletonRenderer2 spineRender, Skeleton skeletonNew, AnimationState status) {
        this.renderer = spineRender;
        this.skeleton = skeletonNew;
        this.state = status;
        this.addListener(this.xClickListener);
    }

    public SpineActor(SkeletonRenderer2 spineRender, SpineStatus status) {
        this.renderer = spineRender;
        this.skeleton = status.skeleton;
        this.state = status.animationState;
        this.addListener(this.xClickListener);
    }

    /**
     * The listener is added to this actor's own AnimationState, so it receives only this
     * skeleton's track events.
     */
    public SpineActor(SkeletonRenderer2 spineRender, SkeletonData developSkeleton, AnimationState.AnimationStateListener listener) {
        this.renderer = spineRender;
        this.skeleton = new Skeleton(developSkeleton);
        this.state = new AnimationState(new AnimationStateData(developSkeleton));
        this.addListener(this.xClickListener);
        this.state.addListener(listener);
    }

    /**
     * Each handler forwards only when focusBoneIndex points at a registered listener. touchDown
     * returns true only in that case, so touches that miss every bone are not claimed.
     */
    private ClickListener xClickListener = new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
            if (SpineActor.this.focusBoneIndex >= 0 && SpineActor.this.focusBoneIndex < SpineActor.this.boneClickListeners.size()) {
                ClickListener cl = (ClickListener)SpineActor.this.boneClickListeners.get(SpineActor.this.focusBoneIndex);
                if (cl != null) {
                    cl.clicked(event, x, y);
                }
            }

        }

        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (SpineActor.this.focusBoneIndex >= 0 && SpineActor.this.focusBoneIndex < SpineActor.this.boneClickListeners.size()) {
                ClickListener cl = (ClickListener)SpineActor.this.boneClickListeners.get(SpineActor.this.focusBoneIndex);
                if (cl != null) {
                    cl.touchDown(event, x, y, pointer, button);
                }

                return true;
            } else {
                return false;
            }
        }

        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (SpineActor.this.focusBoneIndex >= 0 && SpineActor.this.focusBoneIndex < SpineActor.this.boneClickListeners.size()) {
                ClickListener cl = (ClickListener)SpineActor.this.boneClickListeners.get(SpineActor.this.focusBoneIndex);
                if (cl != null) {
                    cl.touchUp(event, x, y, pointer, button);
                }

            }
        }
    };
}
