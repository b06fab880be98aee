/*
 * Shows a reward-odds dialog: a list of reward labels filled from fixed tables, plus one action
 * button whose name can come from the dialog data. When the dialog is shown, show picks one row of
 * percentages by how many puzzles are solved, and adds unlock notes for higher tiers. The
 * layout-built button groups are wrapped in zoom buttons, all hidden, and then updateBtn reveals
 * either a spinning load button or the chosen action button, swapping them once a reward video is
 * ready. The pinata, watch and watch-again buttons close this panel and then call into the dialog
 * just below it in the screen's dialog list.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;

public class RewardInfoPanel extends Dialog {
    /**
     * Values shown as plain numbers in labels reward_lbl_0 to reward_lbl_9, one entry per label
     * index; show indexes this by position, so its length must be at least that of each infoValue
     * row.
     */
    private int[] info = new int[]{10, 15, 20, 25, 30, 35, 40, 1, 1 , 1};
    /**
     * Three rows of ten percentages, one row per progress tier chosen in show; the row index is 0,
     * 1 or 2.
     */
    private int[][] infoValue = new int[][]{{10, 8, 20, 13, 7, 13, 16, 13, 1,1}, {10, 8, 20, 13, 7, 11, 14, 11 , 6, 1}, {10, 8, 20, 13, 8, 10, 13, 10 , 5, 3}};
    /**
     * Name of the action button that updateBtn reveals; defaults to collectBtn and is replaced by
     * the "button" entry passed to setData.
     */
    private String btnName = "collectBtn";

    public RewardInfoPanel(CrossWordGame context, DialogListener listener) {
        super(context, "RewardInfoPanel", listener);
    }

    /**
     * Returns early if the load button group has no btn_load child. Clearing actions first drops
     * any spin or polling action left from an earlier call, so they do not stack.
     */
    private void updateBtn() {
        Actor loadIcon = ((Group) findActor("loadBtn")).findActor("btn_load");
        if(loadIcon==null){
            return;
        }
        loadIcon.clearActions();
        // Video already available: skip the spinner and show the action button at once.
        if (PlatformManager.instance.isRewardVideoReady()){
            findActor("loadBtn").setVisible(false);
            findActor(btnName).setVisible(true);
            return;
        }
        loadIcon.setRotation(0);
        // Each loop turns the icon a full turn in one second, then snaps the rotation back to 0 so
        // the angle never grows without bound.
        loadIcon.addAction(Actions.forever
                (Actions.sequence(Actions.rotateBy(-360, 1), Actions.rotateTo(0))));

        // Polling action checked every frame; returning true once the video is ready removes it,
        // after it has swapped the load button for the action button.
        loadIcon.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (PlatformManager.instance.isRewardVideoReady()) {
                    findActor(btnName).setVisible(true);
                    findActor("loadBtn").setVisible(false);
                    return true;
                }
                return false;
            }
        });

        findActor("loadBtn").setVisible(true);
        findActor(btnName).setVisible(false);
    }

    @Override
    public void ButtonLoad() {
        // Each named group from the JSON layout is wrapped in a zoom button and added back to
        // contentGroup, so findActor by the same name still finds the button.
        Group group = (Group) contentGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(group, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        Group group1 = (Group) contentGroup.findActor("collectBtn");
        Actor collectBtn = new BgZoomButton(group1, 2, "collectBtn");
        contentGroup.addActor(collectBtn);
        collectBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();

            }
        });

        Group group2 = (Group) contentGroup.findActor("loadBtn");
        Actor loadBtn = new BgZoomButton(group2, 2, "loadBtn");
        contentGroup.addActor(loadBtn);

        Group group3 = (Group) contentGroup.findActor("pinataBtn");
        Actor pinataBtn = new BgZoomButton(group3, 2, "pinataBtn");
        contentGroup.addActor(pinataBtn);
        pinataBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Does nothing unless a video is ready. Otherwise it closes this panel and, after
                // a 0.2 second delay, starts the video on the pinata panel if that is the
                // second-to-last dialog.
                if(PlatformManager.instance.isRewardVideoReady()){
                    close();
                    Array<Dialog> dialogs = PlatformManager.getBaseScreen().getDialogs();
                    int count = dialogs.size;

                    if (count >= 2) {
                        Dialog dialog = dialogs.get(count - 2);
                        if (dialog instanceof PinataPanel) {
                            addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    ((PinataPanel) dialog).videoClicked();
                                }
                            })));
                        }
                    }
                }
            }
        });

        Group group4 = (Group) contentGroup.findActor("watchBtn");
        Actor watchBtn = new BgZoomButton(group4, 2, "watchBtn");
        contentGroup.addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
                Array<Dialog> dialogs = PlatformManager.getBaseScreen().getDialogs();
                int count = dialogs.size;

                if (count >= 2) {
                    // The second-to-last entry is the dialog this panel opened over; with fewer
                    // than two dialogs nothing is called.
                    Dialog dialog = dialogs.get(count - 2);
                    if (dialog instanceof VideoRewardPanel) {
                        ((VideoRewardPanel) dialog).videoBtnClicked();
                    }
                }
            }
        });

        Group group5 = (Group) contentGroup.findActor("watchAgainBtn");
        Actor watchAgainBtn = new BgZoomButton(group5, 2, "watchAgainBtn");
        contentGroup.addActor(watchAgainBtn);
        watchAgainBtn.addListener(new ButtonClickListener(true,0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                close();
                Array<Dialog> dialogs = PlatformManager.getBaseScreen().getDialogs();
                int count = dialogs.size;

                if (count >= 2) {
                    Dialog dialog = dialogs.get(count - 2);
                    if (dialog instanceof VideoRewardPanel) {
                        ((VideoRewardPanel) dialog).videoBtnClicked();
                    }
                }
            }
        });

        // Hide every button so that only the one updateBtn picks is visible. The action button is
        // whichever name btnName holds when updateBtn runs.
        loadBtn.setVisible(false);
        collectBtn.setVisible(false);
        watchAgainBtn.setVisible(false);
        watchBtn.setVisible(false);
        pinataBtn.setVisible(false);

        updateBtn();
    }


    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/rewardInfoPanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }

    @Override
    public void setData(PythonDict data) {
        super.setData(data);
        if(data!=null){
            // Calls toString on the value, so a dict without a "button" key fails here rather than
            // later.
            btnName = data.get("button").toString();
        }
    }

    @Override
    public boolean show() {
        if (super.show()) {
            int[] values;
            // Tier choice, for example with gameSolved 35: not below 20 but below 50, so row 1 is
            // used.
            if(GameData.instance.gameSolved< 20){
                values = infoValue[0];

            }else if(GameData.instance.gameSolved<50){
                values = infoValue[1];

            }else{
                values = infoValue[2];
            }

            // For each index i, reward_lbl_i shows info[i] and reward_lbl_i_0 shows the tier
            // percentage with a percent sign.
            for (int i = 0; i < values.length; i++) {
                Label lbl1 = findActor("reward_lbl_" + i);
                Label lbl2 = findActor("reward_lbl_" + i + "_0");
                lbl1.setText(info[i] + "");
                lbl2.setText(values[i] + "%");
            }

            // Overwrites the percent text of the last two entries (below 20 solved) or of the last
            // entry (below 50 solved) with an unlock note.
            if(GameData.instance.gameSolved< 20){
                Label lbl8 =  findActor("reward_lbl_" + 8 + "_0");
                lbl8.setText("Unlock at lv."+21);
                Label lbl9 =  findActor("reward_lbl_" + 9 + "_0");
                lbl9.setText("Unlock at lv."+50);

            }
            else if(GameData.instance.gameSolved< 50){
                Label lbl9 =  findActor("reward_lbl_" + 9 + "_0");
                lbl9.setText("Unlock at lv."+50);

            }

            return true;
        }
        return false;
    }
}
