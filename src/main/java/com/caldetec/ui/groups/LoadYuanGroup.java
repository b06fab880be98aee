/*
 * Shows a loading indicator made of a mask over the whole viewport and three dots that pulse in
 * turn. show() starts a looping action on the group. Each cycle, its Runnable restarts every dot's
 * own scale-and-fade sequence, staggered by showDelay, and then waits one cycle length before
 * repeating. The two public timing fields drive both the dot sequences and the loop length.
 */
package com.caldetec.ui.groups;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.plist.PlistAtlas;

/**
 * 加载动画
 */
public class LoadYuanGroup extends Group {

	public float appearTime = 0.2f;
	public float showDelay = 0.3f;

	public Image mask;
	public Image[] loadYuan;

	public LoadYuanGroup() {

		mask = new Image(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/mask"), 1, 1, 1, 1));
		addActor(mask);
		loadYuan = new Image[3];
		for (int i = 0; i < 3; i++) {
			loadYuan[i] = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/loadYuan"));
			addActor(loadYuan[i]);

			loadYuan[i].setOrigin(Align.center);
			// The dots sit 32 units apart, centred at x 319, 351 and 383 on y 640.
			loadYuan[i].setPosition(i * 32 + 319, 640, Align.center);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public void show() {
		setPosition(0, 0);

		// The mask is 100 units larger than the viewport and shifted 50 left and down, so it
		// overhangs each edge by 50.
		mask.setSize(ViewportUtils.getWidth() + 100, ViewportUtils.getHeight() + 100);
		mask.setPosition(ViewportUtils.getLeft() - 50, ViewportUtils.getBottom() - 50);

		// Clearing first keeps repeated show() calls from stacking several loops.
		clearActions();
		// The Runnable reads appearTime and showDelay on every cycle, but the loop delay is
		// computed once here, so changing the fields after show() alters the dots but not the
		// cycle length.
		addAction(forever(sequence(run(new Runnable() {

			@Override
			public void run() {
				loadYuan[0].clearActions();
				// Resetting to half scale and zero alpha makes every pulse start from the same
				// invisible state.
				loadYuan[0].setScale(0.5f);
				loadYuan[0].getColor().a = 0;
				loadYuan[0].clearActions();
				// With the defaults, dot 0 grows for 0.2 s, holds 0.9 s and is gone by 1.3 s. Dot
				// 1 runs from 0.3 to 1.45 s and dot 2 from 0.6 to 1.6 s, all inside the 1.75 s
				// cycle (0.4 + 1.2 + 0.15).
				loadYuan[0].addAction(sequence(parallel(scaleTo(1, 1, appearTime), alpha(1, appearTime)), delay(showDelay * 3), parallel(scaleTo(0.5f, 0.5f, appearTime), alpha(0, appearTime))));

				loadYuan[1].clearActions();
				loadYuan[1].setScale(0.5f);
				loadYuan[1].getColor().a = 0;
				loadYuan[1].clearActions();
				loadYuan[1].addAction(sequence(delay(showDelay), parallel(scaleTo(1, 1, appearTime), alpha(1, appearTime)), delay(showDelay * 2.5f), parallel(scaleTo(0.5f, 0.5f, appearTime), alpha(0, appearTime))));

				loadYuan[2].clearActions();
				loadYuan[2].setScale(0.5f);
				loadYuan[2].getColor().a = 0;
				loadYuan[2].clearActions();
				loadYuan[2].addAction(sequence(delay(showDelay * 2), parallel(scaleTo(1, 1, appearTime), alpha(1, appearTime)), delay(showDelay * 2), parallel(scaleTo(0.5f, 0.5f, appearTime), alpha(0, appearTime))));
			}
		}), Actions.delay(appearTime * 2 + showDelay * 4 + 0.15f))));

	}

	public void hide() {

	}
}
