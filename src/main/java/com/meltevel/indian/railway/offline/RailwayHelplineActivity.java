/*
 * Offers three helplines; each button stores a title, a message and a tel: URI in fields, then
 * opens a dialog whose Call button passes that URI to the dialer. Every onResume runs the ad flow:
 * when the device is online it checks consent, fills the native ad slot and, if the
 * GOOGLE_PLAY_STORE_USER_ONLY flag is set, preloads an interstitial. Back and the toolbar up arrow
 * both go through ShowInterstitialAd. That call shows a loaded ad and finishes when the ad closes,
 * or finishes at once.
 */
package com.meltevel.indian.railway.offline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class RailwayHelplineActivity extends AppCompatActivity {

    /**
     * Set in SetView and cleared in onDestroy only while it still points to this instance, so an
     * older instance being destroyed never clears a newer one.
     */
    public static Activity railway_helpline_activity;
    RelativeLayout enquiryButtonLayout,customerButtonLayout,securityButtonLayout;
    TextView titleText;
    /**
     * Written by a button's click listener just before the dialog opens; the Call button reads
     * helplineNumber when tapped, so it dials the number of the last button pressed.
     */
    String helplineTitle,helplineMessage,helplineNumber;
    Dialog helplineDialog;
    Button callButton,cancelButton;
    TextView dialogHeader, dialogMessageView;
    String dialogTitle, dialogMessage;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    ActionBar actionBar;

    /**
     * Stores the Application as the shared app object that the ad calls, onPause and onDestroy
     * use. Because this runs on every resume, coming back to the screen requests ads again.
     */
    private void AdLoadProcess(){
        HelixTechnoCPPClass.helix_techno_app = (HelixTechnoCPPClass) getApplication();

        if (HelixTechnoClass.isOnline(RailwayHelplineActivity.this)) {

            // Nothing ad-related loads until the consent check calls back; the native ad and the
            // optional interstitial are both requested from inside that callback.
            final ConsentSDK consentSdk = ConsentSDKInit.ConsentSDKInit(this);

            consentSdk.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {

                    LoadAdMobNativeAd(consentSdk);

                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
                        AdMobInterstitialAd(consentSdk);

                }
            });

        } else {

            // When offline, the ad container is hidden so the screen shows no empty ad slot.
            HelixTechnoCPPClass.HideAdLayout(findViewById(R.id.helix_ad_layout));

        }

    }

    /**
     * Each call creates a new interstitial that replaces the one in the field. The request comes
     * from ConsentSDK, so it reflects the user's consent choice. Exceptions are printed and not
     * rethrown.
     */
    private void AdMobInterstitialAd(ConsentSDK consentSDK){

        try{

            interstitialAd = new InterstitialAd(RailwayHelplineActivity.this);
            interstitialAd.setAdUnitId(HelixTechnoHelper.ad_mob_interstitial_ad_id);
            adRequest = ConsentSDK.getAdRequest(RailwayHelplineActivity.this);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                // Closing the ad finishes the screen, which completes the back navigation that
                // showed it.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    BackScreen();

                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The shared exit animation is applied right after finish so that it covers this screen's
     * close.
     */
    private void BackScreen(){

        finish();
        HelixTechnoClass.overridePendingTransitionExit(RailwayHelplineActivity.this);

    }

    /**
     * Inflates the native ad view without a parent and passes it, the frame and the outer ad
     * layout to the shared app object, which displays the ad.
     */
    private void LoadAdMobNativeAd(ConsentSDK consentSDK){

        RelativeLayout adLayout = findViewById(R.id.helix_ad_layout);
        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.helix_unified_ad_layout, null);

        HelixTechnoCPPClass.helix_techno_app.DisplayAdMobNativeAd(RailwayHelplineActivity.this, frameLayout, adLayout, adView, consentSDK);

    }

    private void SetView(){

        // The layout must be set before setupActionbar and the findViewById calls below, since
        // those look up views in it.
        setContentView(R.layout.activity_railway_helpline);

        railway_helpline_activity = RailwayHelplineActivity.this;

        setupActionbar();

        enquiryButtonLayout = findViewById(R.id.helpline_enquiry_button_layout);
        customerButtonLayout = findViewById(R.id.helpline_customer_button_layout);
        securityButtonLayout = findViewById(R.id.helpline_security_button_layout);

        enquiryButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping this row sets helplineNumber to tel:139, so Call opens the
                // dialer with 139 filled in.
                helplineTitle = "Railway Enquiry Helpline";
                helplineMessage = "For PNR status, Accomadation, fare enquiry, Current train running status etc...\nCall us on Toll free no : 139";
                helplineNumber = "tel:139";
                HelplineDialog(helplineTitle,helplineMessage);
            }
        });

        customerButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helplineTitle = "Customer Helpline";
                helplineMessage = "For Medical emergency, Coach Maintainance, Food & catering related etc...\nCall us on Toll free no : 138";
                helplineNumber = "tel:138";
                HelplineDialog(helplineTitle,helplineMessage);
            }
        });

        securityButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helplineTitle = "Security Helpline";
                helplineMessage = "For assitance to passengers in the events of thefts, Harassment, Pickpocketing or other criminal incedents on rail premises etc...\nCall us on Toll free no : 182";
                helplineNumber = "tel:182";
                HelplineDialog(helplineTitle,helplineMessage);
            }
        });
    }

    /**
     * The ad is shown only when it exists, has loaded, and the app process is at least STARTED. In
     * that case onAdClosed does the finishing; in every other case the screen finishes at once.
     */
    private void ShowInterstitialAd(){

        if (interstitialAd != null && interstitialAd.isLoaded()
                && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            interstitialAd.show();
        } else {
            BackScreen();
        }

    }

    // Setting up Toolbar ActionBar
    private void setupActionbar(){

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        titleText = findViewById(R.id.toolbar_title);
        titleText.setText("Railway Helpline");
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();
        // The built-in title is hidden because toolbar_title shows the text. The up arrow is
        // enabled here and handled in onOptionsItemSelected.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Builds a new Dialog on each call. The header and message come from the parameters, but the
     * number dialled comes from the helplineNumber field.
     */
    public void HelplineDialog(String title,String message) {

        helplineDialog = new Dialog(RailwayHelplineActivity.this, R.style.TransparentBackground);
        helplineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helplineDialog.setContentView(R.layout.dialog_railway_helpline);

        callButton = helplineDialog.findViewById(R.id.dialog_helpline_btn_call);
        cancelButton = helplineDialog.findViewById(R.id.dialog_helpline_btn_cancel);
        dialogHeader = helplineDialog.findViewById(R.id.dialog_helpline_txt_header);
        dialogMessageView = helplineDialog.findViewById(R.id.dialog_helpline_txt_message);

        dialogTitle = title;
        dialogMessage = message;
        dialogHeader.setText(dialogTitle);
        dialogMessageView.setText(dialogMessage);

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number filled in. If starting it
                // throws, the exception is printed and the dialog is still dismissed.
                try{
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(helplineNumber));
                    startActivity(intent);
                    helplineDialog.dismiss();
                }catch (Exception ex){
                    ex.printStackTrace();
                    helplineDialog.dismiss();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                helplineDialog.dismiss();

            }
        });

        helplineDialog.show();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Pauses the native ad held by the shared app object while this screen is not in front.
        HelixTechnoCPPClass.helix_techno_app.PauseNativeAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdLoadProcess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The native ad is released through the shared app object before the static reference is
        // cleared.
        HelixTechnoCPPClass.helix_techno_app.DestroyNativeAd();
        if (railway_helpline_activity == this) {
            railway_helpline_activity = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is applied before the layout is built.
        HelixTechnoClass.overridePendingTransitionEnter(RailwayHelplineActivity.this);
        SetView();
    }

    /**
     * ShowInterstitialAd either shows the ad, whose close calls BackScreen, or calls BackScreen.
     */
    @Override
    public void onBackPressed() {
        ShowInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The up arrow follows the same path as back, including the interstitial step; the
        // superclass handler still runs afterwards.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
