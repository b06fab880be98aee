/*
 * Builds a fullscreen quest dialog with three daily-quest rows stacked above one row per
 * achievement key, all in one vertical scroll pane, plus a back button, a title and a label
 * showing hours left in the day. initAsset loads the layouts. initLayout then sizes the groups,
 * builds the rows and replaces the circle image with a looping progress ring. layout refreshes
 * quest data, shows every row, clears the quest_new preference, scrolls to the top and sizes the
 * pane. groupIn and groupOut slide the button and title in and out from screen edges and fade the
 * pane by 130 units, always returning to the positions recorded in ButtonLoad and initLayout.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.data.QuestManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.QuestGroupB;
import com.caldetec.ui.someactor.RoundFillProgress;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.ManagerUIEditor;

import java.util.Calendar;

public class QuestPanelB extends Dialog{
    /**
     * Seconds gathered in act since the hours label was last rewritten; reset to 0 once it passes
     * 10.
     */
    float timeInterval;
    ManagerUIEditor managerUIEditor1;
    /**
     * Always three entries, matching the three ids read from GameData.instance.dailyQuestId.
     */
    QuestGroupB dailyQuestItems[];
    QuestGroupB questItems[];
    Label title;
    // 任务标题UI的原始位置
    private Vector2 titlePos;
    ScrollPane scrollPane;
    /**
     * Y of each achievement row, recorded right after the row is placed.
     */
    float questGroupPosY[];
    ZoomButton backBtn;
    // 返回按钮的原始位置
    private Vector2 backBtnPos;
    private Group questGroup;
    private Group dailyQuestGroup;
    private Label timeLbl;
    private int leftTime;
    private RoundFillProgress progress;

    /**
     * Achievement row count, fixed in the constructor from QuestManager.QUEST_KEY.length.
     */
    int maxn;

    Calendar calendar;
    public QuestPanelB(CrossWordGame game, DialogListener listener) {
        super(game, "QuestPanelB", listener);
        fullscreen = true;
        maxn = QuestManager.QUEST_KEY.length;
        maskAlpha = 0.2f;
        isCoinGroupFront = true;
        calendar = Calendar.getInstance();

    }

    /**
     * Needs questGroup, dailyQuestGroup and managerUIEditor1 from initLayout. Rows are 170 units
     * apart, filled top down: daily row i sits at (2-i)*170+10, so 350, 180, 10. Achievement row i
     * sits at (n-1-i)*170+10. Both layout groups are moved into one wrapper, which becomes the
     * scroll pane's content.
     */
    private void QuestGroupLoad(){
        // 每日任务
        dailyQuestItems = new QuestGroupB[3];
        for(int i = 0; i < 3; i++) {
            dailyQuestItems[i] = new QuestGroupB(managerUIEditor1.createGroup());
            dailyQuestItems[i].setPosition(0,(2-i)*170+10);
            dailyQuestItems[i].setQuest(QuestManager.getInstance().getDailyQuest(GameData.instance.dailyQuestId[i]));
            dailyQuestGroup.addActor(dailyQuestItems[i]);
        }
        // 成就
        Group group = new Group();
        questItems = new QuestGroupB[maxn];
        questGroupPosY = new float[maxn];
        for(int i = 0; i < maxn; i++){
            questItems[i] = new QuestGroupB(managerUIEditor1.createGroup());
            questItems[i].setQuest(QuestManager.getInstance().getQuest(i));
            questGroup.addActor(questItems[i]);
            questItems[i].setPosition(0,(QuestManager.QUEST_KEY.length-1-i)*170+10);
            questGroupPosY[i] = questItems[i].getY();
        }

        group.addActor(questGroup);
        group.addActor(dailyQuestGroup);

        // Puts the daily block 30 above the achievement block; with 5 keys, questGroup is 960
        // high, so the daily block sits at 990 and the wrapper is 990+620 = 1610 high.
        dailyQuestGroup.setY(questGroup.getHeight()+30);
        group.setSize(questGroup.getWidth(),dailyQuestGroup.getY(Align.top));
        scrollPane = new ScrollPane(group);
        // Only vertical scrolling is forced, so the pane can always be dragged up and down even if
        // the content fits.
        scrollPane.setForceScroll(false,true);
        addActor(scrollPane);
    }

    /**
     * Swaps the static time_circle image for a RoundFillProgress that draws the same region. It is
     * hosted in a 10x10, half-scale group centred on the image's old centre, so the ring keeps
     * that spot after the image is removed.
     */
    private void initProgress(){
        Image circleImage = findActor("time_circle");
        float circleX = circleImage.getX(Align.center);
        float circleY = circleImage.getY(Align.center);
        TextureRegion imageRegion = ((TextureRegionDrawable) circleImage.getDrawable()).getRegion();

        Group circle = new Group();
        circle.setSize(10,10);
        circle.setPosition(circleX,circleY,Align.center);
        circle.setOrigin(Align.center);
        circle.setTouchable(Touchable.disabled);
        circleImage.getParent().addActor(circle);
        circle.setScale(0.5f);

        circleImage.remove();

        progress = new RoundFillProgress(imageRegion);
        progress.setPosition(circle.getWidth()/2,circle.getHeight()/2);
        addActor(progress);

        // addActor takes the actor out of its previous parent, so progress ends up only inside
        // circle.
        circle.addActor(progress);

        // 用该Actor的高度作为进度角度来驱动圆形进度动画
        Actor temp = new Actor(){
            @Override
            public void act(float delta) {
                super.act(delta);
                progress.setProgress(getHeight());
            }
        };
        temp.setTouchable(Touchable.disabled);
        addActor(temp);

        // Each cycle lasts 2.4 s: four 0.4 s fills reaching 90, 180, 270 and 359, each followed by
        // a 0.2 s pause, then an instant reset to 0.
        temp.addAction(Actions.forever(Actions.sequence(
                Actions.sizeTo(0,90,0.4f,Interpolation.fastSlow),
                Actions.delay(0.2f),
                Actions.sizeTo(0,180,0.4f,Interpolation.fastSlow),
                Actions.delay(0.2f),
                Actions.sizeTo(0,270,0.4f,Interpolation.fastSlow),
                Actions.delay(0.2f),
                Actions.sizeTo(0,359,0.4f,Interpolation.fastSlow),
                Actions.delay(0.2f),
                Actions.sizeTo(0,0)
        )));



    }


    private void setData(){
        // Quest progress is refreshed here, before layout calls show on each row.
        QuestManager.getInstance().updateQuest();
        QuestManager.getInstance().updateDailyQuest();
    }

    private void setQuestGroupShow(){
        for(int i = 0; i < 3; i++){
            dailyQuestItems[i].show();
        }
        for(int i = 0; i < maxn; i++){
            questItems[i].show();
        }
    }

    @Override
    public void ButtonLoad() {
        // 返回
        Group group = contentGroup.findActor("backBtn");
        backBtn = new ZoomButton(group, Align.top, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.setPosition(backBtn.getX()- ViewportUtils.getDeltaX(),backBtn.getY()+ViewportUtils.getDeltaY());
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        backBtnPos = new Vector2(backBtn.getX(),backBtn.getY());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // timeLbl is null until initLayout runs, so the countdown is skipped before then.
        if(timeLbl != null) {
            timeInterval += delta;
            if (timeInterval > 10) {
                timeInterval = 0;
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Whole hours only: at 15:40 the hour is 15 and the label shows 9h, at 23:59 it
                // shows 1h, and just after midnight it shows 24h.
                leftTime = 24 - calendar.get(Calendar.HOUR_OF_DAY);
                timeLbl.setText(leftTime + "h");
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Both loops are skipped when initLayout never ran; daily entries are null-checked one by
        // one.
        if(questItems != null) {
            for (QuestGroupB item : questItems) {
                item.dispose();
            }
            for (QuestGroupB item : dailyQuestItems) {
                if(item != null)item.dispose();
            }
        }
    }

    @Override
    public void groupIn(float duration) {
        contentGroup.setVisible(true);
        setVisible(true);
        Interpolation interp = Interpolation.pow2Out;
        backBtn.clearActions();
        backBtn.addAction(Actions.sequence(
                Actions.visible(false),
                Actions.moveTo(ViewportUtils.getLeft()-backBtn.getWidth(),backBtnPos.y),
                Actions.visible(true),
                Actions.moveTo(backBtnPos.x,backBtnPos.y,panelShowTime,interp)));
        title.clearActions();
        title.addAction(Actions.sequence(
                Actions.visible(false),
                Actions.moveTo(titlePos.x, ViewportUtils.getTop()),
                Actions.visible(true),
                Actions.moveTo(titlePos.x,titlePos.y,panelShowTime,interp)));
        // Drops the pane 130 units; the moveBy of +130 below lifts it back to where layout placed
        // it while it fades in.
        scrollPane.setY(scrollPane.getY()-130);
        scrollPane.getColor().a = 0;
        scrollPane.clearActions();
        scrollPane.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.visible(true),
                Actions.parallel(Actions.moveBy(0,+130,panelHideTime),
                        Actions.alpha(1,panelHideTime))
        ));

    }

    @Override
    public void groupOut(float duration) {
        Interpolation interp = Interpolation.pow2Out;
        backBtn.clearActions();
        backBtn.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.moveTo(backBtnPos.x,backBtnPos.y),
                Actions.moveTo(ViewportUtils.getLeft()-backBtn.getWidth(),backBtnPos.y,panelHideTime,interp),
                Actions.visible(false)
                ));

        title.clearActions();
        title.addAction(Actions.sequence(
                Actions.moveTo(titlePos.x,titlePos.y),
                Actions.visible(true),
                Actions.moveTo(titlePos.x,ViewportUtils.getTop(),panelHideTime,interp)
        ));

        scrollPane.clearActions();
        // The pane sinks 130 while fading out, is hidden, then moved back up 130, so the next
        // groupIn starts from the layout position.
        scrollPane.addAction(Actions.sequence(
            Actions.alpha(1),
            Actions.parallel(Actions.moveBy(0,-130,panelHideTime,interp),
                    Actions.alpha(0,panelHideTime)),
                Actions.visible(false),
                Actions.moveBy(0,130)
        ));
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/questPanelNew_12.json");
        assetPath.add("spineData/quest/chengjiuan.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
        questGroup = findActor("questGroup");
        dailyQuestGroup = findActor("dailyQuestGroup");
        dailyQuestGroup.findActor("bg").setHeight(620);
        dailyQuestGroup.setHeight(620);
        // Holds n rows of 170 plus 110 of headroom; quest_title is then centred 59 below this top
        // edge.
        questGroup.setHeight(QuestManager.QUEST_KEY.length*170+110);
        questGroup.findActor("bg").setHeight(QuestManager.QUEST_KEY.length*170+110);
        managerUIEditor1 = Assets.getInstance().getAssetManager().get("ui/Json/gongyong/questNew_0.json");
        title = (Label) findActor("title");
        title.setY(title.getY()+ViewportUtils.getDeltaY());
        titlePos = new Vector2(title.getX(),title.getY());
        timeLbl = dailyQuestGroup.findActor("timeLbl");
        QuestGroupLoad();
        questGroup.findActor("quest_title").setY(questGroup.getHeight()-59,Align.center);
        // Centres the panel on y = 640 and scales it around (360, 640).
        setY(640-getHeight()/2);
        setOrigin(360,640);
        initProgress();
    }

    @Override
    public void layout() {
        setData();
        setQuestGroupShow();
        // Opening the panel clears the quest_new flag and flushes it to storage at once.
        Prefs.putBoolean("quest_new",false);
        Prefs.flush();
        scrollPane.setColor(1,1,1,1);
        scrollPane.layout();
        // Scrolls the pane to the top and applies it at once, without the smooth scroll step.
        scrollPane.setScrollY(0);
        scrollPane.updateVisualScroll();

        calendar.setTimeInMillis(System.currentTimeMillis());
        leftTime = 24 - calendar.get(Calendar.HOUR_OF_DAY);
        timeLbl.setText(leftTime+"h");
        // The pane's top always sits 30 below the title: with y = -deltaY and height
        // titlePos.y-30+deltaY, the top is titlePos.y-30. After 12 solved games the bottom is
        // raised by bannerHeight and the height cut by the same amount.
        if(GameData.instance.gameSolved >= 12) {
            scrollPane.setSize(720, titlePos.y - 30 + ViewportUtils.getDeltaY() - RuntimeData.instance.bannerHeight);
            scrollPane.setPosition(0, -ViewportUtils.getDeltaY() + RuntimeData.instance.bannerHeight);
        }
        else{
            scrollPane.setSize(720, titlePos.y - 30 + ViewportUtils.getDeltaY());
            scrollPane.setPosition(0, -ViewportUtils.getDeltaY());
        }

    }

    /**
     * A coin value of 0 does nothing; otherwise coins fly as particles from p to the coin group's
     * image position.
     */
    public void updateState(int coin,Vector2 p){
        if(coin != 0) {
            PlatformManager.getBaseScreen().addCoinsWithParticle(1, 32, 32, p.x, p.y,
                    PlatformManager.instance.getCoinGroup().coinImageX,
                    PlatformManager.instance.getCoinGroup().coinImageY, coin);
        }
    }

}
