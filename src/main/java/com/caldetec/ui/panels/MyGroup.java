/*
 * Empty subclass of scene2d Group that adds no members or behaviour.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Group;

public class MyGroup extends Group {

}
