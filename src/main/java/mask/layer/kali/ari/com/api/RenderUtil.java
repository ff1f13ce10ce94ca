/*
 * Applies named adjustments, presets and effects to Android bitmaps by sending each request to one
 * of several image back ends. These are GPUImage shader filters run through one shared GPUImage,
 * zomato photofilters sub-filter chains, BitmapFilter styles, PhotoProcessing calls, per-pixel
 * int-array filters, a RenderScript pass and a skin-smoothing singleton. Many single-filter paths
 * store their GPUImage filter in mFilter and wrap it in a FilterAdjuster, and updateProgress later
 * moves that stored filter. A slider call therefore only has an effect after one of those paths
 * has run, and it acts on whichever adjuster was stored last. getFilteredBitmap chains several
 * adjustments, feeding each rendered bitmap into the next. adjustPhoto, addFilters and addEffects
 * instead pick their work from a case-insensitive name and hand back the input for names they do
 * not recognise.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v7.graphics.Palette;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import cn.Ragnarok.BitmapFilter;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import mask.layer.kali.ari.com.api.GPUImageFilterTools.FilterType;
import mask.layer.kali.ari.com.filters.GPUImageLightLeakBlendFilter;
import mask.layer.kali.ari.com.filters.GPUImageToneCurveMapFilter;
import mask.layer.kali.ari.com.filters.GPUImageVignetteBrightnessFilter;
import mask.layer.kali.ari.com.filters.GPUImageVignetteContrastFilter;
import mask.layer.kali.ari.com.filters.GPUImageVignetteExposureFilter;
import mask.layer.kali.ari.com.filters.GPUImageVignetteSharpenFilter;
import mask.layer.kali.ari.com.filters.PhotoProcessing;
import mask.layer.kali.ari.com.filters.filter.DiffusionFilter;
import mask.layer.kali.ari.com.filters.filter.OilFilter;
import mask.layer.kali.ari.com.filters.filter.PointillizeFilter;
import mask.layer.kali.ari.com.filters.filter.PosterizeFilter;
import mask.layer.kali.ari.com.filters.filter.SolarizeFilter;
import mask.layer.kali.ari.com.filters.filter.StampFilter;
import mask.layer.kali.ari.com.filters.filter.TritoneFilter;
import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;
import mask.layer.kali.ari.com.layermask.LayerObject;
import mask.layer.kali.ari.com.layermask.R;

/**
 * Instances carry state between calls: one GPUImage renderer plus the last filter and adjuster
 * built. The two static methods, histogramEqualization and getPaletteColorTypes, touch none of
 * that state and can be called without an instance.
 */
public class RenderUtil {
    Bitmap mBitmapIn;
    Bitmap mBitmapOut;
    private Allocation mInPixelsAllocation2;
    private Allocation mInAllocation;
    private Allocation mOutAllocation;

    private RenderScript mRS;

    /**
     * Last GPUImage filter built by a single-filter path; the adjuster in mFilterAdjuster is
     * constructed around this object. Group presets in addFilters and the light-leak path install
     * their filter on mGPUImage without writing this field.
     */
    private GPUImageFilter mFilter;
    /**
     * Null from construction until the first method that builds an adjuster runs; both
     * updateProgress overloads check for null and do nothing before then. Each adjusting branch
     * replaces it, so a slider update reaches only the adjuster built most recently.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * One renderer shared by every instance method. Each path swaps the active filter with
     * setFilter just before rendering, so two calls overlapping on the same RenderUtil would
     * replace each other's filter mid-render.
     */
    GPUImage mGPUImage;
    /**
     * Obtained once in the constructor and used only by the Clarity branch of adjustPhoto, which
     * initialises it, runs it and uninitialises it within that one call.
     */
    private AmniXSkinSmooth amniXSkinSmooth;

    /**
     * GPUImage needs a Context at construction; the filter-building methods take their own Context
     * argument rather than keeping this one.
     */
    public RenderUtil(Context context) {
        mGPUImage = new GPUImage(context);
        amniXSkinSmooth = AmniXSkinSmooth.getInstance();
    }

    /**
     * Forwards a slider value to the adjuster left by the last adjusting call. It changes that
     * filter's parameter only; no bitmap is rendered here, so the caller must render again to see
     * the change.
     */
    public void updateProgress(final int progress) {
        if (mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress);
        }
    }

    /**
     * Same as the one-argument form but passes a type string through to the adjuster; adjustPhoto
     * uses it only for its Shadow branch, passing "shadow".
     */
    public void updateProgress(final int progress, String type) {
        if (mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress, type);
        }
    }

    /**
     * Builds a curve filter from the stream, renders the bitmap through it once, and leaves the
     * filter and a matching adjuster in the fields for later updateProgress calls.
     */
    public Bitmap getAcvAdjustedImg(Bitmap bitmap, InputStream inputStream) {
        // createACVCurveFilter reads the stream during this call; this method does not close it,
        // so the caller keeps responsibility for the stream.
        mFilter = GPUImageFilterTools.createACVCurveFilter(inputStream);
        mGPUImage.setFilter(mFilter);

        // Built before rendering so that, after this method returns, updateProgress moves this
        // curve filter rather than one from an earlier call.
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);

        return mGPUImage.getBitmapWithFilterApplied(bitmap);
    }

    /**
     * Runs the layer's stored adjustments as separate GPU passes in a fixed order: shadow,
     * exposure, brightness, contrast, saturation, colour depth, hue, sharpen, blur. A pass is
     * skipped when its value sits at its neutral point, which is 0 for shadow, colour depth,
     * sharpen and blur and 50 for the rest. Example: shadow 0, exposure 50, brightness 70,
     * everything else neutral runs only the brightness pass, with updateProgress(70), and returns
     * that render.
     */
    public Bitmap getFilteredBitmap(LayerObject obj, Bitmap bitmap, Context nContext) {
        // Each pass follows the same four steps: create a fresh filter, install it, wrap it in a
        // new adjuster, push the value. The value must reach the filter before
        // getBitmapWithFilterApplied, or the render would use the filter's default setting.
        if (obj.getShadow() != 0) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.HIGHLIGHT_SHADOW);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(obj.getShadow());
            // Reassigning bitmap is what chains the passes; the next enabled filter works on this
            // output, so exposure sees the shadow-corrected image, brightness sees the exposure
            // result, and so on.
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        // Exposure, brightness, contrast, saturation and hue treat 50 as no change, the middle of
        // a 0 to 100 slider, so a value of 0 here still triggers a pass.
        if (obj.getExposure() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.EXPOSURE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(obj.getExposure());
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        if (obj.getBrightness() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.BRIGHTNESS);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(obj.getBrightness());
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        if (obj.getContrast() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.CONTRAST);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(obj.getContrast());
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        if (obj.getSaturation() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.SATURATION);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(obj.getSaturation());
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        // Colour depth drives the COLOR_BALANCE filter and is neutral at 0, the same filter and
        // threshold adjustPhoto uses for its Warmth name.
        if (obj.getColordepth() != 0) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.COLOR_BALANCE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(obj.getColordepth());
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        if (obj.getHue() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.HUE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(obj.getHue());
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        // Sharpen runs before blur, so when both are set the blur softens the already sharpened
        // image rather than the other way round.
        if (obj.getSharpen() != 0) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.SHARPEN);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(obj.getSharpen());
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        // Blur is the last pass; after it returns, mFilter and mFilterAdjuster refer to the last
        // filter that actually ran, which a later updateProgress call will move.
        if (obj.getBlur() != 0) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.GAUSSIAN_BLUR);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(obj.getBlur());
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        // With every value neutral no pass runs, and the same bitmap object the caller passed in
        // is returned.
        return bitmap;
    }

    /**
     * Applies at most one adjustment, chosen by a case-insensitive match on filtername. The eleven
     * names checked are all distinct, so no two branches can match the same call. A null
     * filtername skips every branch and returns the input. Each branch except Vignette also skips
     * itself at its neutral value.
     */
    public Bitmap adjustPhoto(String filtername, int value, Bitmap bitmap, Context nContext) {
        // Shadow is the only branch that uses the two-argument updateProgress, passing the
        // "shadow" type string through to the adjuster.
        if (value != 0 && filtername != null && "Shadow".equalsIgnoreCase(filtername)) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.HIGHLIGHT_SHADOW);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(value, "shadow");
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);

        }

        // Exposure is skipped only at 0 here, while getFilteredBitmap skips it at 50; a value of
        // 50 therefore renders an exposure pass in this method but none in getFilteredBitmap.
        if (value != 0 && filtername != null && "Exposure".equalsIgnoreCase(filtername)) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.EXPOSURE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(value);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        // Brightness, Contrast, Saturation and Hue are neutral at 50, matching getFilteredBitmap;
        // e.g. value 50 with "Brightness" returns the input untouched.
        if (value != 50 && filtername != null && "Brightness".equalsIgnoreCase(filtername)) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.BRIGHTNESS);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(value);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        if (value != 50 && filtername != null && "Contrast".equalsIgnoreCase(filtername)) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.CONTRAST);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(value);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        if (value != 50 && filtername != null && "Saturation".equalsIgnoreCase(filtername)) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.SATURATION);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(value);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        // Warmth maps onto the COLOR_BALANCE filter type and is neutral at 0.
        if (value != 0 && filtername != null && "Warmth".equalsIgnoreCase(filtername)) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.COLOR_BALANCE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(value);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        if (value != 50 && filtername != null && "Hue".equalsIgnoreCase(filtername)) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.HUE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(value);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        // Sharpness and Blur are neutral at 0; any other value, including a negative one, renders
        // a pass.
        if (value != 0 && filtername != null && "Sharpness".equalsIgnoreCase(filtername)) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.SHARPEN);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(value);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        if (value != 0 && filtername != null && "Blur".equalsIgnoreCase(filtername)) {
            mFilter = GPUImageFilterTools.createFilterForType(nContext, FilterType.GAUSSIAN_BLUR);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(value);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        // Clarity bypasses GPUImage entirely and runs the skin-smoothing library on the bitmap,
        // with value passed straight through as the smoothing amount.
        if (value != 0 && filtername != null && "Clarity".equalsIgnoreCase(filtername)) {
            // The bitmap is stored before initSdk, and the steps then run strictly in sequence:
            // store, init, smooth, fetch result, uninit.
            amniXSkinSmooth.storeBitmap(bitmap, false);
            amniXSkinSmooth.initSdk();
            amniXSkinSmooth.startSkinSmoothness(value);
            // The result is fetched before unInitSdk, so the returned bitmap is in hand before the
            // library is shut down for this call.
            bitmap = amniXSkinSmooth.getBitmapAndFree();
            amniXSkinSmooth.unInitSdk();
        }
        // Unlike every other branch, Vignette has no value check, so even a value of 0 builds a
        // filter, pushes 0 through the adjuster and renders.
        if (filtername != null && "Vignette".equalsIgnoreCase(filtername)) {
            PointF centerPoint = new PointF();
            centerPoint.x = 0.5f;
            centerPoint.y = 0.5f;
            // Center (0.5, 0.5) is the middle of the image in GPUImage's 0 to 1 texture
            // coordinates, the colour array is black (all three channels 0), and 0.3 and 0.75 are
            // the vignette start and end distances.
            mFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            // The adjuster then applies value to this new filter, so one of the constructor
            // settings above may be replaced before the render runs.
            updateProgress(value);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        // Returns either the single branch's output or, when nothing matched or the value was
        // neutral, the bitmap that was passed in.
        return bitmap;
    }

    /**
     * Returns a mutable copy in the input's config, leaving the input bitmap as it was. A new
     * RenderScript context is created on every call and destroyed with its allocations.
     */
    public static Bitmap histogramEqualization(Bitmap bitmap, Context nContext) {
        // The RenderScript allocation is bound to this copy, not to the caller's bitmap, so the
        // caller's pixels are never wrapped by RenderScript here.
        Bitmap bitmapOut = bitmap.copy(bitmap.getConfig(), true);
        RenderScript rs = RenderScript.create(nContext);
        Allocation allocationIn = Allocation.createFromBitmap(rs, bitmapOut);
        // Using allocationIn's Type gives the output allocation the same width, height and element
        // as the copied bitmap.
        Allocation allocationOut = Allocation.createTyped(rs, allocationIn.getType());
        // Both allocations are destroyed before the RenderScript context that owns them, so
        // nothing refers to the context once it is torn down.
        allocationIn.destroy();
        allocationOut.destroy();
        rs.destroy();
        return bitmapOut;
    }

    private float getAmout(final int value) {
        return ((float) value / 100);
    }

    private int getColorValue(final int value) {
        return value - 16777216;
    }

    /**
     * Scales a 0 to 100 integer to a 0 to 1 float; STAMP-1 passes 30 and 50, giving a threshold of
     * 0.3 and a softness of 0.5.
     */
    private float getValue(final int value) {
        return ((float) value / 100.0f);
    }

    /**
     * Applies one named preset and returns the result; the name is matched case-insensitively
     * against a long list of branches. The first branch that matches returns at once. A null name
     * or "NONE.png" returns the input object as is. Every other name works on a mutable ARGB_8888
     * copy made before any branch is tried.
     */
    public Bitmap addFilters(Context context, String filtername, Bitmap bitmap) {
        // A fresh list on each call, so presets never inherit filters from a previous call. Group
        // branches add filters in the order they should run, because GPUImageFilterGroup applies
        // them in list order.
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        // A fresh PointF on each call starting at the image center. Branches that want a different
        // vignette center overwrite it before constructing their vignette filters, and the change
        // does not carry into later calls.
        PointF centerPoint2 = new PointF();
        centerPoint2.x = 0.5f;
        centerPoint2.y = 0.5f;
        // Null and "NONE.png" both skip the block and reach the final return, which hands back the
        // caller's bitmap without copying it.
        if (filtername != null && !"NONE.png".equalsIgnoreCase(filtername)) {
            // unknown names hand back the caller's bitmap, not the working copy
            Bitmap sourceBitmap = bitmap;
            // Every branch below works on this ARGB_8888 mutable copy. Any back end that writes
            // pixels into its argument therefore changes the copy, not the bitmap the caller
            // passed in.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (filtername != null && "AUTO-CORRECT.png".equalsIgnoreCase(filtername)) {
                // The working copy is passed on, and histogramEqualization copies it again, so the
                // returned bitmap is a third object distinct from both the input and the working
                // copy.
                return histogramEqualization(bitmap, context);
            }
            if (filtername != null && "HDR.png".equalsIgnoreCase(filtername)) {
                // Same style call as the HDR.png branch of addEffects; here it receives the
                // ARGB_8888 working copy instead of the caller's bitmap.
                return BitmapFilter.changeStyle(bitmap, 14, null);
            }
            if (filtername != null && "Cloudy".equalsIgnoreCase(filtername)) {
                // Plain CPU HDR presets such as this one differ only in the two float arguments:
                // Cloudy uses 3.0 and 1, Landscape 5.0 and 0.7, Landscape Strong 15.0 and 1.2.
                return PhotoProcessing.filterPhotoHDR(bitmap, 3.0f, 1f);
            }
            // Combined preset: the GPU group is built and installed first, then a CPU HDR pass
            // (8.0, 1.3) runs on the working copy, and the group renders that HDR output. The GPU
            // filters therefore see an already HDR-processed image.
            if (filtername != null && "CloudyStrong".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageContrastFilter(1.0f));
                filters.add(new GPUImageExposureFilter(0.2f));
                filters.add(new GPUImageSharpenFilter(0.51f));
                filters.add(new GPUImageHighlightShadowFilter(0.2f, 0.4f));

                // Both vignette filters below receive the same PointF, moved to (0.2, 0.2) before
                // either is constructed, so their effect centres toward the upper-left area of the
                // image.
                centerPoint2.x = 0.2f;
                centerPoint2.y = 0.2f;
                filters.add(new GPUImageVignetteContrastFilter(centerPoint2, 0.7f, 1.2f, 0.2f, 0.75f));
                filters.add(new GPUImageVignetteSharpenFilter(centerPoint2, 0.18f, -0.45f, 0.2f, 0.75f));

                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = PhotoProcessing.filterPhotoHDR(bitmap, 8.0f, 1.3f);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // A lighter variant of CloudyStrong: lower contrast and sharpen, one vignette sharpen
            // filter at (0.2, 0.2), and a milder HDR pass (5.0, 1.1) ahead of the group.
            if (filtername != null && "CloudyMedium".equalsIgnoreCase(filtername)) {

                filters.add(new GPUImageContrastFilter(0.8f));
                filters.add(new GPUImageSharpenFilter(0.4f));

                centerPoint2.x = 0.2f;
                centerPoint2.y = 0.2f;
                filters.add(new GPUImageVignetteSharpenFilter(centerPoint2, 0.18f, -0.45f, 0.2f, 0.75f));

                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = PhotoProcessing.filterPhotoHDR(bitmap, 5.0f, 1.1f);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // The HDR pass at (7.0, 1.0) runs first on the CPU; the contrast and brightness group
            // then renders its output.
            if (filtername != null && "Skinny1".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageContrastFilter(0.7f));
                filters.add(new GPUImageBrightnessFilter(0.2f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = PhotoProcessing.filterPhotoHDR(bitmap, 7.0f, 1.0f);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // HDR-only preset with the strongest first argument among the Skinny variants (10.0)
            // and no GPU stage.
            if (filtername != null && "Skinny2-Vibrant".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhotoHDR(bitmap, 10.0f, 1.2f);
            }
            // Four GPU adjustments follow a CPU HDR pass at (10.0, 1.0); this is the only Skinny
            // preset that adds exposure and sharpen.
            if (filtername != null && "Skinny3".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageContrastFilter(0.5f));
                filters.add(new GPUImageExposureFilter(0.4f));
                filters.add(new GPUImageBrightnessFilter(0.1f));
                filters.add(new GPUImageSharpenFilter(0.8f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = PhotoProcessing.filterPhotoHDR(bitmap, 10.0f, 1.0f);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // One slight brightness lift of 0.02 on top of an HDR pass at (8.0, 1.2).
            if (filtername != null && "Portrait".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageBrightnessFilter(0.02f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = PhotoProcessing.filterPhotoHDR(bitmap, 8.0f, 1.2f);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Adds sharpen 0.6 and brightness 0.05 after an HDR pass at (7.0, 1.1).
            if (filtername != null && "PortraitNoisy".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageSharpenFilter(0.6f));
                filters.add(new GPUImageBrightnessFilter(0.05f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = PhotoProcessing.filterPhotoHDR(bitmap, 7.0f, 1.1f);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // The three Landscape presets differ only in HDR strength and second argument: 5.0 and
            // 0.7, 9.0 and 1.0, 15.0 and 1.2.
            if (filtername != null && "Landscape".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhotoHDR(bitmap, 5.0f, 0.7f);
            }
            if (filtername != null && "Landscape Pale".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhotoHDR(bitmap, 9.0f, 1.0f);
            }
            if (filtername != null && "Landscape Strong".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhotoHDR(bitmap, 15.0f, 1.2f);
            }
            // PhotoProcessing.filterPhoto presets are picked by an integer id; the name-to-id
            // pairing exists only in these branches, so a renamed preset must keep its id to keep
            // its look.
            if (filtername != null && "Instafix".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhoto(bitmap, 1);
            }
            if (filtername != null && "Ansel".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhoto(bitmap, 2);
            }
            if (filtername != null && "Testino".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhoto(bitmap, 3);
            }
            if (filtername != null && "XPro".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhoto(bitmap, 4);
            }
            if (filtername != null && "Retro".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhoto(bitmap, 5);
            }
            if (filtername != null && "Cyano".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhoto(bitmap, 8);
            }
            if (filtername != null && "Georgia".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhoto(bitmap, 9);
            }
            if (filtername != null && "Sahara".equalsIgnoreCase(filtername)) {
                return PhotoProcessing.filterPhoto(bitmap, 10);
            }
            // Ready-made presets from the photofilters library; each call builds a new Filter
            // object and runs it on the working copy.
            if (filtername != null && "BLUEMESS.png".equalsIgnoreCase(filtername)) {
                Filter myFilter = SampleFilters.getBlueMessFilter();
                return myFilter.processFilter(bitmap);
            }

            if (filtername != null && "AWESTRUCK.png".equalsIgnoreCase(filtername)) {
                Filter myFilter = SampleFilters.getAweStruckVibeFilter();
                return myFilter.processFilter(bitmap);
            }

            if (filtername != null && "NIGHTWHISPER.png".equalsIgnoreCase(filtername)) {
                Filter myFilter = SampleFilters.getNightWhisperFilter();
                return myFilter.processFilter(bitmap);
            }
            if (filtername != null && "LIME.png".equalsIgnoreCase(filtername)) {
                Filter myFilter = SampleFilters.getLimeStutterFilter();
                return myFilter.processFilter(bitmap);
            }
            if (filtername != null && "STARLIT.png".equalsIgnoreCase(filtername)) {
                Filter myFilter = SampleFilters.getStarLitFilter();
                return myFilter.processFilter(bitmap);
            }
            // ToneCurveSubFilter takes curves in the order rgb, red, green, blue. The rgb curve
            // here passes through (0,0), (125,125), (255,255), a straight line that maps each
            // level to itself. The green curve lifts input 80 to 160, pushing midtones toward
            // green. Brightness 30 and contrast 1.0 then run in the order added.
            if (filtername != null && "HULK.png".equalsIgnoreCase(filtername)) {
                Point[] rgbKnots = new Point[3];
                rgbKnots[0] = new Point(0, 0);
                rgbKnots[1] = new Point(80, 160);
                rgbKnots[2] = new Point(255, 255);

                Point[] rgbKnots2 = new Point[3];
                rgbKnots2[0] = new Point(0, 0);
                rgbKnots2[1] = new Point(125, 125);
                rgbKnots2[2] = new Point(255, 255);
                Filter myFilter = new Filter();
                myFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots2, null, rgbKnots, null));
                myFilter.addSubFilter(new BrightnessSubFilter(30));
                myFilter.addSubFilter(new ContrastSubFilter(1.0f));
                return myFilter.processFilter(bitmap);
            }

            // The rgb and green curves are straight lines through the diagonal, so only the blue
            // curve changes the image: blue input 180 maps down to 152, pulling blue out of the
            // highlights. Brightness 30 and contrast 1.0 follow.
            if (filtername != null && "VINTAGE-LITE.png".equalsIgnoreCase(filtername)) {
                Point[] rgbKnots = new Point[3];
                rgbKnots[0] = new Point(0, 0);
                rgbKnots[1] = new Point(180, 152);
                rgbKnots[2] = new Point(255, 255);

                Point[] rgbKnots2 = new Point[3];
                rgbKnots2[0] = new Point(0, 0);
                rgbKnots2[1] = new Point(125, 125);
                rgbKnots2[2] = new Point(255, 255);

                Point[] rgbKnots3 = new Point[3];
                rgbKnots3[0] = new Point(0, 0);
                rgbKnots3[1] = new Point(125, 125);
                rgbKnots3[2] = new Point(255, 255);

                Filter myFilter = new Filter();
                myFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots3, null, rgbKnots2, rgbKnots));
                myFilter.addSubFilter(new BrightnessSubFilter(30));
                myFilter.addSubFilter(new ContrastSubFilter(1.0f));
                return myFilter.processFilter(bitmap);
            }
            // Blue is the only bent curve, lifting blue input 80 to 100. A colour overlay then
            // adds more blue before contrast runs last.
            if (filtername != null && "BLUE_BEACH.png".equalsIgnoreCase(filtername)) {


                Point[] rgbKnots1 = new Point[3];
                rgbKnots1[0] = new Point(0, 0);
                rgbKnots1[1] = new Point(80, 100);
                rgbKnots1[2] = new Point(255, 255);

                Point[] rgbKnots2 = new Point[3];
                rgbKnots2[0] = new Point(0, 0);
                rgbKnots2[1] = new Point(125, 125);
                rgbKnots2[2] = new Point(255, 255);


                Point[] rgbKnots3 = new Point[3];
                rgbKnots3[0] = new Point(0, 0);
                rgbKnots3[1] = new Point(125, 125);
                rgbKnots3[2] = new Point(255, 255);

                Filter myFilter = new Filter();
                myFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots3, null, rgbKnots2, rgbKnots1));
                myFilter.addSubFilter(new BrightnessSubFilter(30));
                // ColorOverlaySubFilter takes depth, then red, green and blue amounts; depth 100
                // with only blue at 0.9 tints the image blue.
                myFilter.addSubFilter(new ColorOverlaySubFilter(100, 0.0f, 0.0f, 0.9f));
                myFilter.addSubFilter(new ContrastSubFilter(1.0f));


                return myFilter.processFilter(bitmap);

            }
            // Only rgbKnots3 reaches the sub-filter, and it is applied to all channels together as
            // the rgb curve.
            if (filtername != null && "WARM.png".equalsIgnoreCase(filtername)) {

                Point[] rgbKnots1 = new Point[3];
                rgbKnots1[0] = new Point(0, 0);
                rgbKnots1[1] = new Point(80, 100);
                rgbKnots1[2] = new Point(255, 255);

                Point[] rgbKnots2 = new Point[3];
                rgbKnots2[0] = new Point(0, 0);
                rgbKnots2[1] = new Point(125, 125);
                rgbKnots2[2] = new Point(255, 255);

                Point[] rgbKnots3 = new Point[3];
                rgbKnots3[0] = new Point(0, 20);
                rgbKnots3[1] = new Point(63, 79);
                rgbKnots3[2] = new Point(212, 255);

                Filter myFilter = new Filter();
                // The rgb curve starts at (0,20) and ends at (212,255): black input 0 lifts to 20,
                // and inputs from 212 up reach full white, brightening shadows and clipping the
                // top of the range. BrightnessSubFilter(0) adds no shift after it.
                myFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots3, null, null, null));
                myFilter.addSubFilter(new BrightnessSubFilter(0));

                myFilter.addSubFilter(new ContrastSubFilter(1.0f));
                return myFilter.processFilter(bitmap);
            }
            // There is no overall rgb curve; each channel gets its own. Red black lifts from 0 to
            // 29, green input 44 rises to 54, and blue input 151 rises to 176. Brightness 20,
            // contrast 1.20 and a vignette with alpha 75 follow, and the vignette needs the
            // Context to load its image.
            if (filtername != null && "OLD-CINEMA.png".equalsIgnoreCase(filtername)) {

                Point[] rgbKnots1 = new Point[3];
                rgbKnots1[0] = new Point(0, 29);
                rgbKnots1[1] = new Point(127, 147);
                rgbKnots1[2] = new Point(255, 255);

                Point[] rgbKnots2 = new Point[3];
                rgbKnots2[0] = new Point(0, 0);
                rgbKnots2[1] = new Point(44, 54);
                rgbKnots2[2] = new Point(255, 255);

                Point[] rgbKnots3 = new Point[3];
                rgbKnots3[0] = new Point(0, 0);
                rgbKnots3[1] = new Point(151, 176);
                rgbKnots3[2] = new Point(255, 255);

                Filter myFilter = new Filter();
                myFilter.addSubFilter(new ToneCurveSubFilter(null, rgbKnots1, rgbKnots2, rgbKnots3));
                myFilter.addSubFilter(new BrightnessSubFilter(20));
                myFilter.addSubFilter(new ContrastSubFilter(1.20f));
                myFilter.addSubFilter(new VignetteSubFilter(context, 75));

                return myFilter.processFilter(bitmap);
            }

            // Per-channel curves with five, four and five knots, followed by the highest
            // ContrastSubFilter value among these photofilters presets (1.5), brightness 10 and
            // the same alpha-75 vignette as OLD-CINEMA.
            if (filtername != null && "OVER-TONE.png".equalsIgnoreCase(filtername)) {

                Point[] rgbKnots = new Point[5];
                rgbKnots[0] = new Point(0, 0);
                rgbKnots[1] = new Point(42, 64);
                rgbKnots[2] = new Point(90, 129);
                rgbKnots[3] = new Point(177, 190);
                rgbKnots[4] = new Point(255, 255);

                Point[] rgbKnots2 = new Point[4];
                rgbKnots2[0] = new Point(0, 0);
                rgbKnots2[1] = new Point(33, 64);
                rgbKnots2[2] = new Point(108, 141);
                rgbKnots2[3] = new Point(255, 255);

                Point[] rgbKnots3 = new Point[5];
                rgbKnots3[0] = new Point(0, 0);
                rgbKnots3[1] = new Point(32, 57);
                rgbKnots3[2] = new Point(89, 110);
                rgbKnots3[3] = new Point(202, 250);
                rgbKnots3[4] = new Point(255, 255);
                Filter myFilter = new Filter();
                myFilter.addSubFilter(new ToneCurveSubFilter(null, rgbKnots, rgbKnots2, rgbKnots3));
                myFilter.addSubFilter(new BrightnessSubFilter(10));
                myFilter.addSubFilter(new ContrastSubFilter(1.5f));
                myFilter.addSubFilter(new VignetteSubFilter(context, 75));

                return myFilter.processFilter(bitmap);
            }

            // First of many single tone-curve presets, each loading one raw curve resource and
            // rendering once. Because mFilter and a fresh adjuster are set here, a later
            // updateProgress moves this curve filter. The branches after it repeat this shape and
            // differ only in the resource id.
            if (filtername != null && "WARM-2.png".equalsIgnoreCase(filtername)) {

                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.red_dark);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // LOMO-2 loads the lomo curve; the separate lomo_new name further down loads a
            // different resource.
            if (filtername != null && "LOMO-2.png".equalsIgnoreCase(filtername)) {

                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.lomo);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // AUTUMN and SUMMER load bv1 and bv2 respectively; the season names do not appear in
            // the resource names.
            if (filtername != null && "AUTUMN.png".equalsIgnoreCase(filtername)) {

                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.bv1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "SUMMER.png".equalsIgnoreCase(filtername)) {

                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.bv2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // Saturation 0 makes the image greyscale first, so every later stage works on grey
            // values. Exposure drops by 0.5, three vignette-shaped filters centred at (0.35, 0.35)
            // adjust exposure, contrast and sharpness, and the bwr curve runs last.
            if (filtername != null && "BNW-HAZE.png".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageSaturationFilter(0.0f));
                filters.add(new GPUImageExposureFilter(-0.5f));

                centerPoint2.x = 0.35f;
                centerPoint2.y = 0.35f;
                filters.add(new GPUImageVignetteExposureFilter(centerPoint2, 0.2f, -0.5f, 0.4f, 0.85f));
                filters.add(new GPUImageVignetteContrastFilter(centerPoint2, 0.7f, 1.2f, 0.2f, 0.75f));
                filters.add(new GPUImageVignetteSharpenFilter(centerPoint2, 0.18f, -0.45f, 0.2f, 0.75f));

                // The curve comes last in the list, so it shapes the tones left after desaturation
                // and the vignette stages.
                filters.add(GPUImageFilterTools.returnToneCurveFilter(context, R.raw.bwr));

                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // Greyscale chain with a highlight/shadow stage and two vignette filters at (0.2,
            // 0.2), ending in the same bwr curve that BNW-HAZE uses.
            if (filtername != null && "Noir".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageSaturationFilter(0.0f));
                filters.add(new GPUImageContrastFilter(1.0f));
                filters.add(new GPUImageExposureFilter(0.2f));
                filters.add(new GPUImageSharpenFilter(0.1f));
                filters.add(new GPUImageHighlightShadowFilter(0.2f, 0.4f));

                centerPoint2.x = 0.2f;
                centerPoint2.y = 0.2f;
                filters.add(new GPUImageVignetteContrastFilter(centerPoint2, 0.7f, 1.2f, 0.2f, 0.75f));
                filters.add(new GPUImageVignetteSharpenFilter(centerPoint2, 0.18f, -0.45f, 0.2f, 0.75f));

                filters.add(GPUImageFilterTools.returnToneCurveFilter(context, R.raw.bwr));

                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // Desaturate, raise contrast, exposure and sharpness, then apply the jea curve, the
            // same resource the Jeans preset loads on its own.
            if (filtername != null && "BW-Vibrant".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageSaturationFilter(0.0f));
                filters.add(new GPUImageContrastFilter(1.0f));
                filters.add(new GPUImageExposureFilter(0.4f));
                filters.add(new GPUImageSharpenFilter(0.3f));
                filters.add(GPUImageFilterTools.returnToneCurveFilter(context, R.raw.jea));
                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // The second filter draws on a lookup image at asset path filters/c1.png. This branch
            // sets no adjuster, so mFilterAdjuster keeps whatever an earlier call left there.
            if (filtername != null && "BNW.png".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageSaturationFilter(0.0f));
                filters.add(GPUImageFilterTools.createFilterForTwoInputFilter(context, "filters/c1.png",
                        GPUImageToneCurveMapFilter.class));
                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                return mGPUImage.getBitmapWithFilterApplied(bitmap);

            }
            // Runs saturation 0 twice and contrast twice: the second contrast and the second
            // desaturation follow the highlight/shadow and vignette brightness stages, then the
            // c2.png lookup filter finishes the chain.
            if (filtername != null && "BNW-ALIVE.png".equalsIgnoreCase(filtername)) {
                centerPoint2.x = 0.35f;
                centerPoint2.y = 0.35f;
                filters.add(new GPUImageBrightnessFilter(0.05f));
                filters.add(new GPUImageSaturationFilter(0.0f));
                filters.add(new GPUImageContrastFilter(1.5f));
                filters.add(new GPUImageSharpenFilter(0.5f));
                filters.add(new GPUImageHighlightShadowFilter(0.37659633f, 0.6542146f));

                filters.add(new GPUImageContrastFilter(1.1f));
                filters.add(new GPUImageVignetteBrightnessFilter(centerPoint2, 0.18f, -0.2f, 0.2f, 0.75f));

                filters.add(new GPUImageSaturationFilter(0.0f));
                filters.add(GPUImageFilterTools.createFilterForTwoInputFilter(context, "filters/c2.png",
                        GPUImageToneCurveMapFilter.class));

                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Saturation 0.3 keeps some colour, unlike the other BNW variants that go to 0, before
            // the c3.png lookup filter.
            if (filtername != null && "BNW-HOT.png".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageSaturationFilter(0.3f));
                filters.add(GPUImageFilterTools.createFilterForTwoInputFilter(context, "filters/c3.png",
                        GPUImageToneCurveMapFilter.class));
                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Two curves sandwich a brightness lift and a levels stage: brightness 0.04, the
            // classic curve, brightness 0.13, per-channel levels, then the classic2 curve.
            if (filtername != null && "CLASSIC.png".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageBrightnessFilter(0.04f));
                filters.add(GPUImageFilterTools.returnToneCurveFilter(context, R.raw.classic));

                filters.add(new GPUImageBrightnessFilter(0.13f));
                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                levelsFilter.setRedMin(0.0f, 0.94f, 1.00f);
                levelsFilter.setGreenMin(0.0f, 0.96f, 1.00f);
                // Levels values are fractions of 255: 0.054901961 is 14/255 and 0.968627451 is
                // 247/255, so the blue input range is narrowed to 14 through 247 with a midpoint
                // of 0.89.
                levelsFilter.setBlueMin(0.054901961f, 0.89f, 0.968627451f);
                filters.add(levelsFilter);
                filters.add(GPUImageFilterTools.returnToneCurveFilter(context, R.raw.classic2));
                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Saturation 0.53, a levels stage whose upper bound 0.890196078 equals 227/255, the
            // lust curve (also used alone by Lust1), then opacity 0.6 as the final stage.
            if (filtername != null && "FOG.png".equalsIgnoreCase(filtername)) {
                filters.add(new GPUImageSaturationFilter(0.53f));
                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                levelsFilter.setMin(0.0f, 0.71f, 0.890196078f);
                filters.add(levelsFilter);
                filters.add(GPUImageFilterTools.returnToneCurveFilter(context, R.raw.lust));
                filters.add(new GPUImageOpacityFilter(0.6f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // The cool curve runs first, then saturation is lowered to 0.80 and exposure raised by
            // 0.3.
            if (filtername != null && "COOL.png".equalsIgnoreCase(filtername)) {
                filters.add(GPUImageFilterTools.returnToneCurveFilter(context, R.raw.cool));
                filters.add(new GPUImageSaturationFilter(0.80f));
                filters.add(new GPUImageExposureFilter(0.3f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Three vignette brightness spots at (0.30, 0.18), (0.45, 0.55) and (0.83, 0.99), then
            // saturation 0.70 and the c4.png lookup filter.
            if (filtername != null && "LOW-TONE.png".equalsIgnoreCase(filtername)) {
                centerPoint2.x = 0.30f;
                centerPoint2.y = 0.18f;
                filters.add(new GPUImageVignetteBrightnessFilter(centerPoint2, 0.08f, 0.0f, 0.1f, 0.25f));

                // Separate PointF objects give each spot its own center instead of reusing
                // centerPoint2 for all three filters.
                PointF centerPoint3 = new PointF();
                centerPoint3.x = 0.45f;
                centerPoint3.y = 0.55f;
                filters.add(new GPUImageVignetteBrightnessFilter(centerPoint3, 0.05f, 0.0f, 0.1f, 0.20f));

                PointF centerPoint4 = new PointF();
                centerPoint4.x = 0.83f;
                centerPoint4.y = 0.99f;
                filters.add(new GPUImageVignetteBrightnessFilter(centerPoint4, 0.1f, 0.0f, 0.1f, 0.25f));
                filters.add(new GPUImageSaturationFilter(0.70f));
                filters.add(GPUImageFilterTools.createFilterForTwoInputFilter(context, "filters/c4.png",
                        GPUImageToneCurveMapFilter.class));

                mGPUImage.setFilter(new GPUImageFilterGroup(filters));
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // The Vintage names map to vin3, vin2 and vin1; these branches are checked in
            // descending order, which does not affect the result because each name matches only
            // its own branch.
            if (filtername != null && "Vintage3".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.vin3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Vintage2".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.vin2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Vintage1".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.vin1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // OldAero, Nepoleon and Lenin load the old, nap and len curves.
            if (filtername != null && "OldAero".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.old);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Nepoleon".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.nap);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Lenin".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.len);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Jeans loads the jea curve alone; BW-Vibrant applies the same curve after
            // desaturating.
            if (filtername != null && "Jeans".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.jea);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "FadedVin".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.fadedv);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // Resource ids here are shortened forms of the preset names, e.g. In Ocean loads inoc
            // and Matte loads maatt.
            if (filtername != null && "In Ocean".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.inoc);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Matte".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.maatt);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Electric".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.elec);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // The name lomo_new matches its resource name exactly, unlike the LOMO-2 preset.
            if (filtername != null && "lomo_new".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.lomo_new);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Cold Heart".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.coldh);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Twin".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.twin);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Peacock".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.peacock);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Rain".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.rai);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Carousel".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.ca);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // From Cool Day through Cake, thirteen presets map in order onto col1 through col13:
            // Cool Day col1, Pastry col2, Lovely col3, Calm col4, Breezy col5, Play col6, Ocean
            // col7, Simoko col8, Esita col9, Ghontu col10, Choco col11, Hello col12, Cake col13.
            if (filtername != null && "Cool Day".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Pastry".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            if (filtername != null && "Lovely".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Calm".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col4);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Breezy".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col5);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            if (filtername != null && "Play".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col6);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Ocean".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col7);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Simoko".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col8);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Esita".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col9);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Ghontu".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col10);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Choco".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col11);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Hello".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col12);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            if (filtername != null && "Cake".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.col13);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // These six presets use lowercase names with underscores that match their resource
            // names exactly.
            if (filtername != null && "yellow_pink".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.yellow_pink);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "green_blue".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.green_blue);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            if (filtername != null && "golden_hour".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.golden_hour);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "fogy_blue".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.fogy_blue);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "coffee".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.coffee);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "tender_petals".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.tender_petals);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Season presets map to shortened resource names: Fall n to faln, Summer n to sumn,
            // Spring n to sprn, Winter n to winn.
            if (filtername != null && "Fall 1".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.fal1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Fall 2".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.fal2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Summer 1".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.sum1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Summer 2".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.sum2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Summer 3".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.sum3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Summer 4".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.sum4);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Summer 5".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.sum5);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Spring 1".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.spr1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Spring 2".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.spr2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Winter 1".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.win1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Winter 2".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.win2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Winter 3".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.win3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Winter 4".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.win4);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Portrait".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.port);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Coral, Breeze, Midnight Hour, Rose, Thorn, Blue&Yellow and Alice load cora, breeze,
            // mnh, rose, thorn, blueyellow and alice.
            if (filtername != null && "Coral".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.cora);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Breeze".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.breeze);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Midnight Hour".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.mnh);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Rose".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.rose);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Thorn".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.thorn);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Blue&Yellow".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.blueyellow);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Alice".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.alice);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Cold loads colddesert, CriminalHeart loads criminal, and Evolve loads evolution.
            if (filtername != null && "Cold".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.colddesert);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "CriminalHeart".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.criminal);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Evolve".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.evolution);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Gold".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.gold);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Envy loads goldenvy and Shades of Gray loads grey_light.
            if (filtername != null && "Envy".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.goldenvy);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Shades of Gray".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.grey_light);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "LoveHazard".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.hazard);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Lust numbering is shifted against the resources: Lust1 loads lust (the FOG curve),
            // Lust2 lust_1, Lust3 lust_2, Lust4 lust_3.
            if (filtername != null && "Lust1".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.lust);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Lust2".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.lust_1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Lust3".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.lust_2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Lust4".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.lust_3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Night names and resources follow different numbering: Night1 loads night2, Night2
            // night3_1, Night3 night3_2, Night4 night6_1, Night5 night6_2.
            if (filtername != null && "Night1".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.night2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Night2".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.night3_1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Night3".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.night3_2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Night4".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.night6_1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Night5".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.night6_2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Pistol4Love loads pistol, PremiumLove premium_6, and Free setfree.
            if (filtername != null && "Pistol4Love".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.pistol);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "PremiumLove".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.premium_6);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Free".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.setfree);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Brandy n loads rendezvous_n, for n from 1 to 3.
            if (filtername != null && "Brandy1".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.rendezvous_1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Brandy2".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.rendezvous_2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Brandy3".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.rendezvous_3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Spirit n loads spirit_n; this is the last name checked before the fallback return.
            if (filtername != null && "Spirit1".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.spirit_1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Spirit2".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.spirit_2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "Spirit3".equalsIgnoreCase(filtername)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(context, R.raw.spirit_3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            return sourceBitmap;
        }
        return bitmap;
    }

    /**
     * Applies one named stylising effect directly to the bitmap passed in, with no working copy.
     * Most branches return at once. The blend branches near the end instead assign bitmap and fall
     * through, and the remaining name checks cannot match, so they too reach the final return. A
     * null name, "NONE.png" or an unknown name returns the input object.
     */
    public Bitmap addEffects(Context context, String filtername, Bitmap bitmap) {

        if (filtername != null && !"NONE.png".equalsIgnoreCase(filtername)) {
            if (filtername != null && "GRAYSCALE.png".equalsIgnoreCase(filtername)) {
                // BitmapFilter.changeStyle takes a style code and an optional second argument;
                // style 1 is also the first step of every blend effect below, so those start from
                // the same image GRAYSCALE.png returns.
                return BitmapFilter.changeStyle(bitmap, 1, null);
            }
            if (filtername != null && "OIL.png".equalsIgnoreCase(filtername)) {
                // OIL.png passes 3 as the style option, and pixelate.png passes 5; styles 7, 9,
                // 10, 17 and 19 below take no option.
                return BitmapFilter.changeStyle(bitmap, 4, 3);
            }
            if (filtername != null && "pixelate.png".equalsIgnoreCase(filtername)) {
                return BitmapFilter.changeStyle(bitmap, 6, 5);
            }

            if (filtername != null && "TV.png".equalsIgnoreCase(filtername)) {
                return BitmapFilter.changeStyle(bitmap, 7, null);
            }
            if (filtername != null && "BRICK.png".equalsIgnoreCase(filtername)) {
                return BitmapFilter.changeStyle(bitmap, 9, null);
            }
            if (filtername != null && "OLD.png".equalsIgnoreCase(filtername)) {
                return BitmapFilter.changeStyle(bitmap, 10, null);
            }
            if (filtername != null && "SHARPEN.png".equalsIgnoreCase(filtername)) {
                return BitmapFilter.changeStyle(bitmap, 11, 10);
            }
            if (filtername != null && "LIGHT.png".equalsIgnoreCase(filtername)) {
                return BitmapFilter.changeStyle(bitmap, 12, 3);
            }
            // Same style call as HDR.png in addFilters, but here it receives the caller's bitmap
            // rather than an ARGB_8888 copy.
            if (filtername != null && "HDR.png".equalsIgnoreCase(filtername)) {
                return BitmapFilter.changeStyle(bitmap, 14, null);
            }
            if (filtername != null && "SKETCH.png".equalsIgnoreCase(filtername)) {
                return BitmapFilter.changeStyle(bitmap, 17, null);
            }
            if (filtername != null && "GOTHAM.png".equalsIgnoreCase(filtername)) {
                return BitmapFilter.changeStyle(bitmap, 19, null);
            }
            if (filtername != null && "MOTION-BLUR.png".equalsIgnoreCase(filtername)) {
                // Motion blur uses style 18 with option 2.
                return BitmapFilter.changeStyle(bitmap, 18, 2);
            }
            if (filtername != null && "POINTILLIZE.png".equalsIgnoreCase(filtername)) {
                // Pointillize settings: black edges, scale 7, low randomness, amount and fuzziness
                // of 0.1, turbulence 10 and grid type 1.
                PointillizeFilter filter = new PointillizeFilter();
                filter.setEdgeColor(Color.BLACK);
                filter.setScale(7);
                filter.setRandomness(0.1f);
                filter.setAmount(0.1f);
                filter.setFuzziness(0.1f);
                filter.setTurbulence(10);
                filter.setGridType(1);
                // Per-pixel filters follow one pattern: read the bitmap into an int array, filter
                // it with the bitmap's width and height, and build a new bitmap from the output
                // array.
                final int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
                final int[] outPixels = filter.filter(inPixels,
                        bitmap.getWidth(), bitmap.getHeight());
                // Bitmap.createBitmap from an int array returns a new immutable ARGB_8888 bitmap
                // of the same size; the input bitmap is only read.
                return Bitmap.createBitmap(outPixels,
                        bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            if (filtername != null && "STAMP-1.png".equalsIgnoreCase(filtername)) {
                // Stamp effect whose two colours come from the image itself rather than fixed
                // black and white.
                StampFilter filter = new StampFilter();
                filter.setRadius(1.0f);
                filter.setThreshold(this.getValue(30));
                filter.setSoftness(this.getValue(50));
                // "dark" resolves to the vibrant swatch and "light" to the light vibrant swatch.
                // When the palette lacks a swatch, 0 is returned and passed straight to the
                // filter.
                filter.setBlack(getPaletteColorTypes("dark", bitmap));
                filter.setWhite(getPaletteColorTypes("light", bitmap));
                final int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
                final int[] outPixels = filter.filter(inPixels,
                        bitmap.getWidth(), bitmap.getHeight());
                return Bitmap.createBitmap(outPixels,
                        bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            if (filtername != null && "POSTERIZE.png".equalsIgnoreCase(filtername)) {
                // Eight levels per channel.
                PosterizeFilter filter = new PosterizeFilter();
                filter.setNumLevels(8);
                final int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
                final int[] outPixels = filter.filter(inPixels,
                        bitmap.getWidth(), bitmap.getHeight());
                return Bitmap.createBitmap(outPixels,
                        bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            if (filtername != null && "QUANTIZE.png".equalsIgnoreCase(filtername)) {
                // Error-diffusion dither with colour dithering, serpentine scanning and 3 levels.
                DiffusionFilter filter = new DiffusionFilter();
                filter.setColorDither(true);
                filter.setSerpentine(true);
                filter.setLevels(3);
                final int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
                final int[] outPixels = filter.filter(inPixels,
                        bitmap.getWidth(), bitmap.getHeight());
                return Bitmap.createBitmap(outPixels,
                        bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            if (filtername != null && "STAMP-2.png".equalsIgnoreCase(filtername)) {
                TritoneFilter filter = new TritoneFilter();
                // Each call generates a new Palette, so this branch analyses the same bitmap three
                // times. High, mid and shadow colours come from the light muted, vibrant and dark
                // vibrant swatches.
                int highColor = getPaletteColorTypes("shadow", bitmap);
                int midColor = getPaletteColorTypes("dark", bitmap);
                int shadowColor = getPaletteColorTypes("verydark", bitmap);
                filter.setHighColor(highColor);
                filter.setMidColor(midColor);
                filter.setShadowColor(shadowColor);
                final int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
                final int[] outPixels = filter.filter(inPixels,
                        bitmap.getWidth(), bitmap.getHeight());
                return Bitmap.createBitmap(outPixels,
                        bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            if (filtername != null && "SOLAR.png".equalsIgnoreCase(filtername)) {
                // Solarize runs with the filter's default settings; nothing is configured before
                // filtering.
                final SolarizeFilter filter = new SolarizeFilter();
                final int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
                final int[] outPixels = filter.filter(inPixels,
                        bitmap.getWidth(), bitmap.getHeight());
                return Bitmap.createBitmap(outPixels,
                        bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            if (filtername != null && "OIL-2.png".equalsIgnoreCase(filtername)) {
                // Oil effect with 10 levels and a range of 5, separate from the BitmapFilter-based
                // OIL.png.
                OilFilter filter = new OilFilter();
                filter.setLevels(10);
                filter.setRange(5);
                final int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
                final int[] outPixels = filter.filter(inPixels,
                        bitmap.getWidth(), bitmap.getHeight());
                return Bitmap.createBitmap(outPixels,
                        bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            // Texture blend: first converts to style 1, then color-dodge-blends the watercolor
            // drawable over it on the GPU. There is no return here; bitmap is reassigned and the
            // later checks fall through to the final return.
            if (filtername != null && "WATERCOLOR.png".equalsIgnoreCase(filtername)) {

                bitmap = BitmapFilter.changeStyle(bitmap, 1, null);
                mFilter = GPUImageFilterTools.createFilterForType(context, FilterType.BLEND_COLOR_DODGE, R.drawable.watercolor);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // Same pipeline as WATERCOLOR.png with the watercolor2 drawable.
            if (filtername != null && "PATTERN-2.png".equalsIgnoreCase(filtername)) {
                bitmap = BitmapFilter.changeStyle(bitmap, 1, null);
                mFilter = GPUImageFilterTools.createFilterForType(context, FilterType.BLEND_COLOR_DODGE, R.drawable.watercolor2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // Same pipeline with watercolor3; WATERCOLOR-4 below uses watercolor4.
            if (filtername != null && "WATERCOLOR-3.png".equalsIgnoreCase(filtername)) {

                bitmap = BitmapFilter.changeStyle(bitmap, 1, null);
                mFilter = GPUImageFilterTools.createFilterForType(context, FilterType.BLEND_COLOR_DODGE, R.drawable.watercolor3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            if (filtername != null && "WATERCOLOR-4.png".equalsIgnoreCase(filtername)) {

                bitmap = BitmapFilter.changeStyle(bitmap, 1, null);
                mFilter = GPUImageFilterTools.createFilterForType(context, FilterType.BLEND_COLOR_DODGE, R.drawable.watercolor4);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            // Same color-dodge pipeline with the leaves drawable as the texture.
            if (filtername != null && "PATTERN.png".equalsIgnoreCase(filtername)) {

                bitmap = BitmapFilter.changeStyle(bitmap, 1, null);
                mFilter = GPUImageFilterTools.createFilterForType(context, FilterType.BLEND_COLOR_DODGE, R.drawable.leaves);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // The pencil presets use BLEND_OVERLAY instead of color dodge, over the style 1 image.
            if (filtername != null && "PENCIL.png".equalsIgnoreCase(filtername)) {

                bitmap = BitmapFilter.changeStyle(bitmap, 1, null);
                mFilter = GPUImageFilterTools.createFilterForType(context, FilterType.BLEND_OVERLAY, R.drawable.pencil2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            // COLOR-PENCIL-1 loads pencil_colored2 and COLOR-PENCIL-2 loads pencil_colored, the
            // reverse of their numbering.
            if (filtername != null && "COLOR-PENCIL-1.png".equalsIgnoreCase(filtername)) {

                bitmap = BitmapFilter.changeStyle(bitmap, 1, null);
                mFilter = GPUImageFilterTools.createFilterForType(context, FilterType.BLEND_OVERLAY, R.drawable.pencil_colored2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            if (filtername != null && "COLOR-PENCIL-2.png".equalsIgnoreCase(filtername)) {

                bitmap = BitmapFilter.changeStyle(bitmap, 1, null);
                mFilter = GPUImageFilterTools.createFilterForType(context, FilterType.BLEND_OVERLAY, R.drawable.pencil_colored);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
        }
        // Reached by the blend branches with their rendered result, and by null, NONE.png or
        // unknown names with the original bitmap.
        return bitmap;
    }

    /**
     * Maps a key to a Palette swatch colour: dark to vibrant, light to light vibrant, shadow to
     * light muted, verydark to dark vibrant, lightshadow to muted, darkshadow to dark muted. The
     * keys follow their own scheme rather than the swatch names. A null or unknown key, or a
     * swatch the image does not yield, returns 0.
     */
    public static int getPaletteColorTypes(String key, Bitmap bitmap) {
        int color = 0;
        // Palette.generate analyses the whole bitmap on the calling thread each time, whatever the
        // key.
        Palette p = Palette.generate(bitmap);
        //DEFAULT, VIBRANT, MUTED, DARK_VIBRANT, DARK_MUTED, LIGHT_VIBRANT, LIGHT_MUTED
        if (key != null && "dark".equalsIgnoreCase(key)) {
            color = p.getVibrantColor(0);
        } else if (key != null && "light".equalsIgnoreCase(key)) {
            color = p.getLightVibrantColor(0);
        } else if (key != null && "shadow".equalsIgnoreCase(key)) {
            color = p.getLightMutedColor(0);
        } else if (key != null && "verydark".equalsIgnoreCase(key)) {
            color = p.getDarkVibrantColor(0);
        } else if (key != null && "lightshadow".equalsIgnoreCase(key)) {
            color = p.getMutedColor(0);
        } else if (key != null && "darkshadow".equalsIgnoreCase(key)) {
            color = p.getDarkMutedColor(0);
        }
        return color;
    }

    /**
     * Same brightness pass as getFilteredBitmap on its own: skipped at 50, otherwise rendered once
     * with the value pushed through a new adjuster. That adjuster stays in the field for later
     * slider calls.
     */
    public Bitmap brightenBitmap(int brightnessValue, Bitmap bitmap, Context context) {

        if (brightnessValue != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(context, FilterType.BRIGHTNESS);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(brightnessValue);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        return bitmap;
    }

    /**
     * Contrast counterpart of brightenBitmap with the same neutral value of 50 and the same effect
     * on mFilter and mFilterAdjuster.
     */
    public Bitmap contrastBitmap(int contrastValue, Bitmap bitmap, Context context) {

        if (contrastValue != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(context, FilterType.CONTRAST);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(contrastValue);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        return bitmap;
    }

    /**
     * The light-leak filter is a local, so neither the field mFilter nor mFilterAdjuster
     * changes here; an updateProgress call after this method still adjusts whichever filter an
     * earlier call left behind. The cast holds only while createFilterForType returns a
     * GPUImageLightLeakBlendFilter for LIGHTLEAK; any other type throws ClassCastException.
     */
    public Bitmap getLeakFlareAdjustedBitmap(Bitmap origBitmap, Bitmap lightLeakBitmap, Context context) {
        GPUImageLightLeakBlendFilter lightLeakFilter = (GPUImageLightLeakBlendFilter) GPUImageFilterTools.createFilterForType(context, FilterType.LIGHTLEAK);
        // The light-leak image becomes the blend's second input; origBitmap is the base the leak
        // is blended onto.
        lightLeakFilter.setBitmap(lightLeakBitmap);
        // After this call mGPUImage also keeps origBitmap as its current image, alongside the
        // light-leak filter installed next.
        mGPUImage.setImage(origBitmap);
        mGPUImage.setFilter(lightLeakFilter);
        // The rendered blend is a new bitmap; origBitmap and lightLeakBitmap are passed only as
        // inputs.
        return mGPUImage.getBitmapWithFilterApplied(origBitmap);
    }
}
