/*
 * Shows a caption in a stretched frame over a background bar. The group stays hidden until setText
 * supplies text, then it is centred on x = 360 around that text. updateState plays a short exit,
 * such as a fade, a shake or a delay, that ends with the group hidden, and reset cancels any
 * pending exit and restores opacity and scale. setSkinColor tints only the frame.
 */
package com.caldetec.ui.groups.preview;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.utils.MyMathUtils;
import com.caldetec.utils.ViewportUtils;
import com.qs.label.Label4;
import com.qs.ui.plist.PlistAtlas;

public class Preview  extends Group {
    protected float yulanLblY=40;
    /**
     * Side cap width of the frame nine-patch, also used by setText to size the background.
     */
    protected final int padding=39;
    protected final int diPadding=40;
    private int offset=-10;
    private float offsetTime=0.02f;
    public float PREVIEW_Y;

    protected  NinePatch kuang;
    protected NinePatch kuangDi;

    protected Image  yulanKuangImage;
    protected Image yulanKuangDiImage;

    protected Label4 yulanLabel;

    public Preview(Color color,Label.LabelStyle labelStyle,float fontSize){

        // Once gameSolved reaches 12 the group is raised by the banner height: with a delta of 0
        // and a 100-pixel banner, y is 590 instead of 490.
        if(GameData.instance.gameSolved<12){
            PREVIEW_Y=490-ViewportUtils.getDeltaY();
        }else {
            PREVIEW_Y=490-ViewportUtils.getDeltaY()+ RuntimeData.instance.bannerHeight;
        }
        setY(PREVIEW_Y);
        // Both nine-patches have zero top and bottom insets, so they keep only their side caps
        // fixed when stretched; the group takes the background's height.
        kuang= new NinePatch(Assets.getInstance().assetManager.get("ui/gameplayNew/gameplayNewPlist.plist",PlistAtlas.class).findRegion("gameplayNew/skin/kuang"),padding,padding,0,0);
        kuangDi = new NinePatch(Assets.getInstance().assetManager.get("ui/gameplayNew/gameplayNewPlist.plist",PlistAtlas.class).findRegion("gameplayNew/skin/kuangDi"),diPadding,diPadding,0,0);

        addActor(yulanKuangImage=new Image(kuang));
        yulanKuangImage.setX(1);
        addActor(yulanKuangDiImage=new Image(kuangDi));
        this.setHeight(yulanKuangDiImage.getHeight());

        Label.LabelStyle auxiliaryLabelStyle = labelStyle;
        // Both branches build the same label; only at font size 80 is the kerning set to −10.
        if (MyMathUtils.isEqual(80,fontSize)){
            yulanLabel = new Label4("", auxiliaryLabelStyle);
            yulanLabel.setModkern(-10);
        }else {
            yulanLabel = new Label4("", auxiliaryLabelStyle);
            yulanLabel.setModkern(0);
        }
        // Scales the font to an effective size of 70, so a size of 80 gives 0.875.
        yulanLabel.setFontScale(70/fontSize);
        addActor(yulanLabel);
        yulanLabel.setY(yulanLblY);
        setVisible(false);
        yulanKuangImage.setColor(color);
    }

    public float getLabelX(){
        return this.getX()+yulanLabel.getX();
    }
    public float getLabelY(){
        return this.getY()+yulanLabel.getY();
    }

    /**
     * Reports the frame width, which setText keeps 2 less than the width stored on the group.
     */
    @Override
    public float getWidth() {
        return yulanKuangImage.getWidth();
    }

    public void reset(){
        setVisible(false);
        // Clearing first stops a pending fade or hide from updateState from hiding the group
        // later; the alpha action with no duration restores full opacity on the next act.
        clearActions();
        setScale(1f);
        addAction(Actions.alpha(1));
    }
    public void setSkinColor(Color color){
        yulanKuangImage.setColor(color);
    }
    public void setText(String s){
        setVisible(true);
        yulanLabel.setText(s);
        // Background width is the label's preferred width plus 80: a 100-wide label gives 180, the
        // group x becomes 270 so it centres on 360, and the frame is 178 wide at x = 1.
        yulanKuangDiImage.setWidth((yulanLabel.getPrefWidth() + 2*(padding+1)));
        this.setWidth(yulanKuangDiImage.getWidth());
        this.setX(360-yulanKuangDiImage.getWidth()/2);
        this.setOrigin(Align.center);
        yulanKuangImage.setWidth((yulanKuangDiImage.getWidth()-2));
        yulanLabel.setX(38);
    }
    /**
     * -1 waits 0.1 s and fades over 0.1 s; 0 shakes left 10, right 20 and back 10 over 0.08 s with
     * no net move, then fades; 1, 3 and 4 fade over 0.2 s; 2 hides at once; other values wait 0.5
     * s and hide without fading. Earlier actions are not cleared.
     */
    public void updateState(int type){
        System.out.println(type);
        switch (type) {
            case -1:
                addAction(new SequenceAction(Actions.delay(0.1f), Actions.alpha(0, 0.1f), Actions.visible(false)));
                break;
            case 0://移动画布
                addAction(Actions.sequence(
                        Actions.repeat(1, Actions.sequence(Actions.moveBy(offset, 0, offsetTime),
                                Actions.moveBy(offset * -2, 0, offsetTime * 2), Actions.moveBy(offset, 0, offsetTime))),
                        Actions.alpha(0, 0.1f), Actions.visible(false)));
                break;

            case 1://移动跑
            case 3://长按
            case 4://移动单独
                addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
                break;
            case 2://开始
                setVisible(false);
                break;
            default:
                addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(false)));
                break;
        }
    }
}
