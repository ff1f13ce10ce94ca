package mask.layer.kali.ari.com.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Maps each colour channel through the curve picture (the second input): a strip whose pixel at
 * x = level holds the output level for that input, per channel.
 */
public class GPUImageToneCurveMapFilter extends GPUImageTwoInputFilter {
    public static final String TONE_CURVE_MAP_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float r = texture2D(inputImageTexture2, vec2(color.r, 0.5)).r;\n"
            + "    lowp float g = texture2D(inputImageTexture2, vec2(color.g, 0.5)).g;\n"
            + "    lowp float b = texture2D(inputImageTexture2, vec2(color.b, 0.5)).b;\n"
            + "    gl_FragColor = vec4(r, g, b, color.a);\n"
            + "}";

    public GPUImageToneCurveMapFilter() {
        super(TONE_CURVE_MAP_FRAGMENT_SHADER);
    }
}
