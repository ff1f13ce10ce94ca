package mask.layer.kali.ari.com.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mask.layer.kali.ari.com.layermask.IconSample;
import mask.layer.kali.ari.com.layermask.LayerObject;

/**
 * Rendering of an artwork from its layers, and small helpers shared by the screens.
 *
 * Layer values and their ranges, as the canvas's seek bars give them: paddingPercent is the size
 * in percent of the fitted size (100 fills the artwork); xAxis and yAxis move the layer's centre
 * by that percent of the artwork's width and height (0 is the centre); rotateAngle is in degrees;
 * opactiy is in percent; innGlow and outGlow are stored as the slider position plus one, so 0 and
 * 1 draw no glow; the merges and feather are percents of the layer's side.
 */
public class Util {
    private static final String TAG = "Util";

    /** The names RenderUtil.addFilters handles that the picker can show (it shows only ".png" names). */
    private static final String[] FILTER_NAMES = {"NONE.png", "AUTO-CORRECT.png", "HDR.png", "BLUEMESS.png",
            "AWESTRUCK.png", "NIGHTWHISPER.png", "LIME.png", "STARLIT.png", "HULK.png", "VINTAGE-LITE.png",
            "BLUE_BEACH.png", "WARM.png", "OLD-CINEMA.png", "OVER-TONE.png", "WARM-2.png", "LOMO-2.png",
            "AUTUMN.png", "SUMMER.png", "BNW-HAZE.png", "BNW.png", "BNW-ALIVE.png", "BNW-HOT.png", "CLASSIC.png",
            "FOG.png", "COOL.png", "LOW-TONE.png"};
    /** The names RenderUtil.addEffects handles. */
    private static final String[] EFFECT_NAMES = {"NONE.png", "GRAYSCALE.png", "OIL.png", "pixelate.png", "TV.png",
            "BRICK.png", "OLD.png", "SHARPEN.png", "LIGHT.png", "HDR.png", "SKETCH.png", "GOTHAM.png",
            "MOTION-BLUR.png", "POINTILLIZE.png", "STAMP-1.png", "POSTERIZE.png", "QUANTIZE.png", "STAMP-2.png",
            "SOLAR.png", "OIL-2.png", "WATERCOLOR.png", "PATTERN-2.png", "WATERCOLOR-3.png", "WATERCOLOR-4.png",
            "PATTERN.png", "PENCIL.png", "COLOR-PENCIL-1.png", "COLOR-PENCIL-2.png"};

    /**
     * Renders the artwork, shows it in the preview and the histogram, and refreshes the layer
     * list (with each layer's new thumbnail when updateLayerThumbnails is set).
     */
    public static void updateIconPreview(ZoomableImageView iconPreview, Context context, IconSample icon, Activity activity,
                                         ActionBar actionBar, Window window, boolean updateLayerThumbnails,
                                         LayerAdapter layerAdapter, HistogramView hView, boolean isEditPhotoOnly) {
        Bitmap artwork = generateIconDummy(context, icon, activity, updateLayerThumbnails, "preview", isEditPhotoOnly);
        iconPreview.setImageBitmap(artwork);
        if (layerAdapter != null) {
            layerAdapter.notifyDataSetChanged();
        }
        if (hView != null) {
            hView.setBitmap(artwork);
        }
    }

    /**
     * Composes the visible layers, first in the list at the bottom, at the output size the setting
     * density_preference names, then applies the artwork's filter and effect. With
     * isEditPhotoOnly the artwork takes the proportions of the first layer's photo. purpose only
     * names the render in the log. With updateLayerThumbnails each rendered layer keeps a small
     * copy of itself (setLoadedLayerPng) for the layer list.
     */
    public static Bitmap generateIconDummy(Context context, IconSample icon, Activity activity, boolean updateLayerThumbnails,
                                           String purpose, boolean isEditPhotoOnly) {
        int size = getOutputSize(context);
        int width = size, height = size;
        List<LayerObject> layers = icon.getLayers();
        if (isEditPhotoOnly && layers.size() > 0 && layers.get(0).getPngPath() != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(layers.get(0).getPngPath(), bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                if (bounds.outWidth >= bounds.outHeight) {
                    height = Math.max(1, size * bounds.outHeight / bounds.outWidth);
                } else {
                    width = Math.max(1, size * bounds.outWidth / bounds.outHeight);
                }
            }
        }
        Log.d(TAG, "Rendering " + icon.getIconName() + " for " + purpose + " at " + width + "x" + height);

        RenderUtil renderUtil = new RenderUtil(context);
        Bitmap artwork = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (LayerObject layer : layers) {
            if (!layer.isVisible()) {
                continue;
            }
            Bitmap placed = null;
            Bitmap content = getLayerContent(context, layer, size);
            if (content != null) {
                int contentWidth = content.getWidth(), contentHeight = content.getHeight();
                content = renderUtil.getFilteredBitmap(layer, content, context);
                content = addGlow(content, layer);
                content = fadeEdges(content, layer);
                placed = placeLayer(content, contentWidth, contentHeight, layer, width, height);
                if ("masks".equalsIgnoreCase(layer.getForeType())) {
                    artwork = renderUtil.getLeakFlareAdjustedBitmap(artwork, placed, context);
                    if (!artwork.isMutable()) {
                        artwork = artwork.copy(Bitmap.Config.ARGB_8888, true);
                    }
                } else {
                    new Canvas(artwork).drawBitmap(placed, 0, 0, null);
                }
            }
            if (updateLayerThumbnails) {
                layer.setLoadedLayerPng(placed == null ? null : Bitmap.createScaledBitmap(placed, 96, Math.max(1, 96 * height / width), true));
            }
        }
        artwork = renderUtil.addFilters(context, icon.getFilter(), artwork);
        artwork = renderUtil.addEffects(context, icon.getEffect(), artwork);
        return artwork;
    }

    /** density_preference "1" 512, "2" 192, "3" 144, "4" 96, "5" 1024, "6" 1920 pixels. */
    private static int getOutputSize(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        switch (Integer.parseInt(settings.getString("density_preference", "1"))) {
            case 2:
                return 192;
            case 3:
                return 144;
            case 4:
                return 96;
            case 5:
                return 1024;
            case 6:
                return 1920;
            default:
                return 512;
        }
    }

    /** The layer's picture at its own proportions, or null when the layer shows nothing. */
    private static Bitmap getLayerContent(Context context, LayerObject layer, int size) {
        String type = layer.getForeType();
        if ("png".equalsIgnoreCase(type)) {
            return decodeFile(layer.getPngPath(), size);
        }
        if ("text".equalsIgnoreCase(type)) {
            return drawText(context, layer, size);
        }
        String folder = null;
        if ("clipart".equalsIgnoreCase(type)) {
            folder = "clipart";
        } else if ("coloricons".equalsIgnoreCase(type)) {
            folder = "coloricons";
        } else if ("masks".equalsIgnoreCase(type)) {
            folder = "mask_lm";
        }
        if (folder == null || layer.getSvgPath() == null) {
            return null;
        }
        // Once cut or cropped, svgPath is the file the crop, erase or splash screen saved.
        Bitmap picture = layer.iscutorcrop() ? decodeFile(layer.getSvgPath(), size) : decodeAsset(context, folder + "/" + layer.getSvgPath());
        // A colour of 0 counts as no colour chosen; colour icons keep their own colours.
        if (picture != null && layer.getForegroundColor() != 0 && !"coloricons".equalsIgnoreCase(type)) {
            Bitmap tinted = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new PorterDuffColorFilter(layer.getForegroundColor(), PorterDuff.Mode.SRC_IN));
            new Canvas(tinted).drawBitmap(picture, 0, 0, paint);
            picture = tinted;
        }
        return picture;
    }

    /** Decodes a picture file, subsampled while it stays at least size pixels on its long side. */
    private static Bitmap decodeFile(String path, int size) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap decodeAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            Bitmap picture = BitmapFactory.decodeStream(in);
            in.close();
            return picture;
        } catch (IOException e) {
            Log.e(TAG, "Cannot open asset " + path, e);
            return null;
        }
    }

    /** The layer's text on one line in its font, style and colour, with a drop shadow when allowed. */
    private static Bitmap drawText(Context context, LayerObject layer, int size) {
        String text = layer.getTextValue();
        if (text == null || "".equals(text)) {
            return null;
        }
        int style = Typeface.NORMAL;
        if ("Bold".equalsIgnoreCase(layer.getFontStyle())) {
            style = Typeface.BOLD;
        } else if ("Italics".equalsIgnoreCase(layer.getFontStyle())) {
            style = Typeface.ITALIC;
        } else if ("Bold-Italics".equalsIgnoreCase(layer.getFontStyle())) {
            style = Typeface.BOLD_ITALIC;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/" + layer.getFontType()), style));
        paint.setTextSize(size / 4f);
        paint.setColor(layer.getForegroundColor() != 0 ? layer.getForegroundColor() : Color.BLACK);
        float shadow = 0;
        if (layer.isShadowAllowed()) {
            shadow = size / 64f;
            paint.setShadowLayer(shadow, shadow, shadow, 0xAA000000);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int pad = (int) Math.ceil(shadow * 3);
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * pad,
                (int) Math.ceil(metrics.bottom - metrics.top) + 2 * pad, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, pad, pad - metrics.top, paint);
        return bitmap;
    }

    /** Glow radius: 1% of the layer's longer side per slider step (the value is the position plus one). */
    private static float glowRadius(int value, int side) {
        return value > 1 ? (value - 1) * side / 100f : 0;
    }

    /** Outer glow around and inner glow inside the layer's shape, in glowColor (black when 0). */
    private static Bitmap addGlow(Bitmap content, LayerObject layer) {
        int side = Math.max(content.getWidth(), content.getHeight());
        float outer = glowRadius(layer.getOutGlow(), side);
        float inner = glowRadius(layer.getInnGlow(), side);
        if (outer == 0 && inner == 0) {
            return content;
        }
        int pad = (int) Math.ceil(outer);
        Bitmap shape = content.extractAlpha();
        Bitmap glowed = Bitmap.createBitmap(content.getWidth() + 2 * pad, content.getHeight() + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(glowed);
        Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
        glow.setColor(layer.getGlowColor() != 0 ? layer.getGlowColor() : Color.BLACK);
        if (outer > 0) {
            glow.setMaskFilter(new BlurMaskFilter(outer, BlurMaskFilter.Blur.OUTER));
            canvas.drawBitmap(shape, pad, pad, glow);
        }
        canvas.drawBitmap(content, pad, pad, null);
        if (inner > 0) {
            glow.setMaskFilter(new BlurMaskFilter(inner, BlurMaskFilter.Blur.INNER));
            canvas.drawBitmap(shape, pad, pad, glow);
        }
        return glowed;
    }

    /** Merge edges fade each side over that percent of the width or height; feather fades all four over a percent of half the shorter side. */
    private static Bitmap fadeEdges(Bitmap content, LayerObject layer) {
        if (layer.getMergeleft() == 0 && layer.getMergeright() == 0 && layer.getMergetop() == 0
                && layer.getMergebottom() == 0 && layer.getFeather() == 0) {
            return content;
        }
        Bitmap faded = content.copy(Bitmap.Config.ARGB_8888, true);
        int w = faded.getWidth(), h = faded.getHeight();
        Canvas canvas = new Canvas(faded);
        float feather = layer.getFeather() * Math.min(w, h) / 200f;
        fade(canvas, w, h, 0, 0, layer.getMergeleft() * w / 100f, 0);
        fade(canvas, w, h, w, 0, w - layer.getMergeright() * w / 100f, 0);
        fade(canvas, w, h, 0, 0, 0, layer.getMergetop() * h / 100f);
        fade(canvas, w, h, 0, h, 0, h - layer.getMergebottom() * h / 100f);
        fade(canvas, w, h, 0, 0, feather, 0);
        fade(canvas, w, h, w, 0, w - feather, 0);
        fade(canvas, w, h, 0, 0, 0, feather);
        fade(canvas, w, h, 0, h, 0, h - feather);
        return faded;
    }

    /** Multiplies the alpha by a ramp from 0 at (x0, y0) to 1 at (x1, y1). */
    private static void fade(Canvas canvas, int w, int h, float x0, float y0, float x1, float y1) {
        if (x0 == x1 && y0 == y1) {
            return;
        }
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(x0, y0, x1, y1, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, w, h, paint);
    }

    /**
     * Draws the layer on an artwork-sized bitmap: fitted to the artwork by its content size, then
     * sized by paddingPercent, rotated about its centre, moved by xAxis / yAxis and drawn at its
     * opacity.
     */
    private static Bitmap placeLayer(Bitmap picture, int contentWidth, int contentHeight, LayerObject layer, int width, int height) {
        float scale = Math.min((float) width / contentWidth, (float) height / contentHeight) * layer.getPaddingPercent() / 100f;
        Matrix matrix = new Matrix();
        matrix.postTranslate(-picture.getWidth() / 2f, -picture.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(layer.getRotateAngle());
        matrix.postTranslate(width / 2f + layer.getxAxis() * width / 100f, height / 2f + layer.getyAxis() * height / 100f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(layer.getOpactiy() * 255 / 100);
        Bitmap placed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(placed).drawBitmap(picture, matrix, paint);
        return placed;
    }

    /** A copy of the drawable drawn in the given colour. */
    public static Drawable convertDrawableToGrayScale(Drawable drawable, int color) {
        Drawable tinted = drawable.getConstantState().newDrawable().mutate();
        tinted.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return tinted;
    }

    /**
     * Blends each RGB channel toward white by factor while keeping alpha, as CanvasActivity.lighter
     * does.
     */
    public static int lighter(int color, float factor) {
        float r = Color.red(color);
        float g = Color.green(color);
        float b = Color.blue(color);
        int a = Color.alpha(color);

        r *= 1.0f - factor;
        g *= 1.0f - factor;
        b *= 1.0f - factor;

        r = (r / 255) + factor;
        g = (g / 255) + factor;
        b = (b / 255) + factor;
        r *= 255;
        g *= 255;
        b *= 255;

        return Color.argb(a, (int) r, (int) g, (int) b);
    }

    /** Shows a progress dialog that only the code can close. */
    public static ProgressDialog showLayerMaskDialog(Activity activity, String title, String message) {
        return ProgressDialog.show(activity, title, message, true, false);
    }

    /** Names in the assets folder that start with the letter, in either case. */
    public static List<String> getAllClipartFileNamesThatStartsWith(Context context, String folder, String letter) {
        List<String> names = new ArrayList<String>();
        for (String name : getAllFileNamesFromFolder(context, folder)) {
            if (name.toLowerCase().startsWith(letter.toLowerCase())) {
                names.add(name);
            }
        }
        return names;
    }

    public static List<String> getAllFileNamesFromFolder(Context context, String folder) {
        try {
            return new ArrayList<String>(Arrays.asList(context.getAssets().list(folder)));
        } catch (IOException e) {
            Log.e(TAG, "Cannot list assets " + folder, e);
            return new ArrayList<String>();
        }
    }

    /** The picker's names for "filters" or "effects", NONE.png first. */
    public static List<String> getAllFilterNames(String type) {
        if ("filters".equalsIgnoreCase(type)) {
            return new ArrayList<String>(Arrays.asList(FILTER_NAMES));
        }
        if ("effects".equalsIgnoreCase(type)) {
            return new ArrayList<String>(Arrays.asList(EFFECT_NAMES));
        }
        return new ArrayList<String>();
    }
}
