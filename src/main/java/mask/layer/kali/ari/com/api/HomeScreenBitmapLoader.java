/*
 * Renders one saved project's preview off the UI thread for a row of the Home list. On the UI
 * thread it sets the image and hands the bitmap to HomeActivity, which colours the row's card,
 * name and date from it. The views it is given must still belong to that project's row when the
 * task ends.
 */
package mask.layer.kali.ari.com.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import mask.layer.kali.ari.com.layermask.HomeActivity;
import mask.layer.kali.ari.com.layermask.IconSample;

/**
 * Renders a saved project's preview off the UI thread, puts it into its Home row and colours
 * the row's card from it.
 */
public class HomeScreenBitmapLoader extends AsyncTask<Void, Void, Bitmap> {

	private IconSample iconDetails;
	private Context context;
	private Activity activity;
	private CircleImageView preview;
	private TextView projectName;
	private TextView modifiedDate;
	private CardView card;

	public HomeScreenBitmapLoader(IconSample iconDetails, Context context, Activity activity,
			CircleImageView preview, TextView projectName, TextView modifiedDate, CardView card)
	{
		this.iconDetails = iconDetails;
		this.context = context;
		this.activity = activity;
		this.preview = preview;
		this.projectName = projectName;
		this.modifiedDate = modifiedDate;
		this.card = card;
	}

	@Override
	protected Bitmap doInBackground(Void... params)
	{
		// A preview render without layer thumbnails, always at the square output size because
		// isEditPhotoOnly is false.
		return Util.generateIconDummy(context, iconDetails, activity, false, "preview", false);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap)
	{
		// When nothing was rendered, the row keeps whatever it showed before.
		if (bitmap != null)
		{
			// The activity must be a HomeActivity; the cast below fails otherwise.
			preview.setImageBitmap(bitmap);
			((HomeActivity) activity).updateWithPaletteFromBitmap(bitmap, projectName, card, modifiedDate);
		}
	}
}
