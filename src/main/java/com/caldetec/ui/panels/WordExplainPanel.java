/*
 * A word-definition dialog. It shows the meaning of one word from the player's collected list,
 * with the definition text inside a scroll pane. `setData` builds the ordered word list and `show`
 * displays the requested word. `setText` then either uses the definition cached in
 * `GameData.wordMap` or fetches one on a background executor, and `act` applies it later on the
 * render thread. A Spine icon next to the title plays the word's pronunciation from a downloaded
 * local MP3, and its animation reflects whether that audio is available.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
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
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GameplayAssets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.data.GameData;
import com.caldetec.data.WordCollect;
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
import com.json.PythonDict;

import java.util.Iterator;

/**
 * Before `show` is called, `setData` must have filled `words` with a dict holding a `Boolean`
 * "extra". `show` reads the "word" key from that same dict.
 */
public class WordExplainPanel extends Dialog {
    TextField.TextFieldStyle textFieldStyle;
    Group textGroup;
    TextArea textArea;
    Label title;
    /**
     * Vertical space reserved below the definition for the "powered by" label. It is used both
     * when stacking the labels and when sizing the scroll content.
     */
    final float sourceLblHeight = 80;
    Label wordLbl;
    Label jinduLbl;
    Label sourceLbl;
    GlyphLayout glyphLayout;
    /**
     * Extra gap between the title and the definition text, added into every height calculation in
     * `setContentText`.
     */
    final float titleHeight = 18;
    /**
     * The visible scroll area size. Content shorter than 580 is pinned to its top, and taller
     * content grows upward from y = 0.
     */
    final int scrolloPanelHeight = 580;
    final int scrolloPanelWidth = 517;
    /**
     * true 表示拿到数据
     */
    boolean getRequest;
    /**
     * The collected words whose extra flag matches the dialog data, in `wordCollect` order.
     * `index` points into this list.
     */
    private Array<String> words;
    /**
     * Position of `searchWord` in `words`, or -1 when absent. It also indexes
     * `GameData.findWordShowAudio`.
     */
    private int index;
    private String searchWord;
    SpineGroup xinhaoSpineGroup;
    /**
     * The word whose audio was last requested by a tap. The prev/next buttons clear it, so a late
     * load does not play a word the player has moved away from.
     */
    String playSoundWord = "";
    /**
     * How many more times the "2c" animation replays after it completes. With 2, it runs three
     * times in total before returning to "1".
     */
    int xinhao2cTimes = 0;
    ScrollPane scrollPane;

    Group middleGroup;

    public WordExplainPanel(CrossWordGame game, DialogListener listener) {
        super(game, "WordExplainPanel", listener);
        words = new Array<String>();
    }

    @Override
    public boolean show() {
        if (super.show()) {
            if (data != null) {
                // Must run before the audio check below, because `setText` updates `searchWord`
                // and `index`.
                setText((String) data.get("word"));
            }
            // Animation "5" is used only when audio was enabled for this word but no local MP3 is
            // on disk yet.
            if (getShowAudio()) {
                if (isAudioWordFileExist(searchWord)) {
                    xinhaoSpineGroup.setAnimation("1");
                } else {
                    xinhaoSpineGroup.setAnimation("5");
                }
            } else {
                xinhaoSpineGroup.setAnimation("1");
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gameplayScreenJson/wordMeaningPanelV2_11.json");
        assetPath.add("spineData/xinhao/xinhao.json");
        loadAsset();
    }

    @Override
    public void initLayout() {

        // A full-viewport invisible actor that closes the dialog on any touch. Its position is the
        // stage origin converted into local coordinates, so it covers the whole screen even though
        // the dialog itself is offset.
        Actor coverActor = new Actor();
        coverActor.setSize(ViewportUtils.getWidth(),ViewportUtils.getHeight());
        Vector2 v = new Vector2(0 , 0);
        parentToLocalCoordinates(v);
        coverActor.setPosition(v.x,v.y);
        contentGroup.addActor(coverActor);
        coverActor.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                close();
                return true;
            }
        });
        // Z-index 0 keeps the cover behind the scroll pane and buttons, so they receive touches
        // first. `touchDown` returns true so the touch is consumed.
        coverActor.setZIndex(0);

        wordColor = new Color(65f / 255, 33f / 255, 22f / 255, 1);
        Label.LabelStyle labelStyle = new Label.LabelStyle(GongyongAssets.museo500_47, GongyongAssets.museo500_47.getColor());
      
        title = new Label("", labelStyle);
        title.setColor(Color.BLACK);
        title.setWidth(scrolloPanelWidth);
        title.setFontScale(0.8888889f);

        textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = GameplayAssets.t500museo_30;
        textFieldStyle.fontColor = new Color(0.4f, 0.4f, 0.4f, 1);
        textArea = new TextArea("", textFieldStyle);
        textArea.setWidth(scrolloPanelWidth);
        textArea.setTouchable(Touchable.disabled);


        sourceLbl = new Label("powered by wordnik", labelStyle);
        sourceLbl.setColor(0.6f, 0.6f, 0.6f, 1);
      
        sourceLbl.setFontScale(0.6666667f);

        middleGroup = new Group();
        middleGroup.addActor(title);
        middleGroup.addActor(textArea);
        middleGroup.addActor(sourceLbl);

        // This is only an initial size. `setContentText` recomputes the heights of both groups
        // each time the text changes.
        middleGroup.setSize(scrolloPanelWidth, title.getPrefHeight() + textArea.getHeight());

        textGroup = new Group();
        textGroup.addActor(middleGroup);

        textGroup.setPosition(0, 0);
        textGroup.setSize(middleGroup.getWidth(), middleGroup.getHeight());


        scrollPane = new ScrollPane(textGroup);

        // Scrolling is allowed on both axes, but force-scroll is off. The pane therefore only
        // scrolls when `textGroup` is larger than 517x580.
        scrollPane.setScrollingDisabled(false, false);
        scrollPane.setForceScroll(false, false);
        scrollPane.setSize(scrolloPanelWidth, scrolloPanelHeight);
        scrollPane.setPosition(93, 169);
      


        contentGroup.addActor(scrollPane);

        jinduLbl = (Label) findActor("jinduLbl");
        wordLbl = (Label) findActor("wordLbl");

        xinhaoSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/xinhao/xinhao.json"), new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry entry) {

            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {

            }

            @Override
            public void end(AnimationState.TrackEntry entry) {

            }

            @Override
            public void dispose(AnimationState.TrackEntry entry) {

            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // Only completions of "2c" are handled here. Each completion replays it and
                // decrements `xinhao2cTimes` until the count reaches 0, then the animation
                // switches back to "1".
                if (xinhaoSpineGroup.getAnimationName().equals("2c")) {
                    if (xinhao2cTimes == 0) {
                        xinhaoSpineGroup.setAnimation("1");
                    } else {
                        xinhaoSpineGroup.setAnimation("2c", false);
                        xinhao2cTimes--;
                    }
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {

            }
        });

        // The icon's actor center is placed at the group center, so `setPosition` with
        // `Align.center` in `setContentText` centers the icon graphic itself.
        xinhaoSpineGroup.setSize(69 - 10, 53 - 3);
        xinhaoSpineGroup.getSpineActor().setPosition(xinhaoSpineGroup.getWidth() / 2, xinhaoSpineGroup.getHeight() / 2);
        xinhaoSpineGroup.setOrigin(Align.center);
        middleGroup.addActor(xinhaoSpineGroup);
        // Hidden until a real definition is shown, and then only on SDK 20 or higher.
        xinhaoSpineGroup.setVisible(false);

        xinhaoSpineGroup.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tapping marks audio as enabled for this word's slot. Later `show` or navigation
                // calls then pick the animation based on whether the file exists.
                setShowAudio(true);
                playSoundWord = searchWord;
                loadAudioWordFile(true, searchWord);
            }
        });
        ButtonLoad();
        // Shifts the whole dialog 11 units left after layout.
        setX(getX() - 11);
    }

    Color wordColor;

    @Override
    public void setData(PythonDict data) {
        super.setData(data);
        if (data != null) {
            // Only words whose extra flag equals 1 (for `extra` true) or 0 (for `extra` false) are
            // kept. Words with any other flag value are left out of both lists.
            boolean extra = (Boolean) data.get("extra");
            words.clear();
            for (int i = 0; i < RuntimeData.instance.wordCollect.words.size; i++) {
                WordCollect.Word word = RuntimeData.instance.wordCollect.words.get(i);
                boolean b = false;
                if (extra) {
                    if (word.extra == 1) {
                        b = true;
                    }
                } else {
                    if (word.extra == 0) {
                        b = true;
                    }
                }
                if (b) {
                    words.add(word.word);
                }
            }
        }
    }

    private void setShowAudio(boolean showAudio) {
        // Bounds check for the case where `index` is -1 (word not in `words`) or beyond the array.
        // In that case the flag is silently not stored, and `getShowAudio` returns false.
        if (index >= 0 && index < GameData.instance.findWordShowAudio.length) {
            GameData.instance.findWordShowAudio[index] = showAudio;
        }
    }

    private boolean getShowAudio() {
        boolean showAudio = false;
        if (index >= 0 && index < GameData.instance.findWordShowAudio.length) {
            showAudio = GameData.instance.findWordShowAudio[index];
        }
        return showAudio;
    }

    private void setText(String searchWord) {
        this.searchWord = searchWord;
        // This uses `equals` comparison (`identity` false), so an equal string from the dict
        // matches the stored word.
        index = words.indexOf(searchWord, false);
        wordLbl.setText(this.searchWord);

        // The counter runs down as `index` grows. With 5 words, index 0 shows "5/5" and index 4
        // shows "1/5".
        jinduLbl.setText((words.size - index) + "/" + words.size);

        String explain = GameData.instance.wordMap.get(this.searchWord);
        if (explain == null) {
            // With no cached definition and a network, a placeholder is shown and a fetch is
            // started. `getRequest` is reset so a stale flag from an earlier word cannot trigger
            // `act`.
            if (PlatformManager.instance.isNetworkAvailable()) {
                setContentText("Wait...");
                getRequest = false;
                requestWordnik(this.searchWord);
            } else {
                setContentText("No internet connection!");
            }
        } else {
            setContentText(explain);
        }
    }

    private void setContentText(String explain) {
        initPanel();
        // The two placeholder strings are recognized by exact text. They must match the literals
        // passed in `setText`, or a placeholder would be laid out as a definition.
        if (!explain.equals("Wait...") && !explain.equals("No internet connection!")) {
            title.setText(searchWord.toLowerCase());
            if (PlatformManager.instance.getSdkVersion() >= 20) {
                xinhaoSpineGroup.setVisible(true);
            }
            textArea.setText(explain);

            // The glyph layout wraps the text at the panel width, so its height is the wrapped
            // text height. It is only used for measurement.
            glyphLayout = new GlyphLayout(GameplayAssets.t500museo_30, explain, new Color(0, 0, 0, 1), scrolloPanelWidth, Align.left, true);
            sourceLbl.setVisible(true);
        } else {
            title.setText(explain);
            textArea.setText("");
            glyphLayout = new GlyphLayout(GameplayAssets.t500museo_30, "", new Color(0, 0, 0, 1), scrolloPanelWidth, Align.left, true);
            sourceLbl.setVisible(false);
            xinhaoSpineGroup.setVisible(false);
        }
        // `BitmapFont` descent is negative, so subtracting it twice adds room below the last line
        // of text.
        textArea.setHeight(glyphLayout.height - textFieldStyle.font.getDescent() * 2);

        // Tall content is stacked upward from 0 (source at 0, text at 80, title above the text).
        // Short content is hung from the top of the 580 area. For example, with title height 50
        // and text height 300, the total 50+300+80=430 is below 580. The title then sits at 555,
        // the text at 580-50-300-18=212, and the source at 132.
        if (title.getPrefHeight() + textArea.getHeight() + sourceLblHeight >= scrolloPanelHeight) {
            title.setY(title.getPrefHeight() / 2 + textArea.getHeight() + titleHeight + sourceLblHeight);
            textArea.setY(sourceLblHeight);
            sourceLbl.setY(0);
        } else {
            title.setY(scrolloPanelHeight - title.getPrefHeight() / 2);
            textArea.setY(scrolloPanelHeight - title.getPrefHeight() - textArea.getHeight() - titleHeight);
            sourceLbl.setY(scrolloPanelHeight - title.getPrefHeight() - textArea.getHeight() - titleHeight - sourceLblHeight);
        }
        // Places the audio icon 30.5 units right of the title's text end, roughly level with the
        // title.
        xinhaoSpineGroup.setPosition(title.getX() + title.getPrefWidth() + 30.5f, title.getY() - 3, Align.center);
        middleGroup.setHeight(title.getPrefHeight() + textArea.getHeight() + titleHeight + sourceLblHeight);
        textGroup.setHeight(title.getPrefHeight() + textArea.getHeight() + titleHeight + sourceLblHeight);
        // `layout()` refreshes the pane's maximum scroll for the new content height before the
        // scroll is reset. A scroll percent of 0 shows the top of the text.
        scrollPane.layout();
        scrollPane.setScrollPercentY(0);
    }

    @Override
    public void ButtonLoad() {
        Group backBtn = (Group) contentGroup.findActor("backBtn");
        Actor btn = new ZoomButton(backBtn, 2, "backBtn");
        contentGroup.addActor(btn);
        btn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        Group prevBtn = (Group) contentGroup.findActor("prevBtn");
        Actor prevButton = new ZoomButton(prevBtn, 2, "prevBtn");
        contentGroup.addActor(prevButton);
        prevButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Navigation is blocked while a fetched definition is waiting for `act` to apply
                // it. Otherwise `act` would show it against a different `searchWord` state.
                if (getRequest) return;
                playSoundWord = "";
                // "prev" moves to the next list position, which lowers the counter by one. At the
                // last word nothing changes, but the icon animation is still refreshed.
                if (index + 1 < words.size) {
                    String nextWord = words.get(index + 1);
                    setText(nextWord);
                }
                if (getShowAudio()) {
                    if (isAudioWordFileExist(searchWord)) {
                        xinhaoSpineGroup.setAnimation("1");
                    } else {
                        xinhaoSpineGroup.setAnimation("5");
                    }
                } else {
                    xinhaoSpineGroup.setAnimation("1");
                }
            }
        });

        Group nextBtn = (Group) contentGroup.findActor("nextBtn");
        Actor nextButton = new ZoomButton(nextBtn, 2, "nextBtn");
        contentGroup.addActor(nextButton);
        nextButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (getRequest) return;
                playSoundWord = "";
                // "next" moves toward index 0, which raises the counter. At index 0 the word stays
                // the same.
                if (index > 0) {
                    String nextWord = words.get(index - 1);
                    setText(nextWord);
                }
                if (getShowAudio()) {
                    if (isAudioWordFileExist(searchWord)) {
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


    private void requestWordnik(final String key) {
        // Without an executor nothing is fetched, and the panel keeps showing "Wait...".
        if (game.getExecutorService() == null) return;
        game.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Array<Definition> definitions = MyWordApi.getDefinitions(key);
                    if (definitions != null) {
                        String explain = "";
                        // The numbering counts only the definitions that are kept. An entry with a
                        // null part of speech or null text is skipped without using a number,
                        // giving "1.(noun) ...\n\n2.(verb) ...".
                        int index = 1;
                        Iterator<Definition> iterator = definitions.iterator();
                        while (iterator.hasNext()) {
                            Definition next = iterator.next();
                            String part = StringUtils.addSpace(next.getPartOfSpeech());
                            String des = StringUtils.addSpace(next.getText());
                            if (part != null && des != null) {
                                explain += index + ".(" + part + ")" + des + "\n\n";
                                index++;
                            }
                        }
                        if (!explain.equals("")) {
                            // The cache is written from the worker thread. The flag itself is set
                            // on the render thread, and only if the player is still on this word.
                            GameData.instance.wordMap.put(key, explain);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (key.equals(searchWord))
                                        getRequest = true;
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The audio lookup runs even when the definition fetch threw or returned nothing.
                // A download starts only if the path is not yet known to exist and the key is not
                // already downloading. The key is marked as downloading before the download
                // begins, which prevents duplicate downloads.
                if (PlatformManager.instance.getSdkVersion() >= 20) {
                    try {
                        Array<AudioFile> audioFiles = MyWordApi.getAudioFiles(key);
                        if (audioFiles != null) {

                            if (!isAudioWordFileExist(key, getAudioWordFilePath(key)) && !Assets.getInstance().downloadingWordAudioFile.contains(key)) {
                                Assets.getInstance().downloadingWordAudioFile.add(key);
                                // Only the first audio entry's URL is used. An empty list or a
                                // null URL leaves the key marked as downloading.
                                if (audioFiles.size > 0) {
                                    if (audioFiles.get(0) != null && audioFiles.get(0).getFileUrl() != null) {
                                        PlatformManager.instance.downloadWordAudio(key, audioFiles.get(0).getFileUrl());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Applies a fetched definition only while the dialog is shown. If the player navigated
        // away, `wordMap` already holds the text for later, so `getRequest` stays true until a
        // matching word is shown.
        if (isVisible() && state == State.show) {
            if (getRequest) {
                String word = this.searchWord;
                if (GameData.instance.wordMap.get(word) != null) {
                    setContentText(GameData.instance.wordMap.get(word));
                    getRequest = false;
                }
            }
        }
    }


    /**
     * Checks the file on local storage directly. The two-argument overload instead consults
     * `Assets.wordAudioFileExist`.
     */
    private boolean isAudioWordFileExist(String word) {
        String wordPath = getAudioWordFilePath(word);
        FileHandle fileHandle = Gdx.files.local(wordPath);
        if (fileHandle.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Only the path is checked, against the asset registry's set of known files. The key argument
     * does not affect the result.
     */
    private boolean isAudioWordFileExist(String key, String getAudioWordFile) {
        if (Assets.getInstance().wordAudioFileExist.contains(getAudioWordFile)) {
            return true;
        }
        return false;
    }

    private String getAudioWordFilePath(String word) {
        // For example, "apple" becomes "word/audio/apple.mp3", which is relative to local storage.
        return "word/audio/" + word + ".mp3";
    }

    public void loadAudioWordFile(final boolean play, String word) {

        if (PlatformManager.instance.getSdkVersion() < 20) return;

        final String wordPath = getAudioWordFilePath(word);

        // If the registry does not know the file, animation "5" is shown and nothing is loaded or
        // played.
        if (!isAudioWordFileExist(word, wordPath)) {
            xinhaoSpineGroup.setAnimation("5");
            return;
        }

        if (Assets.getInstance().localAssetManager.isLoaded(wordPath)) {
            if (play) {
                // Playing sets two replays, so the "2c" animation runs three times alongside the
                // sound.
                xinhao2cTimes = 2;
                xinhaoSpineGroup.setAnimation("2c", false);
                AudioManager.playSound2(Assets.getInstance().localAssetManager.get(wordPath, Sound.class));
            } else {
                xinhaoSpineGroup.setAnimation("5");
            }

        } else {
            try {
                if (play || playSoundWord.equals(word)) {
                    xinhaoSpineGroup.setAnimation("5");
                }

                // The word is recorded in `wordAudioAssetPath` before loading. `finishLoading`
                // blocks the calling thread until the MP3 is loaded.
                Assets.getInstance().wordAudioAssetPath.add(word);
                Assets.getInstance().localAssetManager.load(wordPath, Sound.class);
                Assets.getInstance().localAssetManager.finishLoading();
                // Playback waits for the load and happens only if the dialog is still shown. It
                // runs if this call asked to play, or if the word is still the one last tapped. It
                // is posted to the render thread.
                if (Assets.getInstance().localAssetManager.isLoaded(wordPath) && state == State.show) {
                    if (play || playSoundWord.equals(word)) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.playSound2(Assets.getInstance().localAssetManager.get(wordPath, Sound.class));
                                xinhao2cTimes = 2;
                                xinhaoSpineGroup.setAnimation("2c", false);
                            }
                        });
                    }
                } else {
                    // When the file failed to load or the dialog is no longer shown, the icon
                    // returns to "1".
                    xinhaoSpineGroup.setAnimation("1");
                }
            } catch (Exception e) {
                // A load failure is logged through the platform, and the icon keeps whatever
                // animation it had.
                PlatformManager.instance.showLog(e.toString());
            }
        }
    }
}
