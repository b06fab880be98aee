/*
 * Builds and animates a full-screen settings dialog from a layout file: initAsset names the
 * layout, and initLayout wraps its actors into buttons and toggles and records each one's rest
 * position. show refreshes the sign-in label and the toggle row whenever the base dialog agrees to
 * open. groupIn and groupOut slide and fade every control in or out, always starting from those
 * recorded positions. Click handlers log an interaction, then either open another dialog, open an
 * external page, or hide this panel first and run a follow-up once the hide time has passed.
 * initLayout must run before groupIn, because groupIn reads the stored positions and the toggle
 * array.
 */
package com.caldetec.ui.panels;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameConfig;
import com.caldetec.SubscriptionManager;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.Toggle;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;

/**
 * Keeps the wrapped controls as fields so the show and hide animations can reach each one directly
 * instead of searching the actor tree again.
 */
public class SettingPanel extends Dialog {

    ZoomButton backBtn;
    ZoomButton questBtn;
    ZoomButton rateBtn;
    ZoomButton themeBtn;
    ZoomButton supportBtn;
    ZoomButton fbBtn;
    ZoomButton giftCodeBtn;
    Toggle[] toggle;
    ZoomButton vipBtn;

    Label fbLbl;

    Label title;

    /**
     * Plain layout actors rather than ZoomButtons, so ButtonLoad makes them touchable by hand.
     */
    private Actor privacyBtn;
    private Actor termServiceBtn;

    /**
     * Rest positions captured once during layout; each groupIn call resets or animates back to
     * these, so a show interrupted mid-animation does not leave a control shifted.
     */
    private Vector2 backBtnPos;
    private Vector2 titlePos;

    private Vector2 themeBtnPos;
    private Vector2 questBtnPos;
    private Vector2 rateBtnPos;
    private Vector2 supportBtnPos;
    private Vector2 giftCodeBtnPos;
    private Vector2 vipBtnPos;
    private Vector2 fbBtnPos;
    private Vector2 privacyBtnPos;
    private Vector2 termServiceBtnPos;
    /**
     * Copied from GameConfig when the panel is built; it decides whether the vibrate toggle is
     * laid out and animated at all.
     */
    private boolean vibrateEnable;
    private boolean vipSupport;
    /**
     * Y of the first toggle after layout; groupIn puts every animated toggle back to this height
     * before its drop-in, so an interrupted hide cannot leave one offset.
     */
    private float toggleY;

    /**
     * Sets the shared dialog timing: a 0.3 s hide and show, used both as the animation length and
     * as the delay in hide(Runnable).
     */
    public SettingPanel(CrossWordGame game, DialogListener callBack) {
        super(game, "SettingPanel", callBack);

        fullscreen = true;
        panelHideTime = 0.3f;
        panelShowTime = 0.3f;
        maskAlpha = 0.1f;

        vibrateEnable = GameConfig.vibrateEnable;
    }

    /**
     * Wraps the four toggle groups from the layout in a fixed order; the indices matter elsewhere,
     * because index 1 (vibrate) is skipped or hidden when vibration is off.
     */
    private void ToggleLoad() {
        toggle = new Toggle[4];
        toggle[0] = new Toggle((Group) contentGroup.findActor("soundToggle"), "sound", "sound");
        toggle[1] = new Toggle((Group) contentGroup.findActor("vibrateToggle"), "vibrate", "vibrate");
        toggle[2] = new Toggle((Group) contentGroup.findActor("musicToggle"), "music", "music");
        toggle[3] = new Toggle((Group) contentGroup.findActor("notificationToggle"), "notification", "notifications");
        addActor(toggle[0]);
        addActor(toggle[1]);
        addActor(toggle[2]);
        addActor(toggle[3]);

        // Read after the toggles are added and before updateToggle moves them on the x axis, so
        // only the original height is captured.
        toggleY = toggle[0].getY();

    }

    /**
     * Starts the normal hide, then runs r on this panel after panelHideTime, so a screen change or
     * a new dialog starts only once the out animation has had its full length.
     */
    private void hide(Runnable r) {
        hide();
        addAction(delay(panelHideTime, run(r)));
    }

    final int toggleDeltaX = 120, toggleDeltaY = 60;

    /**
     * With vibration on, the four toggles are spaced evenly: x = 60 + i·(width + 50), so with a
     * width of 100 they land at 60, 210, 360 and 510. Without it, the vibrate toggle is hidden and
     * the other three take fixed positions.
     */
    private void updateToggle() {
        if (vibrateEnable) {
            toggle[0].setX(50 + 10f);
            toggle[1].setX(50 + 10f + (toggle[0].getWidth() + 50) * 1);
            toggle[2].setX(50 + 10f + (toggle[0].getWidth() + 50) * 2);
            toggle[3].setX(50 + 10f + (toggle[0].getWidth() + 50) * 3);
        } else {
            toggle[1].setVisible(false);

            toggle[0].setX(109f);
            toggle[2].setX(304f);
            toggle[3].setX(499f);

        }

    }

    @Override
    public void ButtonLoad() {

        Group btnUIgroup_backBtn = (Group) contentGroup.findActor("backBtn");
        backBtn = new ZoomButton(btnUIgroup_backBtn, 2, "backBtn");
        addActor(backBtn);
        // The back button is shifted by the viewport deltas before its position is stored, so the
        // recorded rest position already includes that offset.
        backBtn.setPosition(backBtn.getX() - ViewportUtils.getDeltaX(), backBtn.getY() + ViewportUtils.getDeltaY());
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        backBtnPos = new Vector2(backBtn.getX(), backBtn.getY());

        {
            Group btnUIgroup_themeBtn = (Group) findActor("themeBtn");
            themeBtn = new ZoomButton(btnUIgroup_themeBtn, 3, "themeBtn");
            addActor(themeBtn);
            themeBtnPos = new Vector2(themeBtn.getX(), themeBtn.getY());
            themeBtn.addListener(new ButtonClickListener(true, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // The coin and brush groups are hidden over the same time as the panel so all
                    // three leave together.
                    PlatformManager.instance.getCoinGroup().hide(panelHideTime);
                    PlatformManager.instance.getBrushGroup().hide(panelHideTime);

                    // Each tracked click reports the panel name, phone size, touch point in stage
                    // coordinates shifted by the viewport deltas, an action tag, and the player's
                    // solved count and coin total.
                    PlatformManager.instance.uiInteraction("setting", ViewportUtils.getPhoneSize(),
                            (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()),
                            "theme",
                            GameData.instance.gameSolved,
                            GameData.instance.coinNumber);

                    // The screen change runs only after the panel's hide delay, not at the moment
                    // of the click.
                    hide(() -> {
                        PlatformManager.getBaseScreen().gotoScreen("LevelScreen");
                    });
                }
            });
        }
        {
            Group btnUIgroup_shopBtn = (Group) findActor("shopBtn");
            questBtn = new ZoomButton(btnUIgroup_shopBtn, 3, "shopBtn");
            addActor(questBtn);
            questBtnPos = new Vector2(questBtn.getX(), questBtn.getY());
            questBtn.addListener(new ButtonClickListener(true, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    PlatformManager.instance.uiInteraction("setting", ViewportUtils.getPhoneSize(),
                            (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()),
                            "shop",
                            GameData.instance.gameSolved,
                            GameData.instance.coinNumber);

                    hide(() -> {
                        // Input processing is turned back on before the quest dialog opens; the
                        // GameConfig flag picks which of the two quest panel classes is shown.
                        PlatformManager.getBaseScreen().setInputProcessor(true);
                        if (GameConfig.questB)
                            PlatformManager.instance.openDialog(QuestPanelB.class);
                        else
                            PlatformManager.instance.openDialog(QuestPanel.class);
                    });
                }
            });
        }
        {
            Group btnUIgroup_rateBtn = (Group) findActor("rateBtn");
            rateBtn = new ZoomButton(btnUIgroup_rateBtn, 3, "rateBtn");
            addActor(rateBtn);
            rateBtnPos = new Vector2(rateBtn.getX(), rateBtn.getY());
            rateBtn.addListener(new ButtonClickListener(true, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    PlatformManager.instance.uiInteraction("setting", ViewportUtils.getPhoneSize(),
                            (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()),
                            "rate",
                            GameData.instance.gameSolved,
                            GameData.instance.coinNumber);
                    // Unlike theme and shop, rate leaves the panel open and calls the platform
                    // rating flow directly.
                    PlatformManager.instance.rateGooglePlay();

                }
            });
        }
        {
            Group btnUIgroup_supportBtn = (Group) findActor("supportBtn");
            supportBtn = new ZoomButton(btnUIgroup_supportBtn, 3, "supportBtn");
            addActor(supportBtn);

            // swap the static red dot for an animated spine one at the same spot
            SpineGroup spine = new SpineGroup("spineData/unlock/unlock.json");

            // The old dot's coordinates are still readable after remove(), so the spine actor can
            // take its exact place.
            Actor o = supportBtn.findActor("redDot");
            o.remove();

            supportBtn.addActor(spine);
            spine.setPosition(o.getX(), o.getY());
            // Given the same name so later findActor("redDot") calls, in the click handler and in
            // groupIn, find the animated replacement.
            spine.setName("redDot");
            spine.setAnimation("1");
            spine.setScale(0.85f);

            supportBtnPos = new Vector2(supportBtn.getX(), supportBtn.getY());
            supportBtn.addListener(new ButtonClickListener(true, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Clearing and flushing the preference right away keeps the dot hidden on
                    // later shows, because groupIn sets its visibility from this same key.
                    Prefs.putBoolean("helpshift_notification", false);
                    Prefs.flush();
                    supportBtn.findActor("redDot").setVisible(false);
                    Gdx.app.log("SettingPanel", "supportBtn touched");
                    PlatformManager.instance.showFAQWithOption();
                }
            });
        }
        {
            Group btnUIgroup_giftCodeBtn = (Group) findActor("giftCodeBtn");
            giftCodeBtn = new ZoomButton(btnUIgroup_giftCodeBtn, 3, "giftCodeBtn");
            addActor(giftCodeBtn);
            giftCodeBtnPos = new Vector2(giftCodeBtn.getX(), giftCodeBtn.getY());

            giftCodeBtn.addListener(new ButtonClickListener(true, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Opens the gift code dialog on top of this one without hiding the panel.
                    PlatformManager.instance.openDialog(GiftCodePanel.class);
                }
            });

        }
        {
            Group btnUIgroup_vipBtn = (Group) findActor("vipBtn");
            vipBtn = new ZoomButton(btnUIgroup_vipBtn, 3, "vipBtn");
            addActor(vipBtn);
            vipBtnPos = new Vector2(vipBtn.getX(), vipBtn.getY());

            vipBtn.addListener(new ButtonClickListener(true, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Subscribers get the store's subscription management page, with the product
                    // id and package filled into the format string; anyone else gets the
                    // subscription dialog instead.
                    if (SubscriptionManager.getInstance().vip) {
                        String str = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
                        str = String.format(str, "subscription1",
                                "com.caldetec.wordcross");
                        System.out.println("subscription url : " + str);
                        Gdx.net.openURI(str);
                    } else
                        PlatformManager.instance.openDialog(SubscriptionPanel.class);
                }
            });

        }
        {
            Group btnUIgroup_fbBtn = (Group) findActor("fbBtn");
            fbBtn = new ZoomButton(btnUIgroup_fbBtn, 3, "fbBtn");
            fbBtnPos = new Vector2(fbBtn.getX(), fbBtn.getY());
            addActor(fbBtn);

            fbBtn.addListener(new ButtonClickListener(true, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    PlatformManager.instance.uiInteraction("setting", ViewportUtils.getPhoneSize(),
                            (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()),
                            "facebook",
                            GameData.instance.gameSolved,
                            GameData.instance.coinNumber);

                    // Uses the same test as setFbState: a non-empty current id with a valid token
                    // means signed in, so the logout dialog opens; any other case opens the login
                    // dialog.
                    if (!GameData.instance.curId.equals("") && GameData.instance.isFBTokenValid)
                        PlatformManager.instance.openDialog(FBLogoutPanel.class);
                    else
                        PlatformManager.instance.openDialog(FBLoginPanel.class);
                }
            });

            // Kept so setFbState can switch the button text between sign-in and sign-out.
            fbLbl = (Label) fbBtn.findActor("fbLbl");

        }

        {
            privacyBtn = contentGroup.findActor("privacyPolicy_1");
            // These actors come from the layout as plain actors, so they must be made touchable
            // before the listener can receive clicks.
            privacyBtn.setTouchable(Touchable.enabled);
            privacyBtn.addListener(new ButtonClickListener(true, 3) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Any exception from opening the browser is swallowed, so a failed launch
                    // leaves the panel open and unchanged.
                    try {
                        Gdx.net.openURI("http://www2.puzzle-studio.example/policy.htm");
                    } catch (Exception e) {
                        // ignore
                    }
                }
            });
            privacyBtnPos = new Vector2(privacyBtn.getX(), privacyBtn.getY());

            // Handled the same way as the privacy link; the two differ only in the layout name and
            // the address they open.
            termServiceBtn = contentGroup.findActor("termsOfService_2");
            termServiceBtn.setTouchable(Touchable.enabled);
            termServiceBtn.addListener(new ButtonClickListener(true, 3) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    try {
                        Gdx.net.openURI("http://www2.puzzle-studio.example/GalaxyShooter-Terms%20of%20Service.htm");
                    } catch (Exception e) {
                        // ignore
                    }
                }
            });
            termServiceBtnPos = new Vector2(termServiceBtn.getX(), termServiceBtn.getY());
        }
    }

    @Override
    public void groupIn(float delta) {
        // Touch stays disabled from here until the final delayed action, so nothing can be clicked
        // while controls are still moving.
        setVisible(true);

        setTouchable(Touchable.disabled);
        Interpolation interpolation = Interpolation.pow2Out;
        contentGroup.setVisible(true);

        // stagger between the buttons sliding in
        float deltaTime = 0.06666667f;

        backBtn.clearActions();
        // The back button is hidden, placed just past the left edge of the viewport, shown, and
        // then slid back to its rest position.
        backBtn.addAction(sequence(
                visible(false),
                moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y),
                visible(true),
                moveTo(backBtnPos.x, backBtnPos.y, panelShowTime, interpolation)));

        title.clearActions();
        // The title drops from the top edge of the viewport to its recorded position.
        title.addAction(sequence(
                visible(false),
                moveTo(titlePos.x, ViewportUtils.getTop()),
                visible(true),
                moveTo(titlePos.x, titlePos.y, panelShowTime, interpolation)));

        for (int i = 0; i < toggle.length; i++) {
            // The hidden vibrate toggle is left alone so it does not reappear.
            if (i == 1 && !vibrateEnable) continue;
            toggle[i].clearActions();
            toggle[i].setY(toggleY);
            // Each toggle jumps 60 up while invisible and transparent, then falls back to toggleY
            // as it fades in.
            toggle[i].addAction(sequence(
                    visible(false),
                    Actions.moveBy(0, 60),
                    alpha(0),
                    visible(true),
                    parallel(
                            Actions.moveBy(0, -60, panelShowTime, interpolation),
                            alpha(1, panelShowTime)
                    )
            ));
        }

        themeBtn.clearActions();
        // Reset to the rest position first, because the sequence only uses relative moves: it
        // drops 170 while hidden, then rises 170 as it fades in.
        themeBtn.setPosition(themeBtnPos.x, themeBtnPos.y);
        themeBtn.addAction(sequence(
                visible(false),
                alpha(0),
                delay((0) * deltaTime),
                Actions.moveBy(0, -170),
                visible(true),
                parallel(
                        Actions.moveBy(0, 170, panelShowTime, interpolation),
                        alpha(1, panelShowTime)
                )
        ));

        questBtn.clearActions();
        questBtn.setPosition(questBtnPos.x, questBtnPos.y);
        questBtn.addAction(sequence(
                visible(false),
                alpha(0),
                delay((1) * deltaTime),
                Actions.moveBy(0, -170),
                visible(true),
                parallel(
                        Actions.moveBy(0, 170, panelShowTime, interpolation),
                        alpha(1, panelShowTime)
                )
        ));

        rateBtn.clearActions();
        rateBtn.setPosition(rateBtnPos.x, rateBtnPos.y);
        rateBtn.addAction(sequence(
                visible(false),
                alpha(0),
                delay((2) * deltaTime),
                Actions.moveBy(0, -170),
                visible(true),
                parallel(
                        Actions.moveBy(0, 170, panelShowTime, interpolation),
                        alpha(1, panelShowTime)
                )
        ));

        // Reads the same key the support click clears, so the dot shows only while a notification
        // is pending.
        boolean showNotification = Prefs.getBoolean("helpshift_notification", false);

        supportBtn.findActor("redDot").setVisible(showNotification);
        supportBtn.clearActions();
        supportBtn.setPosition(supportBtnPos.x, supportBtnPos.y);
        supportBtn.addAction(sequence(
                visible(false),
                alpha(0),
                delay((3) * deltaTime),
                Actions.moveBy(0, -170),
                visible(true),
                parallel(
                        Actions.moveBy(0, 170, panelShowTime, interpolation),
                        alpha(1, panelShowTime)
                )
        ));

        vipBtn.clearActions();
        vipBtn.setPosition(vipBtnPos.x, vipBtnPos.y);
        vipBtn.addAction(sequence(
                visible(false),
                alpha(0),
                delay((4) * deltaTime),
                Actions.moveBy(0, -170),
                visible(true),
                parallel(
                        Actions.moveBy(0, 170, panelShowTime, interpolation),
                        alpha(1, panelShowTime)
                )
        ));

        // The gift code button is hidden on every show and has no entry animation.
        giftCodeBtn.setVisible(false);

        fbBtn.clearActions();
        fbBtn.setPosition(fbBtnPos.x, fbBtnPos.y);
        fbBtn.addAction(sequence(
                visible(false),
                alpha(0),
                delay((5) * deltaTime),
                Actions.moveBy(0, -170),
                visible(true),
                parallel(
                        Actions.moveBy(0, 170, panelShowTime, interpolation),
                        alpha(1, panelShowTime)
                )
        ));

        termServiceBtn.clearActions();
        termServiceBtn.setPosition(termServiceBtnPos.x, termServiceBtnPos.y);
        // The terms and privacy links share the last stagger slot and rise together.
        termServiceBtn.addAction(sequence(
                visible(false),
                alpha(0),
                delay((6) * deltaTime),
                Actions.moveBy(0, -170),
                visible(true),
                parallel(
                        Actions.moveBy(0, 170, panelShowTime, interpolation),
                        alpha(1, panelShowTime)
                )
        ));

        privacyBtn.clearActions();
        privacyBtn.setPosition(privacyBtnPos.x, privacyBtnPos.y);
        privacyBtn.addAction(sequence(
                visible(false),
                alpha(0),
                delay((6) * deltaTime),
                Actions.moveBy(0, -170),
                visible(true),
                parallel(
                        Actions.moveBy(0, 170, panelShowTime, interpolation),
                        alpha(1, panelShowTime)
                )
        ));

        // Fires after the full show time plus the last stagger, 0.3 + 6 × 1/15 ≈ 0.7 s, when every
        // control has arrived; only then are input processing and touch turned back on.
        addAction(sequence(delay(panelShowTime + (6) * deltaTime),
                run(new Runnable() {
                    @Override
                    public void run() {
                        PlatformManager.getBaseScreen().setInputProcessor(true);
                        setTouchable(Touchable.enabled);
                    }
                })));
    }

    @Override
    public void groupOut(float delta) {
        // Touch is disabled for the whole exit so no handler fires while the panel is leaving.
        setTouchable(Touchable.disabled);
        Interpolation interpolation = Interpolation.pow2Out;

        backBtn.clearActions();
        // Snaps the back button to its rest position first, so a show cut short still exits from
        // the right place, then slides it off past the left edge.
        backBtn.addAction(sequence(
                visible(true),
                moveTo(backBtnPos.x, backBtnPos.y),
                moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y, panelHideTime, interpolation),
                visible(false)
        ));

        title.clearActions();
        title.addAction(sequence(
                moveTo(titlePos.x, titlePos.y),
                visible(true),
                moveTo(titlePos.x, ViewportUtils.getTop(), panelHideTime, interpolation)));

        for (int i = 0; i < toggle.length; i++) {
            // Actions are cleared for every toggle, the hidden one included, before the skip.
            toggle[i].clearActions();
            if (i == 1 && !vibrateEnable) continue;

            // Rises 60 while fading out, then moves back down 60 once invisible, so the toggle's
            // stored height is unchanged for the next show.
            toggle[i].addAction(sequence(
                    visible(true),
                    alpha(1),
                    parallel(
                            Actions.moveBy(0, 60, panelHideTime, interpolation),
                            alpha(0, panelHideTime)
                    ),
                    visible(false),
                    Actions.moveBy(0, -60)));
        }

        themeBtn.clearActions();
        // Falls 130 while fading, then moves back up 130 after hiding, which returns the button to
        // its rest position without needing the stored vector.
        themeBtn.addAction(sequence(
                alpha(1),
                parallel(
                        Actions.moveBy(0, -130, panelHideTime, interpolation),
                        alpha(0, panelHideTime)),
                visible(false),
                Actions.moveBy(0, 130)));

        questBtn.clearActions();
        questBtn.addAction(sequence(
                alpha(1),
                parallel(
                        Actions.moveBy(0, -130, panelHideTime, interpolation),
                        alpha(0, panelHideTime)),
                visible(false),
                Actions.moveBy(0, 130)));

        rateBtn.clearActions();
        rateBtn.addAction(sequence(
                alpha(1),
                parallel(
                        Actions.moveBy(0, -130, panelHideTime, interpolation),
                        alpha(0, panelHideTime)),
                visible(false),
                Actions.moveBy(0, 130)));

        fbBtn.clearActions();
        fbBtn.addAction(sequence(
                alpha(1),
                parallel(
                        Actions.moveBy(0, -130, panelHideTime, interpolation),
                        alpha(0, panelHideTime)),
                visible(false),
                Actions.moveBy(0, 130)));

        supportBtn.clearActions();
        supportBtn.addAction(sequence(
                alpha(1),
                parallel(
                        Actions.moveBy(0, -130, panelHideTime, interpolation),
                        alpha(0, panelHideTime)),
                visible(false),
                Actions.moveBy(0, 130)));
        vipBtn.clearActions();
        vipBtn.addAction(sequence(
                alpha(1),
                parallel(
                        Actions.moveBy(0, -130, panelHideTime, interpolation),
                        alpha(0, panelHideTime)),
                visible(false),
                Actions.moveBy(0, 130)));

        privacyBtn.clearActions();
        privacyBtn.addAction(sequence(
                alpha(1),
                parallel(
                        Actions.moveBy(0, -130, panelHideTime, interpolation),
                        alpha(0, panelHideTime)),
                visible(false),
                Actions.moveBy(0, 130)));

        termServiceBtn.clearActions();
        termServiceBtn.addAction(sequence(
                alpha(1),
                parallel(
                        Actions.moveBy(0, -130, panelHideTime, interpolation),
                        alpha(0, panelHideTime)),
                visible(false),
                Actions.moveBy(0, 130)));
    }


    @Override
    public void initAsset() {
        // The dialog loads its layout from this single file; initLayout expects it to contain
        // every actor name looked up in ButtonLoad and ToggleLoad.
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/settingPanel_11.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // Buttons are wrapped before toggles. Both run before the title is read, so the whole
        // layout is built before any position is recorded.
        ButtonLoad();
        ToggleLoad();

        // Centres the panel vertically on y = 640.
        setY(640.0f - getHeight() / 2);
        // The title is shifted by the viewport's y delta before titlePos is taken, so the show and
        // hide animations use the adjusted position.
        findActor("title").setY(findActor("title").getY() + ViewportUtils.getDeltaY());

        title = (Label) findActor("title");
        titlePos = new Vector2(title.getX(), title.getY());

        // Sets the panel's origin, the point it scales and rotates around.
        setOrigin(360.0f, 640.0f);
    }

    /**
     * When signed in, the coin badge is hidden and the label offers sign-out. When signed out, the
     * badge is shown only to players who have never logged in; otherwise its visibility is left as
     * it was.
     */
    public void setFbState() {
        if (!GameData.instance.curId.equals("") && GameData.instance.isFBTokenValid) {
            fbBtn.findActor("coin_more_1").setVisible(false);
            fbLbl.setText("Sign out of Facebook");
        } else {
            if (!GameData.instance.hasFBLogin)
                fbBtn.findActor("coin_more_1").setVisible(true);
            fbLbl.setText("Sign in to Facebook");
        }
    }

    @Override
    public boolean show() {

        // The extra refresh work runs only when the base dialog actually opens; otherwise false is
        // passed back and nothing is changed.
        if (super.show()) {

            // Starts a background subscription refresh, so the VIP branch of the click handler can
            // use newer data on later clicks.
            PlatformManager.instance.getDoodleHelper().refreshSubscriptionAsync();
            setFbState();

            // Lays the toggles out horizontally before groupIn runs, since groupIn animates only
            // their height.
            updateToggle();

            return true;

        }
        return false;
    }

}
