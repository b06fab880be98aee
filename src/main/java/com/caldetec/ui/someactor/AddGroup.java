package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Wraps an existing group so it can be drawn additively; the wrapper takes over the group's
 * position and size.
 */
public class AddGroup extends Group {
	public AddGroup(Group group) {
		addActor(group);
		setPosition(group.getX(), group.getY());
		// The child now sits at the wrapper's origin, so it is not offset twice.
		group.setPosition(0, 0);
		setSize(group.getWidth(), group.getHeight());
		setOrigin(getWidth()/2, getHeight()/2);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Additive blending is set for this group only; the previous blend function is restored afterwards.
		int blendSrc = batch.getBlendSrcFunc();
		int blendDst = batch.getBlendDstFunc();
		batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE);
		super.draw(batch, parentAlpha);
		batch.setBlendFunction(blendSrc, blendDst);
	}
}
