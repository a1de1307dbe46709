/*
 * Turns a numeric shader id into OpenGL ES 2.0 GLSL source, compiles and links a vertex and
 * fragment pair into one program, and then feeds that program its per-draw inputs. Ids 1, 3, 5, 7,
 * 9, 17, 19 and 21 build vertex shaders, and ids 2, 4, 6, 8, 16, 18, 20 and 22 build fragment
 * shaders. A pair works together when the varyings one writes match those the other reads, as with
 * 5 and 6, 9 and 16, or 17 and 18. The calls depend on each other in order: link sets programId,
 * resolveLocations reads locations from that program, and use, bindMesh, bindTexture and
 * uploadMatrices then push state into those locations.
 */
package app.cache;

import app.render2.Vector3;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import compat.Util;
import app.background.AppConstants;
import app.render2.CameraState;
import app.render2.MatrixHolder;
import app.scene.SettingManager;

/**
 * Holds one GL program and its looked-up locations as public mutable fields with no
 * synchronization. GLES20 calls act on the GL context current on the calling thread, so every
 * method must run on the thread that owns that context.
 */
public final class ShaderProgram {
   /**
    * Program name from glCreateProgram in link; it stays 0 until link runs and keeps the deleted
    * name if linking failed.
    */
   public int programId;
   /**
    * Shader object names created in link; after a failed link they refer to shaders that have
    * already been deleted.
    */
   public int vertexShader;
   public int fragmentShader;
   /**
    * Attribute and uniform locations filled by resolveLocations. GL reports -1 for a name the
    * linked program does not contain, for example Normal in the program built from id 1.
    */
   public int positionLocation;
   public int normalLocation;
   public int texCoordLocation;
   public int worldMatrixLocation;
   public int modelviewLocation;
   public int samplerLocation;
   /**
    * Must hold a map before bindMesh runs, because bindMesh dereferences it and throws when it
    * still holds any value after the mesh has bound its attributes.
    */
   public HashMap pendingBindings;

   /**
    * Returns the GLSL text for one id, one statement per line, joined with the platform line
    * separator. The separators matter because GLSL preprocessor directives such as the #define
    * lines must stand on their own lines. Ids without text yield whatever the buffer holds at the
    * return, which is empty for them.
    */
   public static String buildShaderSource(int combineFlags_en_SHADER_COMBINE_FLAG_NC) {
      StringBuffer buffer = new StringBuffer();
      String source;
      // Cases that end in break return through the statement after the switch; the others return
      // through the default branch with the same buffer contents.
      switch(combineFlags_en_SHADER_COMBINE_FLAG_NC) {
      // Vertex shader that transforms Position by the single WorldMatrix, which uploadMatrices
      // fills with the full camera and model product, and passes the texture coordinate through
      // unchanged.
      case 1:
         buffer.append("attribute vec4 Position;" + System.getProperty("line.separator"));
         buffer.append("attribute vec2 TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 WorldMatrix;" + System.getProperty("line.separator"));
         buffer.append("varying vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tgl_Position =  WorldMatrix * Position;" + System.getProperty("line.separator"));
         buffer.append("\tTextureCoordOut = TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("}");
         break;
      // Fragment shader usable after any vertex shader that writes TextureCoordOut, such as ids 1
      // and 7. It picks plain white or the texture sample, then optionally darkens the color and
      // applies one of two alpha modes chosen by integer flags.
      case 2:
         buffer.append("precision highp float; " + System.getProperty("line.separator"));
         buffer.append("varying highp vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("uniform highp int UseTextureAlpha;\t//\uba85\uc554\ufffd? ?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("uniform highp int UseDarkness;\t//\uba85\uc554\ufffd? ?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("uniform highp float TextureAlpha;" + System.getProperty("line.separator"));
         buffer.append("uniform highp float Darkness;\t\t//\ufffd?\ub85c\ubc8c \uba85\uc554" + System.getProperty("line.separator"));
         buffer.append("uniform lowp int UseColor;\t\t//\uceec\ub7ec?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("uniform sampler2D Sampler;" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         // UseColor 1 gives opaque white whatever the texture holds; any other value samples the
         // bound texture.
         buffer.append("\tif(UseColor == 1)" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);" + System.getProperty("line.separator"));
         buffer.append("\telse" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = texture2D(Sampler, TextureCoordOut);" + System.getProperty("line.separator"));
         // Darkness scales the three color channels but not alpha, so Darkness 0.5 turns a sampled
         // (0.8, 0.6, 0.4, 1.0) into (0.4, 0.3, 0.2, 1.0).
         buffer.append("\tif(UseDarkness == 1)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.r *= Darkness;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.g *= Darkness;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.b *= Darkness;" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         // Mode 1 replaces alpha with TextureAlpha outright; mode 2 leaves alpha alone and instead
         // pulls the color toward white.
         buffer.append("\tif(UseTextureAlpha == 1)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.a = TextureAlpha;" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("\telse if(UseTextureAlpha == 2)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         // Blend toward white: with TextureAlpha 0.25, a red of 0.4 becomes 0.4 × 0.25 + 0.75 =
         // 0.85, while TextureAlpha 1.0 leaves the color unchanged.
         buffer
               .append("\t\tgl_FragColor.r = gl_FragColor.r * TextureAlpha + (1.0 - TextureAlpha);" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.g = gl_FragColor.g * TextureAlpha + (1.0 - TextureAlpha);" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.b = gl_FragColor.b * TextureAlpha + (1.0 - TextureAlpha);" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("}");
         break;
      // Vertex shader whose output position depends on WorldMatrix and Position alone; it also
      // forwards the texture coordinate and fills the Diffuse varying that fragment id 4 reads.
      case 3:
         buffer.append("attribute vec4 Position;" + System.getProperty("line.separator"));
         buffer.append("attribute vec4 DiffuseMaterial;" + System.getProperty("line.separator"));
         buffer.append("attribute vec4 Normal;" + System.getProperty("line.separator"));
         buffer.append("attribute vec2 TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 WorldMatrix;" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 Projection;" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 Modelview;" + System.getProperty("line.separator"));
         buffer.append("uniform int ShadowOn;" + System.getProperty("line.separator"));
         buffer.append("varying vec4 Diffuse;" + System.getProperty("line.separator"));
         buffer.append("varying vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         // Diffuse carries the Normal attribute unchanged, so its fourth component is what
         // fragment id 4 uses as alpha when ShadowOn is 1.
         buffer.append("\tDiffuse = Normal;" + System.getProperty("line.separator"));
         buffer.append("\tgl_Position =  WorldMatrix * Position;" + System.getProperty("line.separator"));
         buffer.append("\tTextureCoordOut = TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("}");
         break;
      // Fragment shader that pairs with id 3 through Diffuse and TextureCoordOut. It produces
      // white or the texture color, then alpha is optionally replaced by Diffuse.a and then
      // multiplied by TextureAlpha.
      case 4:
         buffer.append("precision highp float;" + System.getProperty("line.separator"));
         buffer.append("varying lowp vec4 Diffuse;" + System.getProperty("line.separator"));
         buffer.append("varying lowp vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("uniform highp float TextureAlpha;" + System.getProperty("line.separator"));
         buffer.append("uniform sampler2D Sampler;" + System.getProperty("line.separator"));
         buffer.append("uniform lowp int ShadowOn;" + System.getProperty("line.separator"));
         buffer.append("uniform lowp int UseTextureAlpha;\t//?\ufffd\ufffd?\ufffd\ufffd\uccd0\ufffd??\ufffd\ufffd \uceec\ub7ec\ufffd? ?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("uniform lowp int UseColor;\t//?\ufffd\ufffd?\ufffd\ufffd\uccd0\ufffd??\ufffd\ufffd \uceec\ub7ec\ufffd? ?\ufffd\ufffd?\ufffd\ufffd " + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tif(UseColor == 1)" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = vec4(1, 1, 1, 1); " + System.getProperty("line.separator"));
         buffer.append("\telse" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = texture2D(Sampler, TextureCoordOut);" + System.getProperty("line.separator"));
         buffer.append("\tif(ShadowOn == 1)" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.a = Diffuse.a;" + System.getProperty("line.separator"));
         // Unlike ids 2, 18 and 20, UseTextureAlpha 1 here multiplies the existing alpha. For
         // example, ShadowOn 1 with Diffuse.a 0.5 and TextureAlpha 0.5 gives an alpha of 0.25.
         buffer.append("\tif(UseTextureAlpha == 1)" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.a *= TextureAlpha;" + System.getProperty("line.separator"));
         buffer.append("}");
         break;
      // Vertex shader for a flip driven by AniRatio in [0, 1]. Each vertex rotates by up to a
      // quarter turn, about the vertical axis for LEFT and RIGHT or the horizontal axis for UP and
      // DOWN. Rows or columns start at staggered times, and TextureNum reports which of the two
      // textures faces the viewer.
      case 5:
         buffer.append("attribute vec4 Position;" + System.getProperty("line.separator"));
         buffer.append("attribute vec2 TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("attribute vec2 TextureCoordNext;\t//?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd ?\ufffd\ufffd\uba74\uc744 ?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 WorldMatrix;" + System.getProperty("line.separator"));
         buffer.append("varying vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("varying float DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("varying float TextureNum;" + System.getProperty("line.separator"));
         buffer.append("uniform float AniRatio;\t\t//?\ufffd\ufffd?\ufffd\ufffd \ube44\uc728" + System.getProperty("line.separator"));
         buffer.append("uniform int Flag;" + System.getProperty("line.separator"));
         // Values matched against the Flag uniform the caller sets; when Flag matches none of
         // them, pos stays equal to Position.
         buffer.append("#define LEFT\t0" + System.getProperty("line.separator"));
         buffer.append("#define RIGHT\t1" + System.getProperty("line.separator"));
         buffer.append("#define UP\t\t2" + System.getProperty("line.separator"));
         buffer.append("#define DOWN\t3" + System.getProperty("line.separator"));
         // AT is the share of AniRatio each vertex spends turning; the remaining 1 - AT is spread
         // across the sheet as a start delay.
         buffer.append("float AT = 0.5;\t\t//?\ufffd\ufffd?\ufffd\ufffd\uba54\uc774?\ufffd\ufffd ?\ufffd\ufffd\ufffd?" + System.getProperty("line.separator"));
         buffer.append("#define PI 3.141592" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tTextureCoordOut = TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("\tTextureNum = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\tvec4 pos = Position;" + System.getProperty("line.separator"));
         buffer.append("\tif(Flag == LEFT)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         // hr maps Position.y from [-1, 1] to a delay weight in [1, 0]. The top edge (y = 1) gets
         // 0 and starts at once; the bottom edge (y = -1) gets 1 and starts only once AniRatio
         // reaches 1 - AT = 0.5.
         buffer.append("\t\tfloat hr = 1.0-(Position.y + 1.0) / 2.0;" + System.getProperty("line.separator"));
         // Worked example at AniRatio 0.25: the top vertex gets ratio = 0.25 / 0.5 = 0.5 and theta
         // = 0.5 × PI, so cos is 0, the vertex is edge-on and DarknessOut is 0. The bottom vertex
         // gets ratio = (0.25 - 0.5) / 0.5 = -0.5, which is clamped to 0, so it has not moved yet.
         buffer.append("\t\tfloat ratio = (AniRatio - hr*(1.0 - AT) ) / AT;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio < 0.0) ratio = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio > 1.0) ratio = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat theta = ratio*PI;" + System.getProperty("line.separator"));
         // Past the halfway point the angle runs back down from a quarter turn to 0 while
         // TextureNum switches to 1, so the second sampler's image appears. At ratio 0.75, theta
         // is 0.25 × PI and DarknessOut is its cosine, about 0.71.
         buffer.append("\t\tif(ratio > 0.5)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\ttheta = (1.0-ratio)*PI;\t\t//?\ufffd\ufffd?\ufffd\ufffd\uccd0\ufffd? ?\ufffd\ufffd\uc9d1\ud788?\ufffd\ufffd ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd \ubc29\ufffd??\ufffd\ufffd\ufffd? ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd \ubc18\uc774 ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd 180?\ufffd\ufffd\ufffd? ?\ufffd\ufffd \ucd94\ufffd??\ufffd\ufffd?\ufffd\ufffd." + System.getProperty("line.separator"));
         buffer.append("\t\t\tTextureNum = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat cos_t = cos(theta);" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat sin_t = sin(theta);" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat px = pos.x;" + System.getProperty("line.separator"));
         // Rotation in the x-z plane. The old x is kept in px because pos.x is overwritten before
         // pos.z is computed from it.
         buffer.append("\t\tpos.x = pos.x * cos_t - pos.z * sin_t;" + System.getProperty("line.separator"));
         buffer.append("\t\tpos.z = px * sin_t + pos.z * cos_t;" + System.getProperty("line.separator"));
         // Brightness follows how face-on the vertex is: 1 at theta 0 and 0 when edge-on.
         buffer.append("\t\tDarknessOut = abs(cos_t);" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("\telse if(Flag == RIGHT)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat hr = 1.0-(Position.y + 1.0) / 2.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat ratio = (AniRatio - hr*(1.0 - AT) ) / AT;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio < 0.0) ratio = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio > 1.0) ratio = 1.0;" + System.getProperty("line.separator"));
         // RIGHT runs the same schedule backward. At AniRatio 0, ratio becomes 1, so the vertex
         // lies flat showing Sampler2 (TextureNum 1). At AniRatio 1 it lies flat showing Sampler.
         buffer.append("\t\tratio = 1.0-ratio;" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat theta = ratio*PI;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio > 0.5)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\ttheta = (1.0-ratio)*PI;\t\t//?\ufffd\ufffd?\ufffd\ufffd\uccd0\ufffd? ?\ufffd\ufffd\uc9d1\ud788?\ufffd\ufffd ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd \ubc29\ufffd??\ufffd\ufffd\ufffd? ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd \ubc18\uc774 ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd 180?\ufffd\ufffd\ufffd? ?\ufffd\ufffd \ucd94\ufffd??\ufffd\ufffd?\ufffd\ufffd." + System.getProperty("line.separator"));
         buffer.append("\t\t\tTextureNum = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat cos_t = cos(theta);" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat sin_t = sin(theta);" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat px = pos.x;" + System.getProperty("line.separator"));
         buffer.append("\t\tpos.x = pos.x * cos_t - pos.z * sin_t;" + System.getProperty("line.separator"));
         buffer.append("\t\tpos.z = px * sin_t + pos.z * cos_t;" + System.getProperty("line.separator"));
         buffer.append("\t\tDarknessOut = abs(cos_t);" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         // UP and DOWN take the delay from Position.x instead of y and rotate in the y-z plane, so
         // the turn sweeps across columns starting at x = 1 (hr 0) toward x = -1 (hr 1).
         buffer.append("\telse if(Flag == UP)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat hr = 1.0-(Position.x + 1.0) / 2.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat ratio = (AniRatio - hr*(1.0 - AT) ) / AT;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio < 0.0) ratio = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio > 1.0) ratio = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat theta = ratio*PI;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio > 0.5)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\ttheta = (1.0-ratio)*PI;\t\t//?\ufffd\ufffd?\ufffd\ufffd\uccd0\ufffd? ?\ufffd\ufffd\uc9d1\ud788?\ufffd\ufffd ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd \ubc29\ufffd??\ufffd\ufffd\ufffd? ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd \ubc18\uc774 ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd 180?\ufffd\ufffd\ufffd? ?\ufffd\ufffd \ucd94\ufffd??\ufffd\ufffd?\ufffd\ufffd." + System.getProperty("line.separator"));
         buffer.append("\t\t\tTextureNum = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat cos_t = cos(theta);" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat sin_t = sin(theta);" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat py = pos.y;" + System.getProperty("line.separator"));
         buffer.append("\t\tpos.y = pos.y * cos_t - pos.z * sin_t;" + System.getProperty("line.separator"));
         buffer.append("\t\tpos.z = py * sin_t + pos.z * cos_t;" + System.getProperty("line.separator"));
         buffer.append("\t\tDarknessOut = abs(cos_t);" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("\telse if(Flag == DOWN)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat hr = 1.0-(Position.x + 1.0) / 2.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat ratio = (AniRatio - hr*(1.0 - AT) ) / AT;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio < 0.0) ratio = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio > 1.0) ratio = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat theta = ratio*PI;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(ratio > 0.5)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\ttheta = (1.0-ratio)*PI;\t\t//?\ufffd\ufffd?\ufffd\ufffd\uccd0\ufffd? ?\ufffd\ufffd\uc9d1\ud788?\ufffd\ufffd ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd \ubc29\ufffd??\ufffd\ufffd\ufffd? ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd \ubc18\uc774 ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd 180?\ufffd\ufffd\ufffd? ?\ufffd\ufffd \ucd94\ufffd??\ufffd\ufffd?\ufffd\ufffd." + System.getProperty("line.separator"));
         buffer.append("\t\t\tTextureNum = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat cos_t = cos(theta);" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat sin_t = sin(theta);" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat py = pos.y;" + System.getProperty("line.separator"));
         buffer.append("\t\tpos.y = pos.y * cos_t - pos.z * sin_t;" + System.getProperty("line.separator"));
         buffer.append("\t\tpos.z = py * sin_t + pos.z * cos_t;" + System.getProperty("line.separator"));
         buffer.append("\t\tDarknessOut = abs(cos_t);" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         // WorldMatrix is applied after the flip, so the rotation happens in the mesh's own
         // coordinates, where the hr formulas take the sheet to span -1 to 1.
         buffer.append("\tgl_Position =  WorldMatrix * pos;" + System.getProperty("line.separator"));
         buffer.append("}");
         break;
      // Fragment shader matching id 5: TextureNum chooses between Sampler and Sampler2, and
      // DarknessOut dims the color.
      case 6:
         buffer.append("precision highp float;" + System.getProperty("line.separator"));
         buffer.append("varying highp vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("varying highp float DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("varying highp float TextureNum;" + System.getProperty("line.separator"));
         buffer.append("uniform sampler2D Sampler, Sampler2;" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         // Starts from transparent black, so a fragment whose interpolated TextureNum is neither
         // exactly 0.0 nor 1.0 keeps that color.
         buffer.append("\tgl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);" + System.getProperty("line.separator"));
         buffer.append("\tif(TextureNum == 0.0)" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = texture2D(Sampler, TextureCoordOut);" + System.getProperty("line.separator"));
         buffer.append("\tif(TextureNum == 1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = texture2D(Sampler2, TextureCoordOut);" + System.getProperty("line.separator"));
         // Only RGB is scaled, so a face at DarknessOut 0.5 keeps its texture alpha.
         buffer
               .append("\tgl_FragColor.r *= DarknessOut;" + System.getProperty("line.separator"));
         buffer
               .append("\tgl_FragColor.g *= DarknessOut;" + System.getProperty("line.separator"));
         buffer
               .append("\tgl_FragColor.b *= DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("}" + System.getProperty("line.separator"));
         break;
      // Vertex shader that passes the position through WorldMatrix and forwards the texture
      // coordinate; it writes the same outputs as id 1.
      case 7:
         buffer.append("attribute vec4 Position;" + System.getProperty("line.separator"));
         buffer.append("attribute vec2 TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 WorldMatrix;" + System.getProperty("line.separator"));
         buffer.append("varying vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tTextureCoordOut = TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("\tgl_Position = WorldMatrix * Position;" + System.getProperty("line.separator"));
         buffer.append("}" + System.getProperty("line.separator"));
         break;
      // Fragment shader that outputs opaque white when UseColor is 1 and the plain texture sample
      // otherwise.
      case 8:
         buffer.append("uniform sampler2D Sampler;" + System.getProperty("line.separator"));
         buffer.append("varying mediump vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("uniform lowp int UseColor;\t\t//\uceec\ub7ec?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tif(UseColor == 1)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.r = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.g = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.b = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.a = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("\telse" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = texture2D(Sampler, TextureCoordOut);" + System.getProperty("line.separator"));
         buffer.append("}" + System.getProperty("line.separator"));
         break;
      // Vertex shader for a slide driven by AniRatio. Vertices on one fixed edge stay put, and
      // every other vertex is moved to a position set by AniRatio, with its texture coordinate
      // recomputed to match. Vertices on the opposite edge get AlphaOut 0, so fragment id 16 fades
      // them.
      case 9:
         buffer.append("attribute vec4 Position;" + System.getProperty("line.separator"));
         buffer.append("attribute vec2 TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 WorldMatrix;" + System.getProperty("line.separator"));
         buffer.append("varying vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("varying float AlphaOut;" + System.getProperty("line.separator"));
         buffer.append("varying float TextureNum;" + System.getProperty("line.separator"));
         buffer.append("uniform float AniRatio;\t\t//?\ufffd\ufffd?\ufffd\ufffd \ube44\uc728" + System.getProperty("line.separator"));
         buffer.append("uniform int Flag;" + System.getProperty("line.separator"));
         buffer.append("#define LEFT\t0" + System.getProperty("line.separator"));
         buffer.append("#define RIGHT\t1" + System.getProperty("line.separator"));
         buffer.append("#define UP\t\t2" + System.getProperty("line.separator"));
         buffer.append("#define DOWN\t3" + System.getProperty("line.separator"));
         // AT is 0.9 here. The far edge (hr 0) starts moving at once and arrives when AniRatio
         // reaches 0.9. The middle line (hr 1) starts once AniRatio passes 0.1 and arrives at 1.0.
         buffer.append("float AT = 0.9;\t\t//?\ufffd\ufffd?\ufffd\ufffd\uba54\uc774?\ufffd\ufffd ?\ufffd\ufffd\ufffd?" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tTextureCoordOut = TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("\tTextureNum = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\tAlphaOut = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\tvec4 pos = Position;" + System.getProperty("line.separator"));
         buffer.append("\tfloat hr = 0.0;" + System.getProperty("line.separator"));
         // RIGHT keeps the x = -1 edge fixed. The line at x = 0 gets delay weight 1, and the edge
         // at x = 1 gets weight 0 and zero alpha. A vertex at any other x keeps weight 0 and full
         // alpha.
         buffer
               .append("\tif(Flag == RIGHT)\t//\ufffd?\ub85c\ubaa8?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t if(pos.x != -1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\t {" + System.getProperty("line.separator"));
         buffer.append("\t\t \tif(pos.x == 0.0)\t//B?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t\t \t\thr = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t \tif(pos.x == 1.0)\t//C?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t\t \t{" + System.getProperty("line.separator"));
         buffer.append("\t\t \t\thr = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t \t\tAlphaOut = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t \t}" + System.getProperty("line.separator"));
         buffer.append("\t\t \tfloat ratio = (AniRatio - hr*(1.0 - AT) ) / AT;" + System.getProperty("line.separator"));
         buffer.append("\t\t \tif(ratio < 0.0) ratio = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t \tif(ratio > 1.0) ratio = 1.0;" + System.getProperty("line.separator"));
         // Worked example at AniRatio 0.55: the x = 1 vertex gets ratio 0.55 / 0.9 ≈ 0.611, so
         // pos.x ≈ 0.222 and u ≈ 0.611. The x = 0 vertex gets (0.55 - 0.1) / 0.9 = 0.5, so pos.x =
         // 0 and u = 0.5.
         buffer
               .append("\t\t \tpos.x = -1.0 + 2.0 * ratio;\t//?\ufffd\ufffd?\ufffd\ufffd ?\ufffd\ufffd\uce58\ufffd?? \uad6c\ud568" + System.getProperty("line.separator"));
         buffer
               .append("\t\t \tTextureCoordOut.x = ratio;\t//Texture UV\ufffd? \uacc4\uc0b0" + System.getProperty("line.separator"));
         buffer.append("\t\t }" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         // LEFT mirrors RIGHT: the x = 1 edge stays, moved vertices go to 1 - 2 × ratio, and they
         // sample u = 1 - ratio.
         buffer.append("\telse if(Flag == LEFT)\t//\ufffd?\ub85c\ubaa8?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tif(pos.x != 1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(pos.x == 0.0)\t//B?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\thr = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(pos.x == -1.0)\t//C?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\thr = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tAlphaOut = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\t\tfloat ratio = (AniRatio - hr*(1.0 - AT) ) / AT;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(ratio < 0.0) ratio = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(ratio > 1.0) ratio = 1.0;" + System.getProperty("line.separator"));
         buffer
               .append("\t\t\tpos.x = +1.0 - 2.0 * ratio;\t//?\ufffd\ufffd?\ufffd\ufffd ?\ufffd\ufffd\uce58\ufffd?? \uad6c\ud568" + System.getProperty("line.separator"));
         buffer
               .append("\t\t\tTextureCoordOut.x = 1.0 - ratio;\t//Texture UV\ufffd? \uacc4\uc0b0" + System.getProperty("line.separator"));
         buffer.append("\t\t }" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         // UP and DOWN apply the same scheme along y. UP fixes y = -1 and maps v = 1 - ratio; DOWN
         // fixes y = 1 and maps v = ratio.
         buffer.append("\telse if(Flag == UP)\t//?\ufffd\ufffd\ub85c\ubaa8?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tif(pos.y != -1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(pos.y == 0.0)\t//B?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\thr = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(pos.y == 1.0)\t//C?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\thr = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tAlphaOut = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\t\tfloat ratio = (AniRatio - hr*(1.0 - AT) ) / AT;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(ratio < 0.0) ratio = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(ratio > 1.0) ratio = 1.0;" + System.getProperty("line.separator"));
         buffer
               .append("\t\t\tpos.y = -1.0 + 2.0 * ratio;\t//?\ufffd\ufffd?\ufffd\ufffd ?\ufffd\ufffd\uce58\ufffd?? \uad6c\ud568" + System.getProperty("line.separator"));
         buffer
               .append("\t\t\tTextureCoordOut.y = 1.0-ratio;\t//Texture UV\ufffd? \uacc4\uc0b0" + System.getProperty("line.separator"));
         buffer.append("\t\t }" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("\telse if(Flag == DOWN)\t//?\ufffd\ufffd\ub85c\ubaa8?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tif(pos.y != 1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(pos.y == 0.0)\t//B?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\thr = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(pos.y == -1.0)\t//C?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("\t\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\thr = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tAlphaOut = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\t\tfloat ratio = (AniRatio - hr*(1.0 - AT) ) / AT;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(ratio < 0.0) ratio = 0.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(ratio > 1.0) ratio = 1.0;" + System.getProperty("line.separator"));
         buffer
               .append("\t\t\tpos.y = +1.0 - 2.0 * ratio;\t//?\ufffd\ufffd?\ufffd\ufffd ?\ufffd\ufffd\uce58\ufffd?? \uad6c\ud568" + System.getProperty("line.separator"));
         buffer
               .append("\t\t\tTextureCoordOut.y = ratio;\t//Texture UV\ufffd? \uacc4\uc0b0" + System.getProperty("line.separator"));
         buffer.append("\t\t }" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("\tgl_Position =  WorldMatrix * pos;" + System.getProperty("line.separator"));
         buffer.append("}" + System.getProperty("line.separator"));
         break;
      // Fragment shader matching id 9. It samples by TextureNum, which id 9 sets to 0.0, and
      // multiplies alpha by the interpolated AlphaOut. Halfway between a fading edge vertex (0)
      // and an opaque one (1), the fragment gets half the texture alpha.
      case 16:
         buffer.append("precision highp float;" + System.getProperty("line.separator"));
         buffer.append("varying highp vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("varying highp float AlphaOut;" + System.getProperty("line.separator"));
         buffer.append("varying highp float TextureNum;" + System.getProperty("line.separator"));
         buffer.append("uniform sampler2D Sampler, Sampler2;" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tif(TextureNum == 0.0)" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = texture2D(Sampler, TextureCoordOut);" + System.getProperty("line.separator"));
         buffer.append("\telse if(TextureNum == 1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = texture2D(Sampler2, TextureCoordOut);" + System.getProperty("line.separator"));
         buffer.append("\tgl_FragColor.a *= AlphaOut;" + System.getProperty("line.separator"));
         buffer.append("}" + System.getProperty("line.separator"));
         break;
      // Vertex shader that bends a sheet around a moving roll or curl along the x axis. Position
      // is first turned by RotMatrix; then a band of vertices next to a sweep line sx is lifted
      // into z and shaded through DarknessOut; WorldMatrix is applied last. ROLLING and CURLING
      // derive sx from AniRatio, while Flag 5 uses a fixed StartX instead.
      case 17:
         buffer.append("attribute vec4 Position;" + System.getProperty("line.separator"));
         buffer.append("attribute vec2 TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("attribute vec2 TextureCoordNext;\t//?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd ?\ufffd\ufffd\uba74\uc744 ?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 WorldMatrix;" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 RotMatrix;\t//?\ufffd\ufffd?\ufffd\ufffd ?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("varying vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("varying float DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("uniform float AniRatio;\t\t//?\ufffd\ufffd?\ufffd\ufffd \ube44\uc728" + System.getProperty("line.separator"));
         buffer.append("uniform float StartX;\t\t//?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd\ufffd?" + System.getProperty("line.separator"));
         buffer.append("uniform int Flag;" + System.getProperty("line.separator"));
         buffer.append("uniform float ActualWidth;" + System.getProperty("line.separator"));
         buffer.append("#define ROLLING\t0\t\t//?\ufffd\ufffd\ub8e8\ub9d0?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("#define CURLING\t1\t\t//?\ufffd\ufffd?\ufffd\ufffd\ufffd?\ufffd?" + System.getProperty("line.separator"));
         buffer.append("#define WIDTH 2.0" + System.getProperty("line.separator"));
         // AW is the width of the bent band in mesh units, and AT turns it into half its share of
         // ActualWidth. With ActualWidth 2.0, AT = 0.7 / 2.0 × 0.5 = 0.175.
         buffer.append("float AW = 0.7;\t\t//?\ufffd\ufffd?\ufffd\ufffd \ufffd?\ufffd? ?\ufffd\ufffd\ufffd? (\ufffd? \ufffd?\ub85c\ud06c\uae30WIDTH)" + System.getProperty("line.separator"));
         buffer.append("float AT = AW / ActualWidth * 0.5;\t//\ube44\uc728" + System.getProperty("line.separator"));
         buffer.append("#define PI 3.141592" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tTextureCoordOut = TextureCoord;" + System.getProperty("line.separator"));
         // RotMatrix is applied before the bend, so the x tested against sx below is the rotated
         // x.
         buffer.append("\tvec4 pos = RotMatrix * Position;" + System.getProperty("line.separator"));
         buffer.append("\tDarknessOut = 1.0;" + System.getProperty("line.separator"));
         buffer
               .append("\tif(Flag == ROLLING)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         // p maps AniRatio from 0..1 onto 1 down to -AT / (1 - AT), and sx = ActualWidth × (p -
         // 0.5). With ActualWidth 2.0, AniRatio 0 gives p = 1 and sx = 1; AniRatio 1 gives p ≈
         // -0.212 and sx ≈ -1.424, beyond -1.
         buffer.append("\t\tfloat p = (1.0-AniRatio - AT) / (1.0 - AT);" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat sx = ActualWidth * (p - 0.5);  \t//?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd ?\ufffd\ufffd\ufffd? : float sx = ActualWidth * p - ActualWidth * 0.5;" + System.getProperty("line.separator"));
         buffer
               .append("\t\tfloat nx = pos.x - sx;" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat r = nx / AW;" + System.getProperty("line.separator"));
         // Vertices less than 2 × AW to the right of sx are wrapped. At r = 0.5, sin_r = 1, so
         // pos.x = sx + 0.175, pos.z = 0.35 × sin(PI/4) ≈ 0.247 and DarknessOut = 0.4. At r = 1,
         // sin_r = 0, so pos.x = sx and pos.z = 0.35.
         buffer.append("\t\tif(r > 0.0 && r < 2.0)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\tfloat sin_r = sin(PI * r);" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.x = AW * 0.25 * sin_r + sx;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.z = AW * sin(0.5 * PI * r) * 0.5;" + System.getProperty("line.separator"));
         // The 0.8 + 0.4 form reaches 1.2 where sin_r is 0, hence the clamp to 1.0 below. Vertices
         // at r ≤ 0 keep the default DarknessOut of 1.0 set above.
         buffer.append("\t\t\tDarknessOut = (1.0 - abs(sin_r)) * 0.8 + 0.4;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(DarknessOut > 1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tDarknessOut = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         // Vertices beyond the band collapse onto x = sx at height AW × 0.25 = 0.175. A vertex at
         // exactly r = 0 or r = 2 falls into neither branch and stays flat.
         buffer.append("\t\tif(r > 2.0)\t// ?\ufffd\ufffd\uba74\uc5d0 ?\ufffd\ufffd\ubcf4\uc774?\ufffd\ufffd \ucc98\ub9ac" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.x = sx;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.z = AW * 0.25;" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer
               .append("\tif(Flag == CURLING)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat p = (1.0-AniRatio - AT) / (1.0 - AT);" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat sx = ActualWidth * (p - 0.5);  \t//?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd ?\ufffd\ufffd\ufffd? : float sx = ActualWidth * p - ActualWidth * 0.5;" + System.getProperty("line.separator"));
         // CURLING scales the band width with AniRatio (len = AW × AniRatio), so the curl grows as
         // the sweep advances.
         buffer.append("\t\tfloat len = AW * AniRatio;" + System.getProperty("line.separator"));
         buffer
               .append("\t\tfloat nx = pos.x - sx;" + System.getProperty("line.separator"));
         // Inside the band (0 < r < 1), the vertex lifts by up to 2 × len. Beyond it, pos.x is
         // reflected about sx and shifted by len, which folds the rest of the sheet back over the
         // sweep line at height 2 × len.
         buffer.append("\t\tfloat r = nx / len;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(r > 0.0 && r < 1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\tfloat sin_r = sin(PI * r);" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.x = len * 0.25 * sin_r  + sx;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.z = len * sin(0.5 * PI * r)*2.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tDarknessOut = (1.0 - abs(sin_r)) * 0.8 + 0.4;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(DarknessOut > 1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tDarknessOut = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\tif(r > 1.0)\t" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         // Worked example with ActualWidth 2.0 and AniRatio 0.5: len = 0.35, p = (0.5 - 0.175) /
         // 0.825 ≈ 0.394 and sx ≈ -0.212. A vertex at x = 0.5 has r ≈ 2.03 > 1, so it moves to
         // -0.212 - 0.212 - 0.5 + 0.35 ≈ -0.574 at z = 0.7.
         buffer.append("\t\t\tpos.x = sx + sx - pos.x + len;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.z = len * 2.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         // Flag 5 curls a band of fixed width AW starting at the caller-set StartX. Its shading,
         // 0.6 + 0.4, tops out at exactly 1.0 when sin_r is 0, so no clamp is needed here.
         buffer.append("\tif(Flag == 5)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tfloat r = (pos.x - StartX) / AW;" + System.getProperty("line.separator"));
         buffer.append("\t\tif(r > 0.0 && r < 1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\tfloat sin_r = sin(PI * r);" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.x = AW * 0.25 * sin_r + StartX;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.z = AW * sin(0.5 * PI * r) * 2.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tDarknessOut = (1.0 - abs(sin_r)) * 0.6 + 0.4;" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\tif(r > 1.0)\t" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.x = StartX + StartX - pos.x + AW;" + System.getProperty("line.separator"));
         buffer.append("\t\t\tpos.z = 2.0 * AW;" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         // Any Flag value other than 0, 1 or 5 applies only RotMatrix and WorldMatrix, with
         // DarknessOut left at 1.0.
         buffer.append("\tgl_Position =  WorldMatrix * pos;" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         break;
      // Fragment shader matching id 17. BackFace 1 draws opaque grey of brightness DarknessOut,
      // and BackFace 0 draws the texture, brightened and shaded as set below. Any other BackFace
      // value writes grey RGB and does not set alpha in that branch.
      case 18:
         buffer.append("precision mediump float;" + System.getProperty("line.separator"));
         buffer.append("varying mediump vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("varying mediump float DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("uniform sampler2D Sampler;" + System.getProperty("line.separator"));
         buffer.append("uniform lowp int BackFace;\t//?\ufffd\ufffd\uba74\uc778\ufffd?" + System.getProperty("line.separator"));
         buffer.append("uniform lowp int UseColor;\t\t//\uceec\ub7ec?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("uniform lowp int UseTextureAlpha;\t//?\ufffd\ufffd?\ufffd\ufffd\ufffd? ?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("uniform lowp float TextureAlpha;" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tif(BackFace == 1)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.r = DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.g = DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.b = DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.a = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("\telse if(BackFace == 0)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         // Fragments with DarknessOut exactly 1.0 skip the shading multiply; the rest get the same
         // color scaled by DarknessOut.
         buffer.append("\t\tif(DarknessOut == 1.0)" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         // UseColor 1 lifts each channel by 0.5 and clamps at 1.0, so a sample of 0.3 becomes 0.8
         // and one of 0.7 becomes 1.0.
         buffer.append("\t\t\tif(UseColor == 1)" + System.getProperty("line.separator"));
         buffer.append("\t\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor = texture2D(Sampler, TextureCoordOut);" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.r += 0.5;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.g += 0.5;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.b += 0.5;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tif(gl_FragColor.r > 1.0) gl_FragColor.r = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tif(gl_FragColor.g > 1.0) gl_FragColor.g = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tif(gl_FragColor.b > 1.0) gl_FragColor.b = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\t\telse" + System.getProperty("line.separator"));
         buffer.append("\t\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor = texture2D(Sampler, TextureCoordOut);" + System.getProperty("line.separator"));
         buffer.append("\t\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\telse" + System.getProperty("line.separator"));
         buffer.append("\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\tif(UseColor == 1)" + System.getProperty("line.separator"));
         buffer.append("\t\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor = texture2D(Sampler, TextureCoordOut);" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.r += 0.5;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.g += 0.5;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.b += 0.5;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tif(gl_FragColor.r > 1.0) gl_FragColor.r = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tif(gl_FragColor.g > 1.0) gl_FragColor.g = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tif(gl_FragColor.b > 1.0) gl_FragColor.b = 1.0;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.r *= DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.g *= DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.b *= DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\t\telse" + System.getProperty("line.separator"));
         buffer.append("\t\t\t{" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor = texture2D(Sampler, TextureCoordOut);" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.r *= DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.g *= DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t\tgl_FragColor.b *= DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t\t}" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("\telse" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.r = DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.g = DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.b = DarknessOut;" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("\tif(UseTextureAlpha == 1)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.a = TextureAlpha;" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         // The same two alpha modes as fragment id 2, applied after the back-face and shading
         // choice.
         buffer.append("\telse if(UseTextureAlpha == 2)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.r = gl_FragColor.r * TextureAlpha + (1.0 - TextureAlpha);" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.g = gl_FragColor.g * TextureAlpha + (1.0 - TextureAlpha);" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.b = gl_FragColor.b * TextureAlpha + (1.0 - TextureAlpha);" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("}" + System.getProperty("line.separator"));
         break;
      // Vertex shader that forwards a per-vertex VertexColor along with the texture coordinate,
      // for fragment id 20.
      case 19:
         buffer.append("attribute vec4 Position;" + System.getProperty("line.separator"));
         buffer.append("attribute vec2 TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("attribute vec4 VertexColor;" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 WorldMatrix;" + System.getProperty("line.separator"));
         buffer.append("varying vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("varying vec4 Color;" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tgl_Position =  WorldMatrix * Position;" + System.getProperty("line.separator"));
         buffer.append("\tTextureCoordOut = TextureCoord;" + System.getProperty("line.separator"));
         buffer.append("\tColor = VertexColor;" + System.getProperty("line.separator"));
         buffer.append("}" + System.getProperty("line.separator"));
         break;
      // Fragment shader matching id 19. The base color is white when UseWhite is 1 and the texture
      // otherwise; it is then optionally tinted by the vertex Color, and finally the alpha modes
      // of id 2 are applied.
      case 20:
         buffer.append("precision highp float;" + System.getProperty("line.separator"));
         buffer.append("varying highp vec2 TextureCoordOut;" + System.getProperty("line.separator"));
         buffer.append("varying highp vec4 Color;" + System.getProperty("line.separator"));
         buffer.append("uniform highp int UseTextureAlpha;\t//\uba85\uc554\ufffd? ?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("uniform lowp int UseColor;" + System.getProperty("line.separator"));
         buffer.append("uniform lowp int UseWhite;\t\t//\uceec\ub7ec?\ufffd\ufffd?\ufffd\ufffd" + System.getProperty("line.separator"));
         buffer.append("uniform highp float TextureAlpha;" + System.getProperty("line.separator"));
         buffer.append("uniform sampler2D Sampler;" + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tif(UseWhite == 1)" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);" + System.getProperty("line.separator"));
         buffer.append("\telse" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor = texture2D(Sampler, TextureCoordOut);" + System.getProperty("line.separator"));
         buffer.append("\tif(UseColor == 1)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.r *= Color.r;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.g *= Color.g;" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.b *= Color.b;" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         // Mode 2 fades toward white before tinting: TextureAlpha 0.5, a sampled red of 0.2 and
         // Color.r 0.8 give (0.5 × 0.2 + 0.5) × 0.8 = 0.48.
         buffer.append("\telse if(UseColor == 2)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.r = (TextureAlpha * gl_FragColor.r  + (1.0 - TextureAlpha)) * Color.r;" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.g = (TextureAlpha * gl_FragColor.g  + (1.0 - TextureAlpha)) * Color.g;" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.b = (TextureAlpha * gl_FragColor.b  + (1.0 - TextureAlpha)) * Color.b;" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("\tif(UseTextureAlpha == 1)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer.append("\t\tgl_FragColor.a = TextureAlpha;" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         // UseTextureAlpha 2 blends toward white again on top of any UseColor 2 result, so with
         // both set the fade is applied twice.
         buffer.append("\telse if(UseTextureAlpha == 2)" + System.getProperty("line.separator"));
         buffer.append("\t{" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.r = gl_FragColor.r * TextureAlpha + (1.0 - TextureAlpha);" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.g = gl_FragColor.g * TextureAlpha + (1.0 - TextureAlpha);" + System.getProperty("line.separator"));
         buffer
               .append("\t\tgl_FragColor.b = gl_FragColor.b * TextureAlpha + (1.0 - TextureAlpha);" + System.getProperty("line.separator"));
         buffer.append("\t}" + System.getProperty("line.separator"));
         buffer.append("}" + System.getProperty("line.separator"));
         break;
      // Vertex shader carrying only position and VertexColor, for the untextured fragment id 22.
      case 21:
         buffer.append("attribute vec4 Position;" + System.getProperty("line.separator"));
         buffer.append("attribute vec4 VertexColor;" + System.getProperty("line.separator"));
         buffer.append("uniform mat4 WorldMatrix;" + System.getProperty("line.separator"));
         buffer.append("varying vec4 Color;" + System.getProperty("line.separator"));
         buffer.append("void main()" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tgl_Position = WorldMatrix * Position;" + System.getProperty("line.separator"));
         buffer.append("\tColor = VertexColor;" + System.getProperty("line.separator"));
         buffer.append("}" + System.getProperty("line.separator"));
         break;
      // Fragment shader whose output is the interpolated vertex color alone. With no break,
      // control continues into the shared default return below.
      case 22:
         buffer.append("uniform sampler2D Sampler;" + System.getProperty("line.separator"));
         buffer.append("varying highp vec4 Color; " + System.getProperty("line.separator"));
         buffer.append("void main(void)" + System.getProperty("line.separator"));
         buffer.append("{" + System.getProperty("line.separator"));
         buffer.append("\tgl_FragColor = Color;" + System.getProperty("line.separator"));
         buffer.append("}" + System.getProperty("line.separator"));
      // Ids 10 to 15, and any id without a case, add no text, so the empty buffer is returned.
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      default:
         source = buffer.toString();
         return source;
      }

      source = buffer.toString();
      return source;
   }

   /**
    * Makes this program current and enables the position, texture coordinate and normal attribute
    * arrays at the locations resolveLocations found. Enabled arrays are context state, so they
    * stay on for later draws until something disables them.
    */
   public final void use() {
      GLES20.glUseProgram(this.programId);
      GLES20.glEnableVertexAttribArray(this.positionLocation);
      GLES20.glEnableVertexAttribArray(this.texCoordLocation);
      GLES20.glEnableVertexAttribArray(this.normalLocation);
   }

   /**
    * Points the attributes at a mesh's client-side buffers: 3 floats per vertex for positions and
    * 2 for texture coordinates, tightly packed (stride 0), of type GL_FLOAT (5126) and not
    * normalized. A null mesh is ignored. A null buffer skips its attribute and leaves whatever
    * pointer GL already had for that location.
    */
   public final void bindMesh(RenderBase mesh) {
      if (mesh == null) {
         return;
      }
      FloatBuffer positions = (FloatBuffer) mesh.positionBuffer;
      if (positions != null) {
         GLES20.glVertexAttribPointer(this.positionLocation, 3, 5126, false, 0, positions);
      }
      FloatBuffer texCoords = (FloatBuffer) mesh.texCoordBuffer;
      if (texCoords != null) {
         GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, texCoords);
      }
      // Runs after the two standard pointers are set and receives this program, so the mesh can
      // use its locations; it must leave pendingBindings empty for the check below.
      mesh.bindAttributes(this);

      // no further attribute bindings are expected here
      Iterator iterator = this.pendingBindings.values().iterator();
      // A non-empty map makes the method throw whatever Util.unexpectedElement returns for the
      // iterator, after the GL pointers above have already been set.
      if (iterator.hasNext()) {
         throw Util.unexpectedElement(iterator);
      }
   }

   /**
    * Binds a texture to unit 0 and points the Sampler uniform at that unit. A null texture or a
    * textureId of -1 is skipped, which leaves whatever texture was bound before.
    */
   public final void bindTexture(IdGenerator texture) {
      if (texture == null || texture.textureId == -1) {
         return;
      }
      // glUniform1i writes to the program currently in use, so use() must run first or the value
      // lands in another program.
      GLES20.glUniform1i(samplerLocation, 0);
      // 33984 is GL_TEXTURE0, matching the unit number 0 given to the sampler above; 3553 is
      // GL_TEXTURE_2D.
      GLES20.glActiveTexture(33984);
      GLES20.glEnable(3553);
      GLES20.glBindTexture(3553, texture.textureId);
      // Sets linear minification and magnification (10241 and 10240 set to GL_LINEAR, 9729) and
      // clamp-to-edge wrapping on both axes (10242 and 10243 set to GL_CLAMP_TO_EDGE, 33071). In
      // OpenGL ES 2.0, no mipmap filter plus clamp-to-edge is what a non-power-of-two texture
      // needs in order to sample at all. These parameters are stored on the texture object and are
      // set again on each call that passes the guard.
      GLES20.glTexParameterf(3553, 10241, 9729.0F);
      GLES20.glTexParameterf(3553, 10240, 9729.0F);
      GLES20.glTexParameterf(3553, 10242, 33071.0F);
      GLES20.glTexParameterf(3553, 10243, 33071.0F);
   }

   /**
    * Builds the matrices for one draw and uploads them: WorldMatrix receives camera.matrices ×
    * camera.auxMatrices × model, and Modelview receives model alone. The transform's model,
    * translation and scale matrices are reset to identity on every call, so earlier calls do not
    * accumulate into them.
    */
   public final void uploadMatrices(SettingManager transform, CameraState camera) {
      float[] worldMatrix = new float[16];
      Matrix.setIdentityM(worldMatrix, 0);
      MatrixHolder model = (MatrixHolder) transform.modelMatrix;
      model.setIdentity();
      MatrixHolder translation = (MatrixHolder) transform.translationMatrix;
      translation.setIdentity();
      MatrixHolder scale = (MatrixHolder) transform.scaleMatrix;
      scale.setIdentity();
      Vector3 localScaling = (Vector3) transform.scaling;
      // The scale and translation matrices are rebuilt from the transform's scaling and
      // translation vectors. This method does not multiply them into model directly; model is
      // composed only from matrixStack below.
      Matrix.scaleM(scale.values, 0, localScaling.x, localScaling.y, localScaling.z);

      Vector3 localTrans = (Vector3) transform.translation;
      Matrix.translateM(translation.values, 0, localTrans.x, localTrans.y, localTrans.z);

      // chain the stacked matrices onto the model matrix
      Iterator iterator;
      // Each step asks multiplyMM for entry × model, so a stack [A, B] yields B × A and a vertex
      // is transformed by A first. An empty stack leaves model as the identity.
      for (
            iterator = ((ArrayList) transform.matrixStack).iterator(); iterator.hasNext();
            Matrix.multiplyMM(model.values, 0, ((MatrixHolder) iterator.next()).values, 0, model.values, 0)
            ) {
      }

      // The second multiply puts camera.matrices on the left of the first product.
      // android.opengl.Matrix stores arrays column-major, which is why the uploads below pass
      // transpose false.
      Matrix.multiplyMM(worldMatrix, 0, camera.auxMatrices.values, 0, model.values, 0);
      Matrix.multiplyMM(worldMatrix, 0, camera.matrices.values, 0, worldMatrix, 0);
      GLES20.glUniformMatrix4fv(this.worldMatrixLocation, 1, false, worldMatrix, 0);
      // Modelview gets the model transform without the camera matrices. Programs built from ids
      // that do not declare Modelview hold location -1, and GL ignores uploads to -1.
      GLES20.glUniformMatrix4fv(this.modelviewLocation, 1, false, model.values, 0);
   }

   /**
    * Creates a program, builds the vertex source from vshid and the fragment source from fshid,
    * then compiles, attaches and links them. On a failed link, the program and both shaders are
    * deleted but their names stay in the fields. Any exception is caught and the method returns
    * normally, so a caller learns the outcome only by querying GL.
    */
   public final void link(int vshid, int fshid) {
      try {
         // The new program is made current at once, before it has shaders or is linked.
         GLES20.glUseProgram(this.programId = GLES20.glCreateProgram());
         String vertexSrc = buildShaderSource(vshid);
         String fragmentSrc = buildShaderSource(fshid);
         // 35633 is GL_VERTEX_SHADER and 35632 is GL_FRAGMENT_SHADER.
         this.vertexShader = GLES20.glCreateShader(35633);
         this.fragmentShader = GLES20.glCreateShader(35632);
         GLES20.glShaderSource(this.vertexShader, vertexSrc);
         GLES20.glShaderSource(this.fragmentShader, fragmentSrc);
         int[] compileStatus = new int[1];
         GLES20.glCompileShader(this.vertexShader);
         GLES20.glCompileShader(this.fragmentShader);
         GLES20.glAttachShader(this.programId, this.vertexShader);
         GLES20.glAttachShader(this.programId, this.fragmentShader);
         // Linking reads both attached shaders; if either failed to compile, the link status
         // queried below is not 1.
         GLES20.glLinkProgram(this.programId);
         // 35714 is GL_LINK_STATUS. Despite its name, the array receives the link result, 1
         // (GL_TRUE) on success.
         GLES20.glGetProgramiv(this.programId, 35714, compileStatus, 0);
         // On failure the info log is fetched, and then the program is deleted along with both
         // shader objects.
         if (compileStatus[0] != 1) {
            int level = AppConstants.logLevel;
            GLES20.glGetProgramInfoLog(this.programId);
            GLES20.glDeleteProgram(this.programId);
            GLES20.glDeleteShader(this.vertexShader);
            GLES20.glDeleteShader(this.fragmentShader);
         }
      } catch (Exception e) {
         e.getMessage();
         int level = AppConstants.logLevel;
      }
   }

   /**
    * Looks up locations by the names used in the GLSL built above and stores the ones the other
    * methods need. glGetAttribLocation and glGetUniformLocation return -1 for a name the linked
    * program lacks, for example Normal and Modelview in a program built from ids 1 and 2. Must run
    * after a successful link, because locations are assigned at link time.
    */
   public final void resolveLocations() {
      this.positionLocation = GLES20.glGetAttribLocation(this.programId, "Position");
      // glBindAttribLocation takes effect only at the next glLinkProgram, so these calls record
      // the current locations for a later relink and do not change the values just read.
      GLES20.glBindAttribLocation(this.programId, this.positionLocation, "Position");
      int position2Location = GLES20.glGetAttribLocation(this.programId, "Position2");
      GLES20.glBindAttribLocation(this.programId, position2Location, "Position2");
      this.normalLocation = GLES20.glGetAttribLocation(this.programId, "Normal");
      GLES20.glBindAttribLocation(this.programId, this.normalLocation, "Normal");
      this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "TextureCoord");
      GLES20.glBindAttribLocation(this.programId, this.texCoordLocation, "TextureCoord");

      // WorldMatrix and Modelview are the two uniforms uploadMatrices writes; Sampler is the one
      // bindTexture writes.
      this.worldMatrixLocation = GLES20.glGetUniformLocation(this.programId, "WorldMatrix");

      int projLoc = GLES20.glGetUniformLocation(this.programId, "Projection");

      this.modelviewLocation = GLES20.glGetUniformLocation(this.programId, "Modelview");
      this.samplerLocation = GLES20.glGetUniformLocation(this.programId, "Sampler");

      int sampler2Loc = GLES20.glGetUniformLocation(this.programId, "Sampler2");

      int texAlphaLoc = GLES20.glGetUniformLocation(this.programId, "TextureAlpha");

      int vertexAlphaLoc = GLES20.glGetAttribLocation(this.programId, "VertexAlpha");
      GLES20.glBindAttribLocation(this.programId, vertexAlphaLoc, "VertexAlpha");
   }
}
