/*
 * Wraps an existing group as a button that scales up while pressed and keeps its label gently
 * breathing. The constructor moves the wrapped group's position and size onto this group and looks
 * up the children named di, lblGroup and lbl, which must exist with those types. The click
 * listener drives setScaleAction, and the state field tracks idle, animating or pressed. act
 * advances the breathing phase, which update turns into the label's scale.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class BreathGroup extends Group {
	
	private boolean isDisable = false;
	/**
	 * Pressed scale, chosen from property by initialize.
	 */
	public float BUTTON0_SCALE = 1f;
	protected ClickListener clickListener;
	/**
	 * Read by initialize during construction, so a later change only alters which state the scale
	 * callback records, not the pressed scale.
	 */
	int property = 1;
	// 0 空闲，1 缩放动画中，2 已缩放到按下比例
	int state;
	Image di;
	Group lblGroup;
	Label lbl;
	public BreathGroup(Group group) {
		super();
		addActor(group);
		group.setVisible(true);
		setPosition(group.getX(), group.getY());
		group.setPosition(0, 0);
		setSize(group.getWidth(), group.getHeight());
		setOrigin(Align.center);
		di = (Image)group.findActor("di");
		lblGroup = (Group)group.findActor("lblGroup");
		// The origin sits 10 units above the label group's centre; the breathing scale grows from
		// this point.
		lblGroup.setOrigin(lblGroup.getWidth()/2,lblGroup.getHeight()/2+10);
		lbl = (Label)lblGroup.findActor("lbl");
		initialize();
	}

	final float BUTTON0_SCALE_TIME = 0.15f;
	final float DOUBLE_PI =  MathUtils.PI*2;
	float time = 0;
    public void act(float delta) {
        super.act(delta);
        // Actions still run while hidden; only the breathing pauses.
        if(!isVisible()) return;
        // At 2.3 radians per second, one full breath takes about 2.73 seconds.
        float addTime = delta*2.3f;
        update(addTime);
	}

    @Override
    public void clearActions() {
        // Any full clear also drops a press scale back to 1.
        super.clearActions();
	    setScale(1);
    }

    /**
     * Detaches and removes every action like the inherited clear but keeps the current scale, so
     * the next scale animation starts from where the last one stopped.
     */
    public void clearMyActions() {
        for (Action action:getActions()) {
            action.setActor(null);
        }
	    getActions().clear();
    }

	/**
	 * Maps a wave in [-1, 1] linearly onto [0.9, 0.9 + max - min]; min only enters through that
	 * width. Example: max 1 and min 0.9 give 0.9 to 1.0.
	 */
	public float fToValue(double waveValue,float max,float min){
		float interval = max-min;
		return (float) (waveValue+1)*interval/2+0.9f;
	}

	public void initialize() {
	
		if (property == 0) {
			BUTTON0_SCALE = 1;
		} else if (property == 1) {
			BUTTON0_SCALE = 1.1f;
		} else if (property == 2) {
			BUTTON0_SCALE = 0.9f;
		} else {
			BUTTON0_SCALE = 1;
		}
		clickListener = new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning false refuses the touch, so the drag and up events for it never reach
				// this listener.
				if (isDisable) {
					return false;
				}
				setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
				return super.touchDown(event, x, y, pointer, button);
			}
	
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				if (isDisable) {
					return;
				}
				// isPressed turns false when the pointer leaves the actor, so dragging off shrinks
				// back to 1 and dragging back on grows again.
				if (state != 0 && !isPressed()) {
					setScaleAction(1, BUTTON0_SCALE_TIME);
				} else if (state != 2 && isPressed()) {
					setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
				}
			}
	
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				
				super.touchUp(event, x, y, pointer, button);
				if (isDisable) {
					return;
				}
				if (state != 0) {
					setScaleAction(1, BUTTON0_SCALE_TIME);
				}
			}
		};
		addListener(clickListener);
	}
	
	public void setScaleAction(final float scale, float time) {
		
		// State 1 marks a running animation until the run action at the end records the outcome.
		state = 1;
	
		clearMyActions();
		Action action = Actions.sequence(Actions.scaleTo(scale, scale, time, Interpolation.pow2Out), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				if (property == 1) {
					// State 2 is set only when the animation ended at this property's pressed
					// scale; property 0 always ends idle.
					state = (scale > 1 ? 2 : 0);
				} else if (property == 2) {
					state = (scale < 1 ? 2 : 0);
				} else {
					state = 0;
				}
			}
		}));
		addAction(action);
	}

	public void setText(String text){
		lbl.setText(text);
		// The width follows the text so that the horizontal origin stays at the label's middle.
		lblGroup.setWidth(lbl.getPrefWidth());
		lblGroup.setOriginX(lblGroup.getWidth()/2);
	}

	public void update(float delta) {
		time += delta;
		if (time > DOUBLE_PI)
			time -= DOUBLE_PI;
		// X scale breathes between 0.9 and 1.0 and Y between 0.9 and 1.05, a quarter period apart.
		float scaleX=fToValue(Math.cos(time), 1, 0.9f);
		float scaleY=fToValue(Math.sin(time), 1.1f, 0.95f);
		lblGroup.setScale(scaleX,scaleY);
	}
}
