/*
 * Sharpens each pixel by an amount that depends on its distance from a vignette centre. The vertex
 * shader passes four neighbour coordinates, each one texel away, and the fragment shader uses the
 * shared vignetteValue() as the sharpness s. onInit looks up the two texel-size uniforms after the
 * base class has built the program. onOutputSizeChanged then sets them to one over the output
 * size, so the neighbour offsets are only right once an output size has been given.
 */
package mask.layer.kali.ari.com.filters;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * Sharpening weighted by a vignette: sharpness centerValue at the center, edgeValue (below 0
 * softens) from end outward, blending between start and end.
 */
public class GPUImageVignetteSharpenFilter extends GPUImageVignetteValueFilter {
    /**
     * Top adds the height factor and bottom subtracts it, but the four samples are summed, so only
     * their one-texel distance matters and not the sign of each offset.
     */
    public static final String VIGNETTE_SHARPEN_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform float imageWidthFactor;\n"
            + "uniform float imageHeightFactor;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 leftTextureCoordinate;\n"
            + "varying vec2 rightTextureCoordinate;\n"
            + "varying vec2 topTextureCoordinate;\n"
            + "varying vec2 bottomTextureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    leftTextureCoordinate = textureCoordinate - vec2(imageWidthFactor, 0.0);\n"
            + "    rightTextureCoordinate = textureCoordinate + vec2(imageWidthFactor, 0.0);\n"
            + "    topTextureCoordinate = textureCoordinate + vec2(0.0, imageHeightFactor);\n"
            + "    bottomTextureCoordinate = textureCoordinate - vec2(0.0, imageHeightFactor);\n"
            + "}";
    /**
     * The kernel is the centre times 1+4s minus the four neighbours times s, and these weights sum
     * to 1, so flat areas stay the same. Example: s = 0.5, centre 100 and neighbours 80 each give
     * 100*3 - 320*0.5 = 140. With a negative s the same sum pulls the centre toward its
     * neighbours, which blurs.
     */
    public static final String VIGNETTE_SHARPEN_FRAGMENT_SHADER = VIGNETTE_VALUE
            + "varying highp vec2 leftTextureCoordinate;\n"
            + "varying highp vec2 rightTextureCoordinate;\n"
            + "varying highp vec2 topTextureCoordinate;\n"
            + "varying highp vec2 bottomTextureCoordinate;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float s = vignetteValue();\n"
            + "    mediump vec3 around = texture2D(inputImageTexture, leftTextureCoordinate).rgb\n"
            + "            + texture2D(inputImageTexture, rightTextureCoordinate).rgb\n"
            + "            + texture2D(inputImageTexture, topTextureCoordinate).rgb\n"
            + "            + texture2D(inputImageTexture, bottomTextureCoordinate).rgb;\n"
            + "    gl_FragColor = vec4(c.rgb * (1.0 + 4.0 * s) - around * s, c.a);\n"
            + "}";

    private int imageWidthFactorLocation;
    private int imageHeightFactorLocation;

    public GPUImageVignetteSharpenFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(VIGNETTE_SHARPEN_VERTEX_SHADER, VIGNETTE_SHARPEN_FRAGMENT_SHADER, center, centerValue, edgeValue, start, end);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit(), so getProgram() returns the linked program that also
        // holds the vignette uniforms.
        imageWidthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        imageHeightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One texel in texture coordinates, e.g. 1/1080 ≈ 0.000926 for an output 1080 pixels wide.
        setFloat(imageWidthFactorLocation, 1.0f / width);
        setFloat(imageHeightFactorLocation, 1.0f / height);
    }
}
