/*
 * Builds a sliding leaderboard panel with a weekly tab and a total tab. The constructor wraps the
 * given base group, places a full-viewport actor behind it and parks the panel just off the right
 * edge. init then wires the info and profile buttons, the two rank lists and the tab hit areas.
 * show() resets to the weekly tab and slides the panel in. Tab clicks slide the lists and move the
 * selector, with screen input turned off until the animation ends. rankState is 0 for weekly and 1
 * for total.
 */
package com.caldetec.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.caldetec.UserInfo;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.WeeklyRankGroup;
import com.caldetec.ui.panels.ProfilePanel;
import com.caldetec.ui.panels.RankHowToPlayPanel;
import com.caldetec.ui.someactor.ProfilePic;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;

public class RankGroup extends Group {
    private WeeklyRankGroup weeklyRankGroup;
    private TotalRankGroup totalRankGroup;
    private ZoomButton infoBtn;
    private ProfilePic profilePic;


    private Actor select;
    Actor lblPlayers,lblWeekly;
    private Group topGroup;
    int rankState=0;
    private final float bottom;

    public RankGroup(Group base,float bottom){
        // This full-viewport actor is offset by the viewport deltas so it covers the whole screen.
        // As a touchable hit target, it stops touches from reaching actors behind the panel.
        Actor area=new Actor();
        area.setSize(ViewportUtils.getWidth(),ViewportUtils.getHeight());
        addActor(area);
        area.setPosition(-ViewportUtils.getDeltaX(),-ViewportUtils.getDeltaY());
        addActor(base);
        setSize(base.getWidth(),base.getHeight());
        this.bottom=bottom;

        // The starting x is 720 + deltaX. show() moves by −deltaX − 735 and then by +15, so the
        // panel ends at x = 0.
        setX(720+ViewportUtils.getDeltaX());
        init();
    }
    private void buttonLoad(){

        Group btnInfo=(Group)findActor("infoBtn");
        // The info button found in the base layout is wrapped in a ZoomButton and shifted by the
        // viewport deltas.
        infoBtn=new ZoomButton(btnInfo, 2, "infoBtn");
        infoBtn.setPosition(infoBtn.getX()+ViewportUtils.getDeltaX(),infoBtn.getY()+ViewportUtils.getDeltaY());
        addActor(infoBtn);
        infoBtn.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.openDialog(RankHowToPlayPanel.class);
            }
        });


            addActor(profilePic = new ProfilePic(UserInfo.getInstance().profilePic));
            // The position (54 − deltaX, 1234 + deltaY), centred, and the scale 0.745 are repeated
            // in updateProfile, so change both places together.
            profilePic.setPosition(54-ViewportUtils.getDeltaX(),1234+ViewportUtils.getDeltaY(),Align.center);
            profilePic.setScale(0.745f);
            profilePic.addListener(new ButtonClickListener(false, 0){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    PlatformManager.instance.openDialog(ProfilePanel.class);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    System.out.println("yyyyyy");
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
    }
    private void init(){
        buttonLoad();
        Actor title=findActor("title");
        title.setY(title.getY()+ViewportUtils.getDeltaY());
        topGroup=(Group) findActor("topGroup");
        // topGroup is shifted before the rank lists are built, because both lists receive its
        // adjusted Y as their upper bound.
        topGroup.setY(topGroup.getY()+ViewportUtils.getDeltaY());
        weeklyRankGroup=new WeeklyRankGroup(this,bottom,topGroup.getY());
        weeklyRankGroup.setY(bottom);
        addActor(weeklyRankGroup);
        totalRankGroup=new TotalRankGroup(this,bottom,topGroup.getY());
        totalRankGroup.setY(bottom);
        addActor(totalRankGroup);
        // topGroup is re-added after the lists and brought to front, so the tab bar draws above
        // them.
        addActor(topGroup);
        topGroup.toFront();

        // Two invisible actors split topGroup into left and right halves that act as the weekly
        // and total tab hit areas.
        Actor left=new Actor();
        left.setSize(topGroup.getWidth()/2,topGroup.getHeight());
        topGroup.addActor(left);
        left.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showWeeklyRank();
            }
        });
        Actor right=new Actor();
        right.setSize(topGroup.getWidth()/2,topGroup.getHeight());
        topGroup.addActor(right);
        right.setX(topGroup.getWidth()/2);
        right.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showTotalRank();
            }
        });
        select=topGroup.findActor("tip");
        lblPlayers=topGroup.findActor("PLAYERS");
        lblWeekly=topGroup.findActor("WEEKLY");
    }
    private  void showTotalRank(){
        // Tapping the tab that is already active does nothing. Input stays off until the
        // selector's 0.3 s move finishes.
        if(rankState==1)return;
        PlatformManager.getBaseScreen().setInputProcessor(false);
        rankState=1;
        select.addAction(Actions.sequence(Actions.moveToAligned(lblPlayers.getX(Align.center),select.getY(),Align.bottom,0.3f),Actions.run(()->{
            lblWeekly.setColor(Color.WHITE);
            lblPlayers.setColor(60/255f,141/255f,242/255f,1);
            PlatformManager.getBaseScreen().setInputProcessor(true);
        })));
        // The weekly list slides out past the left edge and is hidden. The total list is prepared,
        // shown, moved to 345 and then nudged 15 right to 360 before appeared() runs.
        weeklyRankGroup.addAction(Actions.sequence(Actions.moveToAligned(ViewportUtils.getLeft(),bottom,Align.right|Align.bottom,0.3f, Interpolation.sine),Actions.visible(false)));
        totalRankGroup.prepare();
        totalRankGroup.addAction(Actions.sequence(Actions.visible(true),Actions.moveToAligned(345, bottom,Align.bottom,0.3f,Interpolation.sine), Actions.moveBy(15,0,0.2f,Interpolation.sine),Actions.run(()->totalRankGroup.appeared())));
    }
    private  void showWeeklyRank(){
        // Input here is re-enabled only after the weekly list's 0.5 s slide (to 375, then back 15
        // to 360) finishes, not when the selector stops.
        if(rankState==0)return;
        PlatformManager.getBaseScreen().setInputProcessor(false);
        rankState=0;
        select.addAction(Actions.sequence(Actions.moveToAligned(lblWeekly.getX(Align.center),select.getY(),Align.bottom,0.3f),Actions.run(()->{
            lblWeekly.setColor(60/255f,141/255f,242/255f,1);
            lblPlayers.setColor(Color.WHITE);
        })));
        weeklyRankGroup.addAction(Actions.sequence(Actions.visible(true),Actions.moveToAligned(375, bottom,Align.bottom,0.3f,Interpolation.sine), Actions.moveBy(-15,0,0.2f,Interpolation.sine),Actions.run(()->{
            PlatformManager.getBaseScreen().setInputProcessor(true);
        })));
        // The total list slides to the right edge and is then hidden.
        totalRankGroup.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getRight(),bottom,0.3f,Interpolation.sine),Actions.visible(false)));
    }
    public void newWeeklyRank() {
        weeklyRankGroup.newRank();
    }
    //完全显示需要的时间
    public float show(){
        // Resets to the weekly tab without animation, placing the weekly list centred at 360 and
        // parking the total list off the right edge hidden.
        weeklyRankGroup.prepare();
        select.setX(lblWeekly.getX(Align.center), Align.center); //直接换位置先
        lblWeekly.setColor(60/255f,141/255f,242/255f,1);
        lblPlayers.setColor(Color.WHITE);
        rankState=0;

        weeklyRankGroup.setX(360,1);
        weeklyRankGroup.setVisible(true);
        totalRankGroup.setX(ViewportUtils.getRight());
        totalRankGroup.setVisible(false);

        // clearActions cancels any slide still in progress before the entry animation is added.
        clearActions();
        addAction(Actions.sequence(Actions.visible(true),Actions.moveBy(-ViewportUtils.getDeltaX()-735,0,0.3f,Interpolation.sine),Actions.moveBy(15,0,0.2f,Interpolation.sine),Actions.run(()->weeklyRankGroup.appeared())));
        // 0.5 is the sum of the 0.3 s and 0.2 s moves in the entry sequence.
        return 0.5f;
    }
    public void updateProfile(){

        // The picture is rebuilt only when the stored picture has changed. The old actor's
        // listeners are copied over, so a tap still opens ProfilePanel.
        if(!profilePic.getProfilePic().equals(UserInfo.getInstance().profilePic))
        {
            Actor tempProfile=profilePic;
            tempProfile.remove();
            addActor(profilePic = new ProfilePic(UserInfo.getInstance().profilePic));
            profilePic.setPosition(54-ViewportUtils.getDeltaX(),1234+ViewportUtils.getDeltaY(),Align.center);
            profilePic.setScale(0.745f);
            for(int i=0;i<tempProfile.getListeners().size;i++){
                profilePic.addListener(tempProfile.getListeners().get(i));
            }
        }
        // Both rank lists update their own profile display whether or not the header picture
        // changed.
        totalRankGroup.updateProfile();
        weeklyRankGroup.updateProfile();
    }
}
