package mask.layer.kali.ari.com.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Lays the light-leak picture (the second input, given with setBitmap) over the image with a
 * screen blend: the leak only ever brightens, black in it leaves the image as it is.
 */
public class GPUImageLightLeakBlendFilter extends GPUImageTwoInputFilter {
    public static final String LIGHT_LEAK_BLEND_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 leak = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    lowp vec3 screen = vec3(1.0) - (vec3(1.0) - base.rgb) * (vec3(1.0) - leak.rgb * leak.a);\n"
            + "    gl_FragColor = vec4(screen, base.a);\n"
            + "}";

    public GPUImageLightLeakBlendFilter() {
        super(LIGHT_LEAK_BLEND_FRAGMENT_SHADER);
    }
}
