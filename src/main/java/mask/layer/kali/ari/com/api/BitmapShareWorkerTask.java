/*
 * Renders an artwork off the UI thread, writes it through BitmapWorkerTask.savePng, then on the UI
 * thread turns the caller's intent into an image/png send and opens a chooser for it. The
 * background step's returned path is the only value passed to onPostExecute. A null path ends the
 * task with a toast instead.
 */
package mask.layer.kali.ari.com.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

import mask.layer.kali.ari.com.layermask.IconSample;

/**
 * Renders the artwork to the same PNG as BitmapWorkerTask and hands it to a share chooser
 * through the given intent.
 */
public class BitmapShareWorkerTask extends AsyncTask<Void, Void, String> {

    private IconSample iconSample;
    private Context context;
    private Activity activity;
    private Intent shareIntent;
    private boolean isEditPhotoOnly;

    public BitmapShareWorkerTask(IconSample iconSample, Context context, Activity activity, Intent shareIntent, boolean isEditPhotoOnly) {
        this.iconSample = iconSample;
        this.context = context;
        this.activity = activity;
        this.shareIntent = shareIntent;
        this.isEditPhotoOnly = isEditPhotoOnly;
    }

    @Override
    protected String doInBackground(Void... params) {
        // No layer thumbnails are kept, and "download" only names this render in the log.
        Bitmap bitmap = Util.generateIconDummy(context, iconSample, activity, false, "download", isEditPhotoOnly);
        return BitmapWorkerTask.savePng(bitmap, iconSample);
    }

    @Override
    protected void onPostExecute(String path) {
        // savePng returns null both when no bitmap was rendered and when the write failed.
        if (path == null) {
            Toast.makeText(context, "Could not share the Artwork", Toast.LENGTH_LONG).show();
            return;
        }
        // The caller's intent is changed in place, so any extras it already holds go to the
        // chooser too.
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(shareIntent, "Share Artwork"));
    }
}
