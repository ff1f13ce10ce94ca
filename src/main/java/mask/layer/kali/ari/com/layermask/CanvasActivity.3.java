package mask.layer.kali.ari.com.layermask;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.majeur.cling.Cling;
import com.majeur.cling.ClingManager;
import com.majeur.cling.ViewTarget;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import java.util.LinkedList;

import mask.layer.kali.ari.com.api.BitmapWorkerTask;
import mask.layer.kali.ari.com.api.DBUtils;
import mask.layer.kali.ari.com.api.ESoftConstants;
import mask.layer.kali.ari.com.api.LayerAdapter;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.api.ZoomableImageView;

public class CanvasActivity  extends AppCompatActivity {

    private SharedPreferences mSharedPreferences;
    IconSample currentIconType;
    ZoomableImageView iconPreview;
    TextView iconName;
    /**
     * Stays -1 until saveOperation stores the project and gets a key back.
     */
    long key = -1;
    LayerAdapter layerAdapter;
    /**
     * A value of 0 is read as "no touch recorded" by circularRevealActivity.
     */
    int xAxisTouch = 0;
    int yAxisTouch = 0;
    Dialog pd;
    InterstitialAd mInterstitialAd;

    private void showIntro() {
        // The flag defaults to true, so the tutorial runs until the cling-4 hide below writes
        // false.
        if(mSharedPreferences!=null && mSharedPreferences.getBoolean("START_TUTORIAL_KEY",true)){
            //if tutorial is already running
            if(mClingManager!=null && mClingManager.isStarted()){
                return;
            }
            mClingManager = new ClingManager(this);
            // Context.getColor(int) exists only from API 23. Older devices get a fixed ARGB colour
            // from Color.parseColor instead; the clings are otherwise the same.
            if(Build.VERSION.SDK_INT>=23){
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("This your Canvas...")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("All edit tools are enclosed in these sections which help you edit photos or design icons !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.bottom_layout))
                        .setClingColor(getColor(R.color.colorPrimary))
                        .setMessageBackground(R.color.colorAccent)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Image/Clipart/Text selector..")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you select your primary layer object !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.imageselectortextSpinner))
                        .setClingColor(getColor(R.color.colorPrimary))
                        .setMessageBackground(R.color.colorPrimary)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("All layers here !!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you have all your layers !! Click the layers icon on top to add a layer.")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.some_id_if_needed))
                        .setClingColor(getColor(R.color.colorPrimary))
                        .setMessageBackground(R.color.colorPrimaryDark)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Live Preview !!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you get the live preview of your work")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.iconPreview))
                        .setClingColor(getColor(R.color.colorPrimary))
                        .setMessageBackground(R.color.colorAccent)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Save Project & Download Icon!!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("Its always best to save your work, as we don't do it automatically !! Finally lets download the photo/icon from here !! Thank you !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.header_line))
                        .setClingColor(getColor(R.color.colorPrimary))
                        .setMessageBackground(R.color.colorPrimary)
                        .build());
            }else{
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("This your Canvas...")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("All edit tools are enclosed in these sections which help you edit photos or design icons !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.bottom_layout))
                        .setClingColor(Color.parseColor("#88676767"))
                        .setMessageBackground(R.color.colorAccent)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Image/Clipart/Text selector..")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you select your primary layer object !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.imageselectortextSpinner))
                        .setClingColor(Color.parseColor("#88676767"))
                        .setMessageBackground(R.color.colorPrimary)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("All layers here !!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you have all your layers !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.some_id_if_needed))
                        .setClingColor(Color.parseColor("#88676767"))
                        .setMessageBackground(R.color.colorPrimaryDark)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Live Preview !!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("This is where you get the live preview of your work")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.iconPreview))
                        .setClingColor(Color.parseColor("#88676767"))
                        .setMessageBackground(R.color.colorAccent)
                        .build());
                mClingManager.addCling(new Cling.Builder(this)
                        .setTitle("Save Project & Download Icon!!")
                        .setTitleTextAppearance(R.style.textAppearanceTitleNice)
                        .setContent("Its always best to save your work, as we don't do it automatically !! Finally lets download the photo/icon from here !! Thank you !!")
                        .setContentTextAppearance(R.style.textAppearanceContentNice)
                        .setTarget(new ViewTarget(this, R.id.header_line))
                        .setClingColor(Color.parseColor("#88676767"))
                        .setMessageBackground(R.color.colorPrimary)
                        .build());
            }

            mClingManager.setCallbacks(new ClingManager.Callbacks() {
                @Override
                public void onClingShow(int id) {

                }

                @Override
                public boolean onClingClick(int id) {
                    return false;
                }

                @Override
                public void onClingHide(int id) {
                    // Only hiding the cling with id 4 clears the tutorial flag and drops the
                    // manager. Five clings are queued in each branch above, so hiding any other
                    // one leaves the flag set.
                    if(id==4){
                        mSharedPreferences.edit().putBoolean("START_TUTORIAL_KEY",false).apply();
                        mClingManager=null;
                    }
                }
            });
            mClingManager.start();
        }
    }
    boolean isEditPhotoOnly = false;
    ClingManager mClingManager;
    View rootLayout;
    FrameLayout gridPattern;
    boolean isGridSet = false;
    GridView list;
    DragSortListView dragListViewLayers;

    private void projectSaveDialogEnterName() {
        // A project with no last-updated date has never been saved, so the user is asked for a
        // name. Otherwise a loading dialog is shown for two seconds.
        if(currentIconType!=null && currentIconType.getLastUpdatedDate()==null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Name of Your project :");

            // Set up the input
            final EditText input = new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_TEXT );
            input.setText("LayerMask-");
            builder.setView(input);

            // Set up the buttons
            builder.setPositiveButton("Done !", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(currentIconType!=null){
                        if (iconName!=null)  {
                            iconName.setText(input.getText()+"");
                        }
                        currentIconType.setIconName(input.getText()+"");
                    }

                    dialog.cancel();
                }

            });
            builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Discard leaves the canvas without naming the project.
                    dialog.cancel();
                    CanvasActivity.this.finish();
                    CanvasActivity.this.onBackPressed();
                }
            });
            // Not cancelable, so the dialog can only close through Done or Discard.
            builder.setCancelable(false);

            builder.show();
        }else{
            pd = Util.showLayerMaskDialog(CanvasActivity.this,"Loading...","Please wait while we load your project");
            final Handler handler = new Handler();
            // The sleep runs off the main thread. The dismiss is posted back through the Handler
            // because dialogs must be touched on the UI thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) { }
                    handler.post(new Runnable() {
                        public void run() {
                            // pd may have been replaced or already dismissed during the two
                            // seconds, so only a dialog that is still showing is dismissed.
                            if(pd!=null && pd.isShowing()){
                                pd.dismiss();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        public void remove(int which) {
        }
    };

    /**
     * Moves one layer from fromIndex to toIndex. toIndex counts positions after the removal, e.g.
     * [A,B,C] with 0 -> 2 gives [B,C,A]. Both indexes must be in range for the current size. A
     * null or empty list is left unchanged.
     */
    public void reArrangeListAfterDrag(LinkedList<LayerObject> layerObjects, int fromIndex, int toIndex) {
        if(layerObjects!=null && layerObjects.size()>0) {
            LayerObject objectToSwitch = layerObjects.get(fromIndex);
            layerObjects.remove(fromIndex);
            layerObjects.add(toIndex,objectToSwitch);
        }
    }

    private void addDragDropAdapter(LinkedList listOfLayers) {
        // The adapter is rebuilt around the given list, so later drag reorders act on that list
        // and the current project.
        layerAdapter = null;
        layerAdapter = new LayerAdapter(this,R.layout.layout_each_layer, listOfLayers, currentIconType);
        dragListViewLayers.setAdapter(layerAdapter);
        dragListViewLayers.setDropListener(onDrop);
        dragListViewLayers.setRemoveListener(onRemove);
        DragSortController controller = new DragSortController(dragListViewLayers);
        controller.setDragHandleId(R.id.drag_handle);
        // Swipe-to-remove is off, so onRemove is not reached through swipes; sorting starts on a
        // long press on the drag handle.
        controller.setRemoveEnabled(false); // SWIPE
        controller.setSortEnabled(true);  // CHANGE POSITION
        controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
        dragListViewLayers.setFloatViewManager(controller);
        dragListViewLayers.setOnTouchListener(controller);
        dragListViewLayers.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dragListViewLayers.setDragEnabled(true);
    }




    /**
     * A saved project keeps its layers and selects layer 0. Anything else starts a new project
     * with one empty layer, so index 0 always exists.
     */
    public void setUpLayersNew() {

        if (currentIconType != null && currentIconType.getLastUpdatedDate() != null) {

            currentIconType.setCurrentWorkingLayer(0);
        } else {
            currentIconType = new IconSample("LayerMask-");
            currentIconType.addLayer(new LayerObject());
            currentIconType.setCurrentWorkingLayer(0);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_canvas, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId()== android.R.id.home){
            onBackPressed();
            return true;
        }
        if(item.getItemId()== R.id.action_grid){
            if(gridPattern!=null) {
                // Toggles the grid; background resource 0 removes the pattern.
                if (isGridSet) {
                    gridPattern.setBackgroundResource(0);
                    isGridSet = false;
                } else {
                    gridPattern.setBackgroundResource(R.drawable.graphpattern);
                    isGridSet = true;
                }
            }
            return true;
        }
        if(item.getItemId()== R.id.action_rename){
            //rename the project name
            renameProjectArtwork();
            return true;
        }
        if(item.getItemId()== R.id.action_exit){
            //Show Alert Dialog
            ESoftConstants.showAlertDialog(CanvasActivity.this);
            return true;
        }
        if(item.getItemId()== R.id.action_save){

            // The listener is set again on each tap, so closing the ad runs the action chosen this
            // time. A new ad is requested before saving.
            if(mInterstitialAd!=null){
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        saveOperation();
                    }
                });
            }

            // With no ad loaded, the save runs at once and no ad is shown.
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }else{
                saveOperation();
            }
            return true;
        }
        if(item.getItemId()== R.id.action_download){
            //Download File in Download Folder
            if(mInterstitialAd!=null){
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        downloadOperation();
                    }
                });
            }
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }else{
                downloadOperation();
            }
            return true;
        }

        if(item.getItemId()== R.id.action_rate) {
            final String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
            try {
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            return true;
        }

        if(item.getItemId()== R.id.action_settings){
            //Open Settings
            Intent settingsIntent = new Intent(CanvasActivity.this,Preferences.class);
            startActivity(settingsIntent);
            return true;
        }
        if(item.getItemId()== R.id.action_abouts){
            //Open About
            Intent settingsIntent = new Intent(CanvasActivity.this,AboutActivity.class);
            startActivity(settingsIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveOperation() {

        pd = Util.showLayerMaskDialog(CanvasActivity.this,"Saving...","Please wait while the Artwork is saved");
        // saveRecord returns the record key. The project is then reloaded by that key, so the
        // in-memory copy is the stored one.
        key = DBUtils.saveRecord(currentIconType);
        currentIconType = DBUtils.fetchItemById(key);

        // The saving dialog is closed on a fixed two-second timer, not when the save ends.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) { }
                handler.post(new Runnable() {
                    public void run() {
                        if(pd!=null && pd.isShowing()){
                            pd.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    private void downloadOperation() {

        pd = Util.showLayerMaskDialog(CanvasActivity.this,"Downloading...","Saving the Artwork in Downloads folder");
        // Same task as the editor path, but with the last flag false. The dialog below is again
        // closed after two seconds, not when the task finishes.
        new BitmapWorkerTask(currentIconType,getApplicationContext(),CanvasActivity.this,isEditPhotoOnly,false).execute();

        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) { }
                handler.post(new Runnable() {
                    public void run() {
                        if(pd!=null && pd.isShowing()){
                            pd.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    private void openInEditorOperation() {
        AlertDialog.Builder alertDialogConfirm = new AlertDialog.Builder(CanvasActivity.this);
        // Not cancelable, so the user must pick Continue or Discard. Discard passes a null
        // listener and only closes the dialog.
        alertDialogConfirm.setMessage("All unsaved work in LM Canvas will be lost !!").setCancelable(false).setPositiveButton("Continue",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        pd = Util.showLayerMaskDialog(CanvasActivity.this,"Processing...","Saving image to open in LM Editor");
                        new BitmapWorkerTask(currentIconType,getApplicationContext(),CanvasActivity.this,isEditPhotoOnly,true).execute();

                        final Handler handler = new Handler();
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) { }
                                handler.post(new Runnable() {
                                    public void run() {
                                        // Unlike the other timers, this one also checks
                                        // isFinishing, so no dismiss runs on an activity that is
                                        // closing.
                                        if(!isFinishing() && pd!=null && pd.isShowing()){
                                            pd.dismiss();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
        }).setNegativeButton("Discard",null).show();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops the project reference when the activity is destroyed.
        currentIconType=null;
    }

    private void circularRevealActivity() {
        // 0 means no touch position was recorded, so the reveal starts from the view centre. For
        // example, a 1080x1920 root gives a centre of (540, 960) and a final radius of 1920.
        int centerX = xAxisTouch;
        if(centerX == 0)
            centerX    = rootLayout.getWidth() /2;


        int centerY = yAxisTouch;
        if(centerY == 0)
            centerY    = rootLayout.getHeight() /2;


        // The radius is the larger side of the view, measured from the chosen centre.
        float finalRadius = (float)Math.max(rootLayout.getWidth(), rootLayout.getHeight());

        // create the animator for this view (the start radius is zero)
        Animator circularReveal = null;
        // createCircularReveal exists only from API 21. Older devices just show the view with no
        // animation.
        if(Build.VERSION.SDK_INT>=21) {
            circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, centerX, centerY, 0, finalRadius);
            circularReveal.setDuration(800);
        }

        // make the view visible and start the animation
        rootLayout.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT>=21) {
            circularReveal.start();
        }
    }


}
