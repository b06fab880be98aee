/*
 * Shows a banner that slides down from the top of the screen when a quest reaches a new level,
 * then slides back up. The constructor builds the layout from a UI editor JSON asset and finds its
 * child actors by name. show() looks the quest up in QuestManager and decides whether it counts. A
 * counting quest is marked shown, persisted and reported through PlatformManager; then setQuest()
 * picks its icon and setState() fills in the labels. The slide animation only plays when
 * setState() reports the quest complete. The isShowing flag blocks a second banner until the
 * animation's final action clears it.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.data.QuestManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.Quest;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

public class QuestWarngingGroup extends Group{

    ManagerUIEditor managerUIEditor;
    Group baseGroup;

    Image icon;
    Label lvLbl;
    Group coinGroup;
    Label coinValueLbl;
    Label questLbl;
    Image progress;
    Label collectLbl;
    /**
     * True from the start of the slide until the last action of the sequence runs; show() and
     * act() both read it.
     */
    public boolean isShowing;

    String questName;
    Quest quest;

    public QuestWarngingGroup(){
        this.setName("QuestWarningGroup");
        isShowing = false;
        // AssetManager.get throws if this layout has not been loaded yet, so loading must finish
        // before the group is constructed.
        managerUIEditor = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gongyong/questWarningGroup.json");
        baseGroup = managerUIEditor.createGroup();
        addActor(baseGroup);

        // The group takes the layout's size so the centring below uses the real width.
        this.setSize(baseGroup.getWidth(), baseGroup.getHeight());
        Image bg = (Image)this.findActor("Image_7");
        // The background grows by the safe top inset so it also fills the area above the content
        // when the banner slides down.
        bg.setHeight(bg.getHeight() + ViewportUtils.safeTopWorld);

        icon = (Image) this.findActor("icon");
        lvLbl = (Label) this.findActor("lvLbl");
        coinGroup = (Group) this.findActor("coinGroup");
        // This label is looked up inside coinGroup, not in this group.
        coinValueLbl = (Label) coinGroup.findActor("coinValueLbl");

        questLbl = (Label) this.findActor("questLbl");
        // A fixed width with wrapping lets long quest descriptions break onto several lines.
        questLbl.setWidth(360f);
        questLbl.setWrap(true);
        progress = (Image) this.findActor("progress");
        collectLbl = (Label) this.findActor("collectLbl");
        // Adding collectLbl here moves it out of its layout parent, because scene2d keeps one
        // parent per actor; as the last child it draws above baseGroup.
        addActor(collectLbl);

        // Starts centred on x = 360 at the top of the viewport; show() moves it down from here.
        this.setPosition(360f - this.getWidth() / 2f, ViewportUtils.getTop());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isShowing) {
            // The z-index is raised every frame while showing, so actors added to the screen later
            // cannot cover the banner.
            this.setZIndex(PlatformManager.getBaseScreen().getTopIndex());
        }
    }

    /**
     * Each key is tested with contains() in this order and the first match wins; if none matches,
     * the icon keeps its previous drawable.
     */
    public void setQuest(Quest quest_) {
        this.quest = quest_;
        questName = quest_.getKey();
        AssetManager assetManager = Assets.getInstance().assetManager;
        if (questName.contains("amazingCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/amazingCombo"))));

        } else if (questName.contains("excellentCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/excellentCombo"))));

        } else if (questName.contains("extraWord")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/extraWord"))));

        } else if (questName.contains("gameSolved")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/gameSolved"))));

        } else if (questName.contains("goodCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/goodCombo"))));

        } else if (questName.contains("greatCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/greatCombo"))));

        } else if (questName.contains("outstandingCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/outstandingCombo"))));

        } else if (questName.contains("spendCoin")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/spendCoin"))));
        }else if (questName.contains("feng")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/feng"))));
        }else if (questName.contains("unbelievableCombo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/unbelievableCombo"))));

        }else if (questName.contains("useFasthint")) {
            // These three icons come from the general atlas and wrap the found region directly,
            // not a new TextureRegion copy.
            icon.setDrawable(new TextureRegionDrawable(assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useFasthint")));

        }else if (questName.contains("useFinger")) {
            icon.setDrawable(new TextureRegionDrawable(assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useFinger")));

        }else if (questName.contains("useHint")) {
            icon.setDrawable(new TextureRegionDrawable(assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useHint")));

        }
        else if (questName.contains("questWatchVideo")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/watchVideo"))));
        }else if (questName.contains("questUnlockBgPictures")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/unlockBgPicture"))));
        }else if (questName.contains("questEruditionValue")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/iq"))));
        }
        else if (questName.contains("WordSplling")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/wordSplling"))));
        }
        // Sizes the icon to its region's natural size; the three general-atlas icons are then
        // forced to 106 by 106.
        icon.setSize(icon.getDrawable().getMinWidth(), icon.getDrawable().getMinHeight());
        if (questName.contains("useFasthint") || questName.contains("useFinger")|| questName.contains("useHint")) {
            icon.setSize(106f, 106f);
        }
    }

    /**
     * Fills the coin, description, level and count labels from the current quest. Returns true
     * only when the value has reached needNum and canContinue() holds, so setQuest() must have run
     * first.
     */
    public boolean setState() {
        coinGroup.setVisible(true);
        coinValueLbl.setText(quest.getCoinNum() +"");
        questLbl.setText(quest.getQuestDescribe());
        // Quest type 2 shows MAX; otherwise the zero-based index is shown plus one, so index 0
        // reads "LV. 1".
        if(quest.getQuestType() == 2) {
            lvLbl.setText("LV. MAX");
        }else{
            lvLbl.setText("LV. " + (quest.index + 1));
        }
        collectLbl.setText(quest.getValue() + "/" + quest.getNeedNum());
        // Float division, so a needNum of 0 does not throw.
        float percentage = quest.getValue() / (float) quest.getNeedNum();
        collectLbl.setText(quest.getValue() + "/" + quest.getNeedNum());
        // The bar is 21 wide at 0% and 346 at 100%. For example, 3/5 gives 21 + 325 × 0.6 = 216,
        // and 7/5 is clamped to 346.
        progress.setWidth(21f + 325f * Math.min(1f, percentage));
        return (percentage >= 1f && quest.canContinue());
    }

    /**
     * A type of 1 handles level quests; any other type is treated as a daily quest.
     */
    public void show(String questName_, int type) {
        Quest quest_ = QuestManager.getInstance().getQuest(questName_, type);
        if (quest_ == null) {
            return;
        }
        // update() runs first so getLevel() and hasShown() read current values.
        quest_.update();
        if (type == 1) {
            int lv = quest_.getLevel();
            // Level 0 means no level has been reached, and hasShown() stops the same quest being
            // reported twice.
            if (lv < 1) {
                return;
            }
            if (quest_.hasShown()) {
                return;
            }
            // The counter is incremented in memory and persisted. This and the report happen
            // before the isShowing check, so a completion is still recorded when the banner is
            // busy; it just does not appear.
            Prefs.putInteger("DDNAQuestCount", ++GameData.instance.DDNAQuestCount);
            quest_.shown();
            PlatformManager.instance.questCompleted(GameData.instance.gameSolved, quest_.getQuestId(), quest_.getQuestType(), lv + "", GameData.instance.DDNAQuestCount, GameData.instance.coinNumber);
            Prefs.putBoolean("quest_new", true);
            Prefs.flush();

            if (isShowing) {
                return;
            }
            setQuest(quest_);
        }else {
            // Only counts if the quest is one of the three daily slots; the third slot is ignored
            // while gameSolved is below 85.
            if (QuestManager.getInstance().getDailyQuest(GameData.instance.dailyQuestId[0]) == quest_ || QuestManager.getInstance().getDailyQuest(GameData.instance.dailyQuestId[1]) == quest_ || QuestManager.getInstance().getDailyQuest(GameData.instance.dailyQuestId[2]) == quest_) {
                if (GameData.instance.gameSolved < 85 && QuestManager.getInstance().getDailyQuest(GameData.instance.dailyQuestId[2]) == quest_) {
                    return;
                }
                if (quest_.hasShown()) {
                    return;
                }
                int lv = quest_.getLevel();
                if (lv < 1) {
                    return;
                }
                Prefs.putInteger("DDNAQuestCount", ++GameData.instance.DDNAQuestCount);
                quest_.shown();
                Prefs.putBoolean("quest_new", true);
                Prefs.flush();
                // Daily quests always report level "1".
                PlatformManager.instance.questCompleted(GameData.instance.gameSolved, quest_.getQuestId(), quest_.getQuestType(), "1",GameData.instance.DDNAQuestCount, GameData.instance.coinNumber);

                if (isShowing) {
                    return;
                }
                setQuest(quest_);
            }else {
                return;
            }
        }

        if (isShowing) {
            return;
        }
        // The labels are updated either way, but the banner only slides in when setState() reports
        // completion.
        if (!setState()) {
            return;
        }
        isShowing = true;
        this.toFront();
        // Clearing actions drops any leftover motion before the new sequence starts.
        this.clearActions();
        // The travel includes the safe top inset so the whole 170-unit banner clears it. For
        // example, an inset of 40 gives 210.
        float offset = ViewportUtils.safeTopWorld + 170f;
        // Takes 0.3 s to ease down, holds 1 s, eases back up by the same relative amount, then
        // clears isShowing.
        SequenceAction action = Actions.sequence(Actions.moveBy(0, -offset, 0.3f, Interpolation.pow2Out), Actions.delay(1), Actions.moveBy(0, offset, 0.3f, Interpolation.pow2In), Actions.run(new Runnable() {
            @Override
            public void run() {
                isShowing = false;
            }
        }));
        this.addAction(action);

    }
}
