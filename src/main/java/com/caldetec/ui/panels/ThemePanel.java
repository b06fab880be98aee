/*
 * Builds and animates a full-screen panel that lists four chapter headers and a three-column grid
 * of pictures for the selected chapter inside one vertical scroll pane. loadAsset blocks until the
 * layout and spine assets are loaded and creates baseGroup; initLayout then moves the background
 * and chapter headers into contentGroup, calls initChapters, and wires the back button and title.
 * setChapter rebuilds listGroup and a new scroll pane on each chapter change, while update
 * forwards each frame to every Picture in pictures. show and hide run slide-and-fade animations
 * that return each element to the origin position recorded during layout.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.Picture;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.ManagerUIEditor;

public class ThemePanel extends Panel {


    /**
     * Layout used only as a factory: setChapter creates one fresh group from it for every picture
     * cell.
     */
    public ManagerUIEditor pictureEditor;
    public Group contentGroup;
    public Image bgImage;
    public ScrollPane scrollPane;
    public Vector2 titleOriginPos;
    public Label titleLabel;
    /**
     * bgHeight is the background height plus twice the vertical viewport delta; setChapter and the
     * scroll pane's act shrink or restore the image against this stored value.
     */
    public float bgHeight, bgY;

    public Vector2 backBtnOriginPos;
    public ZoomButton backBtn;




    public float pictureStartX = 35f;//第一张图片的底部bgleft距Table左边的距离
    public float pictureSpacingX = 220.5f;//每张图片的底部bg的X距离
    public float pictureSpacingY = 298f;//每张图片的底部bg的Y距离

    public Array<Group> chapterGroups = new Array<>();
    /**
     * Starts at -1 so the first setChapter call never hits the same-chapter early return.
     */
    public int selectedChapter = -1;
    public Group listGroup = new Group();
    /**
     * Fixed at four entries; initChapters loops over this length to find chapter_0 to chapter_3,
     * matching the clamp to 3 in setChapter.
     */
    public Vector2[] chapterOriginPos = new Vector2[4];

    public Array<Picture> pictures = new Array<>();
    public Table pictureTable = new Table();

    public ThemePanel(MyGame myGame) {
        super(myGame, "ThemePanel");
        this.isDialog = false;
        panelHideTime = 0.3f;
        panelShowTime = 0.3f;
    }


    @Override
    public void ButtonLoad() {
        // The button is added to the panel itself rather than contentGroup, so it is not faded
        // with the content. Its origin is recorded only after both viewport shifts, so the show
        // and hide animations return it to the adjusted spot.
        Group group = baseGroup.findActor("backBtn");
        backBtn = new ZoomButton(group, 2, "backBtn");
        addActor(backBtn);
        backBtn.setX(backBtn.getX() - ViewportUtils.getDeltaX());
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(ThemePanel.this);
            }
        });
        backBtn.setY(backBtn.getY() + ViewportUtils.getDeltaY());
        backBtnOriginPos = new Vector2(backBtn.getX(), backBtn.getY());
    }

    //effect
    public final void playShowAnimation() {
        //block all clicks
        this.setTouchable(Touchable.disabled);
        // Input stays disabled for exactly the show duration, so nothing can be clicked while
        // actors are still sliding in.
        this.addAction(Actions.sequence(Actions.delay(this.panelShowTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                ThemePanel.this.setTouchable(Touchable.enabled);
            }
        })));
        //以下是动效
        Interpolation inter = Interpolation.pow2Out;
        {
            //content
            contentGroup.clearActions();
            // Content starts transparent and 100 units low, then fades in while rising to y = 0.
            contentGroup.setColor(1, 1, 1, 0);
            contentGroup.setY(-100);
            contentGroup.setVisible(true);
            contentGroup.addAction(Actions.parallel(Actions.alpha(1, panelShowTime), Actions.moveTo(0, 0f, panelShowTime)));

            //backBtn
            backBtn.clearActions();
            // Jumps the button to just past the left edge of the viewport before making it
            // visible, so it slides in from off-screen.
            backBtn.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnOriginPos.y), Actions.visible(true),
                    Actions.moveTo(backBtnOriginPos.x, backBtnOriginPos.y, panelShowTime, inter)
            ));

            //title
            titleLabel.clearActions();
            // Title starts at the top edge of the viewport and slides down to its recorded
            // position.
            titleLabel.addAction(Actions.sequence(Actions.moveTo(titleOriginPos.x, ViewportUtils.getTop()), Actions.visible(true),
                    Actions.moveTo(titleOriginPos.x, titleOriginPos.y, panelShowTime, inter)));
        }
    }

    //effect
    public final void playHideAnimation() {
        Interpolation inter = Interpolation.pow2Out;
        {
            //backBtn
            backBtn.clearActions();
            // Mirror of the show animation: snaps to the origin first so an interrupted show
            // cannot leave the slide starting mid-way.
            backBtn.addAction(Actions.sequence(Actions.visible(true), Actions.moveTo(backBtnOriginPos.x, backBtnOriginPos.y),
                    Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnOriginPos.y, panelHideTime, inter),
                    Actions.visible(false)
            ));
            //title
            titleLabel.clearActions();
            titleLabel.addAction(Actions.sequence(Actions.moveTo(titleOriginPos.x, titleOriginPos.y), Actions.visible(true),
                    Actions.moveTo(titleOriginPos.x, ViewportUtils.getTop(), panelHideTime, inter)));


            //content
            contentGroup.clearActions();
            // Visibility is turned off only after the fade and drop finish, so the content stays
            // hidden until playShowAnimation makes it visible again.
            contentGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(0, -100f, panelHideTime), Actions.alpha(0, panelHideTime)), Actions.visible(false)));
        }
    }

    public final void clearItems() {
        if (scrollPane != null) scrollPane.remove();
        // Clearing listGroup also detaches the chapter headers; setChapter re-adds them in the new
        // order. Emptying pictures stops update from driving cells that were removed.
        listGroup.clear();
        pictureTable.clear();
        pictureTable.remove();
        pictures.clear();
    }

    @Override
    public void hide() {
        isShowing = false;
        // The panel becomes invisible only after panelHideTime, so the hide animation stays
        // visible while it plays.
        addAction(Actions.sequence(Actions.delay(panelHideTime), Actions.visible(false)));
        playHideAnimation();
        PlatformManager.getBaseScreen().clearAddCoinsGroupAction();
    }


    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        // Index 0 must stay the panel layout: loadAsset builds baseGroup from assetPath.get(0).
        assetPath.add("ui/Json/gongyong/themePanel.json");
        assetPath.add("ui/Json/gongyong/picture.json");
        assetPath.add("spineData/download/download.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        contentGroup = new Group();
        contentGroup.setSize(baseGroup.getWidth(), baseGroup.getHeight());
        contentGroup.setPosition(baseGroup.getX(), baseGroup.getY());

        // Order matters: bgImage and contentGroup must exist before initChapters, because its
        // closing setChapter call resizes the background and adds the scroll pane to contentGroup.
        pictureEditor = Assets.getInstance().getAssetManager().get("ui/Json/gongyong/picture.json");
        bgImage = findActor("bg");
        contentGroup.addActor(baseGroup.findActor("bg"));
        bgImage = contentGroup.findActor("bg");
        bgHeight = bgImage.getHeight() + ViewportUtils.getDeltaY() * 2;
        bgY = bgImage.getY();
        initChapters();
        baseGroup.addActor(contentGroup);
        ButtonLoad();

        // Overrides the extra 50-unit upward offset applied in loadAsset, centring the panel
        // vertically on y = 640.
        setY(640f - getHeight() / 2f);

        //title
        titleLabel = findActor("title");
        titleLabel.setY(findActor("title").getY() + ViewportUtils.getDeltaY());
        titleOriginPos = new Vector2(titleLabel.getX(), titleLabel.getY());//记录title位置
        setOrigin(360f, 640f);
    }

    @Override
    public void loadAsset() {
        if (assetPath != null) {
            for (int i = 0; i < assetPath.size; i++) {
                // Paths containing "spineData" load as skeletons; all others load as UI layouts
                // with the shared parameter.
                if (assetPath.get(i).contains("spineData")) {
                    Assets.getInstance().assetManager.load(assetPath.get(i), SkeletonData.class);
                } else {
                    Assets.getInstance().assetManager.load(assetPath.get(i), ManagerUIEditor.class, Assets.getInstance().managerUIParameter);
                }
            }
            // Blocks until every queued asset is loaded, so the get calls below and in initLayout
            // never see an unloaded asset.
            Assets.getInstance().assetManager.finishLoading();
            uiEditor = Assets.getInstance().getAssetManager().get(assetPath.get(0));
            baseGroup = uiEditor.createGroup();
            addActor(baseGroup);
            this.setSize(baseGroup.getWidth(),baseGroup.getHeight());
            setOrigin(baseGroup.getWidth() / 2, baseGroup.getHeight() / 2);
            setPosition(360f-getWidth()/2f,640f-getHeight()/2f+50f);
        }
    }

    @Override
    public void show() {
        initPanel();
        isShowing = true;
        setVisible(true);
        toFront();
        playShowAnimation();
        GameData.instance.hasShowFeng = true;
    }

    @Override
    public void update() {
        super.update();
        for (Picture picture : pictures) {
            picture.updateState();
        }
    }

    public final void initChapters() {
        for (int i = 0; i < chapterOriginPos.length; i++) {
            // Each header is moved out of baseGroup into contentGroup, so it fades and slides with
            // the content.
            Group chapterGroup = (Group) baseGroup.findActor("chapter_" + i);
            chapterGroups.add(chapterGroup);
            contentGroup.addActor(chapterGroup);
            //位置上移
            chapterGroup.setY(chapterGroup.getY() + ViewportUtils.getDeltaY());
            chapterOriginPos[i] = new Vector2(chapterGroup.getX(), chapterGroup.getY());
            //如果已经解锁
            if (i <= GameData.instance.bigChapterIs) {
                final int chapterIndex = i;
                chapterGroup.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        setChapter(chapterIndex, true);

                    }
                });
                Actor chapter_lab = chapterGroup.findActor("chapter_lab");
                if (chapter_lab != null) chapter_lab.setColor(Color.BLACK);
                Actor chapter_num = chapterGroup.findActor("chapter_num");
                if (chapter_num != null) chapter_num.setColor(Color.BLACK);
                Actor chapter_lock = chapterGroup.findActor("chapter_lock");
                if (chapter_lock != null) chapter_lock.setVisible(false);
            }
        }
        // Index is clamped inside setChapter, so an out-of-range bigChapterIs still selects
        // chapter 0 or 3.
        setChapter(GameData.instance.bigChapterIs, false);
    }

    public final void setChapter(int chapterIndex, boolean showAnim) {
        // Clamp to the four existing headers, e.g. 5 becomes 3 and -2 becomes 0.
        if (chapterIndex > 3) chapterIndex = 3;
        if (chapterIndex < 0) chapterIndex = 0;
        if (this.selectedChapter == chapterIndex) return;
        pictureTable.setClip(true);//clip
        // Background starts 70 units short; the scroll pane's act switches it between bgHeight and
        // bgHeight minus 65 as soon as it scrolls.
        bgImage.setHeight(bgHeight - 70f);
        bgImage.setY(bgY - ViewportUtils.getDeltaY());

        this.selectedChapter = chapterIndex;
        clearItems();
        for (Group chapterGroup : chapterGroups) chapterGroup.clearActions();

        int listHeight = 0;
        //所有的编号大的放上面
        for (int i = 3; i > chapterIndex; i--) {
            Group currentChapterGroup = chapterGroups.get(i);
            currentChapterGroup.setY(listHeight);
            listHeight += (int) currentChapterGroup.getHeight();
            listGroup.addActor(chapterGroups.get(i));
        }
        Array<ChapterUtil.ChapterData> chapterData = ChapterUtil.getChapters(selectedChapter);
        // Rows are (size - 1) / 3 + 1, e.g. 7 pictures give 3 rows, 3 * 298 + 10 = 904. With 0
        // pictures Java's truncating division still yields one row, 308.
        float viewHeight = ((chapterData.size - 1) / 3 + 1) * pictureSpacingY + 10;
        pictureTable.setSize(720f, viewHeight);
        Actor solvedPicture = null;
        for (int i = 0; i < chapterData.size; i++) {
            ChapterUtil.ChapterData chapter = chapterData.get(i);
            PictureData pictureData = GameData.instance.levelBgMap.get(chapter.bgPath);

            Picture picture = new Picture(pictureEditor.createGroup(), pictureData, chapter);
            pictures.add(picture);

            // Cells fill rows left to right from the top of the table, e.g. i = 4 gives row 1,
            // column 1: x = 35 + 220.5 = 255.5, y = 904 - 596 = 308.
            float y = pictureTable.getHeight() - pictureSpacingY * (i / 3 + 1);
            picture.setPosition(pictureStartX + pictureSpacingX * (i % 3), y);

            pictureTable.addActor(picture);
            //查找solvedPicture
            if (chapter.chapterID - 1 == GameData.instance.chapterSolved) solvedPicture = picture;
            pictureData.bindPictureGroup(picture);
        }
        listGroup.addActor(pictureTable);
        pictureTable.setY(listHeight);
        listHeight += (int) pictureTable.getHeight();

        // The selected chapter and all earlier ones go above the grid, so chapter 0 ends up
        // topmost and listHeight becomes the total content height.
        for (int i = selectedChapter; i >= 0; i--) {
            Group currentChapterGroup = chapterGroups.get(i);
            //往listGroup添加小组
            listGroup.addActor(currentChapterGroup);
            currentChapterGroup.setY(listHeight);
            listHeight += (int) currentChapterGroup.getHeight();
        }
        // Re-adding an actor that already has this parent moves it to the end of the child list,
        // so the grid is drawn and hit-tested after the headers.
        listGroup.addActor(pictureTable);
        listGroup.setSize(720f, listHeight);

        scrollPane = new ScrollPane(listGroup) {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (getVisualScrollY() > 20) {
                    bgImage.setHeight(bgHeight);
                } else {
                    bgImage.setHeight(bgHeight - 65f);
                }
            }
        };
        scrollPane.setSize(720f, bgHeight - 30);
        scrollPane.setY(bgImage.getY() + 30);
        scrollPane.layout();


        contentGroup.addActor(scrollPane);
        scrollPane.layout();
        //如果是主记录的话，定位到解决的那张邻近
        if (solvedPicture != null&&this.selectedChapter==GameData.instance.bigChapterIs) {
            // Uses the centre of the solved cell, converted into listGroup coordinates. Scroll Y
            // counts down from the top, so listHeight minus that y minus half the view height
            // centres the cell.
            Vector2 solvedPos = new Vector2(solvedPicture.getX(1), solvedPicture.getY(1));
            pictureTable.localToParentCoordinates(solvedPos);
            scrollPane.setScrollY(listHeight - solvedPos.y - scrollPane.getHeight() / 2f);
        } else {
            // Without a solved cell in the current main chapter, scroll offset is simply 100 per
            // chapter index.
            scrollPane.setScrollY(selectedChapter * 100);
        }
        scrollPane.updateVisualScroll();

        if (showAnim) {
            // Grid collapses to zero height and starts one view height higher, then slides down
            // while growing back. Clipping hides cells outside its bounds while it grows. Headers
            // below it start raised by the same amount and slide down with it.
            pictureTable.setHeight(0);
            float y = pictureTable.getY();
            pictureTable.setY(y + viewHeight);
            pictureTable.addAction(Actions.moveTo(0, y, 0.2f));
            for (int i = 3; i > selectedChapter; i--) {
                Actor actor = chapterGroups.get(i);
                float y2 = actor.getY();
                actor.setY(y2 + viewHeight);
                actor.addAction(Actions.moveTo(actor.getX(), y2, 0.2f));
            }
            pictureTable.addAction(Actions.sizeTo(720, viewHeight, 0.2f));
        }
    }

}
