/*
 * Shows a one-off guide panel: one or two text labels over a resizable background, up to two
 * rotated images that point at screen positions, and an optional button. updateYindao picks the
 * text by the pair index0/index1, places the images from a float array and sizes the background
 * through updateText or updateTextInTwoLabel. switchAction slides the content out, swaps it and
 * slides it back. A click on the button, or anywhere on the panel when touchAnyWhereClose is set,
 * goes through addClickEvent to close the panel. initLayout must have run before any update, since
 * every update uses the labels, images and button it creates.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameConfig;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.StringUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;
import com.qs.label.Label4;
import com.qs.ui.plist.PlistAtlas;

public class YindaoPanel extends Dialog {

    /**
     * Background image whose height is recomputed from the label's preferred height on every text
     * change.
     */
    Image bg;
    /**
     * Always two images after initLayout; updateYindao shows the first jiantouNum of them and
     * hides the rest.
     */
    Image[] jiantou;
    int jiantouNum = 0;
    Label4 textLbl,textLbl1;
    /**
     * Panel y recorded at the end of initLayout; updateYindao returns to it whenever no explicit y
     * (-1) is given.
     */
    float startPosY;
    /**
     * Set by each updateYindao branch; when true, a click anywhere on the panel closes it, not
     * only the button.
     */
    private boolean touchAnyWhereClose;
    /**
     * Last pair passed to updateYindao, kept for addClickEvent and getIndex0.
     */
    int index0, index1;
    BgZoomButton gotitBtn;

    public YindaoPanel(CrossWordGame game, DialogListener dialogListener) {
        super(game, "YindaoPanel", dialogListener);
        maskAlpha = 0.65f;//半透明黑色遮罩透明度
        panelHideTime = 0.15f;//板子关闭时间
        backEnable = false;
    }

    /**
     * Every branch calls close(), so a click closes the panel whatever index0 and index1 hold.
     */
    private void addClickEvent(){
        if (index0 == 24 && index1 == 0) {
            close();
        }else if (index0 == 24 && index1 == 3) {
            close();
        }else if (index0 == 24 && index1 == 4) {
            close();
        }else if (index0 == 85 && index1 == 0) {
            close();
        }else if (index0 == 100){
            close();
        }else {
            close();
        }
    }

    /**
     * The argument a is a libGDX Align value: 1 is center and 8 is left. Only centered text has
     * its x recomputed so the label sits centered in a 650-wide area. For example, v = 500 gives x
     * = (650 - 500) / 2 = 75, and the default 600 gives 25, the x set in initLayout. With a = 8
     * the label keeps its previous x.
     */
    private void updateText(String owner, int a, float v){
        textLbl.setAlignment(a);
        textLbl.setText(owner);
        textLbl.setWidth(v);
        if(a == 1){
            textLbl.setX((650 - v) / 2);
        }
        textLbl1.setVisible(false);
        // Reads the button's visibility, so callers must set it before calling this. A visible
        // button needs 220 extra units of height, and the text is centered between the
        // background's middle and the button's top.
        if (gotitBtn.isVisible()) {
            bg.setHeight(textLbl.getPrefHeight() + 220);
            textLbl.setY(bg.getHeight() / 2 + gotitBtn.getTop() / 2, 1);
        } else {
            // Without a button, the padding depends on gameSolved: 79 when it is 0, otherwise 100
            // with the text raised by 5. This matches the smaller font scale that initLayout picks
            // when gameSolved is nonzero.
            if(GameData.instance.gameSolved ==0){
                bg.setHeight(textLbl.getPrefHeight() + 79);
                textLbl.setY(bg.getHeight() / 2 , 1);
            }else {
                bg.setHeight(textLbl.getPrefHeight() + 100);
                textLbl.setY(bg.getHeight() / 2 + 5 , 1);
            }

        }
    }

    private void updateText(String owner) {
        updateText(owner,1,600);
    }

    /**
     * Both labels are centered and share one background. Its height is twice the first label's
     * preferred height plus 200 with the button or 100 without; the second label's own height is
     * not used. The second label is placed 34 units below the first.
     */
    private void updateTextInTwoLabel(String owner, String text){
        textLbl.setAlignment(1);
        textLbl.setText(owner);
        textLbl1.setVisible(true);
        textLbl1.setAlignment(1);
        textLbl1.setText(text);
        int a = gotitBtn.isVisible() ? 200:100;
        bg.setHeight(textLbl.getPrefHeight() + textLbl.getPrefHeight() + a);
        // gotitBtn.getTop() enters this anchor even when the button is hidden.
        float top = bg.getHeight() / 2 + gotitBtn.getTop() / 2;
        textLbl.setY(top + 2,1);
        textLbl1.setY(top - 32,1);
    }

    public int getIndex0() {
        return index0;
    }

    //参考点以屏幕底部为，大小一般固定，直接计算
    public float getTopInCalculation(float bottomY) {
        return bottomY + getHeight();
    }

    public float getStartPosY() {
        // initPanel runs first so that startPosY holds the value recorded by initLayout rather
        // than the default 0.
        initPanel();
        return startPosY;
    }

    @Override
    public void groupOut(float dt) {
        clearActions();
        contentGroup.clearActions();
        interpolation = Interpolation.pow2In;
        contentGroup.addAction(Actions.sequence(Actions.alpha(0f, dt, interpolation), Actions.visible(false)));
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/yindaoPanel_11.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
        bg = (Image) findActor("bg");
        // Enabling markup on this font's data changes it for every label drawn with the same font
        // from the asset manager.
        BitmapFont bf = Assets.getInstance().assetManager.get("ui/gongyong/font/MuseoSansRounded-500_47_1.fnt", BitmapFont.class);
        // The guide texts colour their parts with [#rrggbb] markup.
        bf.getData().markupEnabled = true;
        Label.LabelStyle labelStyle = new Label.LabelStyle(bf, bf.getColor());
        textLbl = new Label4("", labelStyle);
        textLbl.setWidth(600);
        textLbl.setX(25);
        textLbl.setWrap(true);
        textLbl.setModLineHeight(3.5f);
        textLbl.setAlignment(1);
        contentGroup.addActor(textLbl);
        textLbl1 = new Label4("", labelStyle);
        textLbl1.setWidth(600);
        textLbl1.setX(25);
        textLbl1.setWrap(true);
        textLbl1.setModLineHeight(9.5f);
        textLbl1.setAlignment(1);
        contentGroup.addActor(textLbl1);
        // Both labels use the same scale and are shrunk further to 0.6666667 when gameSolved is
        // nonzero; updateText's padding depends on the same flag.
        textLbl.setFontScale(0.93333334f);
        textLbl1.setFontScale(0.93333334f);
        if(GameData.instance.gameSolved !=0){
            textLbl.setFontScale(0.6666667f);
            textLbl1.setFontScale(0.6666667f);
        }
        jiantou = new Image[2];
        // Both images share one atlas region, and the origin is set to their centre so
        // updateYindao's rotation turns them in place.
        PlistAtlas plistAtlas = Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class);
        TextureAtlas.AtlasRegion region = plistAtlas.findRegion("gongyong/atlas/jiantou");
        for (int i = 0; i < 2; i++) {
            jiantou[i] = new Image(region);
            contentGroup.addActor(jiantou[i]);
            jiantou[i].setOrigin(jiantou[i].getWidth() / 2, jiantou[i].getHeight() / 2);
        }
        // Lowers the panel by 40 before recording startPosY. The overriding setY already runs here
        // because the images exist by now.
        setY(getY() - 40);
        startPosY = getY();//给初始位置记录下来，方便以后的使用
    }

    @Override
    public void ButtonLoad() {
        Group button = (Group) findActor("gotitBtn");
        gotitBtn = new BgZoomButton(button, 2, "gotitBtn");
        contentGroup.addActor(gotitBtn);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (touchAnyWhereClose) {
                    addClickEvent();
                }
            }
        });
        gotitBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                addClickEvent();
            }
        });
    }

    @Override
    public void setData(PythonDict tpd) {
        super.setData(tpd);
    }

    /**
     * The content slides to 50 units past the left viewport edge in 0.5 s, is refilled at the
     * midpoint and then slides back to the x and y captured before the actions start. A y of -1
     * selects the overload without position or image data, so ue is dropped and no images show.
     * The images are hidden up front so they do not travel with the sliding content.
     */
    public void switchAction(final int index0, final int index1, final float y, final float[] ue, final String word) {
        initPanel();//强制刷新
        for (int i = 0; i < jiantou.length; i++) {
            jiantou[i].setVisible(false);
        }
        final float y1 = contentGroup.getY();
        final float x1 = contentGroup.getX();
        contentGroup.addAction(Actions.sequence(
                Actions.moveTo(ViewportUtils.getLeft() - contentGroup.getWidth() - 50, y1, 0.5f, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if(y == -1){
                            updateYindao(index0, index1, word,false);
                        }else {
                            updateYindao(index0, index1, y, ue, word,false);
                        }

                    }
                }),
                Actions.moveTo(x1, y1, 0.5f, Interpolation.pow2Out)
        ));
    }

    public void updateYindao(int index0, int index1, String word,boolean fromLeft) {
        updateYindao(index0,index1,-1,null,word,fromLeft);
    }
    public void updateYindao(int index0, int index1, float y, String word,boolean fromLeft) {
        updateYindao(index0, index1, y, null, word,fromLeft);
    }

    public void updateYindao(int index0, int index1, float y, float[] ue, boolean fromLeft) {
        updateYindao(index0, index1, y, ue, null, fromLeft);
    }

    /**
     * 更新引导内容
     */
    public void updateYindao(int index0, int index1, float y, float[] ue, String word, boolean fromLeft) {
        initPanel();//强制刷新
        this.index0 = index0;
        this.index1 = index1;

        // -1 means "no explicit position" and restores startPosY, so a real y of exactly -1 cannot
        // be requested.
        if (y != -1) {
            setY(y);
        } else {
            setY(startPosY);
        }
        // Resets any horizontal offset left on the content, for callers that want it at its home
        // x.
        if(fromLeft){
            contentGroup.setX(0);
        }
        if (ue == null) {
            jiantouNum = 0;
        } else {
            // ue holds triples of x, y and rotation, and integer division drops a partial triple:
            // a length of 7 gives 2. At most two triples fit, since only two images exist.
            jiantouNum = ue.length / 3;
        }
        for (int i = 0; i < jiantouNum; i++) {
            jiantou[i].setVisible(true);
            // x is shifted left by half the image width and by 360 minus half the panel width; for
            // a 720-wide panel that second term is 0. y is made relative to the panel by
            // subtracting its y, which was set just above. This overwrites the shift that the setY
            // override applied to the old positions.
            jiantou[i].setPosition(ue[i * 3] - jiantou[i].getWidth() / 2 - (360 - getWidth() / 2), ue[i * 3 + 1] - getY());
            jiantou[i].setRotation(ue[i * 3 + 2]);
            // Rotation 180 moves the image down by 80 and rotation 0 moves it up by 10; other
            // angles keep the raw position.
            if (ue[i * 3 + 2] == 180) {
                jiantou[i].setY(jiantou[i].getY() - 80);
            }else if(ue[i * 3 + 2] == 0) {
                jiantou[i].setY(jiantou[i].getY() +10);
            }
        }
        for (int i = jiantouNum; i < 2; i++) {
            jiantou[i].setVisible(false);
        }
        if (index0 == -1) {
            if (index1 == 0) {
                touchAnyWhereClose = true;
                gotitBtn.setVisible(true);
                updateText(StringUtils.lblText("#5f5f5f", "Watch a quick video to get ") +
                        StringUtils.lblText("#ec8989","Free Coins ") +
                        StringUtils.lblText( "#5f5f5f","when you get stuck."));
            } else if (index1 == 1) {
                touchAnyWhereClose = true;
                gotitBtn.setVisible(true);
                updateText(StringUtils.lblText( "#ec8989","Bonus words ") +
                        StringUtils.lblText( "#5f5f5f","reward extra coins! Tap here to view your collection.") );
            }else if (index1 == 2) {
                touchAnyWhereClose = true;
                gotitBtn.setVisible(true);
                updateText(StringUtils.lblText( "#ec8989","Bonus words ") +
                        StringUtils.lblText( "#5f5f5f","reward extra coins! Tap here to view your collection." +
                                "\n\nName and abbreviation and less than 3 letter words are invalid."),8,620);
            }
        } else if (index0 == 0) {//关卡开始的引导
            touchAnyWhereClose = false;
            gotitBtn.setVisible(false);
            if (index1 == 0) {
                updateText( StringUtils.lblText("#5f5f5f","Connect the word ") +StringUtils.lblText( "#ec8989",word) );
            } else if (index1 == 1) {
                updateText(StringUtils.lblText( "#5f5f5f","Great! Connect the word ") + StringUtils.lblText( "#ec8989",word) );
            }
        }else if (index0 == 2) {
            touchAnyWhereClose = true;
            gotitBtn.setVisible(true);
            updateTextInTwoLabel(
                    StringUtils.lblText( "#5f5f5f","If you get stuck,"),
                    StringUtils.lblText( "#5f5f5f","try clicking the ") + StringUtils.lblText( "#ec8989","Shuffle ")+
                            StringUtils.lblText( "#5f5f5f","or ")+StringUtils.lblText( "#ec8989","Hint ")+
                            StringUtils.lblText( "#5f5f5f","button."));
            // Marks this guide in GameData as soon as it is displayed, before any click.
            GameData.instance.setYindao(1);

        }   else if (index0 == 9) {
            touchAnyWhereClose = true;
            gotitBtn.setVisible(true);
            updateText( StringUtils.lblText("#5f5f5f","Some levels have a ") +StringUtils.lblText( "#ec8989","Challenge word ")+StringUtils.lblText( "#5f5f5f","to find!") );
        } else if (index0 == 20) {//魔法棒引导
            if (index1 == 0) {
                touchAnyWhereClose = false;
                gotitBtn.setVisible(false);
                updateText( StringUtils.lblText("#5f5f5f","Use this item to reveal a letter on a specific blank space!") );
            } else if (index1 == 1) {
                touchAnyWhereClose = false;
                gotitBtn.setVisible(false);
                updateText( StringUtils.lblText("#5f5f5f","Select a blank space") );
            }
        } else if (index0 == 24) {
            if (index1 == 0) {
                touchAnyWhereClose = true;
                gotitBtn.setVisible(false);
                updateText( StringUtils.lblText("#ec8989","Daily Puzzle ") +StringUtils.lblText( "#5f5f5f","unlocked! Play now for exciting rewards!") ,1,500);
            } else if (index1 == 2) {
                touchAnyWhereClose = false;
                gotitBtn.setVisible(false);
                // A nonzero GameConfig.decorateNew switches the reward noun in the text; the
                // layout is the same in both cases.
                if(GameConfig.decorateNew !=0 ){
                    updateText( StringUtils.lblText("#5f5f5f","Connect the word ") +StringUtils.lblText( "#ec8989",word)+
                            StringUtils.lblText( "#5f5f5f"," to get a brush!") );
                }else {
                    updateText( StringUtils.lblText("#5f5f5f","Connect the word ") +StringUtils.lblText( "#ec8989",word)+
                            StringUtils.lblText( "#5f5f5f"," to catch a gem!") );
                }
            } else if (index1 == 3) {
                touchAnyWhereClose = true;
                gotitBtn.setVisible(true);
                if(GameConfig.decorateNew !=0 ){
                    updateText( StringUtils.lblText("#5f5f5f","Collect as many brushes or combos as you can to earn ") +StringUtils.lblText( "#ec8989","Crowns ") +
                            StringUtils.lblText( "#5f5f5f","and rewards!") );
                }else {
                    updateText( StringUtils.lblText("#5f5f5f","Collect as many gems or combos as you can to earn ") +StringUtils.lblText( "#ec8989","Crowns ") +
                            StringUtils.lblText( "#5f5f5f","and rewards!") );
                }
            } else if (index1 == 4) {
                touchAnyWhereClose = true;
                gotitBtn.setVisible(true);
                updateText(StringUtils.lblText("#5f5f5f","Leaves are used to exchange special backgroud pictures!") );
            }
        }else if (index0 == 49) {
            if (index1 == 0) {
                touchAnyWhereClose = false;
                gotitBtn.setVisible(false);
                updateText( StringUtils.lblText("#5f5f5f","Use this item to reveal 5 letters random!") );
            }
        } else if (index0 == 29) {
            if (index1 == 0) {
                touchAnyWhereClose = true;
                gotitBtn.setVisible(true);
                updateText( StringUtils.lblText("#5f5f5f","Tap on the ") +StringUtils.lblText( "#ec8989","word ")+StringUtils.lblText( "#5f5f5f","or ") +StringUtils.lblText( "#ec8989","\"Aa\" ")+
                        StringUtils.lblText( "#5f5f5f","to find out its meaning!") );
                GameData.instance.setYindao(19);
            }
        }
        else if (index0 == 85) {
            if (index1 == 0) {
                GameData.instance.setYindao(17);
                touchAnyWhereClose = true;
                gotitBtn.setVisible(true);
                updateText(StringUtils.lblText("#5f5f5f", "One more daily quest everyday!"));
            }
        }else if (index0 == 100){
                GameData.instance.setYindao(20);
                // Only the visible button closes this panel; clicks elsewhere are ignored because
                // touchAnyWhereClose is false.
                touchAnyWhereClose = false;
                gotitBtn.setVisible(true);
                updateText(StringUtils.lblText("#5f5f5f", "Come back every day to get your ") +StringUtils.lblText( "#ec8989","Daily Gift")
                +StringUtils.lblText( "#5f5f5f"," ! " ));
        }else if (index0 == 101){
            GameData.instance.setYindao(21);
            touchAnyWhereClose = false;
            gotitBtn.setVisible(true);
            updateText( StringUtils.lblText("#5f5f5f","Spell bees sitting words quickly before they fly away!") );
        }
        else if (index0 == 201) {
            touchAnyWhereClose = true;
            gotitBtn.setVisible(true);
            updateText(StringUtils.lblText("#5f5f5f", "Downloading resources, please wait."));
        }
        else if (index0 == 202) {
            touchAnyWhereClose = true;
            gotitBtn.setVisible(true);
            updateText(StringUtils.lblText("#5f5f5f", "Please check your Internet connection and try again"));
        }else if (index0 == 221) {
            touchAnyWhereClose = true;
            gotitBtn.setVisible(false);
            // Passes the same alignment and width as the one-argument updateText.
            updateText(StringUtils.lblText("#5f5f5f", "You can decorate your room from here!"),1,600);
        } else if (index0 == 230) {
            touchAnyWhereClose = true;
            gotitBtn.setVisible(true);
            updateText(StringUtils.lblText("#5f5f5f", "Pass more levels as fast as you can to win more rewards! Rewards are updated everyday!"),1,600);
        }
        else if (index0 == 25) {
            touchAnyWhereClose = true;
            gotitBtn.setVisible(false);
            updateText(StringUtils.lblText("#5f5f5f", "Join the rank to get more rewards!"),1,500);
        }else if (index0 == 26) {
            touchAnyWhereClose = true;
            gotitBtn.setVisible(true);
            updateText(StringUtils.lblText("#5f5f5f", "Find the word in ")+StringUtils.lblText("#ec8989", "20 Seconds ")
                    +StringUtils.lblText("#5f5f5f", "to get these coins!"));
        }
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        for (int i = 0; i < 2; i++) {
            if (jiantou[i] != null)
                jiantou[i].setY(jiantou[i].getY() - this.getY());
        }
    }
}
