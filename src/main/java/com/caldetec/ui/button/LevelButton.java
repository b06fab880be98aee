/*
 * Wraps a prebuilt scene2d group as a level button that scales when pressed and, outside daily
 * mode, animates a text badge whose background widens to fit new text. The constructor takes over
 * the group's size and position, looks up the child actors named "di" and "dailyBtn", and adds a
 * clipped label; initialize then attaches the press listener. setText starts an expand or shrink,
 * which act advances each frame through the shared expandProgress, expandWidth and shrinkWidth
 * fields. Press scaling goes through setScaleAction, which records its phase in scaleState for the
 * drag and release handlers.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.ui.someactor.Clip.ClipLabel;

public class LevelButton extends Group{

	public boolean disabled = false;

	public int buttonType = 0;
	public float BUTTON0_SCALE=1;
	/**
	 * Holds 0 at rest, 1 while a scale tween runs, and 2 once the button settles at its pressed
	 * scale; only types 1 and 2 ever reach 2.
	 */
	public int scaleState;
	public ClickListener clickListener;
	public boolean dailyMode;

	public Image bgImage;
	public ClipLabel textLabel;
	public Image dailyImage;

	/**
	 * Runs from 0 to 1 during an expand and back toward 0 during a shrink; a shrink continues from
	 * the current value instead of resetting it.
	 */
	public float expandProgress = 0;
	public boolean expanding = false;
	public float expandWidth = 0;
	public boolean shrinking = false;
	public float shrinkWidth = 0;

	public LevelButton(Group group, String text, int buttonType){

		// The game mode is read only here, so a later mode change does not update a button that
		// already exists.
		if (GameData.instance.gameMode == MyEnum.GameMode.dailyMode) {
			dailyMode = true;
		}
		else {
			dailyMode = false;
		}

		this.buttonType = buttonType;
		// The group becomes a child drawn at 0,0 while this button takes the group's old size and
		// place, so the wrapper lines up where the group was laid out.
		addActor(group);
		setSize(group.getWidth(), group.getHeight());
		setPosition(group.getX(), group.getY());
		group.setPosition(0,0);
		setOrigin(getWidth()/2f,getHeight()/2f);

		// The group must contain actors named "di" and "dailyBtn"; otherwise findActor returns
		// null and the later calls on these fields fail.
		bgImage = findActor("di");

		// Clip labels
		BitmapFont font_gameplayNew = Assets.getInstance().assetManager.get("ui/gameplayNew/font/300museo_30.fnt", BitmapFont.class);
		// The font fetched above must already be loaded, because AssetManager.get throws for an
		// asset that has not been loaded.
		Label.LabelStyle labelStyle_gameplayNew = new Label.LabelStyle(font_gameplayNew,font_gameplayNew.getColor());
		textLabel = new ClipLabel("",labelStyle_gameplayNew);
		addActor(textLabel);
		textLabel.setPosition(64f,32f);
		textLabel.setText(text);
		// 86 is the collapsed background width that every expand starts from and every shrink
		// returns to.
		bgImage.setWidth(86);

		dailyImage = findActor("dailyBtn");

		if (dailyMode) {
			dailyImage.setVisible(true);
			bgImage.setVisible(false);
			textLabel.setVisible(false);
		}
		else {
			dailyImage.setVisible(false);
			bgImage.setVisible(true);
			textLabel.setVisible(true);
		}

		initialize();
	}

	@Override
	public void act (float delta) {
		super.act(delta);
		// Hidden or daily-mode buttons skip the badge animation, but super.act still runs their
		// actions.
		if(!isVisible()) return;
		if(dailyMode) return;

		if (expanding) {
			// At 2.5 units per second a full expand takes 0.4 s. Example: after 0.2 s progress is
			// 0.5, pow3Out gives 1 - 0.5^3 = 0.875, and with expandWidth 120 the background is 86
			// + 105 = 191.
			expandProgress += delta * 2.5f;
			expandProgress = Math.min(1f,expandProgress);
			float progress = Interpolation.pow3Out.apply(expandProgress);
			textLabel.setHorizontalV(progress);

			bgImage.setWidth(86 + expandWidth * progress);

			if (progress >= 1) {
				// Snaps to the exact target width so float rounding cannot leave the background
				// short of it.
				bgImage.setWidth(86 + expandWidth);
				expanding = false;
			}
		} else if (shrinking) {
			expandProgress -= delta * 2.5f;
			expandProgress = Math.max(0f,expandProgress);
			float progress = Interpolation.pow3Out.apply(expandProgress);
			textLabel.setHorizontalV(progress);
			// shrinkWidth was taken from the width when the shrink began, so the eased progress
			// scales that extra width back down toward 86.
			bgImage.setWidth(86 + shrinkWidth * progress);

			if (progress <= 0) {
				bgImage.setWidth(86f);
				shrinking = false;
			}
		}
	}

	@Override
	public void clearActions(){
		super.clearActions();
		this.setScale(1);
	}


	/**
	 * Unlike clearActions, this keeps the current scale, so a new tween starts from wherever the
	 * last one stopped. Detaching each action first lets pooled actions go back to their pool.
	 */
	public void clearMyActions(){
		for(Action a:this.getActions()){
			a.setActor(null);
		}
		this.getActions().clear();
	}

	public float getBgWidth() {
		return bgImage.getWidth();
	}

	public boolean getDisable(){
		return disabled;
	}

	public String getText() {
		return textLabel.getText();
	}

	public void initialize(){

		if(buttonType==0){
			BUTTON0_SCALE = 1f;
		}else if(buttonType == 1){
			BUTTON0_SCALE = 1.1f;
		}else if(buttonType == 2){
			BUTTON0_SCALE = 0.9f;
		}else{
			BUTTON0_SCALE = 1f;
		}

		addListener(clickListener = new ClickListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button2){
				// Returning false refuses the touch, so this listener receives no drag or up
				// events for that pointer.
				if(isDisabled(LevelButton.this)) return false;
				setScaleAction(BUTTON0_SCALE, 0.15f);

				return super.touchDown(event, x, y, pointer, button2);

			};

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer){
				super.touchDragged(event, x, y, pointer);
				if(isDisabled(LevelButton.this)) return;

				// A finger dragged off the button undoes the press scale; dragging back on
				// reapplies it unless the button has already settled there.
				if(scaleState!=0&&!isPressed()){
					setScaleAction(1f, 0.15f);
				}else if(scaleState!=2&&isPressed()){
					setScaleAction(BUTTON0_SCALE, 0.15f);
				}

			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button2){
				super.touchUp(event, x, y, pointer, button2);
				if(isDisabled(LevelButton.this)) return;

				if(scaleState!=0){
					setScaleAction(1f, 0.15f);
				}

			}

		});
	}

	public static boolean isDisabled(LevelButton btn){
		return btn.disabled;
	}

	public void setDisable(boolean val){
		setDisableWithoutAction(val);
	}

	public void setDisableWithoutAction(boolean val){
		this.disabled = val;
	}

	public void setScaleAction(float scale,float time){
		final float scaleFinal = scale;
		// The button is marked as mid-tween before the tween starts, so the drag handlers can see
		// that a change is in progress.
		scaleState = 1;
		clearMyActions();
		this.addAction(Actions.sequence(Actions.scaleTo(scale, scale, time, Interpolation.pow2Out),Actions.run(new Runnable(){

			@Override
			public void run(){
				if(buttonType==1){
					// Example: a type 1 button scaling to 1.1 ends in state 2, and scaling back to
					// 1 ends in state 0.
					scaleState =(scaleFinal>1)?2:0;
				}else if(buttonType==2){
					scaleState =(scaleFinal<1)?2:0;
				}else{
					scaleState =0;
				}
			}
		})));
	}

	public void setText(String text) {

		if(dailyMode) return;

		// Empty text starts a shrink but keeps the old label text, which stays on the label while
		// the badge narrows; a null text throws here.
		if (text.equals("")) {
			shrinking = true;
			expanding = false;
			shrinkWidth = bgImage.getWidth() - 86;
		} else {
			expanding = true;
			shrinking = false;
			expandProgress = 0;
			// Restarts from the collapsed width, so new text always grows the badge from 86 to 86
			// plus the label's preferred width.
			bgImage.setWidth(86);
			textLabel.setText(text);
			textLabel.setSize(textLabel.getPrefWidth(), textLabel.getPrefHeight());
			textLabel.setHorizontalV(0f);
			expandWidth = textLabel.getPrefWidth();
		}
	}

}
