/*
 * Runs a colour-splash editor: it loads an image with Picasso, shows a greyscale copy, and lets
 * the user brush back the colour source, the grey, or a tinted grey, or pan and pinch-zoom the
 * view. Stacked image views (colour layer, grey layer, tinted layer and the painted bitmap) are
 * given the same display matrix, and touches are mapped through its inverse so strokes land on the
 * right bitmap pixels. Each brush is a stroke paint whose shader samples one layer bitmap, so
 * drawing a path copies that layer's pixels into the working bitmap. Each finished stroke is
 * recorded with its type, width and colour for undo. A horizontal list picks the tab, and the
 * accept item saves the working bitmap as a PNG in the background and finishes.
 */
package mask.layer.kali.ari.com.com.splashmodule.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import mask.layer.kali.ari.com.api.ColorPicker;
import mask.layer.kali.ari.com.api.FontChangeCrawler;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.com.editormodulecommon.IEditorMainPhoto;
import mask.layer.kali.ari.com.com.editormodulecommon.ImageViewTouch;
import mask.layer.kali.ari.com.com.editormodulecommon.ImageViewTouchBase;
import mask.layer.kali.ari.com.com.splashmodule.utils.UndoRedoHistory;
import mask.layer.kali.ari.com.common.Utils;
import mask.layer.kali.ari.com.layermask.R;

/**
 * State here is shared by the load callback, the touch handlers, the menu handlers and the
 * adapter. mBitmap, canvas and the brush paints are replaced at load, at first layout, on undo and
 * on colour choice, so code should read them from the fields each time rather than keep its own
 * reference.
 */
public class SplashActivity extends AppCompatActivity {

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    private static final float TOUCH_TOLERANCE = 0.0F;
    public RelativeLayout whiteArea;
    mRecyclerAdapter adapter;
    RecyclerView recyclerView;
    TypedArray iconlist;
    TypedArray titlelist;
    int defaulticon;
    static int currentSelection;
    /**
     * Default slider value in dp; SEEKBAR_WIDTH_MAX is the slider maximum for all three sliders.
     */
    public static final int SEEKBAR_WIDTH = 40;
    public static final int SEEKBAR_WIDTH_MAX = 65;
    /**
     * Tab modes. Each value equals the adapter position of its tab, because itemClicked stores the
     * tapped position directly into MODE_TAB and switches on it.
     */
    public static final int MODE_COLOR = 0;
    public static final int MODE_BW = 1;
    public static final int MODE_ZOOM = 2;
    public static final int MODE_CUSTOM_COLOR = 3;
    int dx = 40;
    int dy = 40;
    ImageView imageColor, imageBW, mainImage, imageCustomColor;
    public int MODE_TAB = MODE_COLOR;
    Bitmap newBitmap, newBitmapBW, colorBitmap, customColorBitmap, sourceBitmap;
    float rr = 40.f;
    public int count = 0;
    /**
     * Brush widths in screen pixels. currentProgressB feeds the erase brush, currentProgressC the
     * colour brush and currentProgressCC the custom colour brush; setCurrentProgress divides them
     * by the zoom scale.
     */
    public int currentProgressB = Utils.dpToPx(SEEKBAR_WIDTH);
    public int currentProgressC = Utils.dpToPx(SEEKBAR_WIDTH);
    public int currentProgressCC = Utils.dpToPx(SEEKBAR_WIDTH);
    int layoutCount = 0;
    int index = 1;
    public boolean isBWMode = false, isCall = false;
    public boolean isColorMode = true;
    public boolean isCustomColorMode = false;
    public boolean isZoomMode = false;
    private boolean lastMod = true;
    private int lastPos = 0;
    int lastUndoIndex = 0;
    float last_x = -1, last_y = -1;
    public Paint mCurrentPaint;
    public Paint mErasePaint;
    public Paint mColorPaint;
    public Paint mCustomColorPaint;
    private float lastTouchX;
    private float lastTouchY;
    private boolean isEditor;
    /**
     * mBitmap is the working bitmap that canvas draws into and mainImage shows. tempBitmap is
     * passed to the undo task and replaced by its result.
     */
    Bitmap mBitmap = null, tempBitmap = null, bitmapColor, bitmap, bwBitmap;
    /**
     * One entry per finished stroke, appended in touch_up. Undo replays from this list, and the
     * undo menu item is enabled only while it is non-empty.
     */
    private ArrayList<UndoRedoHistory> mHistoryContainer = new ArrayList<UndoRedoHistory>();
    private Path mPath;
    private Paint mPaint;
    private Paint hPaint;
    Canvas canvas;
    private SeekBar mStokenWidthSeekBarColor = null;
    private SeekBar mStokenWidthSeekBarCustomColor = null;
    public RelativeLayout rSliderColor;
    public RelativeLayout rSliderCustomColor;
    public TextView seekBarNameColor;
    public TextView seekBarNameCustomColor;
    public TextView seekBarNameErase;
    private SeekBar mStokenWidthSeekBarErase = null;
    public RelativeLayout rSliderErase;
    /**
     * Display matrix shared by the four stacked views. Once set, it is the same object as
     * matriximageViewCenter, so zoom edits made through it also change the inverse that
     * onPaintTouch uses.
     */
    public Matrix matrix = null;
    Matrix matriximageViewCenter = null;
    PointF mid = new PointF();
    int mode = NONE;
    float oldDist = 1;
    int oldPos = 0;
    private Bitmap overLayBitmap = null;
    Matrix savedMatrix = null;
    PointF start = new PointF();
    ImageViewTouch imageViewCenter;
    Bitmap currentBitmap = null;
    /**
     * Copy of the working bitmap taken at load, before any stroke, which undo uses as its starting
     * image.
     */
    Bitmap undoStartBitmap;
    int test = 1;
    String foreGroundPath;
    private Paint tPaint;
    /**
     * Calling activity, stored statically by startSplashActivity so it can build the intent and
     * then be finished.
     */
    private static Activity mainPhotoActivity;
    public int initialColor;
    Dialog pd;
    String savedItemClicked;
    int width = 512, height = 512;
    /**
     * Kept in a field because Picasso holds targets only weakly, so a local target could be
     * collected before the load completes.
     */
    private Target target = new Target()
    {
        @Override
        public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom loadedFrom)
        {
            // Builds every layer from the loaded image: a grey copy for the working bitmap and
            // erase brush, a colour source for the colour brush, and a tinted grey for the custom
            // brush.
            currentBitmap = bmp;
            bwBitmap = Bitmap.createScaledBitmap(currentBitmap, currentBitmap.getWidth(), currentBitmap
                    .getHeight(), true);
            imageViewCenter.setImageBitmap(currentBitmap);
            imageViewCenter.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            // A saturation of 0 in the colour matrix turns each pixel into its grey luminance,
            // giving the black-and-white base.
            newBitmap = Bitmap.createBitmap(bwBitmap.getWidth(), bwBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(newBitmap);
            Paint paint = new Paint();
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0f);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            paint.setColorFilter(filter);
            c.drawBitmap(bwBitmap, 0, 0, paint);
            newBitmapBW = Bitmap.createScaledBitmap(newBitmap, newBitmap.getWidth(), newBitmap
                    .getHeight(), true);
            // A colour source left in Utils.unSplashImage by an earlier accept takes priority.
            // Otherwise the loaded image itself is the colour source, scaled to the grey bitmap's
            // size so the shader pixels line up one to one.
            if (Utils.unSplashImage!=null)
            {
                sourceBitmap=Utils.unSplashImage;
            }
            else
            {
                sourceBitmap=bwBitmap;
            }
            colorBitmap = Bitmap.createScaledBitmap(sourceBitmap, newBitmap.getWidth(), newBitmap.getHeight(), true);
            imageColor.setImageBitmap(colorBitmap);
            imageBW.setImageBitmap(newBitmapBW);
            // initColorErase replaces both paints without shaders, so the shaders must be attached
            // after it; the reverse order would leave brushes that draw nothing from the layers.
            initColorErase();
            BitmapShader shader = new BitmapShader(colorBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mColorPaint.setShader(shader);
            shader = new BitmapShader(newBitmapBW, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mErasePaint.setShader(shader);
            // Until a colour is confirmed, the custom brush paints in initialColor, the colour its
            // strokes record for undo.
            customColorBitmap = Utils.getFilteredBitmap(newBitmapBW, initialColor);
            mCustomColorPaint.setShader(new BitmapShader(customColorBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The working bitmap is the grey bitmap itself, so strokes edit the grey image in
            // place. undoStartBitmap is copied before any stroke exists.
            mBitmap = newBitmap;
            canvas = new Canvas(mBitmap);
            mainImage.setImageBitmap(mBitmap);
            undoStartBitmap=mBitmap.copy(mBitmap.getConfig(),true);
            imageColor.setVisibility(View.VISIBLE);
            imageBW.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("value_tree", "0");
            // Waits for the first layout of imageViewCenter, whose fit-to-screen matrix is only
            // valid after it has been measured, then copies that matrix onto the overlay views.
            imageViewCenter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        imageViewCenter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        imageViewCenter.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // The listener removes itself, and layoutCount guards against a second run, so
                    // the matrix is captured once per load.
                    if (layoutCount == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("value_tree", "1");
                        matriximageViewCenter = imageViewCenter.getImageViewMatrix();
                        layoutCount++;
                        mainImage.setImageMatrix(matriximageViewCenter);
                        imageBW.setImageMatrix(matriximageViewCenter);
                        imageColor.setImageMatrix(matriximageViewCenter);
                        imageCustomColor.setImageMatrix(matriximageViewCenter);
                        initColorErase();
                        BitmapShader shader = new BitmapShader(colorBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        mColorPaint.setShader(shader);
                        shader = new BitmapShader(newBitmapBW, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        mErasePaint.setShader(shader);
                        imageColor.setImageBitmap(colorBitmap);
                        imageBW.setImageBitmap(newBitmapBW);
                        mBitmap = newBitmap;
                        // matrix is only filled when empty, so an existing zoom matrix is kept.
                        // Otherwise it becomes the same object as matriximageViewCenter.
                        if (SplashActivity.this.matrix == null)
                            SplashActivity.this.matrix = matriximageViewCenter;
                        MODE_TAB = MODE_COLOR;
                        // setCurrentProgress reads scale from matrix, so it must run after matrix
                        // is set above; with a fit scale of 0.5, a 100 px slider width becomes a
                        // 200 px stroke in bitmap space.
                        setCurrentProgress();
                        mainImage.setImageBitmap(mBitmap);
                        canvas = new Canvas(mBitmap);
                        mainImage.invalidate();
                        imageColor.invalidate();
                        imageBW.invalidate();
                        mainImage.invalidate();
                        imageColor.setVisibility(View.VISIBLE);
                        imageBW.setVisibility(View.GONE);
                        whiteArea.setVisibility(View.GONE);
                        rSliderErase.setVisibility(View.GONE);
                        rSliderColor.setVisibility(View.VISIBLE);
                        rSliderCustomColor.setVisibility(View.GONE);
                    }
                }

            });
            if (mBitmap == null)
                mBitmap = newBitmap;
            // Routes touches on the painted view either to painting or to pan and zoom, depending
            // on the active tab. An IllegalArgumentException from either handler is swallowed, and
            // the event is still reported as handled.
            mainImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (!isZoomMode) {
                            onPaintTouch(v, event);
                        } else {
                            onZoomTouch(v, event);
                        }
                    } catch (IllegalArgumentException e) {
                        return true;
                    }
                    return true;
                }
            });
            // Closes the loading dialog opened in onPrepareLoad, once all layers and listeners are
            // in place.
            if (pd != null) {
                pd.dismiss();
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable)
        {
            Log.d("SplashActivity", "Failed to load bitmap");
            if (pd != null) {
                pd.dismiss();
            }
        }

        @Override
        public void onPrepareLoad(Drawable drawable)
        {
            Log.d("SplashActivity","On prepare to laod");
                // A dialog is shown while loading; onBitmapLoaded or onBitmapFailed dismisses it.
                pd = Util.showLayerMaskDialog(SplashActivity.this,"Loading...","Please wait...");
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        //Changing the Font
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/lm.otf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        setTitle("LM Color Splash");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // "url" is the image to load, passed to Picasso as given. "isEditor" selects the fixed
        // 1920 size below.
        foreGroundPath = getIntent().getStringExtra("url");
        isEditor = getIntent().getBooleanExtra("isEditor", false);

        Log.d("ColorPopActivity", "URL of the file to be cut::" + foreGroundPath);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Maps the density preference to a square size: 1→512, 2→192, 3→144, 4→96, 5→1024, 6→1920.
        // Any other number leaves the 512 default.
        if (settings != null && !isEditor) {
            String density = settings.getString("density_preference", "1");
            Log.d("Util", "Selected density Preference is " + density);

            if (density != null && !"".equalsIgnoreCase(density)) {
                int densityInt = Integer.parseInt(density);

                if (densityInt == 1) {
                    width = 512;
                    height = 512;
                } else if (densityInt == 2) {
                    width = 192;
                    height = 192;
                } else if (densityInt == 3) {
                    width = 144;
                    height = 144;
                } else if (densityInt == 4) {
                    width = 96;
                    height = 96;
                } else if (densityInt == 5) {
                    width = 1024;
                    height = 1024;
                } else if (densityInt == 6) {
                    width = 1920;
                    height = 1920;
                }
            }
        }
        else if(isEditor)
        {
            width=1920;
            height=1920;
        }
        // The three slider setups assign rSliderErase, rSliderColor and rSliderCustomColor, so
        // they must run before the visibility calls that follow.
        setStokeWidthColor();
        setStokeWidthErase();
        setStokeWidthCustomColor();
        rSliderErase.setVisibility(View.GONE);
        rSliderColor.setVisibility(View.VISIBLE);
        rSliderCustomColor.setVisibility(View.GONE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.black_and_white_toolbar);
        // Default custom-brush colour. It must be set before the image loads, because
        // onBitmapLoaded tints the custom layer with it.
        initialColor= ContextCompat.getColor(this,R.color.splash_color_chooser_default);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.ic_close_black_24dp));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("uuuuuuuuuu", "pppppppppp");
                Utils.isChanged=false;
                onBackPressed();
            }
        });
        imageViewCenter = (ImageViewTouch) findViewById(R.id.imageViewCenter);
        imageColor = (ImageView) findViewById(R.id.imageColor);
        imageCustomColor = (ImageView) findViewById(R.id.imageCustomColor);
        imageBW = (ImageView) findViewById(R.id.imageBW);
        mainImage = (ImageView) findViewById(R.id.mainImage);
        whiteArea = (RelativeLayout) findViewById(R.id.whiteArea);

        recyclerView = (RecyclerView) findViewById(R.id.rvDispersionFilters);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new mRecyclerAdapter();
        recyclerView.setAdapter(adapter);

        // All three brushes are round-capped, round-joined strokes of width 50 until a slider or
        // zoom changes them. Their shaders are attached only once the image has loaded.
        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorPaint.setAntiAlias(true);
        mColorPaint.setStyle(Paint.Style.STROKE);
        mColorPaint.setStrokeJoin(Paint.Join.ROUND);
        mColorPaint.setStrokeCap(Paint.Cap.ROUND);
        mColorPaint.setStrokeWidth(50f);
        // The colour tab is selected first, so the colour brush starts as the active paint.
        mCurrentPaint = mColorPaint;

        mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mErasePaint.setAntiAlias(true);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeWidth(50f);

        mCustomColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCustomColorPaint.setAntiAlias(true);
        mCustomColorPaint.setStyle(Paint.Style.STROKE);
        mCustomColorPaint.setStrokeJoin(Paint.Join.ROUND);
        mCustomColorPaint.setStrokeCap(Paint.Cap.ROUND);
        mCustomColorPaint.setStrokeWidth(50f);

        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Unlike the three brushes, mPaint draws a flat colour without a shader. It is used only
        // by applyChanges and copied into hPaint.
        mPaint.setColor(ContextCompat.getColor(this,R.color.splash_transparent_2));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(true);
        hPaint = new Paint(mPaint);

        tPaint = new Paint();

        // The load is started last, after views and paints exist, because Picasso can call the
        // target at once for a cached image, and its callbacks use all of them.
        Picasso.with(this).load(foreGroundPath).into(target);
    }

    /**
     * Rebuilds the colour and erase paints while keeping their current widths, or 50 if a paint
     * does not yet exist, and makes the colour paint active. The new paints carry no shader, so
     * callers must attach one afterwards.
     */
    public void initColorErase() {
        float colorWidth = 50f;
        if (mColorPaint != null)
            colorWidth = mColorPaint.getStrokeWidth();
        float eraseWidth = 50f;
        if (mErasePaint != null)
            eraseWidth = mErasePaint.getStrokeWidth();
        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorPaint.setAntiAlias(true);
        mColorPaint.setStyle(Paint.Style.STROKE);
        mColorPaint.setStrokeJoin(Paint.Join.ROUND);
        mColorPaint.setStrokeCap(Paint.Cap.ROUND);
        mColorPaint.setStrokeWidth(colorWidth);
        mCurrentPaint = mColorPaint;
        mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mErasePaint.setAntiAlias(true);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeWidth(eraseWidth);
    }

    /**
     * Rebuilds the custom paint with its current width and no shader; the caller attaches the
     * tinted shader. Pass true to make it the active brush, or false, as undo replay does, to
     * leave the active brush alone.
     */
    public void initCustomPaint(boolean isDefaultChange) {
        float strokeWidth = 50f;
        if (mCustomColorPaint != null)
            strokeWidth = mCustomColorPaint.getStrokeWidth();
        mCustomColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCustomColorPaint.setStyle(Paint.Style.STROKE);
        mCustomColorPaint.setStrokeJoin(Paint.Join.ROUND);
        mCustomColorPaint.setStrokeCap(Paint.Cap.ROUND);
        mCustomColorPaint.setStrokeWidth(strokeWidth);
        if (isDefaultChange)
            mCurrentPaint = mCustomColorPaint;
    }

    /**
     * Converts a touch on the painted view into bitmap coordinates, then starts, extends or
     * finishes the current path, redrawing it after each step.
     */
    public boolean onPaintTouch(final View v, final MotionEvent motionEvent) {
        Log.d("aaaaaaaaaaaaaa", "wwwwwwwwww");
        Log.d("motionEvent.getY()=", motionEvent.getY() + "");
        int viewCoords[] = new int[2];
        v.getLocationInWindow(viewCoords);
        // These calls read values that are never used, so they have no effect on the stroke.
        mBitmap.getDensity();
        ((ImageView) v).getDrawable().getBounds();
        Log.d("viewCoords=", viewCoords[0] + "");
        Log.d("viewCoords=", viewCoords[1] + "");
        Log.d("wwwwtop=", motionEvent.getRawX() + "");
        Log.d("wwwwsssstop2=", Utils.scaleX + "");

        // Map the touch point from view coordinates into bitmap coordinates
        Matrix invertMatrix = new Matrix();
        // The inverse matrix maps view coordinates back to bitmap pixels. For example, with scale
        // 2 and a 100 px x-offset, a touch at (300, 50) maps to (100, 25).
        matriximageViewCenter.invert(invertMatrix);
        float[] mappedPoints = new float[]{motionEvent.getX(), motionEvent.getY()};
        invertMatrix.mapPoints(mappedPoints);
        final int tx = (int) mappedPoints[0];
        final int ty = (int) mappedPoints[1];

        // getAction() is compared unmasked, so the pointer-down and pointer-up events of extra
        // fingers match no case and are ignored, while their moves still extend the path.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("aaaaaaaaaaaaaa", "wwwwwwwwww1");
                touch_start(tx, ty);
                drawCurrentStroke();
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d("aaaaaaaaaaaaaa", "wwwwwwwwww2");
                touch_move(tx, ty);
                drawCurrentStroke();
                break;

            case MotionEvent.ACTION_UP:
                Log.d("aaaaaaaaaaaaaa", "wwwwwwwwww3");
                touch_up(tx, ty);
                drawCurrentStroke();
                break;
        }

        return true;
    }

    /**
     * Begins a new path at the touch point and stores it as the last point used for smoothing.
     */
    public boolean touch_start(float x, float y) {

        mPath.reset();
        mPath.moveTo(x, y);
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    public boolean touch_move(float x, float y) {
        // Smooths the line by using the last point as the control point and ending halfway to the
        // new one. From (10, 10) to (20, 30) this gives quadTo(10, 10, 15, 20).
        mPath.quadTo(lastTouchX, lastTouchY, (x + lastTouchX) / 2, (y + lastTouchY) / 2);
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    /**
     * Closes the path at the last touch point, draws it a final time, and records it as an undo
     * entry.
     */
    public boolean touch_up(float x, float y) {
        mPath.lineTo(lastTouchX, lastTouchY);
        canvas.drawPath(mPath, mCurrentPaint);

        UndoRedoHistory stroke = new UndoRedoHistory();
        stroke.path = new Path(mPath);
        // Custom colour is checked first, and only custom strokes store a colour, which replay
        // uses to rebuild the tinted shader.
        if(isCustomColorMode)
        {
            stroke.type = MODE_CUSTOM_COLOR;
            stroke.color = initialColor;
        }
        else if(isColorMode)
        {
            stroke.type = MODE_COLOR;
        }
        else if(isBWMode)
        {
            stroke.type = MODE_BW;
        }
        // Stores the width in bitmap space, so replay matches the stroke even if the zoom changes
        // later.
        stroke.paintStrokeWidth = mCurrentPaint.getStrokeWidth();
        mHistoryContainer.add(stroke);
        index = 1;
        // Asks the menu to be rebuilt so onPrepareOptionsMenu enables undo now that the history is
        // non-empty.
        invalidateOptionsMenu();
        mPath.reset();
        return true;
    }

    private void applyChanges(Path p) {
        canvas.drawPath(p, mPaint);
        mainImage.invalidate();
    }

    private void applyChanges() {
        canvas.drawPath(mPath, mPaint);
        mainImage.invalidate();
    }

    /**
     * Redraws the whole path so far on each event; repainting the earlier part copies the same
     * source pixels again. A null paint, as on the zoom tab, draws nothing.
     */
    private void drawCurrentStroke() {
        if (mCurrentPaint != null) {
            canvas.drawPath(mPath, mCurrentPaint);
            mainImage.setImageBitmap(mBitmap);
            mainImage.invalidate();
        }
    }
/**
 * Sets only the active tab's brush width to the slider's screen pixels divided by the horizontal
 * zoom scale, so strokes keep the chosen on-screen width. At 120 px and scale 2, the stroke is 60
 * bitmap pixels, which shows as 120 on screen.
 */
public void setCurrentProgress()
    {
        float values[] = new float[9];
        matrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];

        if(MODE_TAB==MODE_COLOR)
        {
            mColorPaint.setStrokeWidth(currentProgressC/scaleX);
        }
        else if(MODE_TAB==MODE_BW)
        {
            mErasePaint.setStrokeWidth(currentProgressB/scaleX);
        }
        else if (MODE_TAB == MODE_CUSTOM_COLOR) {
            mCustomColorPaint.setStrokeWidth(currentProgressCC / scaleX);
        }
    }



 /**
     * Creates and sets up the seek bar slider which
     * allows users to modify the brush stroke width.
     */
    public void setStokeWidthColor() {
        // The null check makes the setup run once, so repeated calls do not re-bind the views or
        // add another listener.
        if (mStokenWidthSeekBarColor == null) {
            mStokenWidthSeekBarColor = (SeekBar) findViewById(R.id.sliderColor);
            rSliderColor = (RelativeLayout) findViewById(R.id.rSliderColor);
            seekBarNameColor = (TextView) findViewById(R.id.progressColor);
            rSliderColor.setVisibility(View.VISIBLE);
            mStokenWidthSeekBarColor.setMax(SEEKBAR_WIDTH_MAX);
            // Progress is set before the listener is attached, so no change callback fires and
            // currentProgressC keeps its initial value for SEEKBAR_WIDTH.
            mStokenWidthSeekBarColor.setProgress(SEEKBAR_WIDTH);
            seekBarNameColor.setText(SEEKBAR_WIDTH + "");
            mStokenWidthSeekBarColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The width reaches the brush only when the drag ends; intermediate values
                    // only update the stored pixels and the label.
                    setCurrentProgress();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Converts the dp value to pixels and keeps it at least 1, so the brush never
                    // gets a width of 0 or less.
                    currentProgressC = Utils.dpToPx(progress);
                    if (currentProgressC <= 0)
                        currentProgressC = 1;
                    seekBarNameColor.setText(progress + "");
                }
            });
        }
    }
    public void setStokeWidthCustomColor() {
        // Same one-time setup as the colour slider, for the custom colour brush and
        // currentProgressCC.
        if (mStokenWidthSeekBarCustomColor == null) {
            mStokenWidthSeekBarCustomColor = (SeekBar) findViewById(R.id.sliderCustomColor);
            rSliderCustomColor = (RelativeLayout) findViewById(R.id.rSliderCustomColor);
            seekBarNameCustomColor = (TextView) findViewById(R.id.progressCustomColor);
            rSliderCustomColor.setVisibility(View.VISIBLE);
            mStokenWidthSeekBarCustomColor.setMax(SEEKBAR_WIDTH_MAX);
            mStokenWidthSeekBarCustomColor.setProgress(SEEKBAR_WIDTH);
            seekBarNameCustomColor.setText(SEEKBAR_WIDTH + "");
            mStokenWidthSeekBarCustomColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    setCurrentProgress();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    currentProgressCC = Utils.dpToPx(progress);
                    if (currentProgressCC <= 0)
                        currentProgressCC = 1;
                    seekBarNameCustomColor.setText(progress + "");
                }
            });
        }
    }
    public void setStokeWidthErase() {
        // Same one-time setup as the colour slider, for the erase brush and currentProgressB.
        if (mStokenWidthSeekBarErase == null) {
            mStokenWidthSeekBarErase = (SeekBar) findViewById(R.id.sliderErase);
            rSliderErase = (RelativeLayout) findViewById(R.id.rSliderErase);
            seekBarNameErase = (TextView) findViewById(R.id.progressErase);
            rSliderErase.setVisibility(View.VISIBLE);
            mStokenWidthSeekBarErase.setMax(SEEKBAR_WIDTH_MAX);
            seekBarNameErase.setText(SEEKBAR_WIDTH + "");
            mStokenWidthSeekBarErase.setProgress(SEEKBAR_WIDTH);

            mStokenWidthSeekBarErase.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    setCurrentProgress();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    currentProgressB = Utils.dpToPx(progress);
                    if (currentProgressB <= 0)
                        currentProgressB = 1;
                    seekBarNameErase.setText(progress + "");
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.accept_bw_menu_main, menu);
        return true;
    }

    /**
     * Replays history entries from start up to but not including end onto baseBitmap and returns
     * it. Each entry is drawn with its recorded width, and custom entries are drawn with a shader
     * rebuilt from their colour.
     */
    public Bitmap proccessBitmapForUndo(Bitmap baseBitmap,int start,int end) {
        Canvas tmpCanvas = new Canvas(baseBitmap);
        for (int index = start; index < end; index++) {
            Paint p = null;
            if (mHistoryContainer.get(index).type==MODE_COLOR) {
                // Replay sets widths on the shared brushes and may change initialColor,
                // customColorBitmap and mCustomColorPaint. These stay as replay left them until
                // setCurrentProgress or a new colour choice sets them again.
                mColorPaint.setStrokeWidth(mHistoryContainer.get(index).paintStrokeWidth);
                p = mColorPaint;
            } else if (mHistoryContainer.get(index).type==MODE_BW) {
                mErasePaint.setStrokeWidth(mHistoryContainer.get(index).paintStrokeWidth);
                p = mErasePaint;
            } else if (mHistoryContainer.get(index).type==MODE_CUSTOM_COLOR) {
                // A custom stroke whose colour is -1 is skipped, because p stays null.
                if (mHistoryContainer.get(index).color != -1) {
                    initialColor = mHistoryContainer.get(index).color;
                    customColorBitmap = newBitmapBW.copy(newBitmapBW.getConfig(), true);
                    customColorBitmap = Utils.getFilteredBitmap(customColorBitmap, initialColor);
                    initCustomPaint(false);
                    BitmapShader shader = new BitmapShader(customColorBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    mCustomColorPaint.setShader(shader);
                    mCustomColorPaint.setStrokeWidth(mHistoryContainer.get(index).paintStrokeWidth);
                    p = mCustomColorPaint;
                }
            }

            if(p!=null)
            {
                tmpCanvas.drawPath(mHistoryContainer.get(index).path, p);
            }

        }
        return baseBitmap;
    }

    /**
     * Returns null with no history. Otherwise it returns a fresh copy of the start image, with
     * every stroke except the newest ten already drawn in, and sets lastUndoIndex to the first
     * stroke not yet drawn. With 14 strokes, strokes 0 to 3 are drawn and lastUndoIndex is 4.
     */
    public Bitmap getInternalBitmapForUndo() {
        if (mHistoryContainer.size() <= 0)
            return null;

        if (mHistoryContainer.size() > 10) {
            lastUndoIndex = mHistoryContainer.size() - 10;
        } else {
            lastUndoIndex = 0;
        }
        if (lastUndoIndex > 0) {
            return proccessBitmapForUndo(undoStartBitmap.copy(undoStartBitmap.getConfig(), true), 0, lastUndoIndex);

        } else {
            return undoStartBitmap.copy(undoStartBitmap.getConfig(), true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Undo is enabled and shown fully opaque only while strokes exist; otherwise it is
        // disabled and dimmed to alpha 80 of 255.
        MenuItem undoItem = menu.findItem(R.id.undo);
        if (mHistoryContainer.size() > 0) {
            undoItem.setEnabled(true);
            undoItem.getIcon().setAlpha(255);
        } else {
            undoItem.setEnabled(false);
            undoItem.getIcon().setAlpha(80);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (item.getItemId() == R.id.undo) {
            // Hands the history and current bitmaps to UndoAsyncTask. Its callback replaces
            // tempBitmap, the working bitmap and the canvas, so later strokes draw on the bitmap
            // it returns.
            new UndoAsyncTask(new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(Bitmap bmp, Bitmap bmp2, Canvas canvas) {
                    tempBitmap = bmp;
                    mBitmap = bmp2;
                    SplashActivity.this.canvas = canvas;

                }
            }, tempBitmap, mHistoryContainer, lastUndoIndex, mBitmap, adapter, canvas, mainImage, SplashActivity.this).execute();
        }
        else if (id == R.id.action_accept) {
            // The grey base is kept as the colour source for later loads only if none is already
            // stored.
            if(Utils.unSplashImage == null){
                Utils.unSplashImage = bwBitmap;
            }
            if (mBitmap != null) {
                // The file name is the current time in milliseconds, so successive saves get
                // distinct names.
                String name = "" + Calendar.getInstance().getTimeInMillis();
                // This dialog is dismissed in imageSaveByAsync.onPostExecute.
                pd = Util.showLayerMaskDialog(this,"Processing...","Please wait while we process the image");
                new imageSaveByAsync(name, mBitmap).execute();
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Drops the bitmap references so they can be collected, then finishes.
        super.onBackPressed();

            if (currentBitmap != null) {
                currentBitmap = null;
            }

            if (mBitmap != null) {
                mBitmap = null;
            }

            if (bitmap != null) {
                bitmap = null;
            }

            if (bwBitmap != null) {
                bwBitmap = null;
            }

            if (customColorBitmap != null) {
                customColorBitmap = null;
            }
        System.gc();
        finish();
    }

    /**
     * Writes a PNG to Downloads/LayerMask/temp/<name>.png and creates the folder if needed. A
     * failed write is thrown on as an unchecked exception, so callers see no file as saved.
     */
    public static void saveSingleFile(String name, Bitmap mResult) {
        // Both the folder and the file are built under the public Downloads directory. mkdirs does
        // nothing if the folder already exists.
        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "LayerMask/temp";
        File myDir = new File(root);
        myDir.mkdirs();

        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "LayerMask/temp/" + name + ".png");

        try {
            Log.d("CircleFragment","File path::"+file.getPath());
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // convert bitmap to byte
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The whole image is compressed into memory first, then written in one call. PNG is
        // lossless, so the quality value of 100 has no effect.
        mResult.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bitmapdata = stream.toByteArray();

        // write the bytes in file
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bitmapdata);
            fos.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*********
     * Touch Areas
     ***********/

    public boolean onZoomTouch(View v, MotionEvent event) {
        // Pans with one finger and pinch-zooms with two. Each gesture starts from a saved copy of
        // the matrix, so moves apply the total offset or scale since the gesture began rather than
        // adding up per event.
        if (matrix == null)
            matrix = matriximageViewCenter;
        if (savedMatrix == null)
            savedMatrix = new Matrix();
        Log.d("hhhhhhhhhhh2=", newBitmap.getHeight() + "");
        Log.d("hhhhhhhhhhh3=", ((ImageView) v).getHeight() + "");
        if (isZoomMode) {
            isCall = false;
            // Unlike the paint path, the action is masked here, so second-finger events are
            // recognised.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    // Fingers less than 10 px apart are ignored, which avoids extreme ratios from
                    // a tiny starting distance; spacing returns 0 when the second pointer is
                    // missing.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x,
                                event.getY() - start.y);
                    } else if (mode == ZOOM) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            // The scale is the ratio of the current spacing to the starting
                            // spacing. From 100 px to 150 px, the saved matrix is scaled by 1.5
                            // about the midpoint between the fingers.
                            scale = (newDist / oldDist);
                            matrix.postScale(scale, scale, mid.x, mid.y);
                            Log.d("aaaaaaascale=", "" + scale);
                            // The brush width is recomputed after each zoom step, because the
                            // width depends on scale. Panning leaves scale unchanged and does not
                            // recompute it.
                            setCurrentProgress();
                        }
                    }
                    break;
            }
            // All four stacked views get the same matrix so the layers and the painted bitmap stay
            // aligned.
            mainImage.setImageMatrix(matrix);
            imageColor.setImageMatrix(matrix);
            imageBW.setImageMatrix(matrix);
            imageCustomColor.setImageMatrix(matrix);
        }
        return true;
    }

    float scale;

    /**
     * Distance between the first two pointers, or 0 if the event has only one.
     */
    private float spacing(MotionEvent event) {
        float x, y;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (IllegalArgumentException e) {
            return 0f;
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of the first two pointers into point, which is used as the pivot for
     * scaling.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Opens the colour picker. On OK, a valid hex code becomes initialColor, and a new tinted
     * layer and custom brush are built from it; an empty or non-hex entry leaves the dialog open
     * and changes nothing.
     */
    public void openColorDialog() {
        count++;
        final ColorPicker cp = new ColorPicker(this, 0, 0, 0);
        cp.show();
        Button okColor = (Button) cp.findViewById(R.id.okColorButton);
        okColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText hexInput = (EditText) cp.findViewById(R.id.codHex);
                if (hexInput != null) {
                    String colorCodeHex = hexInput.getText().toString();
                    // The pattern accepts an optional minus sign followed by hex digits. Only the
                    // low 24 bits are kept as red, green and blue, and alpha is always full.
                    if (colorCodeHex != null && !"".equalsIgnoreCase(colorCodeHex) && colorCodeHex.matches("-?[0-9a-fA-F]+")) {
                        // For example, "FF8000" gives 0xFF8000, which is split into red 255, green
                        // 128 and blue 0.
                        int hexVal = (int) Long.parseLong(colorCodeHex, 16);
                        int selectedColor = Color.rgb((hexVal >> 16) & 0xFF, (hexVal >> 8) & 0xFF,
                                (hexVal >> 0) & 0xFF);
                        initialColor = selectedColor;
                        customColorBitmap = newBitmapBW.copy(newBitmapBW.getConfig(), true);
                        customColorBitmap = Utils.getFilteredBitmap(customColorBitmap, selectedColor);
                        imageCustomColor.setImageBitmap(customColorBitmap);
                        imageCustomColor.invalidate();
                        // The paint is rebuilt first, and the shader is attached to the new
                        // instance; reversing the order would leave the active brush without a
                        // shader.
                        initCustomPaint(true);
                        BitmapShader shader = new BitmapShader(customColorBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        mCustomColorPaint.setShader(shader);
                        cp.dismiss();
                    }
                }

            }
        });
    }

    /**
     * Saves the result off the main thread, then returns the file name as "cutImagePath" and
     * finishes; a failed save finishes with RESULT_CANCELED.
     */
    private class imageSaveByAsync extends AsyncTask<String, Void, Boolean> {
        String fileName;
        Bitmap bmp;

        private imageSaveByAsync(String fileName, Bitmap bmp) {
            this.fileName = fileName;
            this.bmp = bmp;
        }

        @Override
        protected void onPreExecute() {
            // Touches are blocked while saving so no stroke changes the bitmap mid-write;
            // onPostExecute clears the flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Any exception from the save, including the unchecked exception thrown when the
                // write fails, is turned into a false result.
                saveSingleFile(fileName, bmp);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (currentBitmap != null) {
                currentBitmap = null;
            }

            if (mBitmap != null) {
                mBitmap = null;
            }

            if (bitmap != null) {
                bitmap = null;
            }

            if (bwBitmap != null) {
                bwBitmap = null;
            }

            if (customColorBitmap != null) {
                customColorBitmap = null;
            }
            Intent mainIntent = new Intent();
            mainIntent.putExtra("cutImagePath", fileName);
            // The result extra is always set, and only the result code shows whether the save
            // succeeded.
            setResult(r ? RESULT_OK : RESULT_CANCELED, mainIntent);
            if (pd != null)
                pd.dismiss();
            finish();
        }
    }

    public static void startSplashActivity(IEditorMainPhoto mainPhotoActivityImpl) {
        mainPhotoActivity = ((Activity) mainPhotoActivityImpl);
        Intent intent = new Intent(mainPhotoActivity, SplashActivity.class);
        intent.putExtra("from_collage", mainPhotoActivity.getIntent().getBooleanExtra("from_collage", false));
        intent.putExtra("url", "file://" + mainPhotoActivity.getIntent().getStringExtra("VIEW_TYPE_URL"));
        mainPhotoActivity.startActivity(intent);
        mainPhotoActivity.finish();
    }


    //The Adapter
    class mRecyclerAdapter extends RecyclerView.Adapter<mRecyclerAdapter.mViewHolder> {

        /**
         * Resets the shared selection to the first tab and loads the icon and title arrays. The
         * list has as many items as there are titles.
         */
        mRecyclerAdapter() {
            currentSelection = 0;
            defaulticon = R.drawable.ic_photo_filter;
            iconlist = getResources().obtainTypedArray(R.array.splash_filter_icons);
            titlelist = getResources().obtainTypedArray(R.array.splash_titles);
        }

        @Override
        public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splash_filter, parent, false);
            return new mViewHolder(v);
        }

        @Override
        public void onBindViewHolder(mViewHolder holder, final int position) {
            //filling with data
            holder.icon.setImageResource(iconlist.getResourceId(position, defaulticon));
            int dimen = (int) getResources().getDimension(R.dimen.icon_item_image_size_recycler);
            //Setting Params
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimen, dimen);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            holder.icon.setLayoutParams(params);
            holder.title.setText(titlelist.getString(position));

            //Checking if selected
            holder.wrapper.setBackgroundColor(Color.TRANSPARENT);//setting default transparent to all items
            // Holders are recycled, so the background is reset before the selected position is
            // highlighted again.
            if (currentSelection == position)
                holder.wrapper.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.md_grey_200));
            //Click Listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both calls use the position captured when the holder was bound.
                    highlightSelectedOption(position, v);
                    itemClicked(position, v);
                }
            });
        }


        /**
         * Clears the old highlight only if that holder is currently laid out, because
         * findViewHolderForAdapterPosition returns null otherwise.
         */
        public void highlightSelectedOption(int position, final View v) {
            final int highlightColor = ContextCompat.getColor(getApplicationContext(), R.color.md_grey_200);
            if (currentSelection != -1 && recyclerView.findViewHolderForAdapterPosition(currentSelection) != null) {
                ((mViewHolder) recyclerView.findViewHolderForAdapterPosition(currentSelection)).wrapper.setBackgroundColor(Color.TRANSPARENT);
            }
            // Position 5 gets no highlight and does not change currentSelection, so the previous
            // tab stays marked.
            if (position != 5) {
                ((mViewHolder) recyclerView.findViewHolderForAdapterPosition(position)).wrapper.setBackgroundColor(highlightColor);
                currentSelection = position;
            }
        }

        @Override
        public int getItemCount() {
            return titlelist.length();
        }

        class mViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;
            LinearLayout wrapper;
            View view;

            mViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                icon = (ImageView) view.findViewById(R.id.filters_img);
                title = (TextView) view.findViewById(R.id.filters_txt);
                wrapper = (LinearLayout) view.findViewById(R.id.ll_effect_wrapper);
            }
        }

        /**
         * MODE_TAB is set before setCurrentProgress, so the width is applied to the newly chosen
         * tab's brush. Then the tab's paint, slider and mode flags are switched; positions with no
         * case only change MODE_TAB.
         */
        public void itemClicked(int position, final View v) {
            test = 2;
            MODE_TAB = position;
            setCurrentProgress();
            switch (position) {
                case MODE_COLOR:
                    mCurrentPaint = mColorPaint;
                    whiteArea.setVisibility(View.GONE);
                    rSliderErase.setVisibility(View.GONE);
                    rSliderColor.setVisibility(View.VISIBLE);
                    rSliderCustomColor.setVisibility(View.GONE);
                    isZoomMode = false;
                    isBWMode = false;
                    isColorMode = true;
                    isCustomColorMode = false;
                    break;
                case MODE_BW:
                    mCurrentPaint = mErasePaint;
                    whiteArea.setVisibility(View.GONE);
                    rSliderErase.setVisibility(View.VISIBLE);
                    rSliderColor.setVisibility(View.GONE);
                    rSliderCustomColor.setVisibility(View.GONE);
                    isZoomMode = false;
                    isBWMode = true;
                    isColorMode = false;
                    isCustomColorMode = false;
                    break;
                case MODE_ZOOM:
                    // The zoom tab has no brush, and the touch listener sends events to
                    // onZoomTouch instead.
                    mCurrentPaint = null;
                    whiteArea.setVisibility(View.VISIBLE);
                    rSliderErase.setVisibility(View.GONE);
                    rSliderColor.setVisibility(View.GONE);
                    rSliderCustomColor.setVisibility(View.GONE);
                    isZoomMode = true;
                    isBWMode = false;
                    isColorMode = false;
                    isCustomColorMode = false;
                    break;
                case MODE_CUSTOM_COLOR:
                    // This keeps the current custom brush active until a colour is confirmed; on
                    // OK, initCustomPaint(true) replaces it.
                    mCurrentPaint = mCustomColorPaint;
                    whiteArea.setVisibility(View.GONE);
                    rSliderErase.setVisibility(View.GONE);
                    rSliderColor.setVisibility(View.GONE);
                    rSliderCustomColor.setVisibility(View.VISIBLE);
                    isZoomMode = false;
                    isBWMode = false;
                    isColorMode = false;
                    isCustomColorMode = true;
                    // The picker opens every time this tab is chosen; until a colour is confirmed
                    // the brush paints in the default colour.
                    openColorDialog();
                    break;
            }
            oldPos = position;
        }
    }

}
