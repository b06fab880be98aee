package net.mwplay.cocostudio.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Small working replacement of the CocoStudio UI parser net.mwplay.cocostudio.ui.BaseCocoStudioUIEditor
 * (not served by any registry), written from the game's callers: it turns a CocoStudio 2.x JSON export
 * (Content.Content.ObjectData) into scene2d actors. Sprites and image views become {@link Image}s, texts
 * become {@link Label}s, every other node (layers, nodes, panels, buttons) a {@link Group}; actors are
 * named after the node's Name. Subclasses supply the images and fonts the nodes name.
 */
public abstract class BaseCocoStudioUIEditor {
    /** The root node of the layout. */
    protected final JsonValue objectData;

    public BaseCocoStudioUIEditor(JsonValue json) {
        objectData = json.get("Content").get("Content").get("ObjectData");
    }

    /** Builds a new actor tree of the layout. */
    public Group createGroup() {
        return (Group) createActor(objectData);
    }

    /** The region of a FileData entry ({"Type", "Path", "Plist"}). */
    protected abstract TextureRegion findTextureRegion(JsonValue fileData);

    /** A new sprite of a FileData entry. */
    protected abstract Sprite createSprite(JsonValue fileData);

    /** The bitmap font at a layout path. */
    protected abstract BitmapFont findBitmapFont(String path);

    protected Actor createActor(JsonValue node) {
        String type = node.getString("ctype");
        Actor actor;
        Image background = null;
        Label buttonLabel = null;
        if (type.equals("SpriteObjectData")) {
            actor = new Image(new SpriteDrawable(createSprite(node.get("FileData"))));
        } else if (type.equals("ImageViewObjectData")) {
            actor = new Image(drawable(node, node.get("FileData")));
        } else if (type.equals("TextObjectData")) {
            actor = label(node, node.getString("LabelText", ""), findBitmapFont(node.get("FontResource").getString("Path")));
        } else if (type.equals("TextBMFontObjectData")) {
            actor = label(node, node.getString("LabelText", ""), findBitmapFont(node.get("LabelBMFontFile_CNB").getString("Path")));
        } else {
            actor = new Group();
            // A button shows its NormalFileData image and its ButtonText, below its children.
            if (type.equals("ButtonObjectData")) {
                if (node.has("NormalFileData")) {
                    background = new Image(drawable(node, node.get("NormalFileData")));
                    ((Group) actor).addActor(background);
                }
                if (node.has("ButtonText")) {
                    buttonLabel = new Label(node.getString("ButtonText"),
                            new Label.LabelStyle(findBitmapFont(node.get("FontResource").getString("Path")), Color.WHITE));
                    buttonLabel.setAlignment(Align.center);
                    ((Group) actor).addActor(buttonLabel);
                }
            }
        }
        actor.setName(node.getString("Name", null));
        actor.setVisible(node.getBoolean("VisibleForFrame", true));
        JsonValue color = node.get("CColor");
        actor.setColor(channel(color, "R") / 255f, channel(color, "G") / 255f, channel(color, "B") / 255f,
                node.getInt("Alpha", 255) / 255f);

        float width = number(node.get("Size"), "X", 0), height = number(node.get("Size"), "Y", 0);
        float anchorX = number(node.get("AnchorPoint"), "ScaleX", 0), anchorY = number(node.get("AnchorPoint"), "ScaleY", 0);
        float scaleX = number(node.get("Scale"), "ScaleX", 1), scaleY = number(node.get("Scale"), "ScaleY", 1);
        float x = number(node.get("Position"), "X", 0), y = number(node.get("Position"), "Y", 0);
        if (actor instanceof Label) {
            // Labels draw neither scale nor rotation: the scale goes to the font and the box.
            ((Label) actor).setFontScale(scaleX, scaleY);
            width *= scaleX;
            height *= scaleY;
            actor.setBounds(x - width * anchorX, y - height * anchorY, width, height);
        } else {
            actor.setBounds(x - width * anchorX, y - height * anchorY, width, height);
            actor.setOrigin(width * anchorX, height * anchorY);
            actor.setScale(scaleX, scaleY);
            // CocoStudio turns clockwise, scene2d counter-clockwise.
            actor.setRotation(-node.getFloat("RotationSkewX", 0));
        }

        if (actor instanceof Group) {
            Group group = (Group) actor;
            if (background != null) background.setSize(width, height);
            if (buttonLabel != null) buttonLabel.setSize(width, height);
            JsonValue children = node.get("Children");
            if (children != null) {
                for (JsonValue child = children.child; child != null; child = child.next) {
                    group.addActor(createActor(child));
                }
            }
        }
        return actor;
    }

    /** A plain image, or a nine-patch when the node has Scale9Enable (edges LeftEage, RightEage, TopEage, BottomEage). */
    private Drawable drawable(JsonValue node, JsonValue fileData) {
        TextureRegion region = findTextureRegion(fileData);
        if (node.getBoolean("Scale9Enable", false)) {
            return new NinePatchDrawable(new NinePatch(region, node.getInt("LeftEage", 0), node.getInt("RightEage", 0),
                    node.getInt("TopEage", 0), node.getInt("BottomEage", 0)));
        }
        return new TextureRegionDrawable(region);
    }

    private Label label(JsonValue node, String text, BitmapFont font) {
        Label label = new Label(text, new Label.LabelStyle(font, Color.WHITE));
        // Text nodes align as their HorizontalAlignmentType/VerticalAlignmentType say (left, top by
        // default); bitmap-font texts are centred in their box.
        if (node.getString("ctype").equals("TextObjectData")) {
            String h = node.getString("HorizontalAlignmentType", "HT_Left");
            String v = node.getString("VerticalAlignmentType", "VT_Top");
            int align = h.equals("HT_Center") ? Align.center : h.equals("HT_Right") ? Align.right : Align.left;
            align |= v.equals("VT_Center") ? Align.center : v.equals("VT_Bottom") ? Align.bottom : Align.top;
            label.setAlignment(align);
        } else {
            label.setAlignment(Align.center);
        }
        return label;
    }

    private static float number(JsonValue value, String name, float defaultValue) {
        return value == null ? defaultValue : value.getFloat(name, defaultValue);
    }

    private static int channel(JsonValue color, String name) {
        return color == null ? 255 : color.getInt(name, 255);
    }
}
