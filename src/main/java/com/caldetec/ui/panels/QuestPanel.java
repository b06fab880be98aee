/*
 * Builds and animates a full-screen quest dialog with up to three daily quest rows above a
 * vertically scrolling list of regular quest rows, plus a back button and title labels. initAsset
 * loads the UI templates, initLayout finds the labels and creates every QuestGroup from the
 * questNew template, and layout places them according to the player's solved-level count. groupIn
 * refreshes quest data, sorts collectable quests to the top of the list and staggers
 * slide-and-fade entrance actions, while groupOut plays the reverse exit. The shunxu array maps
 * each list slot to a quest index and is shared by groupIn and showQuestGroupAction, which moves a
 * collected quest to the bottom slot.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.data.QuestManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.QuestGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

public class QuestPanel extends Dialog {

    /**
     * Template source for every QuestGroup row; assigned in initLayout after ButtonLoad runs, so
     * it must be set before QuestGroupLoad uses it.
     */
    ManagerUIEditor managerUIEditor1;

    Label questTitle, dailyQuestTitle;
    ZoomButton backBtn;

    float questTitlePosY, dailyQuestTitlePosY;
    private Vector2 titlePos;
    Label title;
    private Vector2 backBtnPos;

    /**
     * Five pooled images created hidden in initLayout, each with a matching fengUse flag that
     * starts false.
     */
    Image feng[];
    boolean fengUse[];
    final int fengCntMaxn = 5;

    /**
     * One row per entry of QuestManager.QUEST_KEY, indexed by quest index; its position in the
     * list comes from shunxu.
     */
    QuestGroup questGroup[];
    boolean canCollect[];
    /**
     * Y for each list slot, not each quest: slot i sits at (maxn - 1 - i) * 174, so slot 0 is the
     * top of the scrolled group.
     */
    float questGroupPosY[];
    QuestGroup dailyQuestGroup[];
    /**
     * Display order: shunxu[slot] is the quest index shown at that slot.
     */
    int shunxu[];
    ScrollPane scrollPane;
    int maxn;


    private float animationTime = 0.3f;

    /**
     * Only sets dialog options here; the rows and labels are built later through initAsset and
     * initLayout.
     */
    public QuestPanel(CrossWordGame game, Dialog.DialogListener listener) {
        super(game, "QuestPanel", listener);
        fullscreen = true;
        maxn = QuestManager.QUEST_KEY.length;
        maskAlpha = 0.1f;
        panelShowTime = 1.4f;
        panelHideTime = 0.3f;

        this.isCoinGroupFront = true;

    }

    /**
     * Daily rows are created with index -1 and sit directly in contentGroup; regular rows go into
     * an inner Group wrapped by the scroll pane.
     */
    private void QuestGroupLoad() {

        dailyQuestGroup = new QuestGroup[3];

        dailyQuestGroup[0] = new QuestGroup(this, managerUIEditor1.createGroup(), -1);
        dailyQuestGroup[0].setQuest(QuestManager.getInstance().getDailyQuest(GameData.instance.dailyQuestId[0]));
        this.contentGroup.addActor(dailyQuestGroup[0]);

        dailyQuestGroup[1] = new QuestGroup(this, managerUIEditor1.createGroup(), -1);
        dailyQuestGroup[1].setQuest(QuestManager.getInstance().getDailyQuest(GameData.instance.dailyQuestId[1]));
        this.contentGroup.addActor(dailyQuestGroup[1]);

        dailyQuestGroup[2] = new QuestGroup(this, managerUIEditor1.createGroup(), -1);
        dailyQuestGroup[2].setQuest(QuestManager.getInstance().getDailyQuest(GameData.instance.dailyQuestId[2]));
        this.contentGroup.addActor(dailyQuestGroup[2]);

        Group group = new Group();
        canCollect = new boolean[maxn];
        shunxu = new int[maxn];
        questGroup = new QuestGroup[maxn];
        questGroupPosY = new float[maxn];
        for (int i = 0; i < maxn; i++) {
            canCollect[i] = false;
            shunxu[i] = i;
            questGroup[i] = new QuestGroup(this, managerUIEditor1.createGroup(), i);
            questGroup[i].setQuest(QuestManager.getInstance().getQuest(i));
            group.addActor(questGroup[i]);

            // Rows are 174 apart with quest 0 at the top; for maxn = 4 the Y values are 522, 348,
            // 174 and 0.
            questGroup[i].setPosition(0, (maxn - 1 - i) * 174);
            questGroupPosY[i] = questGroup[i].getY();
        }
        // The inner group's height spans from the top of the first row to the bottom of the last,
        // which is what the scroll pane scrolls over.
        group.setHeight(questGroup[0].getTop() - questGroup[maxn - 1].getY());
        scrollPane = new ScrollPane(group);
        // Forces vertical scrolling even when the rows fit, and never horizontal.
        scrollPane.setForceScroll(false,true);
        this.contentGroup.addActor(scrollPane);
    }


    /**
     * Refreshes quest progress before the rows are shown, so collectability read later in groupIn
     * is current.
     */
    private void setData() {
        QuestManager.getInstance().updateQuest();
        QuestManager.getInstance().updateDailyQuest();
    }


    private void setQuestGroupShow() {
        for (int i = 0; i < 2; i++) {
            dailyQuestGroup[i].show();
        }
        // The third daily quest is unlocked only once 85 levels are solved; the same threshold is
        // checked in layout, groupIn and groupOut and must stay in step.
        if (GameData.instance.gameSolved >= 85) {
            dailyQuestGroup[2].show();
        }
        for (int i = 0; i < maxn; i++) {
            questGroup[i].show();
        }
    }


    /**
     * Wraps the template's "backBtn" actor in a ZoomButton whose click closes this dialog.
     */
    @Override
    public void ButtonLoad() {
        Group buttonGroup = this.contentGroup.findActor("backBtn");
        backBtn = new ZoomButton(buttonGroup, 2, "backBtn");
        this.contentGroup.addActor(backBtn);
        // Shifts the button left by the viewport's extra width and up by its extra height so it
        // stays in the screen corner.
        backBtn.setPosition(backBtn.getX() - ViewportUtils.getDeltaX(), backBtn.getY() + ViewportUtils.getDeltaY());
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                QuestPanel.this.close();
            }
        });
        // Saved as the on-screen target that groupIn slides to and groupOut slides from.
        backBtnPos = new Vector2(backBtn.getX(), backBtn.getY());
    }

    /**
     * The row arrays exist only after initLayout, so a null questGroup means nothing was built and
     * nothing is disposed.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (this.questGroup != null) {
            for (QuestGroup questGroup : this.questGroup) {
                questGroup.dispose();
            }
            for (QuestGroup questGroup : this.dailyQuestGroup) {
                if (questGroup != null)
                    questGroup.dispose();
            }
        }

    }


    /**
     * Each entrance action starts delay / 15 seconds after the previous element; elements are
     * numbered in display order from the daily title down.
     */
    @Override
    public void groupIn(float deltatime) {

        PlatformManager.instance.getCoinGroup().show(animationTime, this.getParent(), false);

        setData();
        setQuestGroupShow();
        // Clears the "quest_new" flag and writes it out immediately, since opening the panel
        // counts as seeing new quests.
        Prefs.putBoolean("quest_new", false);
        Prefs.flush();

        if (GameData.instance.useKuaiB) {
            dailyQuestTitle.setColor(Color.WHITE);
            questTitle.setColor(Color.WHITE);
        } else {
            dailyQuestTitle.setColor(Color.BLACK);
            questTitle.setColor(Color.BLACK);
        }

        // Restores the scroll pane after groupOut left it hidden and transparent, then forces
        // layout and scrolls to the top so the sorted list starts at its first slot.
        scrollPane.setVisible(true);
        scrollPane.getColor().a = 1.0f;
        this.setVisible(true);
        this.contentGroup.setVisible(true);
        scrollPane.layout();
        scrollPane.setScrollY(0);
        scrollPane.clearActions();
        scrollPane.updateVisualScroll();
        int delay = 0;

        Interpolation PowOut = Interpolation.pow2Out;
        backBtn.clearActions();
        backBtn.setVisible(false);
        // Jumps the button just past the left edge, shows it, then slides it back to its saved
        // position.
        backBtn.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y), Actions.visible(true), Actions.moveTo(backBtnPos.x, backBtnPos.y, animationTime, PowOut)));

        title.clearActions();
        title.setVisible(false);
        title.addAction(Actions.sequence(Actions.moveTo(titlePos.x, ViewportUtils.getTop()), Actions.visible(true), Actions.moveTo(titlePos.x, titlePos.y, animationTime, PowOut)));

        dailyQuestTitle.clearActions();
        dailyQuestTitle.getColor().a = 0;
        dailyQuestTitle.setVisible(false);
        // delay * 1 is integer math before the float division, so delay 3 gives 0.2 seconds.
        dailyQuestTitle.addAction(Actions.sequence(Actions.delay(delay * 1 / 15f), Actions.moveBy(0, -100), Actions.visible(true)
                , Actions.parallel(Actions.moveBy(0, 100, animationTime, PowOut), Actions.alpha(1, animationTime))));
        delay++;

        dailyQuestGroup[0].showParticle(false);
        dailyQuestGroup[0].clearActions();
        dailyQuestGroup[0].getColor().a = 0;
        // Each row starts 100 below its place and rises back while fading in; without the pre-set
        // alpha of 0 the row would flash before its delay ends.
        dailyQuestGroup[0].addAction(Actions.sequence(Actions.delay(delay * 1 / 15f), Actions.moveBy(0, -100), Actions.visible(true)
                , Actions.parallel(Actions.moveBy(0, 100, animationTime, PowOut), Actions.alpha(1, animationTime))
        , Actions.delay(0.14f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dailyQuestGroup[0].showParticle(true);
                        dailyQuestGroup[1].showParticle(true);
                        for(int i=0;i<maxn;i++){
                            questGroup[i].showParticle(true);
                        }
                    }
                })));
        delay++;
        dailyQuestGroup[1].getColor().a = 0;
        dailyQuestGroup[1].showParticle(false);
        dailyQuestGroup[1].clearActions();
        dailyQuestGroup[1].addAction(Actions.sequence(Actions.delay(delay * 1 / 15f), Actions.moveBy(0, -100), Actions.visible(true)
                , Actions.parallel(Actions.moveBy(0, 100, animationTime, PowOut), Actions.alpha(1, animationTime))));
        delay++;
        if (GameData.instance.gameSolved >= 85) {
            dailyQuestGroup[2].showParticle(false);
            dailyQuestGroup[2].clearActions();
            dailyQuestGroup[2].getColor().a = 0;
            dailyQuestGroup[2].addAction(Actions.sequence(Actions.delay(delay * 1 / 15f), Actions.moveBy(0, -100), Actions.visible(true)
                    , Actions.parallel(Actions.moveBy(0, 100, animationTime, PowOut), Actions.alpha(1, animationTime))));
            delay++;
        }

        questTitle.getColor().a = 0;
        questTitle.clearActions();
        questTitle.addAction(Actions.sequence(Actions.delay(delay * 1 / 15f), Actions.moveBy(0, -100), Actions.visible(true)
                , Actions.parallel(Actions.moveBy(0, 100, animationTime, PowOut), Actions.alpha(1, animationTime))));
        delay++;

        // Collectability is read from each row after setData has refreshed the quests.
        for (int i = 0; i < maxn; i++) {
            if (questGroup[i].getCanCollect()) {
                canCollect[i] = true;
            } else {
                canCollect[i] = false;
            }
        }
        // order: collectable quests first, then the rest
        int cnt = 0;
        // A stable partition: collectable quests keep their index order, then the rest; with
        // canCollect {false, true, false, true} shunxu becomes {1, 3, 0, 2}.
        for (int i = 0; i < maxn; i++) {
            if (canCollect[i]) {
                shunxu[cnt] = i;
                cnt++;
            }
        }

        for (int i = 0; i < maxn; i++) {
            if (!canCollect[i]) {
                shunxu[cnt] = i;
                cnt++;
            }
        }

        // Places each quest at its slot's Y before animating, so quest 3 in the example moves to
        // slot 1 at Y 348 when maxn is 4.
        for (int i = 0; i < maxn; i++) {
            questGroup[shunxu[i]].setY(questGroupPosY[i]);
            questGroup[shunxu[i]].showParticle(false);
            questGroup[shunxu[i]].clearActions();
            questGroup[shunxu[i]].getColor().a = 0;
            questGroup[shunxu[i]].addAction(Actions.sequence(Actions.alpha(0), Actions.delay(delay * 1 / 15f), Actions.moveBy(0, -100), Actions.visible(true)
                    , Actions.parallel(Actions.moveBy(0, 100, animationTime, PowOut), Actions.alpha(1, animationTime))));
            delay++;
        }

    }

    /**
     * Mirrors groupIn over panelHideTime with no stagger: the button slides left, the title rises
     * to the top and the rest drop 130 while fading.
     */
    @Override
    public void groupOut(float deltatime) {
        Interpolation PowOut = Interpolation.pow2Out;

        backBtn.clearActions();
        backBtn.addAction(Actions.sequence(Actions.visible(true), Actions.moveTo(backBtnPos.x, backBtnPos.y)
                , Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y, panelHideTime, PowOut), Actions.visible(false)));

        title.clearActions();
        title.addAction(Actions.sequence(Actions.moveTo(titlePos.x, titlePos.y),Actions.visible(true)
                , Actions.moveTo(titlePos.x, ViewportUtils.getTop(), panelHideTime, PowOut)));


        dailyQuestTitle.clearActions();
        // The final moveBy(0, 130) undoes the drop after hiding, so the next groupIn starts from
        // the laid-out position.
        dailyQuestTitle.addAction(Actions.sequence(Actions.alpha(1)
                , Actions.parallel(Actions.moveBy(0, -130, panelHideTime, PowOut), Actions.alpha(0, panelHideTime)),
                Actions.visible(false), Actions.moveBy(0, 130)));


        dailyQuestGroup[0].clearActions();
        dailyQuestGroup[0].addAction(Actions.sequence(Actions.alpha(1)
                , Actions.parallel(Actions.moveBy(0, -130, panelHideTime, PowOut), Actions.alpha(0, panelHideTime)),
                Actions.visible(false), Actions.moveBy(0, 130)));

        dailyQuestGroup[1].clearActions();
        dailyQuestGroup[1].addAction(Actions.sequence(Actions.alpha(1)
                , Actions.parallel(Actions.moveBy(0, -130, panelHideTime, PowOut), Actions.alpha(0, panelHideTime)),
                Actions.visible(false), Actions.moveBy(0, 130)));

        if (GameData.instance.gameSolved >= 85) {
            dailyQuestGroup[2].clearActions();
            dailyQuestGroup[2].addAction(Actions.sequence(Actions.alpha(1)
                    , Actions.parallel(Actions.moveBy(0, -130, panelHideTime, PowOut), Actions.alpha(0, panelHideTime)),
                    Actions.visible(false), Actions.moveBy(0, 130)));
        }

        questTitle.clearActions();
        questTitle.addAction(Actions.sequence(Actions.alpha(1)
                , Actions.parallel(Actions.moveBy(0, -130, panelHideTime, PowOut), Actions.alpha(0, panelHideTime)),
                Actions.visible(false), Actions.moveBy(0, 130)));

        // Quest rows live inside the scroll pane, so they leave with it instead of one by one.
        scrollPane.clearActions();
        scrollPane.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, -130, panelHideTime, PowOut), Actions.alpha(0, panelHideTime)),
                Actions.visible(false), Actions.moveBy(0, 130)));


    }



    /**
     * The questNew template and the plist atlas read in initLayout must be loaded by then; only
     * the four paths here are queued.
     */
    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/questPanelNew_11.json");
        assetPath.add("spineData/chengjiuan/chengjiuan.json");
        assetPath.add("spineData/wccjfk/chengjiuan.json");
        assetPath.add("ui/Json/gongyong/questNew.json");
        loadAsset();
    }

    /**
     * ButtonLoad must run before the labels and rows are built, and the title Y values are stored
     * after the height offset so the animations return to the adjusted spots.
     */
    @Override
    public void initLayout() {
        ButtonLoad();

        // Loaded in initAsset; QuestGroupLoad depends on this being set.
        managerUIEditor1 = Assets.getInstance().getAssetManager().get("ui/Json/gongyong/questNew.json");
        title = findActor("title");
        title.setY(title.getY() + ViewportUtils.getDeltaY());
        titlePos = new Vector2(title.getX(), title.getY());

        questTitle = findActor("questTitle");
        questTitle.setY(questTitle.getY() + ViewportUtils.getDeltaY());
        questTitlePosY = questTitle.getY();
        dailyQuestTitle = findActor("dailyQuestTitle");
        dailyQuestTitle.setY(dailyQuestTitle.getY() + ViewportUtils.getDeltaY());
        dailyQuestTitlePosY = dailyQuestTitle.getY();

        QuestGroupLoad();
        this.setY(640 - getHeight() / 2);
        this.setOrigin(360, 640);


        feng = new Image[fengCntMaxn];
        fengUse = new boolean[fengCntMaxn];

        for (int i = 0; i < fengCntMaxn; i++) {

            feng[i] = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/smallfeng"));

            this.contentGroup.addActor(feng[i]);
            feng[i].setVisible(false);
            fengUse[i] = false;
        }
    }

    /**
     * Daily rows sit 174 apart at fixed Y values plus the viewport's extra height.
     */
    @Override
    public void layout() {

        dailyQuestGroup[0].setPosition(8, 967 + ViewportUtils.getDeltaY());
        dailyQuestGroup[1].setPosition(8, 793 + ViewportUtils.getDeltaY());
        dailyQuestGroup[2].setPosition(8, 619 + ViewportUtils.getDeltaY());
        // With the third daily row unlocked, the quest title moves down one row height, which also
        // shortens the scroll pane sized from it below.
        if (GameData.instance.gameSolved >= 85) {
            questTitle.setY(questTitlePosY - 174);
            dailyQuestGroup[2].setVisible(true);
        } else {
            questTitle.setY(questTitlePosY);
            dailyQuestGroup[2].setVisible(false);
        }
        dailyQuestTitle.setY(dailyQuestTitlePosY);

        // From 12 solved levels a banner height is reserved: the pane is raised by bannerHeight
        // and shortened by the same amount.
        if (GameData.instance.gameSolved >= 12) {
            scrollPane.setSize(712, questTitle.getY() - 15 + ViewportUtils.getDeltaY()-RuntimeData.instance.bannerHeight);
            scrollPane.setPosition(8,-ViewportUtils.getDeltaY()+ RuntimeData.instance.bannerHeight);
        } else {
            scrollPane.setSize(712, questTitle.getY() - 15 + ViewportUtils.getDeltaY());
            scrollPane.setPosition(8,-ViewportUtils.getDeltaY());
        }
    }


    /**
     * Slot of the quest being moved; read inside the delayed runnable, so its value is the one at
     * run time, not at scheduling.
     */
    int pos = 0,iqPos=0;

    /**
     * Shrinks the row of quest index to nothing, then shifts every row below it up one slot and
     * puts it back at full size in the last slot.
     */
    public void showQuestGroupAction(final int index) {

        initPanel();


        // Looks up the slot currently showing the quest; if index is absent, pos keeps its
        // previous value.
        for (int i = 0; i < maxn; i++) {
            if (shunxu[i] == index) {
                pos = i;
                break;
            }
        }

        iqPos=0;
        for (int i = 0; i < maxn; i++) {
            if (shunxu[i] == 15) {
                iqPos = i;
                break;
            }
        }

        // The shift starts only after the 0.3-second shrink and hide complete.
        questGroup[shunxu[pos]].addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.3f),
               Actions.visible(false), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Rows below pos move up to the preceding slot's Y over 0.3 seconds.
                for (int i = pos + 1; i < maxn; i++) {
                    Actor actor = questGroup[shunxu[i]];

                    actor.addAction(Actions.sequence(Actions.moveTo(actor.getX(),questGroupPosY[i - 1],  0.3f)));
                }
                // Keeps shunxu in step with the moved rows: for shunxu {1, 3, 0, 2} and index 3,
                // pos is 1 and the order becomes {1, 0, 2, 3}, with quest 3 placed at the last
                // slot's Y.
                for (int i = pos; i < maxn - 1; i++) {
                    shunxu[i] = shunxu[i + 1];
                }
                shunxu[maxn - 1] = index;
                questGroup[index].setY(questGroupPosY[maxn-1]);
                questGroup[index].setVisible(true);
                questGroup[index].setScale(1);

            }
        })));


    }


    /**
     * A zero reward does nothing; otherwise the reward is recorded through PlatformManager and
     * coins fly from actionPos to the coin group's coin image.
     */
    public void updateState(int reward, Vector2 actionPos) {
        if (reward != 0) {

            PlatformManager.instance.resourceCollect(1, 25, reward);
            PlatformManager.getBaseScreen().addCoinsWithParticle(1, 32, 32, actionPos.x
                    , actionPos.y, PlatformManager.instance.getCoinGroup().coinImageX, PlatformManager.instance.getCoinGroup().coinImageY, reward);

        }


    }


}
