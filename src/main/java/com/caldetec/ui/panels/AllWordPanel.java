/*
 * Dialog that lists the player's collected non-extra words in a paged WordGroup, with page dots, a
 * current-page marker and left and right arrows. initAsset lists the layout and arrow assets to
 * load. initLayout builds the marker, the arrows and the close button. Each successful show
 * rebuilds the word group from RuntimeData's word collection. As the WordGroup.WordGroupListener,
 * it supplies the word colour, reports isExtraWord as false, and in setPoint(n, m) lays out m
 * dots, marks dot n and picks which arrows show. A tap outside the content or on the back button
 * closes it.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.WordCollect;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.WordGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class AllWordPanel extends Dialog implements WordGroup.WordGroupListener {
    private Color wordColor;
    Image point;
    private WordGroup wordGroup;
    Array<Image> pointDiArray;
    SpineGroup leftArrow;
    SpineGroup rightArrow;



    public AllWordPanel(CrossWordGame game, DialogListener dialogListener) {
        super(game, "AllWordPanel", dialogListener);
        wordColor = new Color(73/255f, 19/255f, 0/255f, 1);
    }

    /**
     * The previous group is cleared and removed, so repeated shows don't stack word lists.
     */
    private void setWord() {
        if (wordGroup != null) {
            wordGroup.clear();
            wordGroup.remove();
        }
        contentGroup.addActor(wordGroup = new WordGroup(this));
        wordGroup.setPosition(35, 28);
        // Same x as the group's position, matching the 35 px left inset.
        wordGroup.setStartX(35);
        for (int i = 0; i < RuntimeData.instance.wordCollect.words.size; i++) {
            WordCollect.Word word = RuntimeData.instance.wordCollect.words.get(i);
            // Only words with extra == 0 are listed here.
            if(word.extra == 0){
                wordGroup.addWord(word.word, false);
            }
        }
        wordGroup.updatePage();
    }

    @Override
    public void ButtonLoad() {
        Group button = (Group) contentGroup.findActor("backBtn");
        ZoomButton closeButton = new ZoomButton(button, 2,"backBtn");
        contentGroup.addActor(closeButton);
        closeButton.addListener(new ButtonClickListener(true, 1){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
    }

    @Override
    public Color getWordColor() {
        return wordColor;
    }


    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/allWordPanel1.json");
        assetPath.add("spineData/jiantouz/jiantouz.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // Created here, so setPoint must not run before initLayout.
        pointDiArray = new Array<>();


        point = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/allWordPanel/point.png", Texture.class));
        point.setOrigin(Align.center);
        contentGroup.addActor(point);
        // Hidden until setPoint first places it on a dot.
        point.setVisible(false);



        leftArrow = new SpineGroup("spineData/jiantouz/jiantouz.json");
        contentGroup.addActor(leftArrow);
        leftArrow.setOrigin(Align.center);
        // The left arrow is the same animation turned 180° about its centre. The two arrows at
        // 51.5 and 590.5 are symmetric about 321, the same centre as csz.
        leftArrow.setRotation(180);
        leftArrow.setPosition(51.5f,275,Align.center);
        leftArrow.setAnimation("animation");

        rightArrow = new SpineGroup("spineData/jiantouz/jiantouz.json");
        contentGroup.addActor(rightArrow);
        rightArrow.setOrigin(Align.center);
        rightArrow.setPosition(590.5f,275,Align.center);
        rightArrow.setAnimation("animation");



        leftArrow.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                wordGroup.switchToPrevPage();
            }
        });

        rightArrow.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                wordGroup.switchToNextPage();
            }
        });

        ButtonLoad();
    }

    @Override
    public boolean isExtraWord() {
        return false;
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }
    /**
     * Dot layout values. coverWidth + spaceWidth = 58 = diWidth, so the step between dots matches
     * the width used for centring.
     */
    float coverWidth = 20;
    float spaceWidth = 38;
    float diWidth = 58;
    float csz = 321;

    @Override
    public void setPoint(int n, int m) {
        // n must also be below the dot count. When m is not positive or n is negative, only the
        // arrows are hidden and the dots are left alone.
        if(m > 0 && n >= 0){
            int ni = pointDiArray.size;
            // Dots are made as needed and kept for reuse, so the array only grows. Extra dots are
            // hidden below.
            if(ni < m){
                for(int i = ni;i < m;i++) {
                    Image point = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/allWordPanel/pointDi.png", Texture.class));
                    contentGroup.addActor(point);
                    pointDiArray.add(point);
                    point.setOrigin(Align.center);
                    point.setY(16);
                }
            }

            // center the page dots around csz
            {
                // For m = 3: poW = 2*38 + 3*20 = 136 and sx = 321 - 68 = 253, so dots sit at 253,
                // 311 and 369.
                float poW = (m - 1) * spaceWidth + m * coverWidth;
                float sx = csz - poW / 2;

                for(int i = 0;i < pointDiArray.size;i++){
                    pointDiArray.get(i).setX(sx + i * diWidth);
                    pointDiArray.get(i).setVisible(i < m);
                }
            }


            {
                Image image = pointDiArray.get(n);
                // Centres the marker on dot n. toFront keeps it above dots added later.
                point.setPosition(image.getX() + image.getWidth() / 2, image.getY() + image.getHeight() / 2, Align.center);
                point.setVisible(true);
                point.toFront();

                // One page shows no arrows. The first page shows only the right arrow, the last
                // only the left, and middle pages both. For example, m = 3 and n = 2 shows only
                // the left arrow.
                if(m == 1){
                    leftArrow.setVisible(false);
                    rightArrow.setVisible(false);
                }else {
                    if(n == 0){
                        leftArrow.setVisible(false);
                        rightArrow.setVisible(true);
                    }else if(n == m - 1){
                        leftArrow.setVisible(true);
                        rightArrow.setVisible(false);
                    }else {
                        leftArrow.setVisible(true);
                        rightArrow.setVisible(true);
                    }
                }
            }
        }else {
            leftArrow.setVisible(false);
            rightArrow.setVisible(false);
        }


    }

    @Override
    public boolean show() {
        // Words are rebuilt only when the base dialog reports a successful show.
        if (super.show()) {
            setWord();
            return true;
        }
        return false;
    }

}
