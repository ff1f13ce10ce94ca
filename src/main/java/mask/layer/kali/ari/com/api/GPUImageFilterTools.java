package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import mask.layer.kali.ari.com.filters.GPUImageLightLeakBlendFilter;

/**
 * Builds the GPUImage filters RenderUtil uses, each at its neutral setting, and adjusts them from
 * a 0-100 slider.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        HIGHLIGHT_SHADOW, EXPOSURE, BRIGHTNESS, CONTRAST, SATURATION, COLOR_BALANCE, HUE, SHARPEN,
        GAUSSIAN_BLUR, BLEND_COLOR_DODGE, BLEND_OVERLAY, LIGHTLEAK
    }

    /**
     * The filter for the type, leaving the image as it is until adjusted. The blends and LIGHTLEAK
     * still need their second picture.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            case EXPOSURE:
                return new GPUImageExposureFilter(0.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.0f);
            case CONTRAST:
                return new GPUImageContrastFilter(1.0f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case COLOR_BALANCE:
                return new GPUImageColorBalanceFilter();
            case HUE:
                return new GPUImageHueFilter(0.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter(0.0f);
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter(0.0f);
            case BLEND_COLOR_DODGE:
                return new GPUImageColorDodgeBlendFilter();
            case BLEND_OVERLAY:
                return new GPUImageOverlayBlendFilter();
            case LIGHTLEAK:
                return new GPUImageLightLeakBlendFilter();
            default:
                throw new IllegalArgumentException("No filter for " + type);
        }
    }

    /**
     * As above; a two-input filter (the blends) gets the drawable as its second picture.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type, int drawableId) {
        GPUImageFilter filter = createFilterForType(context, type);
        if (filter instanceof GPUImageTwoInputFilter) {
            ((GPUImageTwoInputFilter) filter).setBitmap(BitmapFactory.decodeResource(context.getResources(), drawableId));
        }
        return filter;
    }

    /**
     * A tone-curve filter from a Photoshop .acv curve file; reads the stream to its end.
     */
    public static GPUImageFilter createACVCurveFilter(InputStream inputStream) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        filter.setFromCurveFileInputStream(inputStream);
        return filter;
    }

    /**
     * A tone-curve filter from the .acv file in res/raw.
     */
    public static GPUImageFilter returnToneCurveFilter(Context context, int rawId) {
        return createACVCurveFilter(context.getResources().openRawResource(rawId));
    }

    /**
     * A new filter of the two-input class with the picture at the assets path as its second input.
     */
    public static GPUImageFilter createFilterForTwoInputFilter(Context context, String assetPath,
                                                               Class<? extends GPUImageTwoInputFilter> filterClass) {
        try (InputStream inputStream = context.getAssets().open(assetPath)) {
            GPUImageTwoInputFilter filter = filterClass.newInstance();
            filter.setBitmap(BitmapFactory.decodeStream(inputStream));
            return filter;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + filterClass.getSimpleName() + " with " + assetPath, e);
        }
    }

    /**
     * Maps a 0-100 slider onto the wrapped filter's parameter. 50 leaves exposure, brightness,
     * contrast, saturation and hue as they are; 0 leaves shadow, colour balance (warmth), sharpen
     * and blur as they are. Other filters, or none, are not adjusted.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            if (filter instanceof GPUImageHighlightShadowFilter) {
                ((GPUImageHighlightShadowFilter) filter).setShadows(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percentage, -2.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageColorBalanceFilter) {
                // warmer: red midtones up, blue down
                float shift = range(percentage, 0.0f, 0.5f);
                ((GPUImageColorBalanceFilter) filter).setMidtones(new float[]{shift, 0.0f, -shift});
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, -180.0f, 180.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, 0.0f, 4.0f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 5.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                // 0 puts the vignette past the corners, 100 at 0.3 to 0.75 from the center
                float start = range(percentage, 1.0f, 0.3f);
                ((GPUImageVignetteFilter) filter).setVignetteStart(start);
                ((GPUImageVignetteFilter) filter).setVignetteEnd(start + 0.45f);
            }
        }

        /**
         * "shadow" sets a highlight-shadow filter's shadows; otherwise as adjust(percentage).
         */
        public void adjust(int percentage, String type) {
            if ("shadow".equalsIgnoreCase(type) && filter instanceof GPUImageHighlightShadowFilter) {
                ((GPUImageHighlightShadowFilter) filter).setShadows(range(percentage, 0.0f, 1.0f));
            } else {
                adjust(percentage);
            }
        }

        private static float range(int percentage, float start, float end) {
            return start + (end - start) * percentage / 100.0f;
        }
    }
}
