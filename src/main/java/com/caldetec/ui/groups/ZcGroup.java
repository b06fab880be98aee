/*
 * Plays a covering transition: a Spine animation in front of a dimming mask stretched past every
 * viewport edge. close starts animation "1" with the mask at 0.6 alpha, fades it opaque after 10
 * frames at 24 per second, then marks Closed; open, allowed only from Closed, fades the mask out,
 * hides the group and returns to None. A second set of methods runs the same halves but reports
 * progress through hasFinishFirstHalfAnimation, with setLastAnimation calling a supplied callback
 * at the end.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.ViewportUtils;

public class ZcGroup extends SpineGroup {
	
	public enum State {
		None,
		Closing,
		Closed,
		Opening
	}
	
	/**
	 * Runs None, Closing, Closed, Opening and back to None; close and open return false from any
	 * other state.
	 */
	private State state = State.None;
	
	Image mask;
	
	public ZcGroup(SkeletonData skeletonData, AnimationState.AnimationStateListener animationListener){
		super(skeletonData, animationListener);
		spineActor.setPosition(360f, 640f);
		// finishLoading blocks until the queued mask texture is loaded, so the get call below
		// finds it.
		Assets.getInstance().assetManager.load("otherui/mask.png", Texture.class);
		Assets.getInstance().assetManager.finishLoading();
		// One-pixel nine-patch borders let the mask texture stretch to any size.
		mask = new Image(new NinePatch(Assets.getInstance().assetManager.get("otherui/mask.png", Texture.class), 1, 1, 1, 1));
		this.addActor(mask);
		mask.getColor().a = 0.6f;
		// The mask sits behind the Spine actor; it is 100 units larger than the viewport and
		// shifted 50 left and down, so it overlaps every edge by 50.
		mask.setZIndex(0);
		mask.setSize(ViewportUtils.getWidth()+100f, ViewportUtils.getHeight()+100f);
		mask.setPosition(ViewportUtils.getLeft()-50f, ViewportUtils.getBottom()-50f);
		spineActor.toFront();
	}

	private boolean open() {
		if (this.state != State.Closed)
			return false;
		this.mask.getColor().a = 1f;
		this.mask.setVisible(true);
		this.mask.clearActions();
		this.clearActions();
		this.state = State.Opening;
		// Waits 10/60 s, then fades the mask from opaque to clear over 13/24 s before hiding the
		// group.
		this.addAction(Actions.sequence(Actions.delay(10f/60f), Actions.run(()->{
														this.mask.addAction(Actions.sequence(Actions.alpha(0f, 13f/24f),Actions.run(()->{
																										this.setVisible(false);
																										this.state = State.None;
															})));
		}))); 
		
		return true;
	}
	
	public boolean close() {
		if (this.state != State.None)
			return false;
		// Clearing pending actions on the group and mask stops an earlier fade from changing alpha
		// or hiding the group mid-transition.
		this.clearActions();
		this.mask.clearActions();
		this.setVisible(true);
		this.mask.getColor().a = 0.6f;
		this.mask.setVisible(true);
		this.setAnimation("1", true);
		// At 24 frames per second the fade starts about 0.42 s in and Closed is reached about 0.75
		// s after the call.
		this.addAction(Actions.sequence(Actions.delay(10f*zhenTime), Actions.run(()->{
			this.mask.clearActions();
			this.mask.addAction(Actions.alpha(1.0f, 8f*zhenTime));
		}),Actions.delay(8f*zhenTime),Actions.run(()->{
			this.state = State.Closed;
		})));
		this.state = State.Closing;
		return true;
	}
	
	final float zhenTime = 1f/24f;
	
	public boolean finishFirstHalfAnimation() {
		return hasFinishFirstHalfAnimation;
	}
	
	boolean hasFinishFirstHalfAnimation = false;
	
	/**
	 * Same timing as close, without a state check or clearing actions; finishFirstHalfAnimation
	 * becomes true once the mask is opaque.
	 */
	public void setFirstHalfAnimation() {
		this.setVisible(true);
		this.hasFinishFirstHalfAnimation = false;
		this.mask.getColor().a = 0.6f;
		this.mask.setVisible(true);
		this.setAnimation("1", true);
		this.addAction(Actions.sequence(Actions.delay(10f*zhenTime), Actions.run(new Runnable() {
			@Override
			public void run() {
				mask.clearActions();
				mask.addAction(Actions.alpha(1.0f, 8f*zhenTime));
			}
		}),Actions.delay(8f*zhenTime),Actions.run(new Runnable() {
			@Override
			public void run() {
				hasFinishFirstHalfAnimation = true;
			}
		})));
	}
	
	public void setHasFinishFirstHalfAnimation(boolean hasFinishFirstHalfAnimation) {
		this.hasFinishFirstHalfAnimation = hasFinishFirstHalfAnimation;
	}
	
	public void setLastAnimation(Runnable finishedEvent) {
		this.hasFinishFirstHalfAnimation = true;
		this.mask.getColor().a = 1f;
		this.mask.setVisible(true);
		// Clearing the group's actions drops a pending first-half sequence, so it cannot fade the
		// mask back in after this fade starts.
		this.clearActions();
		this.addAction(Actions.sequence(Actions.delay(10f/60f), Actions.run(new Runnable() {
			@Override
			public void run() {
				mask.clearActions();
				mask.addAction(Actions.sequence(Actions.alpha(0f, 13f/24f),Actions.run(new Runnable() {

					@Override
					public void run() {
						setVisible(false);
					}
				}), Actions.run(finishedEvent)));
			}
		})));
	}
	
	/**
	 * Jumps straight to the covered state with no animation, as if the first half had just
	 * finished.
	 */
	public void setMiddleAnimation() {
		this.hasFinishFirstHalfAnimation = true;
		this.mask.getColor().a = 1f;
		this.mask.setVisible(true);
	}
}
