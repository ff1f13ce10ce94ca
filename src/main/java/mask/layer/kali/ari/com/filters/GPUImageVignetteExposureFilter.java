package mask.layer.kali.ari.com.filters;

import android.graphics.PointF;

/**
 * Exposure weighted by a vignette: exposure in stops, centerValue at the center, edgeValue from end outward,
 * blending between start and end.
 */
public class GPUImageVignetteExposureFilter extends GPUImageVignetteValueFilter {
    public static final String VIGNETTE_EXPOSURE_FRAGMENT_SHADER = VIGNETTE_VALUE
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float v = vignetteValue();\n"
            + "    gl_FragColor = vec4(c.rgb * pow(2.0, v), c.a);\n"
            + "}";

    public GPUImageVignetteExposureFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(NO_FILTER_VERTEX_SHADER, VIGNETTE_EXPOSURE_FRAGMENT_SHADER, center, centerValue, edgeValue, start, end);
    }
}
