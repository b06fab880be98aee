// Mask: shows u_texture1 where the mask texture is opaque and u_texture elsewhere; the mask's
// alpha is the blend factor.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_texture1;
uniform sampler2D u_mask;

void main() {
    vec4 base = texture2D(u_texture, v_texCoords);
    vec4 top = texture2D(u_texture1, v_texCoords);
    float m = texture2D(u_mask, v_texCoords).a;
    gl_FragColor = v_color * mix(base, top, m);
}
