/*
 * Renders an artwork off the UI thread, saves it as a PNG, and on the UI thread either opens it in
 * the editor or reports where it went. savePng is also the write step of BitmapShareWorkerTask, so
 * saving and sharing a project produce the same file. A null path from doInBackground means
 * nothing was written and only shows a failure toast.
 */
package mask.layer.kali.ari.com.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mask.layer.kali.ari.com.layermask.EditorActivity;
import mask.layer.kali.ari.com.layermask.IconSample;

/**
 * Renders the artwork at the output size and writes it as Downloads/LayerMask/<project name>.png.
 * With openInEditor the LM editor is then opened on that file; otherwise the path is shown.
 */
public class BitmapWorkerTask extends AsyncTask<Void, Void, String> {

    private IconSample iconSample;
    private Context context;
    private Activity activity;
    private boolean isEditPhotoOnly;
    private boolean openInEditor;

    public BitmapWorkerTask(IconSample iconSample, Context context, Activity activity, boolean isEditPhotoOnly, boolean openInEditor) {
        this.iconSample = iconSample;
        this.context = context;
        this.activity = activity;
        this.isEditPhotoOnly = isEditPhotoOnly;
        this.openInEditor = openInEditor;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The same render BitmapShareWorkerTask runs, without layer thumbnails; "download" only
        // names it in the log.
        Bitmap bitmap = Util.generateIconDummy(context, iconSample, activity, false, "download", isEditPhotoOnly);
        return savePng(bitmap, iconSample);
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            Toast.makeText(context, "Could not save the Artwork", Toast.LENGTH_LONG).show();
        } else if (openInEditor) {
            Intent intent = new Intent(activity, EditorActivity.class);
            intent.putExtra("VIEW_TYPE_FROM", "CANVAS");
            intent.putExtra("VIEW_TYPE_URL", path);
            activity.startActivity(intent);
        } else {
            Toast.makeText(context, "Saved in " + path, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the bitmap as Downloads/LayerMask/<icon name>.png and returns its path, or null when
     * there is nothing to write or the write fails.
     */
    static String savePng(Bitmap bitmap, IconSample iconSample) {
        if (bitmap == null) {
            return null;
        }
        // The same folder DBUtils keeps its database in.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LayerMask");
        // The result of mkdirs is not checked; if the folder is missing, opening the stream throws
        // and null is returned.
        dir.mkdirs();
        // The name is taken as it is, so saving the same project again replaces its file, for
        // example a project named Logo always writes Downloads/LayerMask/Logo.png.
        File file = new File(dir, iconSample.getIconName() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // This is the path the editor opens or the toast shows.
        return file.getPath();
    }
}
