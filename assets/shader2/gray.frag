// Greyscale: the texel's luminance in all three channels, tinted by the batch colour.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

void main() {
    vec4 texel = texture2D(u_texture, v_texCoords);
    float gray = dot(texel.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = v_color * vec4(gray, gray, gray, texel.a);
}
