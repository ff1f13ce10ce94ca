package mask.layer.kali.ari.com.layermask;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.github.clans.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import java.util.List;
import mask.layer.kali.ari.com.api.CropSquareTransformation;
import mask.layer.kali.ari.com.api.FontChangeCrawler;
import mask.layer.kali.ari.com.api.HistogramView;
import mask.layer.kali.ari.com.api.LayerAdapter;
import mask.layer.kali.ari.com.api.RenderUtil;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.api.ZoomableImageView;

public class CanvasActivity extends AppCompatActivity {

    private FloatingActionButton addEffects;
    ZoomableImageView iconPreview;
    HistogramView hView;
    FontChangeCrawler fontChanger;
    LayerAdapter layerAdapter;
    IconSample currentIconType;
    AlertDialog ad;

    /**
     * Passed through unchanged to every preview update.
     */
    boolean isEditPhotoOnly = false;

    /**
     * List adapter for the picker dialog. The selection value picks both the asset folder the
     * thumbnails come from and what tapping a row changes. The recognised values are "clipart",
     * "coloricons", "masks", "filters" and "effects", compared ignoring case.
     */
    public class ClipartAdapter extends ArrayAdapter {
        Context context;
        List<?> items;
        AlertDialog.Builder dialog;

        public List<?> getItems() {
            return items;
        }

        public void setItems(List<?> items) {
            this.items = items;
        }

        String selection;
        LayerObject thisLayer;
        IconSample icon;

        public ClipartAdapter(Context context, int resourceId, List<?> items, AlertDialog.Builder dialog, LayerObject currentLayer, String selection, IconSample currentIcon) {
            super(context, resourceId, items);
            this.context = context;
            this.items = items;
            this.dialog = dialog;
            this.thisLayer = currentLayer;
            this.selection = selection;
            this.icon = currentIcon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Clipartholder holder;
            final RenderUtil renderUtil = new RenderUtil(this.context);
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Fonts are replaced only on a fresh inflate. A recycled view already carries them, so
            // it only needs its holder fetched from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.eachclip, null);
                fontChanger.replaceFonts((ViewGroup) convertView);
                holder = new Clipartholder();
                holder.svgName = (TextView) convertView.findViewById(R.id.svgname);
                holder.svgImg = (ImageView) convertView.findViewById(R.id.svgImg);
                holder.svgName.setMovementMethod(LinkMovementMethod.getInstance());
                convertView.setTag(holder);
            } else {
                holder = (Clipartholder) convertView.getTag();
            }

            if (items != null) {
                final String currentFile = (String) items.get(position);
                // Only non-empty names containing ".png" get a caption, image and click handlers;
                // any other entry leaves the recycled row as it was. The same folder name is used
                // for clipart, coloricons and masks.
                if (currentFile != null && !"".equalsIgnoreCase(currentFile) && currentFile.contains(".png")) {
                    // Strips every ".png" occurrence to form the caption, e.g. "star.png" becomes
                    // "star".
                    String nameText = currentFile.replace(".png", "");
                    holder.svgName.setText(nameText);

                    if (selection != null && "clipart".equalsIgnoreCase(selection)) {
                        String filePath = "file:///android_asset/clipart/" + currentFile;
                        // Thumbnails are transformed and then scaled to 150x150 pixels.
                        Picasso.with(context).load(filePath).transform(transForm)
                                .resize(150, 150).into(holder.svgImg);
                    } else if (selection != null && "coloricons".equalsIgnoreCase(selection)) {
                        String filePath = "file:///android_asset/coloricons/" + currentFile;
                        Picasso.with(context).load(filePath).transform(transForm)
                                .resize(150, 150).into(holder.svgImg);
                    } else if (selection != null && "masks".equalsIgnoreCase(selection)) {
                        String filePath = "file:///android_asset/mask_lm/" + currentFile;
                        Picasso.with(context).load(filePath).transform(transForm)
                                .resize(150, 150).into(holder.svgImg);
                    } else if (selection != null && "filters".equalsIgnoreCase(selection)) {
                        // Use Picasso to asynchronously load the sample image.
                        Picasso.with(context).load("file:///android_asset/filters/balloon.jpg").transform(transForm)
                                .into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        holder.svgImg.setImageBitmap(renderUtil.addFilters(context, currentFile, bitmap));
                                    }

                                    // A failed load leaves the row's image unchanged.
                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }

                                });
                    } else if (selection != null && "effects".equalsIgnoreCase(selection)) {
                        // Use Picasso to asynchronously load the sample image.
                        Picasso.with(context).load("file:///android_asset/filters/balloon.jpg").transform(transForm)
                                .into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        holder.svgImg.setImageBitmap(renderUtil.addEffects(context, currentFile, bitmap));
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }

                                });

                    }

                    // Every branch requires thisLayer to be non-null, even filters and effects,
                    // which change the icon rather than the layer. Each branch stores the choice
                    // first, then resets the elements and rebuilds the preview, so the preview
                    // reflects the new value. The dialog is dismissed last.
                    holder.svgImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v != null) {
                                if (thisLayer != null) {

                                    if (selection != null && "filters".equalsIgnoreCase(selection)) {
                                        icon.setFilter(currentFile);
                                        CanvasActivity.this.resetAndUpdateAllElements();
                                        Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                        if (ad != null) {
                                            ad.dismiss();
                                        }
                                    } else if (selection != null && "effects".equalsIgnoreCase(selection)) {
                                        icon.setEffect(currentFile);
                                        CanvasActivity.this.resetAndUpdateAllElements();
                                        Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                        if (ad != null) {
                                            ad.dismiss();
                                        }
                                    } else {
                                        // Any selection other than filters or effects replaces the
                                        // layer's shape. It also clears the cut/crop flag on the
                                        // current working layer.
                                        thisLayer.setSvgPath(currentFile);
                                        currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(false);
                                        CanvasActivity.this.resetAndUpdateAllElements();
                                        Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                        if (ad != null) {
                                            ad.dismiss();
                                        }
                                    }
                                }
                                Log.d("CircleFragment", "Name of SVG selected is ::" + currentFile);
                            }
                        }
                    });

                    // A tap on the caption does the same as a tap on the image. The caption text
                    // is used only for the log line.
                    holder.svgName.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v != null) {
                                String cropName = ((TextView) v).getText() + "";
                                if (thisLayer != null) {
                                    if (thisLayer != null) {
                                        if (selection != null && "filters".equalsIgnoreCase(selection)) {
                                            icon.setFilter(currentFile);
                                            CanvasActivity.this.resetAndUpdateAllElements();
                                            Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                            if (ad != null) {
                                                ad.dismiss();
                                            }
                                        } else if (selection != null && "effects".equalsIgnoreCase(selection)) {
                                            icon.setEffect(currentFile);
                                            CanvasActivity.this.resetAndUpdateAllElements();
                                            Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                            if (ad != null) {
                                                ad.dismiss();
                                            }
                                        } else {
                                            thisLayer.setSvgPath(currentFile);
                                            currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(false);
                                            CanvasActivity.this.resetAndUpdateAllElements();
                                            Util.updateIconPreview(iconPreview, getContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
                                            if (ad != null) {
                                                ad.dismiss();
                                            }
                                        }
                                    }
                                }
                                Log.d("CircleFragment", "Name of SVG selected is ::" + cropName);
                            }
                        }
                    });
                }
            }
            return convertView;
        }
    }

    class Clipartholder {
        TextView svgName;
        ImageView svgImg;
    }

    /**
     * Rebuilds the icon preview off the calling thread. Any exception is caught and reported as
     * false, and the result is ignored because onPostExecute is empty.
     */
    private class BitmapUpdateAsync extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... args) {

            try {
                Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, CanvasActivity.this, getSupportActionBar(), getWindow(), true, layerAdapter, hView, isEditPhotoOnly);
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
        }

        @Override
        protected void onPreExecute() {
        }

    }

    /**
     * A single instance is shared by every thumbnail load in the adapter.
     */
    CropSquareTransformation transForm = new CropSquareTransformation();
    
}
