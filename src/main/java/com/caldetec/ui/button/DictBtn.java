/*
 * Provides the dictionary button at the bottom of the board. A tap opens a word-explanation dialog
 * for a collected word, closes that dialog if it is already showing, and replaces a showing guide
 * panel with it. Visibility runs through a four-step btnState: show and hide fade alpha over a
 * given time and switch to the final state with a delayed run, and hide also removes the button
 * from its parent when the fade ends. The shake and pulse animations first settle that state so
 * clearing actions can't leave it stuck in showing, and they are skipped during a fade-out.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.RuntimeData;
import com.caldetec.data.GameData;
import com.caldetec.data.WordCollect;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.ui.panels.WordExplainPanel;
import com.caldetec.ui.panels.YindaoPanel;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.json.PythonDict;

/**
 * 底部dict按钮,注意坐标
 */
public class DictBtn extends ZoomButton {

    private State btnState = State.hide;

    public DictBtn(Image content, int property, String name) {
        super(content, property, name);
        // After the dialog opens, the button is brought to the front so it stays above the panel
        // and a second tap reaches the close branch.
        addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Dialog peekDialog = PlatformManager.getBaseScreen().getPeekDialog();
                if (peekDialog != null) {
                    if(peekDialog instanceof YindaoPanel && peekDialog.getState() == Dialog.State.show){
                        peekDialog.close();
                        openWordExplainDialog();
                        DictBtn.this.toFront();
                        return;
                    }
                    if (peekDialog instanceof WordExplainPanel && peekDialog.getState() == Dialog.State.show) {
                        peekDialog.close();
                    }else {
                        openWordExplainDialog();
                        DictBtn.this.toFront();
                    }
                } else {
                    openWordExplainDialog();
                    DictBtn.this.toFront();
                }
            }
        });
        // Design coordinates shifted by the viewport offsets; show uses the same position.
        setPosition(135 - ViewportUtils.getDeltaX(), 1234 + ViewportUtils.getDeltaY(), Align.center);
        setVisible(false);
    }

    public DictBtn(Group group, int property, String name) {
        // Unlike the image constructor, this one adds no click listener and sets no starting
        // position.
        super(group, property, name);
    }

    public void shakeAni(){
        if (!settleForAnimation()) return;
        clearActions();
        setScale(1);
        getColor().a = 1;
        // Net movement is zero (+4, -8, +8, -4 pixels) over 0.26 s in total.
        addAction(Actions.sequence(Actions.moveBy(4,0,0.08f),Actions.repeat(1,Actions.sequence(Actions.moveBy(-8,-0,0.08f),Actions.moveBy(8,0,0.05f))) ,Actions.moveBy(-4,-0,0.05f)));
    }

    public void findNewWord() {
        if (!settleForAnimation()) return;
        clearActions();
        setScale(1);
        getColor().a = 1;
        // A 0.2 s pulse to 120% and back.
        addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
    }

    /**
     * Completes a fade-in that would be cleared; returns false while fading out.
     */
    private boolean settleForAnimation() {
        if (btnState == State.showing) {
            btnState = State.show;
            setVisible(true);
        }
        return btnState != State.hiding;
    }

    private void openWordExplainDialog() {
        PythonDict dict = new PythonDict();
        String word ="";
        // Keeps the last word whose extra flag is 0; if there is none, an empty word is sent.
        for (int i = 0; i < RuntimeData.instance.wordCollect.words.size; i++) {
            WordCollect.Word word1 = RuntimeData.instance.wordCollect.words.get(i);
            if(word1.extra == 0){
                word = word1.word;
            }
        }
        dict.put("word", word);
        dict.put("extra", false);
        PlatformManager.instance.openDialog(WordExplainPanel.class, dict);
    }

    public void hide(float time) {
        if (btnState != State.show) return;
        btnState = State.hiding;
        clearActions();
        // Both actions last time seconds, so the button is removed from its parent as the fade to
        // transparent finishes.
        addAction(Actions.delay(time, Actions.run(() -> {
            btnState = State.hide;
            remove();
        })));
        addAction(Actions.sequence(Actions.alpha(0, time), Actions.visible(false)));
    }

    public void show(float time, Group group) {
        // Nothing appears before a game has been solved or while no words are collected.
        if (GameData.instance.gameSolved == 0) return;
        if (RuntimeData.instance.wordCollect.getWordCount() > 0) {
            setPosition(135 - ViewportUtils.getDeltaX(), 1234 + ViewportUtils.getDeltaY(), Align.center);
            // Re-adding on every call puts the button on top of the given group even when it is
            // already showing.
            group.addActor(this);
        } else {
            return;
        }
        // A call during hiding passes this check, and clearActions below cancels the pending
        // removal so the button fades back in.
        if (btnState == State.show || btnState == State.showing) return;
        btnState = State.showing;
        clearActions();
        getColor().a = 0;
        addAction(Actions.delay(time, Actions.run(() -> {
            btnState = State.show;
        })));
        addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, time)));
    }

    /**
     * 按钮状态：隐藏，正在隐藏，显示，正在显示
     */
    public enum State {
        hide,
        hiding,
        show,
        showing,
    }

}
