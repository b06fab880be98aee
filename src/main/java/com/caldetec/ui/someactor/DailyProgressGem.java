/*
 * Shows word progress toward a daily goal as a bar with four crowns at fixed fractions of
 * wordCount, easing the fill in act and awarding crowns when it settles. barTotal sets how much of
 * the goal the full width represents: first baseFactor[2], and once that crown is reached the bar
 * rescales to baseFactor[3]. On that rescale the crowns slide to new spots and a Spine bar, whose
 * clipping edge follows the fill, replaces the plain image. setProgress shifts the target width by
 * unitWidth per word, and progressEnd updates every crown; each crown reports its index to the
 * listener once, when first reached.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.caldetec.assets.Assets;
import com.caldetec.data.UserProbability;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.qs.ui.plist.PlistAtlas;

public class DailyProgressGem extends DailyProgress {



    /**
     * Reached when progress hits factor times wordCount; state 0 means not yet reached and 1
     * reached. Animation names come from crownNames[id], so plain crowns use ids 0 to 2.
     */
    public class Crown extends Group{
        protected float factor;
        protected int state;
        protected float target = 0;
        protected Image crownBg;
        protected SpineGroup ani;
        protected int id;

        public float getFactor() {
            return factor;
        }

        public void init(){

            crownBg = new Image(atlas.findRegion("gameplayNew/daily/crown_bg"));
            setSize(crownBg.getWidth(), crownBg.getHeight());
            addActor(crownBg);

            ani = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),
                    (SkeletonData) Assets.getInstance().assetManager.get("spineData/small_star/star_small.json"), new AnimationState.AnimationStateAdapter(){
                @Override public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    // After the one-shot reach animation (suffix 2) ends, the looping idle
                    // animation (suffix 1) takes over.
                    if(entry.getAnimation().getName().equals(crownNames[id] +"2")){
                        ani.setAnimation(crownNames[id]+"1");
                    }

                }
            });


            ani.setPosition(getWidth()/2 - 0.5f, getHeight()/2 - 2f);
            ani.setScale(1.15f);

            addActor(ani);
            ani.setVisible(false);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
        }

        /**
         * init runs from this constructor, so DiamondCrown's override builds its own visuals
         * instead.
         */
        public Crown(int id){

            this.id = id;
            this.init();
        }

        /**
         * Restores an already reached crown without the reach animation or listener call, and
         * places it by its factor on the current barTotal scale.
         */
        public void initProgress(int progress)
        {
            if(progress >= target){
                state = 1;
                ani.setVisible(true);
                ani.setAnimation(crownNames[id]+"1");
            }

            setPosition(progressWidth / barTotal * factor, 20, Align.bottomRight);
        }

        public void setFactor(float theFactor){
            factor = theFactor;
            // Example: factor 0.5 with wordCount 40 gives a target of 20 words.
            target = factor * wordCount;
        }

        /**
         * Returns true only on the first call at or past target: plays the reach animation once,
         * sets state 1 and reports the id.
         */
        public boolean update(int progress){
            if(progress >= target && state == 0){
                ani.setVisible(true);
                ani.setAnimation(crownNames[id]+"2", false);
                state = 1;
                listener.achieve(id);
                return true;
            }
            return false;
        }
    }

    /**
     * The fourth crown at the bar's end, hidden until the third crown's threshold is reached; it
     * uses its own background and a single new animation and never reads crownNames.
     */
    public class DiamondCrown extends Crown {



        public DiamondCrown(int id) {
            super(id);
        }


        @Override
        public void init(){
            crownBg = new Image(atlas.findRegion("gameplayNew/daily/diamon_crown"));
            setSize(crownBg.getWidth(), crownBg.getHeight());
            addActor(crownBg);
            ani = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),
                    (SkeletonData) Assets.getInstance().assetManager.get("spineData/small_star/star_small.json"));

            ani.setPosition(getWidth()/2 - 0.5f, getHeight()/2 - 7f);


            addActor(ani);
            ani.setVisible(false);
            crownBg.setVisible(false);
        }

        @Override
        public void initProgress(int progress)
        {
            // The background appears only once the third crown's threshold is reached; the new
            // animation shows only past this crown's own target, and Actions.visible hides the
            // background on the next act.
            if(progress >= baseFactor[2]*wordCount){
                crownBg.setVisible(true);
                if(progress > target){
                    ani.setAnimation("new");
                    crownBg.addAction(Actions.visible(false));
                    ani.setVisible(true);
                    state = 1;
                }
            }
        }


        public void show(){
            crownBg.setVisible(true);
            crownBg.setScale(0);
            crownBg.addAction(Actions.scaleTo(1,1, 0.2f));
        }

        @Override
        public boolean update(int progress){
            if(progress >= target && state == 0){
                ani.setAnimation("new");
                crownBg.addAction(Actions.visible(false));
                ani.setVisible(true);
                state = 1;
                listener.achieve(id);
                return true;
            }
            return false;
        }
    }

    /**
     * Full bar width in pixels, taken from the layout group.
     */
    final float progressWidth;

    private Crown[] crowns = new Crown[4];

    /**
     * Pixels per word on the current scale; see resetUnitWidth.
     */
    private float unitWidth;
    private float currentWidth;
    private float targetWidth;
    private int currentProgress;

    private boolean progressEnd;
    private int wordCount;

    /**
     * Copy of the clipping attachment's vertices; act rewrites only the x values at indices 14 to
     * 28.
     */
    private FloatArray vertices;
    private float[] progressVertices;
    private float[] progressVerticesOrigin;
    private Slot clipSlot;

    /**
     * Goal fractions for the four crowns; UserProbability.DailyCrown equal to 1 selects the
     * alternate set.
     */
    private float[] baseFactor;
    private float speed;
    private float barTotal;
    private String[] crownNames = {"tong", "yin", "jin"};
    private SpineGroup change;
    private SpineGroup change2;
    private PlistAtlas atlas;
    private SpineGroup progressNew;

    private Image progress;
    private DailyListener listener;
    private Vector2 leafPosition;

    public DailyProgressGem(Group g, int wordCount, DailyListener listener){

        baseFactor = new float[]{0.3f, 0.5f, 0.8f, 1.1f};
        if(UserProbability.instance.DailyCrown == 1){
            baseFactor[0] = 0.3f;
            baseFactor[1] = 0.6f;
            baseFactor[2] = 0.9f;
            baseFactor[3] = 1.3f;
        }

        vertices = new FloatArray();

        speed = 2;
        this.listener = listener;
        // The full width starts out representing baseFactor[2] of wordCount.
        this.barTotal = baseFactor[2];
        this.atlas = (PlistAtlas) Assets.getInstance().assetManager.get("ui/gameplayNew/gameplayNewPlist.plist");

        leafPosition = new Vector2();



        this.wordCount = wordCount;
        addActor(g);
        this.setPosition(g.getX(), g.getY());
        setSize(g.getWidth(), g.getHeight());

        progressWidth = getWidth();

        // The layout group moves to this group's origin after its position is copied, so it keeps
        // its place on screen.
        g.setPosition(0, 0);
        findActor("progressdi").setWidth(findActor("progressdi").getWidth());

        progress = (Image) findActor("progress");
        // change is added only in showDiamondCrown and removes itself when its animation
        // completes; change2 stays attached for light.
        change = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),(SkeletonData) Assets.getInstance().assetManager.get("spineData/jinjie/jinjie.json"), new AnimationState.AnimationStateAdapter(){
            @Override public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                change.remove();
            }
        });

        change2 = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),(SkeletonData) Assets.getInstance().assetManager.get("spineData/jinjie/jinjie.json"), new AnimationState.AnimationStateAdapter(){
            @Override public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
            }
        });
        addActor(change2);
        progressNew = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),(SkeletonData) Assets.getInstance().assetManager.get("spineData/jindutiao/jindutiao.json"));
        progressNew.setPosition(getWidth()/2, getHeight()/2);
        progressNew.setVisible(false);
        // The skeleton and slot are put in setup pose first, so the vertices read are the
        // unmodified ones.
        Skeleton skeleton = progressNew.getSpineActor().getSkeleton();
        skeleton.getRootBone().setToSetupPose();
        clipSlot = skeleton.findSlot("s");
        clipSlot.setToSetupPose();
        progressVertices = ((ClippingAttachment)clipSlot.getAttachment()).getVertices();
        vertices.addAll(progressVertices);

        g.addActor(progressNew);
        progressNew.setAnimation("show");


        change.setPosition(getWidth()/2f, getHeight()/2f);
        change2.setPosition(getWidth()/2f, getHeight()/2f);



        progress.setVisible(false);


        // Plain crowns sit at factor / barTotal of the width, bottom-right aligned, e.g. 0.3 / 0.8
        // puts the first at 37.5 percent.
        for(int i = 0; i < 3; i++){
            crowns[i] = new Crown(i);
            addActor(crowns[i]);
            crowns[i].setPosition(progressWidth * baseFactor[i]/barTotal, 20, Align.bottomRight);
            crowns[i].setFactor(baseFactor[i]);
        }


        // The diamond crown sits bottom-centered on the right edge.
        crowns[3] = new DiamondCrown(3);
        crowns[3].setPosition(getWidth(), 0, Align.bottom);
        crowns[3].setFactor(baseFactor[3]);
        addActor(crowns[3]);

        resetUnitWidth();

        progressVerticesOrigin = new float[progressVertices.length];

        // Vertex x coordinates of the clipping region's moving edge, stored relative to the full width
        for(int i = 14; i < 30; i+=2){
            progressVerticesOrigin[i] = progressVertices[i] - progressWidth;
        }

    }

    /**
     * Updates every crown with the settled progress and switches scale once the third crown's
     * threshold is reached on the first scale. showDiamondCrown changes barTotal, so the check
     * passes at most once.
     */
    private void progressEnd()
    {
        for(int i = 0; i < 4; i++){
            crowns[i].update(currentProgress);
            if(barTotal == baseFactor[2] && currentProgress >= wordCount * barTotal){
                showDiamondCrown();
            }
        }

    }


    /**
     * Example: width 400, wordCount 100 and barTotal 0.8 give 5 pixels per word, so 80 words fill
     * the bar.
     */
    private void resetUnitWidth(){
        unitWidth = progressWidth/wordCount/barTotal;
    }
    /**
     * Rescales the bar to baseFactor[3]. The fill target becomes the third crown's new position,
     * e.g. 0.8 / 1.1 of the width with default factors, and the three plain crowns move there over
     * 0.2 seconds while shrinking to 0.8. The Spine bar fades in, the plain image is hidden once
     * the fade ends, and the first two crowns are hidden.
     */
    private void showDiamondCrown()
    {
        addActor(change);
        barTotal = baseFactor[3];
        resetUnitWidth();
        // The transition effect is drawn just below the diamond crown.
        change.setZIndex(crowns[3].getZIndex() - 1);
        change.setAnimation("animation", false);


        progressNew.getColor().a = 0;
        progressNew.setVisible(true);
        progressNew.addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.run(() -> progress.setVisible(false))));

        ((DiamondCrown)crowns[3]).show();

        targetWidth = progressWidth/barTotal * baseFactor[2];
        for(int index = 0; index < 3; index++){
            Actor crown = crowns[index];
            crown.getX(Align.bottom);
            float y = crown.getY(Align.bottom);
            crown.addAction(Actions.parallel(Actions.moveToAligned(progressWidth/barTotal * baseFactor[index], y, Align.bottomRight, 0.2f), Actions.scaleTo(0.8f,0.8f, 0.2f)));
        }
        crowns[0].setVisible(false);
        crowns[1].setVisible(false);
    }

    /**
     * Moves currentWidth toward targetWidth by speed per call when growing and twice speed when
     * shrinking, snapping when within a step. The first snap after a change runs progressEnd, and
     * widths are capped at progressWidth.
     */
    @Override
    public void act(float delta){
        super.act(delta);
        if(targetWidth > progressWidth){
            targetWidth = progressWidth;
        }

        if(currentWidth + speed <= targetWidth){
            currentWidth += speed;
        }else{
            if(currentWidth - speed*2 >= targetWidth){
                currentWidth -= speed*2;
            }else{
                currentWidth = targetWidth;
                if(!progressEnd){
                    progressEnd = true;
                    progressEnd();
                }
            }
        }

        if(currentWidth > progressWidth){
            currentWidth = progressWidth;
        }

        if(currentWidth == 0){
            progress.setVisible(false);
        }else{
            // A non-zero width under 15 is drawn as 15, so the image stays visible.
            if(currentWidth < 15){
                progress.setVisible(true);
                progress.setWidth(15);
            }else{
                progress.setVisible(true);
                progress.setWidth(currentWidth);
            }
        }

        // Each edge x becomes its offset from full width plus currentWidth, so the Spine clip edge
        // tracks the fill and matches setup at full width.
        for(int i = 14; i < 30; i+=2){
            vertices.set(i, progressVerticesOrigin[i] + currentWidth);
        }

        clipSlot.setAttachmentVertices(vertices);

    }

    @Override
    public float getFengX(){
        return getX()+7;
    }

    @Override
    public float getFengY(){
        return getY() + 6;
    }

    /**
     * Counts crowns reached in order and stops at the first unmet one, e.g. default factors,
     * wordCount 100 and progress 55 give 2.
     */
    @Override
    public int getStar(){
        int count = 0;
        for(int i = 0; i < crowns.length; i++){
            if(currentProgress >= crowns[i].getFactor() * wordCount){
                count++;
            }else{
                break;
            }
        }
        return count;
    }

    /**
     * Chooses the scale by the third crown's threshold, restores crowns without animation and sets
     * the width with no easing. progressEnd stays unset, so the next act still runs progressEnd
     * once, and crowns already in state 1 do not report again.
     */
    @Override
    public void initProgress(int theProgress)
    {
        currentProgress = theProgress;
        if(theProgress < baseFactor[2] * wordCount){
            barTotal = baseFactor[2];
            progress.setVisible(true);
            progressNew.setVisible(false);
        }else{
            barTotal = baseFactor[3];
            progress.setVisible(false);
            progressNew.setVisible(true);

            crowns[0].setVisible(false);
            crowns[1].setVisible(false);
        }
        for(int i = 0; i < 4; i++){
           crowns[i].initProgress(theProgress);
        }

        resetUnitWidth();
        currentWidth  = targetWidth = unitWidth * theProgress;
    }

    @Override
    public void light()
    {
        change2.setAnimation("animation", false);
    }

    /**
     * An unfinished fill is settled first, awarding crowns for the old progress and snapping the
     * width, so the new delta adds to a settled target. The target then shifts by the word
     * difference times unitWidth, and clearing progressEnd lets act run the end handling on
     * arrival.
     */
    @Override
    public void setProgress(int theProgress)
    {
        if(!progressEnd){
            progressEnd();
            currentWidth = targetWidth;
        }

        targetWidth += (theProgress - currentProgress) * unitWidth;

        currentProgress = theProgress;
        progressEnd = false;
    }


    @Override
    public Crown getItem(int i)
    {
        return crowns[i];
    }
}
