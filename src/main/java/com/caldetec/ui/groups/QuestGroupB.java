/*
 * Turns a layout group built elsewhere into one quest row with an icon, a wrapped description, a
 * level label, a progress bar, a coin reward and a claim button. The constructor takes over the
 * group and looks up its named children, then adds the description label, a particle actor and the
 * claim button with its click handler. setQuest must run before show or a click, since update and
 * the handler both read quest. setQuest sets the icon and the reward text. update refreshes the
 * description, progress, level text and visibility. A click claims the reward, reports it, flushes
 * Prefs, flies coins from the coin group and refreshes the row.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.struct.Quest;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.qs.label.FixLabel;
import com.qs.ui.plist.PlistAtlas;

import particle.ParticleEffect;

public class QuestGroupB extends Group {
    Quest quest;
    String questName;
    private Group content;
    Image icon;
    Label lvLbl;
    FixLabel questLbl;
    Image progress;
    Label collectLbl;
    Group coinGroup;
    Image coin;
    Label coinValueLbl;
    /**
     * Scratch vector reused on every click to turn the coin group's position into stage
     * coordinates without a new allocation.
     */
    Vector2 coinPos;
    ParticleEffect particleEffect;
    ParticleEffectActor particleEffectActor;
    private ZoomButton claimBtn;
    /**
     * Stays null when the spine data is not loaded at construction time.
     */
    SpineActor btnSpine;

    public QuestGroupB(Group group) {
        setSize(group.getWidth(), group.getHeight());
        setOrigin(Align.center);
        // This actor takes the group's size and stage offset, and the group is reset to 0,0 inside
        // it, so the children keep their layout while this row carries the position.
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        addActor(group);
        content = (Group) group.findActor("content");
        // findActor on this group searches the adopted group's whole tree. Each name must exist in
        // the layout, because findActor returns null for a missing name and later calls
        // dereference these fields.
        icon = findActor("icon");
        lvLbl = findActor("lvLbl");
        // The description label is built in code rather than taken from the layout. It is scaled
        // to 0.62, drawn dark grey and anchored bottom-left at 175,92 inside content.
        questLbl = new FixLabel("", new Label.LabelStyle(GongyongAssets.museo500_47, GongyongAssets.museo500_47.getColor()));
        questLbl.setFontScale(0.62f);
        questLbl.setColor(0.2f, 0.2f, 0.2f, 1);
        questLbl.setAlignment(Align.bottomLeft);
        questLbl.setPosition(175, 92);
        content.addActor(questLbl);
        // The width is set before wrapping so that the preferred height which update checks is
        // measured against 380 units.
        questLbl.setWidth(380);
        questLbl.setWrap(true);
        progress = findActor("progress");
        collectLbl = findActor("collectLbl");
        coinGroup = findActor("coinGroup");
        coin = coinGroup.findActor("coin");
        coinValueLbl = coinGroup.findActor("coinValueLbl");
        coinPos = new Vector2(0, 0);

        particleEffect = new ParticleEffect();
        // The first argument is the effect file and the second is the directory its images load
        // from.
        particleEffect.load(Gdx.files.internal("particleData/cjtb/cjtb"),Gdx.files.internal("particleData/cjtb"));
        particleEffectActor = new ParticleEffectActor(particleEffect);
        addActor(particleEffectActor);
        // The emitter sits at the horizontal centre of the icon's bottom edge.
        particleEffectActor.setPosition(icon.getX() + icon.getWidth() / 2, icon.getY());

        particleEffectActor.reset();
        claimBtn = new ZoomButton((Group) findActor("claimBtn"),2,"claimBtn");
        addActor(claimBtn);

        // The glow animation is added only if its skeleton is already loaded. Without it the
        // button still works, just with no animation.
        if (Assets.getInstance().assetManager.isLoaded("spineData/quest/chengjiuan.json")){
            btnSpine = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/quest/chengjiuan.json", SkeletonData.class));
            claimBtn.addActor(btnSpine);
            btnSpine.setAnimation("animation");
            // toBack draws the animation beneath the button's own children. The next line centres
            // it 3 units above the middle.
            btnSpine.toBack();
            btnSpine.setPosition(claimBtn.getWidth()/2,claimBtn.getHeight()/2 + 3);
        }

        claimBtn.addListener(new ButtonClickListener(false,0){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Reports the tap with the stage position shifted by the viewport deltas and
                // written as "x,y", along with an id made of the quest id plus "claim".
                PlatformManager.instance.uiInteraction("quest", ViewportUtils.getPhoneSize(), event.getStageX() + ViewportUtils.getDdeltaX() +","+ (event.getStageY()+ ViewportUtils.getDdeltaY()),quest.getQuestId()+ "claim", GameData.instance.gameSolved,GameData.instance.coinNumber);

                // The order is claim, report, flush, fly coins, then refresh. Because of this,
                // questCompleted and the final update both read the quest after it has been
                // claimed.
                QuestGroupB.this.quest.claim();
                PlatformManager.instance.questCompleted(GameData.instance.gameSolved, QuestGroupB.this.quest.getQuestId(), QuestGroupB.this.quest.getQuestType(), quest.getLevel()+"",GameData.instance.DDNAQuestCount,GameData.instance.coinNumber);
                Prefs.flush();

                // The coin group's position, plus 3 on x, is converted in place to stage
                // coordinates. For example, a row at stage (20,300) with no scale or rotation and
                // a coin group at (500,40) gives a start point of (523,340).
                coinPos.set(coinGroup.getX() + 3,coinGroup.getY() );
                localToStageCoordinates(coinPos);
                ((BaseScreen)PlatformManager.getBaseScreen()).addCoinsWithParticle(2,36,36,coinPos.x,coinPos.y, PlatformManager.instance.getCoinGroup().coinImageX,PlatformManager.instance.getCoinGroup().coinImageY,QuestGroupB.this.quest.getCoinNum());

                // Refreshes the row so the claim button and coin group reflect the quest's state
                // after the claim.
                QuestGroupB.this.update();
            }
        });
    }

    /**
     * Redraws the row from quest. Both show and the claim click call it, so it needs setQuest to
     * have run first.
     */
    private void update() {
        questLbl.setText(quest.getQuestDescribe());
        // A description taller than 45 units drops the whole content group by 10, and a shorter
        // one puts it back at 0.
        if(questLbl.getPrefHeight() > 45){
            content.setY(-10);
        }else{
            content.setY(0);

        }
        int value = quest.getValue();
        collectLbl.setText(value + "/" + quest.getNeedNum());
        // The cast forces float division. For example, 3 of 10 gives 0.3 and a bar width of
        // 320*0.3+40 = 136. Progress past the goal is capped at 360, and zero progress leaves the
        // 40-unit minimum.
        float rate = (float) quest.getValue() / quest.getNeedNum();
        progress.setWidth(320f * Math.min(1, rate) + 40);
        if(quest.canContinue()){
            // Type 2 quests always read "Lv. Max". Other quests show index+1 as a 1-based level.
            if(quest.getQuestType() == 2)
                lvLbl.setText("Lv. Max");
            else
                lvLbl.setText("Lv. " + (quest.index+1));
            findActor("complete").setVisible(false);
            findActor("progressGroup").setVisible(true);
        }else{
            // A finished quest stops taking touch input for the whole row, including the claim
            // button, and the complete marker replaces the progress group.
            setTouchable(Touchable.disabled);
            lvLbl.setText("Lv. Max");
            findActor("complete").setVisible(true);
            findActor("progressGroup").setVisible(false);
        }

        // Exactly one of the claim button and the coin group is visible after this step.
        if(quest.canGetReward()){
            claimBtn.setVisible(true);
            coinGroup.setVisible(false);
        }else{
            claimBtn.setVisible(false);
            coinGroup.setVisible(true);
        }
    }

    /**
     * Releases the particle actor's resources. The owner of the row has to call this, because
     * nothing in this class does.
     */
    public void dispose() {
        particleEffectActor.dispose();
    }

    public void setQuest(Quest quest) {
        this.quest = quest;
        questName = quest.getKey();
        // The checks run in order and the first matching substring wins, so an earlier name
        // shadows any later one contained in the same key. A key that matches none of them keeps
        // the icon it already had.
        if(questName.contains("amazingCombo")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/amazingCombo"))));
        }else if(questName.contains("excellentCombo")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/excellentCombo"))));
        }else if(questName.contains("extraWord")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/extraWord"))));
        }else if(questName.contains("gameSolved")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/gameSolved"))));
        }else if(questName.contains("goodCombo")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/goodCombo"))));
        }else if(questName.contains("greatCombo")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/greatCombo"))));
        }else if(questName.contains("outstandingCombo")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/outstandingCombo"))));
        }else if(questName.contains("spendCoin")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/spendCoin"))));
        }else if(questName.contains("feng")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/feng"))));
        }else if(questName.contains("unbelievableCombo")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/unbelievableCombo"))));
        }else if(questName.contains("useFasthint")) {
            // The three hint-style icons come from a different atlas and use the found region
            // directly rather than wrapping it in a new TextureRegion.
            icon.setDrawable(new TextureRegionDrawable(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useFasthint")));
        }else if(questName.contains("useFinger")){
            icon.setDrawable(new TextureRegionDrawable(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useFinger")));
        }else if(questName.contains("useHint")){
            icon.setDrawable(new TextureRegionDrawable(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useHint")));
        }else if(questName.contains("questWatchVideo")){
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/watchVideo"))));
        }
        else if(questName.contains("questUnlockBgPictures")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/unlockBgPicture"))));
        }
       else  if (questName.contains("questEruditionValue")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/iq"))));
       } else if (questName.contains("WordSplling")) {
            icon.setDrawable(new TextureRegionDrawable(new TextureRegion(Assets.getInstance().assetManager.get("ui/gongyong/questPanel/gongyongQuestPanelPlist.plist", PlistAtlas.class).findRegion("gongyong/questPanel/wordSplling"))));

        }

        ((Label) findActor("value")).setText(quest.getCoinNum());
        // The icon is resized to the new drawable's minimum size, so icons of different sizes are
        // not stretched to the layout size.
        icon.setSize(icon.getDrawable().getMinWidth(),icon.getDrawable().getMinHeight());
        // The coin group is shown here, but update may hide it again once a reward can be claimed.
        coinGroup.setVisible(true);
        coinValueLbl.setText("" + quest.getCoinNum());

        // Type 2 quests hide both the level label and its background.
        if(quest.getQuestType() == 2){
            lvLbl.setVisible(false);
            findActor("quest_level_bg_1").setVisible(false);
        }else{
            lvLbl.setVisible(true);
            findActor("quest_level_bg_1").setVisible(true);
        }
    }

    /**
     * Public entry point that refreshes the row. Subclasses override it to add their own
     * presentation.
     */
    public void show(){
        update();
    }
}
