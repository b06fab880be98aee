// Page flip: the page folds over along a vertical line that moves from the right edge (time 0)
// to the left edge (time 1). Left of the fold the front of the page shows, the folded part
// shows the back of the page (mirrored and greyed) and the rest is see-through, so the page
// underneath shows.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D sourceTex;
uniform float time;

void main() {
    float fold = 1.0 - clamp(time, 0.0, 1.0);
    float x = v_texCoords.x;
    if (x > fold) {
        gl_FragColor = vec4(0.0);
    } else if (x >= 2.0 * fold - 1.0) {
        // Back of the folded part: the texel mirrored about the fold, faded and shaded near it.
        vec4 back = texture2D(sourceTex, vec2(2.0 * fold - x, v_texCoords.y));
        float gray = dot(back.rgb, vec3(0.299, 0.587, 0.114));
        float shade = 0.75 + 0.25 * clamp((fold - x) * 8.0, 0.0, 1.0);
        gl_FragColor = v_color * vec4(vec3(mix(gray, 1.0, 0.5) * shade), back.a);
    } else {
        // Front of the page, darkened slightly under the fold's edge.
        vec4 front = texture2D(sourceTex, v_texCoords);
        float shadow = 1.0 - 0.3 * (1.0 - clamp((2.0 * fold - 1.0 - x) * 10.0, 0.0, 1.0));
        gl_FragColor = v_color * vec4(front.rgb * shadow, front.a);
    }
}
