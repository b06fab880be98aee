/*
 * Plays one crossword level from a single line of a level file. The constructor loads the assets
 * at once and parses the line into Level and its letter grid. show then builds the board cells,
 * word bars, cell items and letter wheel, restores the words found before, and starts a tutorial
 * or an offer. A drag on the wheel collects letter indexes into selected, and submitWord checks
 * the spelled word. A level word goes to showWord, which marks found and shown and collects the
 * items on its cells, and then wordFound ends the level once every word is found. Every hint
 * (hint, finger, fast hint, lightning) reveals cells through letterFind, which also completes any
 * word whose cells all show.
 */
package com.caldetec.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Timer;
import com.caldetec.GameConfig;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.assets.WordData;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.data.WordCollect;
import com.caldetec.loader.Text;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.Position;
import com.caldetec.ui.button.DictBtn;
import com.caldetec.ui.button.ExtraWordButton;
import com.caldetec.ui.button.GamePlayButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.MyBezierCurves;
import com.caldetec.ui.panels.DailyPanel;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.ui.panels.ExtraWordFullPanel;
import com.caldetec.ui.panels.ExtraWordPanel;
import com.caldetec.ui.panels.GameSettingPanel;
import com.caldetec.ui.panels.GameSettingPanelDaily;
import com.caldetec.ui.panels.LevelPassPanelB;
import com.caldetec.ui.panels.LightningHintPanel;
import com.caldetec.ui.panels.ShopPanelNew;
import com.caldetec.ui.panels.YindaoPanel;
import com.caldetec.ui.someactor.AboutNinePatch.WordClipGroup;
import com.caldetec.ui.someactor.CollectItem;
import com.caldetec.ui.someactor.DailyProgress;
import com.caldetec.ui.someactor.DailyProgressGem;
import com.caldetec.ui.someactor.FlyLetter;
import com.caldetec.ui.someactor.WordPop;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

/**
 * Plays one level: the crossword grid of the level's words and the wheel of its letters. Dragging
 * over the letters spells a word; a level word fills its cells, a dictionary word counts as an
 * extra word. The level is GameData.gameIs, or the selected day's puzzle in daily mode.
 */
public class GameplayScreen extends BaseScreen implements DailyProgress.DailyListener {
    /**
     * The constructor gets this atlas from the asset manager without queuing it itself, so it has
     * to be among the assets queued before finishLoading.
     */
    static final String ATLAS = "ui/gameplayNew/gameplayNewPlist.plist";
    static final String LETTER_FONT = "ui/gameplayNew/font/Arial-BoldMT_70_1.fnt";
    static final String LINE_TEXTURE = "ui/gameplayNew/atlas/xian.png";
    /** Coins of one video box, and of one daily crown. */
    static final int VIDEO_COINS = 20;
    /**
     * Added to dailyRewardCoin each time achieve reports a crown.
     */
    static final int CROWN_COINS = 10;
    /** Cells one lightning strike reveals, and how often the offer may be skipped in a day. */
    static final int LIGHTNING_CELLS = 5;
    /**
     * startLevel offers the lightning hint only while the "lightning_hint_skip_count" preference
     * is below this.
     */
    static final int LIGHTNING_SKIP_LIMIT = 3;
    /**
     * Wheel letters use this colour unless selected (then white); cells revealed by hints get the
     * grey HINT_COLOR, while cells of found words turn white.
     */
    static final Color LETTER_COLOR = new Color(0.2f, 0.2f, 0.3f, 1);
    static final Color HINT_COLOR = new Color(0.55f, 0.55f, 0.6f, 1);

    /** What a spelled word turned out to be. */
    enum WordResult {
        /**
         * Returned by submitWord: found is a new level word, extra a new dictionary word, repeat a
         * word counted before, and invalid anything else.
         */
        found, extra, repeat, invalid
    }

    Position tPosition;

    /**
     * level.letters is rewritten by shuffle, so index i of the string always matches
     * letterGroups[i].
     */
    Level level;
    boolean daily;
    /** Per word: found; per cell: letter shown (found or hinted). */
    boolean[] found;
    boolean[][] shown;
    /**
     * Row 0 is the top row; the char 0 marks a square with no cell.
     */
    char[][] grid;

    Group baseGroup;
    Group board;
    Group bottomGroup;
    Group wheel;
    Group[] letterGroups;
    Label spellLbl;
    Group spellGroup;
    /**
     * The spell label's resting x: the invalid-word shake moves spellGroup, and showSpelled puts
     * it back here.
     */
    float spellX;
    WordPop wordPop;
    MyBezierCurves curve;
    /**
     * Bottom-left corner of every square in board coordinates. It is set for empty squares too, so
     * the touch math can use [0][0] and [rows-1][0].
     */
    Vector2[][] geziPos;
    Image[][] skinImg;
    Label[][] letterLbl;
    /**
     * The coin or collect item on a cell, or null when there is none or it was collected.
     */
    Actor[][] cellItems;
    WordClipGroup[] clips;
    /**
     * step is the cell pitch; cells are drawn at 92% of it (cellSize), leaving a gap between them.
     */
    float step;
    float cellSize;
    /**
     * Indexes of the wheel letters in drag order; select only adds an index that is not already
     * there.
     */
    IntArray selected = new IntArray();

    GamePlayButton hintBtn, fingerBtn, fasthintBtn, shuffleBtn;
    ExtraWordButton extraWordBtn;
    ZoomButton settingBtn, videoBtn;
    DailyProgressGem dailyProgress;
    YindaoPanel yindaoPanel;
    boolean wordYindao;
    /**
     * Set by the finger button; the board listener takes touches only while it is set.
     */
    boolean fingerMode;
    /**
     * Set once by levelComplete; from then on the wheel ignores touches, the prop buttons do
     * nothing and play time stops counting.
     */
    boolean complete;
    /** Set while loadProgress shows the words found earlier, whose items were already collected. */
    boolean restoring;
    PlistAtlas atlas;
    BitmapFont letterFont;

    /**
     * Everything is loaded synchronously here with finishLoading, so level, grid, atlas and
     * letterFont are ready before show.
     */
    public GameplayScreen(CrossWordGame game) {
        super(game, "GameplayScreen");
        daily = GameData.instance.gameMode == MyEnum.GameMode.dailyMode;
        Assets assets = Assets.getInstance();
        assets.loadGameplayAssets();
        assets.assetManager.load(LINE_TEXTURE, Texture.class, assets.textureParameter);
        assets.assetManager.load(LETTER_FONT, BitmapFont.class);
        String path = levelFile();
        assets.assetManager.load(path, Text.class);
        assets.assetManager.finishLoading();
        level = Level.parse(levelLine(assets.assetManager.get(path, Text.class).getString()));
        // The level text is unloaded right after parsing, since only the one line is kept in
        // Level.
        assets.assetManager.unload(path);
        grid = level.grid();
        atlas = assets.assetManager.get(ATLAS, PlistAtlas.class);
        letterFont = assets.assetManager.get(LETTER_FONT, BitmapFont.class);
    }

    /** The file of the level: ten levels a file, levels past the shipped ones start over. */
    String levelFile() {
        if (daily) {
            return "gameplay/dailydata/dailydata" + dailyIndex(GameData.instance.selectDay) / 10 + ".txt";
        }
        return "gameplay/data/data" + GameData.instance.gameIs % WordData.count / 10 + ".txt";
    }

    /** The level's line of its file, or the downloaded replacement of a normal level. */
    String levelLine(String file) {
        // A replacement stored for this level is used instead of its line, though the file has
        // still been loaded.
        if (!daily && GameData.instance.bVersionDataTreeMap != null && GameData.instance.bVersionDataTreeMap.containsKey(GameData.instance.gameIs)) {
            return GameData.instance.bVersionDataTreeMap.get(GameData.instance.gameIs);
        }
        int index = daily ? dailyIndex(GameData.instance.selectDay) : GameData.instance.gameIs % WordData.count;
        // The split keeps any "\r" at the end of a line, and Level.parse trims it.
        return file.split("\n")[index % 10];
    }

    /** Each calendar day has its own puzzle, the days counted from 1970 and wrapping at dailyCount. */
    static int dailyIndex(int day) {
        return (int) (CalendarUtils.toEpochDay(day) % WordData.dailyCount);
    }

    @Override
    public void show() {
        // The order matters: the panels and buttons look up actors in the stage built by
        // initStage, loadProgress updates extraWordBtn from ButtonLoad and dailyProgress from
        // initStage, and startLevel's tutorials read the button positions.
        super.show();
        initStage();
        PanelLoad();
        CommonGroupLoad();
        ButtonLoad();
        layout();
        inputMultiplexer.addProcessor(stage);
        setInputProcessor(true);
        loadProgress();
        setAppearAction();
        processBgChange();
        startLevel();
    }

    public void initStage() {
        // The camera's x of 360 centres a 720-wide layout; popWord centres on the same 360.
        stage = new Stage(game.getExtendViewport(), game.getPolygonSpriteBatch());
        stage.getCamera().position.set(360, ViewportUtils.cameraCenterY, 0);
        initBg();
        ManagerUIEditor editor = Assets.getInstance().assetManager.get(Constants.gameplayUIPath, ManagerUIEditor.class);
        baseGroup = editor.createGroup();
        stage.addActor(baseGroup);
        board = baseGroup.findActor("board");
        bottomGroup = baseGroup.findActor("bottomGroup");
        wheel = bottomGroup.findActor("wheel");
        spellGroup = bottomGroup.findActor("spellGroup");
        spellLbl = spellGroup.findActor("spellLbl");
        spellGroup.setVisible(false);
        spellX = spellGroup.getX();
        wordPop = new WordPop((Group) bottomGroup.findActor("wordPop"));
        ((Label) baseGroup.findActor("levelLbl")).setText(daily
                ? CalendarUtils.months[CalendarUtils.getMonth(GameData.instance.selectDay)] + " " + CalendarUtils.getDay(GameData.instance.selectDay)
                : "LEVEL " + (GameData.instance.gameIs + 1));
        // The progress placeholder is only used in daily mode; otherwise it is removed and
        // dailyProgress stays null, which wordFound, loadProgress and layout check.
        Group progressGroup = baseGroup.findActor("dailyProgress");
        if (daily) {
            dailyProgress = new DailyProgressGem(progressGroup, level.words.length, this);
            baseGroup.addActor(dailyProgress);
        } else {
            progressGroup.remove();
        }
        // The bottom part rises above the banner, and the board gives up that height.
        float banner = RuntimeData.instance.bannerHeight;
        bottomGroup.setY(bottomGroup.getY() + banner - ViewportUtils.getDeltaY());
        // For example, with a banner of 100 the board starts 100 higher and is 100 shorter, or 170
        // shorter in daily mode.
        board.setBounds(board.getX(), board.getY() + banner, board.getWidth(), board.getHeight() - banner - (daily ? 70 : 0));
        // Built after the board bounds are final, since buildBoard derives the cell size from
        // them.
        buildBoard();
        buildWheel();
        addCoinsGroupLoad();
    }

    /** Lays the grid cells out in the board, one step a cell, the first row at the top. */
    void buildBoard() {
        int rows = level.rows, cols = level.cols;
        // The cell pitch is the smaller fit of width and height, capped at 110. For example, a
        // 680x700 board with 8 columns and 7 rows gives min(85, 100) = 85 and cellSize 78.2. The
        // grid is then centred: ox = 0 and oy = (700 - 595) / 2 = 52.5.
        step = Math.min(Math.min(board.getWidth() / cols, board.getHeight() / rows), 110);
        cellSize = step * 0.92f;
        float ox = (board.getWidth() - step * cols) / 2, oy = (board.getHeight() - step * rows) / 2;
        geziPos = new Vector2[rows][cols];
        skinImg = new Image[rows][cols];
        letterLbl = new Label[rows][cols];
        cellItems = new Actor[rows][cols];
        shown = new boolean[rows][cols];
        Label.LabelStyle style = new Label.LabelStyle(letterFont, Color.WHITE);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // rows - 1 - r puts row 0 at the top, because board y grows upward.
                geziPos[r][c] = new Vector2(ox + c * step, oy + (rows - 1 - r) * step);
                if (grid[r][c] == 0) {
                    continue;
                }
                skinImg[r][c] = new Image(atlas.findRegion("gameplayNew/atlas/gezi"));
                skinImg[r][c].setBounds(geziPos[r][c].x, geziPos[r][c].y, cellSize, cellSize);
                board.addActor(skinImg[r][c]);
                Label label = new Label(String.valueOf(grid[r][c]), style);
                label.setName("cell_" + r + "_" + c);
                label.setFontScale(cellSize * 0.6f / 70);
                label.setAlignment(Align.center);
                label.setBounds(geziPos[r][c].x, geziPos[r][c].y, cellSize, cellSize);
                // Letters stay hidden until their word is found or a hint reveals them.
                label.setVisible(false);
                letterLbl[r][c] = label;
            }
        }
        clips = new WordClipGroup[level.words.length];
        for (int w = 0; w < clips.length; w++) {
            int r = level.row[w], c = level.col[w], len = level.length[w];
            boolean across = level.dir[w] == MyEnum.Dir.horizontal;
            Image bar = new Image(atlas.findRegion("gameplayNew/atlas/gezi_word"));
            clips[w] = new WordClipGroup(bar, r, c, skinImg, letterLbl, geziPos, level.dir[w], len, cellSize, cellSize, step, step);
            // A down word is anchored at its lowest cell (row r + len - 1), since that cell has
            // the smallest y; an across word at its first cell.
            Vector2 pos = across ? geziPos[r][c] : geziPos[r + len - 1][c];
            clips[w].setPosition(pos.x, pos.y);
            // For example, a 4-letter word with step 85 and cellSize 78.2 spans 3 * 85 + 78.2 =
            // 333.2.
            float span = (len - 1) * step + cellSize;
            clips[w].setClipGroupSize(across ? span : cellSize, across ? cellSize : span);
            board.addActor(clips[w]);
        }
        // The gold word gets a coin on each of its cells; showWord pays them out only when that
        // word itself is found.
        if (level.gold != null) {
            int w = level.indexOf(level.gold);
            for (int i = 0; i < level.length[w]; i++) {
                addCellItem(level.cellRow(w, i), level.cellCol(w, i), new Image(atlas.findRegion("gameplayNew/atlas/coin_cell")));
            }
        }
        if (daily) {
            // Two items a puzzle on the cells of the last words: brushes with the decorate mode on, else gems.
            for (int w = level.words.length - 1; w >= Math.max(0, level.words.length - 2); w--) {
                addCellItem(level.cellRow(w, 0), level.cellCol(w, 0), new CollectItem(GameConfig.decorateNew != 0 ? 1 : 0));
            }
        }
        // The letter labels are added after the bars and items, so they draw on top of them.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (letterLbl[r][c] != null) {
                    board.addActor(letterLbl[r][c]);
                }
            }
        }
        board.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The board receives touchUp only for touches whose touchDown it accepted, that
                // is, only in finger mode.
                return fingerMode;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // This maps the touch to a square. With step 85, ox 0, oy 52.5 and 7 rows, a touch
                // at (100, 60) gives c = floor(100 / 85) = 1 and r = 6 - floor(7.5 / 85) = 6. The
                // gap around a cell counts as part of that square.
                int c = MathUtils.floor((x - geziPos[0][0].x) / step);
                int r = level.rows - 1 - MathUtils.floor((y - geziPos[level.rows - 1][0].y) / step);
                // Only hidden letter cells count; a touch anywhere else leaves finger mode on.
                if (r >= 0 && r < level.rows && c >= 0 && c < level.cols && grid[r][c] != 0 && !shown[r][c]) {
                    fingerAt(r, c);
                }
            }
        });
    }

    /**
     * The first item placed on a cell stays there; later items for the same cell are dropped.
     */
    private void addCellItem(int r, int c, Actor item) {
        if (cellItems[r][c] != null) {
            return;
        }
        item.setTouchable(Touchable.disabled);
        // Scales the item so its longer side is half a cell, and puts it in the cell's
        // bottom-right corner.
        item.setScale(cellSize * 0.5f / Math.max(item.getWidth(), item.getHeight()));
        item.setPosition(geziPos[r][c].x + cellSize - item.getWidth() * item.getScaleX(), geziPos[r][c].y);
        board.addActor(item);
        cellItems[r][c] = item;
    }

    /** The wheel: one letter a slot of Constants.POSITION_X/Y, the curve under the letters. */
    void buildWheel() {
        // The slot tables are indexed by the letter count, and POSITION_X/Y by n - 3, so a wheel
        // needs at least three letters.
        int n = level.letters.length();
        curve = new MyBezierCurves(n);
        curve.setTouchable(Touchable.disabled);
        wheel.addActor(curve);
        letterGroups = new Group[n];
        Label.LabelStyle style = new Label.LabelStyle(letterFont, Color.WHITE);
        float size = Constants.bottomWoodSize[n];
        for (int i = 0; i < n; i++) {
            Group g = new Group();
            g.setName("letter" + i);
            g.setSize(size, size);
            Image sel = new Image(atlas.findRegion("gameplayNew/atlas/letter_sel"));
            sel.setName("sel");
            sel.setSize(size, size);
            sel.setVisible(false);
            g.addActor(sel);
            Label label = new Label(String.valueOf(level.letters.charAt(i)), style);
            label.setName("letterLbl");
            label.setColor(LETTER_COLOR);
            label.setFontScale(Constants.bottomLetterFontSize[n] * 0.8f / 70);
            label.setAlignment(Align.center);
            label.setSize(size, size);
            g.addActor(label);
            // The letter groups take no touches; the wheel's own listener finds the letter by
            // distance in letterAt.
            g.setTouchable(Touchable.disabled);
            wheel.addActor(g);
            letterGroups[i] = g;
        }
        placeLetters(false);
        wheel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer spells, and nothing after the level is complete;
                // returning false lets the gesture go.
                if (pointer > 0 || complete) {
                    return false;
                }
                // A new touch starts a new word even if an earlier one was left selected.
                clearSelection();
                int i = letterAt(x, y);
                if (i >= 0) {
                    select(i);
                }
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                int i = letterAt(x, y);
                // Entering a letter not yet used adds it. Moving back onto the letter before the
                // last undoes the last one: A, B, C and then back over B leaves A, B. Other
                // letters already used are ignored.
                if (i >= 0 && !selected.contains(i)) {
                    select(i);
                } else if (i >= 0 && selected.size > 1 && selected.get(selected.size - 2) == i) {
                    unselectLast();
                }
                if (selected.size > 0) {
                    curve.setLastPoint(x, y);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The word is read before clearSelection empties selected; a single letter is
                // never checked.
                String word = spelled();
                clearSelection();
                if (word.length() > 1) {
                    submitWord(word);
                }
            }
        });
    }

    /** Puts letter i into slot i of the wheel, moving there when animate is set. */
    private void placeLetters(boolean animate) {
        int n = letterGroups.length;
        for (int i = 0; i < n; i++) {
            // Slot i of the table for n letters; after a shuffle, the same slots hold the
            // reordered groups.
            float x = Constants.POSITION_X[n - 3][i], y = Constants.POSITION_Y[n - 3][i];
            if (animate) {
                letterGroups[i].addAction(Actions.moveTo(x, y, 0.3f, Interpolation.pow2Out));
            } else {
                letterGroups[i].setPosition(x, y);
            }
        }
    }

    private int letterAt(float x, float y) {
        for (int i = 0; i < letterGroups.length; i++) {
            Group g = letterGroups[i];
            // The hit circle is 45% of the group's width around its centre, for example 45 for a
            // 100-wide letter; the first letter whose circle holds the point wins.
            if (Vector2.dst(x, y, g.getX() + g.getWidth() / 2, g.getY() + g.getHeight() / 2) < g.getWidth() * 0.45f) {
                return i;
            }
        }
        return -1;
    }

    private void select(int i) {
        selected.add(i);
        Group g = letterGroups[i];
        g.findActor("sel").setVisible(true);
        g.findActor("letterLbl").setColor(Color.WHITE);
        curve.addPoint(g.getX() + g.getWidth() / 2, g.getY() + g.getHeight() / 2);
        curve.setLastPoint(g.getX() + g.getWidth() / 2, g.getY() + g.getHeight() / 2);
        // The tap sound rises with each letter of the word up to the seventh, which is then kept
        // for longer words.
        AudioManager.playSound(Constants.SFX_TAP_PATH[Math.min(selected.size, 7) - 1]);
        showSpelled();
    }

    private void unselectLast() {
        // Undoes the last select: its index comes off selected and its point off the curve.
        Group g = letterGroups[selected.pop()];
        g.findActor("sel").setVisible(false);
        g.findActor("letterLbl").setColor(LETTER_COLOR);
        curve.popPoint();
        showSpelled();
    }

    private void clearSelection() {
        for (int i = 0; i < letterGroups.length; i++) {
            letterGroups[i].findActor("sel").setVisible(false);
            letterGroups[i].findActor("letterLbl").setColor(LETTER_COLOR);
        }
        selected.clear();
        curve.alphaOut();
        spellGroup.setVisible(false);
    }

    private String spelled() {
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < selected.size; i++) {
            word.append(level.letters.charAt(selected.get(i)));
        }
        return word.toString();
    }

    private void showSpelled() {
        spellLbl.setText(spelled());
        // Cancels a running invalid-word shake or fade and restores the label's x and alpha, so
        // the new word shows in place.
        spellGroup.clearActions();
        spellGroup.setX(spellX);
        spellGroup.getColor().a = 1;
        spellGroup.setVisible(true);
    }

    /**
     * Checks a spelled word: a level word not found yet fills its cells, a dictionary word that is
     * not a level word counts once as an extra word; a repeat or a non-word changes nothing.
     */
    WordResult submitWord(String word) {
        // The checks run in order. A level word not found yet is found. A found level word, or a
        // word stored as an extra (state 1), is a repeat. A word of at least 3 letters in the
        // dictionary tree is a new extra. Anything else is invalid. A level word can therefore
        // never count as an extra word.
        int w = level.indexOf(word);
        if (w >= 0 && !found[w]) {
            AudioManager.playSound(Constants.SFX_WORD_PATH);
            PlatformManager.instance.vibrateWord(word.length());
            // The second argument is 0 here and 1 for extra words; loadProgress restores only
            // entries whose extra is 0.
            RuntimeData.instance.wordCollect.addWord(word, 0);
            countQuest("questWordSpllingNum", ++GameData.instance.questWordSpllingNum);
            countQuest("dailyWordSpllingNum", ++GameData.instance.dailyWordSpllingNum);
            // Score is only added on the newest unsolved level, not when replaying an older one.
            if (!daily && GameData.instance.gameIs == GameData.instance.gameSolved) {
                GameData.instance.addScoreBuffer(word.length());
            }
            popWord(word);
            flyLetters(w);
            // The cells appear after 0.3s, the same time the flying letters take to reach them.
            showWord(w, 0.3f);
            // the pulse first: it clears the button's actions, which would stop its fade-in
            PlatformManager.instance.getDictBtn().findNewWord();
            PlatformManager.instance.getDictBtn().show(0.3f, baseGroup);
            if (wordYindao) {
                nextYindao();
            }
            wordFound();
            return WordResult.found;
        }
        if (w >= 0 || RuntimeData.instance.wordCollect.getWordState(word) == 1) {
            AudioManager.playSound(Constants.SFX_WORDREPEAT_PATH);
            if (w >= 0) {
                // A repeated level word makes its cells pulse; a repeated extra word plays the
                // extra button's animation instead.
                for (int i = 0; i < level.length[w]; i++) {
                    Actor label = letterLbl[level.cellRow(w, i)][level.cellCol(w, i)];
                    label.setOrigin(Align.center);
                    label.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
                }
            } else {
                extraWordBtn.setAnimation("lv2", false);
            }
            return WordResult.repeat;
        }
        if (word.length() >= 3 && GameData.instance.trieTree.wordInTree(word)) {
            AudioManager.playSound(Constants.SFX_WORDFLY_PATH);
            RuntimeData.instance.wordCollect.addWord(word, 1);
            GameData.instance.addExtraWord();
            // This quest count is read back from Prefs, as no GameData field holds it.
            countQuest("extraWordCount", Prefs.getInteger("extraWordCount", 0) + 1);
            countQuest("dailyextraWordCount", ++GameData.instance.dailyextraWordCount);
            popWord(word);
            extraWordBtn.update(true);
            // The daily progress also counts extra words, so it is updated here too; since no
            // level word changed, the level cannot complete from this call.
            wordFound();
            return WordResult.extra;
        }
        AudioManager.playSound(Constants.SFX_WORDINVALID_PATH);
        spellLbl.setText(word);
        spellGroup.setVisible(true);
        // The label shakes 12 right, 24 left and 12 back, ending where it started, then fades out
        // and hides.
        spellGroup.addAction(Actions.sequence(Actions.moveBy(12, 0, 0.05f), Actions.moveBy(-24, 0, 0.1f),
                Actions.moveBy(12, 0, 0.05f), Actions.fadeOut(0.2f), Actions.visible(false)));
        return WordResult.invalid;
    }

    private void countQuest(String key, int value) {
        // Every count is written and flushed at once, so progress survives if the game is closed.
        Prefs.putInteger(key, value);
        Prefs.flush();
    }

    private void popWord(String word) {
        Group root = bottomGroup.findActor("wordPop");
        wordPop.showWord(word);
        // Centres the pop on x = 360, the middle of the 720-wide layout.
        root.setX(360 - root.getWidth() / 2);
        root.setOrigin(Align.center);
    }

    private void flyLetters(int w) {
        // The letters start around the spell label's centre, 40 apart and centred on it: a
        // 4-letter word starts them at offsets -80, -40, 0 and 40.
        Vector2 from = spellGroup.localToStageCoordinates(new Vector2(spellGroup.getWidth() / 2, spellGroup.getHeight() / 2));
        for (int i = 0; i < level.length[w]; i++) {
            Label target = letterLbl[level.cellRow(w, i)][level.cellCol(w, i)];
            Vector2 to = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
            FlyLetter letter = FlyLetter.getFlyLetter();
            letter.setLetter(level.words[w].charAt(i));
            letter.setPosition(from.x + (i - level.length[w] / 2f) * 40, from.y, Align.center);
            stage.addActor(letter);
            // They end at the cell label's scale, so the landing letter matches the one that
            // appears.
            letter.fly(to.x, to.y, cellSize * 0.6f / 70, 0.3f);
        }
    }

    /** Shows a found word's bar and letters after delay, and collects the items on its cells. */
    void showWord(int w, float delay) {
        // found and shown are set at once and only the visuals wait for the delay, so any check
        // made right after already sees the word as found.
        found[w] = true;
        for (int i = 0; i < level.length[w]; i++) {
            int r = level.cellRow(w, i), c = level.cellCol(w, i);
            shown[r][c] = true;
            Label label = letterLbl[r][c];
            label.addAction(Actions.delay(delay, Actions.run(() -> {
                label.setVisible(true);
                label.setColor(Color.WHITE);
            })));
            // A collect item goes to any word over its cell, but a coin only to the gold word; a
            // coin on a cell the gold word shares stays until the gold word itself is found.
            if (cellItems[r][c] != null && (cellItems[r][c] instanceof CollectItem || level.words[w].equals(level.gold))) {
                if (restoring) {
                    // Restored words remove their items without a reward, since these were already
                    // collected.
                    cellItems[r][c].remove();
                } else {
                    collectItem(w, cellItems[r][c]);
                }
                cellItems[r][c] = null;
            }
        }
        clips[w].addAction(Actions.delay(delay, Actions.run(() -> clips[w].setShowAnimation())));
    }

    private void collectItem(int w, Actor item) {
        if (item instanceof CollectItem) {
            if (GameConfig.decorateNew != 0) {
                GameData.instance.updateBrushNum(1, true);
            }
            // Only daily levels place CollectItems, so dailyProgress exists here; the item flies
            // to the left middle of the progress bar and is removed.
            Vector2 to = board.stageToLocalCoordinates(dailyProgress.localToStageCoordinates(new Vector2(0, dailyProgress.getHeight() / 2)));
            item.addAction(Actions.sequence(Actions.moveTo(to.x, to.y, 0.5f, Interpolation.pow2In), Actions.removeActor()));
        } else if (level.gold != null && level.words[w].equals(level.gold)) {
            Vector2 pos = item.localToStageCoordinates(new Vector2());
            item.remove();
            // Each gold cell pays one coin, with a particle from the coin's place.
            addCoinsWithParticle(pos.x, pos.y, 1);
        }
    }

    /** After a found or extra word: the daily progress, then the level's end once all are found. */
    private void wordFound() {
        if (dailyProgress != null) {
            dailyProgress.setProgress(progress());
        }
        // The level only completes once every word is found, whether by spelling or by hints.
        for (boolean f : found) {
            if (!f) {
                return;
            }
        }
        levelComplete();
    }

    /** Daily progress: the level and extra words found, so extra words lead to the diamond crown. */
    private int progress() {
        // For example, 5 of 8 level words found and 2 extra words give 7.
        int count = RuntimeData.instance.wordCollect.getExtraWordCount();
        for (boolean f : found) {
            count += f ? 1 : 0;
        }
        return count;
    }

    @Override
    public void achieve(int i) {
        // Each crown adds CROWN_COINS to the stored daily reward; the crown's index is not used.
        RuntimeData.instance.dailyRewardCoin += CROWN_COINS;
    }

    /**
     * Every word is found: a new normal level advances gameSolved and is saved, then the level
     * pass panel shows; a daily puzzle ends in the daily panel, which records its crowns.
     */
    void levelComplete() {
        // Both submitWord and letterFind can reach this, so the guard makes the completion run
        // once.
        if (complete) {
            return;
        }
        complete = true;
        setInputProcessor(false);
        RuntimeData.instance.levelEnd = true;
        GameData data = GameData.instance;
        if (daily) {
            countQuest("dailygameSolved", ++data.dailygameSolved);
            // The panel opens after 1.2s, which lets the last word's animations play first.
            runDelay(() -> {
                PythonDict params = new PythonDict();
                params.put("gameEnd", true);
                params.put("selectDay", data.selectDay);
                openDialog(DailyPanel.class, params);
            }, 1.2f);
            return;
        }
        // Only the newest level advances gameSolved; replaying a solved level changes no saved
        // progress here.
        data.isNewLevel = data.gameIs == data.gameSolved;
        if (data.isNewLevel) {
            data.gameSolved++;
            Prefs.putInteger("gameSolved", data.gameSolved);
            data.todayLevelCount++;
            Prefs.putInteger("todayLevelCount", data.todayLevelCount);
            ChapterUtil.updateChapterSolved();
            RuntimeData.instance.collectPaopao = true;
            Prefs.putBoolean("collectPaopao", true);
        }
        Prefs.flush();
        runDelay(() -> {
            openDialog(LevelPassPanelB.class);
            showLevelPassDicBtnAnimation();
        }, 1.2f);
    }

    /** Restores the words already found in this level. */
    private void loadProgress() {
        // found starts empty for each show, and wordCollect is loaded for this level or day before
        // the saved words are replayed.
        found = new boolean[level.words.length];
        if (daily) {
            RuntimeData.instance.wordCollect.load(WordCollect.DAILY_WORD_TAG, GameData.instance.selectDay);
        } else {
            RuntimeData.instance.wordCollect.load(WordCollect.LEVEL_WORD_TAG, GameData.instance.gameIs);
        }
        restoring = true;
        for (WordCollect.Word word : RuntimeData.instance.wordCollect.words) {
            int w = level.indexOf(word.word);
            // Only level words come back onto the board; extra words only count through
            // wordCollect.
            if (word.extra == 0 && w >= 0) {
                showWord(w, 0);
            }
        }
        restoring = false;
        // Runs after the restore, so the bar starts at the restored count.
        if (dailyProgress != null) {
            dailyProgress.initProgress(progress());
        }
        extraWordBtn.update(false);
    }

    private void startLevel() {
        RuntimeData.instance.gameTime = 0;
        RuntimeData.instance.levelStartCount++;
        AudioManager.playSound(Constants.SFX_LEVEL_START_PATH);
        GameData data = GameData.instance;
        // The else-if chain starts at most one of these: the first level's word tutorial, the hint
        // tutorial, the lightning offer, or the level-start popups.
        if (!daily && data.gameIs == 0 && !data.isYindaoed[0]) {
            wordYindao = true;
            runDelay(this::nextYindao, 0.4f);
        } else if (!daily && data.gameIs == Constants.hintYindaoStart && !data.isYindaoed[1]) {
            runDelay(() -> {
                Vector2 hint = hintBtn.localToStageCoordinates(new Vector2(hintBtn.getWidth() / 2, hintBtn.getHeight()));
                Vector2 shuffle = shuffleBtn.localToStageCoordinates(new Vector2(shuffleBtn.getWidth() / 2, shuffleBtn.getHeight()));
                yindaoPanel.updateYindao(2, 0, hint.y + 100, new float[]{hint.x, hint.y, 180, shuffle.x, shuffle.y, 180}, null, true);
                openDialog(YindaoPanel.class);
            }, 0.4f);
        } else if (!daily && GameConfig.lightningHint && data.gameIs == data.gameSolved && data.gameSolved >= Constants.fingerStart
                && RuntimeData.instance.wordCollect.getWordCount() == 0
                && Prefs.getInteger("lightning_hint_skip_count", 0) < LIGHTNING_SKIP_LIMIT) {
            runDelay(() -> openDialog(LightningHintPanel.class), 0.4f);
        } else if (!daily) {
            // the offers PurchaseManager schedules for a level start
            runDelay(() -> checkPopupPanel("START_LEVEL"), 0.4f);
        }
    }

    /** The word tutorial of the first level: connect each word in turn, above the board. */
    private void nextYindao() {
        // Guides the first word not found yet. submitWord calls this again after each find while
        // wordYindao is set, and once all words are found the tutorial is saved as done and
        // closed.
        for (int w = 0; w < found.length; w++) {
            if (!found[w]) {
                yindaoPanel.updateYindao(0, RuntimeData.instance.wordCollect.getWordCount() == 0 ? 0 : 1,
                        board.getTop() - 50, null, level.words[w], true);
                if (yindaoPanel.getState() != Dialog.State.show) {
                    openDialog(YindaoPanel.class);
                }
                // The board and the wheel stay above the guide's mask.
                stage.addActor(board);
                stage.addActor(bottomGroup);
                return;
            }
        }
        wordYindao = false;
        GameData.instance.setYindao(0);
        yindaoPanel.close();
    }

    @Override
    public void closed(Dialog dialog) {
        super.closed(dialog);
        if (dialog instanceof ExtraWordFullPanel) {
            extraWordBtn.update(false);
        }
        // Once the word tutorial is over, board and bottomGroup go back into baseGroup: the board
        // first at index 0, the bottom group right after it.
        if (dialog instanceof YindaoPanel && !wordYindao && board.getParent() != baseGroup) {
            baseGroup.addActorAt(0, board);
            baseGroup.addActorAfter(board, bottomGroup);
        }
    }

    public boolean isWordYindao() {
        return wordYindao;
    }

    @Override
    public void PanelLoad() {
        // The panels are kept by class, which is how openDialog finds them.
        super.PanelLoad();
        yindaoPanel = new YindaoPanel(game, this);
        allDialogs.put(YindaoPanel.class, yindaoPanel);
        allDialogs.put(GameSettingPanel.class, new GameSettingPanel(game, this));
        allDialogs.put(GameSettingPanelDaily.class, new GameSettingPanelDaily(game, this));
        allDialogs.put(LightningHintPanel.class, new LightningHintPanel(game, this));
        allDialogs.put(LevelPassPanelB.class, new LevelPassPanelB(game, this));
        allDialogs.put(ExtraWordPanel.class, new ExtraWordPanel(game, this));
        allDialogs.put(ExtraWordFullPanel.class, new ExtraWordFullPanel(game, this));
    }

    @Override
    public void ButtonLoad() {
        ManagerUIEditor buttonEditor = Assets.getInstance().assetManager.get(Constants.gameplayButtonUIPath, ManagerUIEditor.class);
        // Shuffle costs nothing; its action never calls pay.
        hintBtn = gameplayButton(buttonEditor, "hintBtn", MyEnum.PropType.hint, Constants.hintCost, this::useHint);
        fingerBtn = gameplayButton(buttonEditor, "fingerBtn", MyEnum.PropType.finger, Constants.fingerCost, this::switchFinger);
        fasthintBtn = gameplayButton(buttonEditor, "fasthintBtn", MyEnum.PropType.fasthint, Constants.fasthintCost, this::useFastHint);
        shuffleBtn = gameplayButton(buttonEditor, "shuffleBtn", MyEnum.PropType.shuffle, 0, this::shuffle);
        // The finger and fast hint buttons show once enough levels are solved.
        fingerBtn.setVisible(GameData.instance.gameSolved >= Constants.fingerStart);
        fasthintBtn.setVisible(GameData.instance.gameSolved >= Constants.fasthintStart);

        // The placeholder only marks the spot: the button takes its position and the placeholder
        // is removed.
        Actor extraPlace = bottomGroup.findActor("extraBtn");
        extraWordBtn = new ExtraWordButton();
        extraWordBtn.setName("extraWordBtn");
        extraWordBtn.setPosition(extraPlace.getX(), extraPlace.getY());
        bottomGroup.addActor(extraWordBtn);
        extraPlace.remove();
        extraWordBtn.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The full panel opens when the extra word reward can be taken, the normal one
                // otherwise.
                openDialog(GameData.instance.canGetExtraWordReward() ? ExtraWordFullPanel.class : ExtraWordPanel.class);
            }
        });

        settingBtn = new ZoomButton((Group) baseGroup.findActor("settingBtn"), 2, "settingBtn");
        settingBtn.setPosition(settingBtn.getX() - ViewportUtils.getDeltaX(), settingBtn.getY() + ViewportUtils.getDeltaY());
        baseGroup.addActor(settingBtn);
        settingBtn.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openSetting();
            }
        });

        videoBtn = new ZoomButton((Group) bottomGroup.findActor("videoBtn"), 2, "videoBtn");
        bottomGroup.addActor(videoBtn);
        SpineGroup box = new SpineGroup("spineData/videoAd/ad_box.json");
        box.setTouchable(Touchable.disabled);
        box.setPosition(videoBtn.getWidth() / 2, videoBtn.getHeight() / 2);
        box.setAnimation("animation", true);
        videoBtn.addActor(box);
        // The video box is hidden in daily mode and before firstShowBanner levels are solved.
        videoBtn.setVisible(!daily && GameData.instance.gameSolved >= Constants.firstShowBanner);
        videoBtn.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                watchVideo(MyEnum.RewardVideoState.VideoGameBoxState);
            }
        });
        updateGameplayButton();
    }

    private GamePlayButton gameplayButton(ManagerUIEditor editor, String name, MyEnum.PropType type, int cost, Runnable action) {
        // Same placeholder swap as the extra word button: the built button takes the marker's
        // position and the marker is removed.
        Actor place = bottomGroup.findActor(name);
        Group content = editor.createGroup();
        content.setPosition(place.getX(), place.getY());
        GamePlayButton button = new GamePlayButton(content, new TextureRegionDrawable(atlas.findRegion("gameplayNew/atlas/" + type.name())), 2, type, cost);
        button.setName(name);
        bottomGroup.addActor(button);
        place.remove();
        button.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Props do nothing once the level is complete or during the word tutorial.
                if (!complete && !wordYindao) {
                    action.run();
                }
            }
        });
        return button;
    }

    /** The daily puzzle button is in the settings once the daily puzzle is unlocked. */
    private void openSetting() {
        // In daily mode, or before the daily puzzle is unlocked, the plain settings panel opens.
        if (!daily && RuntimeData.instance.isDailyUnlock()) {
            openDialog(GameSettingPanelDaily.class);
        } else {
            openDialog(GameSettingPanel.class);
        }
    }

    public void updateGameplayButton() {
        GameData data = GameData.instance;
        hintBtn.setNum(data.hintNum);
        fingerBtn.setNum(data.fingerNum);
        fasthintBtn.setNum(data.fasthintNum);
        hintBtn.setCoinValue(Constants.hintCost);
        fingerBtn.setCoinValue(Constants.fingerCost);
        fasthintBtn.setCoinValue(Constants.fasthintCost);
        PlatformManager.instance.getCoinGroup().setText(data.coinNumber);
    }

    /**
     * Pays for one prop: an owned one first, else its coins. With too few coins the shop opens
     * with the missing amount and nothing is spent.
     */
    boolean pay(MyEnum.PropType type, int cost) {
        GameData data = GameData.instance;
        // Payment tries an owned prop first, then coins. With neither, the shortfall is stored and
        // the shop opens; for example, cost 100 with 60 coins stores buyLessCoin 40. Any type
        // other than hint or finger is handled as the fast hint.
        int owned = type == MyEnum.PropType.hint ? data.hintNum : type == MyEnum.PropType.finger ? data.fingerNum : data.fasthintNum;
        if (owned > 0) {
            if (type == MyEnum.PropType.hint) {
                data.updateHintNum(-1, true);
            } else if (type == MyEnum.PropType.finger) {
                data.updateFingerNum(-1, true);
            } else {
                data.updateFastHintNum(-1, true);
            }
        } else if (data.coinNumber >= cost) {
            data.subCoinNumber(cost);
            if (type == MyEnum.PropType.hint) {
                data.useHint();
            } else if (type == MyEnum.PropType.finger) {
                data.useFinger();
            } else {
                data.useFastHint();
            }
        } else {
            data.buyLessCoin = cost - data.coinNumber;
            PythonDict params = new PythonDict();
            params.put("item", type == MyEnum.PropType.hint ? "hint" : type == MyEnum.PropType.finger ? "hand" : "flash");
            openDialog(ShopPanelNew.class, params);
            return false;
        }
        AudioManager.playSound(Constants.SFX_USEITEM_PATH);
        updateGameplayButton();
        return true;
    }

    /** Reveals the first hidden letter of the first word not found yet. */
    boolean useHint() {
        // Cells are scanned word by word, so pay is only called when a hidden cell exists and
        // nothing is spent once all cells show; false also covers the shop case.
        for (int w = 0; w < found.length; w++) {
            // The !found[w] test in the loop condition skips found words.
            for (int i = 0; !found[w] && i < level.length[w]; i++) {
                int r = level.cellRow(w, i), c = level.cellCol(w, i);
                if (!shown[r][c]) {
                    if (!pay(MyEnum.PropType.hint, Constants.hintCost)) {
                        return false;
                    }
                    letterFind(new int[]{r, c});
                    return true;
                }
            }
        }
        return false;
    }

    private void switchFinger() {
        // The button is enlarged while finger mode is on.
        fingerMode = !fingerMode;
        fingerBtn.setScale(fingerMode ? 1.15f : 1);
        if (fingerMode) {
            showWarningGroup("Select a blank space");
        }
    }

    /** The finger hint: the picked cell is revealed and paid for. */
    private void fingerAt(int r, int c) {
        // Finger mode ends with the pick even when the payment fails and the shop opens.
        fingerMode = false;
        fingerBtn.setScale(1);
        if (pay(MyEnum.PropType.finger, Constants.fingerCost)) {
            letterFind(new int[]{r, c});
        }
    }

    /** The fast hint reveals up to five hidden letters at random. */
    private void useFastHint() {
        Array<int[]> hidden = hiddenCells();
        // Nothing is paid when no cell is hidden.
        if (hidden.size == 0 || !pay(MyEnum.PropType.fasthint, Constants.fasthintCost)) {
            return;
        }
        hidden.shuffle();
        // Fewer hidden cells mean fewer reveals for the same price: 3 hidden cells reveal 3.
        for (int i = 0; i < Math.min(5, hidden.size); i++) {
            letterFind(hidden.get(i));
        }
    }

    private Array<int[]> hiddenCells() {
        Array<int[]> cells = new Array<>();
        for (int r = 0; r < level.rows; r++) {
            for (int c = 0; c < level.cols; c++) {
                if (grid[r][c] != 0 && !shown[r][c]) {
                    cells.add(new int[]{r, c});
                }
            }
        }
        return cells;
    }

    private void shuffle() {
        int n = letterGroups.length;
        Group[] old = letterGroups.clone();
        String letters = level.letters;
        IntArray order = new IntArray();
        for (int i = 0; i < n; i++) {
            order.add(i);
        }
        // The letters are reordered until the order differs from the current one; a single letter
        // skips this, since its only order would loop forever.
        do {
            order.shuffle();
        } while (n > 1 && isIdentity(order));
        StringBuilder shuffled = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // letterGroups and level.letters get the same permutation, so index i still names the
            // same letter; spelled reads level.letters.
            letterGroups[i] = old[order.get(i)];
            shuffled.append(letters.charAt(order.get(i)));
        }
        level.letters = shuffled.toString();
        placeLetters(true);
    }

    private static boolean isIdentity(IntArray order) {
        for (int i = 0; i < order.size; i++) {
            if (order.get(i) != i) {
                return false;
            }
        }
        return true;
    }

    /** Shows the letter of cell pos {row, column}; a word whose letters all show counts as found. */
    void letterFind(int[] pos) {
        int r = pos[0], c = pos[1];
        // A cell that already shows is skipped, so hints never reveal it twice.
        if (shown[r][c]) {
            return;
        }
        shown[r][c] = true;
        letterLbl[r][c].setVisible(true);
        letterLbl[r][c].setColor(HINT_COLOR);
        letterLbl[r][c].setOrigin(Align.center);
        letterLbl[r][c].setScale(0);
        letterLbl[r][c].addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));
        for (int w = 0; w < found.length; w++) {
            // One revealed cell can complete several crossing words. Each is stored as a level
            // word and shown, without the found sound, score or quests.
            if (!found[w] && allShown(w)) {
                RuntimeData.instance.wordCollect.addWord(level.words[w], 0);
                showWord(w, 0.2f);
            }
        }
        // wordFound may end the level when the hint completed the last word.
        wordFound();
    }

    private boolean allShown(int w) {
        for (int i = 0; i < level.length[w]; i++) {
            if (!shown[level.cellRow(w, i)][level.cellCol(w, i)]) {
                return false;
            }
        }
        return true;
    }

    /** The lightning hint strikes a few hidden cells one after another. */
    void startLightning() {
        Array<int[]> hidden = hiddenCells();
        hidden.shuffle();
        int n = Math.min(LIGHTNING_CELLS, hidden.size);
        if (n == 0) {
            return;
        }
        // Cells are stored from index 1, with x holding the row and y the column, as lightningAt
        // reads geziPos[x][y]. The task first runs after 0.2s, then every 0.3s.
        Position[] positions = new Position[n + 1];
        for (int i = 0; i < n; i++) {
            positions[i + 1] = new Position(hidden.get(i)[0], hidden.get(i)[1], 0, 0);
        }
        AudioManager.playSound(Constants.SFX_LIGHTNING);
        Timer.schedule(new GameplayScreenTimerTask(this, positions), 0.2f, 0.3f, positions.length - 1);
    }

    void lightningAt(Position position) {
        // The timer runs on its own schedule, so a strike that arrives while there is no stage
        // does nothing.
        if (stage == null) {
            return;
        }
        AudioManager.playSound(Constants.SFX_LIGHTNING_PLUCK);
        SpineGroup flash = new SpineGroup("spineData/zmcx2/zmcx.json");
        flash.setTouchable(Touchable.disabled);
        Vector2 pos = geziPos[position.x][position.y];
        flash.setPosition(pos.x + cellSize / 2, pos.y + cellSize / 2);
        flash.setAnimation("animation", false);
        flash.addAction(Actions.delay(0.5f, Actions.removeActor()));
        board.addActor(flash);
    }

    private void watchVideo(MyEnum.RewardVideoState videoState) {
        if (PlatformManager.instance.isRewardVideoReady()) {
            // A 0.4s wait between taps and the canClickVideo flag stop a second request while a
            // video is starting.
            if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
                GameData.instance.canClickVideo = false;
                GameData.instance.clickWatchVideoTime = 0;
                GameData.instance.rewardVideoState = videoState;
                PlatformManager.instance.showRewardedVideoAds();
            }
        } else if (!PlatformManager.instance.isNetworkAvailable()) {
            showWarningGroup("No internet connection!");
        } else {
            showWarningGroup("The video is loading ...");
        }
    }

    @Override
    public void rewardVideoSuccess() {
        super.rewardVideoSuccess();
        MyEnum.RewardVideoState videoState = GameData.instance.rewardVideoState;
        // The reward depends on which button asked for the video, as stored in rewardVideoState by
        // watchVideo or the panels.
        if (videoState == MyEnum.RewardVideoState.LightningHint) {
            Dialog panel = allDialogs.get(LightningHintPanel.class);
            panel.close();
            // The strikes start only after the panel's hide time, so they are not covered by it.
            runDelay(this::startLightning, panel.getPanelHideTime());
        } else if (videoState == MyEnum.RewardVideoState.VideoGameBoxState) {
            Vector2 pos = videoBtn.localToStageCoordinates(new Vector2(videoBtn.getWidth() / 2, videoBtn.getHeight() / 2));
            PlatformManager.instance.resourceCollect(1, 8, VIDEO_COINS);
            addCoinsWithParticle(pos.x, pos.y, VIDEO_COINS);
        } else if (videoState == MyEnum.RewardVideoState.LevelPassPanelRewardVideoState) {
            ((LevelPassPanelB) allDialogs.get(LevelPassPanelB.class)).setGameJumpFlag();
        } else if (videoState == MyEnum.RewardVideoState.VideoExtraWord) {
            ((ExtraWordFullPanel) allDialogs.get(ExtraWordFullPanel.class)).rewardVideoSuccess();
        }
    }

    public DictBtn getDictBtn() {
        return PlatformManager.instance.getDictBtn();
    }

    /** The dictionary button over the level pass panel, to look up the level's words. */
    public void showLevelPassDicBtnAnimation() {
        DictBtn dictBtn = getDictBtn();
        // Added to the stage root and brought to front, so it sits above the level pass panel.
        dictBtn.show(0.3f, stage.getRoot());
        dictBtn.toFront();
    }

    public void hideLevelPassDicBtnAnimation() {
        getDictBtn().hide(0.3f);
    }

    /** The chapter's title, or the stored random one past the last chapter. */
    public String getTitle() {
        // chapterIs counts from 0 while chapter ids start at 1.
        ChapterUtil.ChapterData chapter = ChapterUtil.chapters.get(GameData.instance.chapterIs + 1);
        return chapter != null ? chapter.getTitle() : GameData.instance.getRandomTitle();
    }

    public DailyProgress getDailyProgress() {
        return dailyProgress;
    }

    @Override
    public boolean back() {
        boolean b = super.back();
        // Back opens the settings only when the base screen handled it and the level is still
        // being played.
        if (b && !complete) {
            openSetting();
        }
        return b;
    }

    @Override
    public void layout() {
        extendPosY(baseGroup.findActor("levelLbl"));
        if (dailyProgress != null) {
            extendPosY(dailyProgress);
        }
    }

    @Override
    public void setAppearAction() {
        // Fades the board and bottom part in, with input off until the 0.3s fade has finished and
        // the state is show.
        if (end) {
            return;
        }
        PlatformManager.instance.getCoinGroup().show(0.3f, baseGroup, true);
        PlatformManager.instance.getDictBtn().show(0.3f, baseGroup);
        if (GameConfig.decorateNew != 0 && !daily) {
            PlatformManager.instance.getBrushGroup().show(0.3f, baseGroup, 0);
        }
        updateGameplayButton();
        if (state == State.hide) {
            state = State.showing;
            setInputProcessor(false);
            bottomGroup.getColor().a = 0;
            board.getColor().a = 0;
            bottomGroup.addAction(Actions.alpha(1, 0.3f));
            board.addAction(Actions.alpha(1, 0.3f));
            runDelay(() -> {
                state = State.show;
                setInputProcessor(true);
            }, 0.3f);
        }
    }

    @Override
    public float setHideAction() {
        // Returns how long the hide takes, or 0 when the screen is not fully shown.
        if (state != State.show) {
            return 0;
        }
        state = State.hiding;
        setInputProcessor(false);
        runDelay(() -> state = State.hide, 0.25f);
        bottomGroup.addAction(Actions.alpha(0, 0.25f));
        board.addAction(Actions.alpha(0, 0.25f));
        return 0.25f;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Play time and the ad timer only count while the level is being played.
        if (!complete) {
            RuntimeData.instance.gameTime += delta;
            RuntimeData.instance.interstitialAdTimeGaming += delta;
        }
    }

    @Override
    public void dispose() {
        // FlyLetter and the curve only exist after show built the stage.
        if (stage != null) {
            FlyLetter.dispose();
            curve.dispose();
        }
        super.dispose();
    }

    /** One level as the level files hold it: the wheel letters, the grid size and the words. */
    static class Level {
        /**
         * The arrays after letters are parallel and indexed by word number, as in found and clips.
         */
        String letters;
        int rows;
        int cols;
        String[] words;
        int[] row;
        int[] col;
        MyEnum.Dir[] dir;
        int[] length;
        /** The gold word, or null when the level has none. */
        String gold;

        /**
         * Reads "f0,LETTERS,ROWS,COLS," then five fields a word: the word, the row of its first
         * letter counted from the top, its column, its direction code (MyEnum.getDir: 0 across,
         * 1 down) and its number of cells; a normal level ends in ";GOLD" or ";NULL".
         */
        static Level parse(String line) {
            // For example, "f0,CAT,3,3,CAT,0,0,0,3,CA,0,0,1,2;NULL" splits into 14 fields. That
            // gives (14 - 4) / 5 = 2 words: CAT across from (0,0) and CA down from (0,0), with no
            // gold word. split drops a trailing empty field, so a closing comma does not change
            // the count.
            String[] parts = line.trim().split(";");
            String[] data = parts[0].split(",");
            Level level = new Level();
            level.letters = data[1];
            level.rows = Integer.parseInt(data[2]);
            level.cols = Integer.parseInt(data[3]);
            // Integer division ignores an incomplete tail of fewer than five fields.
            int count = (data.length - 4) / 5;
            level.words = new String[count];
            level.row = new int[count];
            level.col = new int[count];
            level.dir = new MyEnum.Dir[count];
            level.length = new int[count];
            for (int i = 0; i < count; i++) {
                level.words[i] = data[4 + i * 5];
                level.row[i] = Integer.parseInt(data[5 + i * 5]);
                level.col[i] = Integer.parseInt(data[6 + i * 5]);
                level.dir[i] = MyEnum.getDir(Integer.parseInt(data[7 + i * 5]));
                level.length[i] = Integer.parseInt(data[8 + i * 5]);
            }
            level.gold = parts.length > 1 && !parts[1].equals("NULL") ? parts[1] : null;
            return level;
        }

        int indexOf(String word) {
            // Returns the first match, or -1 when the word is not in the level.
            for (int i = 0; i < words.length; i++) {
                if (words[i].equals(word)) {
                    return i;
                }
            }
            return -1;
        }

        int cellRow(int w, int i) {
            // Down words step through the rows and across words through the columns; the other
            // index stays at the word's start.
            return dir[w] == MyEnum.Dir.vertical ? row[w] + i : row[w];
        }

        int cellCol(int w, int i) {
            return dir[w] == MyEnum.Dir.horizontal ? col[w] + i : col[w];
        }

        /** The letter of every cell, 0 where no word passes. */
        char[][] grid() {
            char[][] grid = new char[rows][cols];
            for (int w = 0; w < words.length; w++) {
                // Crossing words write the same cell, and the later word's letter stays there;
                // every other square keeps the char 0.
                for (int i = 0; i < length[w]; i++) {
                    grid[cellRow(w, i)][cellCol(w, i)] = words[w].charAt(i);
                }
            }
            return grid;
        }
    }
}
