/*
 * Builds libGDX ShaderProgram blur filters from inline GLSL source, with one static factory method
 * per variant. Each method pairs a vertex shader declaring the batch's position, color and texture
 * attributes with a fragment shader that sums weighted samples of u_texture. It then compiles the
 * pair and either returns it or throws IllegalArgumentException carrying the compiler log. The X
 * and Y variants form a separable five-tap blur run as two passes, horizontal then vertical, both
 * driven by a uBlurBufferSize step in texture coordinates. The caller owns each returned program
 * and has to dispose it.
 */
package com.caldetec.shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class GaussianBlurShader {

  /**
   * Nine-tap blur along one direction, with the sample offsets computed per fragment.
   * uBlurBufferSize sets the step and dir sets the axis: with a step of 0.01 and dir (1, 0) the
   * taps lie from x - 0.04 to x + 0.04. The weights are symmetric and add up to 1, so a flat color
   * passes through unchanged. Output rgb is scaled by the vertex tint, while alpha comes only from
   * the tint.
   */
  public static ShaderProgram createBlurShader() {

    // The vertex color alpha is scaled by 255/254, so a tint alpha of 254/255 becomes exactly 1.0,
    // and texture coordinates pass through unchanged.
    String VERT = "attribute vec4 "
            + ShaderProgram.POSITION_ATTRIBUTE
            + ";\n"
            + "attribute vec4 "
            + ShaderProgram.COLOR_ATTRIBUTE
            + ";\n"
            + "attribute vec2 "
            + ShaderProgram.TEXCOORD_ATTRIBUTE
            + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "   v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "   v_color.a = v_color.a * (255.0/254.0);\n"
            + "   v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "   gl_Position =  u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";


    // Nine-tap Gaussian blur along the direction given by the dir uniform
    String FRAG =
            // GL ES specific
            "#ifdef GL_ES\n"
                    + "#define LOWP lowp\n"
                    + "precision mediump float;\n"
                    + "#else\n"
                    + "#define LOWP \n"
                    + "#endif\n"
                    + "uniform float uBlurBufferSize;\n"
                    + "varying LOWP vec4 v_color;\n"
                    + "varying vec2 v_texCoords;\n"
                    + "uniform sampler2D u_texture;\n"
                    + "uniform vec2 dir;\n"
                    + "void main()\n"
                    + "{\n"
                    + "  vec4 sum = vec4(0.0);\n"
                    + "  sum += texture2D(u_texture, vec2(v_texCoords.x - 4.0*uBlurBufferSize * dir.x, v_texCoords.y - 4.0*uBlurBufferSize * dir.y)) * 0.0162162162;\n"
                    + "  sum += texture2D(u_texture, vec2(v_texCoords.x - 3.0*uBlurBufferSize * dir.x, v_texCoords.y - 3.0*uBlurBufferSize * dir.y)) * 0.0540540541;\n"
                    + "  sum += texture2D(u_texture, vec2(v_texCoords.x - 2.0*uBlurBufferSize * dir.x, v_texCoords.y - 2.0*uBlurBufferSize * dir.y)) * 0.1216216216;\n"
                    + "  sum += texture2D(u_texture, vec2(v_texCoords.x - 1.0*uBlurBufferSize * dir.x, v_texCoords.y - 1.0*uBlurBufferSize * dir.y)) * 0.1945945946;\n"
                    + "  sum += texture2D(u_texture, vec2(v_texCoords.x, v_texCoords.y)) * 0.2270270270;\n"
                    + "  sum += texture2D(u_texture, vec2(v_texCoords.x + 1.0*uBlurBufferSize * dir.x, v_texCoords.y + 1.0*uBlurBufferSize * dir.y)) * 0.1945945946;\n"
                    + "  sum += texture2D(u_texture, vec2(v_texCoords.x + 2.0*uBlurBufferSize * dir.x, v_texCoords.y + 2.0*uBlurBufferSize * dir.y)) * 0.1216216216;\n"
                    + "  sum += texture2D(u_texture, vec2(v_texCoords.x + 3.0*uBlurBufferSize * dir.x, v_texCoords.y + 3.0*uBlurBufferSize * dir.y)) * 0.0540540541;\n"
                    + "  sum += texture2D(u_texture, vec2(v_texCoords.x + 4.0*uBlurBufferSize * dir.x, v_texCoords.y + 4.0*uBlurBufferSize * dir.y)) * 0.0162162162;\n"
                    + "  gl_FragColor = v_color * vec4(sum.rgb, 1.0);;\n"
                    + "}";

    // A failed compile surfaces at once as an exception holding the GLSL log, so callers never
    // receive a program that did not compile.
    ShaderProgram program = new ShaderProgram(VERT, FRAG);
    if (!program.isCompiled())
      throw new IllegalArgumentException("Error compiling shader: " + program.getLog());
    return program;
  }


  /**
   * Single-pass 3x3 blur in which the vertex shader precomputes the neighbour coordinates as
   * varyings, so the fragment shader does no offset arithmetic. With uBlurBufferSize 0.01 and dir
   * (1, 1), entry 0 is the base plus (-0.01, -0.01) and entry 7 is the base plus (0.01, 0.01).
   * Corners weigh 0.0947416, edge neighbours 0.118318 and the center 0.147761, which together add
   * up to about 0.9999994. Output alpha is forced to 1.
   */
  public static ShaderProgram createBlurShader2() {

    String VERT = "attribute vec4 "
            + ShaderProgram.POSITION_ATTRIBUTE
            + ";\n"
            + "attribute vec4 "
            + ShaderProgram.COLOR_ATTRIBUTE
            + ";\n"
            + "attribute vec2 "
            + ShaderProgram.TEXCOORD_ATTRIBUTE
            + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "uniform vec2 dir;\n"
            + "uniform float uBlurBufferSize;\n"
            + "varying vec2 vBlurTexCoords[8];\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "   gl_Position =  u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "   vBlurTexCoords[0] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2(-1.0 * uBlurBufferSize * dir.x, -1.0 * uBlurBufferSize * dir.y);\n"
            + "   vBlurTexCoords[1] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2(0.0, -1.0 * uBlurBufferSize * dir.y);\n"
            + "   vBlurTexCoords[2] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2( 1.0 * uBlurBufferSize* dir.x, -1.0 * uBlurBufferSize * dir.y);\n"
            + "   vBlurTexCoords[3] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2( -1.0 * uBlurBufferSize* dir.x,0.0);\n"
            + "   vBlurTexCoords[4] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2(1.0 * uBlurBufferSize* dir.x, 0.0);\n"
            + "   vBlurTexCoords[5] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2(-1.0 * uBlurBufferSize* dir.x, 1.0 * uBlurBufferSize * dir.y);\n"
            + "   vBlurTexCoords[6] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2( 0.0, 1.0 * uBlurBufferSize);\n"
            + "   vBlurTexCoords[7] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2( 1.0 * uBlurBufferSize* dir.x, 1.0 * uBlurBufferSize * dir.y);\n"
            + "}\n";

    // The center tap samples the midpoint of vBlurTexCoords[3] and vBlurTexCoords[4], which equals
    // the base coordinate itself.
    String FRAG =
            // GL ES specific
            "#ifdef GL_ES\n"
                    + "#define LOWP lowp\n"
                    + "precision mediump float;\n"
                    + "#else\n"
                    + "#define LOWP \n"
                    + "#endif\n"
            + "varying vec2 vBlurTexCoords[8];\n"
            + "uniform sampler2D u_texture;\n"
            + "void main()\n"
            + "{\n"
            + "  vec4 sum = vec4(0.0);\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.0947416;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.118318;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.0947416;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.118318;\n"
            + "  sum += texture2D(u_texture, (vBlurTexCoords[3] + vBlurTexCoords[4]) * 0.5) * 0.147761;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.118318;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[5]) * 0.0947416;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[6]) * 0.118318;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[7]) * 0.0947416;\n"
            + "  gl_FragColor = vec4(sum.rgb, 1.0);;\n"
            + "}";
    ShaderProgram program = new ShaderProgram(VERT, FRAG);
    if (!program.isCompiled())
      throw new IllegalArgumentException("Error compiling shader: " + program.getLog());
    return program;
  }

  /**
   * Horizontal half of the separable blur used by GaussianBlurGroup. The vertex shader emits five
   * coordinates at -2, -1, 0, +1 and +2 steps of uBlurBufferSize along x, so a step of 0.005 gives
   * offsets of ±0.005 and ±0.01. Because these are varyings, the GPU interpolates them across the
   * quad and each fragment does five plain texture reads.
   */
  public static ShaderProgram createXBlurShader() {

   // uBlurBufferSize is in normalized texture units, so a caller divides a size in pixels by a
   // width; GaussianBlurGroup passes curBlurSize / screenWidth.
   String VERT = "attribute vec4 "
            + ShaderProgram.POSITION_ATTRIBUTE
            + ";\n"
            + "attribute vec4 "
            + ShaderProgram.COLOR_ATTRIBUTE
            + ";\n"
            + "attribute vec2 "
            + ShaderProgram.TEXCOORD_ATTRIBUTE
            + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "uniform float uBlurBufferSize;\n"
            + "varying vec2 vBlurTexCoords[5];\n"
            + "void main() {\n"
            + " gl_Position =  u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + " vBlurTexCoords[0] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2(-2.0 * uBlurBufferSize, 0.0);\n"
            + " vBlurTexCoords[1] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2(-1.0 * uBlurBufferSize, 0.0);\n"
            + " vBlurTexCoords[2] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + " vBlurTexCoords[3] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2( 1.0 * uBlurBufferSize, 0.0);\n"
            + " vBlurTexCoords[4] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2( 2.0 * uBlurBufferSize, 0.0);\n"
            + "}\n";
    // The five weights add up to exactly 1.0 (2 × 0.164074 + 2 × 0.216901 + 0.23805), so uniform
    // areas keep their brightness. gl_FragColor takes the weighted sum including its alpha, so
    // transparent regions of the offscreen buffer stay partly transparent after blurring.
    String FRAG ="#ifdef GL_ES\n"
            + "#define LOWP lowp\n"
            + "precision mediump float;\n"
            + "#else\n"
            + "#define LOWP \n"
            + "#endif\n"
            + "uniform sampler2D u_texture;\n"
            + "varying vec2 vBlurTexCoords[5];\n"
            + "void main()\n"
            + "{\n"
            + "  vec4 sum = vec4(0.0);\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.164074;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.216901;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.23805;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.216901;\n"
            + "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.164074;\n"
            + "  gl_FragColor = sum;\n"
            + "}\n";
    // Same compile check as the other factories, so an uncompiled program is never returned.
    ShaderProgram program = new ShaderProgram(VERT, FRAG);
    if (!program.isCompiled())
      throw new IllegalArgumentException("Error compiling shader: " + program.getLog());
    return program;
  }

  /**
   * Vertical half of the separable blur, matching the horizontal one except that the five offsets
   * step along y. Running it on the output of the horizontal pass gives a 5x5 footprint from ten
   * texture reads instead of twenty-five. Each tap's combined weight is the product of its x and y
   * weights, so the center gets 0.23805 × 0.23805, about 0.0567.
   */
  public static ShaderProgram createYBlurShader() {

    /* Vertex Shader for Vertical Blur Pass */
    String VERT = "attribute vec4 "
              + ShaderProgram.POSITION_ATTRIBUTE
              + ";\n"
              + "attribute vec4 "
              + ShaderProgram.COLOR_ATTRIBUTE
              + ";\n"
              + "attribute vec2 "
              + ShaderProgram.TEXCOORD_ATTRIBUTE
              + "0;\n"
              + "uniform float uBlurBufferSize;\n"
              + "uniform mat4 u_projTrans;\n"
              + "varying vec2 vBlurTexCoords[5];\n"
              + "void main() {\n"
              + "  gl_Position = vec4(" + ShaderProgram.POSITION_ATTRIBUTE + ".xy, 0.0, 1.0);\n"
              + "   gl_Position =  u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
              + "  vBlurTexCoords[0] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2(0.0, -2.0 * uBlurBufferSize);\n"
              + "  vBlurTexCoords[1] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2(0.0, -1.0 * uBlurBufferSize);\n"
              + "  vBlurTexCoords[2] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
              + "  vBlurTexCoords[3] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2(0.0,  1.0 * uBlurBufferSize);\n"
              + "  vBlurTexCoords[4] = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0 + vec2(0.0,  2.0 * uBlurBufferSize);\n"
              + "}\n";
      /* Fragment Shader for Vertical Blur Pass */
    String FRAG = "#ifdef GL_ES\n"
            + "#define LOWP lowp\n"
            + "precision mediump float;\n"
            + "#else\n"
            + "#define LOWP \n"
            + "#endif\n"
            + "uniform sampler2D u_texture;\n"
            + "varying vec2 vBlurTexCoords[5];\n"
            + "void main()\n"
            + "{\n"
            + "   vec4 sum = vec4(0.0);\n"
            + "   sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.164074;\n"
            + "   sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.216901;\n"
            + "   sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.23805;\n"
            + "   sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.216901;\n"
            + "   sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.164074;\n"
            + "   gl_FragColor = sum;\n"
            + "}\n";
      // Throws IllegalArgumentException with the driver's log when either stage fails to compile.
      ShaderProgram program = new ShaderProgram(VERT, FRAG);
      if (!program.isCompiled())
          throw new IllegalArgumentException("Error compiling shader: " + program.getLog());
      return program;
  }
}
