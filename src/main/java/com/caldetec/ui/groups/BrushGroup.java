/*
 * HUD widget for the brush count: a framed label, a looping spine icon and a plus badge, faded in
 * and out by show and hide through a four-value State. Taps are accepted only in the show state. A
 * tap opens the shop while the badge is visible; otherwise, away from the decorate screen, it
 * either starts the move to the decorate screen or opens the unlock panel. init lays out the
 * children once and records the icon position in parent coordinates in the public coinImage and
 * coinOringin fields. setText refreshes the count and recenters it.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.DecorateManager;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.DecorateScreen;
import com.caldetec.screen.GameplayScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.panels.DecorateUnlockPanel;
import com.caldetec.ui.panels.ShopPanelNew;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.StringUtils;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.plist.PlistAtlas;

public class BrushGroup extends Group {

    SpineGroup brushSpine;

    Image coinDiImage;

    /**
     * 1 while setScaleAction is tweening, then 2 if it ended enlarged or 0 otherwise.
     */
    public int coinState;

    Image brushImage;

    Label coinLbl;
    protected Group labelScaleGroup;

    private Image add;

    int preCoinNumber;

    /**
     * Home position, offset by the viewport deltas so it tracks the visible screen edge.
     */
    public final float posX = ViewportUtils.getDeltaX() + 340, posY = ViewportUtils.getDeltaY() + 1234;

    public enum State {
        hide, hiding, show, showing,
    }

    public BrushGroup() {
        init();
        setName("BrushGroup");
        addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                BaseScreen screen = PlatformManager.getBaseScreen();
                // The plus badge is visible when the player lacks brushes, so the tap goes to the
                // shop.
                if (add.isVisible()) {
                    PlatformManager.instance.openDialog(ShopPanelNew.class);
                } else {
                    // On the decorate screen a tap without the badge does nothing.
                    if (!(screen instanceof DecorateScreen)) {
                        if (RuntimeData.instance.isDecorateUnlock()) {
                            if (screen instanceof GameplayScreen) {
                                // While isWordYindao() is true on the gameplay screen the tap is
                                // ignored.
                                if (((GameplayScreen)screen).isWordYindao()) {
                                    return;
                                }
                            }
                            // When the decorate content can be created, both HUD buttons hide and
                            // the screen changes; otherwise a download check starts and a warning
                            // is shown.
                            if (PlatformManager.getBaseScreen().createDecorate()) {
                                PlatformManager.instance.getDictBtn().hide(0.3f);
                                PlatformManager.instance.getBrushGroup().hide(0.3f);
                                PlatformManager.getBaseScreen().hideAndGoScreen("DecorateScreen");
                            } else {
                                DecorateManager.getInstance().checkDownload();
                                PlatformManager.getBaseScreen().showWarningGroup("Resource is downloading...");
                            }
                        } else {
                            PlatformManager.instance.openDialog(DecorateUnlockPanel.class);
                        }
                    }
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Refusing the touch unless fully shown keeps taps during a fade, or while hidden,
                // from reaching clicked.
                if (state != State.show) {
                    return false;
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    private void init() {

        AssetManager am = Assets.getInstance().assetManager;

        // Left and right 22-pixel borders stay fixed and only the middle stretches when the frame
        // is widened.
        NinePatch ninePatch = new NinePatch(am.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                .findRegion("gongyong/atlas/coindi"), 22, 22, 0, 0);

        // 背景层
        coinDiImage = new Image(ninePatch);
        coinDiImage.setPosition(0, -1);
        coinDiImage.setWidth(169 +9);
        setSize(coinDiImage.getWidth(), coinDiImage.getHeight());

        addActor(coinDiImage);

        brushImage = new Image(am.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                .findRegion("gongyong/atlas/brush"));
        // Icon sits 10 px in from the right edge of the frame, bottom-aligned.
        brushImage.setPosition(getWidth() - 10, 4, Align.bottomRight);
        brushImage.setOrigin(brushImage.getWidth() / 2, brushImage.getHeight() / 2);
        addActor(brushImage);

        // When the one-shot "show" animation played by flash finishes, the spine goes back to
        // "dj".
        brushSpine = new SpineGroup(Assets.getInstance().assetManager.get("spineData/brush/szdj.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if (entry.getAnimation().getName().equals("show")) {
                    brushSpine.setAnimation("dj");
                }
            }
        });
        brushSpine.setPosition(brushImage.getX(Align.center), brushImage.getY(Align.center));

        addActor(brushSpine);
        // The static brush image only serves for layout and as the spine's anchor; the spine is
        // what is drawn.
        brushImage.setVisible(false);
        brushSpine.setAnimation("dj");

        BitmapFont font = am.get("ui/gongyong/font/MuseoSansRounded-500_47_1.fnt", BitmapFont.class);
        Label.LabelStyle style = new Label.LabelStyle(font, font.getColor());
        coinLbl = new Label(StringUtils.coinValueToString(GameData.instance.brushNum), style);
        coinLbl.setFontScale(2f / 3f);
        coinLbl.setColor(0.2f, 0.2f, 0.2f, 1f);

        labelScaleGroup = new Group();
        // Centers the label in the space left of the icon, shifted right by 8.
        labelScaleGroup.setPosition((getWidth() - brushImage.getWidth()) / 2 - coinLbl.getPrefWidth() / 2 + 8, -7);
        labelScaleGroup.setSize(coinLbl.getWidth(), coinLbl.getHeight());
        labelScaleGroup.setOrigin(Align.center);
        labelScaleGroup.addActor(coinLbl);
        addActor(labelScaleGroup);

        add = new Image(am.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/add"));
        add.setOrigin(Align.bottomRight);
        addActor(add);
        add.setScale(0.6f);
        add.setPosition(getWidth(), 5, Align.bottomRight);

        // Must run before the icon position is computed below, so those values are in parent
        // coordinates.
        setPosition(posX, posY, Align.left);

        // 图标在父坐标系中的位置
        coinImageX = getX() + brushImage.getX();
        coinImageY = getY() + brushImage.getY();
        coinOringinX = this.coinImageX + brushImage.getWidth() / 2;
        coinOringinY = this.coinImageY + brushImage.getWidth() / 2;
        setOrigin(Align.center);
    }

    // 图标位置
    public float coinImageX = 0, coinImageY = 0;
    public float coinOringinX = 0;
    public float coinOringinY = 0;

    public void flash() {
        brushSpine.setAnimation("show", false);
    }

    float coinBufferTime = 100;
    float unitCoinBufferTime = 1f;

    public void setText(int num) {
        coinLbl.setText(StringUtils.coinValueToString(num));
        // Recenters the label, because its preferred width changes with the number of digits.
        labelScaleGroup.setX((getWidth() - brushImage.getWidth()) / 2 - coinLbl.getPrefWidth() / 2 + 8);
    }

    private void setScaleAction(final float scale, float duration) {
        coinState = 1;
        addAction(Actions.sequence(
                Actions.scaleTo(scale, scale, duration, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        coinState = scale > 1 ? 2 : 0;
                    }
                })
        ));
    }

    private Group parent;
    private State state = State.hide;

    /**
     * 显示
     *
     * @param d     显示要用的时间
     * @param group 父
     */
    public void show(float d, Group group, int num) {
        setText(GameData.instance.brushNum);
        // A num of 0 lets the badge be chosen here once decorate is unlocked: for example cost 5
        // and 3 brushes gives num 1 and shows the badge, while 5 or more gives -1 and hides it.
        // Any value other than 1 fades the badge out.
        if (num == 0 && RuntimeData.instance.isDecorateUnlock()) {
            if (GameData.instance.brushNum >= DecorateManager.getInstance().getCost()) {
                num = -1;
            } else {
                num = 1;
            }
        }
        if (num == 1) {
            add.clearActions();
            add.setVisible(true);
            add.addAction(Actions.alpha(1, 0.15f));
        } else {
            add.clearActions();
            add.addAction(Actions.sequence(
                    Actions.alpha(0, 0.15f),
                    Actions.visible(false)
            ));
        }
        // Moving to a new parent while fading out resets to hide, so the fade-in below restarts
        // and clearActions cancels the pending removal; with the same parent a running hide is
        // left to finish.
        if (this.parent != group) {
            if (this.state == State.hiding) {
                this.state = State.hide;
            }
        }
        this.parent = group;
        // Re-added to the given parent on every call, even when already showing.
        group.addActor(this);
        setTouchable(Touchable.enabled);
        if (state != State.hide) return;
        // Centered at x 360 on the decorate screen, left-aligned at the home position elsewhere.
        if (PlatformManager.getBaseScreen() instanceof DecorateScreen) {
            setPosition(360, posY, Align.center);
        } else {
            setPosition(posX, posY, Align.left);
        }
        state = State.showing;
        clearActions();
        // Starts fully transparent, fades in over d, and only after d becomes show and starts
        // taking touches.
        getColor().a = 0;

        addAction(Actions.delay(d, Actions.run(() -> state = State.show)));
        addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, d)));
    }

    public void hide(float d) {
        // Only a fully shown widget can start hiding; after d it detaches from its parent and
        // returns to hide.
        if (state != State.show) return;
        state = State.hiding;
        clearActions();
        addAction(Actions.delay(d, Actions.run(() -> {
            this.state = State.hide;
            remove();
        })));
        addAction(Actions.sequence(Actions.alpha(0, d), Actions.visible(false)));
    }

    public State getState() {
        return state;
    }
}
