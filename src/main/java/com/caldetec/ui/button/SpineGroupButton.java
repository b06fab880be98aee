/*
 * Turns a Spine-backed group into a button that scales when pressed. The child SpineGroup is made
 * untouchable, and initialize attaches a listener that tweens the scale through setScaleAction and
 * the shared scaleState field. When the button is built with an animation name, a press plays that
 * name with "2" appended if the skeleton has such an animation. Color and animation calls are
 * forwarded to the wrapped SpineGroup.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caldetec.spineActor.SpineGroup;

public class SpineGroupButton extends Group{

	public boolean disabled = false;
	public boolean canVisible = true;

	public int buttonType = 0;
	public float BUTTON0_SCALE=1;
	public int scaleState;
	public SpineGroup spineGroup;
	/**
	 * Stays null when the size-based constructor is used, which turns off the press-time animation
	 * swap.
	 */
	public String animationName;
	public ClickListener clickListener;

	/**
	 * Plays the named animation once at creation and makes the button a square of side hw; the
	 * child keeps its own position.
	 */
	public SpineGroupButton(SpineGroup spineGroup, String animationName, float hw, int buttonType){
		this.buttonType = buttonType;
		this.animationName = animationName;
		this.spineGroup = spineGroup;
		addActor(spineGroup);
		spineGroup.setAnimation(animationName,false);
		// The child is made untouchable so that hits land on this group and its own listener.
		spineGroup.setTouchable(Touchable.disabled);
		setSize(hw, hw);
		setOrigin(getWidth()/2f,getHeight()/2f);
		initialize();
	}

	/**
	 * Centres the child in a width-by-height box and sets no starting animation.
	 */
	public SpineGroupButton(SpineGroup spineGroup,float width,float height, int buttonType){
		this.buttonType = buttonType;
		this.spineGroup = spineGroup;
		addActor(spineGroup);
		spineGroup.setTouchable(Touchable.disabled);
		setSize(width, height);
		setOrigin(getWidth()/2f,getHeight()/2f);
		spineGroup.setPosition(width/2f,height/2f);
		initialize();
	}

	@Override
	public void clearActions(){
		super.clearActions();
		this.setScale(1);
	}

	public void clearMyActions(){
		for(Action a:this.getActions()){
			a.setActor(null);
		}
		this.getActions().clear();
	}

	public boolean getCanVisible(){
		return canVisible;
	}

	public boolean getDisable(){
		return disabled;
	}

	public SpineGroup getSpineGroup() {
		return spineGroup;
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
				if(isDisabled(SpineGroupButton.this)) return false;
				setScaleAction(BUTTON0_SCALE, 0.15f);
				// Appends the int 2 to the name, so "idle" would look for "idle2"; if no such
				// animation exists, nothing new is played.
				if(animationName!=null && spineGroup.getAnimationNameArray().contains(animationName+2,false)) {
					spineGroup.setAnimation(animationName+2,false);
				}

				return super.touchDown(event, x, y, pointer, button2);

			};

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer){
				super.touchDragged(event, x, y, pointer);
				if(isDisabled(SpineGroupButton.this)) return;

				// Leaving the bounds while pressed returns the button to scale 1; re-entering
				// reapplies the press scale unless the button has already settled there.
				if(scaleState!=0&&!isPressed()){
					setScaleAction(1f, 0.15f);
				}else if(scaleState!=2&&isPressed()){
					setScaleAction(BUTTON0_SCALE, 0.15f);
				}

			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button2){
				super.touchUp(event, x, y, pointer, button2);
				if(isDisabled(SpineGroupButton.this)) return;

				if(scaleState!=0){
					setScaleAction(1f, 0.15f);
				}

			}

		});
	}

	public static boolean isDisabled(SpineGroupButton btn){
		return btn.disabled;
	}

	public void setAnimation(String t) {
		spineGroup.setAnimation(t);
	}

	public void setCanVisible(boolean can){
		canVisible = can;
	}

	@Override
	public void setColor (Color color) {
		// scene2d keeps the two setColor overloads separate, so both are overridden and either one
		// also tints the skeleton.
		super.setColor(color);
		spineGroup.setColor(color);
	}

	public void setDisable(boolean val){
		setDisableWithoutAction(val);
	}

	public void setDisableWithoutAction(boolean val){
		this.disabled = val;
	}

	public void setScaleAction(float scale,float time){
		final float scaleFinal = scale;
		scaleState = 1;
		clearMyActions();
		this.addAction(Actions.sequence(Actions.scaleTo(scale, scale, time, Interpolation.pow2Out),Actions.run(new Runnable(){

			@Override
			public void run(){
				if(buttonType==1){
					// Type 1 settles at state 2 only after growing and type 2 only after
					// shrinking; every other type returns to 0.
					scaleState =(scaleFinal>1)?2:0;
				}else if(buttonType==2){
					scaleState =(scaleFinal<1)?2:0;
				}else{
					scaleState =0;
				}
			}
		})));
	}
	public void setAnimation(String t, boolean loop) {
		spineGroup.setAnimation(t, loop);
	}
	@Override
	public void setColor (float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		spineGroup.setColor(r, g, b, a);
	}
}
