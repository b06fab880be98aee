/*
 * Shows a countdown for the coin event and a claim button that starts the next level. initAsset
 * loads the layout, and initLayout adds a spine animation and calls ButtonLoad, which wires the
 * buttons, grabs timeLbl and builds the looping progress ring. show reads the remaining time from
 * CoinEventManager, using 0 when the event is closed. act then counts it down each frame while the
 * dialog is in State.show, updating the label and swapping the claim button's "event" and "bg"
 * children once time runs out. show writes to timeLbl, so it relies on ButtonLoad having run
 * first.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.CoinEventManager;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.someactor.RoundFillProgress;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.SpellingBeeManager;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.CrossWordGame;

public class CoinEventPanel extends Dialog {
    private Label timeLbl;
    /**
     * Remaining event time in milliseconds; zero or below means the countdown is finished and act
     * stops touching the UI.
     */
    private long leftTime;
    long popupTime;
    private ZoomButton collectBtn;
    private RoundFillProgress progress;
    public CoinEventPanel(CrossWordGame game, DialogListener listener) {
        super(game, "CoinEventPanel",listener);
    }

    /**
     * Replaces the static "time_circle" image with a RoundFillProgress that uses the same texture
     * region and sits at the same centre. It is animated by a hidden helper actor whose height is
     * the progress value.
     */
    private void initProgress(){
        Image circleBg = (Image) findActor("time_circle");
        float x = circleBg.getX(Align.center);
        float y = circleBg.getY(Align.center);

        TextureRegion texture = ((TextureRegionDrawable)circleBg.getDrawable()).getRegion();
        Group group = new Group();
        // A 10x10 holder centred on the old circle and scaled by 0.75 around its centre, so the
        // ring draws at three quarters of the texture's size.
        group.setSize(10,10);
        group.setPosition(x,y,Align.center);
        group.setOrigin(Align.center);
        group.setTouchable(Touchable.disabled);
        circleBg.getParent().addActor(group);
        group.setScale(0.75f,0.75f);
        // The original image is removed because the progress actor now draws its texture in that
        // spot.
        circleBg.remove();

        progress = new RoundFillProgress(texture);
        progress.setPosition(group.getWidth()/2,group.getHeight()/2);
        group.addActor(progress);
        // This actor is never drawn; its height serves as an animated number that act copies into
        // the progress ring every frame.
        Actor actor = new Actor(){
            @Override
            public void act(float delta) {
                super.act(delta);
                progress.setProgress(getHeight());
            }
        };
        actor.setTouchable(Touchable.disabled);
        // Added to the dialog itself so its actions advance whenever the dialog acts.
        addActor(actor);
        Interpolation interpolation = Interpolation.fastSlow;
        // Only the height is meaningful, and width stays 0. The height steps 90, 180, 270, 359,
        // pausing 0.2 s after each 0.4 s step, then snaps to 0.
        Action a1 = Actions.sizeTo(0,90,0.4f,interpolation);
        Action a2 = Actions.delay(0.2f);
        Action a3 = Actions.sizeTo(0,180,0.4f,interpolation);
        Action a4 = Actions.delay(0.2f);
        Action a5 = Actions.sizeTo(0,270,0.4f,interpolation);
        Action a6 = Actions.delay(0.2f);
        // last step ends just short of a full circle
        Action a7 = Actions.sizeTo(0,359,0.4f,interpolation);
        Action a8 = Actions.delay(0.2f);
        Action a9 = Actions.sizeTo(0,0);
        // The sequence repeats forever; one cycle lasts 4 × 0.4 + 4 × 0.2 = 2.4 seconds.
        Action a10 = Actions.forever(Actions.sequence(a1,a2,a3,a4,a5,a6,a7,a8,a9));
        actor.addAction(a10);
    }
    @Override
    public void ButtonLoad() {
        Group group3 = (Group) contentGroup.findActor("claimBtn");
        collectBtn = new ZoomButton(group3, Align.top,"claimBtn");
        contentGroup.addActor(collectBtn);

        Label lbl = (Label) group3.findActor("lbl");
        // The label is one-based while startLevel receives gameSolved unchanged; e.g. gameSolved 4
        // shows "LEVEL 5" and calls startLevel(4).
        lbl.setText("LEVEL " + (GameData.instance.gameSolved + 1));
        collectBtn.addListener(new ButtonClickListener(true,1){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
                PlatformManager.getBaseScreen().startLevel(GameData.instance.gameSolved);
            }
        });

        Group group2 = (Group) contentGroup.findActor("backBtn");
        // In the spelling-bee RESULT state the back button is removed, so the claim button is the
        // only way forward.
        if (SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.RESULT){
            group2.remove();
        }else{
            ZoomButton backBtn = new ZoomButton(group2,Align.top,"backBtn");
            contentGroup.addActor(backBtn);
            backBtn.addListener(new ButtonClickListener(true,1){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    close();
                }
            });
        }

        timeLbl = (Label) findActor("timeLbl");
        initProgress();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Nothing is updated once time has run out or while the dialog is not fully shown. Because
        // of this early return, the expiry branch below runs on a single frame only.
        if (leftTime <= 0 || getState() != State.show){
            return;
        }
        // delta is in seconds, so a 0.016 s frame subtracts 16 ms.
        leftTime  -= delta * 1000;
        if (leftTime <= 0){
            timeLbl.setText("00:00:00");
            // On expiry the button drops its "event" look and shows its plain "bg" look.
            collectBtn.findActor("event").setVisible(false);
            collectBtn.findActor("bg").setVisible(true);
        }else{
            collectBtn.findActor("event").setVisible(true);
            collectBtn.findActor("bg").setVisible(false);
            // Whole seconds are passed to the formatter, truncated; e.g. 3 725 400 ms becomes
            // 3725.
            timeLbl.setText(StringUtils.timeToStringLlx((int) (leftTime / 1000)));
        }
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/coinEventPanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        SkeletonData skeletonData = Assets.getInstance().assetManager.get("spineData/lightning_brush/lightning_brush.json", SkeletonData.class);
        SpineGroup group = new SpineGroup(game.getSkeletonRenderer(),skeletonData);
        contentGroup.addActor(group);
        group.setPosition(contentGroup.getWidth() / 2,400);
        group.setAnimation("animation");
        ButtonLoad();
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }

    @Override
    public boolean show() {
        if(super.show()){
            // A closed event leaves leftTime at 0, so act never counts and the label stays at
            // zero.
            if (CoinEventManager.getInstance().state == CoinEventManager.State.closed){
                leftTime = 0;
            }else{
                leftTime = CoinEventManager.getInstance().getLeftTime();
            }
            // Reset here; the real remaining time replaces it on the next act frame.
            timeLbl.setText("00:00:00");
            return true;
        }
        return false;
    }
}
