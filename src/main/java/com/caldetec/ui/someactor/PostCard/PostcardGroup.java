/*
 * Builds a scene2d postcard: a nine-patch card background plus a scaled content group holding a
 * stamp image, a Spine stamp animation, ruled line images and one label per text line.
 * Construction normally calls setText, which splits the description into lines (fixed breaks for
 * known texts, font-measured wrapping otherwise) and then setLabel, which creates the lines and
 * labels hidden. Callers either use showStampAnimation, whose "animation2" completion triggers
 * showTextAnimation to fade labels in and notify the owner, or call setShowState to jump straight
 * to the final layout. The labels, lineImages and lines arrays are shared by all these methods, so
 * setText must have run before any of them.
 */
package com.caldetec.ui.someactor.PostCard;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.qs.label.GlyphLayout3;
import com.qs.label.Label3;

/**
 * Positions below are in the card's local 445x792 space, before the content group's 1.12 scale.
 */
public class PostcardGroup extends Group {
    /**字段*/
    int cardWidth = 445;
    int cardHeight = 792;

    /**
     * Shared by the static stamp image and the Spine stamp so the animation plays exactly over the
     * image.
     */
    float stampX = 252.5F;
    float stampY = 576F;

    float lineX= 66F;
    float lineStartY = 465.5F;
    float lineSpacing = 49F;
    /**
     * setLabel always builds this many lines when the text fits, so empty ruled lines still show
     * under short texts.
     */
    int maxLines = 6;
    /**
     * Passed both to the wrapping layout and to each label so measured widths match what is drawn.
     */
    float kerning = 0F;

    BgPostcardGroup owner;
    String description;
    Image background;

    /**
     * Holds everything except the background, so it can be scaled about its centre without
     * resizing the card.
     */
    Group content;

    //字段-内容-content
    Image stamp;
    SpineGroup stampSpine;

    Image[] lineImages;
    float lineWidth;
    Label3[] labels;
    BitmapFont font;
    float fontSize;
    Array<String> lines;
    /**
     * Number of lines that actually carry text; may be below maxLines, and above it only on the
     * setDebugLbl path.
     */
    int lineCount;

    /**初始化*/
    public PostcardGroup(BgPostcardGroup owner,String description,float fontSize){
        this.owner = owner;
        this.description = description;
        this.fontSize = fontSize;

        //底
        NinePatch ninePatch = new NinePatch(new TextureRegion(Assets.getInstance().assetManager.get("gameplay/postCard/cardDi.png", Texture.class)), 5, 5, 5, 8);
        background = new Image(ninePatch);
        background.setSize(cardWidth,cardHeight);
        addActor(background);

        //内容
        content = new Group();
        addActor(content);
        content.setSize(cardWidth,cardHeight);
        // Origin alignment 1 is Align.center, so the 1.12 scale grows the content evenly around
        // the card's middle.
        content.setOrigin(1);
        content.setScale(1.12F);

        stamp = new Image(new TextureRegion(Assets.getInstance().assetManager.get("gameplay/postCard/stamp.png",Texture.class)));
        content.addActor(stamp);
        stamp.setScale(0.60633487F,0.60888886F);
        stamp.setPosition(stampX,stampY);

        // The listener only reacts to complete; other callbacks are left empty.
        stampSpine = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get("spineData/youpiao/youpiao.json", SkeletonData.class),
                new AnimationState.AnimationStateListener() {
                    @Override
                    public void start(AnimationState.TrackEntry trackEntry) {

                    }

                    @Override
                    public void interrupt(AnimationState.TrackEntry trackEntry) {

                    }

                    @Override
                    public void end(AnimationState.TrackEntry trackEntry) {

                    }

                    @Override
                    public void dispose(AnimationState.TrackEntry trackEntry) {

                    }

                    @Override
                    public void complete(AnimationState.TrackEntry trackEntry) {
                        // Only the stamping animation chains into the text reveal; the idle
                        // "animation" used by setShowState does not.
                        if(stampSpine.getAnimationName().equals("animation2")){
                            showTextAnimation();
                        }
                    }

                    @Override
                    public void event(AnimationState.TrackEntry trackEntry, Event event) {

                    }
                });
        content.addActor(stampSpine);
        stampSpine.setPosition(stampX,stampY);
        stampSpine.setScale(0.60633487F,0.60888886F);
        // Hidden until showStampAnimation or setShowState, leaving only the static stamp image
        // visible.
        stampSpine.setVisible(false);

        //整体设定
        setSize(cardWidth,cardHeight);
        setOrigin(1);


        // Field initializers run before this body, so the value read here is textDeferred's
        // initializer; when false the text is laid out now.
        if(!textDeferred)
            setText();

        // Six or more lines fill every ruled line, so the description and count are logged for
        // checking.
        if(lineCount >= 6){
            PlatformManager.instance.showLog(description);
            PlatformManager.instance.showLog(lineCount+" ");
        }


    }
    //不传字号时，默认是24.2
    public PostcardGroup(BgPostcardGroup owner,String description){
        // 24.2 becomes a font scale of 24.2/40 = 0.605 in setText and setLabel.
        this(owner,description,24.2F);
    }
    /**Get*/
    public float getCardWidth(){
        return cardWidth;
    }
    public float getCaraHeight(){
        return cardHeight;
    }
    /**anim / func */


    //直接展示最终状态
    public void setShowState(){
        //邮票状态
        stampSpine.setVisible(true);
        // Plays the non-stamping animation once; since it is not "animation2", completing it does
        // not start the text reveal.
        stampSpine.setAnimation("animation",false);//邮票待在原地
        //文字
        Group lines = new Group();
        lines.setPosition(0,0);
        // Height equals the first line's y (lineStartY), so scaling about the centre pivots around
        // the ruled area rather than the full card.
        lines.setSize(cardWidth,lineImages[0].getY());
        content.addActor(lines);
        int i =0;
        for(;i<lineCount;i++){
            // Alpha is forced to 1 because showTextAnimation may have left it at 0 on labels it
            // had not faded in yet.
            labels[i].getColor().a = 1;
            labels[i].setVisible(true);//lbl也挪过去
            // addActor takes each actor out of content, so lines and labels keep their positions
            // but now follow this group's transform.
            lines.addActor(lineImages[i]);
            lines.addActor(labels[i]);
        }
        //直接展示所有线，把没字的线也加入
        for(;i<maxLines;i++){
            lines.addActor(lineImages[i]);
            lines.addActor(labels[i]);
        }
        lines.setOrigin(Align.center);
        lines.setScale(1.1F);
        // Applied after scaling 1.1 about the centre, shifting the whole block 50 units down.
        lines.setY(-50);
    }
    //盖戳的动画
    public void showStampAnimation(){
        stampSpine.setVisible(true);
        // Completing this triggers showTextAnimation through the listener set up in the
        // constructor.
        stampSpine.setAnimation("animation2",false);//盖戳
    }
    boolean textPending = true;
    float textWidth = 314F;

    float charDelay = 0.3F;
    float fadeDuration = 0.5F;
    public void showTextAnimation(){
        //文字
        textPending = false;
        // Label i waits charDelay*i before appearing, e.g. with 6 lines the fades start at 0, 0.3,
        // ..., 1.5 s and each takes 0.5 s.
        for(int i=0;i<lineCount;i++){
            labels[i].getColor().a = 0F;
            labels[i].addAction(Actions.sequence(
                    Actions.delay(charDelay*i),
                    Actions.visible(true),
                    Actions.alpha(1f, fadeDuration)
            ));
        }
        // The owner gets the start of the fade after the last one, e.g. 0.3*6 = 1.8 s for six
        // lines.
        owner.showSendBtnAnimation(charDelay*lineCount);
    }
    public void justShow(){
        // Visibility only; alpha is untouched, so labels left at 0 by showTextAnimation stay
        // transparent.
        for(int i=0;i<lineCount;i++){
            labels[i].setVisible(true);
        }
    }





    //设置text！！！
    public void setDescriptionText(String str){
        // Only stores the text; setText must be called afterwards to rebuild lines and labels.
        description = str;
    }

    boolean textDeferred = false;
    //为true时构造时不调用setText，由对应的界面自行setText
    public void setText(){
        // The font comes from the asset manager, so its scale is shared with other users and is
        // reset after measuring.
        font = Assets.getInstance().assetManager.get("gameplay/postCard/NoemieScript_40_1.fnt");
        lines = new Array<String>();

        // Known descriptions use hand-chosen line breaks; the "@" in them marks forced breaks for
        // the general path below.
        if(description.equals("A translucent blue canopy cover those vast measureless depths of the infinite space!@The thick clouds with its varying forms and shapes and the deep blue sea complement each other.")) {
            lineCount = 6;
            lines.add("A translucent blue canopy cover");
            lines.add("those vast measureless depths of");
            lines.add("the infinite space!");
            lines.add("The thick clouds with its varying");
            lines.add("forms and shapes and the deep");
            lines.add("blue sea complement each other.");
        } else if (description.equals("A small little dream village@Near a hill and close to nature@Fresh air cure my body and mind@Cozy sunshine make me enjoy life")) {
            lineCount = 5;
            lines.add("A small little dream village");
            lines.add("Near a hill and close to nature");
            lines.add("Fresh air cure my body and mind");
            lines.add("Cozy sunshine make me enjoy");
            lines.add("life");
        } else if (description.equals("I like rainbow,she is the messenger of hope@Her appearance connect rain to sunny day@She taught me to believe\"If winter comes, can spring be far behind?\"")) {
            lineCount = 6;
            lines.add("I like rainbow,she is the messenger");
            lines.add("of hope");
            lines.add("Her appearance connect rain to");
            lines.add("sunny day");
            lines.add("She taught me to believe\"If winter");
            lines.add("comes, can spring be far behind?\"");
        } else if (description.equals("The Mushroom is the Elf of nature.@They appeared in groups after the rain.@They are holding umbrellas looking for a place to grow up.How tenacious and cute...")) {
            lineCount = 6;
            lines.add("The Mushroom is the Elf of nature.");
            lines.add("They appeared in groups after");
            lines.add("the rain.");
            lines.add("They are holding umbrellas");
            lines.add("looking for a place to grow");
            lines.add("up.How tenacious and cute...");
        } else if (description.equals("Refreshing landscape always makes us feel good.Spectacular landscape always amazing.Bright landscape always makes us feel warm.@Something can across time and space resonate at this moment.")) {
            lineCount = 6;
            lines.add("Refreshing landscape always makes");
            lines.add("us feel good.Spectacular landscape");
            lines.add("always amazing.Bright landscape");
            lines.add("always makes us feel warm.");
            lines.add("Something can across time and space");
            lines.add("resonate at this moment.");
        } else if (description.equals("Flowing water,there is a feeling of tranquility@Soft moonlight,Cleanses away the hustle and bustle@The cry of insects and sing of water.Integrate into this quiet place")) {
            lineCount = 6;
            lines.add("Flowing water,there is a feeling");
            lines.add("of tranquility");
            lines.add("Soft moonlight,Cleanses away");
            lines.add("the hustle and bustle");
            lines.add("The cry of insects and sing of");
            lines.add("water.Integrate into this quiet place");
        } else if (description.equals("What a crystal clear Milky Way,like snowflakes from another world.Your star cluster fascinates me...@Trapped in your beauty, let me forget the cold.Everything on the earth is eclipsed before you...")) {
            lineCount = 6;
            lines.add("What a crystal clear Milky Way,like");
            lines.add("like snowflakes from another world.");
            lines.add("Your star cluster fascinates me...");
            lines.add("Trapped in your beauty, let me forget");
            lines.add("the cold.Everything on the earth is");
            lines.add("eclipsed before you...");
        } else if (description.equals("Cloud,Cloud,where are you from and where are you going?Cloud,Cloud,i wondering why you are so low,have we met before?Cloud,Cloud,I'll share you my story too.")) {
            lineCount = 6;
            lines.add("Cloud,Cloud,where are you from");
            lines.add("and where are you going?");
            lines.add("Cloud,Cloud,i wondering why");
            lines.add("you are so low,have we met before?");
            lines.add("Cloud,Cloud,I'll share you my");
            lines.add("story too.");
        } else if (description.equals("The journey is full of difficulties and puzzles@But the surprise and adventures are worthwhile@Praise the time we share together@Thank you for every happy encounter")) {
            lineCount = 6;
            lines.add("The journey is full of difficulties");
            lines.add("and puzzles");
            lines.add("But the surprise and adventures");
            lines.add("are worthwhile");
            lines.add("Praise the time we share together");
            lines.add("Thank you for every happy encounter");
        } else {
            // Each "@" starts a new line; every segment is then wrapped on its own.
            String[] strings = description.split("@");

            int lineNum = 0;
            for (int i = 0; i < strings.length; i++) {
                //自动换行
                font.getData().setScale(fontSize/40f);//按字号缩放字体
                GlyphLayout3 layout = new GlyphLayout3();
                layout.setModkerning(kerning);
                // Wrap is on with a target width of textWidth (314), so each segment breaks into
                // runs no wider than that at the scaled size.
                layout.setText(font, strings[i], font.getColor(), textWidth, 10, true);//字体属性
                font.getData().setScale(1.0f);//参数恢复1.0
                Array<GlyphLayout.GlyphRun> runs = layout.runs;//一行句子被分成数个part
                // Only a warning; the runs are still added, so the total can go above maxLines and
                // send setLabel to setDebugLbl.
                if(runs.size>maxLines)
                    PlatformManager.instance.showLog("error: lineNum < runs.size");

                for(int j = lineNum; j < lineNum + runs.size; j++){
                    StringBuilder sb = new StringBuilder();
                    Array<BitmapFont.Glyph> glyphs = runs.get(j - lineNum).glyphs;//同一行属性的句子的各char
                    for (int k = 0, n = glyphs.size; k < n; k++)
                        sb.append((char) glyphs.get(k).id);//将各char连成一句
                    lines.add(sb.toString());
                }
                lineNum+=runs.size;
            }
            lineCount = lineNum;
        }
        setLabel();
    }
    /**
     * These two fields start at 0 and are only raised, never reset, inside setLabel and
     * setDebugLbl.
     */
    int widestLineIndex = 0; // 记录最长行的索引
    float maxLabelWidth = 0; // 记录最长行的宽度
    public void setLabel(){
        // Up to six text lines use the standard six-line layout; more go to setDebugLbl, which
        // builds one line per text line.
        if(lineCount<=6){
            //线
            lineImages = new Image[maxLines];
            TextureRegion regionLine = new TextureRegion(Assets.getInstance().assetManager.get("gameplay/postCard/postcardLine.png",Texture.class));
            for(int i=0;i<maxLines;i++){
                lineImages[i] = new Image(regionLine);
                lineImages[i].setPosition(lineX,lineStartY-i*lineSpacing);
                content.addActor(lineImages[i]);
            }
            lineWidth = lineImages[0].getWidth();
            // Horizontal centre of an unstretched ruled line; the widest label is anchored on it.
            float align = lineX + lineWidth/2f;
            //字
            Label.LabelStyle style = new Label.LabelStyle(font,font.getColor());
            labels = new Label3[maxLines];

            for(int i=0;i<maxLines;i++){
                labels[i] = new Label3("",style);
                labels[i].setColor(0.44F,0.44F,0.44F,1F);
                // Starting position only; the loops below move every text-bearing label's x.
                labels[i].setPosition(lineX +14,lineImages[i].getY()+12f);//这里给宽度数值还是有点取巧，本质还是左
                labels[i].setAlignment(Align.left);
                labels[i].setFontScale(fontSize/40f);
                content.addActor(labels[i]);
                labels[i].setVisible(false);
                labels[i].setModkern(kerning);
                //有文字的行才赋值
                if(i<lines.size)
                    labels[i].setText(lines.get(i));
                //标记起最大宽度的行

                float labelWidth = labels[i].getPrefWidth();
                if(maxLabelWidth<labelWidth){
                    maxLabelWidth = labelWidth;
                    widestLineIndex = i;
                }
            }
            labels[widestLineIndex].setX(align);
            labels[widestLineIndex].setAlignment(Align.center);
            //其他labelleft
            float left = align-maxLabelWidth/2f;
            for(int i=0;i<lineCount;i++){
                if(i!=widestLineIndex){
                    labels[i].setX(left);
                }
            }
            //最长的Label比线更宽时
            if(maxLabelWidth>lineWidth){//有更大的Label，延展line
                for(int i=0;i<lineCount;i++){
                    lineImages[i].setWidth(maxLabelWidth);
                    // Centred on align so the stretched line stays under the text block.
                    lineImages[i].setX(align,Align.center);
                }
            }
        }else{
            //调试用
            setDebugLbl();
            PlatformManager.instance.showLog(""+lineCount);
            PlatformManager.instance.showLog(description);
        }
    }

    /**
     * Like setLabel's layout but sized to lineCount, so no empty lines are drawn, and lines are
     * never widened to fit the text.
     */
    public void setDebugLbl(){
        //线
        lineImages = new Image[lineCount];
        TextureRegion regionLine = new TextureRegion(Assets.getInstance().assetManager.get("gameplay/postCard/postcardLine.png",Texture.class));
        for(int i=0;i<lineCount;i++){
            lineImages[i] = new Image(regionLine);
            lineImages[i].setPosition(lineX,lineStartY-i*lineSpacing);
            content.addActor(lineImages[i]);
        }
        lineWidth = lineImages[0].getWidth();
        float align = lineX + lineWidth/2f;
        //字
        Label.LabelStyle style = new Label.LabelStyle(font,font.getColor());
        labels = new Label3[lineCount];

        for(int i=0;i<lineCount;i++){
            labels[i] = new Label3("",style);
            labels[i].setColor(0.44F,0.44F,0.44F,1F);
            labels[i].setPosition(lineX +14,lineImages[i].getY()+12f);//这里给宽度数值还是有点取巧，本质还是左
            labels[i].setAlignment(Align.left);
            labels[i].setFontScale(fontSize/40f);
            content.addActor(labels[i]);
            labels[i].setVisible(false);
            labels[i].setModkern(kerning);
            //有文字的行才赋值
            if(i<lines.size)
                labels[i].setText(lines.get(i));
            //标记起最大宽度的行

            float labelWidth = labels[i].getPrefWidth();
            if(maxLabelWidth<labelWidth){
                maxLabelWidth = labelWidth;
                widestLineIndex = i;
            }
        }
        // Same anchoring as setLabel: the widest label at align, the rest on a shared left edge
        // below.
        labels[widestLineIndex].setX(align);
        labels[widestLineIndex].setAlignment(Align.center);
        //其他labelleft
        float left = align-maxLabelWidth/2f;
        for(int i=0;i<lineCount;i++){
            if(i!=widestLineIndex){
                labels[i].setX(left);
            }
        }
    }

}
