package mask.layer.kali.ari.com.com.splashmodule.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;

import mask.layer.kali.ari.com.com.splashmodule.utils.UndoRedoHistory;

/**
 * Takes back the last stroke of the colour-splash screen: rebuilds the picture from the undo
 * baseline and replays the strokes that remain.
 */
public class UndoAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    private OnTaskCompleted listener;
    private Bitmap tempBitmap;
    private ArrayList<UndoRedoHistory> mHistoryContainer;
    private int lastUndoIndex;
    private Bitmap mBitmap;
    private RecyclerView.Adapter adapter;
    private Canvas canvas;
    private ImageView mainImage;
    private SplashActivity activity;

    public UndoAsyncTask(OnTaskCompleted listener, Bitmap tempBitmap, ArrayList<UndoRedoHistory> mHistoryContainer,
                         int lastUndoIndex, Bitmap mBitmap, RecyclerView.Adapter adapter, Canvas canvas,
                         ImageView mainImage, SplashActivity activity) {
        this.listener = listener;
        this.tempBitmap = tempBitmap;
        this.mHistoryContainer = mHistoryContainer;
        this.lastUndoIndex = lastUndoIndex;
        this.mBitmap = mBitmap;
        this.adapter = adapter;
        this.canvas = canvas;
        this.mainImage = mainImage;
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // The baseline is taken while the last stroke is still listed, so lastUndoIndex counts
        // the strokes baked into it; the stroke is dropped after and the rest replayed on top.
        Bitmap bmp = activity.getInternalBitmapForUndo();
        if (bmp == null)
            return null;
        lastUndoIndex = activity.lastUndoIndex;
        mHistoryContainer.remove(mHistoryContainer.size() - 1);
        return activity.proccessBitmapForUndo(bmp, lastUndoIndex, mHistoryContainer.size());
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        if (bmp == null)
            return;
        tempBitmap = mBitmap;
        mBitmap = bmp;
        canvas = new Canvas(mBitmap);
        mainImage.setImageBitmap(mBitmap);
        mainImage.invalidate();
        // The replay set the brushes to the widths of the old strokes; the chosen width comes back.
        activity.setCurrentProgress();
        activity.invalidateOptionsMenu();
        listener.onTaskCompleted(tempBitmap, mBitmap, canvas);
    }
}
