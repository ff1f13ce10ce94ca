package mask.layer.kali.ari.com.layermask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mask.layer.kali.ari.com.api.DBUtils;
import mask.layer.kali.ari.com.api.FontChangeCrawler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity  extends AppCompatActivity {

    /**
     * Default splash content, hidden only once an image has loaded.
     */
    LinearLayout lmpicdefault;
    FrameLayout bingpiclay;
    ImageView bingpic;
    /**
     * Prepended to each feed url, because the code treats that url as a path on this host.
     */
    public String prefix="http://www.bing.com";
    public static final String HTTP_WWW_BING_COM_HPIMAGE_ARCHIVE_ASPX_FORMAT_JS_IDX_0_N_1 = "http://www.bing.com/HPImageArchive.aspx?format=js&idx=2&n=1&mkt=en-IN";
    /**
     * Set on the worker thread in getURL for each feed entry and read by Picasso callbacks on the
     * UI thread, so they show the last value written.
     */
    private String copyRight;
    private TextView copyrighttext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation, title and fullscreen are set before setContentView, because
        // requestWindowFeature throws once content has been added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashactivity);
        // Must follow setContentView so the view tree it walks for text views already exists.
        new FontChangeCrawler(getAssets(), "fonts/lm.otf").replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        lmpicdefault = (LinearLayout) findViewById(R.id.lmpicdefault);
        bingpic = (ImageView) findViewById(R.id.bingpic);
        copyrighttext = (TextView) findViewById(R.id.copyrighttext);
        bingpiclay = (FrameLayout) findViewById(R.id.bingpiclay);

        // Started before the delay thread so the image can appear during the wait; navigation
        // never waits for this task.
        RetrieveFeedTask task = new RetrieveFeedTask();
        task.execute();
        final Intent homeintent = new Intent(this, HomeActivity.class);
        final Intent introintent = new Intent(this, IntroActivity.class);
        // Created on the main thread, so runnables posted to it run on the UI thread, where
        // startActivity and finish are called.
        final Handler handler = new Handler();

        // Loaded on the main thread before the delay and only used in the home branch.
        final ArrayList listOfSavedWork = DBUtils.getAllRecords();

        new Thread(
                new Runnable() {
                    public void run() {
                        try {
                            // Fixed splash time; an interrupt just ends the wait early and is
                            // ignored.
                            Thread.sleep(4000);
                        } catch (Exception ex) {
                        }
                        handler.post(
                                new Runnable() {
                                    public void run() {
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                        // Defaults to false, so a fresh install or cleared data
                                        // takes the intro branch.
                                        boolean intro_status = prefs.getBoolean(getString(R.string.intro_previously_started), false);
                                        if(!intro_status){
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // The flag is stored before leaving, so every later
                                            // launch goes to the home branch.
                                            editor.putBoolean(getString(R.string.intro_previously_started), Boolean.TRUE);
                                            editor.commit(); // Very important to save the preference
                                            startActivity(introintent);
                                            // Removes the splash from the back stack so Back does
                                            // not return to it.
                                            finish();
                                        }
                                        else{
                                            homeintent.putExtra("mysaveddata",listOfSavedWork);
                                            startActivity(homeintent);
                                            finish();
                                        }
                                    }
                                }
                        );
                    }
                }
        ).start();

    }

    /**
     * Runs the network fetch off the UI thread; its result is unused, and all visible effects come
     * from getURL.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, String> {

        private Exception exception;

        protected String doInBackground(String... args) {
            // With no active network no request is made and the default splash content stays on
            // screen.
            if(isOnline(SplashActivity.this)){
                getURL(HTTP_WWW_BING_COM_HPIMAGE_ARCHIVE_ASPX_FORMAT_JS_IDX_0_N_1);
            }
            return null;
        }

        protected void onPostExecute() {
        }
    }
    /**
     * Called only from doInBackground, so the blocking execute call runs off the UI thread.
     * Picasso work is posted back with runOnUiThread.
     */
    public void getURL(String url){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = client.newCall(request).execute();
            final String jsondata = response.body().string();
            Log.d("Splash","Print JOSON:"+jsondata);
            JSONObject obj = new JSONObject(jsondata);
            // An IOException or a body that is not an object with an images array lands in the
            // outer catches, so nothing changes on screen.
            JSONArray arr = obj.getJSONArray("images");
            for (int i = 0; i < arr.length(); i++){
                try {
                    // Each entry has its own try, so a bad entry is skipped and later entries are
                    // still tried.
                    JSONObject mydata=arr.getJSONObject(i);
                    final String imageUrl= (String) mydata.get("url");
                    copyRight=(String) mydata.get("copyright");
                    if(imageUrl != null && !"".equalsIgnoreCase(imageUrl)&& copyRight != null && !"".equalsIgnoreCase(copyRight)) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Date now= new Date();
                                Format formatter = new SimpleDateFormat("ddMMyyyy");
                                String todaysdate= formatter.format(now);
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                String dateLastloaded=prefs.getString("savedDate",null);
                                // Dates are compared as eight-digit day-month-year strings. A
                                // match means a network load already succeeded on the same
                                // calendar day, so the cache is tried first.
                                if(dateLastloaded!=null && !"".equalsIgnoreCase(dateLastloaded)&& todaysdate.equalsIgnoreCase(dateLastloaded)) {
                                    //If last saved date is same as todays date, means we dont have fetch image. Get saved data in offline mode.
                                    Picasso.with(SplashActivity.this)
                                            .load(prefix + imageUrl)
                                            .resize(720, 1280)
                                            .centerCrop()
                                            .networkPolicy(NetworkPolicy.OFFLINE)
                                            .into(bingpic, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    lmpicdefault.setVisibility(View.GONE);
                                                    copyrighttext.setText(copyRight);
                                                    bingpiclay.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onError() {
                                                    // Cache miss: the same request is repeated with
                                                    // network allowed, keeping the same size and crop so
                                                    // both paths give the same image.
                                                    Picasso.with(SplashActivity.this)
                                                            .load(prefix + imageUrl)
                                                            .resize(720, 1280)
                                                            .centerCrop()
                                                            .into(bingpic, new com.squareup.picasso.Callback() {
                                                                @Override
                                                                public void onSuccess() {
                                                                    lmpicdefault.setVisibility(View.GONE);
                                                                    copyrighttext.setText(copyRight);
                                                                    bingpiclay.setVisibility(View.VISIBLE);
                                                                }

                                                                @Override
                                                                public void onError() {
                                                                    Log.v("Picasso","Could not fetch image");
                                                                }
                                                            });
                                                }
                                            });
                                }else {
                                    // Not loaded today: fetch from network. The image is resized
                                    // to 720 by 1280 and centerCrop fills that box. For example, a
                                    // 1920 by 1080 picture is scaled by 1280/1080 to about 2276 by
                                    // 1280 and then trimmed to 720 wide.
                                    Picasso.with(SplashActivity.this)
                                            .load(prefix + imageUrl)
                                            .resize(720, 1280)
                                            .centerCrop()
                                            .into(bingpic, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    lmpicdefault.setVisibility(View.GONE);
                                                    copyrighttext.setText(copyRight);
                                                    bingpiclay.setVisibility(View.VISIBLE);
                                                    // The day stamp is saved only on success, so a
                                                    // failed load is retried over the network on the
                                                    // next launch.
                                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                                    Date now= new Date();
                                                    Format formatter = new SimpleDateFormat("ddMMyyyy");
                                                    String todaysdate= formatter.format(now);
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putString("savedDate",todaysdate);
                                                    editor.commit();
                                                }

                                                @Override
                                                public void onError() {
                                                    // On failure the default content stays visible and
                                                    // no stamp is written.
                                                    Log.v("Picasso","Could not fetch image");
                                                }
                                            });
                                }
                            }
                        });

                    }
                }catch (JSONException e) {
                    // Only this entry is skipped; the loop goes on with the next index.
                    e.printStackTrace();
                    Log.d("Splash","Error:"+e);
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
            Log.d("Splash","Error:"+e);
        } catch (JSONException e) {
            Log.d("Splash","Error:"+e);
        }
    }
    /**
     * Returns true while a network is connected or still connecting, and false when there is no
     * active network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }
    Target downloadTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            lmpicdefault.setVisibility(View.GONE);
            bingpic.setImageBitmap(bitmap);
            copyrighttext.setText(copyRight);
            bingpiclay.setVisibility(View.VISIBLE);
        }
        @Override
        public void onBitmapFailed(Drawable drawable) {
        }
        @Override
        public void onPrepareLoad(Drawable drawable) {
        }
    };

}
