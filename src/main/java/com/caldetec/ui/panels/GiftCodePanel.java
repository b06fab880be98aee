/*
 * Shows a full-screen dialog where the player types a gift code, sends it to the server for
 * redemption and reacts to the reply. initLayout builds the gift box, the loading spinner and the
 * buttons once, and each show builds a fresh, empty text field and turns input on. The collect
 * button passes the field text to ServerUtils.redeem, and every callback acts only while the panel
 * is still shown. On success the code is added to a comma-separated preference, the rewards are
 * reported and a GiftPanel opens with them; each failure opens an ErrorPanel, and every reply
 * closes this panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.aws.RedeemCallback;
import com.caldetec.aws.ServerUtils;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.ui.groups.LoadGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class GiftCodePanel extends Dialog {
    private TextField codeField;
    private ZoomButton loginBtn;
    private ZoomButton likeUsBtn;
    private LoadGroup loadGroup;
    private Group textGroup;
    private GiftGroup giftGroup;

    public GiftCodePanel(final CrossWordGame game, DialogListener dialogListener) {
        super(game, "GiftCodePanel", dialogListener);
        fullscreen = true;
        panelHideTime = panelShowTime = 0.3f;
        maskAlpha = 0.3f;
    }

    /**
     * Rebuilds the input field from scratch on every show, so text typed in an earlier showing is
     * dropped. The old field is removed first so two fields never stack inside textGroup, and the
     * "text" placeholder is shown again because the new field starts empty. Needs textGroup, which
     * initLayout assigns.
     */
    private void initTextField() {
        findActor("text").setVisible(true);
        if (getStage() != null) {
            // Drops keyboard focus that may still be held by the field about to be removed.
            getStage().unfocusAll();
        }
        if (codeField != null) {
            codeField.remove();
        }
        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.font = GongyongAssets.museo500_47;
        TextureRegionDrawable drawable = new TextureRegionDrawable(Assets.getInstance().assetManager.get("ui/startScreen/cursor.png", Texture.class));
        style.cursor = drawable;
        style.fontColor = Color.WHITE;
        codeField = new TextField("", style);
        codeField.setBlinkTime(0.5f);
        // The field is 70 px narrower and 20 px shorter than textGroup; a 500x100 group gives a
        // 430x80 field, centred horizontally with its bottom 17 px up.
        codeField.setSize(textGroup.getWidth() - 70, textGroup.getHeight() - 20);
        codeField.setPosition(textGroup.getWidth() / 2, 17, Align.bottom);
        codeField.setMaxLength(20);
        // Accepts only ASCII digits and letters, so spaces, punctuation and accented letters are
        // rejected as they are typed; letter case is kept and sent to the server as typed.
        codeField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                if (c >= '0' && c <= '9') {
                    return true;
                }
                if (c >= 'A' && c <= 'Z') {
                    return true;
                }
                if (c >= 'a' && c <= 'z') {
                    return true;
                }
                return false;
            }
        });
        // Only delegates to the default ClickListener behaviour and adds nothing of its own.
        codeField.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Runs after each key: the placeholder hides while the field has text and comes back when
        // the last character is deleted.
        codeField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (textField.getText().length() > 0) {
                    findActor("text").setVisible(false);
                } else {
                    findActor("text").setVisible(true);
                }
            }
        });
        textGroup.addActor(codeField);
    }

    /**
     * Appends a redeemed code to the comma-separated "gift_code_used" preference, for example ""
     * plus "ABC" gives "ABC", then "XYZ" gives "ABC,XYZ". The list is not checked for an existing
     * entry, and flush writes it out at once.
     */
    private void useCode(String code) {
        String gstr = Prefs.getString("gift_code_used", "");
        if (!gstr.equals("")) {
            gstr += "," + code;
        } else {
            gstr = code;
        }
        Prefs.putString("gift_code_used", gstr);
        Prefs.flush();
    }

    @Override
    public void ButtonLoad() {
        Group btn = ((Group) contentGroup.findActor("backBtn"));
        Actor backBtn = new ZoomButton(btn, Align.top, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        btn = ((Group) contentGroup.findActor("collectBtn"));
        loginBtn = new ZoomButton(btn, Align.top, "collectBtn");
        contentGroup.addActor(loginBtn);
        loginBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // With an empty field nothing happens: no spinner and no server request.
                if (codeField.getText() == null || codeField.getText().equals("")) {
                    return;
                }
                // The spinner is added only when it is needed; show removes it again, so it does
                // not carry over into a later showing.
                addActor(loadGroup);
                loadGroup.toFront();
                loadGroup.show();
                // The fixed stage point is converted into this dialog's local space so the spinner
                // is centred on that screen point whatever this dialog's position.
                Vector2 v2 = new Vector2(360, 640);
                stageToLocalCoordinates(v2);
                loadGroup.setPosition(v2.x, v2.y, Align.center);

                // A reply can come after the panel has closed. Each callback returns early unless
                // state is still show, so a late reply opens no dialog and grants nothing.
                ServerUtils.redeem(codeField.getText(), new RedeemCallback() {
                    @Override
                    public void onRedeemSuccess(PythonDict data) {
                        if (state != State.show) {
                            return;
                        }
                        // The code is read from the field again when the reply arrives, not
                        // captured at click time.
                        useCode(codeField.getText());
                        // Builds the data GiftPanel reads in loadData. The server's single "hint"
                        // count feeds hintValue, fastHintValue and fingerValue, so one number
                        // grants that many of each of the three items; contentId and giftType
                        // embed the code, e.g. "giftCode_ABC".
                        PythonDict dict = new PythonDict();
                        dict.put("title", "GIFT FOR YOU");
                        dict.put("content", "Here are your rewards!");
                        dict.put("contentId", "giftCode_" + codeField.getText());
                        dict.put("popupName", "fbgiftCode");
                        dict.put("trigger", "GIFTCODE");
                        dict.put("giftType", "giftCode_" + codeField.getText());
                        dict.put("desc", data.get("desc"));
                        dict.put("coinValue", data.get("coin"));
                        dict.put("hintValue", data.get("hint"));
                        dict.put("fastHintValue", data.get("hint"));
                        dict.put("fingerValue", data.get("hint"));
                        dict.put("noAds", false);
                        // Reports the coin count once and the hint count three times, matching the
                        // three item values placed in the dict.
                        PlatformManager.instance.resourceCollect(1, 16, ConvertUtil.convertToInt(data.get("coin"), 1));
                        PlatformManager.instance.resourceCollect(3, 16, ConvertUtil.convertToInt(data.get("hint"), 1));
                        PlatformManager.instance.resourceCollect(4, 16, ConvertUtil.convertToInt(data.get("hint"), 1));
                        PlatformManager.instance.resourceCollect(5, 16, ConvertUtil.convertToInt(data.get("hint"), 1));
                        // The reward dialog is opened before this panel and its spinner are
                        // closed.
                        PlatformManager.instance.openDialog(GiftPanel.class, dict);
                        GiftCodePanel.this.close();
                        loadGroup.close();
                    }

                    // Every failure closes the spinner, opens an ErrorPanel whose only data is
                    // "content", and closes this panel, so retrying means opening it again.
                    @Override
                    public void onRedeemFailureInvalidCode() {
                        if (state != State.show) {
                            return;
                        }
                        loadGroup.close();
                        PythonDict dict = new PythonDict();
                        dict.put("content", "This code does not exist. Please make sure you entered the code correctly.");
                        PlatformManager.instance.openDialog(ErrorPanel.class, dict);
                        GiftCodePanel.this.close();
                    }

                    @Override
                    public void onRedeemFailureUsed() {
                        if (state != State.show) {
                            return;
                        }
                        loadGroup.close();
                        PythonDict dict = new PythonDict();
                        dict.put("content", "This code has been used.");
                        PlatformManager.instance.openDialog(ErrorPanel.class, dict);
                        GiftCodePanel.this.close();
                    }

                    @Override
                    public void onRedeemFailureNetwork() {
                        if (state != State.show) {
                            return;
                        }
                        loadGroup.close();
                        PythonDict dict = new PythonDict();
                        dict.put("content", "No Internet connection. Please check your network and try again later.");
                        PlatformManager.instance.openDialog(ErrorPanel.class, dict);
                        GiftCodePanel.this.close();
                    }
                });
            }
        });

        // The original position is in contentGroup's space; it is converted to the dialog's space
        // because the button's new parent is the dialog itself.
        btn = ((Group) contentGroup.findActor("likeUsBtn"));
        Vector2 btnPos = new Vector2(btn.getX(), btn.getY());
        contentGroup.localToParentCoordinates(btnPos);
        likeUsBtn = new ZoomButton(btn, Align.top, "likeUsBtn");
        addActor(likeUsBtn);
        likeUsBtn.setPosition(btnPos.x, btnPos.y);
        likeUsBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.linkFBGroup();
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/startScreenJson/giftCodePanel.json");
        loadAsset();
    }

    @Override
    public void groupIn(float delay) {
        clearActions();
        setVisible(true);
        contentGroup.clearActions();
        contentGroup.setScale(0.4f);
        contentGroup.addAction(sequence(visible(true), scaleTo(1, 1, delay, Interpolation.fastSlow)));

        likeUsBtn.setScale(0);
        likeUsBtn.addAction(sequence(delay(delay - 0.1f), scaleTo(1,1,0.2f)));
    }

    @Override
    public void groupOut(float delay) {
        likeUsBtn.clearActions();
        // After shrinking to zero and hiding, contentGroup is set back to full scale so it is not
        // left at zero while hidden.
        contentGroup.addAction(sequence(parallel(scaleTo(0, 0, delay, Interpolation.slowFast)), visible(false), scaleTo(1, 1)));
        likeUsBtn.addAction(scaleTo(0, 0, delay, Interpolation.slowFast));
    }

    @Override
    public boolean show() {
        if (super.show()) {
            if (loadGroup != null) {
                loadGroup.remove();
                loadGroup.clearActions();
            }
            PlatformManager.getBaseScreen().setInputProcessor(true);
            initTextField();
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        super.hide();
        // Hides the on-screen keyboard so it does not stay up after the panel leaves.
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    @Override
    public void initLayout() {
        giftGroup = new GiftGroup("gongyong/atlas/gift_box", false);
        contentGroup.addActor(giftGroup);
        giftGroup.setPosition(contentGroup.getWidth() / 2, 480);
        giftGroup.setZIndex(2);
        loadGroup = new LoadGroup();
        textGroup = (Group) findActor("Panel_4");
        ButtonLoad();
        // The picture takes no touches of its own.
        findActor("fb_link_pic_1").setTouchable(Touchable.disabled);
        findActor("bg").setTouchable(Touchable.enabled);
        // Tapping the background hides the on-screen keyboard and takes focus away from the code
        // field.
        findActor("bg").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.input.setOnscreenKeyboardVisible(false);
                getStage().unfocusAll();
            }
        });
    }
}
