/*
 * Dialog that lets the player pick an avatar from a 4-by-3 grid, edit a display name and log in to
 * or out of Facebook. initLayout builds the grid, the large avatar preview and a filtered text
 * field, then calls ButtonLoad to wire the back, login and confirm buttons. show refreshes the
 * name and login layout each time the panel opens. An avatar choice goes to UserInfo at once, but
 * a typed name is only held in editName and is committed in hide. facebookLoginSuccess replaces
 * grid slot 0 and the preview with the Facebook picture and pays the coin reward when setFbState
 * has set hasReward.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.caldetec.UserInfo;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.someactor.ProfilePic;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.RankUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.plist.PlistAtlas;

public class ProfilePanel extends Dialog
{
    private ZoomButton fbBtn,saveBtn;
    /**
     * True while GameData reports no earlier Facebook login; set in setFbState and read by show
     * and facebookLoginSuccess.
     */
    private boolean hasReward;
    /**
     * userProfilePic is the large preview; profilePics holds the 12 grid slots, where slot 0 may
     * show the Facebook picture.
     */
    private ProfilePic userProfilePic, profilePics[];
    private Array<String> dirtyNames;
    private TextField textField;
    /**
     * Last accepted trimmed name longer than three characters, or null after a forbidden entry.
     */
    private String editName;

    public ProfilePanel(CrossWordGame game, DialogListener dialogListener)
    {
        super(game, "ErrorPanel", dialogListener);
    }

    /**
     * Substring match, so any entry found anywhere in s counts; an empty list always gives false.
     */
    private boolean isDirtyWord(String s)
    {
        for(String dirtyWord:dirtyNames)
        {
            if(s.contains(dirtyWord))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void ButtonLoad() {

        ZoomButton backBtn = new ZoomButton((Group) contentGroup.findActor("backBtn"), 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
           @Override
           public void clicked(InputEvent event, float x, float y) {
               super.clicked(event, x, y);
               close();
           }
       });


        fbBtn = new ZoomButton((Group) contentGroup.findActor("loginBtn"), 2, "loginBtn");
        contentGroup.addActor(fbBtn);
        fbBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Already logged in with a valid token: offer logout instead
                if(!GameData.instance.curId.equals("")&&GameData.instance.isFBTokenValid)
                    PlatformManager.instance.openDialog(FBLogoutPanel.class);
                else
                    PlatformManager.instance.facebookLogin();
            }

        });

        saveBtn = new ZoomButton((Group) contentGroup.findActor("confirmBtn"), 2, "confirmBtn");
        contentGroup.addActor(saveBtn);
        saveBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The button itself stores nothing; the name is committed in hide.
                close();
            }
        });
    }

    public void facebookLoginSuccess()
    {
        if(hasReward)
        {
            // Input stays off until the delayed action one second later, so the panel can't be
            // tapped during the coin animation.
            PlatformManager.getBaseScreen().setInputProcessor(false);
            Vector2 fromPos = new Vector2(30,30);
            // The point (30,30) inside the coins icon is turned into stage coordinates so the
            // particles start from the icon.
            Vector2 stagePos = fbBtn.findActor("coins").localToStageCoordinates(fromPos);
            PlatformManager.instance.resourceCollect(1,14,200);
            PlatformManager.getBaseScreen().addCoinsWithParticle(4,50,50,stagePos.x,stagePos.y, 200);
            addAction(Actions.delay(1f,Actions.run(() -> {
                fbBtn.findActor("coins").setVisible(false);
                PlatformManager.getBaseScreen().setInputProcessor(true);
            })));
        }

        // The old slot-0 actor is removed, and a new one is built in its place with the old
        // listeners copied over. The click handler reads profilePics[0] by index, so it then acts
        // on the new actor.
        Actor head = profilePics[0];
        head.remove();

        profilePics[0] = new ProfilePic("facebook_" + GameData.instance.curId);
        profilePics[0].setPosition(head.getX(),head.getY());
        for(int i=0;i<head.getListeners().size;i++)
            profilePics[0].addListener((EventListener) head.getListeners().get(i));


        userProfilePic.remove();
        Actor temp = userProfilePic;
        // The preview is rebuilt from UserInfo rather than reused, picking up whatever picture it
        // now holds.
        userProfilePic = new ProfilePic(UserInfo.getInstance().profilePic);
        userProfilePic.setPosition(temp.getX(), temp.getY());
        contentGroup.addActor(userProfilePic);

        contentGroup.addActor(profilePics[0]);

        // Both the hint and the text are set, so the field shows the name whether or not it is
        // empty.
        textField.setMessageText(UserInfo.getInstance().name);
        textField.setText(UserInfo.getInstance().name);

    }

    @Override
    public void hide()
    {
        Gdx.input.setOnscreenKeyboardVisible(false);
        PlatformManager.instance.getCoinGroup().hide(0.2f);
        // Names of three characters or fewer are never saved: "Bob" is dropped, "Bobby" is stored
        // and the rank names are refreshed.
        if (editName != null && editName.length() > 3) {
            UserInfo.getInstance().setName(editName);
            RankUtils.getInstance().putNames();
        }
        super.hide();
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/startScreenJson/profilePanel.json");

        loadAsset();
    }

    @Override
    public void initLayout() {

        dirtyNames = UserInfo.getInstance().getDirtyNameAll();
        profilePics = new ProfilePic[12];
        for (int i = 0; i < 12; i++) {

            if(i==0&&GameData.instance.curId!=null&&!GameData.instance.curId.equals(""))
                profilePics[i] =  new ProfilePic("facebook_"+GameData.instance.curId);
            else
                profilePics[i] =  new ProfilePic("avatar" + (i + 1));
            // Four columns 130 apart, rows going down by 130; for example i=5 gives column 1, row
            // 1, at (200, 310).
            profilePics[i].setPosition(70 + (i % 4 ) * 130, 440 - (i / 4) * 130);
            contentGroup.addActor(profilePics[i]);
            final int id = i;
            profilePics[i].addListener(new ButtonClickListener(false, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Tapping the avatar already shown does nothing.
                    if(profilePics[id].getProfilePic().equals(userProfilePic.getProfilePic()))
                        return;
                    // A copy is made so the grid actor stays in the grid while the preview
                    // changes.
                    ProfilePic temp = new ProfilePic(profilePics[id].getProfilePic());
                    temp.setPosition(userProfilePic.getX(), userProfilePic.getY());
                    userProfilePic.remove();
                    userProfilePic = temp;
                    contentGroup.addActor(userProfilePic);


                    // Saved at once, unlike the name, which waits for hide.
                    UserInfo.getInstance().setProfilePic(userProfilePic.getProfilePic());
                }
            });
        }


        userProfilePic = new ProfilePic(UserInfo.getInstance().profilePic);
        contentGroup.addActor(userProfilePic);
        userProfilePic.setPosition(55, 590);

        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = GongyongAssets.museo500_47;
        textFieldStyle.fontColor = Color.valueOf("#999999FF");
        textFieldStyle.font.getData().setScale(.67f);
        textFieldStyle.cursor = new TextureRegionDrawable(
                Assets.getInstance().assetManager.get("ui/startScreen/rank/rank.plist", PlistAtlas.class)
                        .findRegion("startScreen/rank/cursor"));
        // The font object comes from GongyongAssets and its scale is changed above; after each
        // draw its colour is set to white for whatever draws with it next.
        textField = new TextField("",textFieldStyle)
        {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                textFieldStyle.font.setColor(Color.WHITE);
            }
        };
        textField.setMessageText(UserInfo.getInstance().name);
        contentGroup.addActor(textField);

        Actor image = contentGroup.findActor("Image_1");
        textField.setPosition(image.getX() + 20, image.getY());
        textField.setSize(image.getWidth() - 80, image.getHeight());
        textField.setMaxLength(15);
        // The '*' character only shows while password mode is on, which keyTyped turns on for a
        // forbidden name.
        textField.setPasswordCharacter('*');
        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                String text = textField.getText();
                // Lower-casing makes lower-case list entries match any casing of the typed name.
                String name = text.toLowerCase();
                if (isDirtyWord(name))
                {
                    // Mask a forbidden name and discard it
                    editName = null;
                    // Masking hides the forbidden text, and clearing editName keeps hide from
                    // saving it.
                    textField.setPasswordMode(true);
                    PlatformManager.getBaseScreen().showWarningGroup("INVALID NAME");

                } else {
                    textField.setPasswordMode(false);
                    String temp = text.trim();
                    // When the trimmed text is three characters or fewer, editName keeps its
                    // previous value.
                    if (temp.length() > 3) editName = temp;
                }

            }
        });

        textField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                // No double spaces; only letters, digits, space, apostrophe and dot
                if (textField.getText().endsWith(" ") && c == ' ') return false;
                // Any other character, including accented letters, is rejected before it reaches
                // the text.
                return c == ' ' || c == '\'' || c == '.' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9');
            }
        });

        textField.addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean s) {
                // The highlight background is visible only while the field has keyboard focus.
                contentGroup.findActor("teat_bg").setVisible(s);
            }
        });


        // Runs last, so fbBtn and saveBtn exist before show calls setFbState.
        ButtonLoad();
    }

    public void setFbState()
    {
        hasReward = !GameData.instance.hasFBLogin;

        Image image = contentGroup.findActor("bg");

        // With a valid login the login button is hidden and the background is 777 high. Otherwise
        // the background grows by 100 (to 877), its y moves down by 105 (-11.5 to -116.5) and the
        // confirm button drops by the same 105 (28 to -77), which leaves room for the login
        // button.
        if(!GameData.instance.curId.equals("")&&GameData.instance.isFBTokenValid)
        {
            fbBtn.setVisible(false);
            saveBtn.setVisible(true);
            image.setHeight(777);
            image.setY(-11.5f);
            saveBtn.setY(28);
        }
        else
        {
            // The coin badge on the login button shows only until the first Facebook login.
            fbBtn.findActor("coins").setVisible(!GameData.instance.hasFBLogin);
            fbBtn.setVisible(true);
            saveBtn.setVisible(true);
            saveBtn.setY(-77);
            image.setHeight(877);
            image.setY(-116.5f);
        }


    }

    @Override
    public void outClicked()
    {
        super.outClicked();
        // Tapping outside the panel closes it, just as the back button does.
        close();
    }

    @Override
    public boolean show() {
        // When super.show returns false nothing is refreshed and the call returns false.
        if(super.show())
        {
            textField.setMessageText(UserInfo.getInstance().name);
            textField.setText(UserInfo.getInstance().name);
            // Clears any masking left over from a forbidden name typed the last time the panel was
            // open.
            textField.setPasswordMode(false);
            // Must come before the check below, because it sets hasReward.
            setFbState();

            if(hasReward)
            {
                // The coin display appears only while the login reward is still available; hide
                // hides it again.
                PlatformManager.instance.getCoinGroup().show(0.3f,contentGroup.getParent(),false);
            }
            return true;
        }
        return false;

    }
}
