package mask.layer.kali.ari.com.filters;

import android.graphics.PointF;

/**
 * Brightness weighted by a vignette: brightness added to each channel, centerValue at the center, edgeValue from end outward,
 * blending between start and end.
 */
public class GPUImageVignetteBrightnessFilter extends GPUImageVignetteValueFilter {
    public static final String VIGNETTE_BRIGHTNESS_FRAGMENT_SHADER = VIGNETTE_VALUE
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float v = vignetteValue();\n"
            + "    gl_FragColor = vec4(c.rgb + vec3(v), c.a);\n"
            + "}";

    public GPUImageVignetteBrightnessFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(NO_FILTER_VERTEX_SHADER, VIGNETTE_BRIGHTNESS_FRAGMENT_SHADER, center, centerValue, edgeValue, start, end);
    }
}
