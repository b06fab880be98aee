/*
 * Displays one decorate room as a card that shows a loading animation until its picture is
 * available, then a state-dependent view. The act method polls every half second to load the room
 * image from bundled assets or from a local download folder, and requests a download when the file
 * is missing. Once the image is loaded, update works out the state: no room, locked, current in
 * progress, or complete. It then sets the title, lock, progress bar and view button to match.
 * Every card except a complete one is drawn through a gray shader that all cards share.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.DecorateData;
import com.caldetec.data.DecorateManager;
import com.caldetec.managers.PlatformManager;

import java.util.Locale;

public class RoomItem extends Group {
    /**
     * Shared by all RoomItem instances; the first constructor call builds it from the gray vertex
     * and fragment shaders.
     */
    public static ShaderProgram grayShader;
    /**
     * -1 means no room data, 0 locked and incomplete, 1 current room in progress, 2 complete; only
     * 2 draws without the gray shader.
     */
    private int state = 0;
    private Group grayGroup;

    private Group loadingGroup;
    private Group normalGroup;
    /**
     * Starts above the 0.5 second threshold so the first act call checks the picture at once.
     */
    private float checkStateTime = 10;
    /**
     * Cycles 0 to 3 to pick how many dots follow LOADING.
     */
    private int loadState = 0;

    public interface RoomItemListener{
        void showDecorate(DecorateData data);
    }
    private RoomItemListener listener;
    private DecorateData decorateData;
    private boolean loaded;

    public RoomItem(Group root, DecorateData data, RoomItemListener listener){
        setSize(root.getWidth(), root.getHeight());
        this.decorateData = data;
        this.listener = listener;
        grayGroup = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The shader is set only around this group's own drawing and reset afterwards, so
                // later actors draw normally.
                if(state!=2){
                    batch.setShader(grayShader);
                }
                super.draw(batch, parentAlpha);
                if(state!=2){
                    batch.setShader(null);
                }
            }
        };
        grayGroup.setSize(root.getWidth(), root.getHeight());
        grayGroup.addActor(root);

        addActor(grayGroup);
        // Moving progress from root to this item keeps the progress bar outside grayGroup, so it
        // is never grayed.
        addActor(root.findActor("progress"));
        findActor("progress").setVisible(false);

        findActor("btnView").addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(RoomItem.this.listener !=null){
                    RoomItem.this.listener.showDecorate(decorateData);
                }
            }
        });

        if(grayShader==null){
            grayShader = new ShaderProgram(Gdx.files
                    .internal("shader2/gray.vert"),
                    Gdx.files.internal("shader2/gray.frag"));
        }

        loadingGroup = (Group) root.findActor("loading");
        normalGroup = (Group) root.findActor("normal");
        if(decorateData!=null){
            loadingGroup.setVisible(true);
            normalGroup.setVisible(false);
            // Every 0.3 seconds loadState advances before the text is set, so the first text shown
            // is "LOADING." and it wraps back to "LOADING" on the fourth step.
            loadingGroup.addAction(Actions.forever(Actions.delay(0.3f, Actions.run(()->{
                loadState = (loadState+1)%4;
                Label lbl = (Label) RoomItem.this.findActor("title_0");
                if(loadState==0){
                    lbl.setText("LOADING");
                }else if(loadState == 1){
                    lbl.setText("LOADING.");
                }
                else if(loadState==2){
                    lbl.setText("LOADING..");
                }else{
                    lbl.setText("LOADING...");
                }

            }))));
        }else{
            // With no room data there is no picture to wait for, so the card counts as loaded and
            // update shows the "coming soon" view.
            loaded = true;
            normalGroup.setVisible(true);
            loadingGroup.setVisible(false);
        }
        update();
    }

    private void checkPicLoaded() {
        if(loaded || decorateData ==null){
            return;
        }
        if(decorateData.internal){
            String bgRes = "decorate/" + decorateData.room + ".png";
            // If the texture is not loaded, this poll only queues it; a later poll finds it loaded
            // and swaps in the image.
            if (Assets.getInstance().smallBgManager.isLoaded(bgRes)) {

                Image bg = findActor("bg");
                bg.setDrawable(new TextureRegionDrawable(Assets.getInstance().smallBgManager.get(bgRes, Texture.class)));

                loaded = true;
                normalGroup.setVisible(true);
                loadingGroup.setVisible(false);
                loadingGroup.clearActions();
                update();
            } else {
                Assets.getInstance().smallBgManager.load("decorate/" + decorateData.room + ".png", Texture.class, Assets.getInstance().textureParameter);
            }
        }else{
            // Downloaded pictures live under the room's version folder. Until the file exists,
            // every poll asks the platform to download it again.
            if(Gdx.files.local("decorate/download/room/"+decorateData.version + "/"+decorateData.room+ ".png").exists()){
                String bgRes = "decorate/download/room/"+decorateData.version + "/"+decorateData.room+ ".png";
                if (Assets.getInstance().smallBgManagerLocal.isLoaded(bgRes)) {
                    loaded = true;
                    Image bg = findActor("bg");
                    bg.setDrawable(new TextureRegionDrawable(Assets.getInstance().smallBgManagerLocal.get(bgRes, Texture.class)));
                    normalGroup.setVisible(true);
                    loadingGroup.setVisible(false);
                    loadingGroup.clearActions();
                    update();
                } else {
                    Assets.getInstance().smallBgManagerLocal.load(bgRes, Texture.class, Assets.getInstance().textureParameter);
                }
            }else{
                // not on disk yet: request the room picture
                PlatformManager.instance.downloadRoomPng(decorateData, decorateData.version);
            }

        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Polling stops for good once loaded is true.
        if(!loaded ){
            checkStateTime+=delta;
            if(checkStateTime>0.5){
                checkStateTime = 0;
                checkPicLoaded();
            }
        }
    }

    public void update() {
        // Until the picture is in, update changes nothing, so state stays 0 and the card stays
        // grayed.
        if(!loaded){
            return;
        }
        if(decorateData ==null){
            state = -1;
        }else if(DecorateManager.getInstance().currentDecorate == decorateData){
            if(DecorateManager.getInstance().decorateComplete()){
                state = 2;
            }else{
                state = 1;
            }
        }else{
            if(decorateData.progress >=decorateData.count){
                state = 2;
            }else{
                state = 0;
            }
        }

        Label lbl = findActor("title");
        if(decorateData !=null){
            // For example a name such as "my_room" becomes "MY ROOM"; Locale.US keeps the
            // upper-casing independent of device language.
            lbl.setText(decorateData.name.toUpperCase(Locale.US).replace("_", " "));
        }else{
            lbl.setText("COMING SOON...");
        }
        // Sizing the label to its text makes the centering in states 0 and -1 centre the visible
        // text.
        lbl.setWidth(lbl.getPrefWidth());


        if(state ==1){
            findActor("btnView").setVisible(false);
            findActor("progress").setVisible(true);
            findActor("lock").setVisible(false);
            findActor("title").setVisible(false);
            Image progress = findActor("progress_bar");
            // Scales 544 units by progress over count, with a floor of 40. For example count 20
            // and progress 5 gives 27.2 times 5 = 136, while progress 0 gives 40.
            progress.setWidth(Math.max((float)544/decorateData.count * DecorateManager.getInstance().currentDecorate.progress, 40));
            ((Label)findActor("progressLbl")).setText(DecorateManager.getInstance().currentDecorate.progress+"/"+decorateData.count);
        }else if(state ==2){
            findActor("btnView").setVisible(true);
            findActor("progress").setVisible(false);
            findActor("lock").setVisible(false);
            lbl.setVisible(true);
            // A complete room shows its title left-aligned at x 40 next to the view button.
            lbl.setX(40);
        }else if(state ==0){
            findActor("btnView").setVisible(false);
            findActor("progress").setVisible(false);
            findActor("lock").setVisible(true);
            lbl.setVisible(true);
            // Locked rooms and empty slots centre the title over the lock icon.
            lbl.setX(getWidth()/2, Align.center);
        }else if(state ==-1){
            findActor("btnView").setVisible(false);
            findActor("progress").setVisible(false);
            findActor("lock").setVisible(true);
            lbl.setVisible(true);
            lbl.setX(getWidth()/2, Align.center);
        }
    }
}
