/*
 * Runs a full-screen tap-to-break reward dialog. setPinata rolls a reward through ProbabilityUtil,
 * hides the buttons, drops the caidai strips and plays "jinru13", whose completion handler in
 * initPinata starts a looping hand hint. Taps on touchArea play "lianji" until the third tap,
 * which plays "zhenghe", starts the particle effect and calls showReward to reveal the gift and
 * the claim, video or vipBreak button. The fields coinBuffer, rewardIndex, giftName and
 * rewardedShow carry the rolled reward from setPinata to showGift and claimReward, so a round must
 * be set up before either runs. claimReward credits the reward and returns a delay that the button
 * handlers wait out before closing or starting another round.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.PinataManager;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.data.UserProbability;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ProbabilityUtil;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;
import com.qs.ui.plist.PlistAtlas;

import particle.ParticleEffect;
import particle.ParticleEffectLoader;

public class PinataPanel extends Dialog {

    ZoomButton watchBtn, claimBtn, backBtn,vipFreeBreakBtn;
    /**
     * Back button position after the viewport offset in ButtonLoad; showBackBtn slides the button
     * back to this point.
     */
    Vector2 infoBtnPos;
    private SpineGroup pinataSpine;
    private ParticleEffectActor pinataParticle;
    private Image hand;
    Actor touchArea;
    Group coinGroup;
    Label coinLbl;
    /**
     * coinBuffer is the rolled coin amount and is 0 for item rewards, which is how claimReward and
     * showGift tell coins from items. rewardIndex is the rolled index that claimReward maps to an
     * item.
     */
    int coinBuffer,rewardIndex;
    String giftName = "coin";
    Vector2 coinVec;
    private GiftGroup giftGroup;
    private SpineGroup title;
    private Group caidai;
    /**
     * Shared vertical centre for the pinata spine, its particle effect and the hand hint.
     */
    private final float pinataY = 720;
    /**
     * Target top Y of caidai_1..caidai_3, read as caidaiY[i-1] in setPinata.
     */
    float[] caidaiY = {1280,1280,1148};
    /**
     * Both Ys are captured at the end of ButtonLoad. groupIn centres a lone button at their
     * midpoint, and showReward puts the video or vip button back at watchBtnY.
     */
    float claimBtnY;
    float watchBtnY;
    /**
     * Taps counted in the current round and reset to 0 by setPinata. Tap 1 takes it 0→1, tap 2
     * takes it 1→2, and tap 3 sees 2 and breaks the pinata.
     */
    private int pinataCnt;
    /**
     * Chooses the resource source reported by claimReward: 9 when set, 8 otherwise.
     */
    boolean isWatchVideo = false;
    /**
     * True from showReward until the next setPinata or groupIn. It tells the video and vip
     * handlers that a revealed reward has to be claimed before moving on.
     */
    boolean rewardedShow;
    private Actor infoText;
    /**
     * Duration of the pop-in scale and back-button slide animations.
     */
    float expendAnimationTime = 0.5f;
    private Group pinataInfoGroup;

    /**
     * panelShowTime set here is only a starting value, because groupIn overwrites it with 0.3 or
     * 0.8 depending on the path taken.
     */
    public PinataPanel(CrossWordGame game, DialogListener dialogListener) {
        super(game, "PinataPanel", dialogListener);
        isCoinGroupFront = true;
        fullscreen = true;
        panelShowTime = 0.3f;
        maskAlpha = 0.4f;
        maskShowTime = 0.3f;
    }

    @Override
    public void ButtonLoad() {
        watchBtn = new ZoomButton((Group) contentGroup.findActor("watchBtn"), 2, "watchBtn");
        contentGroup.addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Ad readiness is checked again on click because the ad can become unavailable
                // after the button was shown.
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoClicked();
                } else {
                    PlatformManager.getBaseScreen().showWarningGroup("Video is not ready yet! Check back later!");
                }
            }
        });
        // Sets the spinner or normal face of the video button for the current ad state.
        updateVideoBtn(watchBtn);
        claimBtn = new ZoomButton((Group) contentGroup.findActor("claimBtn"), 2, "claimBtn");
        contentGroup.addActor(claimBtn);
        claimBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The returned delay covers the coin flight or item credit, so close runs only
                // after that animation.
                float returnDelay = claimReward();
                addAction(Actions.delay(returnDelay, Actions.run(() -> close())));
            }
        });
        vipFreeBreakBtn = new ZoomButton((Group) contentGroup.findActor("vipBreakBtn"), 2, "vipBreakBtn");
        contentGroup.addActor(vipFreeBreakBtn);
        vipFreeBreakBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Starts another round without an ad. If a reward is already revealed, it is
                // claimed first and the new round begins after its delay.
                if(rewardedShow){
                    float returnDelay = claimReward();
                    addAction(Actions.delay(returnDelay, Actions.run(() -> setPinata())));
                }else{
                    setPinata();
                }
            }
        });
        vipFreeBreakBtn.setVisible(false);
        // Centred at (360, 820), 100 above pinataY, over the pinata body.
        touchArea.setPosition(360, 760 + 60, Align.center);
        touchArea.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The third tap breaks the pinata; earlier taps only play the hit animation.
                if (pinataCnt >= 2){
                    pinataSpine.setAnimation("zhenghe",false);
                    contentGroup.addActor(pinataParticle);
                    // Inserting the particle at the spine's z-index shifts the spine up by one, so
                    // the effect draws just behind the pinata.
                    pinataParticle.setZIndex(pinataSpine.getZIndex());
                    // Blocks further taps so showReward runs once per round; setPinata re-enables
                    // taps.
                    touchArea.setTouchable(Touchable.disabled);
                    showReward();
                } else{
                    pinataCnt += 1;
                    pinataSpine.setAnimation("lianji",false);
                }
            }
        });
        backBtn = new ZoomButton((Group) contentGroup.findActor("backBtn"), 1, "backBtn");
        contentGroup.addActor(backBtn);
        // Shifted by the viewport's left edge and vertical delta so the button keeps to the
        // visible corner on screens of other shapes.
        backBtn.setPosition(backBtn.getX()+ViewportUtils.getLeft(),backBtn.getY()+ViewportUtils.getDeltaY());
        infoBtnPos = new Vector2(backBtn.getX(),backBtn.getY());
        backBtn.addListener(new ButtonClickListener(false, 0) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        infoText = findActor("info_text");
        infoText.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showRewardInfoDialog();
            }
        });
        infoText.setTouchable(Touchable.enabled);
        // Stays hidden until groupIn's idle path slides it in; back() depends on this visibility.
        backBtn.setVisible(false);
        // Read after every button has been laid out.
        watchBtnY = watchBtn.getY();
        claimBtnY = claimBtn.getY();
    }

    @Override
    public boolean back() {
        // Hardware back only closes the panel while the back button is visible, otherwise it
        // returns false, reporting the press as unhandled.
        if (backBtn.isVisible()) {
            close();
            return true;
        }
        return false;
    }

    @Override
    public void groupIn(float delay) {
        // Everything is hidden first, so whichever branch follows reveals only its own actors.
        hand.setVisible(false);
        pinataSpine.setVisible(false);
        giftGroup.setVisible(false);
        coinGroup.setVisible(false);
        caidai.setVisible(false);
        title.setVisible(false);
        title.setToSetupPose();
        // Cancels groupOut's fade and restores full alpha, which groupOut left at 0 on the
        // previous close.
        contentGroup.clearActions();
        contentGroup.getColor().a = 1;
        claimBtn.setVisible(false);
        watchBtn.setVisible(false);
        vipFreeBreakBtn.setVisible(false);
        setVisible(true);
        rewardedShow = false;
        PlatformManager.instance.getCoinGroup().show(maskShowTime, getParent(), false);
        contentGroup.setVisible(true);
        pinataSpine.setOriginY(100);
        updatePinataInfo();
        // With a PinataManager count of zero, a round starts at once. Otherwise an idle pinata
        // shows with progress and a single button chosen by needVideoAd, centred between the two
        // stored button Ys.
        if(PinataManager.getInstance().pinataCnt == 0){
            panelShowTime = 0.3f;
            setPinata();
        }else{
            panelShowTime = 0.8f;
            showTitle(0f);
            pinataSpine.setVisible(true);
            pinataSpine.setAnimation("idle");
            showBackBtn(0);
            // The idle pinata pops to 0.9 scale after 0.1 s.
            showBtnScaleAction(pinataSpine,0.9f,0.1f);
            showBtnScaleAction(pinataInfoGroup,0.3f);
            showBtnScaleAction(infoText,0.3f);
            if(PinataManager.getInstance().needVideoAd()){
                updateVideoBtn(watchBtn);
                watchBtn.setY((claimBtnY+watchBtnY)/2);
                showBtnScaleAction(watchBtn,0.3f);
            }else{
                vipFreeBreakBtn.setY((claimBtnY+watchBtnY)/2);
                showBtnScaleAction(vipFreeBreakBtn,0.3f);
            }
        }
    }

    @Override
    public void groupOut(float delay) {
        // Only contentGroup fades; groupIn resets its alpha and actions.
        contentGroup.addAction(Actions.alpha(0, panelHideTime));
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/startScreenJson/pinataPanel.json");
        assetPath.add("spineData/pinata/Gift.json");
        // loadAsset also queues the particle effect before the dialog's own loading.
        loadAsset();
    }

    @Override
    public void initLayout() {
        // touchArea is fetched before initPinata and ButtonLoad, which position it and attach its
        // tap listener.
        giftGroup = new GiftGroup(null, false);
        giftGroup.setPosition(360, 830);
        contentGroup.addActor(giftGroup);
        coinGroup = (Group) findActor("coinGroup");
        coinLbl = (Label) coinGroup.findActor("coinLbl");
        coinVec = new Vector2(0, 0);
        // Stage coordinates of the coin icon, computed once here and used by claimReward as the
        // start point of the coin particles.
        coinVec = coinGroup.findActor("coin").localToStageCoordinates(coinVec);
        touchArea = findActor("touchArea");
        contentGroup.addActor(touchArea);
        touchArea.setTouchable(Touchable.disabled);
        initPinata();
        ButtonLoad();
        caidai = (Group) findActor("caidai");
        contentGroup.addActor(caidai);
        // Places the caidai group at the top safe edge of the current viewport.
        caidai.setY(ViewportUtils.getDeltaY() + ViewportUtils.safeTopWorld);
        title = new SpineGroup("spineData/title/title.json");
        title.setPosition(360,1090);
        contentGroup.addActor(title);
        pinataInfoGroup = (Group) findActor("pinata_info_group");
    }
    @Override
    public void loadAsset() {
        ParticleEffectLoader.ParticleEffectParameter particleEffectParameter = new ParticleEffectLoader.ParticleEffectParameter();
        particleEffectParameter.atlasFile = "particleData/pinata/pinata.atlas";
        // Queued under the key "particleData/pinata/bt" with its atlas; initPinata fetches it by
        // the same key, so the two must match.
        Assets.getInstance().assetManager.load("particleData/pinata/bt", ParticleEffect.class, particleEffectParameter);
        super.loadAsset();
    }
    /**
     * Disables screen input while crediting. Coins use the particle duration plus 0.4 s as the
     * delay; items use 0.2 s. resourceId stays 1 for coins.
     */
    final float claimReward() {
        PlatformManager.getBaseScreen().setInputProcessor(false);
        int source = this.isWatchVideo ? 9 : 8;
        float returnDelay;
        int resourceId = 1;
        if(coinBuffer!=0){
            returnDelay = PlatformManager.getBaseScreen().addCoinsWithParticle(3, 61, 61, coinVec.x, coinVec.y, coinBuffer) + 0.4f;
        }else{
            // Index 0 gives a fast hint (resource 5), index 1 a finger (resource 4) and index 2 a
            // hint (resource 3).
            switch (rewardIndex){
                case 1:
                    GameData.instance.updateFingerNum(1,true);
                    resourceId = 4;
                    break;
                case 0:
                    GameData.instance.updateFastHintNum(1,true);
                    resourceId = 5;
                    break;
                case 2:
                    GameData.instance.updateHintNum(1,false);
                    resourceId = 3;
                    break;
            }
            returnDelay = 0.2f;
        }
        // coinBuffer is sent as the amount, so item rewards report 0.
        PlatformManager.instance.resourceCollect(resourceId, source, coinBuffer);
        return returnDelay;
    }
    private void initPinata(){
        // On completion, "jinru13" hands over to "jinru16", re-enables input and starts the hand
        // hint, while "zhenghe" re-enables input and hides the broken pinata.
        pinataSpine = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/pinata/Gift.json"), new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if (entry.getAnimation().getName().equals("jinru13")) {
                    pinataSpine.setAnimation("jinru16");
                    PlatformManager.getBaseScreen().setInputProcessor(true);
                    hand.clearActions();
                    hand.setPosition(460, pinataY-50, Align.center);
                    // After 2 s the hand loops about every 1.8 s: it moves 50 left and 50 up in
                    // 0.3 s, presses with a 0.15 s shrink and 0.15 s regrow, fades over 0.2 s,
                    // snaps back and waits 1 s. showReward clears it.
                    hand.addAction(Actions.sequence(
                            Actions.delay(2),
                            Actions.visible(true),
                            Actions.forever(
                                    Actions.sequence(
                                            Actions.alpha(1),
                                            Actions.moveBy(-50, 50,0.3f),
                                            Actions.scaleTo(0.8f,0.8f,0.15f),
                                            Actions.scaleTo(1f,1f,0.15f),
                                            Actions.alpha(0,0.2f),
                                            Actions.moveToAligned(460,pinataY-50,Align.center),
                                            Actions.delay(1)
                                            )
                            )
                            )
                    );
                } else if(entry.getAnimation().getName().equals("zhenghe")){
                    PlatformManager.getBaseScreen().setInputProcessor(true);
                    pinataSpine.setVisible(false);
                }

            }
        });
        pinataSpine.setPosition(360,pinataY);
        contentGroup.addActor(pinataSpine);
        pinataParticle = new ParticleEffectActor((ParticleEffect) Assets.getInstance().assetManager.get("particleData/pinata/bt"));
        pinataParticle.setPosition(360,pinataY);
        hand = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/shou"));
        hand.setPosition(460,pinataY-50,Align.center);
        contentGroup.addActor(hand);
        // The spine and hand ignore touches so taps fall through to touchArea.
        pinataSpine.setTouchable(Touchable.disabled);
        hand.setOrigin(Align.center);
        hand.setTouchable(Touchable.disabled);
    }

    /**
     * clearActions stops earlier calls from stacking. The actor is set to scale 0 and hidden, then
     * after the delay it shows and swings out to the given scale over 0.5 s.
     */
    private void showBtnScaleAction(Actor closeBtn,float scale,float delay) {
        closeBtn.setVisible(false);
        closeBtn.clearActions();
        closeBtn.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.delay(delay), Actions.visible(true), Actions.scaleTo(scale, scale, expendAnimationTime, Interpolation.swingOut)));
    }
    private void showBtnScaleAction(Actor closeBtn, float delay) {
        showBtnScaleAction(closeBtn,1.0f,delay);
    }

    private void showGift(){
        // Maps giftName to an atlas region; a name outside these four leaves the previous gift in
        // place.
        switch (giftName){
            case "coin":
                giftGroup.setGift("gongyong/atlas/coins_reward");
                break;
            case "hand":
                giftGroup.setGift("gongyong/atlas/useFinger");
                break;
            case "hint":
                giftGroup.setGift("gongyong/atlas/useHint");
                break;
            case "flash":
                giftGroup.setGift("gongyong/atlas/useFasthint");
                break;
        }
        giftGroup.setScale(0);
        giftGroup.addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.visible(true),
                Actions.scaleTo(1,1,0.3f, Interpolation.swingOut)));
        // The coin counter appears 1.4 s later and only for coin rewards.
        if(coinBuffer != 0){
            coinGroup.addAction(Actions.sequence(
                    Actions.scaleTo(0,0),
                    Actions.delay(1.4f),
                    Actions.visible(true),
                    Actions.scaleTo(1,1,0.3f, Interpolation.pow2Out)
                    ));
        }

    }
    /**
     * Called after a completed rewarded video and starts a fresh round.
     */
    public void rewardedVideoSuccess() {
        setPinata();
    }

    /**
     * Keeps the button's existing drawable and swaps only its nine-patch. The region is chosen
     * between gray and blue, with splits of 56 left and right and 1 top and bottom, and the label
     * is darkened when gray.
     */
    private void setBtnBg(ZoomButton button,boolean isGray){
        Label label = (Label)button.findActor("text");
        Image bg = (Image) button.findActor("di");
        NinePatchDrawable patchDrawable = (NinePatchDrawable) bg.getDrawable();
        NinePatch patch;
        if(isGray){
            label.setColor(0.2f,0.2f,0.2f,1);
            patch = new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/button_bg_gray"),56,56,1,1);
        }else{
            label.setColor(Color.WHITE);
            patch = new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/button_bg_blue"),56,56,1,1);
        }
        patchDrawable.setPatch(patch);
    }
    private void showRewardInfoDialog() {
        PythonDict dict = new PythonDict();
        dict.put("button", "pinataBtn");
        PlatformManager.instance.openDialog(RewardInfoPanel.class, dict);
    }
    private void setDailyReward(){
        // LoadGiftCount selects a gift ID from UserProbability, from which the reward index is
        // rolled. The count is incremented and persisted right away, so every round advances it
        // whether or not the reward is claimed.
        rewardIndex = ProbabilityUtil.getReward(UserProbability.instance.getLoadGiftID(GameData.instance.LoadGiftCount));
        String rewardType = ProbabilityUtil.getRewardType(rewardIndex);
        Prefs.putInteger("LoadGiftCount", ++GameData.instance.LoadGiftCount);
        // Item rewards zero coinBuffer; any other type is treated as coins with the index's value.
        if(rewardType.equals("hint")){
            giftName = "hint";
            coinBuffer = 0;
        }else if(rewardType.equals("hand")){
            giftName = "hand";
            coinBuffer = 0;
        }else if(rewardType.equals("flash")){
            giftName = "flash";
            coinBuffer = 0;
        }else{
            giftName = "coin";
            coinBuffer = ProbabilityUtil.getRewardValue(rewardIndex);
        }
        giftGroup.setVisible(false);
    }
    final void setPinata() {
        pinataCnt = 0;
        rewardedShow = false;
        title.setVisible(false);
        setDailyReward();
        AudioManager.playSound(Constants.SFX_PINATA_ROPE);
        Prefs.putInteger("dailyRewardCount", GameData.instance.dailyRewardCount);
        // Item rounds also write 0 here, but showGift keeps coinGroup hidden when coinBuffer is 0.
        coinLbl.setText("" + coinBuffer);
        watchBtn.clearActions();
        claimBtn.clearActions();
        watchBtn.setVisible(false);
        infoText.clearActions();
        infoText.setVisible(false);
        pinataInfoGroup.setVisible(false);
        claimBtn.setVisible(false);
        backBtn.setVisible(false);
        coinGroup.setVisible(false);
        vipFreeBreakBtn.clearActions();
        vipFreeBreakBtn.setVisible(false);
        pinataSpine.setScale(1);
        pinataSpine.setAnimation("jinru13",false);
        pinataSpine.setVisible(true);
        caidai.setVisible(true);
        caidai.getColor().a=1;
        touchArea.setTouchable(Touchable.enabled);
        // On wider screens the middle strip is hidden, and caidai_2 and caidai_1 are pinned to the
        // visible left and right edges.
        if(ViewportUtils.getDeltaX()>0){
            findActor("caidai_3").setVisible(false);
            findActor("caidai_2").setX(-ViewportUtils.getDeltaX());
            findActor("caidai_1").setX(720+ViewportUtils.getDeltaX(),Align.right);
        }
        Actor caidaiAc;
        // Each strip starts 200 above its target and drops with a 0.1 s stagger. caidai_1 goes
        // from top 1480 to 1280 after 0.1 s, and caidai_3 goes from 1348 to 1148 after 0.3 s.
        for (int i = 1; i <= 3; i++) {
            caidaiAc = findActor("caidai_" + i);
            caidaiAc.setY(caidaiY[i-1]+200,Align.top);
            caidaiAc.addAction(Actions.delay(i * 0.1f, Actions.moveBy(0,-200,0.3f, Interpolation.swingOut)));
        }
    }
    public void showReward(){
        // claimPinata runs before updatePinataInfo so the progress row includes this break.
        PinataManager.getInstance().claimPinata();
        hand.setVisible(false);
        hand.clearActions();
        rewardedShow = true;
        showTitle(0.3f);
        pinataParticle.reset();
        pinataParticle.start();
        PlatformManager.instance.vibrate(3);
        caidai.addAction(Actions.alpha(0, 0.1f));
        AudioManager.playSound(Constants.SFX_PINATA_BREAK);
        PlatformManager.getBaseScreen().setInputProcessor(true);
        showGift();
        showBtnScaleAction(pinataInfoGroup,1.3f);
        updatePinataInfo();
        // Once PinataManager reports completion, only a blue claim button appears. Otherwise the
        // info text and the video or vip button appear at 1.3 s, followed by a gray claim button
        // at 1.8 s.
        if(PinataManager.getInstance().completed()) {
            setBtnBg(claimBtn, false);
            showBtnScaleAction(claimBtn,1.3f);
        }else{
            showBtnScaleAction(infoText, 1.3f);
            if (PinataManager.getInstance().needVideoAd()) {
                updateVideoBtn(watchBtn);
                watchBtn.setY(watchBtnY);
                showBtnScaleAction(watchBtn, 1.3f);
            }else{
                vipFreeBreakBtn.setY(watchBtnY);
                showBtnScaleAction(vipFreeBreakBtn,1.3f);
            }
            setBtnBg(claimBtn, true);
            showBtnScaleAction(claimBtn, 1.8f);
        }
    }

    private void showBackBtn(float delay) {
        backBtn.clearActions();
        backBtn.setVisible(false);
        // Jumps to 100 left of the visible left edge, then after the delay slides to infoBtnPos
        // over 0.5 s.
        backBtn.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getLeft() - 100, backBtn.getY()), Actions.delay(delay), Actions.visible(true),
                Actions.moveTo(infoBtnPos.x, infoBtnPos.y, expendAnimationTime, Interpolation.sineOut)));
    }
    private void showTitle(float delay){
        // The "daily reward" animation starts and the title becomes visible together, after the
        // delay.
        title.addAction(
                Actions.sequence(
                        Actions.delay(delay),
                        Actions.run(()->{title.setAnimation("daily reward",false);}),
                        Actions.visible(true)
                )
        );
    }
    /**
     * clearActions stops repeated calls from stacking spinners. When no ad is ready, the spinner
     * turns −360° each second, and a second action polls readiness every frame, showing "normal"
     * and hiding the spinner once an ad is ready. Returning true from that action ends the
     * polling.
     */
    private void updateVideoBtn(Group videoBtn) {
        Actor load = videoBtn.findActor("btn_load");
        if (load == null) return;
        load.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            videoBtn.findActor("normal").setVisible(true);
            load.setVisible(false);
        } else {
            load.setRotation(0);
            load.addAction(Actions.forever(Actions.sequence(
                    Actions.rotateBy(-360, 1),
                    Actions.rotateTo(0))));
            load.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (PlatformManager.instance.isRewardVideoReady()) {
                        videoBtn.findActor("normal").setVisible(true);
                        load.setVisible(false);
                        return true;
                    }
                    return false;
                }

            });
            load.setVisible(true);
            videoBtn.findActor("normal").setVisible(false);
        }
    }
    public void videoClicked() {
        GameData data = GameData.instance;
        // Ignores clicks while canClickVideo is false or less than 0.4 s since the last click,
        // then resets both.
        if (!data.canClickVideo || data.clickWatchVideoTime < 0.4f) return;
        data.canClickVideo = false;
        data.clickWatchVideoTime = 0;
        isWatchVideo = true;
        // A revealed reward is claimed first; after its delay the ad shows, or the panel closes if
        // the ad is no longer ready.
        if(rewardedShow){
            addAction(Actions.delay(claimReward(), Actions.run(() -> {
                if (PlatformManager.instance.isRewardVideoReady()) {
                    // rewardVideoState is set before the ad is requested so the request is tagged
                    // as coming from this panel.
                    GameData.instance.rewardVideoState = MyEnum.RewardVideoState.RewardPanelRewardVideoState;
                    PlatformManager.instance.showRewardedVideoAds();
                } else {
                    close();
                }
            })));
        }else{
            if (PlatformManager.instance.isRewardVideoReady()) {
                GameData.instance.rewardVideoState = MyEnum.RewardVideoState.RewardPanelRewardVideoState;
                PlatformManager.instance.showRewardedVideoAds();
            }
        }
    }
    /**
     * Shows six progress slots, and slots below PinataManager's count show a check. For example, a
     * count of 2 checks slots 0 and 1 and leaves slots 2–5 as pinata icons.
     */
    private void updatePinataInfo(){
        for (int i = 0; i < 6; i++) {
            if(i<PinataManager.getInstance().pinataCnt){
                pinataInfoGroup.findActor("pinata_"+i).setVisible(false);
                pinataInfoGroup.findActor("duigou_"+i).setVisible(true);
            }else{
                pinataInfoGroup.findActor("pinata_"+i).setVisible(true);
                pinataInfoGroup.findActor("duigou_"+i).setVisible(false);
            }
        }
    }
}
