/*
 * Renders one frame per call into the default framebuffer through a single cached GL program. Each
 * draw method first asks PrepareShader for a program that matches its texture kind, then clears
 * the viewport, binds its textures and uniforms, and draws the shared quad buffer through
 * BindVBOAndDraw. The program, VBO, attribute locations and the inited/preparedType pair are
 * shared by PrepareShader, the draw methods and release, and together decide whether a draw reuses
 * or rebuilds the program. Like any GLES code, every call must run on the thread that holds the
 * current GL context.
 */
package org.webrtc;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * Draws OES, RGB or YUV textures into the default framebuffer with one program that is built on
 * the first draw and rebuilt when the texture type changes. The constructor's type picks the OES
 * sampling filter and has no effect on RGB or YUV drawing.
 */
public class GlTextureDrawer implements RendererCommon.GlDrawer {
    /**
     * Chooses which program PrepareShader builds: the sampler kind, the uniforms the draw method
     * sets, and for YUV, three planes instead of one texture.
     */
    public enum ShaderType {
        OES,
        RGB,
        YUV
    };
    private static final String TAG = "GlTextureDrawer";
    // Filter selection for OES textures.
    private static final int NEAREST = 1;
    private static final int BILINEAR = 2;
    private static final int BICUBIC = 3;
    private static final int LANCZOS = 4;
    /**
     * Filter code given to the constructor and compared against the constants above. Only NEAREST,
     * BICUBIC and LANCZOS get their own OES shader, so BILINEAR and any other value fall through
     * to plain texture2D sampling.
     */
    private int type;
    private GlVBO mVBO;
    private GlShaderProgram mProgram;
    private boolean inited;
    /**
     * Together with inited, decides whether PrepareShader can return early. Alternating drawOes
     * and drawRgb calls therefore rebuild the program on every call.
     */
    private ShaderType preparedType;
    /**
     * Texel size in texture coordinates, 1/width and 1/height. For example, a 640-wide frame gives
     * dx = 0.0015625.
     */
    private float dx,dy;
    /**
     * Attribute locations in the current program. They are looked up again after every rebuild,
     * because a new program may place the attributes differently; a value of -1 means the
     * attribute was not found.
     */
    private int vPosition;
    private int vTexCoord;

    public GlTextureDrawer(int _type) {
	    type = _type;
    }
    // Builds the shader program on the first draw call and when the shader type changes; dx/dy hold the texel size.
    private boolean PrepareShader(float[] texMatrix,ShaderType shaderType,int texWidth,int texHeight,int viewportWidth,int viewportHeight){
	    // After a successful build this returns at once while the shader type stays the same. A
	    // call with another shader type deletes the old program and builds a new one.
	    if(inited && shaderType == preparedType) return true;
	    // Frees the GL handle of the previous program before mProgram is replaced. On the first
	    // call mProgram is still null.
	    if (mProgram != null) GLES20.glDeleteProgram(mProgram.GetProgram());
	    // These values only seed dx/dy. drawOes recomputes them from each frame, so a change in
	    // frame size takes effect without a rebuild.
	    dx=1.0f/texWidth;
	    dy=1.0f/texHeight;
        // The vertex/index buffer holds a fixed quad, so it is created only on first init and kept
        // when the shader type changes.
        if (!inited) mVBO=new GlVBO();
	    if (shaderType == ShaderType.RGB) {
		    // The vertex shader flips texture coordinates vertically, vTexCoord (0, 0) becoming
		    // (0, 1), then applies the frame's texture matrix. All three vertex shaders do the same.
		    String vertexSrc="varying vec2 tc;\n"+
			    "attribute vec3 vPosition;\n"+
			    "attribute vec2 vTexCoord;\n"+
			    "uniform mat4 texMatrix;\n"+
			    "void main() {\n"+
			    "  gl_Position = vec4(vPosition, 1.0);\n"+
			    "  tc = (texMatrix * vec4(vTexCoord.x, 1.0 - vTexCoord.y, 0.0, 1.0)).xy;\n"+
			    "}\n";
		    // Samples the 2D texture at the transformed coordinate and passes the RGBA value
		    // through unchanged.
		    String fragSrc="precision mediump float; \n"+
			    "varying vec2 tc; \n"+
			    "uniform sampler2D tex; \n"+
			    "void main() { \n" +
			    "    gl_FragColor = texture2D(tex, tc);" +
			    " \n} \n";
		    mProgram=new GlShaderProgram(vertexSrc,fragSrc);
	    } else if (shaderType == ShaderType.OES) {
		    String vertexSrc="attribute vec3 vPosition; \n"+
			    "attribute vec2 vTexCoord; \n"+
			    "uniform mat4 texMatrix; \n"+
			    "varying vec2 tc; \n"+
			    "void main() { \n"+
			    "    gl_Position = vec4(vPosition, 1.0); \n" +
			    "    tc = (texMatrix * vec4(vTexCoord.x, 1.0 - vTexCoord.y, 0.0, 1.0)).xy;" +
			    " \n} \n";
			String fragSrc;
		    // Snaps each sample to the centre of the texel it falls in. For example, with a
		    // 4-texel-wide frame (dx 0.25) and tc.x 0.3: tc/dx = 1.2, the fractional part is 0.2,
		    // minus 0.5 gives -0.3, times dx gives -0.075, and 0.3 + 0.075 = 0.375, which is the
		    // centre of texel 1.
		    if (type == NEAREST) {
			    fragSrc = "#extension GL_OES_EGL_image_external : require \n"+
				    "precision mediump float;\n"+
				    "precision mediump sampler2D;\n"+
				    "varying vec2 tc;\n"+
				    "uniform samplerExternalOES img;\n"+
				    "uniform float dx; \n"+
				    "uniform float dy; \n"+
				    "void main() { \n"+
			        "    vec2 invReso = vec2(dx, dy); \n" +
			        "    gl_FragColor = texture2D(img, tc - (mod(tc / invReso, 1.0) - 0.5) * invReso); \n" +
			        "} \n";
			    mProgram=new GlShaderProgram(vertexSrc,fragSrc);
		    } else if (type == BICUBIC) {
			    // A separable 4x4 cubic filter with kernel parameters B and C; the kernel is
			    // nonzero only for |x| < 2. Tap positions are texel centres: with dx 0.25 and tc.x
			    // 0.3, pos = 0.425, f = 0.7 and xystart = -0.125, giving taps at -0.125, 0.125,
			    // 0.375 and 0.625. These lie 1.7, 0.7, 0.3 and 1.3 texels from tc, which match
			    // weight4(0.3). Each set of four taps is divided by its sum so they add to 1, and
			    // the output alpha is forced to 1.
			    fragSrc="#extension GL_OES_EGL_image_external : require \n"+
				    "precision mediump float;\n"+
				    "precision mediump sampler2D;\n"+

				    "varying vec2 tc;\n"+

				    "uniform samplerExternalOES img;\n"+
				    "uniform float dx;\n"+
				    "uniform float dy;\n"+
				    "#define B 0.3333\n" +
				    "#define C 0.3333\n"+
				    "\n"+

				    "float weight(float x)\n"+
				    "{\n"+
				    "   float ax = abs(x);\n"+
				    "   if (ax < 1.0)\n"+
				    "   {\n"+
				    "       return ((x * x) * ((12.0 - 9.0 * B - 6.0 * C) * ax + (-18.0 + 12.0 * B + 6.0 * C)) + (6.0 - 2.0 * B)) / 6.0;\n"+
				    "   }\n"+
				    "   else if ((ax >= 1.0) && (ax < 2.0))\n"+
				    "   {\n"+
				    "       return((x * x) * ((-B - 6.0 * C) * ax + (6.0 * B + 30.0 * C)) + (-12.0 * B - 48.0 * C) * ax + (8.0 * B + 24.0 * C)) / 6.0;\n"+
				    "   }\n"+
				    "   else\n"+
				    "   {\n"+
				    "       return 0.0;\n"+
				    "   }\n"+
				    "}\n"+

				    "vec4 weight4(float x)\n"+
				    "{\n"+
				    "   return vec4(weight(x - 2.0), weight(x - 1.0), weight(x), weight(x + 1.0));\n"+
				    "}\n"+

				    "vec3 pixel(float xpos, float ypos)\n"+
				    "{\n"+
				    "   return texture2D(img, vec2(xpos, ypos)).rgb;\n"+
				    "}\n"+
				    "\n"+

				    "vec3 line_run(float ypos, vec4 xpos, vec4 linetaps)\n"+
				    "{\n"+
				    "   return\n"+
				    "       pixel(xpos.r, ypos) * linetaps.r +\n"+
				    "       pixel(xpos.g, ypos) * linetaps.g +\n"+
				    "       pixel(xpos.b, ypos) * linetaps.b +\n"+
				    "       pixel(xpos.a, ypos) * linetaps.a;\n"+
				    "}\n"+
				    "void main()\n"+
				    "{\n"+
				    "   vec2 stepxy = vec2(dx, dy);\n"+
				    "   vec2 pos = tc.xy + stepxy * 0.5;\n"+
				    "   vec2 f = fract(pos / stepxy);\n"+

				    "   vec4 linetaps   = weight4(1.0 - f.x);\n"+
				    "   vec4 columntaps = weight4(1.0 - f.y);\n"+

				    "   linetaps /= linetaps.r + linetaps.g + linetaps.b + linetaps.a;\n"+
				    "   columntaps /= columntaps.r + columntaps.g + columntaps.b + columntaps.a;\n"+

				    "   vec2 xystart = (-1.5 - f) * stepxy + pos;\n"+
				    "   vec4 xpos = vec4(xystart.x, xystart.x + stepxy.x, xystart.x + stepxy.x * 2.0, xystart.x + stepxy.x * 3.0);\n"+

				    "   vec4 final = vec4(line_run(xystart.y                 , xpos, linetaps) * columntaps.r +\n"+
				    "                      line_run(xystart.y + stepxy.y      , xpos, linetaps) * columntaps.g +\n"+
				    "                      line_run(xystart.y + stepxy.y * 2.0, xpos, linetaps) * columntaps.b +\n"+
				    "                      line_run(xystart.y + stepxy.y * 3.0, xpos, linetaps) * columntaps.a,1);\n"+

				    "   gl_FragColor = final;\n"+
				    "}\n";
			    // Every OES variant shares the vertexSrc above; only the fragment source differs.
			    mProgram=new GlShaderProgram(vertexSrc,fragSrc);
		    } else if (type == LANCZOS) {
			    // Works in pixel units from the width/height uniforms rather than dx/dy. uv is the
			    // texel centre at or below pc: with width 4 and tc.x 0.3, pc = 1.2 and uv.x = 0.5.
			    // Each of the 16 neighbouring texels is weighted by sin(d*wa)*sin(d*wb)/d² of its
			    // radial distance d, using wa*wb as the value at d = 0. The result is divided by
			    // the weight sum, clamped to the range of the nearest 2x2 texels, and then mixed
			    // 80% toward that clamped value.
			    fragSrc="#extension GL_OES_EGL_image_external : require \n"+
				    "precision mediump float;\n"+
				    "precision mediump sampler2D;\n"+

				    "#define JINC2_WINDOW_SINC 0.5\n"+
				    "#define JINC2_SINC 1.0\n"+
				    "#define JINC2_AR_STRENGTH 0.8\n"+

				    "const   float halfpi            = 1.5707963267948966192313216916398;\n"+
				    "const   float pi                = 3.1415926535897932384626433832795;\n"+
				    "const   float wa                = JINC2_WINDOW_SINC*pi;\n"+
				    "const   float wb                = JINC2_SINC*pi;\n"+

				    "varying vec2 tc;\n"+
				    "uniform samplerExternalOES img;\n"+
				    "uniform float width;\n"+
				    "uniform float height;\n"+

				    "float d(vec2 pt1, vec2 pt2)\n"+
				    "{\n"+
				    "  vec2 v = pt2 - pt1;\n"+
				    "  return sqrt(dot(v,v));\n"+
				    "}\n"+

				    "vec3 min4(vec3 a, vec3 b, vec3 c, vec3 d)\n"+
				    "{\n"+
				    "    return min(a, min(b, min(c, d)));\n"+
				    "}\n"+

				    "vec3 max4(vec3 a, vec3 b, vec3 c, vec3 d)\n"+
				    "{\n"+
				    "    return max(a, max(b, max(c, d)));\n"+
				    "}\n"+

				    "vec4 resampler(vec4 x)\n"+
				    "{\n"+
				    "   vec4 res;\n"+
				    "   res.x = (x.x==0.0) ?  wa*wb  :  sin(x.x*wa)*sin(x.x*wb)/(x.x*x.x);\n"+
				    "   res.y = (x.y==0.0) ?  wa*wb  :  sin(x.y*wa)*sin(x.y*wb)/(x.y*x.y);\n"+
				    "   res.z = (x.z==0.0) ?  wa*wb  :  sin(x.z*wa)*sin(x.z*wb)/(x.z*x.z);\n"+
				    "   res.w = (x.w==0.0) ?  wa*wb  :  sin(x.w*wa)*sin(x.w*wb)/(x.w*x.w);\n"+
				    "   return res;\n"+
				    "}\n"+

				    "void main()\n"+
				    "{\n"+
				    "    vec3 color;\n"+
				    "    vec4 weights[4];\n"+

				    "    vec2 dx = vec2(1.0, 0.0);\n"+
				    "    vec2 dy = vec2(0.0, 1.0);\n"+

				    "    vec2 pc = tc * vec2(width, height);\n"+

				    "    vec2 uv = (floor(pc - vec2(0.5, 0.5)) + vec2(0.5, 0.5));\n" +
				    "     \n" +

				    "    weights[0] = resampler(vec4(d(pc, uv    -dx    -dy), d(pc, uv           -dy), d(pc, uv    +dx    -dy), d(pc, uv+2.0*dx    -dy)));\n"+
				    "    weights[1] = resampler(vec4(d(pc, uv    -dx       ), d(pc, uv              ), d(pc, uv    +dx       ), d(pc, uv+2.0*dx       )));\n"+
				    "    weights[2] = resampler(vec4(d(pc, uv    -dx    +dy), d(pc, uv           +dy), d(pc, uv    +dx    +dy), d(pc, uv+2.0*dx    +dy)));\n"+
				    "    weights[3] = resampler(vec4(d(pc, uv    -dx+2.0*dy), d(pc, uv       +2.0*dy), d(pc, uv    +dx+2.0*dy), d(pc, uv+2.0*dx+2.0*dy)));\n" +
				    "    dx = dx / vec2(width, height);\n" +
				    "    dy = dy / vec2(width, height);\n" +
				    "    uv = uv / vec2(width, height);\n" +

				    "    vec3 c00 = texture2D(img, uv    -dx    -dy).xyz;\n" +
				    "    vec3 c10 = texture2D(img, uv           -dy).xyz;\n" +
				    "    vec3 c20 = texture2D(img, uv    +dx    -dy).xyz;\n" +
				    "    vec3 c30 = texture2D(img, uv+2.0*dx    -dy).xyz;\n" +
				    "    vec3 c01 = texture2D(img, uv    -dx       ).xyz;\n" +
				    "    vec3 c11 = texture2D(img, uv              ).xyz;\n" +
				    "    vec3 c21 = texture2D(img, uv    +dx       ).xyz;\n" +
				    "    vec3 c31 = texture2D(img, uv+2.0*dx       ).xyz;\n" +
				    "    vec3 c02 = texture2D(img, uv    -dx    +dy).xyz;\n" +
				    "    vec3 c12 = texture2D(img, uv           +dy).xyz;\n" +
				    "    vec3 c22 = texture2D(img, uv    +dx    +dy).xyz;\n" +
				    "    vec3 c32 = texture2D(img, uv+2.0*dx    +dy).xyz;\n" +
				    "    vec3 c03 = texture2D(img, uv    -dx+2.0*dy).xyz;\n" +
				    "    vec3 c13 = texture2D(img, uv       +2.0*dy).xyz;\n" +
				    "    vec3 c23 = texture2D(img, uv    +dx+2.0*dy).xyz;\n" +
				    "    vec3 c33 = texture2D(img, uv+2.0*dx+2.0*dy).xyz;\n" +

				    "    color = texture2D(img, tc).xyz;\n" +

				    "    vec3 min_sample = min4(c11, c21, c12, c22);\n"+
				    "    vec3 max_sample = max4(c11, c21, c12, c22);\n"+

				    "    color = vec3(dot(weights[0], vec4(c00.x, c10.x, c20.x, c30.x)), dot(weights[0], vec4(c00.y, c10.y, c20.y, c30.y)), dot(weights[0], vec4(c00.z, c10.z, c20.z, c30.z)));\n"+
				    "    color+= vec3(dot(weights[1], vec4(c01.x, c11.x, c21.x, c31.x)), dot(weights[1], vec4(c01.y, c11.y, c21.y, c31.y)), dot(weights[1], vec4(c01.z, c11.z, c21.z, c31.z)));\n"+
				    "    color+= vec3(dot(weights[2], vec4(c02.x, c12.x, c22.x, c32.x)), dot(weights[2], vec4(c02.y, c12.y, c22.y, c32.y)), dot(weights[2], vec4(c02.z, c12.z, c22.z, c32.z)));\n"+
				    "    color+= vec3(dot(weights[3], vec4(c03.x, c13.x, c23.x, c33.x)), dot(weights[3], vec4(c03.y, c13.y, c23.y, c33.y)), dot(weights[3], vec4(c03.z, c13.z, c23.z, c33.z)));\n"+
				    "    color = color/(dot(weights[0], vec4(1,1,1,1)) + dot(weights[1], vec4(1,1,1,1)) + dot(weights[2], vec4(1,1,1,1)) + dot(weights[3], vec4(1,1,1,1)));\n"+


				    "    vec3 aux = color;\n"+
				    "    color = clamp(color, min_sample, max_sample);\n"+

				    "    color = mix(aux, color, JINC2_AR_STRENGTH);\n"+

				    "    gl_FragColor = vec4(color, 1.0);\n"+
				    "}";
			    // Inside this shader, the local vec2 names dx and dy shadow nothing on the Java
			    // side. No dx/dy uniform exists here, so drawOes sets width/height for this
			    // filter.
			    mProgram=new GlShaderProgram(vertexSrc,fragSrc);
		    } else {
			    // Plain hardware sampling of the external texture. It serves BILINEAR and every
			    // filter code that is not matched above.
			    fragSrc="#extension GL_OES_EGL_image_external : require \n"+
				    "precision mediump float;\n"+
				    "precision mediump sampler2D;\n"+
				    "varying vec2 tc;\n"+
				    "uniform samplerExternalOES img;\n"+
				    "void main() { \n"+
				    "    gl_FragColor = texture2D(img, tc); \n"+
				    "} \n";
			    mProgram=new GlShaderProgram(vertexSrc,fragSrc);
		    }
	    } else if (shaderType == ShaderType.YUV) {
		    String vertexSrc="varying vec2 tc;\n"+
			    "attribute vec3 vPosition;\n"+
			    "attribute vec2 vTexCoord;\n"+
			    "uniform mat4 texMatrix;\n"+
			    "void main() {\n"+
			    "  gl_Position = vec4(vPosition, 1.0);\n"+
			    "  tc = (texMatrix * vec4(vTexCoord.x, 1.0 - vTexCoord.y, 0.0, 1.0)).xy;\n"+
			    "}\n";
		    // Reads each plane from its red channel, scales luma by 1.16438 and applies fixed
		    // chroma terms. For example, luma 16/255 with both chroma values at 0.5 gives roughly
		    // (0, 0, 0), and luma 235/255 with the same chroma gives roughly (1, 1, 1).
		    String fragSrc="precision mediump float; \n"+
			    "varying vec2 tc; \n"+
			    "uniform sampler2D y_tex; \n"+
			    "uniform sampler2D u_tex; \n"+
			    "uniform sampler2D v_tex; \n"+
			    "void main() { \n"+
			    "    float y = texture2D(y_tex, tc).r * 1.16438; \n" +
			    "    float u = texture2D(u_tex, tc).r; \n" +
			    "    float v = texture2D(v_tex, tc).r; \n" +
			    "    gl_FragColor = vec4(y + 1.59603 * v - 0.874202, y - 0.391762 * u - 0.812968 * v + 0.531668, y + 2.01723 * u - 1.08563, 1.0); \n" +
			    "} \n";
		    mProgram=new GlShaderProgram(vertexSrc,fragSrc);
	    } else {
		    // Reached by a shaderType outside the three branches, such as null. It returns before
		    // inited or preparedType are updated.
		    Logging.w(TAG, "invlaid shader type");
		    return false;
	    }
	    GlUtil.checkNoGLES2Error("GL Create shader");
	    // The clear colour is GL context state and is set only here. Every later glClear in
	    // the draw methods fills with transparent white.
	    GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
	
	    // Both attributes are declared in every vertex shader above, so the same names work for
	    // all three types.
	    vPosition = GLES20.glGetAttribLocation(mProgram.GetProgram(), "vPosition");
	    vTexCoord = GLES20.glGetAttribLocation(mProgram.GetProgram(), "vTexCoord");
	    GlUtil.checkNoGLES2Error("GL get location");

	    // Prepares the buffers only on the first init, matching their creation at the top of the
	    // method.
	    if (!inited) mVBO.Preprare();
        GlUtil.checkNoGLES2Error("GL preprae VBO");
	    // Recorded only after every step has succeeded, so the early return at the top applies
	    // only to a fully built program.
	    preparedType=shaderType;
	    inited=true;
	    return true;
    }
    /**
     * Draws indexed triangles with unsigned 16-bit indices, reading from offset 0 of whatever
     * element buffer is bound at that point. The index count comes from mVBO.
     */
    private void BindVBOAndDraw() {
	    mVBO.Bind(vPosition, vTexCoord);
	    //draw
	    GLES20.glDrawElements(GLES20.GL_TRIANGLES, mVBO.IndeciesLength(),
                GLES20.GL_UNSIGNED_SHORT, 0);

	    //reset
	    GLES20.glDisableVertexAttribArray(vPosition);
	    // Disables both attributes and unbinds both buffer targets so that other GL code on the
	    // same context does not inherit this drawer's vertex state.
	    GLES20.glDisableVertexAttribArray(vTexCoord);
	    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }
	
    /**
     * Draws an external (OES) texture, choosing its fragment filter by the constructor's type.
     */
    @Override
    public void drawOes(int oesTextureId, float[] texMatrix,
                        int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth,
                        int viewportHeight) {
        // Must run first: it guarantees mProgram exists and matches OES before Use and the uniform
        // setters below are called.
        PrepareShader(texMatrix, ShaderType.OES, frameWidth, frameHeight, viewportWidth, viewportHeight);
	    //render
	    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	    GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	    mProgram.Use();
	    // Bind the texture.
	    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
	    mProgram.SetInt("img", 0);
	    mProgram.SetMatF4("texMatrix", texMatrix);
	    // dx/dy and width/height come from the current frame.
	    // Only the matching shader variants declare these uniforms.
	    if ((type == BICUBIC)||(type == NEAREST)) {
		    // Recomputed from the current frame because the values set in PrepareShader come from
		    // whichever frame was drawn first.
		    dx=1.0f/frameWidth;
		    dy=1.0f/frameHeight;
		    mProgram.SetFloat("dx", dx);
		    mProgram.SetFloat("dy", dy);
	    } else if (type == LANCZOS) {
		    // Passed as floats because the LANCZOS shader converts tc to pixel positions by
		    // multiplying with them.
		    mProgram.SetFloat("width", frameWidth);
		    mProgram.SetFloat("height", frameHeight);
	    }
	    BindVBOAndDraw();
	    // Unbind the texture as a precaution.
	    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    @Override
    public void drawRgb(int textureId, float[] texMatrix,
                        int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth,
                        int viewportHeight) {
        // Switches the cached program to RGB if the previous draw used another type.
        PrepareShader(texMatrix, ShaderType.RGB, frameWidth, frameHeight, viewportWidth, viewportHeight);
	    //render
	    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	    GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	    mProgram.Use();
	    // Bind the texture.
	    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
	    mProgram.SetInt("tex", 0);
	    mProgram.SetMatF4("texMatrix", texMatrix);
	    BindVBOAndDraw();
	    // Unbind the texture as a precaution.
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void drawYuv(int[] yuvTextures, float[] texMatrix,
                        int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth,
                        int viewportHeight) {
        // The YUV program samples three plane textures, so this path binds three units where the
        // others bind one.
        PrepareShader(texMatrix, ShaderType.YUV, frameWidth, frameHeight, viewportWidth, viewportHeight);
	    //render
	    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	    GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	    mProgram.Use();
	    GlUtil.checkNoGLES2Error("GL use shader");
	    // Bind the textures.
	    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	    // yuvTextures must hold at least three IDs: luma on unit 0 and the two chroma planes on
	    // units 1 and 2, matching the SetInt calls.
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[0]);
	    mProgram.SetInt("y_tex", 0);
	    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[1]);
	    mProgram.SetInt("u_tex", 1);
	    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[2]);
	    mProgram.SetInt("v_tex", 2);
	    mProgram.SetMatF4("texMatrix", texMatrix);
        GlUtil.checkNoGLES2Error("GL bind texture ");
	    BindVBOAndDraw();
        GlUtil.checkNoGLES2Error("GL bind vbo and draw");
    }

    @Override
    public void release() {
	    if (mProgram != null) {
		    GLES20.glDeleteProgram(mProgram.GetProgram());
		    mProgram = null;
	    }
	    // Clearing inited makes the next draw build a new program and a new VBO, whatever
	    // preparedType still holds.
	    inited = false;
    }
}
