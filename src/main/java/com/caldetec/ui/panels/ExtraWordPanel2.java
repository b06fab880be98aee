/*
 * Shows a scrollable definition view for one word from the collected word list, with previous/next
 * navigation, a progress label and a tappable audio icon. setText records the word's index, then
 * either renders the cached definition from GameData.wordMap or shows a placeholder and, when
 * online, starts requestWordnik on a background thread. That thread fills the map and raises
 * getRequest through postRunnable; act() watches the flag on the render thread and swaps in the
 * text. On SDK version 20 or higher, audio is downloaded through PlatformManager, tracked in
 * Assets sets, and loaded and played by loadAudioWordFile. setContentText uses actors built in
 * initLayout, so the layout must exist before any word is shown.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GameplayAssets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.MyWordApi;
import com.caldetec.utils.StringUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.caldetec.wordnik.AudioFile;
import com.caldetec.wordnik.Definition;

public class ExtraWordPanel2 extends Dialog {

    public Label title, sourceLbl;
    public TextArea textArea;
    public String searchWord;
    public TextField.TextFieldStyle textFieldStyle;
    public GlyphLayout glyphLayout;
    /**
     * Raised on the render thread once a background lookup has stored a definition for the word
     * still on screen; act() clears it after displaying the text, and both navigation buttons
     * ignore taps while it is set.
     */
    public boolean getRequest;
    public Color wordColor;
    public Label jinduLbl, wordLbl;
    /**
     * Position of searchWord in RuntimeData's word collection. It indexes findWordShowAudio, and
     * the progress label shows count minus index, so with 10 words index 3 reads "7/10" and index
     * 0 reads "10/10".
     */
    public int index;
    public SpineGroup xinhaoSpineGroup;
    /**
     * Word whose sound was last asked for by a tap; a later non-tap loadAudioWordFile call still
     * plays that word's freshly loaded sound, and navigation resets this to empty so a late load
     * for the old word stays silent.
     */
    public String playSoundWord = "";
    /**
     * Remaining replays of the "2c" animation. Setting it to 2 and starting "2c" gives three
     * plays: completions see 2, then 1 (replay and decrement each time), then 0, which switches to
     * "1".
     */
    public int xinhao2cTimes = 0;
    public Group middleGroup;
    public ScrollPane scrollPane;
    public Group textGroup;

    /**
     * Fixed heights used when stacking the content: space reserved for the source label and the
     * gap below the title.
     */
    public final float sourceLblHeight = 80;
    public final float titleHeight = 18;
    /**
     * Viewport size of the scroll pane; the text wraps at the width, and setContentText switches
     * layout mode when the content reaches the height.
     */
    public final int scrolloPanelHeight = 580;
    public final int scrolloPanelWidth = 517;


    public ExtraWordPanel2(CrossWordGame game, DialogListener listener) {
        super(game, "ExtraWordPanel2", listener);
    }

    /**
     * Same relative path is used as the key in Assets.wordAudioFileExist and as the
     * localAssetManager asset name, e.g. "cat" gives word/audio/cat.mp3.
     */
    private String getAudioWordFilePath(String word) {
        return "word/audio/" + word + ".mp3";
    }

    /**
     * Returns false when index lies outside findWordShowAudio, so an index not found in the array
     * never reads the flag.
     */
    private boolean getShowAudio() {
        if (index >= 0 && index < GameData.instance.findWordShowAudio.length) {
            return GameData.instance.findWordShowAudio[index];
        }
        return false;
    }


    /**
     * Existence is decided only by membership of the path in Assets.wordAudioFileExist, not by
     * checking storage.
     */
    private boolean isAudioWordFileExist(String word, String fileHandlePath) {
        if (Assets.getInstance().wordAudioFileExist.contains(fileHandlePath))
            return true;
        else
            return false;
    }

    /**
     * Stricter than isAudioWordFileExist: true only once the sound is loaded in localAssetManager,
     * which decides between animations "1" and "5".
     */
    private boolean isLoadedAudioWordFileExist(String word) {
        String fileHandlePath = getAudioWordFilePath(word);
        if (Assets.getInstance().localAssetManager.isLoaded(fileHandlePath)) {
            return true;
        } else
            return false;

    }


    /**
     * Both network calls run on a new thread so the render thread is not blocked. Definitions are
     * joined as numbered entries, e.g. two senses give "1.(noun)...\n\n2.(verb)...\n\n"; an entry
     * with a null part is skipped without using a number. Only the raising of getRequest goes
     * through postRunnable.
     */
    private void requestWordnik(final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Array<Definition> definitions = MyWordApi.getDefinitions(key);
                    if (definitions != null) {
                        String value = "";
                        int i = 1;
                        for (Definition definition : definitions) {
                            String type = StringUtils.addSpace(definition.getPartOfSpeech());//词性
                            String meaning = StringUtils.addSpace(definition.getText());//解释
                            if (type != null && meaning != null) {
                                value += (i++) + ".(" + type + ")" + meaning + "\n\n";//多条解释换行展示
                            }
                        }
                        // An empty result leaves the cache untouched, so the panel stays on
                        // "Wait..." for this word.
                        if (!value.equals("")) {
                            GameData.instance.wordMap.put(key, value);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked on the render thread so that a reply for a word the
                                    // user has already left does not trigger a redraw.
                                    if (key.equals(searchWord))
                                        getRequest = true;
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The audio lookup has its own try block, so it still runs when the definition
                // request threw.
                if (PlatformManager.instance.getSdkVersion() >= 20)

                    try {
                        Array<AudioFile> files = MyWordApi.getAudioFiles(key);//Audio
                        if (files != null) {
                            String fileHandlePath = getAudioWordFilePath(key);
                            // The word goes into downloadingWordAudioFile before the download
                            // starts, so revisiting the word does not start a second download;
                            // only the first returned file URL is used.
                            if (!isAudioWordFileExist(key, fileHandlePath)) {
                                if (!Assets.getInstance().downloadingWordAudioFile.contains(key)) {
                                    Assets.getInstance().downloadingWordAudioFile.add(key);
                                    if (files.size > 0 && files.get(0) != null && files.get(0).getFileUrl() != null) {
                                        PlatformManager.instance.downloadWordAudio(key, files.get(0).getFileUrl());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

        }).start();
    }


    /**
     * Renders a definition or one of two placeholder messages, then stacks title, text and source
     * label. The text area height comes from a GlyphLayout wrapped at the panel width, minus twice
     * the font descent; BitmapFont descent is negative, so this adds room below the last line.
     */
    private void setContentText(String word) {
        initPanel();

        // Placeholders are recognised by exact string; for them the title shows the message and
        // the text, source label and audio icon are cleared or hidden.
        if (!word.equals("Wait...") && !word.equals("No internet connection!")) {

            title.setText(searchWord.toLowerCase());

            if (PlatformManager.instance.getSdkVersion() >= 20)
                xinhaoSpineGroup.setVisible(true);

            textArea.setText(word);
            glyphLayout = new GlyphLayout(GameplayAssets.t500museo_30, word, new Color(0, 0, 0, 1), scrolloPanelWidth, Align.left, true);

            sourceLbl.setVisible(true);

        } else {

            title.setText(word);
            textArea.setText("");
            glyphLayout = new GlyphLayout(GameplayAssets.t500museo_30, "", new Color(0, 0, 0, 1), scrolloPanelWidth, Align.left, true);
            sourceLbl.setVisible(false);
            xinhaoSpineGroup.setVisible(false);

        }
        textArea.setHeight(glyphLayout.height - textFieldStyle.font.getDescent() * 2);

        // Tall content is stacked from y=0 upward so it scrolls: a title of 40 and text of 500
        // give 620 ≥ 580, putting the text at y=80 and the title at 20+500+18+80=618.
        if ((title.getPrefHeight() + textArea.getHeight() + sourceLblHeight) >= scrolloPanelHeight) {
            title.setY(title.getPrefHeight() / 2 + textArea.getHeight() + titleHeight + sourceLblHeight);
            textArea.setY(sourceLblHeight);
            sourceLbl.setY(0);
        } else {
            // Short content is anchored to the top: with a title of 40 and text of 200, the title
            // sits at 560, the text at 580-40-200-18=322 and the source label at 242.
            title.setY(scrolloPanelHeight - title.getPrefHeight() / 2);
            textArea.setY(scrolloPanelHeight - title.getPrefHeight() - textArea.getHeight() - titleHeight);
            sourceLbl.setY(scrolloPanelHeight - title.getPrefHeight() - textArea.getHeight() - titleHeight - sourceLblHeight);
        }

        // The icon follows the title's right edge, so it must be placed after the title's text and
        // Y are set.
        xinhaoSpineGroup.setPosition(title.getX() + title.getPrefWidth() + 30.5f, title.getY() - 3, Align.center);

        // Both groups take the full stacked height so the scroll pane knows the scrollable extent;
        // layout() applies it before the view is reset to the top.
        middleGroup.setHeight(title.getPrefHeight() + textArea.getHeight() + titleHeight + sourceLblHeight);

        textGroup.setHeight(title.getPrefHeight() + textArea.getHeight() + titleHeight + sourceLblHeight);
        scrollPane.layout();
        scrollPane.setScrollPercentY(0);
    }

    private void setShowAudio(boolean showAudio) {
        if (index >= 0 && index < GameData.instance.findWordShowAudio.length) {
            GameData.instance.findWordShowAudio[index] = showAudio;

        }
    }

    /**
     * getRequest is cleared before a new request so a flag left from the previous word cannot make
     * act() show text early; an older thread's postRunnable fails its word check and leaves it
     * cleared.
     */
    private void setText(final String word) {
        this.searchWord = word;
        index = RuntimeData.instance.wordCollect.getWordIndex(word);

        wordLbl.setText(this.searchWord);

        jinduLbl.setText((RuntimeData.instance.wordCollect.getWordCount() - index) + "/" + RuntimeData.instance.wordCollect.getWordCount());

        String definition = GameData.instance.wordMap.get(searchWord);
        //缓存中有值
        if (definition != null) {

            setContentText(definition);
            //缓存中找不到
        } else {
            // no internet connection
            if (!PlatformManager.instance.isNetworkAvailable()) {
                setContentText("No internet connection!");
            } else {
                setContentText("Wait...");
                getRequest = false;
                requestWordnik(searchWord);
            }

        }

    }


    @Override
    public void ButtonLoad() {
        // Each button wraps a group found in the loaded layout and is added to contentGroup; the
        // back button closes the panel.
        Group backBtnGroup = contentGroup.findActor("backBtn");
        Actor button = new ZoomButton(backBtnGroup, 2, "backBtn");
        contentGroup.addActor(button);
        button.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        //上一个
        Group prevBtnGroup = contentGroup.findActor("prevBtn");
        Actor button2 = new ZoomButton(prevBtnGroup, 2, "prevBtn");
        contentGroup.addActor(button2);
        button2.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                //请求结果尚未显示，暂不切换
                if (getRequest)
                    return;

                playSoundWord = "";

                // Moving to index+1 lowers the progress number, e.g. from 7/10 at index 3 to 6/10
                // at index 4; at the last index the word stays and only the icon animation is
                // refreshed.
                if (index + 1 < RuntimeData.instance.wordCollect.getWordCount())
                    setText(RuntimeData.instance.wordCollect.words.get(index + 1).word);


                // Same choice as in show() and the other button: for a word whose audio flag is
                // set, "1" needs the sound already loaded and "5" is used otherwise; unflagged
                // words get "1".
                if (getShowAudio()) {
                    if (isLoadedAudioWordFileExist(searchWord)) {
                        xinhaoSpineGroup.setAnimation("1");
                    } else {
                        xinhaoSpineGroup.setAnimation("5");
                    }
                } else {
                    xinhaoSpineGroup.setAnimation("1");
                }


            }

        });

        //下一个
        Group nextBtnGroup = contentGroup.findActor("nextBtn");
        Actor button3 = new ZoomButton(nextBtnGroup, 2, "nextBtn");
        contentGroup.addActor(button3);
        button3.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                //请求结果尚未显示，暂不切换
                if (getRequest)
                    return;
                playSoundWord = "";

                // At index 0, shown as count/count, there is no further word, so only the
                // animation is refreshed.
                if (index > 0)
                    setText(RuntimeData.instance.wordCollect.words.get(index - 1).word);


                if (getShowAudio()) {
                    if (isLoadedAudioWordFileExist(searchWord)) {
                        xinhaoSpineGroup.setAnimation("1");
                    } else {
                        xinhaoSpineGroup.setAnimation("5");
                    }
                } else {
                    xinhaoSpineGroup.setAnimation("1");
                }

            }

        });


    }


    /**
     * Completes the hand-off from requestWordnik. While the panel is hidden or not in the show
     * state nothing happens, so a raised getRequest waits until the panel is shown again.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (!isVisible())
            return;

        if (state == State.show) {

            //有请求没获取
            if (getRequest) {
                String wordStr = searchWord;

                if (GameData.instance.wordMap.get(wordStr) != null) {
                    setContentText(GameData.instance.wordMap.get(wordStr));
                    getRequest = false;
                }
            }

        }
    }

    /**
     * The spine file registered here is read back from assetManager by the same path in
     * initLayout.
     */
    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gameplayScreenJson/wordMeaningPanelV2_11.json");
        assetPath.add("spineData/xinhao/xinhao.json");
        loadAsset();
    }

    @Override
    public void initLayout() {

        //点击其他地方退出
        Actor clickActor = new Actor();
        clickActor.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeight());
        Vector2 vector2 = new Vector2(0, 0);
        parentToLocalCoordinates(vector2);
        clickActor.setPosition(vector2.x, vector2.y);
        contentGroup.addActor(clickActor);
        clickActor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                close();
                return true;
            }
        });
        clickActor.setZIndex(0);


        wordColor = new Color(0.25490196078431376f, 0.12941176470588237f, 0.08627450980392157f, 1);

        Label.LabelStyle labelStyle;

        labelStyle = new Label.LabelStyle(GongyongAssets.museo500_47, GongyongAssets.museo500_47.getColor());
        title = new Label("", labelStyle);
        title.setColor(Color.BLACK);
        title.setWidth(scrolloPanelWidth);
        title.setFontScale(0.8888889f);


        textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = GameplayAssets.t500museo_30;
        textFieldStyle.fontColor = new Color(0.4f, 0.4f, 0.4f, 1);
        textArea = new TextArea("", textFieldStyle);
        textArea.setWidth(scrolloPanelWidth);
        // Display-only text; with touch disabled, drags reach the scroll pane instead of the
        // field.
        textArea.setTouchable(Touchable.disabled);


        sourceLbl = new Label("powered by wordnik", labelStyle);
        sourceLbl.setColor(0.6f, 0.6f, 0.6f, 1);
        sourceLbl.setFontScale(0.6666667f);

        middleGroup = new Group();
        middleGroup.addActor(title);
        middleGroup.addActor(textArea);
        middleGroup.addActor(sourceLbl);
        // Provisional size; setContentText resizes middleGroup and textGroup for every word.
        middleGroup.setSize(517, title.getPrefHeight() + textArea.getHeight());

        textGroup = new Group();
        textGroup.addActor(middleGroup);
        textGroup.setPosition(0, 0);
        textGroup.setSize(middleGroup.getWidth(), middleGroup.getHeight());

        scrollPane = new ScrollPane(textGroup);
        // Scrolling is allowed both ways but not forced, so it only takes effect when content
        // exceeds the 517x580 viewport.
        scrollPane.setScrollingDisabled(false, false);
        scrollPane.setForceScroll(false, false);

        scrollPane.setSize(scrolloPanelWidth, scrolloPanelHeight);
        scrollPane.setPosition(93, 169);
        contentGroup.addActor(scrollPane);

        // These labels come from the layout file loaded in initAsset.
        jinduLbl = findActor("jinduLbl");
        wordLbl = findActor("wordLbl");

        xinhaoSpineGroup = new SpineGroup(Assets.getInstance().assetManager.<SkeletonData>get("spineData/xinhao/xinhao" + ".json"), new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry entry) {

            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {

            }

            @Override
            public void end(AnimationState.TrackEntry entry) {

            }

            // Only completions of "2c" are handled: it is replayed with looping off while
            // xinhao2cTimes is positive, then set back to "1".
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (xinhaoSpineGroup.getAnimationName().equals("2c")) {
                    if (xinhao2cTimes == 0)
                        xinhaoSpineGroup.setAnimation("1");
                    else {
                        xinhaoSpineGroup.setAnimation("2c", false);
                        xinhao2cTimes--;
                    }

                }
            }

            @Override
            public void dispose(AnimationState.TrackEntry entry) {

            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {

            }
        });

        // Centring the spine actor in the 59x50 group lets the Align.center placement in
        // setContentText centre the icon on its anchor point.
        xinhaoSpineGroup.setSize(59, 50);
        xinhaoSpineGroup.getSpineActor().setPosition(xinhaoSpineGroup.getWidth() / 2, xinhaoSpineGroup.getHeight() / 2);
        xinhaoSpineGroup.setOrigin(Align.center);
        middleGroup.addActor(xinhaoSpineGroup);

        xinhaoSpineGroup.setVisible(false);

        // A tap sets the word's audio flag, so later visits pick "1" or "5" by load state, and
        // records the word as the wanted sound before loading.
        xinhaoSpineGroup.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                setShowAudio(true);

                playSoundWord = searchWord;
                loadAudioWordFile(true, searchWord);
            }
        });

        // Buttons are added after the scroll pane, so they draw above it in contentGroup.
        ButtonLoad();
        setX(getX() - 11);
    }


    /**
     * Path unknown to Assets gives "5"; known but not loaded triggers a blocking load, then
     * playback on a later frame if the panel is shown and the call is a tap or matches
     * playSoundWord, otherwise "1"; already loaded plays at once on a tap, otherwise "5". Does
     * nothing below SDK version 20.
     */
    public void loadAudioWordFile(final boolean showPress, final String word) {
        if (PlatformManager.instance.getSdkVersion() < 20)
            return;
        final String fileHandlePath = getAudioWordFilePath(word);

        if (isAudioWordFileExist(word, fileHandlePath)) {
            if (!Assets.getInstance().localAssetManager.isLoaded(fileHandlePath)) {
                //尝试再次加载
                try {

                    if (showPress || (playSoundWord.equals(word))) {
                        xinhaoSpineGroup.setAnimation("5");
                    }
                    Assets.getInstance().wordAudioAssetPath.add(word);

                    Assets.getInstance().localAssetManager.load(fileHandlePath, Sound.class);
                    // finishLoading blocks until the queue is processed, so isLoaded is reliable
                    // on the next line; a load error thrown here is only logged through
                    // PlatformManager.
                    Assets.getInstance().localAssetManager.finishLoading();
                    if (Assets.getInstance().localAssetManager.isLoaded(fileHandlePath) && state == State.show) {
                        if (showPress || (playSoundWord.equals(word))) {
                            // Sound and the three "2c" plays start together on a later
                            // render-thread frame.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.playSound2(Assets.getInstance().localAssetManager.get(fileHandlePath, Sound.class));
                                    //播放2c
                                    xinhao2cTimes=2;
                                    xinhaoSpineGroup.setAnimation("2c", false);
                                }
                            });
                        }
                    } else {
                        xinhaoSpineGroup.setAnimation("1");
                    }

                } catch (Exception e) {
                    //不正常情况
                    PlatformManager.instance.showLog(e.toString());
                }
            } else//播放文件
            {
                if (showPress) {
                    xinhao2cTimes=2;
                    xinhaoSpineGroup.setAnimation("2c", false);
                    AudioManager.playSound2(Assets.getInstance().localAssetManager.get(fileHandlePath, Sound.class));
                } else {
                    xinhaoSpineGroup.setAnimation("5");
                }
            }
        } else {
            xinhaoSpineGroup.setAnimation("5");
        }
    }


    /**
     * Returns false without changes when the base show fails. The first successful show records
     * hasShowDicPanel in Prefs and GameData; if data is null, the previous searchWord stays and
     * only the icon animation is refreshed.
     */
    @Override
    public boolean show() {
        if (super.show()) {
            if (!GameData.instance.hasShowDicPanel) {
                Prefs.putBoolean("hasShowDicPanel", true);
                Prefs.flush();
                GameData.instance.hasShowDicPanel = true;
            }


            if (data != null) {
                // The word must be stored as a String under "word", or the cast throws
                // ClassCastException.
                String word = (String) data.get("word");
                setText(word);
            }


            if (getShowAudio()) {
                if (isLoadedAudioWordFileExist(searchWord)) {
                    xinhaoSpineGroup.setAnimation("1");
                } else {
                    xinhaoSpineGroup.setAnimation("5");
                }
            } else {
                xinhaoSpineGroup.setAnimation("1");
            }


            return true;

        }
        return false;
    }


}
