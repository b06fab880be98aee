// Light sweep: a diagonal band of light crosses the texture. The band covers the texels whose
// position s = u - v (from -1 to 1) lies between b and c; it is brightest in its middle, where
// the colour is multiplied by a.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float a;
uniform float b;
uniform float c;

void main() {
    vec4 texel = v_color * texture2D(u_texture, v_texCoords);
    float s = v_texCoords.x - v_texCoords.y;
    float mid = (b + c) * 0.5;
    float halfWidth = max((c - b) * 0.5, 0.0001);
    float light = 1.0 - clamp(abs(s - mid) / halfWidth, 0.0, 1.0);
    gl_FragColor = vec4(texel.rgb * (1.0 + (a - 1.0) * light), texel.a);
}
