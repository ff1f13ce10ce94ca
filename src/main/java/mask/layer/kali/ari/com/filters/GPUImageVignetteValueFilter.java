/*
 * Keeps the five vignette settings given at construction and writes them into the uniforms
 * declared in VIGNETTE_VALUE, which subclasses put in front of their own fragment shader. onInit
 * looks up the uniform locations once the program exists, and onInitialized then writes the stored
 * values to those locations, so the lookups must come first. The settings are final, so a
 * different vignette needs a new filter.
 */
package mask.layer.kali.ari.com.filters;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Shared part of the vignette-weighted filters: their shader's vignetteValue() gives centerValue
 * at the center (normalised coordinates), edgeValue from vignetteEnd outward, and a smooth blend
 * from vignetteStart to vignetteEnd.
 */
abstract class GPUImageVignetteValueFilter extends GPUImageFilter {
    /**
     * smoothstep gives 0 at distances up to vignetteStart and 1 from vignetteEnd on. Example:
     * centerValue 1, edgeValue 0, start 0.3, end 0.7 and distance 0.5 give a blend of 0.5 and a
     * value of 0.5. Distance is measured in texture coordinates, so on a non-square image the
     * curves of equal value are ellipses in pixels.
     */
    static final String VIGNETTE_VALUE = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 vignetteCenter;\n"
            + "uniform highp float centerValue;\n"
            + "uniform highp float edgeValue;\n"
            + "uniform highp float vignetteStart;\n"
            + "uniform highp float vignetteEnd;\n"
            + "highp float vignetteValue() {\n"
            + "    highp float d = distance(textureCoordinate, vignetteCenter);\n"
            + "    return mix(centerValue, edgeValue, smoothstep(vignetteStart, vignetteEnd, d));\n"
            + "}\n";

    /**
     * The caller's PointF is kept by reference and is only read in onInitialized.
     */
    private final PointF center;
    private final float centerValue;
    private final float edgeValue;
    private final float start;
    private final float end;
    private int centerLocation;
    private int centerValueLocation;
    private int edgeValueLocation;
    private int startLocation;
    private int endLocation;

    GPUImageVignetteValueFilter(String vertexShader, String fragmentShader, PointF center,
                                float centerValue, float edgeValue, float start, float end) {
        super(vertexShader, fragmentShader);
        this.center = center;
        this.centerValue = centerValue;
        this.edgeValue = edgeValue;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteCenter");
        centerValueLocation = GLES20.glGetUniformLocation(getProgram(), "centerValue");
        edgeValueLocation = GLES20.glGetUniformLocation(getProgram(), "edgeValue");
        startLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        endLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setPoint(centerLocation, center);
        setFloat(centerValueLocation, centerValue);
        setFloat(edgeValueLocation, edgeValue);
        setFloat(startLocation, start);
        setFloat(endLocation, end);
    }
}
