/*
 * Drives a prebuilt level-rush panel that is passed in as a Group. It finds the panel's children
 * by name and fills them from LevelRushManager's progress, target, reward type and value. A
 * never-ending action on the time label counts down to the zero time of tomorrow. Clicking the
 * panel pops up a reward-info bubble, which is first reparented to the root's grandparent.
 * addProgress animates the bar from the displayed progress to the real progress and then calls the
 * listener. updateData snaps the label and bar to the displayed value, and show and hide fade and
 * scale the root.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.LevelRushManager;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.StringUtils;
import com.caldetec.utils.ViewportUtils;

public class LevelRushGroup {
    private Group root;
    private Group rewardGroup;
    private Group rushRewardInfo;
    private Label progressLbl;
    private Actor progress;

    private LevelRushGroupListener listener;

    private Label timeLabel;
    private long leftTime;

    public LevelRushGroup(Group group, LevelRushGroupListener listener) {
        root = group;
        this.listener = listener;
        // Places the root's bottom centre, shifted vertically by ViewportUtils.getDeltaY().
        group.setPosition(360, ViewportUtils.getDeltaY() + 1050, Align.bottom);

        // Read from the clock only once here. After that the action subtracts frame deltas instead
        // of checking the time again.
        leftTime = CalendarUtils.getZeroTimeInTommorrowMillis() - System.currentTimeMillis();
        timeLabel = root.findActor("time_label");
        progressLbl = root.findActor("progress_label");
        progress = root.findActor("progress_bar");
        timeLabel.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // delta is in seconds, so it is converted to milliseconds. Clamping at zero
                // freezes the text at zero, and returning false keeps the action running every
                // frame.
                leftTime -= delta * 1000;
                if (leftTime < 0) leftTime = 0;
                timeLabel.setText(StringUtils.timeToString((int) leftTime));
                return false;
            }
        });

        // The panel stays hidden until show is called.
        group.setVisible(false);

        init();
    }

    private void closeRewardInfo() {
        // Returns early when the bubble is already hidden, so hide does not start a pointless
        // shrink. clearActions cancels the auto-close sequence started by showRewardInfo.
        if (!rushRewardInfo.isVisible()) return;
        rushRewardInfo.clearActions();
        rushRewardInfo.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn), Actions.visible(false)));
    }

    private void init() {
        rewardGroup = root.findActor("rewardGroup");
        // Added at index 0 so it draws behind rewardGroup's existing children. It is untouchable
        // so it never takes the hit from the panel's click. It is centred on the group and raised
        // by 8.
        SpineGroup lightSpine = new SpineGroup(Assets.getInstance().assetManager.get("spineData/dailybox/lihe.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {});
        lightSpine.setSkin("zi");
        lightSpine.setAnimation("idle");
        lightSpine.setTouchable(Touchable.disabled);
        lightSpine.setScale(0.35f);
        rewardGroup.addActorAt(0, lightSpine);
        lightSpine.setPosition(rewardGroup.getWidth() / 2f, rewardGroup.getHeight() / 2f + 8);

        rushRewardInfo = root.findActor("rush_reward_info");
        root.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Every click on any part of the root tries to open the bubble.
                showRewardInfo();
            }
        });

        updateData();
    }

    private void showRewardInfo() {
        // Ignores taps while the bubble is showing, so repeated taps do not restart its timer.
        if (rushRewardInfo.isVisible())
            return;
        // Any exception here, such as the root having no parent, quietly cancels the popup.
        try {
            Group stage = (Group) root.getParent().getParent();
            if (rushRewardInfo.getParent() != stage) {
                // Converts the bubble's origin into the grandparent's coordinates before moving it
                // there, so it keeps its on-screen spot. This runs only once, because afterwards
                // its parent is already that group.
                Vector2 vector2 = new Vector2(0, 0);
                rushRewardInfo.localToAscendantCoordinates(stage, vector2);
                rushRewardInfo.setPosition(vector2.x, vector2.y);
                stage.addActor(rushRewardInfo);
            }
        } catch (Exception e) {
            return;
        }
        // All three variants are hidden and then one is shown by reward type: 1 shows event coins
        // with "MIN", 2 shows the brush with "× value", and any other type shows plain coins.
        rushRewardInfo.findActor("reward_coin_event").setVisible(false);
        rushRewardInfo.findActor("reward_coin").setVisible(false);
        rushRewardInfo.findActor("reward_brush").setVisible(false);
        Group rewardGroup = null;
        if (LevelRushManager.getInstance().getRewardType() == 1) {
            rewardGroup = rushRewardInfo.findActor("reward_coin_event");
        } else if (LevelRushManager.getInstance().getRewardType() == 2) {
            rewardGroup = rushRewardInfo.findActor("reward_brush");
        } else {
            rewardGroup = rushRewardInfo.findActor("reward_coin");
        }
        rewardGroup.setVisible(true);
        Label value_label = rewardGroup.findActor("value_label");
        if (LevelRushManager.getInstance().getRewardType() == 1) {
            value_label.setText(LevelRushManager.getInstance().getRewardValue() + "MIN");
        } else if (LevelRushManager.getInstance().getRewardType() == 2) {
            value_label.setText("× " + LevelRushManager.getInstance().getRewardValue());
        } else {
            value_label.setText(LevelRushManager.getInstance().getRewardValue());
        }

        // Scale is reset to 0 so the bubble pops from nothing. It grows in 0.2s, stays for 1s,
        // then shrinks and hides itself.
        rushRewardInfo.clearActions();
        rushRewardInfo.setScale(0);
        rushRewardInfo.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
                Actions.delay(1),
                Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn),
                Actions.visible(false)
        ));
    }

    public void addProgress() {
        // When nothing new is displayed, the listener is called at once, so each call produces
        // exactly one addProgressEnd.
        if (LevelRushManager.getInstance().getProgress() != LevelRushManager.getInstance().getProgressDisplay()) {
            // The bar width is progress/target of 581, with a floor of 40. The 1f forces float
            // division, so progress 5 of target 20 gives 145.25, and progress 0 gives 40.
            float width = Math.max(40, LevelRushManager.getInstance().getProgress() * 581 * 1f / LevelRushManager.getInstance().getTarget());
            progress.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.sizeTo(width, progress.getHeight(), 0.2f),
                    Actions.run(() -> {
                        // The listener runs before the label updates. The progress is then
                        // recorded as displayed, so the next call compares against it.
                        listener.addProgressEnd();
                        progressLbl.setText(LevelRushManager.getInstance().getProgress() + "/" + LevelRushManager.getInstance().getTarget());
                        LevelRushManager.getInstance().setProgressDisplay(LevelRushManager.getInstance().getProgress());
                    })
            ));
        } else {
            listener.addProgressEnd();
        }
    }

    public Group getRoot() {
        return root;
    }

    public void hide(float duration) {
        // Shrinks and fades over the given duration, then hides the root. The bubble closes at the
        // same time.
        root.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(0.5f, 0.5f, duration),
                        Actions.alpha(0, duration)
                ),
                Actions.visible(false)
        ));
        closeRewardInfo();
    }

    public void show(float duration) {
        root.clearActions();
        // Scale and alpha are reset so each show starts from half size and transparent.
        // clearActions also cancels a pending hide, whose visible(false) would otherwise hide the
        // panel again.
        root.setScale(0.5f, 0.5f);
        root.getColor().a = 0f;

        root.setVisible(true);
        root.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, duration, Interpolation.pow2Out),
                        Actions.alpha(1, duration)
                )
        ));
    }

    public void updateData() {
        progressLbl.setText(LevelRushManager.getInstance().getProgressDisplay() + "/" + LevelRushManager.getInstance().getTarget());
        // Uses the displayed value, so the bar keeps its old width until addProgress animates it.
        // At zero the bar is hidden, because its minimum width is 40.
        progress.setVisible(LevelRushManager.getInstance().getProgressDisplay() != 0);
        progress.setWidth(Math.max(40, LevelRushManager.getInstance().getProgressDisplay() * 581 * 1f / LevelRushManager.getInstance().getTarget()));
    }


    /**
     * Fired by addProgress when it finishes, either after the bar animation or at once.
     */
    public interface LevelRushGroupListener {
        void addProgressEnd();
    }
}
