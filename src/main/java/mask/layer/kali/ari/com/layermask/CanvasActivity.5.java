package mask.layer.kali.ari.com.layermask;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.lzyzsd.randomcolor.RandomColor;
import java.util.List;
import mask.layer.kali.ari.com.api.FontChangeCrawler;
import mask.layer.kali.ari.com.api.HistogramView;
import mask.layer.kali.ari.com.api.LayerAdapter;
import mask.layer.kali.ari.com.api.RealPathUtil;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.api.ZoomableImageView;

public class CanvasActivity extends AppCompatActivity {
    public static String TAG;
    FontChangeCrawler fontChanger;
    GridView list;
    ZoomableImageView iconPreview;
    boolean isEditPhotoOnly = false;
    IconSample currentIconType;
    AlertDialog ad;
    ClipartAdapter adapter;
    HistogramView hView;
    LayerAdapter layerAdapter;

    /**
     * Opens a grid picker for the given type, matched without regard to case: clipart, coloricons,
     * masks, filters or effects. Any other value, or null, opens nothing. In every branch the
     * dialog is shown only when at least one name is found. An empty or null list leaves ad, list
     * and adapter as they were.
     */
    protected void clipartSelectionDialog(String type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(CanvasActivity.this);
        builder.setCancelable(true);
        final View dview = getLayoutInflater().inflate(R.layout.clipart, null);
        // Fonts are replaced on the inflated view before it is attached to the dialog, so every
        // text in the picker uses the app font.
        fontChanger.replaceFonts((ViewGroup) dview);
        if (type != null && "clipart".equalsIgnoreCase(type)) {
            boolean isClipart = true;
            // Only clipart and coloricons get the letter bar. Their first page lists names
            // starting with "a", which matches the first pagination button.
            createPaginationButton(dview, isClipart);
            List<String> clipArtNames = Util.getAllClipartFileNamesThatStartsWith(getApplicationContext(),
                    "clipart", "a");
            if (clipArtNames != null && clipArtNames.size() > 0) {
                list = (GridView) dview.findViewById(R.id.ListLikersList);
                // The adapter receives the builder and the current working layer. That layer is
                // read at the moment the dialog opens, so currentIconType must already be set.
                adapter = new ClipartAdapter(getApplicationContext(),
                        R.layout.eachclip, clipArtNames, builder, currentIconType.getCurrentWorkingLayerObject(), "clipart", currentIconType);
                list.setAdapter(adapter);
                builder.setView(dview);
                ad = builder.show();
            }
        } else if (type != null && "coloricons".equalsIgnoreCase(type)) {
            boolean isClipart = false;
            createPaginationButton(dview, isClipart);
            List<String> clipArtNames = Util.getAllClipartFileNamesThatStartsWith(getApplicationContext(),
                    "coloricons", "a");
            if (clipArtNames != null && clipArtNames.size() > 0) {
                list = (GridView) dview.findViewById(R.id.ListLikersList);
                adapter = new ClipartAdapter(getApplicationContext(),
                        R.layout.eachclip, clipArtNames, builder, currentIconType.getCurrentWorkingLayerObject(), "coloricons", currentIconType);
                list.setAdapter(adapter);
                builder.setView(dview);
                ad = builder.show();
            }
        } else if (type != null && "masks".equalsIgnoreCase(type)) {
            // Masks come from the mask_lm folder as a single unpaginated list, so no letter
            // buttons are created for them.
            List<String> maskNames = Util.getAllFileNamesFromFolder(getApplicationContext(), "mask_lm");
            if (maskNames != null && maskNames.size() > 0) {
                list = (GridView) dview.findViewById(R.id.ListLikersList);
                TextView helperTextForMasks = (TextView) dview.findViewById(R.id.helperTextClipart);
                helperTextForMasks.setText("These are samples added for demo purpose. To add similar masks for flares, Light-Leaks, bokeh & Frames, use PNG-option to add your custom images.");
                TextView headers = (TextView) dview.findViewById(R.id.clipartHeaders);
                headers.setText("Mask Samples :");
                headers.setVisibility(View.VISIBLE);
                helperTextForMasks.setVisibility(View.VISIBLE);
                adapter = new ClipartAdapter(getApplicationContext(),
                        R.layout.eachclip, maskNames, builder, currentIconType.getCurrentWorkingLayerObject(), "masks", currentIconType);
                list.setAdapter(adapter);
                builder.setView(dview);
                ad = builder.show();
            }

        } else if (type != null && "filters".equalsIgnoreCase(type)) {
            // Filters and effects share the same lookup, keyed by the type string itself.
            List<String> filterNames = Util.getAllFilterNames(type);
            if (filterNames != null && filterNames.size() > 0) {
                list = (GridView) dview.findViewById(R.id.ListLikersList);
                TextView helperTextForMasks = (TextView) dview.findViewById(R.id.helperTextClipart);
                helperTextForMasks.setText("Select filter that suits your mood !");
                TextView headers = (TextView) dview.findViewById(R.id.clipartHeaders);
                headers.setText("Filters :");
                headers.setVisibility(View.VISIBLE);
                helperTextForMasks.setVisibility(View.VISIBLE);
                adapter = new ClipartAdapter(getApplicationContext(),
                        R.layout.eachclip, filterNames, builder, currentIconType.getCurrentWorkingLayerObject(), "filters", currentIconType);
                list.setAdapter(adapter);
                builder.setView(dview);
                ad = builder.show();
            }

        } else if (type != null && "effects".equalsIgnoreCase(type)) {
            List<String> filterNames = Util.getAllFilterNames(type);
            if (filterNames != null && filterNames.size() > 0) {
                list = (GridView) dview.findViewById(R.id.ListLikersList);
                TextView helperTextForMasks = (TextView) dview.findViewById(R.id.helperTextClipart);
                helperTextForMasks.setText("Select a perfect effect !");
                TextView headers = (TextView) dview.findViewById(R.id.clipartHeaders);
                headers.setText("Effects :");
                headers.setVisibility(View.VISIBLE);
                helperTextForMasks.setVisibility(View.VISIBLE);
                adapter = new ClipartAdapter(getApplicationContext(),
                        R.layout.eachclip, filterNames, builder, currentIconType.getCurrentWorkingLayerObject(), "effects", currentIconType);
                list.setAdapter(adapter);
                builder.setView(dview);
                ad = builder.show();
            }
        }
    }

    /**
     * Blends each RGB channel toward white by factor while keeping alpha: channel =
     * (c*(1-factor)/255 + factor)*255. For example, red 100 with factor 0.5 gives 50, then
     * 0.196+0.5=0.696, then 177 after truncation. Factor 1 gives 255 on every channel.
     */
    public int lighter(int color, float factor) {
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

    private void createPaginationButton(final View dview, final boolean isClipart) {
        if (dview != null) {
            LinearLayout linLay = (LinearLayout) dview.findViewById(R.id.btnLay);
            RandomColor randomColor = new RandomColor();
            if (linLay != null) {
                // Creates one button per lowercase letter, 'a' (97) through 'z' (122), which gives
                // 26 buttons.
                for (char k = 97; k <= 122; k++) {
                    Button btn = new Button(getApplicationContext());
                    btn.setText(k + "");
                    btn.setTextColor(Color.WHITE);
                    btn.setTypeface(null, Typeface.BOLD);
                    int color = randomColor.randomColor(0, RandomColor.SaturationType.RANDOM, RandomColor.Luminosity.DARK);
                    Log.d("PhotoFragment", "Current random Color::" + color);
                    btn.setBackgroundResource(R.drawable.btn_white_matte);
                    // The resting alpha of 0.7 must match the value restored on ACTION_UP and
                    // ACTION_CANCEL.
                    btn.setAlpha(0.7f);
                    // MULTIPLY tints the white matte background with a random dark colour, so the
                    // letter text stays readable in white.
                    btn.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    // This copy exists because the anonymous listener can only capture an
                    // effectively final value, and k changes on every pass.
                    final char finalAlphabet = k;
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            populateCliparts(finalAlphabet + "", isClipart);
                        }
                    });
                    btn.setClickable(true);
                    btn.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN: {
                                    Button view = ((Button) v);
                                    view.setAlpha(1.0f);
                                    v.invalidate();
                                    break;
                                }
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL: {
                                    Button view = ((Button) v);
                                    view.setAlpha(0.7f);
                                    v.invalidate();
                                    break;
                                }
                            }
                            // Returning false leaves the event unconsumed, so the click listener
                            // still fires after the alpha change.
                            return false;
                        }
                    });
                    // The size is given in raw pixels, 180 by 180, and is not scaled for screen
                    // density.
                    LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(180,
                            180);

                    linLay.addView(btn, l2);
                }
            }
        }
    }

    /**
     * Swaps the contents of the dialog's existing adapter for names starting with the given
     * letter, instead of building a new adapter. This only takes effect after
     * clipartSelectionDialog has set both adapter and list.
     */
    private void populateCliparts(String alphabet, final boolean isClipart) {
        List<String> clipArtNames = null;
        if (isClipart) {
            clipArtNames = Util.getAllClipartFileNamesThatStartsWith(getApplicationContext(), "clipart", alphabet);
        } else {
            clipArtNames = Util.getAllClipartFileNamesThatStartsWith(getApplicationContext(), "coloricons", alphabet);
        }

        if (adapter != null && list != null) {
            adapter.getItems().clear();
            adapter.getItems().addAll(clipArtNames);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String finaleCutPath;
        switch (requestCode) {
            case 10:
                // Request 10 returns a picked image. A missing URI leaves the layer unchanged.
                if (resultCode == RESULT_OK && data.getData() != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The fore type is set to png before the path is resolved, so later
                        // results for requests 1001 to 1003 treat this layer as a png.
                        currentIconType.getCurrentWorkingLayerObject().setForeType("png");
                        String pngPath = null;
                        // The path lookup depends on the API level: below 11, 11 through 18, and
                        // 19 or later. Every SDK value falls into exactly one branch.
                        if (Build.VERSION.SDK_INT < 11)
                            pngPath = RealPathUtil.getRealPathFromURI_BelowAPI11(
                                    getApplicationContext(), uri);

                            // SDK >= 11 && SDK < 19
                        else if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 18)
                            pngPath = RealPathUtil.getRealPathFromURI_API11to18(
                                    getApplicationContext(), uri);

                            // SDK >= 19 (Android 4.4)
                        else if (Build.VERSION.SDK_INT >= 19)
                            pngPath = RealPathUtil.getRealPathApi19Plus(
                                    getApplicationContext(), uri);
                        // A newly picked image starts at full size and at the origin. These values
                        // are set before resetAndUpdateAllElements so the reset sees them.
                        currentIconType.getCurrentWorkingLayerObject().setPngPath(pngPath);
                        currentIconType.getCurrentWorkingLayerObject().setPaddingPercent(100);
                        currentIconType.getCurrentWorkingLayerObject().setxAxis(0);
                        currentIconType.getCurrentWorkingLayerObject().setyAxis(0);
                        resetAndUpdateAllElements();
                        // The cut or crop flag is cleared only after resetAndUpdateAllElements has
                        // run.
                        currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(false);
                        // A foreground colour of 0 is replaced with opaque black so the layer
                        // never starts fully transparent.
                        if(currentIconType.getCurrentWorkingLayerObject().getForegroundColor()==0){
                            currentIconType.getCurrentWorkingLayerObject().setForegroundColor(Color.BLACK);
                        }
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, this, getSupportActionBar(), getWindow(), true, layerAdapter,hView,isEditPhotoOnly);
                        // The layer list is refreshed only when an adapter exists, so the preview
                        // still updates without one.
                        if(layerAdapter!=null) {
                            layerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    finaleCutPath = data.getStringExtra("cutImagePath");
                    if (finaleCutPath != null && !"".equalsIgnoreCase(finaleCutPath)) {
                        // The extra carries only a file name. It is expanded to
                        // Downloads/LayerMask/temp/<name>.png.
                        finaleCutPath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS)
                                + "/LayerMask/temp/" + finaleCutPath + ".png";
                        Log.d(TAG, "finaleCutPath::" + finaleCutPath);
                        // The flag is set before the fore type is checked, so it ends up true even
                        // when the type matches none of the branches and no path is stored.
                        currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(true);

                        if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            currentIconType.getCurrentWorkingLayerObject().setPngPath(finaleCutPath);

                        } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "clipart".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                        } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "coloricons".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                        }
                        resetAndUpdateAllElements();
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, this, getSupportActionBar(), getWindow(), true, layerAdapter,hView,isEditPhotoOnly);
                    }
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    finaleCutPath = data.getStringExtra("cutImagePath");
                    if (finaleCutPath != null && !"".equalsIgnoreCase(finaleCutPath)) {

                        // For png layers the returned extra is stored as is, without the
                        // temp-folder expansion used by requests 1001 and 1003.
                        if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            Log.d(TAG, "finaleCutPath ::" + finaleCutPath);
                            currentIconType.getCurrentWorkingLayerObject().setPngPath(finaleCutPath);

                        } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "clipart".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            if (currentIconType.getCurrentWorkingLayerObject().iscutorcrop()) {
                                Log.d(TAG, "finaleCutPath ::" + finaleCutPath);
                                currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                            } else {
                                // For clipart that has not been cut or cropped yet, the extra is a
                                // bare name and is expanded to
                                // Downloads/LayerMask/temp/<name>.png, as in 1001 and 1003. An
                                // already cut layer receives a full path and keeps it unchanged.
                                finaleCutPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS)
                                        + "/LayerMask/temp/" + finaleCutPath + ".png";
                                Log.d(TAG, "finaleCutPath ::" + finaleCutPath);
                                currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                            }
                        } else if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "coloricons".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            if (currentIconType.getCurrentWorkingLayerObject().iscutorcrop()) {
                                Log.d(TAG, "finaleCutPath ::" + finaleCutPath);
                                currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                            } else {
                                finaleCutPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS)
                                        + "/LayerMask/temp/" + finaleCutPath + ".png";
                                Log.d(TAG, "finaleCutPath ::" + finaleCutPath);
                                currentIconType.getCurrentWorkingLayerObject().setSvgPath(finaleCutPath);
                            }
                        }
                        // The layer is marked cut or cropped only after the path has been chosen,
                        // because the clipart and coloricons branches read the previous flag to
                        // decide whether to expand the name.
                        currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(true);
                        resetAndUpdateAllElements();
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, this, getSupportActionBar(), getWindow(), true, layerAdapter,hView,isEditPhotoOnly);
                    }
                }
                break;

            case 1003:
                if (resultCode == RESULT_OK) {
                    finaleCutPath = data.getStringExtra("cutImagePath");
                    if (finaleCutPath != null && !"".equalsIgnoreCase(finaleCutPath)) {
                        finaleCutPath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS)
                                + "/LayerMask/temp/" + finaleCutPath + ".png";
                        Log.d(TAG, "finaleCutPath::" + finaleCutPath);
                        currentIconType.getCurrentWorkingLayerObject().setIscutorcrop(true);
                        // Only png layers take the new path here. Other fore types get the cut
                        // flag and a redraw, but their image path stays unchanged.
                        if (currentIconType.getCurrentWorkingLayerObject().getForeType() != null && !"".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())
                                && "png".equalsIgnoreCase(currentIconType.getCurrentWorkingLayerObject().getForeType())) {
                            currentIconType.getCurrentWorkingLayerObject().setPngPath(finaleCutPath);

                        }
                        resetAndUpdateAllElements();
                        Util.updateIconPreview(iconPreview, getApplicationContext(), currentIconType, this, getSupportActionBar(), getWindow(), true, layerAdapter,hView,isEditPhotoOnly);
                    }
                }
                break;

        }
    }
}
