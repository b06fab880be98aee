/*
 * Shows an overall ranking of up to 500 players in a scrolling list, with a loading panel until
 * player data and the network are available. All rows are built once in the constructor. prepare()
 * sorts the shared RuntimeData player list, finds the local player by UUID and fills the rows.
 * act() triggers prepare() and fades the content in, after which appeared() may play a one-time
 * podium animation. A pinned row stands in for the player when their row is off-screen or outside
 * the list, and a lock overlay replaces the list when a saved flag is off.
 */
package com.caldetec.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.RuntimeData;
import com.caldetec.UserInfo;
import com.caldetec.assets.Assets;
import com.caldetec.aws.PlayerInfo;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.someactor.ProfilePic;
import com.caldetec.ui.someactor.RankLockImage;
import com.caldetec.ui.someactor.ThreePatchImage;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

import java.util.Comparator;

public class TotalRankGroup extends Group {

    /**
     * prepare() sets loaded once the rows are filled. appeared is set by appeared() and cleared by
     * prepare(), and act() retries the load only while appeared is true and loaded is false.
     */
    private boolean loaded, appeared;
    private float loadStateTime;
    private Group loadingGroup;
    /**
     * Fixed number of rows. prepare() reads one player entry per row, so the list must hold at
     * least this many entries when it is called.
     */
    final int totalSize = 500;
    private Group contentGroup;
    private Group[] rankItems;
    private Group playerItem;
    private Group itemGroup;
    private ScrollPane scrollPane;
    private Group baseGroup;
    private float bottom, top;
    /**
     * Index of the local player in the sorted list. A value of totalSize or more means the player
     * has no row, and only the pinned playerItem shows them.
     */
    private int playerIndex;

    private boolean userWeeklyTop;
    private RankLockImage lockImage;

    public TotalRankGroup(Group baseGroup, float bottom, float top) {
        this.baseGroup = baseGroup;
        this.bottom = bottom;
        this.top = top;
        setSize(baseGroup.getWidth(), top - bottom);
        contentGroup = new Group();
        contentGroup.setSize(getWidth(), getHeight());
        addActor(contentGroup);
        init();
    }


    private void init() {
        // The loading panel is moved out of baseGroup into this group, because scene2d's addActor
        // detaches an actor from its previous parent.
        loadingGroup = baseGroup.findActor("loading_total");
        Actor loading = loadingGroup.findActor("loading");
        loading.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(360, 1f), Actions.rotateTo(0))));
        Label loadingText = loadingGroup.findActor("loadingText");
        loadingText.setWidth(500);
        loadingText.setX(loadingGroup.getWidth() / 2, Align.center);
        loadingText.setWrap(true);
        loadingText.setText("Please check your internet connection.");
        addActor(loadingGroup);
        loadingGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        float itemHeight = 0;
        float itemWidth = 0;
        itemGroup = new Group();
        Actor bg = baseGroup.findActor("total_rank_bg");
        bg.setVisible(true);
        contentGroup.addActor(bg);
        rankItems = new Group[totalSize];
        ManagerUIEditor uiEditor = Assets.getInstance().assetManager.get("ui/Json/startScreenJson/rank_item_normal.json", ManagerUIEditor.class);
        for (int i = 0; i < rankItems.length; i++) {
            Group group = uiEditor.createGroup();
            rankItems[i] = group;

            itemHeight = group.getHeight();
            itemWidth = group.getWidth();
            initRankItem(i, group);
        }
        itemGroup.setSize(itemWidth, rankItems.length * itemHeight);

        scrollPane = new ScrollPane(itemGroup) {
            @Override
            public void act(float delta) {
                super.act(delta);
                // show the pinned player row while the player's own row is scrolled out below the view
                if (userWeeklyTop) {
                    // An index at or above totalSize means the player has no row in the list, so
                    // the pinned row stays visible.
                    if (playerIndex < totalSize) {
                        Actor item = rankItems[playerIndex];
                        vector2.set(0, 0);
                        // Converts the row's bottom-left corner into scroll pane coordinates; a
                        // negative y means the row's bottom edge lies below the visible area.
                        item.localToActorCoordinates(scrollPane, vector2);
                        if (vector2.y < 0) {
                            playerItem.setVisible(true);
                        } else {
                            playerItem.setVisible(false);
                        }
                    } else {
                        playerItem.setVisible(true);
                    }
                }

            }
        };
        contentGroup.addActor(scrollPane);
        scrollPane.setSize(itemGroup.getWidth(), top - bottom - 40);
        scrollPane.setPosition(360, 30, Align.bottom);
        bg.setSize(itemGroup.getWidth(), scrollPane.getHeight() + 6);
        bg.setPosition(360, 25, Align.bottom);

        initPlayerItem(uiEditor);
        scrollPane.setCancelTouchFocus(false);

        // The podium animation is created once and only attached to a row in appeared(). Its
        // completion listener detaches it, so it can be attached again later.
        topSpine = new SpineGroup(Assets.getInstance().assetManager.get("spineData/rank/overall.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                topSpine.remove();
            }
        });
        topSpine.setPosition(340, 60);
        topSpine.setTouchable(Touchable.disabled);
    }

    /**
     * Scratch vector for the scroll pane's act(). As a field initializer it is assigned before the
     * constructor body calls init(), so it is ready by the first act().
     */
    private final Vector2 vector2 = new Vector2();

    private void initPlayerItem(ManagerUIEditor uiEditor) {
        playerItem = uiEditor.createGroup();
        Actor bg = new Image(Assets.getInstance().assetManager.get("ui/startScreen/rank/rank.plist", PlistAtlas.class).findRegion("startScreen/rank/rank_item_user_bg1"));
        playerItem.addActor(bg);
        bg.toBack();
        contentGroup.addActor(playerItem);
        playerItem.setPosition(360, 25, Align.bottom);
    }

    private void initRankItem(int i, Group group) {
        float height = group.getHeight();
        itemGroup.addActor(group);
        // Row 0 is placed at the top of itemGroup: with rows 120 high, row 0 sits at y 59880 and
        // row 499 at y 0.
        group.setY((totalSize - 1 - i) * height);
        if (i < 3) {
            Actor bg = new ThreePatchImage(Assets.getInstance().assetManager.get("ui/startScreen/rank/rank.plist", PlistAtlas.class).findRegion("startScreen/rank/rank_bg" + i)) {
                private final Vector2 vector2 = new Vector2();

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    // Clips the background to the part of the row inside the scroll pane, for rows
                    // 120 high. At y -30 it draws 90 high anchored to the top; in an 800-high pane
                    // at y 750 it draws 50 high anchored to the bottom.
                    vector2.set(0, 0);
                    localToActorCoordinates(scrollPane, vector2);
                    if (vector2.y < 0) {
                        setAlignBottom(false);
                        setImageHeight(vector2.y + 120);
                    } else if (vector2.y + 120 > scrollPane.getHeight()) {
                        setAlignBottom(true);
                        setImageHeight(-vector2.y + scrollPane.getHeight());
                    } else {
                        setImageHeight(120);
                    }
                    super.draw(batch, parentAlpha);
                }
            };
            bg.setX(2);
            bg.setSize(group.getWidth(), group.getHeight());
            bg.setName("top_bg");
            group.addActor(bg);
            bg.toBack();
            Actor top = new Image(Assets.getInstance().assetManager.get("ui/startScreen/rank/rank.plist", PlistAtlas.class).findRegion("startScreen/rank/rank_top" + i));
            group.addActor(top);
            top.setPosition(27, 120, Align.topLeft);
            top.setName("top_icon");
            // Taking the index label's z index inserts the medal icon at the label's depth, which
            // pushes the label one step up so the label draws over the icon.
            top.setZIndex(group.findActor("index").getZIndex());
        }
    }

    SpineGroup topSpine;

    private void setRankItemData(Group item, PlayerInfo playerInfo, int i) {
        Label indexLabel = item.findActor("index");
        // Only an index of totalSize or more reaches this branch. It shows the stored total rank
        // plus one when that rank is at least playerIndex and below 1000, so a stored rank of 620
        // shows 621; otherwise it shows 999+.
        if (i >= totalSize) {
            if (UserInfo.getInstance().playerTotalRank >= playerIndex && UserInfo.getInstance().playerTotalRank < 1000) {
                indexLabel.setText(UserInfo.getInstance().playerTotalRank + 1);
            } else {
                indexLabel.setText("999+");
            }
        } else {
            indexLabel.setText(i + 1);
        }

        // Longer numbers get a smaller font: ranks 1 to 9 at full size, ranks 10 to 99 at 0.9 and
        // larger ranks at 0.81.
        if (i < 9) indexLabel.setFontScale(1f);
        else if (i < 99) indexLabel.setFontScale(0.9f);
        else indexLabel.setFontScale(0.81f);

        Label name_label = item.findActor("name_label");
        float scale = 0.5f;
        name_label.setFontScale(scale);
        name_label.setText(playerInfo.userName);
        name_label.setWidth(name_label.getPrefWidth());
        if (name_label.getWidth() > 200) {
            // zoom-out
            while (name_label.getPrefWidth() > 200) {
                scale -= 0.05f;
                name_label.setFontScale(scale);
            }
        }

        Actor picImage = item.findActor("ProfilePic");
        // Rows are reused across prepare() calls, so any earlier actor named ProfilePic is dropped
        // before the new picture is added.
        if (picImage != null) picImage.remove();
        picImage = new ProfilePic(playerInfo.profile_pic);


        item.addActor(picImage);
        picImage.setPosition(160, 60, Align.center);
        picImage.setScale(0.9f);

        Label itemTag = item.findActor("tagLabel0");
        if (playerIndex == i) {
            itemTag.setColor(Color.WHITE);
            name_label.setColor(Color.WHITE);
        } else {
            name_label.setColor(Color.BLACK);
            itemTag.setColor(60f / 255f, 141f / 255f, 242f / 255f, 1);
        }
        itemTag.setText("Level");
        Label valueLabel = item.findActor("valueLabel0");
        valueLabel.setText(playerInfo.level);
        Actor userBg = item.findActor("userBg");

        itemTag = item.findActor("tagLabel1");
        if (playerIndex == i) {
            itemTag.setColor(Color.WHITE);
        } else {
            itemTag.setColor(189f / 255f, 94f / 255f, 244f / 255f, 1);
        }
        itemTag.setText("Bubble");
        valueLabel = item.findActor("valueLabel1");
        valueLabel.setText(playerInfo.erudition);
        itemTag.setVisible(true);
        valueLabel.setVisible(true);
        // A reused row that still holds a highlight from an earlier prepare() loses it when it is
        // no longer the player's row. A highlight is only kept or built when i is the player's
        // index and lies inside the list.
        if (userBg != null) {
            if (playerIndex == i && i < totalSize) {
            } else {
                userBg.remove();
                return;
            }
        } else {
            if (playerIndex == i && i < totalSize) {
                userBg = new ThreePatchImage(Assets.getInstance().assetManager.get("ui/startScreen/rank/rank.plist", PlistAtlas.class).findRegion("startScreen/rank/rank_item_user_bg")) {
                    private final Vector2 vector2 = new Vector2();

                    @Override
                    public void draw(Batch batch, float parentAlpha) {
                        vector2.set(0, 0);
                        localToActorCoordinates(scrollPane, vector2);
                        if (vector2.y < 0) {
                            setAlignBottom(false);
                            setImageHeight(vector2.y + 120);
                        } else if (vector2.y + 120 > scrollPane.getHeight()) {
                            setAlignBottom(true);
                            setImageHeight(-vector2.y + scrollPane.getHeight());
                        } else {
                            setImageHeight(120);
                        }
                        super.draw(batch, parentAlpha);
                    }
                };
                userBg.setX(2);
                userBg.setSize(item.getWidth(), item.getHeight());
                userBg.setName("userBg");
                item.addActor(userBg);
                // Z index 1 places the highlight just above the podium background that
                // initRankItem sent to the back; without one, the highlight becomes the back-most
                // actor.
                if (item.findActor("top_bg") != null) {
                    userBg.setZIndex(1);
                } else userBg.toBack();
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Keeps retrying while the group is shown but not loaded. prepare() runs only after half a
        // second, once at least 500 entries exist and the network is up, which also meets
        // prepare()'s need for one entry per row.
        if (appeared && !loaded) {

            loadStateTime += delta;
            if (loadStateTime > 0.5f && RuntimeData.instance.playerInfos.size >= 500 && PlatformManager.instance.isNetworkAvailable()) {
                loadingGroup.setVisible(false);
                prepare();
                contentGroup.getColor().a = 0;
                // After the 0.2-second fade, appeared() runs. It sets appeared again after
                // prepare() cleared it and performs the podium check.
                contentGroup.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.2f), Actions.run(this::appeared)));

            }
        }
    }

    public void appeared() {
        appeared = true;
        if (!loaded) {
            PlatformManager.getBaseScreen().setInputProcessor(true);
            return;
        }

        PlatformManager.getBaseScreen().setInputProcessor(true);
        // The podium animation plays only for ranks 1 to 3, and only when that rank differs from
        // the one last stored. Moving from rank 2 to rank 1 plays it once and stores index 0, so
        // the next showing does not repeat it.
        if (playerIndex < 3 && playerIndex != UserInfo.getInstance().userLastRankTotalDisplay) {
            UserInfo.getInstance().setUserLastRankTotalDisplay(playerIndex);
            rankItems[playerIndex].addActor(topSpine);
            topSpine.setAnimation("in", false);
        }
    }

    public void prepare() {
        userWeeklyTop = Prefs.getBoolean("user_weekly_rank_top1");
        if (!userWeeklyTop && lockImage == null) {
            lockImage = new RankLockImage();
            lockImage.setSize(scrollPane.getWidth(), scrollPane.getHeight());
        }
        appeared = false;
        // An empty list or no network leaves the loading panel up with loaded false, so act()
        // keeps retrying.
        if (RuntimeData.instance.playerInfos.isEmpty() || !PlatformManager.instance.isNetworkAvailable()) {
            loaded = false;
            loadingGroup.setVisible(true);
            contentGroup.setVisible(false);
            return;
        } else {
            loaded = true;
        }

        // The local player's entry is refreshed with the local profile, solved level and erudition
        // before sorting, so their position reflects current progress.
        for (int j = 0; j < RuntimeData.instance.playerInfos.size; j++) {
            PlayerInfo playerInfo = RuntimeData.instance.playerInfos.get(j);
            if (RuntimeData.instance.getUUID().equals(playerInfo.id)) {
                playerInfo.profile_pic = UserInfo.getInstance().profilePic;
                playerInfo.level = GameData.instance.gameSolved;
                playerInfo.erudition = RuntimeData.instance.erudition;
                playerInfo.userName = UserInfo.getInstance().name;
                break;
            }
        }
        // Sorts by level descending, with ties broken by user name ascending. Levels 40, 40 and 55
        // for Bo, Al and Cy give the order Cy, Al, Bo.
        RuntimeData.instance.playerInfos.sort(new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo o1, PlayerInfo o2) {
                if (o1.level > o2.level) return -1;
                else if (o1.level == o2.level) {
                    return o1.userName.compareTo(o2.userName);
                }
                return 1;
            }
        });

        for (int j = 0; j < RuntimeData.instance.playerInfos.size; j++) {
            PlayerInfo playerInfo = RuntimeData.instance.playerInfos.get(j);
            if (RuntimeData.instance.getUUID().equals(playerInfo.id)) {
                playerIndex = j;
                break;
            }
        }
        for (int j = 0; j < rankItems.length; j++) {

            setRankItemData(rankItems[j], RuntimeData.instance.playerInfos.get(j), j);
        }
        setRankItemData(playerItem, RuntimeData.instance.playerInfos.get(playerIndex), playerIndex);
        if (userWeeklyTop) playerItem.setVisible(true);
        else playerItem.setVisible(false);

        scrollPane.layout();
        scrollPane.setScrollY(0);
        scrollPane.updateVisualScroll();
        // When the player is outside the list, the pane loses 120 units of height and moves up to
        // y 150, so the pinned row at y 25 sits below it rather than over it.
        if (playerIndex >= totalSize) {
            scrollPane.setSize(itemGroup.getWidth(), top - bottom - 40 - 120);
            scrollPane.setPosition(360, 150, Align.bottom);
        } else {
            scrollPane.setSize(itemGroup.getWidth(), top - bottom - 40);
            scrollPane.setPosition(360, 30, Align.bottom);
        }


        if (userWeeklyTop) {
            scrollPane.setVisible(true);
            if (lockImage != null) {
                lockImage.setVisible(false);
                lockImage.remove();
            }
        } else {
            scrollPane.setVisible(false);
            lockImage.setVisible(true);
            lockImage.setPosition(360, 30, Align.bottom);
            contentGroup.addActor(lockImage);

        }
    }

    public void updateProfile() {
        Array<PlayerInfo> playerInfoArr = RuntimeData.instance.playerInfos;
        if (playerInfoArr.size == 0 || !loaded || !appeared) return;
        // Returns if the list was replaced after prepare() and the stored index no longer points
        // at the local player's entry.
        if (playerIndex >= playerInfoArr.size || !RuntimeData.instance.getUUID().equals(playerInfoArr.get(playerIndex).id)) return;
        // Updates the entry in place without re-sorting, so the row keeps its position even if the
        // new level would change the order.
        Group group = playerIndex < totalSize ? rankItems[playerIndex] : playerItem;
        PlayerInfo playerInfo = playerInfoArr.get(playerIndex);
        playerInfo.profile_pic = UserInfo.getInstance().profilePic;
        playerInfo.level = GameData.instance.gameSolved;
        playerInfo.erudition = RuntimeData.instance.erudition;
        playerInfo.userName = UserInfo.getInstance().name;
        setRankItemData(group, playerInfo, playerIndex);
    }


}
