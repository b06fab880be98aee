/*
 * Shows a round avatar under a border image. The picture is cut to a 50-sided polygon and drawn
 * beneath the border, which is the group's only child. Names containing "facebook_" come from a
 * local PNG through smallBgManagerLocal, and all other names come from the profile_pic atlas. If
 * the local PNG is not loaded yet, the constructor queues it when the file exists and shows
 * avatar1 meanwhile. act then polls every 0.1 s until the manager reports the PNG loaded, builds
 * the real sprite and drops the placeholder.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ShortArray;
import com.caldetec.Utils;
import com.caldetec.assets.Assets;
import com.qs.ui.loader.ManagerUILoader;

public class ProfilePic extends Group {

    /**
     * Built only by init, which runs right after picLoaded turns true, so it is null while
     * picLoaded is false.
     */
    PolygonSprite sprite;
    Image picCircle;
    boolean picLoaded;
    /**
     * Placeholder drawn while a Facebook picture is pending; draw prefers it over sprite, so act
     * sets it to null before building the real one.
     */
    PolygonSprite defaultSprite;
    private String profilePic;
    private boolean facebookPic;
    /**
     * Starts at 0.1 so the first act call reaches the load check at once, since 0.1 plus any delta
     * is not below 0.1.
     */
    private float stateTime=0.1f;

    public ProfilePic(String picName) {
        setName("ProfilePic");
        profilePic = picName;
        picCircle = new Image(Assets.getInstance().getPlistSprite("ui/startScreen/profile_pic/profile_pic.plist", "startScreen/profile_pic/avatar_border"));
        // The group takes the border's size; both sprite builders later size the picture 14 px
        // smaller than this, so it must be set first.
        setSize(picCircle.getWidth(), picCircle.getHeight());
        setOrigin(Align.center);
        addActor(picCircle);

        facebookPic = picName.contains("facebook_");

        if (facebookPic) {
            // If an earlier load of the same path has already finished, the texture is used at
            // once and no placeholder is made.
            if (!Assets.getInstance().smallBgManagerLocal.isLoaded(getFacebookProfilePicPath())) {

                // Queued only when the file exists on local storage; if it is missing, act repeats
                // this check on every poll.
                if (Gdx.files.local(getFacebookProfilePicPath()).exists())
                    Assets.getInstance().smallBgManagerLocal.load(getFacebookProfilePicPath(), Texture.class, ManagerUILoader.textureParameter);

                // show the default avatar until the local picture has been loaded
                initDefaultSprite();

                return;
            } else {
                picLoaded = true;
                init(new TextureRegion(Assets.getInstance().smallBgManagerLocal.get(getFacebookProfilePicPath(), Texture.class)));
                return;
            }
        } else {
            picLoaded = true;
            init(new TextureRegion(Assets.getInstance().getPlistSprite("ui/startScreen/profile_pic/profile_pic.plist", "startScreen/profile_pic/" + picName)));
        }
    }

    private String getFacebookProfilePicPath() {
        return "facebook_pic/" + profilePic + ".png";
    }

    /**
     * Cuts the largest centred circle out of the region. A 100x80 region gives a radius of 40 and
     * 50 points 7.2° apart. The first point is (50, 0), and later points move towards larger x as
     * sin grows.
     */
    private void init(TextureRegion region) {
        int sides = 50;
        float[] vertices = new float[sides * 2];
        float segmentAngle = 360f / sides;
        float width2 = region.getRegionWidth() / 2f, height2 = region.getRegionHeight() / 2f;
        float regionRadius = Math.min(width2, height2);

        for (int i = 0, v = 0; i < sides; i++, v += 2) {
            double angle = i * (Math.PI / 180) * segmentAngle;
            vertices[v] = (float) Math.sin(angle) * regionRadius + width2;
            vertices[v + 1] = height2 - (float) Math.cos(angle) * regionRadius;
        }

        // Ear clipping turns the circle outline into index triples, which PolygonRegion needs to
        // draw the shape as triangles.
        ShortArray triangleIndices = Utils.earClippingTriangulator.computeTriangles(vertices);
        PolygonRegion polyRegion = new PolygonRegion(region, vertices, triangleIndices.toArray());
        sprite = new PolygonSprite(polyRegion);

        sprite.setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
        // Insets the picture 7 px from the left and 9 px from the bottom so it sits inside the
        // border ring.
        sprite.setSize(getWidth() - 14f, getHeight() - 14f);
        sprite.setPosition(7, 9);
        setName("ProfilePic");
    }

    /**
     * The same circular cut as init, applied to the avatar1 atlas sprite and stored in
     * defaultSprite; picLoaded stays false.
     */
    private void initDefaultSprite() {
        TextureRegion region = new TextureRegion(Assets.getInstance().getPlistSprite("ui/startScreen/profile_pic/profile_pic.plist", "startScreen/profile_pic/avatar1"));
        int sides = 50;
        float[] vertices = new float[sides * 2];
        float segmentAngle = 360f / sides;
        float width2 = region.getRegionWidth() / 2f, height2 = region.getRegionHeight() / 2f;
        float regionRadius = Math.min(width2, height2);

        for (int i = 0, v = 0; i < sides; i++, v += 2) {
            double angle = i * (Math.PI / 180) * segmentAngle;
            vertices[v] = (float) Math.sin(angle) * regionRadius + width2;
            vertices[v + 1] = height2 - (float) Math.cos(angle) * regionRadius;
        }

        ShortArray triangleIndices = Utils.earClippingTriangulator.computeTriangles(vertices);
        PolygonRegion polyRegion = new PolygonRegion(region, vertices, triangleIndices.toArray());
        defaultSprite = new PolygonSprite(polyRegion);

        defaultSprite.setOrigin(defaultSprite.getWidth() / 2f, defaultSprite.getHeight() / 2f);
        defaultSprite.setSize(getWidth() - 14f, getHeight() - 14f);
        defaultSprite.setPosition(7, 9);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Atlas pictures are complete after construction, so only Facebook pictures need polling.
        if (!facebookPic) return;

        if (!picLoaded) {
            stateTime+=delta;
            // Checks at most once per 0.1 s of accumulated delta, not on every frame.
            if (stateTime < 0.1) {
                return;
            }
            stateTime = 0;

            // The picture counts as ready only when the manager reports it loaded; the placeholder
            // is dropped first so draw switches to the new sprite.
            if (Assets.getInstance().smallBgManagerLocal.isLoaded(getFacebookProfilePicPath())) {
                defaultSprite = null;
                picLoaded = true;
                init(new TextureRegion(Assets.getInstance().smallBgManagerLocal.get(getFacebookProfilePicPath(), Texture.class)));

            } else if (!Assets.getInstance().smallBgManagerLocal.contains(getFacebookProfilePicPath()) && Gdx.files.local(getFacebookProfilePicPath()).exists()) {
                Assets.getInstance().smallBgManagerLocal.load(getFacebookProfilePicPath(), Texture.class, ManagerUILoader.textureParameter);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The sprites are drawn in the group's local coordinates, like the children, so the group
        // transform is pushed first and popped at the end.
        if (isTransform()) applyTransform(batch, computeTransform());

        // PolygonSprite needs a PolygonSpriteBatch; with any other batch only the border is drawn.
        if (batch instanceof PolygonSpriteBatch) {
            if (defaultSprite != null)
                defaultSprite.draw((PolygonSpriteBatch) batch, parentAlpha);
            else if (picLoaded)
                sprite.draw((PolygonSpriteBatch) batch, parentAlpha);
        }

        // Children come after the picture so the border overlaps its edge.
        drawChildren(batch, parentAlpha);

        if (isTransform()) resetTransform(batch);
    }

    public String getProfilePic() {
        return profilePic;
    }
}
