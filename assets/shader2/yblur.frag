// One-dimensional 9-tap Gaussian blur (sigma 2 texels) along y; uBlurBufferSize is one texel of the buffer
// (1 / buffer height). Run the xblur and yblur passes one after the other for a 2-D blur.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float uBlurBufferSize;

void main() {
    vec2 dir = vec2(0.0, 1.0) * uBlurBufferSize;
    vec4 sum = texture2D(u_texture, v_texCoords) * 0.2042;
    sum += texture2D(u_texture, v_texCoords + dir * 1.0) * 0.1802;
    sum += texture2D(u_texture, v_texCoords - dir * 1.0) * 0.1802;
    sum += texture2D(u_texture, v_texCoords + dir * 2.0) * 0.1238;
    sum += texture2D(u_texture, v_texCoords - dir * 2.0) * 0.1238;
    sum += texture2D(u_texture, v_texCoords + dir * 3.0) * 0.0663;
    sum += texture2D(u_texture, v_texCoords - dir * 3.0) * 0.0663;
    sum += texture2D(u_texture, v_texCoords + dir * 4.0) * 0.0276;
    sum += texture2D(u_texture, v_texCoords - dir * 4.0) * 0.0276;
    gl_FragColor = v_color * sum;
}
