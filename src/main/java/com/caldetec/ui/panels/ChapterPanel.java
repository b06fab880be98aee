/*
 * Shows the chapter's level circles, page dots, title and back button, and slides them on and off
 * screen. show() runs initPanel, loadCustomData and then animateIn(). That order matters because
 * animateIn() animates only the circles that loadCustomData left visible, and the spine marker
 * only when a current index exists. hide() clears the visible pages, runs animateOut() and hides
 * the whole panel once panelHideTime has passed. The resting positions saved in initLayout and
 * ButtonLoad (titlePos, backBtnPos, bottomPos) are where every slide-in ends and every slide-out
 * starts.
 */
package com.caldetec.ui.panels;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.levelScreen.ChapterGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;

public class ChapterPanel extends Panel {

    public ZoomButton backBtn;
    public Group bottomGroup;

    public ChapterGroup chapterGroup;


    public SpineGroup spineGroup;

    public Label titleLabel;
    public float baseOffset, groupOffset;
    public Vector2 titlePos, backBtnPos, bottomPos;

    /**
     * Not a dialog, so the panel uses a 0.4s slide-in and a 0.3s slide-out; both animate methods
     * use these times.
     */
    public ChapterPanel(MyGame game) {
        super(game, "ChapterPanel");
        isDialog = false;
        panelHideTime = 0.3f;
        panelShowTime = 0.4f;

    }

    @Override
    public void ButtonLoad() {
        Group backBtnGroup = baseGroup.findActor("backBtn");
        backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
        // Shifts the button left by the viewport's X delta and up by its Y delta, then stores the
        // result as the resting point that both animations move it back to.
        backBtn.setPosition(backBtn.getX() - ViewportUtils.getDeltaX(), backBtn.getY() + ViewportUtils.getDeltaY());
        backBtnPos = new Vector2(backBtn.getX(), backBtn.getY());
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(ChapterPanel.this);
            }
        });
    }

    /**
     * The panel ignores touches until the slide-in has finished, so a tap cannot land on a button
     * while it is still moving.
     */
    public final void animateIn() {
        setTouchable(Touchable.disabled);
        addAction(sequence(
            delay(panelShowTime),
            run(new Runnable() {
                @Override
                public void run() {
                    setTouchable(Touchable.enabled);
                }
            })
        ));


        Interpolation.PowOut pow2Out = Interpolation.pow2Out;

        backBtn.clearActions();
        backBtn.addAction(sequence(moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y), visible(true),
                               moveTo(backBtnPos.x, backBtnPos.y, panelShowTime, pow2Out)));
        titleLabel.clearActions();
        titleLabel.addAction(sequence(moveTo(titlePos.x, ViewportUtils.getTop()), visible(true), moveTo(titlePos.x, titlePos.y, panelShowTime,
                                      pow2Out)));
        int pageNum = chapterGroup.getPageNum();
        for (int i = 0; i < chapterGroup.getLineCnt(); i++) {
            for (int j = 0; j < 4; j++) {
                // Turns row i, column j and the current page into one flat circle index, four per
                // row and lineCnt*4 per page. For example, with 3 rows on page 1, row 2 column 1
                // gives 8+1+12=21.
                Actor temp = chapterGroup.getChapterCircle(i * 4 + j + chapterGroup.getLineCnt() * 4 * pageNum);
                if (temp != null && temp.isVisible()) {
                    temp.clearActions();
                    // Each circle starts 100 units below its place, fully transparent, and rises
                    // while fading in. Row i waits i*0.0667s first, so the rows appear in a
                    // cascade: row 2 starts about 0.133s late.
                    temp.addAction(sequence(alpha(0), delay(i * 0.06666667f), Actions.moveBy(0, -100), visible(true), parallel(Actions.moveBy(0, 100, panelShowTime, pow2Out),
                                            alpha(1, panelShowTime))));
                }
            }
        }

        if (chapterGroup.getNowIndex() != -1) {
            spineGroup.clearActions();
            // The marker is delayed by the row of the current circle, so it rises together with
            // the circle it sits on.
            spineGroup.addAction(sequence(alpha(0), delay(chapterGroup.getNowLine() * 0.06666667f), Actions.moveBy(0, -100), visible(true),
                                          parallel(Actions.moveBy(0, 100, panelShowTime, pow2Out), alpha(1, panelShowTime))));
        }

        bottomGroup.clearActions();
        bottomGroup.addAction(sequence(moveTo(bottomPos.x, ViewportUtils.getBottom() - bottomGroup.getHeight()), visible(true),
                                       moveTo(bottomPos.x, bottomPos.y, panelShowTime, pow2Out)));
    }

    public final void animateOut() {
        Interpolation.PowIn pow2In = Interpolation.pow2In;
        backBtn.clearActions();
        backBtn.addAction(sequence(visible(true), moveTo(backBtnPos.x, backBtnPos.y), moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y,
                                   panelHideTime, pow2In), visible(false)));
        titleLabel.clearActions();
        titleLabel.addAction(sequence(moveTo(titlePos.x, titlePos.y), visible(true), moveTo(titlePos.x, ViewportUtils.getTop(), panelHideTime,
                                      pow2In)));
        int pageNum = chapterGroup.getPageNum();
        for (int i = chapterGroup.getLineCnt() - 1; i >= 0; i--) {
            for (int j = 3; j >= 0; j--) {
                Actor temp = chapterGroup.getChapterCircle(i * 4 + j + chapterGroup.getLineCnt() * 4 * pageNum);
                if (temp != null && temp.isVisible()) {
                    temp.clearActions();
                    // The circle falls 160 units and fades out, then hides and jumps back up 160.
                    // That restores its layout position, and the next slide-in's moveBy pair
                    // depends on that position.
                    temp.addAction(sequence(alpha(1), parallel(Actions.moveBy(0, -160, panelHideTime, pow2In), alpha(0, panelHideTime)), visible(false),
                                            Actions.moveBy(0, 160)));
                }
            }
        }

        if (chapterGroup.getNowIndex() != -1) {
            spineGroup.clearActions();
            spineGroup.addAction(sequence(alpha(1), parallel(Actions.moveBy(0, -160, panelHideTime, pow2In), alpha(0, panelHideTime)), visible(false),
                                          Actions.moveBy(0, 160)));
        }

        bottomGroup.clearActions();
        // Moves 152 units further below the bottom edge than the slide-in starting point, so the
        // group is fully off screen before it hides.
        bottomGroup.addAction(sequence(moveTo(bottomPos.x, bottomPos.y), moveTo(bottomPos.x, ViewportUtils.getBottom() - bottomGroup.getHeight()
                                       - 152, panelHideTime, pow2In), visible(false)));
    }

    public void updatePageIndicators() {
        // Does a ceiling division of the chapter's level count by the circles per page. With 3
        // rows (12 per page), 25 levels give 25/12+1=3 pages and 24 levels give exactly 2.
        int chapterCount = ChapterUtil.getChapterLevelCount(GameData.instance.clickDlgId);
        int pageNum;
        if (chapterCount % (chapterGroup.getLineCnt() * 4) != 0) {
            pageNum = chapterCount / (chapterGroup.getLineCnt() * 4) + 1;
        } else {
            pageNum = chapterCount / (chapterGroup.getLineCnt() * 4);
        }
        // a single page shows no page indicators
        if (pageNum == 1) {
            pageNum = 0;
        }
        // Centres the dots on x=360, counting each dot as 20 wide with a 36 gap, so each step is
        // 56. For 3 pages the offset is 360-(72+60)/2=294, which puts the dots at 294, 350 and
        // 406. Dot slots that are not used (up to index 2) are hidden by the next loop.
        float offSet = 360 - ((pageNum - 1) * 36 + pageNum * 20) / 2f;
        for (int i = 0; i < pageNum; i++) {
            bottomGroup.findActor("yellow" + i).setVisible(true);
            bottomGroup.findActor("black" + i).setVisible(true);
            bottomGroup.findActor("yellow" + i).setX(offSet + i * 56);
            bottomGroup.findActor("black" + i).setX(offSet + i * 56);
        }

        for (int i = pageNum; i < 3; i++) {
            bottomGroup.findActor("yellow" + i).setVisible(false);
            bottomGroup.findActor("black" + i).setVisible(false);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void hide() {
        chapterGroup.setPageVisible(false);
        isShowing = false;
        // The hide is delayed by panelHideTime so that animateOut's movements play out before the
        // panel disappears.
        addAction(sequence(delay(panelHideTime), visible(false)));
        animateOut();
        PlatformManager.getBaseScreen().clearAddCoinsGroupAction();
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/chapterPanel_11.json");
        assetPath.add("ui/Json/gongyong/chapterCircle.json");
        assetPath.add("spineData/xuanguan/xuanguan.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        getX();
        // The title sits higher by deltaY. groupOffset is the vertical space below it that is used
        // to place the chapter grid midway and the bottom group midway under that.
        baseOffset = 105 - ViewportUtils.getDeltaY();
        groupOffset = baseOffset + 108;
        titleLabel = findActor("title");
        titleLabel.setY(titleLabel.getY() + ViewportUtils.getDeltaY());
        titlePos = new Vector2(titleLabel.getX(), titleLabel.getY());
        ButtonLoad();
        // bottomGroup must be found before ChapterGroup is built, because the grid takes it as a
        // constructor argument.
        bottomGroup = findActor("bottomGroup");
        chapterGroup = new ChapterGroup(bottomGroup, game, titleLabel.getY() - groupOffset);
        chapterGroup.setSize(ViewportUtils.getWidth() * 3.f, chapterGroup.chapterGroupHeight);
        chapterGroup.setPosition(ViewportUtils.getLeft(), (titleLabel.getY() + groupOffset) / 2 - chapterGroup.getHeight() / 2 + 19);
        bottomGroup.setY((chapterGroup.getY() + groupOffset) / 2, Align.center);
        bottomPos = new Vector2(bottomGroup.getX(), bottomGroup.getY());

        // The animated marker is added inside chapterGroup so it is placed in the grid's
        // coordinates. It is made untouchable so it never takes taps meant for the circle under
        // it.
        spineGroup = new SpineGroup(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/xuanguan/xuanguan.json", SkeletonData.class));
        chapterGroup.addActor(spineGroup);
        spineGroup.setAnimation("animation");
        spineGroup.setTouchable(Touchable.disabled);
        addActor(chapterGroup);
    }

    @Override
    public void justHide() {
        super.justHide();
    }

    @Override
    public void justShow() {
        super.justShow();
        // Refreshes the grid and title without running the slide-in.
        loadCustomData();
    }

    @Override
    public void loadAsset() {
        super.loadAsset();
        BitmapFont bf = Assets.getInstance().assetManager.get("ui/gongyong/font/arial_45.fnt", BitmapFont.class);
        // Zero ascent and capHeight equal to lineHeight change how labels using this font place
        // text vertically. Mipmap filtering is used only when GameData marks the phone as good and
        // the SDK level is 20 or higher; otherwise plain linear filtering is used.
        bf.getData().ascent = 0.f;
        bf.setUseIntegerPositions(false);
        bf.getData().capHeight = bf.getData().lineHeight;
        if (GameData.instance.isGoodPhone && PlatformManager.instance.getSdkVersion() >= 20) {
            bf.getRegion().getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        } else {
            bf.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    public final void loadCustomData() {
        initPanel();
        // A negative result skips the page, dot and title update, but the marker is still placed
        // or hidden below. The title is looked up at clickDlgId + 1 in ChapterUtil.chapters.
        int pageNum = chapterGroup.loadCustomData();
        if (pageNum >= 0) {
            updatePageIndicators();
            bottomGroup.setVisible(true);
            chapterGroup.setVisible(true);
            chapterGroup.setPageNum(pageNum);
            ChapterUtil.ChapterData data = ChapterUtil.chapters.get(GameData.instance.clickDlgId + 1);
            titleLabel.setText(data.title);
        }

        if (chapterGroup.getNowIndex() == -1) {
            spineGroup.setVisible(false);
        } else {
            Vector2 nowPos = chapterGroup.getNowPos();
            // Places the marker on the current circle's position, nudged 2.5 left and 4 down.
            spineGroup.setPosition(nowPos.x - 2.5f, nowPos.y - 4);
            spineGroup.setVisible(true);
        }
    }

    @Override
    public void show() {
        initPanel();

        isShowing = true;

        setVisible(true);
        toFront();
        loadCustomData();
        animateIn();
    }
}
