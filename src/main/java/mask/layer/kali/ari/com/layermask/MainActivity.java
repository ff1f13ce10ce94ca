/*
 * Makes a mutable copy of the picture, draws each touch path into it with a clearing paint, and on
 * accept writes the result through SplashActivity.saveSingleFile. onCreate sets up the bitmap,
 * canvas and paint before it registers the touch listener, and the listener and the menu handler
 * both rely on those fields. If the picture cannot be loaded, onCreate returns early and none of
 * them is set.
 */
package mask.layer.kali.ari.com.layermask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;

/**
 * The erase screen: finger strokes over the picture given as "url" (a file:// or asset URL)
 * erase it to transparency; accepting saves the PNG under Downloads/LayerMask/temp and returns
 * its bare name as "cutImagePath".
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    ImageView eraseImage;
    Bitmap mBitmap;
    Canvas canvas;
    Paint erasePaint;
    Path mPath = new Path();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        setTitle("LM Erase");
        String url = getIntent().getStringExtra("url");
        Log.d(TAG, "URL of the file to be erased::" + url);
        eraseImage = (ImageView) findViewById(R.id.eraseImage);
        // The loader is shared with the crop screen. On null the screen stays empty, no touch
        // listener is set, and accept does nothing because mBitmap stays null.
        Bitmap source = CropActivity.loadBitmap(this, url);
        if (source == null)
            return;
        // copy gives a mutable ARGB_8888 bitmap: Canvas needs a mutable target, and the alpha
        // channel is what lets cleared pixels become transparent.
        mBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(mBitmap);
        eraseImage.setImageBitmap(mBitmap);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets every pixel under the stroke to fully transparent instead of painting a
        // colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // The brush is a fifteenth of the longer side, so it scales with the picture; for example,
        // a 600 x 400 picture gets a 40 px stroke.
        erasePaint.setStrokeWidth(Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 15f);
        eraseImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is mapped from view to picture coordinates through the fit-centre matrix.
                Matrix inverse = new Matrix();
                eraseImage.getImageMatrix().invert(inverse);
                float[] p = new float[]{event.getX(), event.getY()};
                inverse.mapPoints(p);
                // A new press starts a new path; move and up events extend the current one.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mPath.reset();
                    mPath.moveTo(p[0], p[1]);
                }
                // This also runs on the press itself. It adds a zero-length segment that the round
                // cap turns into a dot, so a tap erases too. The whole path is redrawn on each
                // event, which does no harm because clearing a pixel twice gives the same result.
                mPath.lineTo(p[0], p[1]);
                canvas.drawPath(mPath, erasePaint);
                eraseImage.invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cut_accept_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_accept && mBitmap != null) {
            // The name is the current time in milliseconds, and only this bare name is handed back
            // to the caller.
            String name = "" + Calendar.getInstance().getTimeInMillis();
            try {
                mask.layer.kali.ari.com.com.splashmodule.activity.SplashActivity.saveSingleFile(name, mBitmap);
            } catch (RuntimeException e) {
                // The PNG could not be written, so no file is handed back.
                finish();
                return true;
            }
            Intent result = new Intent();
            result.putExtra("cutImagePath", name);
            setResult(RESULT_OK, result);
            finish();
        }
        // true is returned for every item, including accept pressed before a picture has loaded.
        return true;
    }
}
