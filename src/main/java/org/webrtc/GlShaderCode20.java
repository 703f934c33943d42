/*
 * Holds GLSL ES source strings for drawing a video frame as a textured quad: one vertex shader and
 * several fragment shaders, each reading the interpolated texture coordinate tc that the vertex
 * shader writes. The vertex shader passes positions through unchanged and flips the y texture
 * coordinate, so an input of (0.25, 0.0) reaches the fragment stage as (0.25, 1.0). The fragment
 * shaders differ in their input and filtering. One combines three planar samplers into RGB, one
 * reads a plain 2D texture, and the rest read an external OES texture and draw it as is, blend it,
 * color-adjust it or sharpen it from neighbouring texels. The strings are only data and are
 * compiled when passed to a shader program such as GlShaderProgram.
 */
package org.webrtc;

/**
 * All members are constants. Several fragment shaders end with the same adjustment: contrast mixes
 * the color toward black, saturation mixes it toward a grey equal to the weighted sum from the
 * first column of RGB2YUV, and brightness is added. Contrast 1, saturation 1 and brightness 0
 * leave a texel unchanged. OES_RGB_ENCHANCE also scales each channel by red, green and blue,
 * passes through YIQ with tint fixed at zero, blends a warmFilter overlay in by temperature and
 * applies pow(c, 1/gamma), so gamma 2 raises 0.25 to 0.5. OES_RGB_ENCHANCE2 applies only the first
 * three steps, and only where tc.x >= percent.
 */
public class GlShaderCode20 {
    // Vertex shader.
    public static final String VERTEX_CODE =
        "varying vec2 tc;\n" +
        "attribute vec3 vPostion;\n" +
        "attribute vec2 vTexCoord;\n" +
        "void main() {\n" +
        "  gl_Position = vec4(vPostion, 1.0);\n" +
        "  tc = vec2(vTexCoord.x, 1.0 - vTexCoord.y);\n" +
        "}\n";

    // Fragment shader for YUV planar.
    public static final String YUV_FRAG_CODE =
            "precision mediump float; \n" +
            "varying vec2 tc; \n" +
            "uniform sampler2D y_tex; \n" +
            "uniform sampler2D u_tex; \n" +
            "uniform sampler2D v_tex; \n" +
            "void main() { \n" +
            "    float y = texture2D(y_tex, tc).r * 1.16438; \n" +
            "    float u = texture2D(u_tex, tc).r; \n" +
            "    float v = texture2D(v_tex, tc).r; \n" +
            "    gl_FragColor = vec4(y + 1.59603 * v - 0.874202, y - 0.391762 * u - 0.812968 * v + 0.531668, y + 2.01723 * u - 1.08563, 1.0); \n" +
            "} \n";

    /**
     * Copies the texel of an ordinary sampler2D at tc with no color change, alpha included. Unlike
     * the OES variants it needs no extension, so the texture it reads is the one bound as
     * GL_TEXTURE_2D on the unit given to tex. Its only uniform is tex, so callers have nothing
     * else to set.
     */
    public static final String RGB_FRAG_CODE =
        "precision mediump float; \n" +
        "varying vec2 tc; \n" +
        "uniform sampler2D tex; \n" +
        "void main() { \n" +
        "    gl_FragColor = texture2D(tex, tc); \n" +
        "} \n";

    // OES Hardware input.
    public static final String OES_FRAG_CODE =
        "#extension GL_OES_EGL_image_external : require \n" +
        "precision mediump float; \n" +
        "varying vec2 tc; \n" +
        "uniform samplerExternalOES tex; \n" +
        "void main() { \n" +
        "   gl_FragColor = texture2D(tex, tc); } \n";
    // OES Hardware input blended with a second texture at 0.3 weight
    public static final String OES_FRAG_CODE_TS =
        "#extension GL_OES_EGL_image_external : require \n" +
        "precision mediump float; \n" +
        "varying vec2 tc; \n" +
        "uniform samplerExternalOES tex; \n" +
        "uniform sampler2D sTexture; \n" +
        "void main() { \n" +
        "    vec4 texOES = texture2D(tex, tc); \n" +
        "    vec4 tex = texture2D(sTexture, tc); \n" +
        "    gl_FragColor = mix(texOES, tex, 0.3); \n" +
        "} \n";
    // Change rgb brightness, saturation, contrast, etc.
    public static final String OES_RGB_ENCHANCE =
        "#extension GL_OES_EGL_image_external : require \n" +
        "precision mediump float; \n" +
        "varying vec2 tc; \n" +
        "uniform mediump samplerExternalOES tex; \n" +
        "uniform float red; \n" +
        "uniform float green; \n" +
        "uniform float blue; \n" +
        "uniform float brightness; \n" +
        "uniform float saturation; \n" +
        "uniform float contrast; \n" +
        "uniform float gamma; \n" +
        "uniform float temperature; \n" +
        "const vec3 warmFilter = vec3(0.93, 0.54, 0.0); \n" +
        "const mat3 RGB2YIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311); \n" +
        "const mat3 YIQ2RGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702); \n" +
        "const mat3 RGB2YUV = mat3(0.213, 0.715, 0.072, -0.115, -0.385, 0.500, 0.500, -0.454, -0.046); \n" +
        "void main() { \n" +
        "    vec4 source = texture2D(tex, tc); \n" +
        "    vec3 tmpColor = vec3(0.0); \n" +
        "    vec3 target = vec3(0.0, 0.0, 0.0); \n" +
        "    tmpColor = mix(target, source.rgb, contrast); \n" +
        "    vec3 yuv = tmpColor.rgb * RGB2YUV; \n" +
        "    tmpColor = mix(vec3(yuv.x), tmpColor.rgb, saturation); \n" +
        "    tmpColor = tmpColor.rgb + vec3(brightness); \n" +
        "    tmpColor = vec3(tmpColor.r * red, tmpColor.g * green, tmpColor.b * blue); \n" +
        "    vec3 yiq = RGB2YIQ * tmpColor; \n" +
        "    const float tint = 0.0; " +    // tint is fixed at zero
        "    yiq.z = clamp(yiq.z + tint * 0.5226 * 0.1, -0.5226, 0.5226); \n" +
        "    vec3 rgb = YIQ2RGB * yiq; \n" +
        "    vec3 processed = vec3( \n" +
        "        (rgb.r < 0.5 ? (2.0 * rgb.r * warmFilter.r) : (1.0 - 2.0 * (1.0 - rgb.r) * (1.0 - warmFilter.r))), \n" +
        "        (rgb.g < 0.5 ? (2.0 * rgb.g * warmFilter.g) : (1.0 - 2.0 * (1.0 - rgb.g) * (1.0 - warmFilter.g))), \n" +
        "        (rgb.b < 0.5 ? (2.0 * rgb.b * warmFilter.b) : (1.0 - 2.0 * (1.0 - rgb.b) * (1.0 - warmFilter.b)))); \n" +
        "    tmpColor = mix(rgb, processed, temperature); \n" +
        "    tmpColor = pow(tmpColor, vec3(1.0 / gamma)); \n" +
        "    gl_FragColor = vec4(tmpColor, 1.0); \n" +
        "} \n";

    // Part of the Change rgb brightness, saturation, contrast percent of screen, left for original video
    public static final String OES_RGB_ENCHANCE2 =
        "#extension GL_OES_EGL_image_external : require \n" +
        "precision mediump float; \n" +
        "varying vec2 tc; \n" +
        "uniform mediump samplerExternalOES tex; \n" +
        "uniform float brightness; \n" +
        "uniform float saturation; \n" +
        "uniform float contrast; \n" +
        "uniform float percent; \n" +
        "const mat3 RGB2YUV = mat3(0.213, 0.715, 0.072, -0.115, -0.385, 0.500, 0.500, -0.454, -0.046); \n" +
        "void main() { \n" +
        "    if(tc.x >= percent) { \n" +
        "        vec4 source = texture2D(tex, tc); \n" +
        "        vec3 tmpColor = vec3(0.0); \n" +
        "        vec3 target = vec3(0.0, 0.0, 0.0); \n" +
        "        tmpColor = mix(target, source.rgb, contrast); \n" +
        "        vec3 yuv = tmpColor.rgb * RGB2YUV; \n" +
        "        tmpColor = mix(vec3(yuv.x), tmpColor.rgb, saturation); \n" +
        "        tmpColor = tmpColor.rgb + vec3(brightness); \n" +
        "        gl_FragColor = vec4(tmpColor, 1.0); \n" +
        "    } else { \n" +
        "        gl_FragColor = texture2D(tex, tc); \n" +
        "    } \n" +
        "} \n";

    /**
     * Sharpens by adding a Laplacian response: four times the center texel minus its left, right,
     * upper and lower neighbours, with the diagonal weights at zero. dx and dy scale the unit
     * offsets, so sampling one texel apart needs dx = 1/width and dy = 1/height. The weights sum
     * to zero, so a flat area gives zero and keeps its value. Each of the four channels, alpha
     * included, changes only when its response exceeds threshold. For example, a center of 0.6
     * with neighbours of 0.5 gives 0.4, and with threshold 0.1 and amount 0.5 the output is 0.4 *
     * 0.5 + 0.6 = 0.8.
     */
    public static final String OES_LAPLACE_SHARPEN =
        "#extension GL_OES_EGL_image_external : require \n" +
        "precision mediump float; \n" +
        "varying vec2 tc; \n" +
        "uniform samplerExternalOES tex; \n" +
        "uniform float dx; \n" +
        "uniform float dy; \n" +
        "uniform float amount; \n" +
        "uniform float threshold; \n" +
        "vec4 RGBA_texOff(vec2 offset) { \n" +
        "   return texture2D(tex, tc + offset * vec2(dx, dy)); \n" +
        "} \n" +
        "vec4 Laplace(){ \n" +
        "    vec4 res = vec4(0.0); \n" +
        "    res += 0.0 * RGBA_texOff(vec2(-1.0, 1.0)) - 1.0 * RGBA_texOff(vec2(0.0, 1.0)) + 0.0 * RGBA_texOff(vec2(1.0, 1.0)); \n" +
        "    res += -1.0 * RGBA_texOff(vec2(-1.0, 0.0)) + 4.0 * RGBA_texOff(vec2(0.0, 0.0)) - 1.0 * RGBA_texOff(vec2(1.0, 0.0)); \n" +
        "    res += 0.0 * RGBA_texOff(vec2(-1.0, -1.0)) - 1.0 * RGBA_texOff(vec2(0.0, -1.0)) + 0.0 * RGBA_texOff(vec2(1.0, -1.0)); \n" +
        "    return res;\n" +
        "} \n" +
        "void main() { \n" +
        "    vec4 imgSrc = RGBA_texOff(vec2(0.0, 0.0)); \n" +
        "    vec4 sharped = Laplace(); \n" +
        "    vec4 imgDest = imgSrc; \n" +
        "    for(int i = 0; i < 4; i++) { \n" +
        "        if(sharped[i] > threshold) { \n" +
        "            imgDest[i] = sharped[i] * amount + imgSrc[i]; \n" +
        "        } \n" +
        "    } \n" +
        "    gl_FragColor = imgDest; \n" +
        "} \n";

    /**
     * Sharpens and then color-adjusts only texels whose tc lies strictly inside a border of width
     * percent on every side. Border texels are drawn raw, so percent 0.1 leaves a 10% frame
     * untouched. Inside, the minimum and maximum over the four-neighbour cross and over the full
     * 3x3 block are summed, giving values from 0 to 2. Their ratio sets a negative neighbour
     * weight w = -1 / (amp * peak), where peak = 8 - 3 * amount. The result (w * cross sum + e) /
     * (1 + 4w) is clamped to [0, 1]. A flat area keeps e, since (4ew + e) / (1 + 4w) = e; with
     * amount 1 and amp 1, w is -0.2.
     */
    public static final String OES_FIDELITY_CAS =
        "#extension GL_OES_EGL_image_external : require \n" +
        "precision mediump float; \n" +
        "varying vec2 tc; \n" +
        "uniform samplerExternalOES tex; \n" +
        "uniform float dx; \n" +
        "uniform float dy; \n" +
        "uniform float amount; \n" +
        "uniform float brightness; \n" +
        "uniform float saturation; \n" +
        "uniform float contrast; \n" +
        "uniform float percent; \n" +
        "const mat3 RGB2YUV = mat3(0.213, 0.715, 0.072, -0.115, -0.385, 0.500, 0.500, -0.454, -0.046); \n" +
        "void main() \n" +
        "{ \n" +
        "    if(tc.x > percent && tc.y > percent && tc.x < (1.0 - percent) && tc.y < (1.0 - percent)) { \n" +
        "        vec3 a = texture2D(tex, tc + vec2(-1,-1) * vec2(dx, dy)).rgb; \n" +
        "        vec3 b = texture2D(tex, tc + vec2( 0,-1) * vec2(dx, dy)).rgb; \n" +
        "        vec3 c = texture2D(tex, tc + vec2( 1,-1) * vec2(dx, dy)).rgb; \n" +
        "        vec3 d = texture2D(tex, tc + vec2(-1, 0) * vec2(dx, dy)).rgb; \n" +
        "        vec3 e = texture2D(tex, tc).rgb; \n" +
        "        vec3 f = texture2D(tex, tc + vec2( 1, 0) * vec2(dx, dy)).rgb; \n" +
        "        vec3 g = texture2D(tex, tc + vec2(-1, 1) * vec2(dx, dy)).rgb; \n" +
        "        vec3 h = texture2D(tex, tc + vec2( 0, 1) * vec2(dx, dy)).rgb; \n" +
        "        vec3 i = texture2D(tex, tc + vec2( 1, 1) * vec2(dx, dy)).rgb; \n" +
        "        vec3 mnRGB  = min(min(min(d, e), min(f, b)), h); \n" +
        "        vec3 mnRGB2 = min(min(min(mnRGB, a), min(g, c)), i); \n" +
        "        mnRGB += mnRGB2; \n" +
        "        vec3 mxRGB  = max(max(max(d, e), max(f, b)), h); \n" +
        "        vec3 mxRGB2 = max(max(max(mxRGB, a), max(g, c)), i); \n" +
        "        mxRGB += mxRGB2; \n" +
        "        vec3 rcpMxRGB = vec3(1.0) / mxRGB; \n" +
        "        vec3 ampRGB = clamp((min(mnRGB,2.0-mxRGB) * rcpMxRGB), 0.0, 1.0); \n" +
        "        ampRGB = inversesqrt(ampRGB); \n" +
        "        float peak = 8.0 - 3.0 * amount; \n" +
        "        vec3 wRGB = -vec3(1.0)/ (ampRGB * peak); \n" +
        "        vec3 rcpWeightRGB = vec3(1.0) / (1.0 + 4.0 * wRGB); \n" +
        "        vec3 window = (b + d) + (f + h); \n" +
        "        vec3 outColor = clamp((window * wRGB + e) * rcpWeightRGB, 0.0, 1.0); \n" +
        "        vec3 tmpColor = outColor; \n" +
        "        vec3 target = vec3(0.0, 0.0, 0.0); \n" +
        "        tmpColor = mix(target, tmpColor.rgb, contrast); \n" +
        "        vec3 yuv = tmpColor.rgb * RGB2YUV; \n" +
        "        tmpColor = mix(vec3(yuv.x), tmpColor.rgb, saturation); \n" +
        "        tmpColor = tmpColor.rgb + vec3(brightness); \n" +
        "        gl_FragColor = vec4(tmpColor, 1.0); \n" +
        "    } else { \n" +
        "        gl_FragColor = texture2D(tex, tc); \n" +
        "    } \n" +
        "} \n";

    /**
     * Guassian3x3 blurs with weights of 1/16 at the corners, 1/8 at the edges and 1/4 at the
     * center. These sum to 1, so a flat area blurs to itself. Each channel whose absolute
     * difference from the blur exceeds threshold is pushed away from the blur by amount times that
     * difference. Source 0.6, blur 0.5, amount 1.5 and threshold 0.05 give 0.6 + 1.5 * 0.1 = 0.75.
     * Other channels keep the source value. The written alpha is always 1.0, and results are not
     * clamped in the shader.
     */
    public static final String OES_UNSHARPEN_MASK =
        "#extension GL_OES_EGL_image_external : require \n" +
        "precision mediump float; \n" +
        "varying vec2 tc; \n" +
        "uniform samplerExternalOES tex; \n" +
        "uniform float dx; \n" +
        "uniform float dy; \n" +
        "uniform float amount; \n" +
        "uniform float threshold; \n" +
        "vec4 RGBA_texOff(vec2 offset) { \n" +
        "   return texture2D(tex, tc + offset * vec2(dx, dy)); \n" +
        "} \n" +
        "vec4 Guassian3x3() { \n" +
        "    vec4 res = vec4(0.0); \n" +
        "    res += 0.0625 * RGBA_texOff(vec2(-1.0, 1.0)) + 0.125 * RGBA_texOff(vec2(0.0, 1.0)) + 0.0625 * RGBA_texOff(vec2(1.0, 1.0)); \n" +
        "    res += 0.125 * RGBA_texOff(vec2(-1.0, 0.0)) + 0.25 * RGBA_texOff(vec2(0.0, 0.0)) + 0.125 * RGBA_texOff(vec2(1.0, 0.0)); \n" +
        "    res += 0.0625 * RGBA_texOff(vec2(-1.0, -1.0)) + 0.125 * RGBA_texOff(vec2(0.0, -1.0)) + 0.0625 * RGBA_texOff(vec2(1.0, -1.0)); \n" +
        "    return res; \n" +
        "} \n" +
        "void main() { \n" +
        "    vec4 imgSrc = RGBA_texOff(vec2(0.0, 0.0)); \n" +
        "    vec4 blur = Guassian3x3(); \n" +
        "    vec4 value = abs(imgSrc - blur); \n" +
        "    vec4 imgDest = imgSrc; \n" +
        "    for(int i = 0; i < 4; i++) { \n" +
        "        if(value[i] > threshold) { \n" +
        "            imgDest[i] = imgSrc[i] + amount * (imgSrc[i] - blur[i]); \n" +
        "        } \n" +
        "    } \n" +
        "    gl_FragColor = vec4(imgDest.xyz, 1.0); \n" +
        "} \n";

    /**
     * Reads the center x, the cross neighbours a to d and the diagonals e to h, takes their
     * weighted luma, and blends the cross-only and full 3x3 extremes into lmin and lmax. The
     * weight k is a sharpness interpolated by sharpen between kSharpnessMin and kSharpnessMax,
     * times the smallest of three limits: lmin relative to lmax, a factor falling to zero as lmax
     * rises from 0.65 to 1, and the local range scaled by denoise. The neighbour-weighted luma,
     * divided by 1 + 6k, minus lx is added equally to r, g and b, so a flat area gets zero. Only
     * texels with tc.x <= 0.5 show the adjusted result.
     */
    public static final String OES_NVIDIA_DLS =
        "#extension GL_OES_EGL_image_external : require \n" +
        "precision mediump float; \n" +
        "varying vec2 tc; \n" +
        "uniform samplerExternalOES tex; \n" +
        "uniform float dx; \n" +
        "uniform float dy; \n" +
        "uniform float sharpen; \n" +
        "uniform float denoise; \n" +
        "uniform float brightness; \n" +
        "uniform float saturation; \n" +
        "uniform float contrast; \n" +
        "float GetLumaComponents(float r, float g, float b) \n" +
        "{ \n" +
        "    return 0.299 * r + 0.587 * g + 0.114 * b; \n" +
        "} \n" +
        " float GetLuma(vec4 p) \n" +
        "{ \n" +
        "    return GetLumaComponents(p.x, p.y, p.z); \n" +
        "} \n" +
        "float Square(float v) \n" +
        "{ \n" +
        "    return v * v; \n" +
        "} \n" +
        "#define kHighBlock 0.65 \n" +
        "#define kLowBlock (1.0 / 256.0) \n" +
        "#define kSharpnessMin (-1.0 / 14.0) \n" +
        "#define kSharpnessMax (-1.0 / 6.5) \n" +
        "#define kDenoiseMin (0.001) \n" +
        "#define kDenoiseMax (-0.1) \n" +
        "const mat3 RGB2YUV = mat3(0.213, 0.715, 0.072, -0.115, -0.385, 0.500, 0.500, -0.454, -0.046); \n" +
        "void main() \n" +
        "{ \n" +
        "    vec4 x = texture2D(tex, tc); \n" +
        "    vec4 a = texture2D(tex, tc + vec2(dx, dy) * vec2(-1,  0)); \n" +
        "    vec4 b = texture2D(tex, tc + vec2(dx, dy) * vec2( 1,  0)); \n" +
        "    vec4 c = texture2D(tex, tc + vec2(dx, dy) * vec2( 0,  1)); \n" +
        "    vec4 d = texture2D(tex, tc + vec2(dx, dy) * vec2( 0, -1)); \n" +
        "    vec4 e = texture2D(tex, tc + vec2(dx, dy) * vec2(-1, -1)); \n" +
        "    vec4 f = texture2D(tex, tc + vec2(dx, dy) * vec2( 1,  1)); \n" +
        "    vec4 g = texture2D(tex, tc + vec2(dx, dy) * vec2(-1,  1)); \n" +
        "    vec4 h = texture2D(tex, tc + vec2(dx, dy) * vec2( 1, -1)); \n" +
        "    float lx = GetLuma(x); \n" +
        "    float la = GetLuma(a); \n" +
        "    float lb = GetLuma(b); \n" +
        "    float lc = GetLuma(c); \n" +
        "    float ld = GetLuma(d); \n" +
        "    float le = GetLuma(e); \n" +
        "    float lf = GetLuma(f); \n" +
        "    float lg = GetLuma(g); \n" +
        "    float lh = GetLuma(h); \n" +
        "    float ncmin = min(min(le, lf), min(lg, lh)); \n" +
        "    float ncmax = max(max(le, lf), max(lg, lh)); \n" +
        "    float npmin = min(min(min(la, lb), min(lc, ld)), lx); \n" +
        "    float npmax = max(max(max(la, lb), max(lc, ld)), lx); \n" +
        "    float lmin = 0.5 * min(ncmin, npmin) + 0.5 * npmin; \n" +
        "    float lmax = 0.5 * max(ncmax, npmax) + 0.5 * npmax; \n" +
        "    float lw = lmin / (lmax + kLowBlock); \n" +
        "    float hw = Square(1.0 - Square(max(lmax - kHighBlock, 0.0) / ((1.0 - kHighBlock)))); \n" +
        "    float kernelDenoise = 1.0 / (kDenoiseMin + (kDenoiseMax - kDenoiseMin) * denoise); \n" +
        "    float nw = Square((lmax - lmin) * kernelDenoise); \n" +
        "    float boost = min(min(lw, hw), nw); \n" +
        "    float kernelSharpness = kSharpnessMin + (kSharpnessMax - kSharpnessMin) * sharpen; \n" +
        "    float k = boost * kernelSharpness; \n" +
        "    float accum = lx; \n" +
        "    accum += la * k; \n" +
        "    accum += lb * k; \n" +
        "    accum += lc * k; \n" +
        "    accum += ld * k; \n" +
        "    accum += le * (k * 0.5); \n" +
        "    accum += lf * (k * 0.5); \n" +
        "    accum += lg * (k * 0.5); \n" +
        "    accum += lh * (k * 0.5); \n" +
        "    accum /= 1.0 + 6.0 * k; \n" +
        "    float delta = accum - lx; \n" +
        "    x.x += delta; \n" +
        "    x.y += delta; \n" +
        "    x.z += delta; \n" +
        "    vec3 tmpColor = x.rgb; \n" +
        "    vec3 target = vec3(0.0); \n" +
        "    tmpColor = mix(target, tmpColor, contrast); \n" +
        "    vec3 yuv = tmpColor * RGB2YUV; \n" +
        "    tmpColor = mix(vec3(yuv.x), tmpColor, saturation); \n" +
        "    tmpColor = tmpColor + vec3(brightness); \n" +
        "    if(tc.x > 0.5) { \n" +
        "        gl_FragColor = texture2D(tex, tc); \n" +
        "    } else { \n" +
        "        gl_FragColor = vec4(tmpColor, 1.0); \n" +
        "    } \n" +
        "} \n";
}
