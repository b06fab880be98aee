/*
 * Shows a gallery of collectible background pictures in three tabs: animal pictures (tab 0),
 * festival pictures (tab 1) and level pictures (tab 2). Each tab is a grid of Picture tiles inside
 * its own scroll pane in the banner group. loadAsset loads the layouts, Spine data and atlases
 * synchronously; initLayout then wires the tab buttons and builds all three grids, recording each
 * tile's resting Y so switchTab can slide the top rows up into place. show resets to the animal
 * tab, recomputes how many level-picture rows are open and animates the chrome in, hide plays the
 * reverse, and updateState refreshes tiles whose in-use or preview state changed.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.ItemGroup;
import com.caldetec.ui.groups.MyScrollPane;
import com.caldetec.ui.groups.Picture;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

public class FengShopPanel extends Panel {

    /**
     * Animal tab content; animalBaseY holds each tile's resting Y, which is the target of the
     * slide-in in switchTab.
     */
    Group animalGroup;
    Picture[] animalPictures;
    float[] animalBaseY;

    /**
     * Level-picture tab content; pictureBaseY is rewritten by refreshPictureRows whenever the
     * group height changes.
     */
    Group pictureGroup;
    Picture[] pictures;
    float[] pictureBaseY;
    /**
     * Festival tab content; it holds one more tile than there are festival pictures, and the extra
     * last tile shows the empty placeholder data.
     */
    Group festivalGroup;
    Picture[] festivalPictures;
    float[] festivalBaseY;

    /**
     * Resting positions, saved after the viewport offsets are applied; the show and hide
     * animations move to and from them.
     */
    private Vector2 titlePos;
    private Vector2 backButtonPos;
    ManagerUIEditor uiEditor;

    Label[] descLabels;
    Group[] tabButtons;

    MyScrollPane levelScrollPane;
    ScrollPane animalScrollPane;
    ScrollPane festivalScrollPane;

    ItemGroup itemGroup;

    Group bannerGroup;
    Image bgImage;
    /**
     * Index of the shown tab: 0 is animals, 1 is festival, and any other value is level pictures.
     */
    int currentTab;
    /**
     * Highlight bar under the selected tab; its target X is currentTab * 229.
     */
    Image selectImage;

    Label titleLabel;
    ZoomButton backButton;

    /**
     * Serves as the fade delay and fade duration when panes swap, and as the time the highlight
     * takes to move.
     */
    final float minDelay = 0.10000001f;
    final float transitionTime = 0.3f;
    final float slideOffset = 100f;

    /**
     * Grid metrics: tile X is marginX + column * columnWidth, so the three columns start at 23,
     * 246 and 469.
     */
    final float marginX = 23f;
    final float columnWidth = 223f;
    final float animalRowHeight = 362f;
    final float scrollHeight = 1040f;
    final float contentWidth = 687f;
    final float pictureRowHeight = 308f;
    final float rowOffset = -54f;
    final int columns = 3;

    /**
     * Rows needed to hold every level picture; set in buildPicturePanel and used as the upper
     * bound in refreshPictureRows.
     */
    int pictureRowCount = 0;

    public FengShopPanel(MyGame mGame) {
        super(mGame, "FengShopPanel");
        // The 0.3 s show time is also how long playShowAnimation keeps input disabled, and the
        // hide time is the delay before hide makes the panel invisible.
        isBg = true;
        panelHideTime = 0.3f;
        panelShowTime = 0.3f;
    }

    @Override
    protected void initAsset() {
        // Index 0 must stay the panel layout, because loadAsset reads the main editor from
        // assetPath.get(0).
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/fengShopPanel.json");
        assetPath.add("ui/Json/gongyong/picture.json");
        assetPath.add("spineData/download/download.json");
        loadAsset();
    }

    @Override
    protected void loadAsset() {
        if (assetPath == null) return;

        for (int i = 0; i < assetPath.size; i++) {
            // Paths containing "spineData" are queued as Spine skeleton data; every other path is
            // queued as a UI editor layout.
            if (assetPath.get(i).contains("spineData")) {
                Assets.getInstance().assetManager.load(assetPath.get(i), SkeletonData.class);
            }
            else {
                Assets.getInstance().assetManager.load(assetPath.get(i), ManagerUIEditor.class, Assets.getInstance().managerUIParameter);
            }
        }

        // The shared panel background atlas is queued, and added to assetPath, only when the asset
        // manager does not already know it.
        if (!Assets.getInstance().assetManager.contains("gameplay/bg/panel/panelBg.atlas")) {
            Assets.getInstance().assetManager.load("gameplay/bg/panel/panelBg.atlas", TextureAtlas.class);
            assetPath.add("gameplay/bg/panel/panelBg.atlas");
        }

        Assets.getInstance().assetManager.load("gameplay/bg/panel/animalPanelBg.atlas", TextureAtlas.class);
        assetPath.add("gameplay/bg/panel/animalPanelBg.atlas");

        Assets.getInstance().assetManager.load("gameplay/bg/panel/festivalPanelBg.atlas", TextureAtlas.class);
        assetPath.add("gameplay/bg/panel/festivalPanelBg.atlas");

        // Blocks until every queued asset is loaded, so the get calls below and in initLayout find
        // them ready.
        Assets.getInstance().assetManager.finishLoading();

        panelEditor = Assets.getInstance().getAssetManager().get(assetPath.get(0));
        panelGroup = panelEditor.createGroup();
        addActor(panelGroup);
        setSize(panelGroup.getWidth(), panelGroup.getHeight());
        setOrigin(panelGroup.getWidth() / 2, panelGroup.getHeight() / 2);

        // Centres the panel on (360, 640) and raises it 50 units; initLayout later resets Y to the
        // exact centre.
        float t = 50;
        setPosition(360.0f - getWidth() / 2, 640.0f - getHeight() / 2 + t);
    }

    @Override
    protected void initLayout() { 
        // Template for one picture tile; each tile gets its own group from createGroup.
        uiEditor = Assets.getInstance().getAssetManager().get("ui/Json/gongyong/picture.json");

        // Counter shown with the smallfeng icon; the same instance is passed to every tile.
        itemGroup = new ItemGroup(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/smallfeng"));
        addActor(itemGroup);

        bannerGroup = findActor("ban");
        bannerGroup.setOrigin(Align.center);
        bgImage = bannerGroup.findActor("bg");
        selectImage = bannerGroup.findActor("selectLan");

        // The banner layout names its three tab labels and buttons with an index suffix from 0 to
        // 2.
        descLabels = new Label[3];
        tabButtons = new Group[3];
        for (int i = 0; i < 3; i++) {
            descLabels[i] = bannerGroup.findActor("descriptionLbl" + i);
            tabButtons[i] = bannerGroup.findActor("btn" + i);
        }

        // Must run after tabButtons is filled, since it attaches the tab listeners to those
        // groups.
        ButtonLoad();

        // The grids are built only after bannerGroup and bgImage are found, because each pane is
        // inserted just above bgImage.
        buildAnimalPanel();
        buildPicturePanel();
        buildFestivalPanel();

        // Removes the 50-unit lift applied in loadAsset.
        setY(640.0f - getHeight() / 2);
        titleLabel = findActor("title");
        // The title is moved by the viewport delta before its position is saved, so the show and
        // hide animations return it to the moved spot.
        titleLabel.setY(findActor("title").getY() + ViewportUtils.getDeltaY());
        titlePos = new Vector2(titleLabel.getX(), titleLabel.getY());

        setOrigin(360.0f, 640.0f);
    }

    @Override
    protected void ButtonLoad() {
        // The back button is shifted left by the X delta and up by the Y delta before
        // backButtonPos is saved.
        Group backBtn = panelGroup.findActor("backBtn");
        backButton = new ZoomButton(backBtn, 2, "backBtn");
        addActor(backButton);
        backButton.setX(backButton.getX() - ViewportUtils.getDeltaX());
        backButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(FengShopPanel.this);
            }
        });
        backButton.setY(backButton.getY() + ViewportUtils.getDeltaY());
        backButtonPos = new Vector2(backButton.getX(), backButton.getY());
        for (int i = 0; i < 3; i++) {
            final int tabIdx = i;
            tabButtons[i].setTouchable(Touchable.enabled);
            tabButtons[i].addListener(new ButtonClickListener(true, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // currentTab is not yet updated here, so the report names the tab shown before
                    // the click: "animals", "festival" or "levelpicture". It sends the touch point
                    // offset by the Ddelta values, plus the game's solved, coin and feng counters.
                    if (currentTab == 0) {
                        PlatformManager.instance.uiInteraction("picture",ViewportUtils.getPhoneSize(),(event.getStageX()+ViewportUtils.getDdeltaX())+","+(event.getStageY()+ViewportUtils.getDdeltaY()),"animals",GameData.instance.gameSolved,GameData.instance.coinNumber,GameData.instance.allFengNum);
                    }else if (currentTab == 1) {
                        PlatformManager.instance.uiInteraction("picture",ViewportUtils.getPhoneSize(),(event.getStageX()+ViewportUtils.getDdeltaX())+","+(event.getStageY()+ViewportUtils.getDdeltaY()),"festival",GameData.instance.gameSolved,GameData.instance.coinNumber,GameData.instance.allFengNum);
                    }else {
                        PlatformManager.instance.uiInteraction("picture",ViewportUtils.getPhoneSize(),(event.getStageX()+ViewportUtils.getDdeltaX())+","+(event.getStageY()+ViewportUtils.getDdeltaY()),"levelpicture",GameData.instance.gameSolved,GameData.instance.coinNumber,GameData.instance.allFengNum);
                    }

                    // switchTab needs the previous index to fade the old pane out; clicking the
                    // tab already shown changes nothing there.
                    int oldTab = currentTab;
                    currentTab = tabIdx;
                    switchTab(oldTab);
                }
            });
        }
    }

    void buildAnimalPanel() {
        animalGroup = new Group();
        animalGroup.setWidth(contentWidth);
        animalPictures = new Picture[GameData.instance.animalPictureDataMap.size()];
        animalBaseY = new float[GameData.instance.animalPictureDataMap.size()];
        // The height is whole rows plus 30; for example, 10 pictures give (9 / 3 + 1) = 4 rows, so
        // the height is 4 * 362 + 30 = 1478.
        animalGroup.setHeight(((animalPictures.length - 1) / columns + 1) * animalRowHeight + 30f);

        // Tiles run in reverse data order: tile i shows data entry n - 1 - i, and updateState maps
        // back with length - 1 - idx.
        int idx = animalPictures.length - 1;
        for (int i = 0; i < animalPictures.length; i++) {
            animalPictures[i] = new Picture(uiEditor.createGroup(), itemGroup, GameData.instance.animalPictureDataArray.get(idx - i), 0);
            // Row 0 is at the top: y = height - (row + 1) * 362. With a height of 1478, tile 0
            // sits at 1116 and tile 3 at 754.
            animalPictures[i].setPosition(marginX + (i % columns) * columnWidth, animalGroup.getHeight() - (i / columns + 1) * animalRowHeight);
            animalPictures[i].setState();
            animalGroup.addActor(animalPictures[i]);
            animalBaseY[i] = animalPictures[i].getY();
        }

        animalScrollPane = new ScrollPane(animalGroup);
        animalScrollPane.setSize(contentWidth, scrollHeight);
        bannerGroup.addActor(animalScrollPane);
        // The pane sits just above the banner background in draw order.
        animalScrollPane.setZIndex(bgImage.getZIndex() + 1);
    }

    void buildPicturePanel() {
        pictureGroup = new Group();
        pictureGroup.setWidth(contentWidth);
        pictures = new Picture[GameData.instance.pictureDataMap.size()];
        pictureBaseY = new float[GameData.instance.pictureDataMap.size()];
        // Ceiling division: 13 pictures give 12 / 3 + 1 = 5 rows.
        pictureRowCount = (pictures.length - 1) / columns + 1;
        pictureGroup.setHeight(pictureRowCount * pictureRowHeight + 30f);

        for (int i = 0; i < pictures.length; i++) {
            // The number handed to each tile is 1 for the first tile and getChapterIndex(i - 1) +
            // 1 for the others.
            int index = i == 0 ? 1 : GameData.getChapterIndex(i - 1) + 1;
            PictureData pictureData = GameData.instance.pictureDataArray.get(i);
            pictures[i] = new Picture(uiEditor.createGroup(), itemGroup, pictureData, index);
            // Same grid as the animal tab, but every row is lowered 54 units by rowOffset;
            // refreshPictureRows recomputes these Y values on each show.
            pictures[i].setPosition(marginX + (i % columns) * columnWidth, pictureGroup.getHeight() - (i / columns + 1) * pictureRowHeight + rowOffset);
            pictures[i].setState();
            pictureGroup.addActor(pictures[i]);
            pictureBaseY[i] = pictures[i].getY();
            // The data object keeps a reference to its tile.
            pictureData.bindPictureGroup(pictures[i]);
        }

        levelScrollPane = new MyScrollPane(pictureGroup);
        levelScrollPane.setSize(contentWidth, scrollHeight);
        // Named so it can be found by name through findActor.
        levelScrollPane.setName("levelScrollPane");
        bannerGroup.addActor(levelScrollPane);
        levelScrollPane.setZIndex(bgImage.getZIndex() + 1);
    }

    void buildFestivalPanel() {
        festivalGroup = new Group();
        festivalGroup.setWidth(contentWidth);
        // festivalPictureOrder maps a grid slot to a festival data index; updateState searches it
        // to map an index back to a slot.
        int count = GameData.instance.festivalPictureOrder.size();
        festivalPictures = new Picture[count + 1];
        festivalBaseY = new float[festivalPictures.length];
        festivalGroup.setHeight(((festivalPictures.length - 1) / columns + 1) * animalRowHeight + 30f);

        for (int i = 0; i < count; i++) {
            festivalPictures[i] = new Picture(uiEditor.createGroup(), itemGroup, GameData.instance.festivalPictureDataArray.get(GameData.instance.festivalPictureOrder.get(i)), 0);
            // With at most 6 slots (two rows), Y is measured from the 1040 pane height rather than
            // the group height, so the tiles sit at the top of the pane. For 4 slots the group
            // height is 754, so tile 0 lands at 678 instead of 392.
            float y = festivalPictures.length <= 6 ? scrollHeight - (i / columns + 1) * animalRowHeight : festivalGroup.getHeight() - (i / columns + 1) * animalRowHeight;
            festivalPictures[i].setPosition(marginX + (i % columns) * columnWidth, y);
            festivalPictures[i].setState();
            festivalGroup.addActor(festivalPictures[i]);
            festivalBaseY[i] = festivalPictures[i].getY();
        }

        // The trailing placeholder tile uses emptyPictureData and follows the same placement rule
        // as the other slots.
        festivalPictures[count] = new Picture(uiEditor.createGroup(), itemGroup, GameData.instance.emptyPictureData, 0);
        float y = festivalPictures.length <= 6 ? scrollHeight - (count / columns + 1) * animalRowHeight : festivalGroup.getHeight() - (count / columns + 1) * animalRowHeight;
        festivalPictures[count].setPosition(marginX + (count % columns) * columnWidth, y);
        festivalPictures[count].setState();
        festivalGroup.addActor(festivalPictures[count]);
        festivalBaseY[count] = festivalPictures[count].getY();

        festivalScrollPane = new ScrollPane(festivalGroup);
        festivalScrollPane.setSize(contentWidth, scrollHeight);
        bannerGroup.addActor(festivalScrollPane);
        festivalScrollPane.setZIndex(bgImage.getZIndex() + 1);
    }

    private void refreshPictureRows() {
        // Open rows are (chapterSolved + 6) / 3 + 1, capped by pictureRowCount; chapterSolved 0
        // gives 3 rows and chapterSolved 4 gives 4.
        int unlockCount = (GameData.instance.chapterSolved + 6) / columns + 1;
        int displayRows = Math.min(unlockCount, pictureRowCount);
        // Exactly three rows is raised to four, giving a group height of 4 * 308 + 30 = 1262,
        // taller than the 1040 pane.
        if (displayRows == 3) {
            displayRows = 4;
        }
        pictureGroup.setHeight(displayRows * pictureRowHeight + 30f);
        // Tiles in the shown rows are re-placed against the new height and their base Y refreshed
        // for the slide-in; the remaining tiles are hidden.
        int visibleCount = Math.min(displayRows * columns, pictures.length);
        for (int i = 0; i < visibleCount; i++) {
            pictures[i].setY(pictureGroup.getHeight() - (i / columns + 1) * pictureRowHeight + rowOffset);
            pictures[i].setVisible(true);
            pictureBaseY[i] = pictures[i].getY();
        }
        for (int i = visibleCount; i < pictures.length; i++) {
            pictures[i].setVisible(false);
        }
        // Makes the scroll pane pick up the changed content height.
        levelScrollPane.layout();
    }

    public void updateState(String previewBgName, String illustName) {
        // Does nothing while the panel is hidden.
        if (!isShowing) return;
        initPanel();
        // With no preview, illustName is the background to release and the NowBgName preference
        // (default Constants.Default_Bg) is the current one. When they differ, the old picture is
        // marked unused and the current one used, and each tile is refreshed.
        if (previewBgName == null) {
            String defBgPath = Prefs.getString("NowBgName", Constants.Default_Bg);
            if (!illustName.equals(defBgPath)) {
                PictureData iPictureData = GameData.instance.getPictureData(illustName);
                if (iPictureData != null) {
                    iPictureData.setUse(false);
                    int idx = iPictureData.getIndex();
                    if (iPictureData.getPictureType() == MyEnum.PictureType.animal) {
                        // Animal tiles are reversed, so data index idx sits at length - 1 - idx;
                        // festival tiles are found through festivalPictureOrder, and other types
                        // index pictures directly.
                        animalPictures[animalPictures.length - 1 - idx].setState();
                    }else if (iPictureData.getPictureType() == MyEnum.PictureType.festival) {
                        for (int i = 0; i < GameData.instance.festivalPictureOrder.size(); i++) {
                            if (GameData.instance.festivalPictureOrder.get(i) == idx) {
                                festivalPictures[i].setState();
                                break;
                            }
                        }
                    }else {
                        pictures[idx].setState();
                    }
                }
                PictureData picData = GameData.instance.getPictureData(defBgPath);
                if (picData != null) {
                    picData.setUse(true);
                    int idx = picData.getIndex();
                    if (picData.getPictureType() == MyEnum.PictureType.animal) {
                        animalPictures[animalPictures.length - 1 - idx].setState();
                    }else if (picData.getPictureType() == MyEnum.PictureType.festival) {
                        int temp = -1;
                        for (int i = 0; i < GameData.instance.festivalPictureOrder.size(); i++) {
                            if (GameData.instance.festivalPictureOrder.get(i) == idx) {
                                temp = i;
                                break;
                            }
                        }
                        if (temp != -1) {
                            festivalPictures[temp].setState();
                        }
                    }else {
                        pictures[idx].setState();
                    }
                }
            }
        }
        else {
            // In preview mode, only animal and festival tiles are refreshed; a festival index
            // missing from festivalPictureOrder refreshes nothing.
            PictureData pictureData = GameData.instance.getPictureData(previewBgName);
            if (pictureData != null) {
                int idx = pictureData.getIndex();
                if (pictureData.getPictureType() == MyEnum.PictureType.animal) {
                    animalPictures[animalPictures.length - 1 - idx].setState();
                }else if (pictureData.getPictureType() == MyEnum.PictureType.festival) {
                    int temp = -1;
                    for (int i = 0; i < GameData.instance.festivalPictureOrder.size(); i++) {
                        if (GameData.instance.festivalPictureOrder.get(i) == idx) {
                            temp = i;
                            break;
                        }
                    }
                    if (temp != -1) {
                        festivalPictures[temp].setState();
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        // The mask alpha is set before showMask is called.
        PlatformManager.baseScreen.setMaskAlpha(0.2f);
        initPanel();
        isShowing = true;
        setVisible(true);
        toFront();
        PlatformManager.baseScreen.showMask();
        // Every show resets to the animal tab with no transition: the highlight goes to x 0, the
        // first label turns black and the others grey.
        currentTab = 0;
        selectImage.setX(0.0f);
        descLabels[0].setColor(0.0f, 0.0f, 0.0f, 1.0f);
        for (int i = 1; i < 3; i++) {
            descLabels[i].setColor(0.5294118f, 0.5294118f, 0.5294118f, 1.0f);
        }
        animalScrollPane.setVisible(true);
        festivalScrollPane.setVisible(false);
        levelScrollPane.setVisible(false);
        // Resetting to white restores full alpha, which switchTab may have faded to 0.
        animalScrollPane.setColor(Color.WHITE);
        // Runs before the animation so the level grid reflects current progress.
        refreshPictureRows();
        playShowAnimation();
        itemGroup.setShowNum();
        GameData.instance.hasShowFeng = true;
        itemGroup.hideItem();
    }

    private void switchTab(int oldTab) {
        // Selecting the tab already shown does nothing.
        if (oldTab == currentTab) return;
        if (oldTab == 0) {
            // The old pane waits minDelay, fades out over minDelay, then turns invisible, so it is
            // gone after about 0.2 s.
            animalScrollPane.clearActions();
            animalScrollPane.addAction(Actions.sequence(Actions.delay(minDelay), Actions.alpha(0.0f, minDelay), Actions.visible(false)));
        }else if (oldTab == 1) {
            festivalScrollPane.clearActions();
            festivalScrollPane.addAction(Actions.sequence(Actions.delay(minDelay), Actions.alpha(0.0f, minDelay), Actions.visible(false)));
        }else {
            levelScrollPane.clearActions();
            levelScrollPane.addAction(Actions.sequence(Actions.delay(minDelay), Actions.alpha(0.0f, minDelay), Actions.visible(false)));
        }

        for (int i = 0; i < 3; i++) {
            if (i == currentTab) {
                descLabels[i].setColor(0.0f, 0.0f, 0.0f, 1.0f);
            } else {
                descLabels[i].setColor(0.5294118f, 0.5294118f, 0.5294118f, 1.0f);
            }
        }

        if (currentTab == 0) {
            
            // The new pane is brought to the front of the banner and scrolled to the top;
            // updateVisualScroll makes the jump immediate instead of eased.
            animalScrollPane.toFront();
            animalScrollPane.setScrollY(0);
            animalScrollPane.updateVisualScroll();
            animalScrollPane.clearActions();
            // Alpha jumps to 0.2, then the pane is shown and fades up to full over minDelay.
            animalScrollPane.addAction(Actions.sequence(Actions.alpha(0.2f), Actions.visible(true), Actions.alpha(1.0f, minDelay)));
            // The first 9 tiles (three rows) jump 100 units below their rest and ease up over 0.3
            // s, so at least nine animal pictures are required. The level tab animates 12 tiles,
            // and the festival loop is bounded by the array length.
            for (int i = 0; i < 9; i++) {
                animalPictures[i].clearActions();
                animalPictures[i].addAction(Actions.sequence(Actions.visible(false), Actions.moveTo(animalPictures[i].getX(), animalBaseY[i] - slideOffset), Actions.visible(true), Actions.parallel(Actions.moveTo(animalPictures[i].getX(), animalBaseY[i], transitionTime, Interpolation.pow2Out))));
            }
        } else if (currentTab == 1) {
            festivalScrollPane.toFront();
            festivalScrollPane.setScrollY(0);
            festivalScrollPane.updateVisualScroll();
            festivalScrollPane.clearActions();
            festivalScrollPane.addAction(Actions.sequence(Actions.alpha(0.2f), Actions.visible(true), Actions.alpha(1.0f, minDelay)));
            for (int i = 0; i < 9 && i < festivalPictures.length; i++) {
                festivalPictures[i].clearActions();
                festivalPictures[i].addAction(Actions.sequence(Actions.visible(false), Actions.moveTo(festivalPictures[i].getX(), festivalBaseY[i] - slideOffset), Actions.visible(true), Actions.parallel(Actions.moveTo(festivalPictures[i].getX(), festivalBaseY[i], transitionTime, Interpolation.pow2Out))));
            }
        } else {
            levelScrollPane.toFront();
            levelScrollPane.setScrollY(0);
            levelScrollPane.updateVisualScroll();
            levelScrollPane.clearActions();
            levelScrollPane.addAction(Actions.sequence(Actions.alpha(0.2f), Actions.visible(true), Actions.alpha(1.0f, minDelay)));
            for (int i = 0; i < 12; i++) {
                pictures[i].clearActions();
                pictures[i].addAction(Actions.sequence(Actions.visible(false), Actions.moveTo(pictures[i].getX(), pictureBaseY[i] - slideOffset), Actions.visible(true), Actions.parallel(Actions.moveTo(pictures[i].getX(), pictureBaseY[i], transitionTime, Interpolation.pow2Out))));
            }
        }

        selectImage.clearActions();
        // The highlight slides to currentTab * 229; for tab 2 that is x 458.
        selectImage.addAction(Actions.sequence(Actions.moveTo(currentTab * 229, selectImage.getY(), minDelay, Interpolation.pow2Out)));
    }

    private void playShowAnimation() {
        // Input stays off for panelShowTime, so taps during the entry animation are ignored.
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.delay(panelShowTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                setTouchable(Touchable.enabled);
            }
        })));
        Interpolation interpolation = Interpolation.pow2Out;
        backButton.clearActions();
        // The back button enters from past the left edge, the title from the top, the banner by
        // scaling up from 0 and the item group from the right edge; all reach their saved
        // positions over panelShowTime.
        backButton.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getLeft() - backButton.getWidth(), backButtonPos.y), Actions.visible(true), Actions.moveTo(backButtonPos.x, backButtonPos.y, panelShowTime, interpolation)));
        titleLabel.clearActions();
        titleLabel.addAction(Actions.sequence(Actions.moveTo(titlePos.x, ViewportUtils.getTop()), Actions.visible(true), Actions.moveTo(titlePos.x, titlePos.y, panelShowTime, interpolation)));
        bannerGroup.clearActions();
        bannerGroup.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f), Actions.scaleTo(1.0f, 1.0f, panelShowTime, interpolation)));
        itemGroup.clearActions();
        itemGroup.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getRight(), itemGroup.posY), Actions.visible(true), Actions.moveTo(itemGroup.posX, itemGroup.posY, panelShowTime, interpolation)));
    }

    @Override
    public void hide() {
        isShowing = false;
        PlatformManager.baseScreen.showMask();
        // The panel turns invisible after panelHideTime, when the exit animations finish.
        addAction(Actions.sequence(Actions.delay(panelHideTime), Actions.visible(false)));
        playHideAnimation();
        PlatformManager.baseScreen.clearAddCoinsGroupAction();
    }

    private void playHideAnimation() {
        Interpolation interpolation = Interpolation.pow2Out;
        backButton.clearActions();
        // Mirrors the entry: each element is first snapped to its resting spot, then moved off
        // screen. The title is not hidden at the end, since hide makes the whole panel invisible.
        backButton.addAction(Actions.sequence(Actions.visible(true), Actions.moveTo(backButtonPos.x, backButtonPos.y), Actions.moveTo(ViewportUtils.getLeft() - backButton.getWidth(), backButtonPos.y, panelHideTime, interpolation), Actions.visible(false)));
        titleLabel.clearActions();
        titleLabel.addAction(Actions.sequence(Actions.moveTo(titlePos.x, titlePos.y), Actions.visible(true), Actions.moveTo(titlePos.x, ViewportUtils.getTop(), panelHideTime, interpolation)));
        bannerGroup.clearActions();
        bannerGroup.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, panelHideTime, interpolation)));
        itemGroup.clearActions();
        itemGroup.addAction(Actions.sequence(Actions.moveTo(itemGroup.posX, itemGroup.posY), Actions.moveTo(ViewportUtils.getRight(), itemGroup.posY, panelHideTime, interpolation), Actions.visible(false)));

    }
}
