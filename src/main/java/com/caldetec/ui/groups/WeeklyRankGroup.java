/*
 * Shows a weekly leaderboard of robots plus the player inside a scene2d group. Three top rows come
 * from a prebuilt "top_rank" group, and twelve normal rows are built from a UI editor template and
 * stacked inside a scroll pane. prepare() builds itemValues from RobotManager with the player
 * placed at the last displayed rank, sorts it, and pushes each entry into its row through
 * setData(). While the network or RobotManager is missing, act() keeps checking and, once they are
 * available, calls prepare() again, fades the content in and then calls appeared(). A hidden actor
 * counts leftTime down; when it reaches zero the state becomes End and the continue button leads
 * either to a reward dialog or to newRank(), which reloads and re-animates every row.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.caldetec.GameConfig;
import com.caldetec.Robot;
import com.caldetec.RobotManager;
import com.caldetec.UserInfo;
import com.caldetec.WeeklyRankManager;
import com.caldetec.WeeklyRankManager.State;
import com.caldetec.assets.Assets;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.panels.ProfilePanel;
import com.caldetec.ui.panels.RankRewardPanel;
import com.caldetec.ui.someactor.ProfilePic;
import com.caldetec.ui.someactor.RoundFillProgress;
import com.caldetec.ui.someactor.ThreePatchImage;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.RankUtils;
import com.caldetec.utils.StringUtils;
import com.json.PythonDict;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

public class WeeklyRankGroup extends Group {
    /**
     * Holds every visible part of the leaderboard except the loading indicator, so the whole board
     * can be hidden or faded in at once.
     */
    private Group contentGroup;
    /**
     * Shown in place of the content while RobotManager is null or the network is unavailable.
     */
    private Group loadingGroup;
    /**
     * contain top 3 rank
     * */
    private Group topItemGroup;
    /**
     * Content of the scroll pane; rows 3 to 14 are stacked in it with row 3 at the top.
     */
    private Group normalItemGroup;
    //length = 15, 0, 1, 2 respond to topItemGroup
    private Group[] rankItems;
    private ScrollPane scrollPane;
    private ZoomButton continueBtn;
    private Group baseGroup;
    private Label timeLbl;
    /**
     * Vertical bounds given by the caller; their difference is this group's height.
     */
    private float top,bottom;
    /**
     * Robots plus the player's own entry, where the list index is the rank shown in rankItems at
     * the same index.
     */
    private Array<Robot> itemValues;
    /**
     * Set by appeared() and cleared by prepare(); act() retries loading only while this is true
     * and nothing has loaded yet.
     */
    private boolean appeared;
    private boolean loaded;
    /**
     * Seconds accumulated while waiting to retry loading; a retry is attempted on each frame once
     * it passes 0.5.
     */
    private float loadStateTime;
    /**
     * Index of the player's entry in the sorted itemValues, as found by getRank().
     */
    private int newRank;
    /**
     * Highlight animation attached to whichever top-three row holds the player.
     */
    private SpineGroup topRankSpine;
    WeeklyRankManager.State rankState;
    private RoundFillProgress progress;
    Group rewardInfo;
    /**
     * Remaining time in milliseconds, because the countdown subtracts delta * 1000 each frame.
     */
    private long leftTime;

    /**
     * Sizes itself to the base group's width and top - bottom, then takes its child actors out of
     * baseGroup in init().
     */
    public WeeklyRankGroup(Group baseGroup, float bottom, float top) {
        this.baseGroup = baseGroup;
        this.bottom=bottom;
        this.top=top;
        setSize(baseGroup.getWidth(), top - bottom);
        contentGroup = new Group();
        contentGroup.setSize(getWidth(), getHeight());
        addActor(contentGroup);

        init();
    }

    /**
     * Slides the row at srcPos down to destPos while each row in between slides up by one 120-unit
     * slot. For example, with srcPos 5, destPos 8 and time 0.3, rows 6, 7 and 8 start moving at 0,
     * 0.3 and 0.6 seconds, and row 5 moves down 360 over 0.9 seconds.
     */
    private void changeRankPos(final int srcPos, final int destPos, float time) {
        // Rows below index 3 live in topItemGroup rather than the scroll pane, so they are not
        // slid; screen input is re-enabled here just as it is on every other exit.
        if (srcPos < 3 || destPos < 3 || srcPos == destPos) {
            PlatformManager.getBaseScreen().setInputProcessor(true);
            return;
        }
        if (destPos > srcPos) {
            int itemHeight = 120;
            for (int i = srcPos + 1; i <= destPos; i++) {
                rankItems[i].addAction(Actions.delay((i - srcPos - 1) * time,
                        Actions.moveBy(0, itemHeight, time)));
            }

            final Group item = rankItems[srcPos];
            int totalDistance = destPos - srcPos;
            item.addAction(Actions.sequence(Actions.moveBy(0, -itemHeight * totalDistance, time * totalDistance),
                    Actions.run(() -> {
                        setData();
                        resetScrollPos(destPos, item.getY(), false);
                        PlatformManager.getBaseScreen().setInputProcessor(true);
                    })));

            // The array is shifted right away rather than when the animation ends, because the
            // queued actions hold the actors themselves, not indices. With 5 to 8, slots 5, 6 and
            // 7 get the old rows 6, 7 and 8, and slot 8 gets the moved row.
            for (int i = srcPos; i < destPos; i++) {
                rankItems[i] = rankItems[i + 1];
            }
            rankItems[destPos] = item;
        } else {
            PlatformManager.getBaseScreen().setInputProcessor(true);
        }
    }

    /**
     * Players last shown in the top three are offered their reward; everyone else goes straight to
     * the next round.
     */
    private void continueClicked() {
        if (UserInfo.getInstance().userLastRankDisplay < 3) {
            PythonDict dict = new PythonDict();
            Vector2 vector2 = new Vector2();
            // Converts the gift box's local origin to stage coordinates, then offsets it by 44.5
            // and 48 so the reward panel gets a point on that box.
            findActor("gift_box_51").localToStageCoordinates(vector2);
            dict.put("x", vector2.x +  44.5f);
            dict.put("y", vector2.y + 48);
            dict.put("rank", UserInfo.getInstance().userLastRankDisplay);
            PlatformManager.instance.openDialog(RankRewardPanel.class, dict);
        } else {
            newRank();
        }
    }

    /**
     * Returns the index of the first entry flagged as the player, or 0 when there is none, which
     * looks the same as first place.
     */
    private int getRank() {
        for (int i = 0; i < itemValues.size; i++) {
            if (itemValues.get(i).player) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Must run before any data is set, because it fills rankItems, builds the scroll pane and the
     * timer, and moves the editor-made actors out of baseGroup.
     */
    private void init() {
        loadingGroup = baseGroup.findActor("loading_weekly");
        loadingGroup.findActor("loading").addAction(Actions.forever(Actions
                .sequence(Actions.rotateBy(360, 1), Actions.rotateTo(0))));

        Label label = loadingGroup.findActor("loadingText");
        label.setWidth(500);
        label.setX(loadingGroup.getWidth() / 2, Align.center);
        label.setWrap(true);
        label.setText("Please check your internet connection.");
        addActor(loadingGroup);
        loadingGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        timeLbl = baseGroup.findActor("timeLbl");
        topItemGroup = baseGroup.findActor("top_rank");
        contentGroup.addActor(topItemGroup);

        // Anchors the top-three block by its top edge, 60 units below this group's top.
        topItemGroup.setPosition(360, top - bottom - 60, Align.top);

        rankItems = new Group[15];

        normalItemGroup = new Group();
        for (int i = 0; i < 3; i++) {
            Group item = topItemGroup.findActor("rank_" + i);
            rankItems[i] = item;
        }
        float height = 0;
        float width = 0;

        ManagerUIEditor managerUIEditor = Assets.getInstance().assetManager.get(
                "ui/Json/startScreenJson/rank_item_normal.json", ManagerUIEditor.class);
        // Each template row is placed by initRankItem at y = (14 - index) * height, so index 3
        // sits at 11 * height and index 14 sits at 0.
        for (int i = 3; i < 15; i++) {
            Group item = managerUIEditor.createGroup();
            rankItems[i] = item;
            height = item.getHeight();
            width = item.getWidth();
            initRankItem(i, item);
        }

        normalItemGroup.setSize(width, height * 12);

        // After the round has ended and while the continue button is visible, this sets each
        // normal row to half alpha when the content height minus the viewport height minus the
        // row's top edge exceeds scrollY - 200, and back to full alpha otherwise.
        scrollPane  = new ScrollPane(normalItemGroup){
            @Override
            public void act(float delta) {
                super.act(delta);
                if (rankState == State.End && continueBtn.isVisible()) {
                    for (int i = 3; i < rankItems.length; i++) {
                        Actor act = rankItems[i];
                        if ((normalItemGroup.getHeight() - scrollPane.getHeight())
                                - act.getY(Align.top)
                                > (scrollPane.getScrollY() - 200)) {
                            act.getColor().a = 0.5f;
                        } else {
                            act.getColor().a = 1;
                        }
                    }
                }
            }
        };
        scrollPane.setCancelTouchFocus(false);
        Actor weeklyBg = baseGroup.findActor("weekly_bg");
        contentGroup.addActor(weeklyBg);
        contentGroup.addActor(scrollPane);
        // The viewport spans from 30 above the bottom up to 20 below where the top-three block
        // starts.
        scrollPane.setSize(normalItemGroup.getWidth(), topItemGroup.getY() - 30 - 20);
        scrollPane.setPosition(360, 30, Align.bottom);
        // The background is 6 taller than the pane and starts 5 lower, so it frames the pane's
        // bottom edge.
        weeklyBg.setSize(scrollPane.getWidth(), scrollPane.getHeight() + 6);
        weeklyBg.setPosition(360, 25, Align.bottom);

        continueBtn = new ZoomButton((Group) baseGroup.findActor("continueBtn"), Align.top, "continueBtn");
        contentGroup.addActor(continueBtn);
        continueBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                continueClicked();
            }
        });

        continueBtn.setY(40);

        // Also creates the round progress actor, which the countdown actor updates every frame.
        initTime();

        // Starts hidden at scale 0 so showRewardInfo() can pop it open.
        rewardInfo = topItemGroup.findActor("rewardInfo");
        rewardInfo.setVisible(false);
        rewardInfo.setScale(0);
        ((Group)topItemGroup.findActor("rank_0")).addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (rankState == State.Ranking) {
                    if (!rewardInfo.isVisible()) {
                        showRewardInfo();
                    }
                }
            }
        });

        topRankSpine = new SpineGroup("spineData/rank/weekly.json");
        // When the one-shot "in" animation completes, switches to "show".
        topRankSpine.getSpineActor().getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if (entry.getAnimation().getName().equals("in")) {
                    topRankSpine.setAnimation("show");
                }
            }
        });
        topRankSpine.setPosition(49 + 60, 175 + 6);
        topRankSpine.setTouchable(Touchable.disabled);
    }

    /**
     * Replaces the "time_circle" image with a RoundFillProgress drawn from the same texture
     * region. The new actor sits in a 10x10 group, scaled 0.5, centred where the image was.
     */
    private void initProgress() {
        Image img = baseGroup.findActor("time_circle");
        float xx = img.getX(Align.center);
        float yy = img.getY(Align.center);
        TextureRegion region = ((TextureRegionDrawable) img.getDrawable()).getRegion();
        Group group = new Group();
        group.setSize(10, 10);
        group.setPosition(xx, yy, Align.center);
        group.setOrigin(Align.center);
        group.setTouchable(Touchable.disabled);
        img.getParent().addActor(group);
        group.setScale(0.5f);
        img.remove();

        progress = new RoundFillProgress(region);
        progress.setPosition(group.getWidth() / 2, group.getHeight() / 2);
        // scene2d's Group.addActor takes an actor out of its previous parent, so after the next
        // line the progress belongs only to the scaled group.
        contentGroup.addActor(progress);
        group.addActor(progress);
    }

    /**
     * Stacks rows bottom-up by index, so a higher rank number sits lower in the scroll content.
     */
    private void initRankItem(int index, Group item) {
        float height = item.getHeight();
        normalItemGroup.addActor(item);
        item.setY((14 - index) * height);
    }

    private void initTime() {
        initProgress();
        // the dummy actor's height animates the progress angle in quarter steps
        Actor dummy = new Actor(){
            @Override
            public void act(float delta) {
                super.act(delta);
                // Once leftTime is zero or less, the timer label and the progress both stop
                // updating.
                if (leftTime <= 0) {
                    return;
                }
                leftTime -= delta * 1000;

                setTime();
                progress.setProgress(getHeight());
            }
        };
        Interpolation interpolation = Interpolation.fastSlow;
        float t = .4f;
        float ts = .2f;
        int sc = 90;
        // Height steps through 90, 180, 270 and 359. Each step eases over 0.4 s and is followed by
        // a 0.2 s pause, then height snaps back to 0, giving a 2.4 s loop.
        dummy.addAction(Actions.forever(Actions.sequence(Actions.sizeTo(0, sc, t, interpolation),
                Actions.delay(ts),Actions.sizeTo(0, sc * 2, t, interpolation),
                Actions.delay(ts),Actions.sizeTo(0, sc * 3, t, interpolation),
                Actions.delay(ts),Actions.sizeTo(0, sc * 4 - 1, t, interpolation)
                ,Actions.delay(ts),Actions.sizeTo(0, 0)
        )));

        contentGroup.addActor(dummy);
    }

    /**
     * Each row moves faster the farther it travels: the per-row time is 0.3 * 0.9^distance, so a
     * 4-row drop gives about 0.3 * 0.656 ≈ 0.197 s per row.
     */
    private void playerRankDown(int newRank) {

        int oldRank = UserInfo.getInstance().userLastRankDisplay;

        int distance = newRank - oldRank;

        float time = (float)Math.pow(0.9, distance) * 0.3f;

        changeRankPos(UserInfo.getInstance().userLastRankDisplay, newRank, time);
    }

    /**
     * Moves the player's row from the last displayed rank up to newRank. Rows from minRank to the
     * old rank - 1 slide down 120 units, starting with the one nearest the player. A target inside
     * the top three is clamped to 3, so the row travels to the top of the scroll list.
     */
    private void playerRankUp(int newRank) {
        int minRank = Math.max(newRank, 3);
        int itemHeight = 120;
        int distance = UserInfo.getInstance().userLastRankDisplay - minRank;
        float time = (float)Math.pow(0.9, distance) * 0.3f;
        float destPosY;
        // For a top-three target the row stops just above the first scroll row; otherwise it takes
        // the y of the row it replaces.
        if (newRank < 3) {
            destPosY = rankItems[3].getY(Align.top);

        } else {
            destPosY = rankItems[minRank].getY();
        }

        // Snaps the visual scroll to the current scroll amount before rows start moving.
        scrollPane.updateVisualScroll();

        final Group item = rankItems[UserInfo.getInstance().userLastRankDisplay];
        for (int i = UserInfo.getInstance().userLastRankDisplay - 1; i >= minRank; i--) {
            rankItems[i].addAction(Actions.delay((UserInfo.getInstance().userLastRankDisplay - 1 - i) * time,
                    Actions.moveBy(0, -itemHeight, time)));
        }

        // Example: a move from 7 to 4 gives distance 3 and time 0.3 * 0.729 ≈ 0.219. Rows 6, 5 and
        // 4 start at 0, 0.219 and 0.437 seconds, and the player row travels for about 0.656 s.
        item.addAction(Actions.sequence(Actions.moveTo(item.getX(), destPosY,
                time * distance), Actions.run(() -> {
                    rankItems[newRank] = item;
                    setData();
                    PlatformManager.getBaseScreen().setInputProcessor(true);
                })));

        // With 7 to 4, slots 7, 6 and 5 take the old rows 6, 5 and 4, and slot 4 receives the
        // player row when its move completes.
        for (int i = UserInfo.getInstance().userLastRankDisplay; i > minRank; i--) {
            rankItems[i] = rankItems[i - 1];
        }

        // immediate is false here, so the pane glides toward the new position while the rows
        // animate.
        resetScrollPos(newRank, destPosY, false);
    }

    /**
     * ScrollPane's scrollY of 0 shows the top of the content. The target is content height -
     * viewport height - destPosY + 120. For example, content 1440, viewport 800 and a row at y 240
     * give 520.
     */
    private void resetScrollPos(int newRank, float destPosY, boolean immediate) {
        int itemHeight = 120;
        // Lays the pane out first so its scroll limits match the current sizes before the new
        // amount is set.
        scrollPane.layout();
        // Top-three targets, and rows whose y minus 120 lies above content height - viewport
        // height, scroll to the very top instead.
        if (newRank < 3 || (destPosY - itemHeight) > normalItemGroup.getHeight() - this.scrollPane.getHeight()) {
            scrollPane.setScrollY(0);
        } else {
            scrollPane.setScrollY(normalItemGroup.getHeight() - this.scrollPane.getHeight()
                    - destPosY + itemHeight);
        }

        if (immediate) {
            scrollPane.updateVisualScroll();
        }
    }

    /**
     * Fills one row from a Robot. The rank label is 1-based, and the name starts at font scale
     * 0.5.
     */
    private void setRankItemData(Group item, Robot itemValue, int index) {
        Label index_l = item.findActor("index");
        if (index_l != null)
            index_l.setText(index + 1);

        Label name = item.findActor("name_label");
        float maxWidth = 240;
        float fontScale = 0.5f;
        name.setFontScale(fontScale);
        name.setText(itemValue.name);

        if (index < 3) {
            maxWidth = 180;
        }

        name.setWidth(name.getPrefWidth());
        // Shrinks the font in 0.05 steps until the preferred width fits 240 units, or 180 for
        // top-three rows.
        if (name.getWidth() > maxWidth) {
            while (name.getPrefWidth() > maxWidth) {
                fontScale -= 0.05f;
                name.setFontScale(fontScale);
            }
        }
        if (index < 3) {
            name.setX(item.getWidth() / 2, Align.center);
        }

        // Removes any existing actor named ProfilePic so refilling a reused row does not stack
        // pictures.
        Actor profile = item.findActor("ProfilePic");
        if (profile != null) {
            profile.remove();
        }
        profile = new ProfilePic(itemValue.profilePic);
        item.addActor(profile);

        // Rows that contain value_label get the "Score: n" text and a picture at their top centre;
        // other rows use the tag/value label layout.
        if (item.findActor("value_label") != null) {
            profile.setPosition(109, item.getHeight(), Align.center);
            Label value_l = item.findActor("value_label");
            value_l.setText("Score: " + itemValue.levels);
        } else {
            profile.setPosition(160, 60, Align.center);
            profile.setScale(0.9f);

            Label tagLabel = item.findActor("tagLabel0");
            // The player's row uses white text over its highlight, while other rows use black
            // names and blue tags.
            if (itemValue.player) {
                name.setColor(Color.WHITE);
                tagLabel.setColor(Color.WHITE);
            } else {
                name.setColor(Color.BLACK);
                tagLabel.setColor(60f / 255, 141f / 255, 242f / 255, 1);
            }
            tagLabel.setText("Score");

            // Debug builds also show the robot's type, shifted to be 1-based.
            if (GameConfig.debug) {
                Label tagLabel1 = item.findActor("tagLabel1");
                tagLabel1.setText(itemValue.type + 1);
                tagLabel1.setVisible(true);
            }

            Label value_l = item.findActor("valueLabel0");
            value_l.setText(itemValue.levels);

            // Rows are reused as ranks change, so the player highlight is removed from a row that
            // now holds a robot and created on a row that gains the player.
            Actor userBg = item.findActor("userBg");
            if (userBg != null) {
                if (!itemValue.player){
                    userBg.remove();
                }
            } else {
                if (itemValue.player) {
                    userBg = new ThreePatchImage(Assets.getInstance().assetManager.get(
                            "ui/startScreen/rank/rank.plist", PlistAtlas.class).findRegion(
                            "startScreen/rank/rank_item_user_bg")) {
                        private final Vector2 vector2 = new Vector2();
                        @Override
                        public void draw(Batch batch, float parentAlpha) {
                            // Converts the highlight's origin into scroll pane coordinates and
                            // trims its height to the visible part of the row. For example, y =
                            // -30 gives height 90 aligned to the top, and a row reaching past the
                            // pane's top keeps only paneHeight - y, aligned to the bottom.
                            vector2.set(0, 0);
                            localToActorCoordinates(scrollPane, vector2);
                            if (vector2.y < 0) {
                                setAlignBottom(false);
                                setImageHeight(vector2.y + 120);
                            } else if (vector2.y + 120 > scrollPane.getHeight()) {
                                setAlignBottom(true);
                                setImageHeight(scrollPane.getHeight() - vector2.y);
                            } else {
                                setImageHeight(120);
                            }

                            super.draw(batch, parentAlpha);
                        }
                    };
                    userBg.setX(2);
                    userBg.setSize(item.getWidth(), item.getHeight());
                    userBg.setName("userBg");
                    item.addActor(userBg);
                    userBg.toBack();
                }
            }
        }
    }

    /**
     * Shows the remaining whole seconds in day format, or "Finished" and ends the round once
     * leftTime has run out.
     */
    private void setTime() {
        if (leftTime <= 0) {
            timeLbl.setText("Finished");
            timeEnd();
        } else {
            timeLbl.setText(StringUtils.timeToStringDay((int) (leftTime / 1000)));
        }
    }

    /**
     * Clears pending actions first so a new tap restarts the pop. The info scales in over 0.2 s,
     * holds for 1 s, then shrinks and hides.
     */
    private void showRewardInfo() {
        rewardInfo.toFront();
        rewardInfo.clearActions();
        SequenceAction action = new SequenceAction();
        action.addAction(Actions.visible(true));
        action.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));
        action.addAction(Actions.delay(1));
        action.addAction(Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn));
        action.addAction(Actions.visible(false));
        rewardInfo.addAction(action);
    }

    /**
     * The guard keeps the end-of-round switch from running more than once, even though setTime may
     * be called again.
     */
    private void timeEnd() {
        if (rankState == State.End) {
            return;
        }
        rankState = State.End;
        continueBtn.setVisible(true);
        continueBtn.toFront();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Retrying only happens after appeared() has run and while nothing is loaded.
        if (!appeared || loaded) {
            return;
        }

        loadStateTime += delta;
        if (loadStateTime > 0.5f) {
            if (RobotManager.getInstance() != null && PlatformManager.instance.isNetworkAvailable()) {
                loadingGroup.setVisible(false);
                prepare();

                // Alpha is zeroed before the fade so the content appears from transparent;
                // appeared() runs when the fade finishes.
                contentGroup.getColor().a = 0;
                contentGroup.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.2f),
                        Actions.run(this::appeared)
                ));
            }
        }
    }

    /**
     * Runs when the content fade finishes. On the first visit ever, it stores the persistent flag
     * and opens the profile dialog instead of enabling input.
     */
    public void appeared() {
        appeared = true;

        if (loaded) {
            if (Prefs.getBoolean("firstEnterRank", true)) {
                Prefs.putBoolean("firstEnterRank", false);
                Prefs.flush();
                PlatformManager.instance.openDialog(ProfilePanel.class);
            } else {
                PlatformManager.getBaseScreen().setInputProcessor(true);
                // A changed top-three rank plays "in", which the listener set up in init turns
                // into "show"; an unchanged rank already got "show" in prepare().
                if (newRank < 3) {
                    rankItems[newRank].addActor(topRankSpine);
                    topRankSpine.setZIndex(rankItems[newRank].findActor("ProfilePic").getZIndex() - 1);
                    if (newRank != UserInfo.getInstance().userLastRankDisplay) {
                        topRankSpine.setAnimation("in", false);
                    }
                }
            }
        } else {
            PlatformManager.getBaseScreen().setInputProcessor(true);
        }

        // Records the rank just shown so the next prepare() inserts the player at this position.
        if (newRank != UserInfo.getInstance().userLastRankDisplay) {
            UserInfo.getInstance().setUserLastRankDisplay(newRank);
        }
    }

    /**
     * Fades all rows out while moving them down 30, then after 0.3 s starts the next round and
     * rebuilds the list.
     */
    public void newRank() {
        continueBtn.setVisible(false);
        for (int i = 0; i < rankItems.length; i++) {
            Actor rankItem = rankItems[i];
            rankItem.addAction(Actions.parallel(Actions.alpha(0, 0.2f, Interpolation.sineOut),
                    Actions.moveBy(0, -30, 0.2f, Interpolation.sineOut)));
        }
        addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(() -> {
            topRankSpine.remove();
            WeeklyRankManager.getInstance().newRank();
            rankState = WeeklyRankManager.getInstance().getState();
            itemValues = Array.with(RobotManager.getInstance().getRobots());
            // The player is inserted at the previously shown index before sorting, so the
            // comparator decides the final place.
            itemValues.insert(UserInfo.getInstance().userLastRankDisplay, UserInfo.getInstance().getPlayerAsRobot());
            itemValues.sort(RankUtils.getInstance().comparator);
            setData();
            newRank = getRank();
            UserInfo.getInstance().setUserLastRankDisplay(newRank);
            leftTime = WeeklyRankManager.getInstance().getLeftTime();
            if (newRank < 3) {
                rankItems[newRank].addActor(topRankSpine);
                topRankSpine.setZIndex(rankItems[newRank].findActor("ProfilePic").getZIndex() - 1);
                topRankSpine.setAnimation("show");
            }

            // Every row rises 40 and then drops 10, so with the earlier -30 it ends where it
            // began. Normal rows start 0.03 s apart, so row 14 begins 0.33 s after row 3.
            for (int i = 0; i < 3; i++) {
                Actor rankItem = rankItems[i];
                rankItem.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, 0.2f, Interpolation.sineOut),
                        Actions.moveBy(0, 40, 0.2f, Interpolation.sineOut)),
                        Actions.moveBy(0, -10, 0.17f, Interpolation.sine)));
            }


            for (int i = 3; i < rankItems.length; i++) {
                Actor rankItem = rankItems[i];
                float time = (i - 3) * 0.03f;
                rankItem.addAction(Actions.sequence(Actions.delay(time),
                        Actions.parallel(Actions.alpha(1, 0.2f, Interpolation.sineOut),
                        Actions.moveBy(0, 40, 0.2f, Interpolation.sineOut)),
                        Actions.moveBy(0, -10, 0.17f, Interpolation.sine)
                        ));
            }
        })));
    }

    /**
     * Rebuilds the board for display, or shows the loading indicator and returns when data or the
     * network is unavailable.
     */
    public void prepare() {
        appeared = false;
        if (RobotManager.getInstance() == null || !PlatformManager.instance.isNetworkAvailable()) {
            baseGroup.findActor("timeGroup").setVisible(false);
            loaded = false;
            loadingGroup.setVisible(true);
            contentGroup.setVisible(false);
            return;
        }

        RobotManager.getInstance().update();

        baseGroup.findActor("timeGroup").setVisible(true);
        loaded = true;

        // Robots are sorted and the player is inserted at the last displayed index, which is the
        // order the setData() call below first shows.
        itemValues = Array.with(RobotManager.getInstance().getRobots());
        itemValues.sort(RankUtils.getInstance().comparator);
        itemValues.insert(UserInfo.getInstance().userLastRankDisplay, UserInfo.getInstance().getPlayerAsRobot());


        topRankSpine.remove();
        leftTime = WeeklyRankManager.getInstance().getLeftTime();
        setTime();

        setData();

        rankState = WeeklyRankManager.getInstance().getState();
        // Sorting again gives the player's real position for newRank, while the rows still show
        // the previous order until the next setData().
        itemValues.sort(RankUtils.getInstance().comparator);
        newRank = getRank();
        // The "show" animation is attached right away only when the top-three rank is unchanged or
        // on the first visit; otherwise appeared() plays "in".
        if (newRank < 3 && (newRank == UserInfo.getInstance().userLastRankDisplay ||
                Prefs.getBoolean("firstEnterRank", true))) {
            rankItems[newRank].addActor(topRankSpine);
            topRankSpine.setZIndex(rankItems[newRank].findActor("ProfilePic").getZIndex() - 1);
            topRankSpine.setAnimation("show");
        }

        // Marks that the weekly top has been entered when the player is in the top three now or
        // was last time, or on the first visit.
        if (newRank < 3 || UserInfo.getInstance().userLastRankDisplay < 3
                || Prefs.getBoolean("firstEnterRank", true)) {
            UserInfo.getInstance().setWeeklyEnterTop(true);
            setData();
        }
        // Top-3 ranks fall to the else branch, which scrolls using the last displayed rank's row.
        if (newRank >= 3) {
            setData();
            resetScrollPos(newRank, rankItems[newRank].getY(), true);
        } else {
            resetScrollPos(newRank, rankItems[UserInfo.getInstance().userLastRankDisplay].getY(), true);
        }

        // The continue button appears only after the round has ended.
        continueBtn.setVisible(rankState == State.End);
    }

    /**
     * Fills rankItems[i] from itemValues[i], which assumes the list holds no more than the 15
     * rows.
     */
    public void setData(){
        for (int i = 0; i < itemValues.size; i++) {
            setRankItemData(rankItems[i], itemValues.get(i), i);
        }
    }

    /**
     * Refreshes the player's row after the name or picture changes. It assumes the player's entry
     * and row are both at the last displayed rank, and does nothing before any list has been
     * built.
     */
    public void updateProfile() {
        if (itemValues == null) {
            return;
        }
        Group item = rankItems[UserInfo.getInstance().userLastRankDisplay];
        Robot robot = itemValues.get(UserInfo.getInstance().userLastRankDisplay);
        robot.name = UserInfo.getInstance().name;
        robot.profilePic = UserInfo.getInstance().profilePic;
        setRankItemData(item, robot, UserInfo.getInstance().userLastRankDisplay);
    }
}
