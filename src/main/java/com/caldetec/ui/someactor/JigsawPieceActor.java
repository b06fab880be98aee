/*
 * Displays a jigsaw board: a picture from the background asset manager is split into a columns by
 * rows grid of pieces separated by gaps, with a mask on every cell and seam strips along the gaps.
 * show adds the image of each chosen piece over its mask and updates the progress label.
 * showAnimation runs the board's entry sequence, fades in the label and animates the newly matched
 * piece, returning an estimate of how long this takes. showAll and setAllAppearAction replace the
 * pieces with the full picture; setAllAppearAction also fades out the seams before playing the
 * completion animation.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;

public class JigsawPieceActor extends Group {

    /**
     * When true, masks and pieces are created invisible.
     */
    boolean hidden = false;

    /**
     * Offsets of the picture inside the 450 by 453 frame image; every piece, mask and seam
     * position adds them.
     */
    float marginX = 10,marginY = 13;
    /**
     * Timings in seconds, used by the animation sequences and by the duration that showAnimation
     * returns.
     */
    float matchExtraTime = 0.36666667f,fadeDuration = 0.2f,scaleDuration=0.3f,fadeInDuration = 0.3f,pauseDuration = 1.5f;
    Array<Image> shownPieces = new Array<>();
    TextureRegion pieceRegion;
    NinePatch maskPatch,framePatch;
    TextureRegion banRegion;

    int pieceCount;

    // Source region parameters
    Texture pieceTexture;
    /**
     * Copied from pieceRegion; regionX and regionY are the region's pixel offset in the texture,
     * so piece centers are in texture pixels and subtracting the offset gives region-local
     * coordinates.
     */
    float regionU, regionV, regionU2, regionV2;
    int regionWidth, regionHeight, regionX, regionY;

    int columns;
    int rows;

    Image boardImage,pieceBackground;
    Group seamGroup;
    Image[] maskImages;
    Group labelGroup;
    Label progressLabel;
    SpineGroup completeSpine,highlightSpine;

    Image matchedPiece;
    boolean complete;
    /**
     * Piece size and the gap between neighbouring pieces, in texture pixels, all set by
     * setCenterPos.
     */
    float pieceWidth,pieceHeight,columnGap,rowGap;
    /**
     * Center of each piece in texture pixels, in row-major order from the region's top-left, so
     * 1-based piece number n, as passed to show, is at index n-1.
     */
    Vector2[] pieceCenters;
    public JigsawPieceActor(String random, int columnCount, int rowCount) {
        super();
        // A missing texture is queued and then loaded synchronously, because finishLoading blocks
        // until every queued asset is loaded.
        if(!Assets.getInstance().bgAssetManager.contains("gameplay/bg/jigsaw/"+random+".png")){
            Assets.getInstance().bgAssetManager.load("gameplay/bg/jigsaw/"+random+".png", Texture.class);
            PlatformManager.instance.showLog("is error:"+random);
        }
        Assets.getInstance().bgAssetManager.finishLoading();
        pieceRegion = new TextureRegion(Assets.getInstance().bgAssetManager.get("gameplay/bg/jigsaw/"+random+".png", Texture.class));
        maskPatch = new NinePatch(Assets.getInstance().assetManager.get("gameplay/postCard/jigmask.png", Texture.class),5,5,5,5);
        framePatch = new NinePatch(Assets.getInstance().assetManager.get("gameplay/postCard/bgKuang.png", Texture.class),14,14,14,17);
        banRegion = new TextureRegion(Assets.getInstance().assetManager.get("otherui/ban.png", Texture.class));

        this.pieceCount = columnCount * rowCount;

        // Initialize source region parameters
        pieceTexture = pieceRegion.getTexture();
        regionU = pieceRegion.getU();
        regionV = pieceRegion.getV();
        regionU2 = pieceRegion.getU2();
        regionV2 = pieceRegion.getV2();
        regionWidth = pieceRegion.getRegionWidth();
        regionHeight = pieceRegion.getRegionHeight();
        regionX = pieceRegion.getRegionX();
        regionY = pieceRegion.getRegionY();

        this.columns = columnCount;
        this.rows = rowCount;
        boardImage = new Image(framePatch);
        addActor(boardImage);
        boardImage.setSize(450,453);

        setSize(boardImage.getWidth(),boardImage.getHeight());
        setOrigin(Align.center);
        seamGroup = new Group();
        addActor(seamGroup);
        // Must come after setSize, because the seam strips use getWidth and getHeight, and before
        // the masks, which read pieceCenters and the piece size.
        setCenterPos();
        maskImages = new Image[pieceCount];
        for (int i=0;i<pieceCount;i++){
            maskImages[i] = new Image(maskPatch);
            maskImages[i].setSize(pieceWidth,pieceHeight);
            addActor(maskImages[i]);
            // Texture y grows downward while actor y grows upward, so the center's y is flipped
            // within the region: actor y = marginY + regionHeight - (center.y - regionY).
            maskImages[i].setPosition(marginX+pieceCenters[i].x - regionX,marginY+regionHeight - pieceCenters[i].y + regionY,Align.center);
            if(hidden){
                maskImages[i].setVisible(false);
            }
        }
        completeSpine = new SpineGroup("spineData/newjs/newjs.json");
        completeSpine.setPosition(boardImage.getWidth()/2f,boardImage.getHeight()/2f);
        addActor(completeSpine);
        completeSpine.setVisible(false);
        highlightSpine.setVisible(false);
        setTouchable(Touchable.disabled);
        labelGroup = new Group();
        // The label group starts transparent and at zero scale; showAnimation scales it to 1 and
        // then fades it in.
        labelGroup.getColor().a = 0;
        addActor(labelGroup);
        BitmapFont font = Assets.getInstance().assetManager.get("ui/gameplayNew/levelPassPanelNew/MuseoSansRounded-500_43_1.fnt",BitmapFont.class);
        Label.LabelStyle style = new Label.LabelStyle(font,font.getColor());
        progressLabel= new Label("",style);
        progressLabel.setFontScale(1.1162791f);
        labelGroup.addActor(progressLabel);
        progressLabel.setAlignment(Align.center);
        labelGroup.setSize(200,100);
        labelGroup.setPosition(getWidth()/2f,-65,Align.center);
        progressLabel.setPosition(labelGroup.getWidth()/2f,labelGroup.getHeight()/2f,Align.center);
        labelGroup.setScale(0f);
        labelGroup.setOrigin(Align.center);
        // The full picture, hidden until showAll or setAllAppearAction swaps it in for the
        // individual pieces.
        pieceBackground = new Image(pieceRegion);
        pieceBackground.setPosition(marginX,marginY);
        pieceBackground.setVisible(false);
        addActor(pieceBackground);
    }
    /**
     * Picks the gap for square grids from 2 by 2 to 7 by 7; other shapes leave the gaps unchanged,
     * which is zero on the constructor's call. Each piece gets an equal share of the region after
     * the gaps: for a 2 by 2 grid on a 430-pixel-wide region, pieceWidth = (430 - 6) / 2 = 212. It
     * then adds one vertical seam strip per column gap and one horizontal strip per row gap.
     */
    public void setCenterPos(){
        if (columns == 2 && rows == 2) {
            columnGap = 6;
            rowGap = 6;
        }else if(columns == 3 && rows == 3){
            columnGap = 6.5f;
            rowGap = 6.5f;
        }else if(columns == 4 && rows == 4){
            columnGap = 4.666666666666666666666666666666667f;
            rowGap = 4.666666666666666666666666666666667f;

        }else if(columns == 5 && rows == 5){
            columnGap = 3.75f;
            rowGap = 3.75f;

        }else if(columns == 6 && rows == 6){
            columnGap = 3.2f;
            rowGap = 3.2f;

        }else if(columns == 7 && rows == 7){
            columnGap = 2.8333333333333333333333333334f;
            rowGap = 2.8333333333333333333333333334f;
        }

        pieceWidth = (regionWidth-(columns-1)*columnGap)/columns;
        pieceHeight = (regionHeight - (rows-1) * rowGap)/rows;
        pieceCenters = new Vector2[pieceCount];
        int ind = 0;
        for (int y=0;y<rows;y++) {
            for (int x = 0; x < columns; x++) {
                // x and y step by one piece plus one gap; continuing the 2 by 2 example, the two
                // column centers are regionX + 106 and regionX + 324.
                pieceCenters[ind] = new Vector2(regionX+ pieceWidth / 2 + x * columnGap + x * pieceWidth, regionY+pieceHeight / 2 + y * rowGap + y * pieceHeight);
                ind++;
            }
        }
        int offsetXBan = 0;
        int offsetYBan = 0;
        for (int i=0;i<columns-1;i++){
            Image banX = new Image(banRegion);
            banX.setSize(columnGap,getHeight()-marginY);
            banX.setOrigin(Align.center);
            // Each vertical strip is centered on the midpoint of two horizontally adjacent
            // centers, which is the middle of the gap; in the example that is region x 215, or
            // actor x 225 after marginX is added.
            banX.setPosition((pieceCenters[offsetXBan].x+ pieceCenters[++offsetXBan].x)/2 - regionX + marginX,marginY,Align.bottom);

            seamGroup.addActor(banX);
        }
        for (int i=0;i<rows-1;i++){
            Image banY = new Image(banRegion);
            banY.setSize(getWidth(),rowGap);
            banY.setOrigin(Align.center);
            // rows * k indexes the first piece of row k, which matches the row-major order because
            // every grid given a gap is square; the pre-increment advances one row per strip, so
            // strip k lies between rows k and k+1.
            banY.setPosition(0,(pieceCenters[rows*offsetYBan].y+ pieceCenters[rows*(++offsetYBan)].y)/2 - regionY + marginY,Align.left);
            seamGroup.addActor(banY);
        }
    }
    /**
     * Shows the picture whole without animation: hides the recorded pieces and every mask, and
     * sets the label to a full count.
     */
    public void showAll(){
        pieceBackground.setVisible(true);
        for (Image image:shownPieces){
            image.setVisible(false);
        }
        for (Image image :maskImages){
            image.setVisible(false);
        }
        progressLabel.setText("Piece "+pieceCount+"/"+pieceCount);
    }
    /**
     * choice holds 1-based piece numbers; each piece is cut from the texture at its cell, placed
     * over its mask and recorded in shownPieces. The piece equal to current becomes matchedPiece:
     * it starts at scale 0 for showPieceAnimation, and the highlight moves onto it. The board
     * counts as complete when choice covers all pieces.
     */
    public void show(int[] choice,int current){
        if(choice.length == pieceCount){
            complete = true;
            Image finalPiece = new Image(pieceRegion);
            addActor(finalPiece);
            finalPiece.setPosition(marginX,marginY);
            finalPiece.setVisible(false);
        }
        else{
            complete = false;
        }
        TextureRegion[] regions=new TextureRegion[choice.length];
        for (int i=0;i<choice.length;i++){
            int ind = choice[i] - 1;
            // The cut uses the texture-pixel center directly, because TextureRegion takes texture
            // coordinates; the casts truncate fractional piece sizes.
            regions[i] = new TextureRegion(pieceTexture,(int)(pieceCenters[ind].x- pieceWidth/2),(int)(pieceCenters[ind].y- pieceHeight/2),(int)pieceWidth,(int)pieceHeight);
            Image image = new Image(regions[i]);
            addActor(image);
            float x = marginX+pieceCenters[ind].x - regionX;
            float y =marginY+regionHeight - pieceCenters[ind].y +regionY;
            image.setPosition(x,y,Align.center);
            shownPieces.add(image);
            if(choice[i] == current){
                // The scale is relative to a piece of a 2 by 2 grid: it is 1 for 2 by 2 and
                // shrinks in proportion for smaller pieces.
                highlightSpine.setScale(pieceWidth/((regionWidth-columnGap)/2f),pieceHeight/((regionHeight-rowGap)/2f));
                highlightSpine.setVisible(true);
                highlightSpine.setPosition(x,y);
                image.setOrigin(Align.center);
                image.setScale(0);
                matchedPiece = image;
            }
            if(hidden){
                image.setVisible(false);
            }
        }
        // Brings the animations above the pieces just added, since addActor puts new actors on
        // top.
        highlightSpine.toFront();
        completeSpine.toFront();
        progressLabel.setText("Piece "+choice.length+"/"+pieceCount);
    }
    /**
     * Unlike the other overload, this marks no matched piece and does not add the pieces to
     * shownPieces.
     */
    public void show(int[] choice){
        complete = choice.length == pieceCount;
        TextureRegion[] regions=new TextureRegion[choice.length];
        for (int i=0;i<choice.length;i++){
            int ind = choice[i] - 1;
            regions[i] = new TextureRegion(pieceTexture,(int)(pieceCenters[ind].x-pieceWidth/2),(int)(pieceCenters[ind].y-pieceHeight/2),(int)pieceWidth,(int)pieceHeight);
            Image image = new Image(regions[i]);
            addActor(image);
            image.setPosition(marginX+pieceCenters[ind].x - regionX,marginY+regionHeight - pieceCenters[ind].y+regionY,Align.center);
        }
        highlightSpine.toFront();
        completeSpine.toFront();
        progressLabel.setText("Piece "+choice.length+"/"+pieceCount);
    }

    /**
     * Grows the matched piece from scale 0 to 1 between 0.1 and about 0.37 seconds, and plays the
     * highlight animation once at 0.25 seconds; nothing happens if show named no current piece.
     */
    public void showPieceAnimation() {
        if (matchedPiece != null) {
            matchedPiece.addAction(Actions.sequence(Actions.delay(0.1f),
                    Actions.scaleTo(1f, 1f, 0.26666668f, Interpolation.sineOut)));
            highlightSpine.addAction(Actions.sequence(Actions.delay(0.25f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    highlightSpine.setAnimation("animation", false);
                }
            })));
        }
    }

    /**
     * Swaps the pieces and masks for the full picture, brings the seams on top, fades them out
     * over fadeDuration and hides them, then plays the completion animation once.
     */
    public void setAllAppearAction() {
        pieceBackground.setVisible(true);
        for (Image image : shownPieces) {
            image.setVisible(false);
        }
        for (Image image : maskImages) {
            image.setVisible(false);
        }
        seamGroup.toFront();
        seamGroup.addAction(Actions.sequence(
                Actions.alpha(0f, fadeDuration), Actions.visible(false), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        completeSpine.setVisible(true);
                        completeSpine.setAnimation("animation", false);
                    }
                })
        ));
    }
    /**
     * After 0.1 s the board scales to 1 over scaleDuration; at 0.43 s the label starts scaling and
     * then fading in; at 0.73 s showPieceAnimation runs. The caller can wait on the returned
     * total.
     */
    public float showAnimation() {
        addAction(Actions.sequence(Actions.delay(0.1f),
                Actions.scaleTo(1, 1, scaleDuration),Actions.delay(0.03f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        labelGroup.addAction(Actions.sequence(Actions.scaleTo(1,1,fadeInDuration),Actions.alpha(1,fadeInDuration)));
                    }
                }),Actions.delay(fadeInDuration), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showPieceAnimation();
                    }
                })
        ));

        if(matchedPiece !=null) {
            if(!complete) {
                // With the default values the max picks the second term: 0.3 + 0.1 + 0.1 + 0.667 +
                // 0.3 ≈ 1.47 s, and the complete branch adds fadeDuration and pauseDuration for ≈
                // 3.17 s.
                return scaleDuration + 0.1f + 0.1f + Math.max(fadeInDuration, fadeInDuration + matchExtraTime) + 0.3f;
            }else{
                return scaleDuration + 0.1f + 0.1f + Math.max(fadeInDuration, fadeInDuration + matchExtraTime) + fadeDuration + pauseDuration + 0.3f;
            }
        } else {
            // no matchedPiece：返回默认时长
            return scaleDuration + 0.1f + 0.1f + fadeInDuration;
        }
    }

}
