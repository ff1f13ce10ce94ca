package mask.layer.kali.ari.com.layermask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Crops the picture given as "url" (a file path, or an asset URL with "is_assets") to the
 * rectangle the user drags over it, and returns the saved crop as "cutImagePath".
 */
public class CropActivity extends AppCompatActivity {

    private static final String TAG = "CropActivity";
    private static final String ASSET_PREFIX = "file:///android_asset/";
    ImageView cropImage;
    Bitmap sourceBitmap;
    /** The chosen rectangle, in picture coordinates; the whole picture at first. */
    RectF cropRect;
    float startX, startY;
    boolean isAssets;
    Paint dimPaint, linePaint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        setTitle("LM Crop");
        String url = getIntent().getStringExtra("url");
        isAssets = getIntent().getStringExtra("is_assets") != null;
        Log.d(TAG, "URL of the file to be cropped::" + url);
        sourceBitmap = loadBitmap(this, url);
        cropImage = (ImageView) findViewById(R.id.cropImage);
        if (sourceBitmap == null)
            return;
        dimPaint = new Paint();
        dimPaint.setColor(0x99000000);
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Math.max(2, sourceBitmap.getWidth() / 150));
        cropRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        showCrop();
        cropImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is mapped from view to picture coordinates through the fit-centre matrix.
                Matrix inverse = new Matrix();
                cropImage.getImageMatrix().invert(inverse);
                float[] p = new float[]{event.getX(), event.getY()};
                inverse.mapPoints(p);
                float x = Math.max(0, Math.min(sourceBitmap.getWidth(), p[0]));
                float y = Math.max(0, Math.min(sourceBitmap.getHeight(), p[1]));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = x;
                    startY = y;
                } else {
                    cropRect.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                    showCrop();
                }
                return true;
            }
        });
    }

    /**
     * Shows the picture with everything outside the chosen rectangle dimmed.
     */
    void showCrop() {
        Bitmap shown = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(shown);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, shown.getWidth(), shown.getHeight(), Path.Direction.CW);
        outside.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(cropRect, linePaint);
        cropImage.setImageBitmap(shown);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cut_accept_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_accept && sourceBitmap != null) {
            int left = (int) cropRect.left, top = (int) cropRect.top;
            int width = (int) cropRect.right - left, height = (int) cropRect.bottom - top;
            // A rectangle without area keeps the whole picture.
            if (width < 1 || height < 1) {
                left = 0;
                top = 0;
                width = sourceBitmap.getWidth();
                height = sourceBitmap.getHeight();
            }
            Bitmap cropped = Bitmap.createBitmap(sourceBitmap, left, top, width, height);
            String name = "" + Calendar.getInstance().getTimeInMillis();
            try {
                mask.layer.kali.ari.com.com.splashmodule.activity.SplashActivity.saveSingleFile(name, cropped);
            } catch (RuntimeException e) {
                // The PNG could not be written, so no file is handed back.
                finish();
                return true;
            }
            // The canvas expands a bare name to the temp folder for pictures from the assets and
            // takes a full path for the others.
            Intent result = new Intent();
            if (isAssets) {
                result.putExtra("cutImagePath", name);
            } else {
                result.putExtra("cutImagePath", Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/LayerMask/temp/" + name + ".png");
            }
            setResult(RESULT_OK, result);
            finish();
        }
        return true;
    }

    /**
     * Decodes a picture given as an asset URL, a file:// URL or a plain file path.
     */
    static Bitmap loadBitmap(Context context, String url) {
        if (url == null)
            return null;
        if (url.startsWith(ASSET_PREFIX)) {
            try {
                InputStream in = context.getAssets().open(url.substring(ASSET_PREFIX.length()));
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (url.startsWith("file://"))
            url = url.substring("file://".length());
        return BitmapFactory.decodeFile(url);
    }
}
