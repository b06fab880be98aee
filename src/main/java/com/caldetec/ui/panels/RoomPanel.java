/*
 * Shows a full-screen dialog listing one RoomItem card per decoration, built once in initLayout
 * inside a vertical ScrollPane. Tapping a card starts an async DecorateView load with a loader on
 * top. act() polls the view each frame: when it reports READY, the view fades in, plays, and a
 * continue button appears; if the loader is still visible after two seconds, the attempt is
 * dropped. Input is switched off and on again around each transition, and hide() throws away any
 * view or loader still pending.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.DecorateData;
import com.caldetec.data.DecorateManager;
import com.caldetec.decorate.DecorateView;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.LoadGroup;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.ManagerUIEditor;

public class RoomPanel extends Dialog {
    /*================ default ===============*/
    private Array<RoomItem> items = new Array<>();
    /**
     * Holds every card stacked by absolute y; its height is set to the full stack so the
     * ScrollPane knows how far it can scroll.
     */
    private Group scrollGroup;
    private ScrollPane scrollPane;
    ZoomButton backBtn;
    private Vector2 backBtnPos;
    /**
     * Vertical gap in pixels between consecutive cards.
     */
    private float offset = 20;
    /**
     * Stride from one card to the next (card height plus offset), used to turn a decoration id
     * into a scroll position.
     */
    private float itemHeight;
    Label title;
    private Vector2 titlePos;

    /*============ load =============*/
    private DecorateView bgView = null;
    /**
     * True from the frame a loaded view is shown until closeDisplay; stops act() from starting the
     * READY sequence a second time.
     */
    private boolean picDisplay = false;
    private float waitTime;//加载超过2秒，直接出错误，恢复界面
    private LoadGroup loadGroup;
    private ZoomButton continueBtn;

    public RoomPanel(CrossWordGame palGame, DialogListener listener) {
        super(palGame, "RoomPanel", listener);

        fullscreen = true;
        maskAlpha = 0.7f;
    }

    private void closeDisplay() {
        if (bgView == null) {
            return;
        }
        // The button only fades out here; it stays attached so showContinueBtn can reuse it.
        continueBtn.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
        picDisplay = false;
        // keep a reference, the field is cleared before the fade-out finishes
        final DecorateView closingView = bgView;
        // The dispose and the re-enabling of touch, back key and input wait until the 0.2 s fade
        // has finished.
        closingView.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.run(() -> {
            closingView.dispose();
            contentGroup.setTouchable(Touchable.enabled);
            backEnable = true;

            PlatformManager.getBaseScreen().setInputProcessor(true);

        })));
        bgView = null;
    }

    private void showContinueBtn() {
        addActor(continueBtn);
        continueBtn.toFront();
        // Lowered by the viewport's vertical delta so it keeps the same place on screen on taller
        // displays.
        continueBtn.setPosition(360, 245 - ViewportUtils.getDeltaY(), Align.center);
        continueBtn.getColor().a = 0f;
        continueBtn.clearActions();
        // Waits 1.5 s, then fades in over 0.2 s while scaling to 1 over 0.3 s; input, switched off
        // when the view became READY, comes back only after this.
        continueBtn.addAction(Actions.sequence(Actions.delay(1.5f), Actions.visible(true), Actions.parallel(Actions.alpha(1, 0.2f), Actions.scaleTo(1, 1, 0.3f, Interpolation.pow2Out)), Actions.run(() -> {
            PlatformManager.getBaseScreen().setInputProcessor(true);


        })));
    }

    @Override
    public void ButtonLoad() {
        backBtn = new ZoomButton((Group) (contentGroup.findActor("backBtn")), 2, "backBtn");
        contentGroup.addActor(backBtn);

        // Moves the button left by the horizontal delta and up by the vertical delta so it sits in
        // the corner of wider or taller viewports.
        backBtn.setPosition(backBtn.getX() - ViewportUtils.getDeltaX(), backBtn.getY() + ViewportUtils.getDeltaY());
        backBtn.addListener(new ButtonClickListener(true,1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        // Saved after the shift so groupIn and groupOut always slide back to this spot.
        backBtnPos = new Vector2(backBtn.getX(), backBtn.getY());

        //停止播放，并返回当前界面
        continueBtn = new ZoomButton((Group) (contentGroup.findActor("continueBtn")), 2, "continueBtn");
        // The button is not added to contentGroup here; showContinueBtn attaches it to the panel
        // itself.
        continueBtn.addListener(new ButtonClickListener(true,0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Input stays off until closeDisplay's fade-out callback turns it back on.
                PlatformManager.getBaseScreen().setInputProcessor(false);

                closeDisplay();
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        waitTime += delta;
        // Polls the pending view each frame; when READY it closes the loader, hides the shadow,
        // disables the back key and fades the view in, then plays it and schedules the continue
        // button.
        if (!picDisplay && bgView != null) {
            if (bgView.getState() == Bg.State.READY) {

                PlatformManager.getBaseScreen().setInputProcessor(false);
                picDisplay = true;
                loadGroup.close();
                bgView.getShadow().getColor().a = 0;
                backEnable = false;
                bgView.addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.run(() -> {
                    bgView.play(new DecorateView.PlayListener() {
                        @Override
                        public void complete() {
                        }
                    });
                    showContinueBtn();
                })));

            }
        }
        // waitTime is reset only when a load starts, so this fires once the loader has been
        // visible for more than 2 s; the view is disposed, but input and the back key are left as
        // they are.
        if (waitTime > 2) {
            if (loadGroup != null) {
                if (loadGroup.getParent() != null) {
                    if (loadGroup.isVisible()) {
                        contentGroup.setTouchable(Touchable.enabled);
                        loadGroup.close();
                        if (bgView != null) {
                            bgView.dispose();
                        }
                        bgView = null;
                    }
                }
            }
        }
        // AssetManager.update(5) blocks for at most about 5 ms per frame, so small backgrounds
        // load gradually without stalling the panel.
        if(Assets.getInstance()!=null && !Assets.getInstance().smallBgManager.isFinished()){
            Assets.getInstance().smallBgManager.update(5);
        }
        if(Assets.getInstance()!=null && !Assets.getInstance().smallBgManagerLocal.isFinished()){
            Assets.getInstance().smallBgManagerLocal.update(5);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The gray shader is a static field on RoomItem; nulling it after disposal keeps a second
        // dispose from releasing it again.
        if (RoomItem.grayShader != null) {
            RoomItem.grayShader.dispose();
            RoomItem.grayShader = null;
        }
    }

    @Override
    public void groupIn(float waitTime) {
        // Input returns only after the show animation has run for panelShowTime.
        addAction(Actions.delay(panelShowTime,Actions.run(()->{
            PlatformManager.getBaseScreen().setInputProcessor(true);
        })));
        setTouchable(Touchable.enabled);

        Interpolation myinterpolation = Interpolation.pow2Out;
        contentGroup.setVisible(true);
        backBtn.clearActions();
        backBtn.addAction(Actions.sequence(Actions.visible(false), Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y), Actions.visible(true), Actions.moveTo(backBtnPos.x, backBtnPos.y, panelShowTime, myinterpolation)));
        title.clearActions();
        title.addAction(Actions.sequence(Actions.visible(false), Actions.moveTo(titlePos.x, ViewportUtils.getTop()), Actions.visible(true), Actions.moveTo(titlePos.x, titlePos.y, panelShowTime, myinterpolation)));
        scrollPane.clearActions();
        // Starts 100 px below its resting height and fully transparent, then rises 100 px while
        // fading in.
        scrollPane.setY(RuntimeData.instance.bannerHeight - ViewportUtils.getDeltaY() - 100);
        scrollPane.getColor().a = 0;
        scrollPane.addAction(Actions.sequence(Actions.visible(true), Actions.parallel(Actions.moveBy(0, 100, panelShowTime, interpolation), Actions.alpha(1, panelShowTime, interpolation))));
        int decorate = DecorateManager.getInstance().currentDecorate.id;
        scrollPane.layout();
        // Centres the list near the current decoration, e.g. id 4 with itemHeight 220 gives (4 -
        // 1.5) * 220 = 550. layout() must run first so the scroll limits are known, and
        // updateVisualScroll jumps there without animating.
        scrollPane.setScrollY((decorate - 1.5f) * itemHeight);
        scrollPane.invalidate();
        scrollPane.updateVisualScroll();
        // Refreshes each card's state every time the panel opens.
        for (int i = 0; i < items.size; i++) {
            items.get(i).update();
        }


    }

    @Override
    public void groupOut(float waitTime) {
        // Input and touch are turned off before the slide-out, so no taps land while the panel is
        // hiding.
        PlatformManager.getBaseScreen().setInputProcessor(false);
        setTouchable(Touchable.disabled);
        Interpolation myinterpolation = Interpolation.pow2Out;
        backBtn.clearActions();
        backBtn.addAction(Actions.sequence(Actions.visible(true), Actions.moveTo(backBtnPos.x, backBtnPos.y), Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y, panelHideTime, myinterpolation), Actions.visible(false)));
         title.clearActions();
        title.addAction(Actions.sequence(Actions.moveTo(titlePos.x, titlePos.y), Actions.visible(true), Actions.moveTo(titlePos.x, ViewportUtils.getTop(), panelHideTime, myinterpolation)));
        scrollPane.clearActions();
        scrollPane.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, -100, panelHideTime, interpolation), Actions.alpha(0, panelHideTime, interpolation))));
     }

    @Override
    public void hide() {
        super.hide();
        // Clears any view or loader left from a load so that reopening the panel starts from
        // scratch.
        if (bgView != null) {
            bgView.dispose();
        }
        bgView = null;
        if (loadGroup != null) {
            loadGroup.remove();
        }
        loadGroup = null;
        picDisplay = false;
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/roomsPanel.json");
        assetPath.add("ui/Json/gongyong/roomItem.json");
        loadAsset();

        // Centres the panel on the point (360, 640).
        setPosition(360 - getWidth() / 2, 640 - getHeight() / 2);
    }

    @Override
    public void initLayout() {
        ButtonLoad();

        scrollGroup = new Group();
        setY(640 - getHeight() / 2);
        title = (Label) findActor("title");
        title.setY(findActor("title").getY() + ViewportUtils.getDeltaY());
        titlePos = new Vector2(title.getX(), title.getY());
        setOrigin(360, 640);
        // Both the placeholder and every card are built from the same roomItem layout.
        ManagerUIEditor decorateEditor = (ManagerUIEditor) (Assets.getInstance().assetManager.get("ui/Json/gongyong/roomItem.json"));
        Group group = decorateEditor.createGroup();
        // This first card has no data or listener and is not added to items; it sits at y = 0 and
        // sets the list width and the base height.
        RoomItem item = new RoomItem(group, null, null);
        scrollGroup.addActor(item);
        float nextPosY = 0 + item.getHeight();
        scrollGroup.setWidth(item.getWidth());
        nextPosY += offset;
        // Walks the data array from the highest index downward, stacking each new card above the
        // last. Example: height 200, offset 20 and three cards give y = 220, 440, 660, and a final
        // total of 880 - 20 = 860.
        for (int i = DecorateManager.getInstance().dataArray.size; i > 0; i--) {
            DecorateData item1 = DecorateManager.getInstance().dataArray.get(i);
            RoomItem cell = new RoomItem(decorateEditor.createGroup(), item1, cardListener);
            cell.setY(nextPosY);
            items.add(cell);
            scrollGroup.addActor(cell);
            nextPosY += cell.getHeight();
            nextPosY += offset;
            itemHeight = (cell.getHeight() + offset);
        }
        // Removes the gap added after the last card, so there is no spare space above it.
        nextPosY -= offset;
        scrollGroup.setHeight(nextPosY);
        scrollPane = new ScrollPane(scrollGroup, new ScrollPane.ScrollPaneStyle());
        // The visible area leaves 100 px plus the banner height free for the title and the ad.
        scrollPane.setSize(scrollGroup.getWidth(), ViewportUtils.getHeight() - 100 - RuntimeData.instance.bannerHeight);
        addActor(scrollPane);
        scrollPane.setX(getWidth() / 2, Align.center);
    }

    private RoomItem.RoomItemListener cardListener = new RoomItem.RoomItemListener() {
        @Override
        public void showDecorate(DecorateData item) {
            // Only acts while the panel is showing and no other view is loading or playing; if the
            // resources are missing it asks the manager to check downloads instead.
            if (DecorateManager.getInstance().resourceOK(item.id)) {
                if (state == State.show) {
                    if (loadGroup == null) {
                        loadGroup = new LoadGroup();
                    }


                    if (bgView == null) {
                        contentGroup.setTouchable(Touchable.disabled);
                        // The view works on a copy of the data, not the shared DecorateData.
                        DecorateData copyData = item.copy();

                        bgView = new DecorateView();

                        bgView.loadAsync(copyData);
                        // Only a LOADING view is attached, transparent, with the loader centred on
                        // the camera's centre and the timeout clock reset; act() then waits for
                        // READY.
                        if (bgView.getState() == Bg.State.LOADING) {
                            addActor(bgView);
                            bgView.setCompleteImgVisible(false);
                            addActor(loadGroup);
                            loadGroup.toFront();
                            loadGroup.show();

                            Vector2 center = new Vector2(360, ViewportUtils.cameraCenterY);
                            stageToLocalCoordinates(center);
                            bgView.setPosition(center.x, center.y, Align.center);
                            bgView.getColor().a = 0;
                            loadGroup.setPosition(center.x, center.y, Align.center);
                            waitTime = 0;
                        } else if (bgView.getState() == Bg.State.NOT_EXIST) {
                            contentGroup.setTouchable(Touchable.enabled);
                            addActor(loadGroup);
                            loadGroup.toFront();
                            // The resource does not exist, so the loader is shown with argument 3
                            // at (360, 640), touch is given back and no view is kept.
                            loadGroup.show(3);
                            Vector2 center = new Vector2(360, 640);
                            stageToLocalCoordinates(center);
                            loadGroup.setPosition(center.x, center.y, Align.center);
                            bgView = null;
                        } else {
                            contentGroup.setTouchable(Touchable.enabled);
                            bgView = null;
                        }
                    }
                }
            } else {
                DecorateManager.getInstance().checkDownload();
            }
        }
    };

    @Override
    public boolean show() {

        // The panel is made visible only when the base Dialog accepts the show request.
        if (super.show()) {
            setVisible(true);
            return true;
        }

        return false;
    }
}
