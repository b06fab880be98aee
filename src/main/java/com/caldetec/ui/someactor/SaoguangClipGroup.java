/*
 * Wraps one actor in a group of the same size and draws it through a shader loaded from two
 * internal files, but only when GameData's performance value is 2. setShowAnimation raises
 * horizontalV from 0 at speed per second, and draw turns that value into the uniforms b and c. At
 * 1.15 the action clears canShader. While canShader is false, draw returns before drawing any
 * child, so the wrapped actor is not shown at all.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.caldetec.data.GameData;

public class SaoguangClipGroup extends Group {
	
	Actor actor;
	
	ShaderProgram shaderProgram ;
	
	final float speed = 1.5f;
	float horizontalV,verticalV;
	
	final float width = 0.15F;

	boolean canShader;
	/**
	 * 扫光效果组件，将一层整个扫过，创建出具有时效性的容器
	 * @param actor 
	 */
	public SaoguangClipGroup(Actor actor) {
		if (GameData.instance.performance ==2 ) {
			canShader = true;
			String vertexShader = Gdx.files.internal("shader/saoguang.vert").readString();
			String fragmentShader = Gdx.files.internal("shader/saoguang.frag").readString();
			shaderProgram = new ShaderProgram(vertexShader, fragmentShader);
		}else {
			canShader = false;
		}

		// actor must be assigned before setSize below, because the size overrides forward to it.
		// Placing it at 0,0 makes it cover the group.
		this.actor = actor;
		actor.setPosition(0, 0);
		
		setSize(actor.getWidth(), actor.getHeight());
		setOrigin(Align.center);
		
		addActor(actor);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!canShader) {
			return;
		}
		// 启动Shader
		float horizontal  = 1-horizontalV*2;
		// Flushing before and after the shader swap keeps earlier sprites off this shader and
		// sends the children's sprites while it is bound. horizontal is 1 at horizontalV 0, 0 at
		// 0.5 and -1.3 at 1.15.
		batch.flush();
		batch.setShader(shaderProgram);
		shaderProgram.setUniformf("a", speed);
		shaderProgram.setUniformf("b", horizontal - width);
		shaderProgram.setUniformf("c", horizontal);

		super.draw(batch, parentAlpha);
		batch.flush();
		batch.setShader(null);
	}

	/**
	 * 1.15 / 1.5 ≈ 0.77 s, the time the show action takes to raise horizontalV from 0 to its 1.15
	 * cap.
	 */
	public float getShowTime() {
		return 1.15f/speed;
	}

	
	public float getV() {
		return horizontalV;
	}
	
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		actor.setHeight(height);
	}
	
	public void setShowAnimation() {
		if (GameData.instance.performance ==2 ) {
			canShader = true;
		}
		horizontalV = 0;
		SequenceAction a = Actions.sequence(Actions.visible(true),Actions.parallel(new Action() {
			@Override
			public boolean act(float delta) {
				if ((horizontalV += delta*speed) >1.15f) {
					horizontalV = 1.15f;
					canShader =false;
					return true;
				}else {
					return false;
				}
			}
		}));
		
		this.addAction(a);
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		actor.setSize(width, height);
	}
	
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		actor.setWidth(width);
	}
}
