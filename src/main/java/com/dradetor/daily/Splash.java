/*
 * Runs a splash screen that waits after a button tap, may show an interstitial ad, then opens
 * DailyActivity. onCreate starts a background HandlerThread, and its handler first copies this
 * class's configuration fields into the MyApplication singleton, then later carries the delayed
 * messages that move onward. The progress dialog also marks that a move is pending: the timed
 * MY_CAL_SCREEN message and onAdLoaded both check it under the Splash monitor, and whichever
 * clears it first decides the route. onStart requests an ad only once the stored launch counter
 * has reached 2, and only without a subscription.
 */
package com.dradetor.daily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dailypedia.DailyActivity;
import com.dailypedia.MyApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class Splash extends Activity {
	private final String MasterName="Sufi Masters";
	private String dataBaseName="sufimndaily";
	/**
	 * Read once in onCreate from shared preferences. When true, it stops an ad from being
	 * requested in disFullScreenAd and from being shown in onViewQuote and onAdLoaded.
	 */
	private boolean IsSubscriptionDone=false;
	private MyApplication myApplication ;
	private boolean isHasCategory=true;
	private String top_title="Sufi Masters";
	private final String adUnitId = "YOUR_BANNER_AD_UNIT_ID";
	private final String adUnitFscreen = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private int[] masterImageAray = { R.drawable.daily2,R.drawable.daily3,R.drawable.daily4,R.drawable.daily5};
	private int app_icon =R.drawable.launch_icon;
	private int ringtone_file =R.raw.chinese_music;
	private String rate_googlePLay_msg="Rate Sufi Masters Daily now on Google Play Store.";
	private String share_msg="Share Sufi Masters Daily with your fellow devotees!";
	private final String about_master="For years Sufi Masters has spoken to a worldwide audience on timeless issues such as meditation, freedom, love, happiness, and enlightenment.";
	private String base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private String inApp_productId="make_ad_free_dradetor";
    /**
     * Non-null only between a tap on onViewQuote and the first cancelProgressBar call.
     * MY_CAL_SCREEN and onAdLoaded both act only while it is non-null.
     */
    private ProgressDialog mProgressDialog =null;
    /**
     * Bound to a separate HandlerThread's looper, so handleMessage runs off the main thread.
     */
    private HandlerClass mHandler = null;
    private String dbFilePath="DradeTor/dailypedia.db";
    /**
     * Decides whether onStart requests an ad and whether the timed move waits 5000 ms or 1500 ms.
     * MY_INI_DATABASE also copies it into MyApplication.
     */
    private boolean isShowAdAtSplash =true;
    private InterstitialAd interstitial;
    /**
     * Set true on every path that leaves this screen, but read only in toast text.
     */
    private boolean isNextActvityCalled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		myApplication=MyApplication.getInstance();
		// A subscription bought after this point is not seen until the activity is created again.
		IsSubscriptionDone=myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone",false);

        // Fields start out null, so each new Splash instance starts its own thread and handler.
        if (mHandler == null) {
            HandlerThread splashThread = new HandlerThread("UIHandler");
            splashThread.start();
            mHandler = new HandlerClass(splashThread.getLooper(), Splash.this);
        }
        // MY_INI_DATABASE copies this screen's settings into MyApplication on the background looper
        // after 100 ms.
        mHandler.sendEmptyMessageDelayed(HandlerClass.MY_INI_DATABASE,100);
	}

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so coming back to it builds and loads
        // a fresh interstitial.
        if(isShowAdAtSplash){
            disFullScreenAd();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving through Home removes the pending timed move along with the dialog, so the user
        // has to tap again after returning.
        displayToast("onUserLeaveHint");
        cancelProgressBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



	public void onViewQuote(View v) {
        // MY_CAL_SCREEN moves on to DailyActivity after 5000 ms when ads may show, or 1500 ms
        // otherwise. If an ad opens first, onAdOpened cancels this message and onAdClosed takes
        // over navigation.
        mHandler.sendEmptyMessageDelayed(HandlerClass.MY_CAL_SCREEN,isShowAdAtSplash ? 5000: 1500);
        progressBar();
        // An ad that has already loaded is shown at once. If it is still loading, onAdLoaded shows
        // it later, provided the dialog still exists.
        if(interstitial!=null && interstitial.isLoaded()){
            if(!IsSubscriptionDone)
			    interstitial.show();
        }

	}

    private void progressBar(){
        try {
            // The dialog is indeterminate and cannot be cancelled, so only code can dismiss it.
            mProgressDialog = ProgressDialog.show(this, "", "", true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }catch(Exception e){
            Log.e("","exception :"+e);
            e.printStackTrace();
        }
    }

    /**
     * Locks the same monitor as the blocks in MY_CAL_SCREEN and onAdLoaded. Java monitors are
     * reentrant, so calls made from inside those blocks do not block.
     */
    private synchronized void cancelProgressBar(){
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog=null;
            }
            // Removing MY_CAL_SCREEN also drops the pending timed move to DailyActivity. After that,
            // navigation depends on another path, such as onAdClosed.
            mHandler.removeMessages(HandlerClass.MY_CAL_SCREEN);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

	private void displayToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

    // Back navigation is ignored on the splash screen.
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isNextActvityCalled=true;
        // quitSafely throws away messages that are not yet due, so a pending MY_CAL_SCREEN or
        // MY_LOAD_SCREEN never fires after destruction, and the thread then ends.
        mHandler.getLooper().quitSafely();
    }



    /**
     * Holds the Splash through a WeakReference. Once the activity has been collected, every
     * message is ignored.
     */
    private static class HandlerClass extends Handler {
        private final WeakReference<Splash> mSplash ;
        private static final int MY_INI_DATABASE = 0;
        private static final int MY_CAL_SCREEN = 2;
        private static final int MY_LOAD_SCREEN = 3;
        HandlerClass(Looper looper,Splash splash){
            super(looper);
            mSplash=new WeakReference<Splash>(splash);
        }
        @Override
        public void handleMessage(Message msg) {
            Intent i;
            Splash splash=mSplash.get();
            if(splash!=null)
            switch (msg.what) {
                case MY_CAL_SCREEN:
                    // The lock keeps this and onAdLoaded from both acting on the dialog; if the
                    // ad has already taken over, the dialog is gone and the move is dropped.
                    synchronized (splash) {
                    // This break leaves the switch, so no navigation happens when the ad path has
                    // already dismissed the dialog.
                    if (splash.mProgressDialog == null) break;
                    // Also removes any other queued MY_CAL_SCREEN, for example one left by a
                    // second tap.
                    splash.cancelProgressBar();
                    splash.displayToast("Load Next Screen: "+splash.isNextActvityCalled);
                    splash.isNextActvityCalled=true;
                    i = new Intent(splash,DailyActivity.class);
                    // CLEAR_TOP removes any activities above an existing DailyActivity in the task
                    // rather than stacking a new copy on top of them.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    splash.startActivity(i);
                    splash.finish();
                    }
                    break;
                case MY_INI_DATABASE:
                    try{
                        // Builds a comma-separated list of drawable ids with a trailing comma. For
                        // example, ids 7 and 9 give "7,9,".
                        StringBuilder sb = new StringBuilder();
                        for (int i1 = 0; i1 < splash.masterImageAray.length; i1++) {
                            sb.append(splash.masterImageAray[i1]);
                            sb.append(",");
                        }

                        MyApplication myApplication=MyApplication.getInstance();
                        myApplication.setDBFilePath(splash.dbFilePath);
                        myApplication.setShowAdAtSplash(splash.isShowAdAtSplash);
                        myApplication.setDataBaseName_db(splash.dataBaseName);
                        myApplication.setAdUnitId(splash.adUnitId);
                        myApplication.setInterstitalAdsId(splash.adUnitFscreen);
                        myApplication.setMastername(splash.MasterName);
                        myApplication.setAbout_master(splash.about_master);
                        myApplication.setHasCategory(splash.isHasCategory);
                        myApplication.setApp_icon(splash.app_icon);
                        myApplication.setTop_title(splash.top_title);
                        myApplication.setMusic_raw(splash.ringtone_file);
                        myApplication.setMasterImgNames(sb.toString());
                        myApplication.setRateGooglePlay_msg(splash.rate_googlePLay_msg);
                        myApplication.setShare_msg(splash.share_msg);
                        myApplication.setArrow_left_image(R.drawable.arrow_left);
                        myApplication.setArrow_right_image(R.drawable.arrow_right);
                        myApplication.setIn_app_billPublicKey(splash.base64EncodedPublicKey);
                        myApplication.setIn_app_productsId(splash.inApp_productId);
                    }catch(Exception e){
                        Log.e("","exception :"+e);
                        e.printStackTrace();
                    }
                    break;
                // Unlike MY_CAL_SCREEN, this case does not check the dialog. It is posted only by
                // onAdClosed, after the dialog is already gone.
                case MY_LOAD_SCREEN:
                    i = new Intent(splash,DailyActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    splash.startActivity(i);
                    splash.finish();
                    break;
            }
        }
    }

    private void disFullScreenAd() {
        try {
            // The counter defaults to 1 when it has never been stored.
            int isShowFulScreenAd = myApplication.getSharedPreferences().getInt("isShowFulScreenAd",1);
            // Trace: on the first launch the counter is 1, so no ad is requested and the else
            // branch stores 2. From then on the counter is 2, so an ad is requested whenever there
            // is no subscription.
            if (!IsSubscriptionDone && isShowFulScreenAd >1) {
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(adUnitFscreen);

                // Load ads into Interstitial Ads
                Bundle extras = new Bundle();
                // Asks the ad network to limit ad content to the PG rating.
                extras.putString("max_ad_content_rating", "PG");
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial.loadAd(adRequest);

                interstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        displayToast("onAdLoaded");
                        synchronized (Splash.this) {
                        // A non-null dialog means the user has tapped and is still waiting. An ad
                        // that loads before the tap is shown by onViewQuote instead.
                        if(!IsSubscriptionDone && mProgressDialog!=null){
                            cancelProgressBar();
                            // cancelProgressBar has already removed the timed move, so leaving
                            // this screen now depends on onAdClosed.
                            interstitial.show();
                        }
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        isNextActvityCalled=true;
                        // This is the only route onward once an ad has opened, because onAdOpened
                        // already removed the timed MY_CAL_SCREEN.
                        mHandler.sendEmptyMessageDelayed(HandlerClass.MY_LOAD_SCREEN,800);
                        displayToast("onAdClosed "+isNextActvityCalled);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        displayToast("onAdLeftApplication");
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        displayToast("onAdOpened");
                        Button b=findViewById(R.id.viewQuoteBtn);
                        // With the button hidden, no further tap can post another MY_CAL_SCREEN
                        // while the ad is open.
                        b.setVisibility(View.INVISIBLE);
                        cancelProgressBar();
                        super.onAdOpened();
                    }

                });

            } else if (isShowFulScreenAd <2) {
                // Only reached while the counter is below 2, so it climbs from 1 to 2 once and
                // then stays at 2.
                myApplication.getEditor().putInt("isShowFulScreenAd",++isShowFulScreenAd);
                myApplication.getEditor().commit();
            }
        }catch(Exception e){
            Log.e("","exception :"+e);
            e.printStackTrace();
        }
    }



}
