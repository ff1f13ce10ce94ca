package mask.layer.kali.ari.com.filters;

import android.graphics.PointF;

/**
 * Contrast weighted by a vignette: contrast about mid-grey (1 leaves the image as it is),
 * centerValue at the center, edgeValue from end outward, blending between start and end.
 */
public class GPUImageVignetteContrastFilter extends GPUImageVignetteValueFilter {
    public static final String VIGNETTE_CONTRAST_FRAGMENT_SHADER = VIGNETTE_VALUE
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float v = vignetteValue();\n"
            + "    gl_FragColor = vec4((c.rgb - vec3(0.5)) * v + vec3(0.5), c.a);\n"
            + "}";

    public GPUImageVignetteContrastFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(NO_FILTER_VERTEX_SHADER, VIGNETTE_CONTRAST_FRAGMENT_SHADER, center, centerValue, edgeValue, start, end);
    }
}
