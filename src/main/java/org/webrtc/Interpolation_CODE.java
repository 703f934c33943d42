/*
 * Holds GLSL shader sources as Java string constants, for other code to compile and link into GPU
 * programs that resample an external OES texture. Each fragment shader comes in a GLSL ES 1.00
 * form (suffix 20) and a GLSL ES 3.00 form (suffix 30). Each reads the coordinate tc, so it must
 * be linked with one of the vertex shaders at the end that has the same language version, because
 * OpenGL ES requires both stages of a program to match. The fragment shaders differ in how many
 * texels they read, how they weight them, and which uniforms they need: dx and dy, or width and
 * height.
 */
package org.webrtc;

/**
 * Has no fields but public static final Strings and no methods, so nothing here holds state or
 * needs an instance. Each constant concatenates only literals, so it is a constant expression that
 * the language folds into one string and no concatenation happens at run time. Each fragment
 * shader declares uniforms, and whichever one is chosen, the caller must set the uniforms it
 * declares before drawing; the shaders do not check their values.
 */
public class Interpolation_CODE {
    /**
     * Gives a point-sampled lookup by snapping tc to the centre of the cell it falls in, with dx
     * and dy read as one cell's size in tc units. For example, with tc.x = 0.37 and dx = 0.1,
     * tc/invReso is 3.7, mod gives 0.7, minus 0.5 gives 0.2, times 0.1 gives 0.02, and 0.37 - 0.02
     * = 0.35, the middle of the cell from 0.3 to 0.4. Reading at a centre makes the texture's
     * filtering return that one texel. If dx or dy is zero the division fails, so both must be
     * set.
     */
    static public final String Nearlest20 = "#extension GL_OES_EGL_image_external : require \n" + 
    "precision mediump float;\n" + 
    "precision mediump sampler2D;\n"  + 
    "varying vec2 tc;\n" + 
    "uniform samplerExternalOES img;\n" + 
    "uniform float dx; \n" + 
    "uniform float dy; \n" + 
    "void main() { \n"+ 
    "    vec2 invReso = vec2(dx, dy); \n"+ 
    "    gl_FragColor = texture2D(img, tc - (mod(tc / invReso, 1.0) - 0.5) * invReso); \n"+ 
    "} \n";
    /**
     * Does the same snap-to-centre lookup as Nearlest20, written for GLSL ES 3.00: in/out
     * variables, texture() and an explicit FragColor output, with the essl3 form of the
     * external-image extension. It must be linked with a 3.00 vertex shader that writes tc. It
     * needs the same dx and dy uniforms. The sampled alpha passes through unchanged.
     */
    static public final String Nearlest30 = "#version 300 es \n" + 
    "#extension GL_OES_EGL_image_external_essl3 : require \n" + 
    "precision mediump float;\n" + 
    "precision mediump sampler2D;\n"  + 
    "in vec2 tc;\n" + 
    "out vec4 FragColor; \n" + 
    "uniform samplerExternalOES img;\n" + 
    "uniform float dx; \n" + 
    "uniform float dy; \n" + 
    "void main() { \n" + 
    "    vec2 invReso = vec2(dx, dy); \n" + 
    "    FragColor = texture(img, tc - (mod(tc / invReso, 1.0) - 0.5) * invReso); \n" + 
    "} \n"; 
    /**
     * Reads the texture once at tc and outputs the result unchanged, alpha included, so any
     * smoothing comes only from the filter mode the caller sets on the texture. It declares no
     * uniforms besides the sampler, so it needs neither dx/dy nor width/height. This makes it the
     * cheapest of the fragment shaders here.
     */
    static public final String Bilinear20 = "#extension GL_OES_EGL_image_external : require \n" + 
    "precision mediump float;\n" + 
    "precision mediump sampler2D;\n"  + 
    "varying vec2 tc;\n" + 
    "uniform samplerExternalOES img;\n" + 
    "void main() { \n"+ 
    "    gl_FragColor = texture2D(img, tc); \n"+
    "} \n";
    /**
     * Is the GLSL ES 3.00 form of Bilinear20: a single texture() lookup at tc, written to
     * FragColor. It needs the essl3 external-image extension and a 3.00 vertex shader that outputs
     * tc.
     */
    static public final String Bilinear30 = "#version 300 es \n" + 
    "#extension GL_OES_EGL_image_external_essl3 : require \n" + 
    "precision mediump float;\n" + 
    "precision mediump sampler2D;\n"  + 
    "in vec2 tc;\n" + 
    "out vec4 FragColor; \n" + 
    "uniform samplerExternalOES img;\n" + 
    "void main() { \n" +
    "    FragColor = texture(img, tc); \n"+ 
    "} \n";
    /**
     * Builds each output pixel from a 4x4 block of texels, weighted separately in x and y by a
     * piecewise cubic in which B and C are both about one third. weight() is zero once |x| reaches
     * 2. At x = 0 it gives (6 - 2B)/6, about 0.889, and at |x| = 1 it gives B/6, about 0.056.
     * Shifting tc by half a cell before fract puts f at the offset from the nearest texel centre
     * below. For example, with tc.x = 0.37 and dx = 0.1, pos is 0.42, f is 0.2 and xystart is
     * 0.25. So the taps sit at 0.25, 0.35, 0.45 and 0.55, at distances 1.2, 0.2, 0.8 and 1.8,
     * matching the arguments weight4(0.8) passes. Each set of four taps is divided by its own sum
     * so that a flat colour keeps its brightness. Alpha is always written as 1.
     */
    static public final String Bicubic20 = "#extension GL_OES_EGL_image_external : require \n" + 
    "precision mediump float;\n" + 
    "precision mediump sampler2D;\n" + 
    "varying vec2 tc;\n"   + 
    "uniform samplerExternalOES img;\n" + 
    "uniform float dx;\n" + 
    "uniform float dy;\n" + 
    "#define B 0.3333\n" + 
    "#define C 0.3333\n" + 
    "\n" + 
    "float weight(float x)\n" + 
    "{\n" + 
    "   float ax = abs(x);\n" + 
    "   if (ax < 1.0)\n" + 
    "   {\n" + 
    "       return ((x * x) * ((12.0 - 9.0 * B - 6.0 * C) * ax + (-18.0 + 12.0 * B + 6.0 * C)) + (6.0 - 2.0 * B)) / 6.0;\n" + 
    "   }\n" + 
    "   else if ((ax >= 1.0) && (ax < 2.0))\n" + 
    "   {\n" + 
    "       return((x * x) * ((-B - 6.0 * C) * ax + (6.0 * B + 30.0 * C)) + (-12.0 * B - 48.0 * C) * ax + (8.0 * B + 24.0 * C)) / 6.0;\n" + 
    "   }\n" + 
    "   else\n" + 
    "   {\n" + 
    "       return 0.0;\n" + 
    "   }\n" + 
    "}\n" + 
    "vec4 weight4(float x)\n" + 
    "{\n" + 
    "   return vec4(weight(x - 2.0), weight(x - 1.0), weight(x), weight(x + 1.0));\n" + 
    "}\n" + 
    "vec3 pixel(float xpos, float ypos)\n" + 
    "{\n" + 
    "   return texture2D(img, vec2(xpos, ypos)).rgb;\n" + 
    "}\n" + 
    "\n" + 
    "vec3 line_run(float ypos, vec4 xpos, vec4 linetaps)\n" + 
    "{\n" + 
    "   return\n" + 
    "       pixel(xpos.r, ypos) * linetaps.r +\n" + 
    "       pixel(xpos.g, ypos) * linetaps.g +\n" + 
    "       pixel(xpos.b, ypos) * linetaps.b +\n" + 
    "       pixel(xpos.a, ypos) * linetaps.a;\n" + 
    "}\n" + 
    "void main()\n" + 
    "{\n" + 
    "   vec2 stepxy = vec2(dx, dy);\n" + 
    "   vec2 pos = tc.xy + stepxy * 0.5;\n"   + 
    "   vec2 f = fract(pos / stepxy);\n" + 
    "   vec4 linetaps   = weight4(1.0 - f.x);\n" + 
    "   vec4 columntaps = weight4(1.0 - f.y);\n" + 
    "   linetaps /= linetaps.r + linetaps.g + linetaps.b + linetaps.a;\n" + 
    "   columntaps /= columntaps.r + columntaps.g + columntaps.b + columntaps.a;\n" + 
    "   vec2 xystart = (-1.5 - f) * stepxy + pos;\n" + 
    "   vec4 xpos = vec4(xystart.x, xystart.x + stepxy.x, xystart.x + stepxy.x * 2.0, xystart.x + stepxy.x * 3.0);\n" + 
    "   vec4 final = vec4(line_run(xystart.y                 , xpos, linetaps) * columntaps.r +\n" + 
    "                      line_run(xystart.y + stepxy.y      , xpos, linetaps) * columntaps.g +\n" + 
    "                      line_run(xystart.y + stepxy.y * 2.0, xpos, linetaps) * columntaps.b +\n" + 
    "                      line_run(xystart.y + stepxy.y * 3.0, xpos, linetaps) * columntaps.a,1);\n"+
    "   gl_FragColor = final;\n" + 
    "}\n";
    
    /**
     * Does the same 4x4 cubic interpolation as Bicubic20, written in GLSL ES 3.00 with texture()
     * and FragColor. The dx and dy uniforms again give one texel's size in tc units, and both must
     * be non-zero because pos is divided by them. Only rgb is sampled and alpha is always 1.0. Any
     * change to the kernel or the tap layout has to be made in both strings for the two versions
     * to keep matching.
     */
    static public final String Bicubic30 = "#version 300 es\n" + 
    "#extension GL_OES_EGL_image_external_essl3 : require \n" + 
    "precision mediump float;\n" + 
    "precision mediump sampler2D;\n" + 
    "out vec4 FragColor;\n" + 
    "in vec2 tc;\n"   + 
    "uniform samplerExternalOES img;\n" + 
    "uniform float dx;\n" + 
    "uniform float dy;\n" + 
    "#define B 0.3333\n" + 
    "#define C 0.3333\n" + 
    "\n" + 
    "float weight(float x)\n" + 
    "{\n" + 
    "   float ax = abs(x);\n" + 
    "   if (ax < 1.0)\n" + 
    "   {\n" + 
    "       return ((x * x) * ((12.0 - 9.0 * B - 6.0 * C) * ax + (-18.0 + 12.0 * B + 6.0 * C)) + (6.0 - 2.0 * B)) / 6.0;\n" + 
    "   }\n" + 
    "   else if ((ax >= 1.0) && (ax < 2.0))\n" + 
    "   {\n" + 
    "       return((x * x) * ((-B - 6.0 * C) * ax + (6.0 * B + 30.0 * C)) + (-12.0 * B - 48.0 * C) * ax + (8.0 * B + 24.0 * C)) / 6.0;\n" + 
    "   }\n" + 
    "   else\n" + 
    "   {\n" + 
    "       return 0.0;\n" + 
    "   }\n" + 
    "}\n" + 
    "vec4 weight4(float x)\n" + 
    "{\n" + 
    "   return vec4(weight(x - 2.0), weight(x - 1.0), weight(x), weight(x + 1.0));\n" + 
    "}\n" + 
    "vec3 pixel(float xpos, float ypos)\n" + 
    "{\n" + 
    "   return texture(img, vec2(xpos, ypos)).rgb; \n" + 
    "}\n" + 
    "\n" + 
    "vec3 line_run(float ypos, vec4 xpos, vec4 linetaps)\n" + 
    "{\n" + 
    "   return\n" + 
    "       pixel(xpos.r, ypos) * linetaps.r +\n" + 
    "       pixel(xpos.g, ypos) * linetaps.g +\n" + 
    "       pixel(xpos.b, ypos) * linetaps.b +\n" + 
    "       pixel(xpos.a, ypos) * linetaps.a;\n" + 
    "}\n" + 
    "void main()\n" + 
    "{\n" + 
    "   vec2 stepxy = vec2(dx, dy);\n" + 
    "   vec2 pos = tc.xy + stepxy * 0.5;\n"   + 
    "   vec2 f = fract(pos / stepxy);\n" + 
    "   vec4 linetaps   = weight4(1.0 - f.x);\n" + 
    "   vec4 columntaps = weight4(1.0 - f.y);\n" + 
    "   linetaps /= linetaps.r + linetaps.g + linetaps.b + linetaps.a;\n" + 
    "   columntaps /= columntaps.r + columntaps.g + columntaps.b + columntaps.a;\n" + 
    "   vec2 xystart = (-1.5 - f) * stepxy + pos;\n" + 
    "   vec4 xpos = vec4(xystart.x, xystart.x + stepxy.x, xystart.x + stepxy.x * 2.0, xystart.x + stepxy.x * 3.0);\n" + 
    "   vec4 final = vec4(line_run(xystart.y                 , xpos, linetaps) * columntaps.r +\n" + 
    "                      line_run(xystart.y + stepxy.y      , xpos, linetaps) * columntaps.g +\n" + 
    "                      line_run(xystart.y + stepxy.y * 2.0, xpos, linetaps) * columntaps.b +\n" + 
    "                      line_run(xystart.y + stepxy.y * 3.0, xpos, linetaps) * columntaps.a, 1.0);\n"+
    "   FragColor = final;\n" + 
    "}\n";
    /**
     * Works in texel units: pc is tc times the size in texels, and uv is the texel centre at or
     * below-left of pc. For example, pc.x = 10.3 gives floor(9.8) + 0.5 = 9.5, so the columns sit
     * at 8.5, 9.5, 10.5 and 11.5. Each of the 16 taps is weighted by its radial distance through
     * sin(x*wa)*sin(x*wb)/x². At x = 0 that would be 0/0, so the limit wa*wb is used. The
     * coordinates are divided back by width and height before sampling, and the sum is divided by
     * the total weight. The result is then moved 80 percent of the way toward its clamp within the
     * range of the four nearest texels, which limits overshoot near edges. Both width and height
     * must be set.
     */
    static public final String Lanczos20 = "#extension GL_OES_EGL_image_external : require \n" + 
    "precision mediump float;\n" + 
    "precision mediump sampler2D;\n" + 
    "#define JINC2_WINDOW_SINC 0.5\n" + 
    "#define JINC2_SINC 1.0\n" + 
    "#define JINC2_AR_STRENGTH 0.8\n" + 
    "const   float halfpi            = 1.5707963267948966192313216916398;\n" + 
    "const   float pi                = 3.1415926535897932384626433832795;\n" + 
    "const   float wa                = JINC2_WINDOW_SINC*pi;\n" + 
    "const   float wb                = JINC2_SINC*pi;\n" + 
    "varying vec2 tc;\n" + 
    "uniform samplerExternalOES img;\n" + 
    "uniform float width;\n" + 
    "uniform float height;\n" + 
    "float d(vec2 pt1, vec2 pt2)\n" + 
    "{\n" + 
    "  vec2 v = pt2 - pt1;\n" + 
    "  return sqrt(dot(v,v));\n" + 
    "}\n" + 
    "vec3 min4(vec3 a, vec3 b, vec3 c, vec3 d)\n" + 
    "{\n" + 
    "    return min(a, min(b, min(c, d)));\n" + 
    "}\n" + 
    "vec3 max4(vec3 a, vec3 b, vec3 c, vec3 d)\n" + 
    "{\n" + 
    "    return max(a, max(b, max(c, d)));\n" + 
    "}\n" + 
    "vec4 resampler(vec4 x)\n" + 
    "{\n" + 
    "   vec4 res;\n" + 
    "   res.x = (x.x==0.0) ?  wa*wb  :  sin(x.x*wa)*sin(x.x*wb)/(x.x*x.x);\n" + 
    "   res.y = (x.y==0.0) ?  wa*wb  :  sin(x.y*wa)*sin(x.y*wb)/(x.y*x.y);\n" + 
    "   res.z = (x.z==0.0) ?  wa*wb  :  sin(x.z*wa)*sin(x.z*wb)/(x.z*x.z);\n" + 
    "   res.w = (x.w==0.0) ?  wa*wb  :  sin(x.w*wa)*sin(x.w*wb)/(x.w*x.w);\n" + 
    "   return res;\n" + 
    "}\n" + 
    "void main()\n" + 
    "{\n" + 
    "    vec3 color;\n" + 
    "    vec4 weights[4];\n" + 
    "    vec2 dx = vec2(1.0, 0.0);\n" + 
    "    vec2 dy = vec2(0.0, 1.0);\n" + 
    "    vec2 pc = tc * vec2(width, height);\n" + 
    "    vec2 uv = (floor(pc - vec2(0.5, 0.5)) + vec2(0.5, 0.5));\n" + 
    "     \n" + 
    "    weights[0] = resampler(vec4(d(pc, uv    -dx    -dy), d(pc, uv           -dy), d(pc, uv    +dx    -dy), d(pc, uv+2.0*dx    -dy)));\n" + 
    "    weights[1] = resampler(vec4(d(pc, uv    -dx       ), d(pc, uv              ), d(pc, uv    +dx       ), d(pc, uv+2.0*dx       )));\n" + 
    "    weights[2] = resampler(vec4(d(pc, uv    -dx    +dy), d(pc, uv           +dy), d(pc, uv    +dx    +dy), d(pc, uv+2.0*dx    +dy)));\n" + 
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
    "    vec3 min_sample = min4(c11, c21, c12, c22);\n" + 
    "    vec3 max_sample = max4(c11, c21, c12, c22);\n" + 
    "    color = vec3(dot(weights[0], vec4(c00.x, c10.x, c20.x, c30.x)), dot(weights[0], vec4(c00.y, c10.y, c20.y, c30.y)), dot(weights[0], vec4(c00.z, c10.z, c20.z, c30.z)));\n" + 
    "    color+= vec3(dot(weights[1], vec4(c01.x, c11.x, c21.x, c31.x)), dot(weights[1], vec4(c01.y, c11.y, c21.y, c31.y)), dot(weights[1], vec4(c01.z, c11.z, c21.z, c31.z)));\n" + 
    "    color+= vec3(dot(weights[2], vec4(c02.x, c12.x, c22.x, c32.x)), dot(weights[2], vec4(c02.y, c12.y, c22.y, c32.y)), dot(weights[2], vec4(c02.z, c12.z, c22.z, c32.z)));\n" + 
    "    color+= vec3(dot(weights[3], vec4(c03.x, c13.x, c23.x, c33.x)), dot(weights[3], vec4(c03.y, c13.y, c23.y, c33.y)), dot(weights[3], vec4(c03.z, c13.z, c23.z, c33.z)));\n" + 
    "    color = color/(dot(weights[0], vec4(1,1,1,1)) + dot(weights[1], vec4(1,1,1,1)) + dot(weights[2], vec4(1,1,1,1)) + dot(weights[3], vec4(1,1,1,1)));\n" + 
    "    vec3 aux = color;\n" + 
    "    color = clamp(color, min_sample, max_sample);\n" + 
    "    color = mix(aux, color, JINC2_AR_STRENGTH);\n" + 
    "    gl_FragColor = vec4(color, 1.0);\n" + 
    "}";
    /**
     * Is the GLSL ES 3.00 form of Lanczos20, with the same 16-tap radial weighting, normalisation
     * and 0.8 blend toward the four-texel clamp. The width and height uniforms must be the texture
     * size in texels, because pc and the distances fed to resampler are measured in texels and
     * turned back into tc units only when sampling.
     */
    static public final String Lanczos30 = "#version 300 es \n" + 
    "#extension GL_OES_EGL_image_external_essl3 : require \n" + 
    "precision mediump float;\n" + 
    "precision mediump sampler2D;\n" + 
    "#define JINC2_WINDOW_SINC 0.5\n" + 
    "#define JINC2_SINC 1.0\n" + 
    "#define JINC2_AR_STRENGTH 0.8\n" + 
    "const   float halfpi            = 1.5707963267948966192313216916398;\n" + 
    "const   float pi                = 3.1415926535897932384626433832795;\n" + 
    "const   float wa                = JINC2_WINDOW_SINC*pi;\n" + 
    "const   float wb                = JINC2_SINC*pi;\n" + 
    "out vec4 FragColor;\n" + 
    "in vec2 tc;\n" + 
    "uniform samplerExternalOES img;\n" + 
    "uniform float width;\n" + 
    "uniform float height;\n" + 
    "float d(vec2 pt1, vec2 pt2)\n" + 
    "{\n" + 
    "  vec2 v = pt2 - pt1;\n" + 
    "  return sqrt(dot(v,v));\n" + 
    "}\n" + 
    "vec3 min4(vec3 a, vec3 b, vec3 c, vec3 d)\n" + 
    "{\n" + 
    "    return min(a, min(b, min(c, d)));\n" + 
    "}\n" + 
    "vec3 max4(vec3 a, vec3 b, vec3 c, vec3 d)\n" + 
    "{\n" + 
    "    return max(a, max(b, max(c, d)));\n" + 
    "}\n" + 
    "vec4 resampler(vec4 x)\n" + 
    "{\n" + 
    "   vec4 res;\n" + 
    "   res.x = (x.x==0.0) ?  wa*wb  :  sin(x.x*wa)*sin(x.x*wb)/(x.x*x.x);\n" + 
    "   res.y = (x.y==0.0) ?  wa*wb  :  sin(x.y*wa)*sin(x.y*wb)/(x.y*x.y);\n" + 
    "   res.z = (x.z==0.0) ?  wa*wb  :  sin(x.z*wa)*sin(x.z*wb)/(x.z*x.z);\n" + 
    "   res.w = (x.w==0.0) ?  wa*wb  :  sin(x.w*wa)*sin(x.w*wb)/(x.w*x.w);\n" + 
    "   return res;\n" + 
    "}\n" + 
    "void main()\n" + 
    "{\n" + 
    "    vec3 color;\n" + 
    "    vec4 weights[4];\n" + 
    "\n" + 
    "    vec2 dx = vec2(1.0, 0.0);\n" + 
    "    vec2 dy = vec2(0.0, 1.0);\n" + 
    "    vec2 pc = tc * vec2(width, height);\n" + 
    "    vec2 uv = (floor(pc - vec2(0.5, 0.5)) + vec2(0.5, 0.5));\n" + 
    "     \n" + 
    "    weights[0] = resampler(vec4(d(pc, uv    -dx    -dy), d(pc, uv           -dy), d(pc, uv    +dx    -dy), d(pc, uv+2.0*dx    -dy)));\n" + 
    "    weights[1] = resampler(vec4(d(pc, uv    -dx       ), d(pc, uv              ), d(pc, uv    +dx       ), d(pc, uv+2.0*dx       )));\n" + 
    "    weights[2] = resampler(vec4(d(pc, uv    -dx    +dy), d(pc, uv           +dy), d(pc, uv    +dx    +dy), d(pc, uv+2.0*dx    +dy)));\n" + 
    "    weights[3] = resampler(vec4(d(pc, uv    -dx+2.0*dy), d(pc, uv       +2.0*dy), d(pc, uv    +dx+2.0*dy), d(pc, uv+2.0*dx+2.0*dy)));\n" + 
    "    dx = dx / vec2(width, height);\n" + 
    "    dy = dy / vec2(width, height);\n" + 
    "    uv = uv / vec2(width, height);\n" + 
    "    vec3 c00 = texture(img, uv    -dx    -dy).xyz;\n" + 
    "    vec3 c10 = texture(img, uv           -dy).xyz;\n" + 
    "    vec3 c20 = texture(img, uv    +dx    -dy).xyz;\n" + 
    "    vec3 c30 = texture(img, uv+2.0*dx    -dy).xyz;\n" + 
    "    vec3 c01 = texture(img, uv    -dx       ).xyz;\n" + 
    "    vec3 c11 = texture(img, uv              ).xyz;\n" + 
    "    vec3 c21 = texture(img, uv    +dx       ).xyz;\n" + 
    "    vec3 c31 = texture(img, uv+2.0*dx       ).xyz;\n" + 
    "    vec3 c02 = texture(img, uv    -dx    +dy).xyz;\n" + 
    "    vec3 c12 = texture(img, uv           +dy).xyz;\n" + 
    "    vec3 c22 = texture(img, uv    +dx    +dy).xyz;\n" + 
    "    vec3 c32 = texture(img, uv+2.0*dx    +dy).xyz;\n" + 
    "    vec3 c03 = texture(img, uv    -dx+2.0*dy).xyz;\n" + 
    "    vec3 c13 = texture(img, uv       +2.0*dy).xyz;\n" + 
    "    vec3 c23 = texture(img, uv    +dx+2.0*dy).xyz;\n" + 
    "    vec3 c33 = texture(img, uv+2.0*dx+2.0*dy).xyz;\n" + 
    "    color = texture(img, tc).xyz;\n" + 
    "    vec3 min_sample = min4(c11, c21, c12, c22);\n" + 
    "    vec3 max_sample = max4(c11, c21, c12, c22);\n" + 
    "    color = vec3(dot(weights[0], vec4(c00.x, c10.x, c20.x, c30.x)), dot(weights[0], vec4(c00.y, c10.y, c20.y, c30.y)), dot(weights[0], vec4(c00.z, c10.z, c20.z, c30.z)));\n" + 
    "    color+= vec3(dot(weights[1], vec4(c01.x, c11.x, c21.x, c31.x)), dot(weights[1], vec4(c01.y, c11.y, c21.y, c31.y)), dot(weights[1], vec4(c01.z, c11.z, c21.z, c31.z)));\n" + 
    "    color+= vec3(dot(weights[2], vec4(c02.x, c12.x, c22.x, c32.x)), dot(weights[2], vec4(c02.y, c12.y, c22.y, c32.y)), dot(weights[2], vec4(c02.z, c12.z, c22.z, c32.z)));\n" + 
    "    color+= vec3(dot(weights[3], vec4(c03.x, c13.x, c23.x, c33.x)), dot(weights[3], vec4(c03.y, c13.y, c23.y, c33.y)), dot(weights[3], vec4(c03.z, c13.z, c23.z, c33.z)));\n" + 
    "    color = color/(dot(weights[0], vec4(1,1,1,1)) + dot(weights[1], vec4(1,1,1,1)) + dot(weights[2], vec4(1,1,1,1)) + dot(weights[3], vec4(1,1,1,1)));\n" + 
    "    vec3 aux = color;\n" + 
    "    color = clamp(color, min_sample, max_sample);\n" + 
    "    color = mix(aux, color, JINC2_AR_STRENGTH);\n" + 
    "    FragColor = vec4(color, 1.0);\n" + 
    "}";
    /**
     * Samples a 3x3 grid with taps OFFSET (2) texels apart and finds each channel's minimum and
     * maximum. d11 pulls the centre toward whichever extreme it is nearer. For example, with min
     * 0.2, max 0.8 and centre 0.7, dif1 is 0.5^3.5 ≈ 0.088 and dif2 is 0.1^3.5 ≈ 0.0003, which
     * gives d11 ≈ 0.798. Adding dtt keeps the sum from being zero when the three values are equal.
     * Each tap is then weighted by the inverse of its distance to d11, less a ninth of the mean
     * weight and floored at 0, and the 0.0001*c11 term keeps the denominator non-zero. The blend
     * starts at a contrast of 0.0714 and is complete at 0.643, after which SMART averages the
     * result halfway with d11.
     */
    static public final String Deblurring20 = "#extension GL_OES_EGL_image_external : require \n" + 
    "precision mediump float;\n" + 
    "precision mediump sampler2D;\n" + 
    "varying vec2 tc;\n" + 
    "uniform samplerExternalOES img;\n" + 
    "uniform float width;\n" + 
    "uniform float height;\n" + 
    "vec3  dt = vec3(1.0, 1.0, 1.0);\n" + 
    "vec3  dtt = vec3(0.0001, 0.0001, 0.0001); \n" + 
    "float wt(vec3 A, vec3 B)\n" + 
    "{ \n" + 
    "   return 4.0 * length(A - B) / (dot(A + B,dt) + 0.33);\n" + 
    "} \n" + 
    "#define OFFSET 2.0\n" + 
    "#define DEBLUR 3.5\n" + 
    "#define SMART 0.5\n" + 
    "void main()\n" + 
    "{\n" + 
    "   vec2 SourceSize = vec2(width, height);\n" + 
    "   vec2 tex = tc; \n" + 
    "   vec2 texsize = SourceSize.xy;\n" + 
    "   float dx = OFFSET / texsize.x;\n" + 
    "   float dy = OFFSET / texsize.y;\n" + 
    "   vec4 yx = vec4( dx, dy,-dx,-dy);\n" + 
    "   vec2 xx = vec2( dx, 0.0);\n" + 
    "   vec2 yy = vec2( 0.0, dy);\n" + 
    "   vec3 c11 = texture2D(img, tex        ).xyz;  \n" + 
    "   vec3 c00 = texture2D(img, tex + yx.zw).xyz;\n" + 
    "   vec3 c20 = texture2D(img, tex + yx.xw).xyz;\n" + 
    "   vec3 c22 = texture2D(img, tex + yx.xy).xyz;\n" + 
    "   vec3 c02 = texture2D(img, tex + yx.zy).xyz;\n" + 
    "   vec3 c10 = texture2D(img, tex - yy   ).xyz;     \n" + 
    "   vec3 c21 = texture2D(img, tex + xx   ).xyz;\n" + 
    "   vec3 c12 = texture2D(img, tex + yy   ).xyz;\n" + 
    "   vec3 c01 = texture2D(img, tex - xx   ).xyz;\n" + 
    "   vec3 mn1 = min (min (c00,c01),c02);\n" + 
    "   vec3 mn2 = min (min (c10,c11),c12);\n" + 
    "   vec3 mn3 = min (min (c20,c21),c22);\n" + 
    "   vec3 mx1 = max (max (c00,c01),c02);\n" + 
    "   vec3 mx2 = max (max (c10,c11),c12);\n" + 
    "   vec3 mx3 = max (max (c20,c21),c22);\n" + 
    "   vec3 d11;\n" + 
    "   mn1 = min(min(mn1,mn2),mn3);\n" + 
    "   mx1 = max(max(mx1,mx2),mx3);\n" + 
    "   vec3 contrast = mx1 - mn1;\n" + 
    "   vec3 dif1 = abs(c11-mn1) + dtt;\n" + 
    "   vec3 dif2 = abs(c11-mx1) + dtt;\n" + 
    "   float DB1 = DEBLUR; float dif;\n" + 
    "   dif1=vec3(pow(dif1.x,DB1),pow(dif1.y,DB1),pow(dif1.z,DB1));\n" + 
    "   dif2=vec3(pow(dif2.x,DB1),pow(dif2.y,DB1),pow(dif2.z,DB1));\n" + 
    "   d11 = vec3((dif1.x*mx1.x + dif2.x*mn1.x)/(dif1.x + dif2.x),\n" + 
    "                (dif1.y*mx1.y + dif2.y*mn1.y)/(dif1.y + dif2.y),\n" + 
    "                (dif1.z*mx1.z + dif2.z*mn1.z)/(dif1.z + dif2.z));   \n" + 
    "   float k10 = 1.0/(dot(abs(c10-d11),dt)+0.0001);\n" + 
    "   float k01 = 1.0/(dot(abs(c01-d11),dt)+0.0001);\n" + 
    "   float k11 = 1.0/(dot(abs(c11-d11),dt)+0.0001);  \n" + 
    "   float k21 = 1.0/(dot(abs(c21-d11),dt)+0.0001);\n" + 
    "   float k12 = 1.0/(dot(abs(c12-d11),dt)+0.0001);   \n" + 
    "   float k00 = 1.0/(dot(abs(c00-d11),dt)+0.0001);\n" + 
    "   float k02 = 1.0/(dot(abs(c02-d11),dt)+0.0001);  \n" + 
    "   float k20 = 1.0/(dot(abs(c20-d11),dt)+0.0001);\n" + 
    "   float k22 = 1.0/(dot(abs(c22-d11),dt)+0.0001);   \n" + 
    "   float avg = (k10+k01+k11+k21+k12+k00+k02+k20+k22)/30.0;\n" + 
    "   k10 = max(k10-avg, 0.0);\n" + 
    "   k01 = max(k01-avg, 0.0);\n" + 
    "   k11 = max(k11-avg, 0.0);   \n" + 
    "   k21 = max(k21-avg, 0.0);\n" + 
    "   k12 = max(k12-avg, 0.0);\n" + 
    "   k00 = max(k00-avg, 0.0);\n" + 
    "   k02 = max(k02-avg, 0.0);   \n" + 
    "   k20 = max(k20-avg, 0.0);\n" + 
    "   k22 = max(k22-avg, 0.0);\n" + 
    "   d11 = (k10*c10 + k01*c01 + k11*c11 + k21*c21 + k12*c12 + k00*c00 + k02*c02 + k20*c20 + k22*c22 + 0.0001*c11)/(k10+k01+k11+k21+k12+k00+k02+k20+k22+0.0001);\n" + 
    "   c11 = mix(c11, d11, clamp(1.75*contrast-0.125, 0.0, 1.0));\n" + 
    "   c11 = mix(d11, c11, SMART);   \n" + 
    "   gl_FragColor = vec4(c11,1.0); \n" + 
    "} ";
    
    /**
     * Is the GLSL ES 3.00 form of Deblurring20, with the same 3x3 sampling two texels apart, the
     * same min/max-guided target d11, and the same inverse-distance reweighting and
     * contrast-dependent blend. Because the tap spacing is OFFSET divided by width or height,
     * those uniforms must hold the texel size of the source. Otherwise the grid spacing no longer
     * matches two texels.
     */
    static public final String Deblurring30 = "#version 300 es\n" + 
    "#extension GL_OES_EGL_image_external_essl3 : require \n" + 
    "precision mediump float;\n" + 
    "precision mediump sampler2D;\n" + 
    "out vec4 FragColor;\n" + 
    "in vec2 tc;\n" + 
    "uniform samplerExternalOES img;\n" + 
    "uniform float width;\n" + 
    "uniform float height;\n" + 
    "vec3  dt = vec3(1.0, 1.0, 1.0);\n" + 
    "vec3  dtt = vec3(0.0001, 0.0001, 0.0001); \n" + 
    "float wt(vec3 A, vec3 B)\n" + 
    "{ \n" + 
    "   return 4.0 * length(A - B) / (dot(A + B,dt) + 0.33);\n" + 
    "} \n" + 
    "#define OFFSET 2.0\n" + 
    "#define DEBLUR 3.5\n" + 
    "#define SMART 0.5\n" + 
    "void main()\n" + 
    "{\n" + 
    "   vec2 SourceSize = vec2(width, height);\n" + 
    "   vec2 tex = tc; \n" + 
    "   vec2 texsize = SourceSize.xy;\n" + 
    "   float dx = OFFSET / texsize.x;\n" + 
    "   float dy = OFFSET / texsize.y;\n" + 
    "   vec4 yx = vec4( dx, dy,-dx,-dy);\n" + 
    "   vec2 xx = vec2( dx, 0.0);\n" + 
    "   vec2 yy = vec2( 0.0, dy);\n" + 
    "   vec3 c11 = texture(img, tex        ).xyz;  \n" + 
    "   vec3 c00 = texture(img, tex + yx.zw).xyz;\n" + 
    "   vec3 c20 = texture(img, tex + yx.xw).xyz;\n" + 
    "   vec3 c22 = texture(img, tex + yx.xy).xyz;\n" + 
    "   vec3 c02 = texture(img, tex + yx.zy).xyz;\n" + 
    "   vec3 c10 = texture(img, tex - yy   ).xyz;     \n" + 
    "   vec3 c21 = texture(img, tex + xx   ).xyz;\n" + 
    "   vec3 c12 = texture(img, tex + yy   ).xyz;\n" + 
    "   vec3 c01 = texture(img, tex - xx   ).xyz;\n" + 
    "   vec3 mn1 = min (min (c00,c01),c02);\n" + 
    "   vec3 mn2 = min (min (c10,c11),c12);\n" + 
    "   vec3 mn3 = min (min (c20,c21),c22);\n" + 
    "   vec3 mx1 = max (max (c00,c01),c02);\n" + 
    "   vec3 mx2 = max (max (c10,c11),c12);\n" + 
    "   vec3 mx3 = max (max (c20,c21),c22);\n" + 
    "   vec3 d11;\n" + 
    "   mn1 = min(min(mn1,mn2),mn3);\n" + 
    "   mx1 = max(max(mx1,mx2),mx3);\n" + 
    "   vec3 contrast = mx1 - mn1;\n" + 
    "   vec3 dif1 = abs(c11-mn1) + dtt;\n" + 
    "   vec3 dif2 = abs(c11-mx1) + dtt;\n" + 
    "   float DB1 = DEBLUR; float dif;\n" + 
    "   dif1=vec3(pow(dif1.x,DB1),pow(dif1.y,DB1),pow(dif1.z,DB1));\n" + 
    "   dif2=vec3(pow(dif2.x,DB1),pow(dif2.y,DB1),pow(dif2.z,DB1));\n" + 
    "   d11 = vec3((dif1.x*mx1.x + dif2.x*mn1.x)/(dif1.x + dif2.x),\n" + 
    "                (dif1.y*mx1.y + dif2.y*mn1.y)/(dif1.y + dif2.y),\n" + 
    "                (dif1.z*mx1.z + dif2.z*mn1.z)/(dif1.z + dif2.z));   \n" + 
    "   float k10 = 1.0/(dot(abs(c10-d11),dt)+0.0001);\n" + 
    "   float k01 = 1.0/(dot(abs(c01-d11),dt)+0.0001);\n" + 
    "   float k11 = 1.0/(dot(abs(c11-d11),dt)+0.0001);  \n" + 
    "   float k21 = 1.0/(dot(abs(c21-d11),dt)+0.0001);\n" + 
    "   float k12 = 1.0/(dot(abs(c12-d11),dt)+0.0001);   \n" + 
    "   float k00 = 1.0/(dot(abs(c00-d11),dt)+0.0001);\n" + 
    "   float k02 = 1.0/(dot(abs(c02-d11),dt)+0.0001);  \n" + 
    "   float k20 = 1.0/(dot(abs(c20-d11),dt)+0.0001);\n" + 
    "   float k22 = 1.0/(dot(abs(c22-d11),dt)+0.0001);   \n" + 
    "   float avg = (k10+k01+k11+k21+k12+k00+k02+k20+k22)/30.0;\n" + 
    "   k10 = max(k10-avg, 0.0);\n" + 
    "   k01 = max(k01-avg, 0.0);\n" + 
    "   k11 = max(k11-avg, 0.0);   \n" + 
    "   k21 = max(k21-avg, 0.0);\n" + 
    "   k12 = max(k12-avg, 0.0);\n" + 
    "   k00 = max(k00-avg, 0.0);\n" + 
    "   k02 = max(k02-avg, 0.0);   \n" + 
    "   k20 = max(k20-avg, 0.0);\n" + 
    "   k22 = max(k22-avg, 0.0);\n" + 
    "   d11 = (k10*c10 + k01*c01 + k11*c11 + k21*c21 + k12*c12 + k00*c00 + k02*c02 + k20*c20 + k22*c22 + 0.0001*c11)/(k10+k01+k11+k21+k12+k00+k02+k20+k22+0.0001);\n" + 
    "   c11 = mix(c11, d11, clamp(1.75*contrast-0.125, 0.0, 1.0));\n" + 
    "   c11 = mix(d11, c11, SMART);   \n" + 
    "   FragColor = vec4(c11,1.0); \n" + 
    "} ";

    /**
     * Passes the position through with w set to 1.0 and writes tc for the 1.00 fragment shaders.
     * It flips the texture's y coordinate, so an input v of 0.25 becomes 0.75. With no layout
     * qualifiers, the caller must look up or bind the attribute locations for vPosition and
     * vTexCoord by name.
     */
    static public final String vertexshader20 = "attribute vec3 vPosition; \n" + 
    "attribute vec2 vTexCoord; \n" + 
    "varying vec2 tc; \n" + 
    "void main() { \n" + 
    "    gl_Position = vec4(vPosition, 1.0); \n" + 
    "    tc = vec2(vTexCoord.x, 1.0 - vTexCoord.y); \n" + 
    "} \n" ;

    /**
     * Is the GLSL ES 3.00 vertex stage: fixed locations 0 and 1 let the caller set up attributes
     * without looking them up by name. Unlike vertexshader20, it copies vTexCoord to tc unchanged,
     * without a y flip. So switching between the two versions changes the image's orientation
     * unless the vertex data differs too.
     */
    static public final String vertexshader30 = "#version 300 es \n" + 
    "layout (location = 0) in vec4 vPosition; \n" + 
    "layout (location = 1) in vec2 vTexCoord; \n" + 
    "out vec2 tc; \n" + 
    "void main() { \n" + 
    "    gl_Position = vPosition; \n" + 
    "    tc = vTexCoord; \n" + 
    "} \n" ;

    /**
     * Transforms each texture coordinate by the 4x4 tex_mat uniform and keeps x and y, so the
     * caller's matrix can crop, flip or rotate the sampled area. vTexCoord is a vec4, and if the
     * buffer supplies only two components, OpenGL ES fills z with 0 and w with 1, so the matrix's
     * translation column still applies. The attribute locations must be bound or queried by name.
     */
    static public final String vertexshadermat20 = "attribute vec4 vPosition; \n" + 
    "attribute vec4 vTexCoord; \n" + 
    "varying vec2 tc; \n" + 
    "uniform mat4 tex_mat; \n" + 
    "void main() { \n" + 
    "    gl_Position = vPosition; \n" + 
    "    tc = (tex_mat * vTexCoord).xy; \n" + 
    "} \n" ;

    /**
     * Is the GLSL ES 3.00 form of vertexshadermat20: positions at location 0 and texture
     * coordinates at location 1, with tc produced as the xy of tex_mat times vTexCoord. Any flip
     * has to come from tex_mat itself, because this shader adds none. tex_mat must be set on each
     * program that uses it.
     */
    static public final String vertexshadermat30 = "#version 300 es \n" + 
    "layout (location = 0) in vec4 vPosition; \n" + 
    "layout (location = 1) in vec4 vTexCoord; \n" + 
    "out vec2 tc; \n" + 
    "uniform mat4 tex_mat; \n" + 
    "void main() { \n" + 
    "    gl_Position = vPosition; \n" + 
    "    tc = (tex_mat * vTexCoord).xy; \n" + 
    "} \n" ;

}
