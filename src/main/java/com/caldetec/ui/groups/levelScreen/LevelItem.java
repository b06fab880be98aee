/*
 * Shows one pooled level circle, built from the chapterCircle layout and wrapped in a ZoomButton.
 * setCustomNum sets the number shown and reported on click, and setState picks which background,
 * lock and label are visible. A click passes customNum to the listener unless the state is Locked.
 * reset hides the item and detaches it when it returns to the pool.
 */
package com.caldetec.ui.groups.levelScreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.caldetec.assets.Assets;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

public class LevelItem extends Group implements Pool.Poolable {
	public enum State {
		Pass, 
		Current, 
		Locked
	};
	int customNum;
	public State state = State.Locked;
	Image bg0, bg1, lock;
	Label levelLbl;
	private ZoomButton btn;
	ManagerUIEditor managerUIEditor;
	private Group group;
	private LevelItemListener listener;
	public LevelItem(LevelItemListener listener) {
		this.listener = listener;
		// The chapterCircle layout must already be loaded in the asset manager; only LevelGroup's
		// master card is loaded on demand.
		managerUIEditor = Assets.getInstance().assetManager.get("ui/Json/levelScreen/chapterCircle.json");
		group = managerUIEditor.createGroup();
		bg0 = group.findActor("bg0");
		bg1 = group.findActor("bg1");
		lock = group.findActor("lock");
		levelLbl = group.findActor("levelLbl");//level number
		lock.setVisible(false);

		setSize(group.getWidth(), group.getHeight());
		setOrigin(1);

		// The whole layout group becomes the button's content, so the entire circle is clickable.
		btn = new ZoomButton(group, 2, "chapterCircle");
		addActor(btn);
		btn.addListener(new ButtonClickListener(false, 0) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The state is checked at click time, so Locked items ignore taps even though they
				// stay touchable.
				if(state != State.Locked) {
					listener.selected(customNum);
				}
			};
		});
	}
	
	
	public static interface LevelItemListener {
		public void selected(int customNum);
	}
	@Override
	public void reset() {
		// Actions are cleared so an animation still running cannot make a pooled item visible
		// again.
		setVisible(false);
		remove();
		clearActions();
	}

	/**
	 * 关卡
	 * @param customNum
	 */
	public void setCustomNum(int customNum) {
		this.customNum = customNum;
		levelLbl.setText(customNum + "");
	}

	/**
	 * 设置当前状态
	 * @param state
	 */
	public void setState(State state) {
		this.state = state;

		// Current and Locked share bg1; only Pass uses bg0, and Locked swaps the label for the
		// lock icon.
		if(state == State.Current) {
			group.setTouchable(Touchable.enabled);
			bg0.setVisible(false);
			bg1.setVisible(true);
			lock.setVisible(false);
			levelLbl.setVisible(true);
		} else if(state == State.Pass) {
			group.setTouchable(Touchable.enabled);
			bg0.setVisible(true);
			bg1.setVisible(false);
			lock.setVisible(false);
			levelLbl.setVisible(true);
		} else {
			group.setTouchable(Touchable.enabled);
			bg0.setVisible(false);
			bg1.setVisible(true);
			lock.setVisible(true);
			levelLbl.setVisible(false);
		}

	}
	
}
