/*
 * Shows two scrollable grids of daily picture cards, one built from the animal picture data and
 * one from the festival data, and two tab buttons choose which grid is visible. Tapping a card
 * runs cardListener, which starts an async load of a full-size BgView behind a loading indicator.
 * act polls that view each frame, fades it in once it is ready, and abandons the load if the
 * indicator is still up after about two seconds. Tapping the shown picture fades it out through
 * closeDisplay, and hide tears down any pending view. cardEditor, set in initAsset, must exist
 * before initLayout builds the grids.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.LoadGroup;
import com.caldetec.ui.groups.PictureCardDaily;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.ui.someactor.Bg.BgView;
import com.caldetec.ui.someactor.DailyPanelBg;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.ManagerUIEditor;

public class ThemePanelDaily extends Dialog {
    /**
     * Each array holds one entry per tab and is indexed the same way as selectedGroupId.
     */
    private Group[] btnGroups = new Group[2];
    private Group[] contentGroups = new Group[2];
    private ScrollPane[] scrollPanes = new ScrollPane[2];

    private int selectedGroupId = 0;//动物0节日1

    private ManagerUIEditor cardEditor;
    private BgView bgView = null;
    private LoadGroup loadGroup;
    /**
     * Becomes true once the loaded picture starts fading in, so act starts that fade only once per
     * load.
     */
    private boolean picDisplay = false;
    /**
     * Seconds since the last load started; showPicture resets it and act uses it for the
     * two-second timeout.
     */
    private float waitTime;

    public ThemePanelDaily(CrossWordGame game, DialogListener listener) {
        super(game, "ThemePanelDaily", listener);
    }

    /**
     * One listener is shared by every card in both grids.
     */
    private PictureCardDaily.PictureCardDailyListener cardListener = new PictureCardDaily.PictureCardDailyListener() {
        @Override
        public void showPicture(String puzzleId) {
            if (loadGroup == null)
                loadGroup = new LoadGroup();

            // Only one picture at a time: while a view is loading or shown, further card taps are
            // ignored.
            if (bgView != null)
                return;

            bgView = new BgView();
            bgView.loadAsync(GameData.instance.getPictureData(puzzleId));
            // Only a view still loading is kept; for any other state right after loadAsync, the
            // reference is cleared and nothing is shown.
            if (bgView.getState() == Bg.State.LOADING) {
                addActor(bgView);
                addActor(loadGroup);
                loadGroup.toFront();
                loadGroup.show();

                // The stage point (360, 640) is converted to this dialog's local coordinates, so
                // the picture and the indicator sit at that stage point wherever the dialog is
                // placed.
                Vector2 vector2 = new Vector2(360, 640);
                stageToLocalCoordinates(vector2);
                bgView.setPosition(vector2.x, vector2.y, Align.center);
                // Starts fully transparent; act fades it in when its state turns READY.
                bgView.getColor().a = 0;

                loadGroup.setPosition(vector2.x, vector2.y, Align.center);
                bgView.setTouchable(Touchable.enabled);
                bgView.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Touch is disabled first, so a second tap during the fade-out cannot call
                        // closeDisplay again.
                        bgView.setTouchable(Touchable.disabled);
                        closeDisplay();
                        return true;
                    }
                });
                waitTime = 0;
            } else
                bgView = null;
        }
    };

    /**
     * Fades the shown picture out over 0.2 seconds with base-screen input switched off, then turns
     * input back on and releases the view through disposeUnlessShown.
     */
    private void closeDisplay() {
        picDisplay = false;

        // A local copy is captured because the bgView field is cleared below, before the runnable
        // fires.
        BgView bg = bgView;
        PlatformManager.getBaseScreen().setInputProcessor(false);
        bgView.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                disposeUnlessShown(bg);
                PlatformManager.getBaseScreen().setInputProcessor(true);
            }
        })));

        // Cleared right away, so act, hide and showPicture no longer treat the fading view as the
        // current one.
        bgView = null;
    }

    /**
     * Disposes the view unless an open DailyPanel has a DailyPanelBg actor with the same path;
     * disposal happens when there is no such dialog, no such actor, or the paths differ.
     */
    private static void disposeUnlessShown(BgView bg) {
        Group dg = PlatformManager.getBaseScreen().getDialog(DailyPanel.class);
        if (dg instanceof DailyPanel) {
            Actor bgd = dg.findActor("DailyPanelBg");
            if (bgd == null || !bg.getPath().equals(((DailyPanelBg)bgd).getPath()))
                bg.dispose();
        } else
            bg.dispose();
    }

    /**
     * Lays cards out three per row in 264-unit rows, newest array entry first; e.g. size 7 gives
     * height 6/3*264+264 = 792, and card j=4 lands at x = 80+1*172 = 252, y = 792-2*264 = 264. The
     * count comes from the map but the cards come from the array, so the array must hold at least
     * that many entries.
     */
    private void loadAnimalPic() {
        int size = GameData.instance.animalPictureDataMap.size();
        contentGroups[0] = new Group();
        scrollPanes[0] = new ScrollPane(contentGroups[0]);
        // Height is rows times 264; with size 0 it is still 264 and the loop adds nothing.
        contentGroups[0].setSize(getWidth(), (size - 1) / 3 * 264 + 264);
        for (int j = 0; j < size; j++) {
            PictureData pd = GameData.instance.animalPictureDataArray.get(size - 1 - j);

            PictureCardDaily temp = new PictureCardDaily(cardEditor.createGroup(), pd, cardListener);
            temp.setPosition(80 + j % 3 * 172, contentGroups[0].getHeight() - (j / 3 + 1) * 264);
            contentGroups[0].addActor(temp);

            pd.bindPictureGroup(temp);
        }

        contentGroup.addActor(scrollPanes[0]);
        // The viewport is 690 tall, so more than two rows of cards scroll.
        scrollPanes[0].setSize(getWidth(), 690);
        scrollPanes[0].setY(70);
    }

    /**
     * Same layout as loadAnimalPic, built from the festival data into slot 1.
     */
    private void loadFestivalPic() {
        int size = GameData.instance.festivalPictureDataMap.size();
        contentGroups[1] = new Group();
        scrollPanes[1] = new ScrollPane(contentGroups[1]);
        contentGroups[1].setSize(getWidth(), (size - 1) / 3 * 264 + 264);
        for (int j = 0; j < size; j++) {
            PictureData pd = GameData.instance.festivalPictureDataArray.get(size - 1 - j);
            PictureCardDaily temp = new PictureCardDaily(cardEditor.createGroup(), pd, cardListener);
            temp.setPosition(80 + j % 3 * 172, contentGroups[1].getHeight() - (j / 3 + 1) * 264);
            contentGroups[1].addActor(temp);

            pd.bindPictureGroup(temp);
        }

        contentGroup.addActor(scrollPanes[1]);
        scrollPanes[1].setSize(getWidth(), 690);
        scrollPanes[1].setY(70);
    }

    /**
     * The selected tab shows its daily_btn0 child and the other tab shows daily_btn1; 1 -
     * selectedGroupId works only because the id is 0 or 1.
     */
    private void updateBtnGroup() {
        btnGroups[selectedGroupId].findActor("daily_btn0").setVisible(true);
        btnGroups[selectedGroupId].findActor("daily_btn1").setVisible(false);
        btnGroups[1 - selectedGroupId].findActor("daily_btn0").setVisible(false);
        btnGroups[1 - selectedGroupId].findActor("daily_btn1").setVisible(true);
    }

    private void updateSelectGroup() {
        scrollPanes[selectedGroupId].setVisible(true);
        scrollPanes[1 - selectedGroupId].setVisible(false);

        // Raises the actor named bottom above its siblings so the scroll pane is drawn beneath it.
        findActor("bottom").toFront();
    }

    @Override
    public void ButtonLoad() {
        // Clicking the tab that is already selected does nothing; the other tab switches both the
        // buttons and the grid.
        btnGroups[0] = (Group) contentGroup.findActor("btn0");
        btnGroups[1] = (Group) contentGroup.findActor("btn1");

        btnGroups[0].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (selectedGroupId == 1) {
                    selectedGroupId = 0;
                    updateBtnGroup();
                    updateSelectGroup();
                }
            }
        });

        btnGroups[1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (selectedGroupId == 0) {
                    selectedGroupId = 1;
                    updateBtnGroup();
                    updateSelectGroup();
                }
            }
        });

        Group backBtn = (Group) contentGroup.findActor("backBtn");
        ZoomButton btn = new ZoomButton(backBtn, 2, "backBtn");
        contentGroup.addActor(btn);
        btn.addListener(new ButtonClickListener(true, 1){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        waitTime += delta;
        if (!picDisplay) {
            if (bgView != null && bgView.getState() == Bg.State.READY) {
                picDisplay = true;
                loadGroup.close();
                bgView.addAction(Actions.alpha(1, 0.2f));
            }
        }
        // After two seconds with the indicator still attached and visible, the load is abandoned
        // and its view removed and disposed.
        if (waitTime > 2 && loadGroup != null && loadGroup.getParent() != null && loadGroup.isVisible()) {
            loadGroup.close();
            if (bgView != null) {
                bgView.remove();
                bgView.dispose();
            }
            bgView = null;
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (bgView != null) {
            bgView.remove();
            disposeUnlessShown(bgView);
        }
        bgView = null;
        if (loadGroup != null)
            loadGroup.remove();
        loadGroup = null;
        picDisplay = false;
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/themePanel_daily.json");
        assetPath.add("ui/Json/gongyong/theme_card_daily.json");
        loadAsset();

        cardEditor = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gongyong/theme_card_daily.json");

        setPosition(360 - getWidth() / 2, 640 - getHeight() / 2);
    }

    @Override
    public void initLayout() {
        loadAnimalPic();
        loadFestivalPic();

        ButtonLoad();
        updateBtnGroup();
        updateSelectGroup();
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }
}
