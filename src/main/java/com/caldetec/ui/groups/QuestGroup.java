/*
 * Shows one quest as a row in the quest panel: its icon, description, progress bar, level text and
 * coin reward, plus a claim-or-go button with a looping chest animation, a claim feedback
 * animation and a particle effect. The constructor takes a prebuilt layout group, adopts its size
 * and position, and looks up its named children. setQuest then picks icons and reward text, and
 * show refreshes progress and button state from the quest. A click listener on the whole row
 * either claims the reward or sends the player to gameplay or the daily panel. setQuest must run
 * before show or any click, because both read quest and questName, and the owning QuestPanel
 * receives updateState and showQuestGroupAction calls.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.GameConfig;
import com.caldetec.assets.Assets;
import com.caldetec.data.DecorateManager;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.Quest;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.panels.DailyPanel;
import com.caldetec.ui.panels.QuestPanel;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.ViewportUtils;
import com.qs.label.FixLabel;
import com.qs.ui.plist.PlistAtlas;

import particle.GameParticleEffect;

public class QuestGroup extends Group {

    ZoomButton claimBtn;
    Label claimLbl;
    Quest quest;
    String questName;
    /**
     * Time in milliseconds of the last accepted click, starting at 0; the click handler uses it to
     * drop taps that come less than 200 ms after it.
     */
    private long collectTime = 0; //上次点击时间
    private QuestPanel questPanel;
    /**
     * Passed to questPanel.showQuestGroupAction from show; a negative value skips that call.
     */
    int shunxu;//顺序
    /**
     * Set only by show, true once the quest value reaches its needed number; the click handler
     * uses it to choose between claiming and navigating.
     */
    boolean canCollect;//可收集
    Image icon;//图标
    Image iconGray;//灰色图标
    Image mask;//蒙版
    Image finishImg;//已完成图标
    Label lvLbl;//等级
    FixLabel questLbl;//任务描述
    Image progress;//进度
    Label collectLbl;//收集
    Group coinGroup;
    Image coin;//金币
    Label coinValueLbl;//金币value
    /**
     * Reused for every claim; it holds the coin image's stage position, or (0,0) when the reward
     * is zero.
     */
    Vector2 coinPos;

    /**
     * Loops only while the quest is claimable; show hides it otherwise.
     */
    SpineGroup chengjiuanSpineGroup;//完成 可领取成就礼盒

    GameParticleEffect particleEffect;
    ParticleEffectActor particleEffectActor;//粒子

    /**
     * Played once per claim and hidden again by its completion listener.
     */
    SpineGroup wccjfkSpineGroup;//完成 成就反馈动画

    /**
     * The layout group's size and position become this row's, and the layout group moves to (0,0)
     * inside it, so its children keep their screen placement. findActor searches descendants
     * recursively, so the named children of the layout resolve from here.
     */
    public QuestGroup(QuestPanel questPanel, Group group, int shunxu) {
        this.questPanel = questPanel;
        this.shunxu = shunxu;

        setSize(group.getWidth(), group.getHeight());
        setOrigin(Align.center);
        setPosition(group.getX(), group.getY());
        // Without this reset the layout would be offset twice, once by this row and once by
        // itself.
        group.setPosition(0, 0);
        addActor(group);

        canCollect = false;
        icon = (Image) findActor("icon");
        iconGray = (Image) findActor("iconGray");
        mask = (Image) findActor("mask");
        finishImg = (Image) findActor("finishImg");
        lvLbl = (Label) findActor("lvLbl");

        // The font must already be loaded in the AssetManager, or get throws; the description
        // label is built in code rather than taken from the layout.
        BitmapFont bitmapFont = Assets.getInstance().assetManager.get("ui/gongyong/font/MuseoSansRounded-500_47_1.fnt");
        Label.LabelStyle labelStyle = new Label.LabelStyle(bitmapFont, bitmapFont.getColor());
        questLbl = new FixLabel("", labelStyle);
        questLbl.setFontScale(0.45f);
        questLbl.setColor(95f / 255f, 95f / 255f, 95f / 255f, 1);
        questLbl.setAlignment(Align.left);
        questLbl.setPosition(148.83f, 91);//向左靠齐
        addActor(questLbl);
        // Width is set after positioning and wrapping is enabled, so long descriptions break into
        // lines within 360 units from the left-aligned start.
        questLbl.setWidth(360);
        questLbl.setWrap(true);

        progress = (Image) findActor("progress");//进度
        collectLbl = (Label) findActor("collectLbl");//进度文字
        // addActor moves collectLbl out of its layout parent to the end of this row's children, so
        // it draws after the layout group and stays above the progress bar.
        addActor(collectLbl);
        coinGroup = (Group) findActor("coinGroup");//金币
        coin = (Image) coinGroup.findActor("coin");//金币logo
        coinValueLbl = (Label) coinGroup.findActor("coinValueLbl");//金币数值
        coinPos = new Vector2(0, 0);

        // Must run before the effects below, because they are placed relative to claimBtn's
        // position and size.
        ButtonLoad();

        String path = "spineData/chengjiuan/chengjiuan.json";
        chengjiuanSpineGroup = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get(path, SkeletonData.class));
        // Offsets the chest animation slightly left of and below the claim button's corner.
        chengjiuanSpineGroup.setPosition(claimBtn.getX() - 8f, claimBtn.getY() - 5f);
        addActor(chengjiuanSpineGroup);
        chengjiuanSpineGroup.setVisible(false);

        //粒子效果
        particleEffect = new GameParticleEffect();
        // Loads the effect definition and takes its images from the directory given by the second
        // argument.
        particleEffect.load(Gdx.files.internal("particleData/cjtb/cjtb"), Gdx.files.internal("particleData/cjtb"));
        particleEffectActor = new ParticleEffectActor(particleEffect);
        addActor(particleEffectActor);
        // Centred horizontally on the icon and placed at its bottom edge.
        particleEffectActor.setPosition(icon.getX() + (icon.getWidth() / 2f), icon.getY());
        particleEffectActor.setVisible(false);

        //成就反馈动画
        path = "spineData/wccjfk/chengjiuan.json";
        // The completion listener hides the feedback animation as soon as its single, non-looping
        // play finishes, so it never lingers after a claim.
        wccjfkSpineGroup = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get(path, SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                wccjfkSpineGroup.setVisible(false);
            }
        });
        wccjfkSpineGroup.setPosition(claimBtn.getX() + (claimBtn.getWidth() / 2f), claimBtn.getY() + (claimBtn.getHeight() / 2f));
        addActor(wccjfkSpineGroup);
        wccjfkSpineGroup.setVisible(false);
    }

    /**
     * Wraps the layout's claimBtn group in a ZoomButton. The listener is attached to the whole
     * row, not just the button, so a tap anywhere on the row claims or navigates. claimLbl is
     * looked up after wrapping, through the new button.
     */
    public void ButtonLoad() {
        Group btn = (Group) findActor("claimBtn");
        claimBtn = new ZoomButton(btn, 2, "claimBtn");
        addActor(claimBtn);
        addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Debounce: with collectTime 1000, a click at 1150 is dropped (150 < 200) and one
                // at 1250 is accepted, setting collectTime to 1250. Dropped clicks leave
                // collectTime unchanged, and the first click always passes because collectTime
                // starts at 0.
                if (System.currentTimeMillis() > collectTime && System.currentTimeMillis() - collectTime < 200) {
                    return;
                }
                collectTime = System.currentTimeMillis();

                if (canCollect) {
                    // Reports the tap with its stage coordinates shifted by the viewport deltas
                    // and the quest id suffixed with "claim".
                    PlatformManager.instance.uiInteraction("quest", ViewportUtils.getPhoneSize(), (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), quest.getQuestId() + "claim", GameData.instance.gameSolved, GameData.instance.coinNumber);
                    wccjfkSpineGroup.setVisible(true);
                    wccjfkSpineGroup.setAnimation("animation", false);
                    // Resets the shared vector first, and converts the coin position to stage
                    // coordinates only for a nonzero reward, so a zero-coin quest hands (0,0) to
                    // the panel.
                    coinPos.set(0, 0);
                    if (quest.getCoinNum() != 0)
                        coin.localToStageCoordinates(coinPos);
                    // updateState runs before claim, so the panel receives the coin count of the
                    // tier being claimed. The following show redraws the row from whatever state
                    // the quest holds after claim.
                    questPanel.updateState(quest.getCoinNum(), coinPos);
                    quest.claim();
                    show();
                } else {
                    PlatformManager.instance.uiInteraction("quest", ViewportUtils.getPhoneSize(), (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), quest.getQuestId() + "go", GameData.instance.gameSolved, GameData.instance.coinNumber);
                    // Keys must match exactly and also match the quest type: type 1 for the
                    // permanent keys and type 2 for the daily ones. Matching quests go to
                    // gameplay, gemNum opens the daily panel, and any other key only reports the
                    // tap and refreshes the screen.
                    if (quest.getQuestType() == 1 && (questName.equals("goodCombosNum") || questName.equals("greatCombosNum")
                            || questName.equals("excellentCombosNum") || questName.equals("amazingCombosNum") || questName.equals("unbelievableCombosNum")
                            || questName.equals("outstandingCombosNum")
                            || questName.equals("useHintNum") || questName.equals("useFingerNum") || questName.equals("useFasthintNum")
                            || questName.equals("gameSolved")
                            || questName.equals("spendCoinNum")
                            || questName.equals("extraWordCount")
                            || questName.equals("questWatchVideoNum")
                            || questName.equals("questUnlockBgPicturesNum")
                            || questName.equals("questEruditionValue")
                            || questName.equals("questWordSpllingNum")) ||
                            quest.getQuestType() == 2 && (questName.equals("dailygoodCombosNum") || questName.equals("dailygreatCombosNum")
                                    || questName.equals("dailyexcellentCombosNum") || questName.equals("dailyamazingCombosNum") || questName.equals("dailyunbelievableCombosNum")
                                    || questName.equals("dailyoutstandingCombosNum")
                                    || questName.equals("dailygameSolved")
                                    || questName.equals("dailyextraWordCount")
                                    || questName.equals("dailyquestWatchVideoNum")
                                    || questName.equals("dailyWordSpllingNum"))) {
                        // Points both the current and the selected day at today and switches to
                        // normal mode before the screen change, so gameplay opens on today's
                        // puzzle state.
                        int today = CalendarUtils.getToday();
                        GameData.instance.today = today;
                        GameData.instance.selectDay = today;
                        GameData.instance.gameMode = MyEnum.GameMode.normalMode;
                        GameData.instance.gameIs = GameData.instance.gameSolved;
                        PlatformManager.instance.game.checkBgManual();
                        PlatformManager.instance.gotoScreen("GameplayScreen");
                    } else if (questName.equals("gemNum")) {
                        PlatformManager.instance.uiInteraction("quest", ViewportUtils.getPhoneSize(), (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), quest.getQuestId() + "go", GameData.instance.gameSolved, GameData.instance.coinNumber);
                        // When decorateNew is nonzero, the daily panel opens only if
                        // createDecorate returns true. Otherwise a warning is shown and a download
                        // check starts, and the panel stays closed.
                        if (GameConfig.decorateNew != 0) {
                            if (PlatformManager.getBaseScreen().createDecorate()) {
                                PlatformManager.instance.openDialog(DailyPanel.class);
                            } else {
                                PlatformManager.getBaseScreen().showWarningGroup("Resource is downloading...");
                                DecorateManager.getInstance().checkDownload();
                            }
                        } else {
                            PlatformManager.instance.openDialog(DailyPanel.class);
                        }
                    }
                }
                // Runs after every accepted click, whichever branch was taken.
                PlatformManager.updateScreen();
            }
        });
        claimLbl = (Label) claimBtn.findActor("claimLbl");//按钮文字
    }

    public void dispose() {
        particleEffectActor.dispose();
    }

    public boolean getCanCollect() {
        return canCollect;
    }

    public int getShunxu() {
        return shunxu;
    }

    /**
     * The key selects the icon by substring, and the first matching branch wins, so a daily key
     * such as "dailygoodCombosNum" gets the same art as "goodCombosNum". A key matching no branch
     * keeps the previous drawables. Branches that set only the icon leave iconGray as it was
     * before.
     */
    public void setQuest(Quest quest) {
        this.quest = quest;
        questName = this.quest.getKey();

        if (questName.contains("amazingCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/amazingCombo"))));
            iconGray.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/amazingComboGray"))));
        } else if (questName.contains("excellentCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/excellentCombo"))));
            iconGray.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/excellentComboGray"))));
        } else if (questName.contains("extraWord")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/extraWord"))));
            iconGray.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/extraWordGray"))));
        } else if (questName.contains("gameSolved")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/gameSolved"))));
            iconGray.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/gameSolvedGray"))));
        } else if (questName.contains("goodCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/goodCombo"))));
            iconGray.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/goodComboGray"))));
        } else if (questName.contains("greatCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/greatCombo"))));
            iconGray.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/greatComboGray"))));
        } else if (questName.contains("outstandingCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/outstandingCombo"))));
            iconGray.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/outstandingComboGray"))));
        } else if (questName.contains("spendCoin")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/spendCoin"))));
        } else if (questName.contains("feng")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/feng"))));
        } else if (questName.contains("unbelievableCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/unbelievableCombo"))));
            iconGray.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/unbelievableComboGray"))));
        } else if (questName.contains("useFasthint")) {
            // The three hint icons come from a different atlas and use the found region directly
            // rather than a copy.
            icon.setDrawable(new TextureRegionDrawable(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/atlas/useFasthint")));
        } else if (questName.contains("useFinger")) {
            icon.setDrawable(new TextureRegionDrawable(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/atlas/useFinger")));
        } else if (questName.contains("useHint")) {
            icon.setDrawable(new TextureRegionDrawable(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/atlas/useHint")));
        } else if (questName.contains("questWatchVideo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/watchVideo"))));
        }else if (questName.contains("questUnlockBgPictures")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/unlockBgPicture"))));
        }else if (questName.contains("questEruditionValue")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/iq"))));
        }else if (questName.contains("WordSplling")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/wordSplling"))));
            iconGray.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/questPanel/wordSpllingGray"))));
        }

        // Sizes the icon to its drawable's natural size. The three hint icons are then forced to
        // 106×106, whatever their region size.
        icon.setSize(icon.getDrawable().getMinWidth(), icon.getDrawable().getMinHeight());
        if (questName.contains("useFasthint") || questName.contains("useFinger") || questName.contains("useHint")) {
            icon.setSize(106, 106);
        }
        iconGray.setSize(iconGray.getDrawable().getMinWidth(), iconGray.getDrawable().getMinHeight());

        // The coin group is always shown, even when the reward is zero.
        coinGroup.setVisible(true);
        coinValueLbl.setText("" + quest.getCoinNum());
    }

    /**
     * Returns at once for a hidden row, which keeps its old labels and button state until it is
     * shown again and this is called.
     */
    public void show() {
        if (!isVisible())
            return;

        questLbl.setText(quest.getQuestDescribe());
        collectLbl.setText(quest.getValue() + "/" + quest.getNeedNum());

        float progressMax = 325;
        float progressMaxY = 21;
        // Float division gives the fraction done; the bar width is a fixed 21 plus up to 325. For
        // example, 3 of 10 gives 0.3 and a width of 21 + 97.5 = 118.5, while 12 of 10 is clamped
        // to 1 for a width of 346.
        float scale = (float) quest.getValue() / quest.getNeedNum();
        progress.setWidth(progressMaxY + progressMax * Math.min(1f, scale));
        //可收集或不可收集
        if (scale >= 1) {//可收集
            canCollect = true;
            claimBtn.findActor("bg").setColor(110f / 255f, 192f / 255f, 66f / 255f, 1f);
            claimLbl.setText("CLAIM");
            chengjiuanSpineGroup.setVisible(true);
            chengjiuanSpineGroup.setAnimation("animation", true);
        } else {//不可收集
            claimBtn.findActor("bg").setColor(30f / 255f, 111f / 255f, 195f / 255f, 1f);
            claimLbl.setText("GO");
            canCollect = false;
            chengjiuanSpineGroup.setVisible(false);
        }
        //是否完成
        if (quest.canContinue()) {
            if (quest.getQuestType() == 2) {
                lvLbl.setText("LV. MAX");
            } else {
                lvLbl.setText("LV. " + (quest.index + 1));
            }

            if (shunxu >= 0 && !canCollect) {
                questPanel.showQuestGroupAction(shunxu);
            }
        } else {
            showParticle(false);
            setTouchable(Touchable.disabled);
            lvLbl.setText("LV. MAX");
            mask.setVisible(true);
            icon.setVisible(false);
            iconGray.setVisible(true);
            finishImg.setVisible(true);
            claimBtn.setVisible(false);
            chengjiuanSpineGroup.setVisible(false);
        }
    }

    //粒子
    public void showParticle(boolean b) {
        // A request to show particles is ignored for a finished quest. Hiding always goes through,
        // resetting the effect and making it invisible.
        if (b && !quest.canContinue()) {
            return;
        }
        // Restarts the effect before the visibility change, so each time it is shown it plays from
        // the beginning.
        particleEffectActor.reset();
        particleEffectActor.setVisible(b);
    }

}
