/*
 * Shows the player's coin total as a badge (background, coin icon, plus sign, label and Spine
 * effects) that slides in from the right screen edge and back out, and opens the shop dialog when
 * tapped. Each frame, act() reads GameData.instance.coinNumber. By default it applies any pending
 * coin buffer to the saved total and counts the label up over a short eased time. addCoin()
 * switches to a step mode in which the label climbs by a fixed amount per interval until it
 * reaches a target. hide() only acts after show() has run to completion.
 */
package com.caldetec.ui.groups.coinGroup;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.SubscriptionManager;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameplayScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.panels.ShopPanelNew;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.StringUtils;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.plist.PlistAtlas;

public class CoinGroup extends Group {
    SpineGroup jbfankuiSpineGroup;
    SpineGroup jinbiktsSpineGroup;
    SpineGroup vipSpineGroup;
    /**
     * Resting spot of the badge's left-centre edge, shifted by the viewport delta; show() slides
     * toward it and hide() leaves along the same y.
     */
    public final float posX = ViewportUtils.getDeltaX() + 527f;
    public final float posY = ViewportUtils.getDeltaY() + 1234f;
    Image coinDiImage;
    Image coinImage;
    /**
     * Set once in init from the resting position and not updated while the badge slides or scales.
     */
    public float coinImageX = 0, coinImageY = 0;
    public float coinOringinX = 0, coinOringinY = 0;
    Label coinLbl;
    // 0: normal size, 1: scaling in progress, 2: enlarged
    public int coinState;
    protected Group labelScaleGroup;
    /**
     * Timers for step mode: delay is counted down once before the first step, and coinStateTime is
     * reset after each step and compared with timeInterval.
     */
    private float delay, coinStateTime, timeInterval;
    /**
     * offset is the amount added per step; targetCoin is where step mode stops.
     */
    private int offset, targetCoin;
    private Image add;
    public  enum State {hide, hiding, show, showing}
    private State state = State.hide;
    private Group contentGroup;
    /**
     * True while the label follows GameData directly; false while addCoin's step counting runs.
     */
    private boolean autoAdd = true;
    /**
     * Parent from the last show() call, compared to detect a re-show into another parent during
     * hiding.
     */
    private Group parent;
    /**
     * Starting above unitCoinBufferTime keeps the count-up branch in act() idle until a coin
     * buffer is applied.
     */
    float coinBufferTime;
    float unitCoinBufferTime;
    /**
     * Total before the last buffer was added; the count-up interpolates from it.
     */
    int preCoinNumber;
    private int curCoinNum;
    public CoinGroup() {
        init();
        setName("CoinGroup");
        coinBufferTime = 100;
        unitCoinBufferTime = 1;
        curCoinNum = GameData.instance.coinNumber;
        // Tapping reports a "lobby" interaction on the start screen, then opens the shop unless
        // the gameplay screen's isWordYindao() is true. touchDown returns false while the plus
        // sign is hidden, so no click is tracked then.
        contentGroup.addListener(new ButtonClickListener(false,0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (PlatformManager.getBaseScreen() instanceof StartScreen) {
                    // The tap point is sent as an "x,y" string of stage coordinates shifted by the
                    // viewport deltas.
                    PlatformManager.instance.uiInteraction("lobby", ViewportUtils.getPhoneSize(),
                        event.getStageX()+ViewportUtils.getDdeltaX()+","+(event.getStageY()+ViewportUtils.getDdeltaY()),
                        "shop", GameData.instance.gameSolved,GameData.instance.coinNumber);
                }

                BaseScreen baseScreen = PlatformManager.getBaseScreen();
                if (baseScreen instanceof GameplayScreen && ((GameplayScreen) baseScreen).isWordYindao()) {
                    return;
                }
                PlatformManager.instance.openDialog(ShopPanelNew.class);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (add.isVisible()) {
                    return super.touchDown(event, x, y, pointer, button);
                }
                return false;
            }
        });
    }

    /**
     * Second listener giving press feedback: the whole badge scales to 1.2 on press and back to 1
     * on release. coinState records whether a scale tween is at rest or running.
     */
    private void addListenerOnCoinGroup() {
        coinState = 0;
        contentGroup.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!add.isVisible())
                    return false;
                setScaleAction(1.2f, 0.15f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Dragging off the badge (isPressed false) shrinks it unless it is already at
                // normal size, and dragging back on grows it unless it is already enlarged.
                // Mid-tween state 1 matches both branches.
                if (coinState!=0&&!isPressed())
                    setScaleAction(1f, 0.15f);
                else if (coinState!=2&&isPressed()) {
                    setScaleAction(1.2f, 0.15f);
                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (coinState!=0) {
                    setScaleAction(1, 0.15f);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * The group's size is taken from the background first, because every later child is placed
     * relative to getWidth().
     */
    private void init() {
        contentGroup = new Group();
        // Scale tweens are applied to CoinGroup itself, whose origin is centred at the end of
        // init.
        contentGroup.setTransform(false);
        AssetManager assetManager = Assets.getInstance().assetManager;

        PlistAtlas gongyongAtlasPlist = assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class);
        // The 22 px left and right caps stay fixed, so the width can be stretched to 178 without
        // distorting the ends.
        NinePatch ninePatch = new NinePatch(gongyongAtlasPlist.findRegion("gongyong/atlas/coindi"), 22, 22, 0, 0);
        coinDiImage = new Image(ninePatch);
        coinDiImage.setPosition(0,-1);
        coinDiImage.setWidth(178);
        setSize(coinDiImage.getWidth(), coinDiImage.getHeight());
        contentGroup.setSize(getWidth(), getHeight());
        contentGroup.addActor(coinDiImage);
        addActor(contentGroup);
        PlistAtlas plistAtlas = assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class);
        coinImage = new Image( plistAtlas.findRegion("gongyong/atlas/coin_shop"));
        coinImage.setPosition(getWidth()-7,7,Align.bottomRight);
        coinImage.setOrigin(coinImage.getWidth()/2f, coinImage.getHeight()/2f);
        contentGroup.addActor(coinImage);
        // The popup effect exists only at performance level 2, which is why showPopup and
        // hidePopup check for null.
        if (GameData.instance.performance == 2) {
            jinbiktsSpineGroup = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(), assetManager.get("spineData/jinbikts/jinbikts.json", SkeletonData.class));
            contentGroup.addActor(jinbiktsSpineGroup);
            jinbiktsSpineGroup.setPosition(getWidth()/2f+0.5f,getHeight()/2f);
            jinbiktsSpineGroup.setVisible(false);
        }
        jbfankuiSpineGroup = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(), assetManager.get("spineData/jbfankui/jbfankui.json", SkeletonData.class));
        contentGroup.addActor(jbfankuiSpineGroup);
        jbfankuiSpineGroup.setPosition(coinImage.getX()+2,coinImage.getY()+4);
        vipSpineGroup = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(), assetManager.get("spineData/vip/4_1_play.json", SkeletonData.class));
        addActor(vipSpineGroup);
        // The VIP effect sits just below the coin icon, centred on it horizontally, and clicking
        // it replays its animation once.
        vipSpineGroup.getSpineActor().setPosition(vipSpineGroup.getWidth()/2f,vipSpineGroup.getHeight());
        vipSpineGroup.setPosition(coinImage.getX(Align.center)-vipSpineGroup.getWidth()/2f,4-vipSpineGroup.getHeight());
        vipSpineGroup.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                vipSpineGroup.setAnimation("animation",false);
            }
        });
        add = new Image(plistAtlas.findRegion("gongyong/atlas/add"));
        // Scaling about the bottom-right origin keeps the shrunken plus sign pinned to the badge's
        // bottom-right corner.
        add.setOrigin(Align.bottomRight);
        contentGroup.addActor(add);
        add.setScale(0.6f);
        add.setPosition(getWidth(), 5, Align.bottomRight);

        BitmapFont font48 = assetManager.get("ui/gongyong/font/MuseoSansRounded-500_47_1.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle48 = new Label.LabelStyle(font48, font48.getColor());
        coinLbl = new Label(StringUtils.coinValueToString(GameData.instance.coinNumber), labelStyle48);
        // A font built at 48 px is drawn at 32 px.
        coinLbl.setFontScale(32f / 48f);
        coinLbl.setColor(0.2f,0.2f,0.2f,1);
        labelScaleGroup = new Group();
        // Centres the label in the space left of the coin icon, nudged 8 px right. For example,
        // with a 50 px icon and a 60 px label: -30 + 8 + (178 - 50)/2 = 42.
        labelScaleGroup.setPosition(-coinLbl.getPrefWidth()/2f+8+(getWidth()-coinImage.getWidth())/2f,-7);
        labelScaleGroup.setSize(coinLbl.getWidth(), coinLbl.getHeight());
        labelScaleGroup.setOrigin(Align.center);
        labelScaleGroup.addActor(coinLbl);
        contentGroup.addActor(labelScaleGroup);
        addListenerOnCoinGroup();
        setPosition(posX, posY, Align.left);
        // Computed after setPosition so they describe the resting position.
        coinImageX = getX() + coinImage.getX();
        coinImageY = getY() + coinImage.getY();
        coinOringinX = coinImageX + coinImage.getWidth() / 2f;
        coinOringinY = coinImageY + coinImage.getWidth() / 2f;
        setOrigin(Align.center);
    }

    /**
     * afterDelay is the tween's duration. coinState is 1 while the tween runs, then 2 if it grew
     * past 1 or 0 otherwise.
     */
    private void setScaleAction(float scale,  float afterDelay) {
        coinState = 1;
        addAction(Actions.sequence(Actions.scaleTo(scale, scale, afterDelay, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                coinState = scale > 1 ? 2 : 0;
            }
        })));
    }

    /**
     * Re-centres the label after every text change, because its preferred width follows the digit
     * count.
     */
    private void updateText(int coinValue) {
        coinLbl.setText(StringUtils.coinValueToString(coinValue));
        labelScaleGroup.setX(-coinLbl.getPrefWidth()/2f+8+(getWidth()-coinImage.getWidth())/2f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A total lower than the displayed value (for example after spending) is shown immediately
        // in either mode.
        if (curCoinNum > GameData.instance.coinNumber) {
            targetCoin = GameData.instance.coinNumber;
            curCoinNum = GameData.instance.coinNumber;
            updateText(curCoinNum);
        }
        if (autoAdd) {
            // Keeps curCoinNum and targetCoin in sync so a later addCoin starts from the real
            // total.
            curCoinNum = targetCoin = GameData.instance.coinNumber;
            // A buffer of 0 only asks for a label refresh, and -1 means nothing is pending;
            // setting -1 consumes the request.
            if (GameData.instance.getCoinBuffer()==0) {
                GameData.instance.setCoinBuffer(-1);
                updateText(GameData.instance.coinNumber);
            }else if (GameData.instance.getCoinBuffer() > 0) {
                // The count-up lasts 1 s for buffers above 200 and 0.5 s otherwise.
                unitCoinBufferTime = GameData.instance.getCoinBuffer() > 200 ? 1f : 0.5f;
                coinBufferTime = 0;
                preCoinNumber = (GameData.instance.coinNumber);
                // The buffer is added to the total and saved at once; only the label lags behind.
                GameData.instance.coinNumber = preCoinNumber + GameData.instance.getCoinBuffer();
                Prefs.putInteger("coinNumber",GameData.instance.coinNumber);
                Prefs.flush();
                GameData.instance.setCoinBuffer(-1);
                setAnimation();
            }
            // Example: pre 1000, total 1300, unit 1 s. At 0.5 s the label shows 1000 + 300 ×
            // fastSlow(0.5), truncated. The frame that reaches 1 s shows 1300, and after that the
            // branch stops.
            if (coinBufferTime <= unitCoinBufferTime) {
                coinBufferTime += delta;
                float ratio = coinBufferTime < unitCoinBufferTime ? Interpolation.fastSlow.apply(coinBufferTime/unitCoinBufferTime) : 1f;
                int value = (int) (preCoinNumber + (GameData.instance.coinNumber-preCoinNumber)*ratio);
                updateText(value);
            }
        } else {
            // Step mode with no step size simply returns to following GameData.
            if (offset <= 0) {
                autoAdd = true;
                return;
            }
            coinStateTime += delta;
            delay -= delta;
            // Nothing happens until the initial delay has run out and a full interval has passed
            // since the last step.
            if (delay > 0 || coinStateTime < timeInterval) {
                return;
            }
            coinStateTime = 0;
            // Example: cur 100, target 130, offset 10 gives 110, then 120. Then 120 + 10 is not
            // below 130, so the label snaps to 130 and step mode ends.
            if (curCoinNum + offset < targetCoin) {
                curCoinNum += offset;
                updateText(curCoinNum);
            } else {
                curCoinNum = targetCoin;
                updateText(curCoinNum);
                offset = 0;
                autoAdd = true;
            }
        }
    }

    /**
     * When already stepping, the amount is added to the current target and the running delay is
     * kept; otherwise counting starts from curCoinNum with a fresh delay. offset and timeInterval
     * are replaced either way.
     */
    public void addCoin(int addValue, int offset, float delay, float timeInterval) {
        if (autoAdd) {
            targetCoin = curCoinNum + addValue;
            this.delay = delay;
        } else {
            targetCoin = targetCoin + addValue;
        }
        this.offset = offset;
        this.timeInterval = timeInterval;
        autoAdd = false;
    }

    public State getState() {
        return state;
    }

    /**
     * Clearing actions cancels an unfinished show tween. After hideSpeed the badge is at the right
     * edge, fully faded, marked hide and removed from its parent.
     */
    public void hide(float hideSpeed) {
        if (state != State.show)
            return;
        State state = State.hiding;
        this.state = state;
        clearActions();
        addAction(Actions.delay(hideSpeed, Actions.run(() ->{ CoinGroup.this.state = State.hide;remove();})));
        addAction(Actions.parallel(Actions.moveToAligned(ViewportUtils.getRight(), posY, Align.left, hideSpeed, Interpolation.pow2Out),
            Actions.alpha(0, hideSpeed)));
    }

    public void hidePopup() {
        if (jinbiktsSpineGroup!=null)
            jinbiktsSpineGroup.setVisible(false);
    }

    /**
     * Feedback when a buffer is applied: sound, vibration, one run of the burst effect, and a 0.15
     * s label pulse that restarts if triggered again.
     */
    public void setAnimation() {
        AudioManager.playSound("audio/sfx/coinclaim.ogg");
        PlatformManager.instance.vibrate(0);
        jbfankuiSpineGroup.setAnimation("animation",false);
        labelScaleGroup.clearActions();
        labelScaleGroup.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.075f), Actions.scaleTo(1f, 1f, 0.075f)));
    }

    /**
     * Cancels step counting. The value stays on the label until act() next writes it.
     */
    public void setText(int value) {
        autoAdd = true;
        offset = 0;
        updateText(value);
    }

    /**
     * The parent, plus sign and VIP effect are updated on every call, but the slide-in only starts
     * from State.hide.
     */
    public void show(float showSpeed, Group parent,boolean hasAdd) {
        if (SubscriptionManager.getInstance().vip) {
            vipSpineGroup.setVisible(true);
        }else {
            vipSpineGroup.setVisible(false);
        }
        parent.addActor(this);
        if (hasAdd) {
            add.clearActions();
            add.setVisible(true);
            add.addAction(Actions.alpha(1,0.15f));
            // Touch is enabled here but not disabled in the else branch; the listeners instead
            // ignore touches once the plus sign becomes invisible.
            setTouchable(Touchable.enabled);
        }else {
            add.clearActions();
            add.addAction(Actions.sequence(Actions.alpha(0,0.15f), Actions.visible(false)));
        }
        // While a hide into the same parent is under way, the state stays hiding and this call
        // returns early. A different parent resets it so the slide-in plays there.
        if (this.parent != parent && state == State.hiding) {
            state = State.hide;
        }
        this.parent = parent;
        if (state != State.hide)
            return;
        state = State.showing;
        clearActions();
        setPosition(ViewportUtils.getRight(), posY, Align.left);
        getColor().a = 0;
        // The state flips to show on a separate timer running alongside the fade and slide tween.
        addAction(Actions.delay(showSpeed, Actions.run(() -> {
            CoinGroup.this.state = State.show;})));
        addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, showSpeed),
            Actions.moveToAligned(posX, posY, Align.left, showSpeed, Interpolation.pow2Out))));
    }

    /**
     * Starts the looping popup effect, which exists only when it was created in init.
     */
    public void showPopup() {
        if (jinbiktsSpineGroup!=null) {
            jinbiktsSpineGroup.setVisible(true);
            jinbiktsSpineGroup.setAnimation("animation",true);
        }
    }
}
