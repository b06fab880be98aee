/*
 * Stacks a background copy scaled to the 366x641 frame, the jigsaw piece group and a spine
 * animation into one group, and runs their entrance. showAppearAnimation scales the group, starts
 * the level-pass panel's label animation, and then asks the piece group to fade its held-back
 * piece. The end of that fade calls saoguang only when canSetSaoguangFlag is set, and
 * JigSawActorNew.show writes that flag. The method's return value estimates the total time from
 * the index and flag as they stand when it is called.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.panels.JigsawLevelPassPanel;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;

public class JigSawBgCopyGroup extends Group {

	/**
	 * The scale that showAppearAnimation animates to: the viewport size against 720x1280 when
	 * scaleToScreen is true, otherwise 1.
	 */
	float targetScaleX, targetScaleY;
	/**
	 * Background size over frame size, times the viewport ratio; read only through the getters.
	 */
	float bgScaleX, bgScaleY;
    boolean scaleToScreen = false;

    BgCopyGroupInXian bgCopyGroup;
    JigSawActorNew jigSawActor;
	SpineGroup saoguangSpine;
	boolean canSetSaoguangFlag;
	
	
	/**
	 * Together with the next two fields, these durations are added up by showAppearAnimation;
	 * saoguangDuration only enters that sum and does not time the spine animation.
	 */
	float appearDuration = 0.3f;
	float pieceDelay = 0.3f;
	float saoguangDuration = 1.2f;
	
	public JigSawBgCopyGroup(MyGame game, boolean scaleToScreen, int pieceCount){
		// Uses the game's current background index.
		this(game, game.getNowBgUseIndex(), scaleToScreen, pieceCount);
	}
	
	public JigSawBgCopyGroup(MyGame game, int bgNumber, boolean scaleToScreen, int pieceCount){
		this.scaleToScreen = scaleToScreen;
		bgCopyGroup = new BgCopyGroupInXian(game, bgNumber, 20, 20);
		addActor(bgCopyGroup);

		// The background stays still until saoguang or startAnimation starts it.
		bgCopyGroup.stopAnimation();
		
		// Added after the background so the pieces draw above it, and the spine added later draws
		// above both.
		jigSawActor = new JigSawActorNew(pieceCount,this);
		addActor(jigSawActor);
		
		// Fits the background to the 366x641 frame; for example, a width of 732 gives scaleX 0.5.
		bgCopyGroup.setScale(366f / bgCopyGroup.getWidth() , 641f / bgCopyGroup.getHeight());
		// Inverse of the scale above times the viewport ratio; for example, a ratio of 1 and a
		// width of 732 give 2.0.
		bgScaleX = ViewportUtils.getRatio() * bgCopyGroup.getWidth() / 366f;
		bgScaleY = ViewportUtils.getRatio() * bgCopyGroup.getHeight() / 641f;
		setSize(bgCopyGroup.getWidth() * bgCopyGroup.getScaleX(), bgCopyGroup.getHeight() * bgCopyGroup.getScaleY());
		bgCopyGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		
		saoguangSpine = new SpineGroup("spineData/newjs/newjs.json");
		saoguangSpine.setScaleY(1.03f);
		// Centred on the group and 5 units lower.
		saoguangSpine.setPosition(getWidth() / 2, getHeight() / 2 - 5);
		addActor(saoguangSpine);
		saoguangSpine.setVisible(false);
		
		// Also blocks touches to child actors, including the piece listeners.
		setTouchable(Touchable.disabled);
		setOrigin(Align.center);

		// For example, a 360x640 viewport gives a target scale of 0.5 on both axes.
		if(scaleToScreen){
			targetScaleX = ViewportUtils.getWidth() / 720f;
			targetScaleY = ViewportUtils.getHeight() / 1280f;
			setScale(targetScaleX, targetScaleY);
		}else{
			targetScaleX = 1;
			targetScaleY = 1;
		}
	}

	public float getToBgScaleX()
	{
		return bgScaleX;
	}
	public float getToBgScaleY()
	{
		return bgScaleY;
	}

	public BgCopyGroupInXian getBgCopyGroup()
	{
		return bgCopyGroup;
	}

	public JigSawActorNew getJigSawActorNew()
	{
		return jigSawActor;
	}

	public boolean getCanSetSaoguangFlag()
	{
		return canSetSaoguangFlag;
	}
	public void setCanSetSaoguangFlag(boolean flag)
	{
		canSetSaoguangFlag = flag;
	}
	
	/**
	 * Called when the held-back piece finishes fading; it plays the spine animation once and
	 * starts the background animation.
	 */
	public void saoguang()
	{
		saoguangSpine.setVisible(true);
		saoguangSpine.setAnimation("animation", false);
		
		bgCopyGroup.startAnimation();

	}
	
	/**
	 * Plays only the spine animation and leaves the background as it is.
	 */
	public void saoguangTest()
	{
		saoguangSpine.setVisible(true);
		saoguangSpine.setAnimation("animation", false);
		
		
	}
	
	/**
	 * Returns total seconds; for example, with a held-back piece and the flag set, this is
	 * 0.3+0.1+0.3+0.3667+1.2 ≈ 2.27; with the flag unset, about 1.07; with no held-back piece,
	 * 0.7.
	 */
	public float showAppearAnimation(){

		addAction(
			Actions.sequence(
				Actions.delay(0.1f),
					Actions.scaleTo(targetScaleX, targetScaleY, appearDuration),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// The cast requires the panel registered under this name to be a
							// JigsawLevelPassPanel.
							JigsawLevelPassPanel jigsawLevelPassPanel = (JigsawLevelPassPanel) PlatformManager.baseScreen.getPanel("JigsawLevelPassPanel");
							jigsawLevelPassPanel.showPieceLblAnimation();
						}
					}),
					Actions.delay(pieceDelay),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							jigSawActor.showPieceAnimation();
							
						}
					})
			)
		);

		
		// Reads the index and flag now, while the sequence above reads them only when it reaches
		// each step.
		if (jigSawActor.getAnimationIndex() != -1)
		{
			if (canSetSaoguangFlag)
				return appearDuration + 0.1f + pieceDelay + jigSawActor.getPieceAnimationTime() + saoguangDuration;
			else
				return appearDuration + 0.1f + pieceDelay + jigSawActor.getPieceAnimationTime();
		}
		else
		return appearDuration + 0.1f + pieceDelay;
	}
	
	public void stopAnimation()
	{
		bgCopyGroup.stopAnimation();
		
	}
	public void startAnimation()
	{
		bgCopyGroup.startAnimation();
		
	}
	
	public void shake(){
		// Cancels any pending appear sequence, so its later piece fade does not run.
		clearActions();
		// Anchors the squash at the bottom edge; three 0.2-second cycles plus a 0.1-second return
		// take 0.7 seconds and end at scale 1, not at targetScaleX and targetScaleY.
		setOrigin(Align.bottom);
		addAction(
			Actions.sequence(
				Actions.repeat(3, 
					Actions.sequence(
						Actions.scaleTo(1.025f, 0.975f, 0.1f),
						Actions.scaleTo(0.975f, 1.025f, 0.1f)
					)
				),
				Actions.scaleTo(1, 1, 0.1f)
			)
		);
	}
	
	/**
	 * Only the background copy is disposed here.
	 */
	public void dispose(){
		if(bgCopyGroup != null){
			bgCopyGroup.dispose();
		}
	}

}
