/*
 * Animates a daily bar through four reward boxes: updateProgress maps a finished-day count to a
 * pixel width, act grows the bar toward it, and on arrival progressEnd settles every box and
 * notifies the listener. Each ProgressPoint covers the days after the previous milestone up to its
 * own and switches between locked, in-progress and done looks. A box just completed plays a
 * one-shot open animation, and the reward is granted when that animation completes.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.ButtonClickListener;

import particle.ParticleEffect;

public class DailyPanelProgress extends Group {

    /**
     * State is 0 while locked, 1 while its days are being filled and 2 once done; only boxes that
     * are not done answer clicks.
     */
    public class ProgressPoint
    {
        private int preTarget;
        private int target;
        private Group group;
        private int state = 0;
        /**
         * Bar x at the previous milestone and at this box's center, used by getStep to turn days
         * into pixels.
         */
        private float start;
        private float end;

        private Label progressLbl;
        private SpineGroup boxSpineGroup;
        private ParticleEffectActor boxParticleEffectActor;

        public ProgressPoint(final int index, int preDay, final int day, Group group, Group parent)
        {
            target = day;
            preTarget = preDay;
            this.group = group;
            progressLbl = (Label)group.findActor("progressLbl");

            // The first box starts at the bar's left edge; later ones start at the center of the
            // actor named point plus the previous milestone.
            if(preDay == 0){
                start = progressStart;
            }else{
                start = parent.findActor("point"+preDay).getX(Align.center);
            }


            end = group.getX(Align.center);


            boxSpineGroup = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/dailybox/dailybox.json"), new AnimationState.AnimationStateAdapter(){
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    // Only completion of animation3 finalizes the box: since day equals target it
                    // switches to done, then the reward is reported.
                    if(boxSpineGroup.getAnimationName().equals("animation3")){
                        updateAnimation(day);
                        listener.reward(day);
                    }
                }
            });

            boxSpineGroup.setPosition(8f, 20f);
            group.addActor(boxSpineGroup);

            group.addListener(new ButtonClickListener(false, 3) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event,x,y);
                    if(state != 2){
                        listener.showReward(index, day);
                    }
                }
            });
        }

        /**
         * Pixels per day in this segment, e.g. start 100, end 200 and days 2 to 7 give 20.
         */
        public float getStep()
        {
            return (end - start)/(target - preTarget);
        }

        /**
         * State depends on progress alone, e.g. target 7 and progress 5 give state 1 with the
         * counter 5/7. The particle effect is loaded once on entering state 1 and removed and
         * disposed on reaching done.
         */
        private void updateAnimation(int progress)
        {

            if(progress < preTarget){
                state = 0;
                boxSpineGroup.setAnimation("animation");
                group.findActor("DuiGou").setVisible(false);
                group.findActor("pointLbl").setVisible(true);

                group.findActor("progressLbl").setVisible(false);
            }else if(progress >= preTarget && progress < target){
                state = 1;
                progressLbl.setText(progress+"/"+target);
                boxSpineGroup.setAnimation("animation2");

                if(boxParticleEffectActor == null){
                    ParticleEffect particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("particleData/box/box"), Gdx.files.internal("particleData/box"));
                    boxParticleEffectActor = new ParticleEffectActor(particleEffect);
                    boxParticleEffectActor.setPosition(group.getWidth()/2, group.getHeight()/2);
                    group.addActor(boxParticleEffectActor);
                }

                group.findActor("DuiGou").setVisible(false);
                group.findActor("pointLbl").setVisible(true);
                group.findActor("progressLbl").setVisible(true);

            }else if(progress >= target){
                state = 2;
                boxSpineGroup.setAnimation("animation4");

                group.findActor("DuiGou").setVisible(true);
                group.findActor("pointLbl").setVisible(false);

                group.findActor("progressLbl").setVisible(false);

                if(boxParticleEffectActor != null){
                    boxParticleEffectActor.remove();
                    boxParticleEffectActor.dispose();
                    boxParticleEffectActor = null;
                }
            }
        }

        /**
         * At the end of the fill, a box in progress whose target is hit exactly plays animation3
         * once and leaves the switch to done to its callback. A locked box whose range was just
         * entered becomes in progress; otherwise only the counter refreshes.
         */
        public void update(int progress, boolean isProgressEnd)
        {
            if(!isProgressEnd){
                updateAnimation(progress);
            }else {
                if(progress == target && state == 1){
                    boxSpineGroup.setAnimation("animation3", false);
                }else if(progress >= preTarget && progress < target && state == 0){
                    updateAnimation(progress);
                }else{
                    if(state == 1){
                        progressLbl.setText(progress+"/"+target);
                    }
                }
            }
        }

    }

    /**
     * progressEnd makes the end handling run once per updateProgress.
     */
    private float currentWidth;
    private float targetWidth;
    private boolean progressEnd;

    private ProgressPoint[] points = new ProgressPoint[4];
    private int curPoint = -1;
    private Image progressLv;
    int finishDay;
    private DailyPanelProgressListener listener;
    private float progressStart;
    int nowYear;
    int nowMonth;
    public boolean canGetReward;
    int month;
    int year;
    float dayLen;
    int prefix;

    /**
     * Milestone days; point i spans targets[i] to targets[i+1], and its actor is named point plus
     * targets[i+1].
     */
    private int[] targets = {0, 2, 7, 15, 28};

    /**
     * Picks the segment with preTarget < day <= target; day 0 matches none and falls back to
     * segment 0.
     */
    private int getCurrentPoint(int day)
    {
        for(int i = 0; i < points.length; i++) {
            if(day > points[i].preTarget && day <= points[i].target){
                return i;
            }
        }
                return 0;
    }

    private void progressEnd()
    {
        if(progressEnd) return;
        progressEnd = true;
        for(ProgressPoint point : points) {
            point.update(finishDay, true);
        }
        listener.progressEnd();
    }

    public DailyPanelProgress(Group g, DailyPanelProgressListener listener)
    {
        this.listener = listener;

        // The wrapper takes the layout group's position and resets the group to 0,0, so its
        // children keep their place on screen.
        addActor(g);
        setPosition(g.getX(), g.getY());

        g.setPosition(0, 0);

        progressLv = (Image) g.findActor("progressLv");
        // Read before the points are built, since the first point copies it as its start.
        progressStart = progressLv.getX();

        for(int i = 0; i < points.length; i++){
            points[i] = new ProgressPoint(i, targets[i], targets[i+1], (Group) g.findActor("point"+targets[i+1]), g);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Growth is one pixel per act call, not scaled by delta. A target at or below the current
        // width is taken at once without progressEnd, so updateProgress handles that case itself.
        if(currentWidth < targetWidth){
            currentWidth += 1;
            if(currentWidth >= targetWidth){
                currentWidth = targetWidth;
                progressEnd();
            }

        }else{
            currentWidth = targetWidth;
        }

        // Widths of 8 or less hide the image.
        if(currentWidth <= 8){
            progressLv.setVisible(false);
        }else{
            progressLv.setVisible(true);
            progressLv.setWidth(currentWidth);
        }

    }

    public boolean isProgressFinished()
    {
        return finishDay == 28;
    }

    public void setDayLen( int year, int month, int nowYear, int nowMonth)
    {
        this.dayLen = 28;
        this.year = year;
        this.month = month;
        this.nowYear = nowYear;
        this.nowMonth = nowMonth;
        // Example: year 12 and month 5 give a prefix of 120500.
        this.prefix = this.year * 10000 + this.month*100;
    }

    public void updateProgress(int finishDay, boolean progressInit)
    {
        progressEnd = false;
        finishDay = Math.min(28, finishDay);
        this.finishDay = finishDay;
        curPoint = getCurrentPoint(finishDay);
        // The width is the segment's start offset plus step times the days into it; e.g. day 5
        // adds three steps to point2's center offset, and day 0 gives 0.
        float targetWidth = this.points[curPoint].start - this.progressStart + this.points[curPoint].getStep()*(finishDay - this.points[curPoint].preTarget);
        this.targetWidth = targetWidth;
        // Without progressInit the bar and boxes jump to the result. With it, act animates the
        // bar, or the fill ends at once if it is already at or past the target.
        if(!progressInit){
            currentWidth = targetWidth;
            for(ProgressPoint point : points) {
                point.update(finishDay, false);
            }
        }else if(currentWidth >= targetWidth){
            currentWidth = targetWidth;
            progressEnd();
        }
    }

    /**
     * showReward fires on clicking an unfinished box, reward once a box's open animation
     * completes, and progressEnd after each fill settles.
     */
    public interface  DailyPanelProgressListener
    {
        void showReward(int index, int day);
        void reward(int day);
        void progressEnd();
    }
}
