/*
 * Shows a dialog with the definitions of one or two words and a speaker icon that plays each
 * word's pronunciation. setWord fills two word slots, and show picks slot 0 and calls setText.
 * setText renders a cached definition from GameData.wordMap, or shows a placeholder and starts
 * requestWordnik on the game's executor. That background task writes the map and posts a flag that
 * act polls on the render thread to redraw. Audio is fetched in the same task and later loaded by
 * loadAudioWordFile. The Spine icon's completion listener counts down the replays of its "2c"
 * animation.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GameplayAssets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.data.GameData;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.MyWordApi;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.caldetec.wordnik.AudioFile;
import com.caldetec.wordnik.Definition;
import com.qs.ui.plist.PlistAtlas;

public class ClickWordPanel extends Dialog {
    /**
     * Set on the render thread (via postRunnable) once a background request has stored a
     * definition; act consumes it and clears it, and setText clears it before each new request.
     */
    boolean getRequest;
    Group middleGroup, wordGroup1, wordGroup2, textGroup;
    Image imgP1, imgP2, useImg1, useImg2;
    Label title, sourceLbl, wordLbl1, wordLbl2;
    TextField.TextFieldStyle textFieldStyle;
    TextArea textArea;
    ScrollPane scrollPane;
    Color wordColor;
    /**
     * Index of the shown word slot, 0 or 1; it indexes both requestWord and requestWordIndex.
     */
    int whichSelect;
    /**
     * Two word slots; slot 1 is null when setWord got only one word, and show then hides the
     * second button.
     */
    String []requestWord;
    int []requestWordIndex;
    float imgW,imgH;
    /**
     * Rebuilt on every setContentText call only to measure the wrapped text height at the scroll
     * pane width.
     */
    GlyphLayout glyphLayout;
    final float sourceLblHeight = 80f, titleHeight = 18f;
    final int scrolloPanelHeight = 683, scrolloPanelWidth = 517;
    SpineGroup xinhaoSpineGroup;
    /**
     * Remaining extra plays of the "2c" animation; loadAudioWordFile sets it to 2, so together
     * with the first play the animation runs three times.
     */
    int xinhao2cTimes = 0;
    /**
     * Word whose speaker icon was last tapped; the word buttons reset it to "" so a sound that
     * finishes loading for a word no longer selected is not played unless play was requested.
     */
    String playSoundWord = "";

    public ClickWordPanel(CrossWordGame game, DialogListener listener) {
        super(game, "ClickWordPanel", listener);
    }

    private String getAudioWordFilePath(String word){
        return "word/audio/"+word+".mp3";
    }
    private boolean getShowAudio(){
        // Uses the game-wide index of the selected word, not the slot number, to look up the
        // per-word audio flag in GameData.
        return GameData.instance.findWordShowAudio[requestWordIndex[whichSelect]];
    }
    private boolean isAudioWordFileExist(String word, String filePath){
        // Consults the Assets set of audio paths rather than the disk; the overload taking only a
        // word checks the local file instead.
        if (Assets.getInstance().wordAudioFileExist.contains(filePath)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Runs on the executor, so nothing here touches actors; the only UI-visible effect is the flag
     * posted back to the render thread. If no executor exists, nothing is fetched and the panel
     * keeps its placeholder.
     */
    private void requestWordnik(final String argument) {
        if(game.getExecutorService() == null)
            return;
        game.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Array<Definition>definitions= MyWordApi.getDefinitions(argument);
                    if(definitions != null) {
                        // Numbers only the entries kept, so a skipped definition leaves no gap,
                        // e.g. three definitions with the middle one null after addSpace yield
                        // "1.(...)" and "2.(...)".
                        int tagNum = 1;
                        String result="";
                        for (Definition definition : definitions) {
                            String definitionCNLabel = definition.getPartOfSpeech();
                            String definitionENLabel = definition.getText();
                            definitionCNLabel = StringUtils.addSpace(definitionCNLabel);
                            definitionENLabel = StringUtils.addSpace(definitionENLabel);
                            if (definitionCNLabel != null && definitionENLabel != null) {
                                result += tagNum + ".(" + definitionCNLabel + ")" + definitionENLabel + "\n\n";
                                tagNum++;
                            }

                        }
                        // An empty result is not cached, so a later setText for the word retries
                        // the request instead of showing an empty text.
                        if (!result.equals("")){
                            // Written from the worker thread; act reads this map on the render
                            // thread after the posted flag becomes true.
                            GameData.instance.wordMap.put(argument, result);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    getRequest=true;
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (PlatformManager.instance.getSdkVersion() >= 20) {
                    try {
                        Array<AudioFile> audioFiles = MyWordApi.getAudioFiles(argument);
                        if (audioFiles != null) {
                            // The downloading set keeps a second request for the same word from
                            // starting another download while the first is in progress; the word
                            // is added before the size check, so it stays marked even when no file
                            // URL is present.
                            if (!isAudioWordFileExist(argument, getAudioWordFilePath(argument)) && !Assets.getInstance().downloadingWordAudioFile.contains(argument)) {
                                Assets.getInstance().downloadingWordAudioFile.add(argument);
                                if (audioFiles.size > 0) {
                                    if (audioFiles.get(0) != null && audioFiles.get(0).getFileUrl() != null) {
                                        // Only the first audio entry is downloaded.
                                        PlatformManager.instance.downloadWordAudio(argument, audioFiles.get(0).getFileUrl());
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Both placeholder texts hide the source label and speaker icon and measure an empty layout;
     * any other text is treated as a definition of the selected word and titled with it in lower
     * case.
     */
    private void setContentText(String text){
        initPanel();
        if (text.equals("Wait...")
                || text.equals("No internet connection!")
                ){
            title.setText(text);
            textArea.setText("");
            glyphLayout = new GlyphLayout(GameplayAssets.t500museo_30, "",new Color(0,0,0,1f), scrolloPanelWidth, Align.left, true);
            sourceLbl.setVisible(false);
            xinhaoSpineGroup.setVisible(false);
        }else {
            title.setText(requestWord[whichSelect].toLowerCase());
            if (PlatformManager.instance.getSdkVersion()>=20){
                xinhaoSpineGroup.setVisible(true);
            }
            textArea.setText(text);
            glyphLayout = new GlyphLayout(GameplayAssets.t500museo_30, text,new Color(0,0,0,1f), scrolloPanelWidth, Align.left, true);
            sourceLbl.setVisible(true);
        }

        // BitmapFont descent is negative, so this adds padding: a layout 300 high with descent -7
        // gives a text area 314 high.
        textArea.setHeight(glyphLayout.height - textFieldStyle.font.getDescent()*2);

        // When title, text and source label together reach the 683 viewport height, they are
        // stacked from y 0 upward and the group grows taller than the pane so it scrolls. Example
        // with title 50 and text 600: 50+600+80 = 730, so source at 0, text at 80, title at
        // 25+600+18+80 = 723.
        if (title.getPrefHeight() + textArea.getHeight() + sourceLblHeight >= scrolloPanelHeight){
            title.setY(title.getPrefHeight()/2 + textArea.getHeight() + titleHeight + sourceLblHeight);
            textArea.setY(sourceLblHeight);
            sourceLbl.setY(0);
        }else {
            title.setY(scrolloPanelHeight - title.getPrefHeight()/2);
            textArea.setY(scrolloPanelHeight - title.getPrefHeight() - textArea.getHeight() - titleHeight);
            sourceLbl.setY(scrolloPanelHeight - title.getPrefHeight() - textArea.getHeight() - titleHeight - sourceLblHeight);
        }

        // Align 1 is center, so the icon's center sits 30.5 past the right end of the title text
        // and 3 below the title's y.
        xinhaoSpineGroup.setPosition(title.getX() + title.getPrefWidth()+30.5f, title.getY()-3,1);

        // Both groups get the full content height, e.g. 50+600+18+80 = 748, which is what the
        // scroll pane scrolls over.
        middleGroup.setHeight(title.getPrefHeight()+ textArea.getHeight() + titleHeight + sourceLblHeight);
        textGroup.setHeight(title.getPrefHeight()+ textArea.getHeight() + titleHeight + sourceLblHeight);
        // Layout must run first so the pane knows the new content size before being scrolled back
        // to the top.
        scrollPane.layout();
        scrollPane.setScrollPercentY(0f);
    }
    /**
     * A cache hit renders at once; otherwise the request is only started when the platform reports
     * a network, and getRequest is cleared so a flag left by an earlier word cannot trigger a
     * redraw before this answer arrives.
     */
    private void setText(String key) {
        String text = GameData.instance.wordMap.get(key);
        if (text != null){
            setContentText(text);
        }else {
            if (PlatformManager.instance.isNetworkAvailable()) {
                setContentText("Wait...");
                getRequest=false;
                requestWordnik(key);
            }else {
                setContentText("No internet connection!");
            }
        }
    }

    @Override
    public void ButtonLoad() {
        // Wraps the existing "backBtn" actor from the loaded layout in a ZoomButton added on top
        // of it.
        Group gp = contentGroup.findActor("backBtn");

        final ZoomButton button = new ZoomButton(gp, 2, "backBtn");

        contentGroup.addActor(button);
        button.addListener(new ButtonClickListener(true, 1) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        // Reloads text only when the selection actually changes, so tapping the already shown word
        // keeps its text and scroll position; the icon state is refreshed on every tap.
        wordGroup1.addListener(new ButtonClickListener(true, 0) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playSoundWord = "";
                useImg1.setVisible(true);
                useImg2.setVisible(false);
                if (whichSelect == 1) {
                    whichSelect =0;
                    setText(requestWord[0]);
                }
                // Animation "5" is chosen only when the word's audio flag is set and no local file
                // for it exists yet; every other case uses "1".
                if (getShowAudio()){
                    if (isAudioWordFileExist(requestWord[whichSelect])){
                        xinhaoSpineGroup.setAnimation("1");
                    }else {
                        xinhaoSpineGroup.setAnimation("5");
                    }
                }else {
                    xinhaoSpineGroup.setAnimation("1");
                }

            }
        });

        // Mirror of the first button's handler for slot 1.
        wordGroup2.addListener(new ButtonClickListener(true, 0) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playSoundWord = "";
                useImg1.setVisible(false);
                useImg2.setVisible(true);
                if (whichSelect == 0) {
                    whichSelect =1;
                    setText(requestWord[1]);
                }
                if (getShowAudio()){
                    if (isAudioWordFileExist(requestWord[whichSelect])){
                        xinhaoSpineGroup.setAnimation("1");
                    }else {
                        xinhaoSpineGroup.setAnimation("5");
                    }
                }else {
                    xinhaoSpineGroup.setAnimation("1");
                }
            }
        });

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Polled each frame only while the dialog is open; the map lookup is for the currently
        // selected word, so an answer for the other slot stays cached but does not redraw the
        // panel.
        if(isVisible() && state == State.show ){
            if (getRequest && GameData.instance.wordMap .get(requestWord[whichSelect])!=null){
                setContentText(GameData.instance.wordMap.get(requestWord[whichSelect]));
                getRequest=false;
            }
        }
    }

    @Override
    public void initAsset() {
        // Both the layout JSON and the Spine skeleton must be listed here so loadAsset has them
        // ready before initLayout reads the skeleton from the asset manager.
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gameplayScreenJson/clickWordPanelV2_11.json");
        assetPath.add("spineData/xinhao/xinhao.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        PlistAtlas atlas = (PlistAtlas) Assets.getInstance().assetManager.get("ui/gameplayNew/gameplayNewPlist.plist");

        // Both slot arrays are created here, so setWord and show must run only after initLayout.
        whichSelect=0;
        requestWord = new String[2];
        requestWordIndex = new int[2];

        wordColor = new Color(65f/255f, 33f/255f, 22f/255f, 1f);

        wordGroup1 = new Group();
        wordGroup2 = new Group();

        imgP1 = new Image(atlas.findRegion("gameplayNew/clickWordPanelV2/wordbtn1"));
        imgP2 = new Image(atlas.findRegion("gameplayNew/clickWordPanelV2/wordbtn1"));
        useImg1 = new Image(atlas.findRegion("gameplayNew/clickWordPanelV2/wordbtn2"));
        useImg2 = new Image(atlas.findRegion("gameplayNew/clickWordPanelV2/wordbtn2"));

        imgW = imgP1.getWidth();
        imgH = imgP1.getHeight();

        Label.LabelStyle labelStyle = new Label.LabelStyle(GongyongAssets.arial_45, GongyongAssets.arial_45.getColor());

        wordLbl1 = new Label("", labelStyle);
        // Scales the 45-size font by 22/30 for the button captions; y 27 places the text inside
        // the button image.
        wordLbl1.setFontScale(22f/30f);
        wordLbl1.setColor(wordColor);
        wordLbl1.setY(27);
        wordLbl2 = new Label("", labelStyle);
        wordLbl2.setFontScale(22f/30f);
        wordLbl2.setColor(wordColor);
        wordLbl2.setY(27);

        // These positions are the two-word layout; show moves the first button to x 241 when only
        // one word is set.
        wordGroup1.setPosition(135, 812);
        wordGroup1.addActor(imgP1);
        wordGroup1.addActor(useImg1);
        wordGroup1.addActor(wordLbl1);
        wordGroup1.setSize( imgW, imgH);
        contentGroup.addActor(wordGroup1);

        wordGroup2.setPosition(379, 812);
        wordGroup2.addActor(imgP2);
        wordGroup2.addActor(useImg2);
        wordGroup2.addActor(wordLbl2);
        wordGroup2.setSize(imgW, imgH);
        contentGroup.addActor(wordGroup2);

        Label.LabelStyle labelStyle2 = new Label.LabelStyle(GongyongAssets.museo500_47, GongyongAssets.museo500_47.getColor());

        title = new Label("", labelStyle2);
        title.setColor(Color.BLACK);
        // Width matches the 517 scroll pane width so the title and text line up.
        title.setWidth(517);
        title.setFontScale(40f/45f);

        textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = GameplayAssets.t500museo_30;
        textFieldStyle.fontColor = new Color(122f/255f, 122f/255f, 122f/255f, 1f);

        textArea = new TextArea("",textFieldStyle);
        textArea.setWidth(scrolloPanelWidth);
        // The text area is used only for display; disabling touch keeps it from taking focus or
        // drags meant for the scroll pane.
        textArea.setTouchable(Touchable.disabled);

        sourceLbl = new Label("powered by wordnik", labelStyle2);
        sourceLbl.setColor(new Color(0.6f,0.6f,0.6f,1));
        sourceLbl.setFontScale(20f/30f);

        middleGroup = new Group();
        middleGroup.addActor(title);

        xinhaoSpineGroup = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/xinhao/xinhao.json"), new AnimationState.AnimationStateListener() {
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
            public void complete(AnimationState.TrackEntry trackEntry) {
                // replay the "2c" animation until the remaining count runs out, then go back to idle
                if (xinhaoSpineGroup.getAnimationName().equals("2c")){
                    if (xinhao2cTimes == 0){
                        xinhaoSpineGroup.setAnimation("1");
                    }else {
                        xinhaoSpineGroup.setAnimation("2c",false);
                        xinhao2cTimes--;
                    }
                }
            }

            @Override
            public void dispose(AnimationState.TrackEntry trackEntry) {

            }

            @Override
            public void event(AnimationState.TrackEntry trackEntry, Event event) {

            }
        });
        // The Spine actor is placed at the group's center so that, with the centered origin, the
        // 59x50 group is the click area around the animation.
        xinhaoSpineGroup.setSize(59,50);
        xinhaoSpineGroup.getSpineActor().setPosition(xinhaoSpineGroup.getWidth()/2, xinhaoSpineGroup.getHeight()/2);
        xinhaoSpineGroup.setOrigin(Align.center);
        middleGroup.addActor(xinhaoSpineGroup);
        // Hidden until setContentText shows a real definition on a platform whose SDK version is
        // at least 20.
        xinhaoSpineGroup.setVisible(false);
        xinhaoSpineGroup.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Records the tapped word so a load that completes later still plays it if it is
                // still the last tapped word.
                playSoundWord = requestWord[whichSelect];
                loadAudioWordFile(true, playSoundWord);
            }
        });

        middleGroup.addActor(textArea);
        middleGroup.addActor(sourceLbl);
        // Initial size only; setContentText recomputes it for each text.
        middleGroup.setSize(scrolloPanelWidth, title.getPrefHeight()+ textArea.getHeight() + sourceLblHeight);

        textGroup = new Group();
        textGroup.addActor(middleGroup);
        textGroup.setPosition(0,0);
        textGroup.setSize(middleGroup.getWidth(), middleGroup.getHeight());

        scrollPane = new ScrollPane(textGroup);
        scrollPane.setScrollingDisabled(false, false);
        scrollPane.setForceScroll(false, false);
        // The height is the same 683 as scrolloPanelHeight, which the layout math in
        // setContentText relies on.
        scrollPane.setSize(scrolloPanelWidth, 683);
        scrollPane.setPosition(93, 66);

        contentGroup.addActor(scrollPane);

        // Listeners are attached last because the word groups must already exist.
        ButtonLoad();
        setX(getX() - 11);
    }
    /**
     * Does nothing below SDK version 20. A word not in the known audio set gets animation "5". An
     * already loaded sound plays at once when play is true. Otherwise the sound is loaded
     * synchronously with finishLoading, blocking the calling thread, and played through a posted
     * runnable only if the panel is still shown and the word was requested.
     */
    public void loadAudioWordFile(boolean play, String word){
        if (PlatformManager.instance.getSdkVersion() >= 20){
            final String dir = getAudioWordFilePath(word);
            if(!isAudioWordFileExist(word, dir)){
                xinhaoSpineGroup.setAnimation("5");
                return;
            }
            if (Assets.getInstance().localAssetManager.isLoaded(dir)) {
                if (play){
                    // Two extra replays are counted down by the completion listener set up in
                    // initLayout.
                    xinhao2cTimes = 2;
                    xinhaoSpineGroup.setAnimation("2c",false);

                    AudioManager.playSound2(Assets.getInstance().localAssetManager.get(dir, Sound.class));
                }else {
                    xinhaoSpineGroup.setAnimation("5");
                }
            } else {
                try {
                    if (play || playSoundWord.equals(word)) {
                        xinhaoSpineGroup.setAnimation("5");
                    }
                    // Recorded in the Assets path list, presumably so loaded word sounds can be
                    // tracked alongside other assets.
                    Assets.getInstance().wordAudioAssetPath.add(word);
                    Assets.getInstance().localAssetManager.load(dir, Sound.class);
                    Assets.getInstance().localAssetManager.finishLoading();
                    if (Assets.getInstance().localAssetManager.isLoaded(dir) && state == State.show) {
                        if (play || playSoundWord.equals(word)) {
                            Gdx.app.postRunnable(new Runnable() {
                                public void run() {
                                    AudioManager.playSound2(Assets.getInstance().localAssetManager.get(dir, Sound.class));
                                    xinhao2cTimes = 2;
                                    xinhaoSpineGroup.setAnimation("2c",false);
                                }
                            });
                        }
                    }else {
                        // Reached when the load failed or the panel was closed meanwhile; a loaded
                        // sound for an unrequested word leaves the animation unchanged.
                        xinhaoSpineGroup.setAnimation("1");
                    }

                }catch (Exception e){
                    // Load errors are logged through the platform manager and not rethrown.
                    PlatformManager.instance.showLog(e.toString());
                }
            }
        }
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }

    /**
     * When the first word is null, the second word moves into slot 0 and slot 1 becomes empty,
     * e.g. (null, 0, "cat", 7) stores "cat" with index 7 in slot 0.
     */
    public void setWord(String text1, int textId1, String text2, int temIndex){
        if (text1==null){
            text1 = text2;
            textId1 = temIndex;
            text2 = null;
            temIndex = 0;
        }
        initPanel();
        requestWord[0] = text1;
        requestWordIndex[0] = textId1;
        requestWord[1] = text2;
        requestWordIndex[1] = temIndex;

        wordLbl1.setText(text1);
        // Centers the caption horizontally within the button image width.
        wordLbl1.setX((imgW - wordLbl1.getPrefWidth())/2);

        // A null second word leaves wordLbl2 with its previous text; show hides that button in
        // this case.
        if (text2!=null){
            wordLbl2.setText(text2);
            wordLbl2.setX((imgW - wordLbl2.getPrefWidth())/2);

        }
    }

    @Override
    public boolean show() {
        // Setup runs only when the base dialog actually opened; whichSelect is always reset to 0,
        // so the first word is shown first.
        if (super.show()){
            useImg1.setVisible(true);
            useImg2.setVisible(false);
            if (requestWord[1 ]!=null){
                whichSelect=0;
                wordGroup1.setPosition(135, 812);
                wordGroup2.setPosition(379, 812);
                wordGroup2.setVisible(true);
            }else {
                whichSelect=0;
                wordGroup1.setPosition(241, 812);
            wordGroup2.setVisible(false);
        }

            setText(requestWord[0]);
            // Same icon choice as the word button handlers, applied to the word shown on opening.
            if (getShowAudio()){
                if (isAudioWordFileExist(requestWord[whichSelect])){
                    xinhaoSpineGroup.setAnimation("1");
                }else {
                    xinhaoSpineGroup.setAnimation("5");
                }
            }else {
                xinhaoSpineGroup.setAnimation("1");
            }
            return true;
        }
        return false;
    }

    /**
     * Checks the word's audio file in the app's local storage, the path that downloaded audio
     * uses, unlike the overload that consults the Assets set.
     */
    private boolean isAudioWordFileExist(String word){
        String audioWordFilePath = getAudioWordFilePath(word);
        FileHandle audioFile = Gdx.files.local(audioWordFilePath);
        if (audioFile.exists()){
            return true;
        }else {
            return false;
        }
    }
}
