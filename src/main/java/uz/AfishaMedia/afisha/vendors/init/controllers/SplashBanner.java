/*
 * Shows the cached splash banner full screen, or finishes at once if SplashCache holds no ADV
 * entry. The banner fades in, and only when the fade ends does a 6-second countdown start,
 * finishing the activity when it runs out. The close button cancels the countdown and finishes,
 * and tapping the banner opens its click address. The impression address is posted once per
 * creation. Registering with ActivityLayoutObserver lets another activity's layout arrive through
 * onActivityLayoutChange, where it is blurred into the background. onDestroy clears the cached
 * banner, the registration and the timer.
 */
package uz.AfishaMedia.afisha.vendors.init.controllers;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.pushnotifications.ServerUtilities;
import uz.AfishaMedia.afisha.app.helpers.ui.ActivityLayoutObserver;
import uz.AfishaMedia.afisha.app.helpers.ui.BlurBanner;
import uz.AfishaMedia.afisha.app.helpers.ui.TimerCountdown;
import uz.AfishaMedia.afisha.app.helpers.ui.ViewUtil;
import uz.AfishaMedia.afisha.app.helpers.ui.WeakHandler;

public class SplashBanner extends SherlockFragmentActivity implements ActivityLayoutObserver.Listener {

    ImageView background, backgroundOverlay, backgroundCapture, banner;
    WeakHandler mHandler;
    View close;
    ViewGroup bannerContainer;
    Adv bannerAdv;
    TimerCountdown mSplashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_banner);

        background = (ImageView) findViewById(R.id.splash_background);
        backgroundCapture = (ImageView) findViewById(R.id.splash_background_capture);

        bannerContainer = (ViewGroup) findViewById(R.id.banner_container);

        backgroundOverlay = (ImageView) findViewById(R.id.splash_background_overlay);
        banner = (ImageView) findViewById(R.id.splash_banner);
        close = findViewById(R.id.close);


        // Registration happens before the cache check, so it also occurs on the no-banner path,
        // and onDestroy removes it on both paths.
        ActivityLayoutObserver.getInstance().add(ActivityLayoutObserver.SPLASH_ACTIVITY, this);


        bannerAdv = SplashCache.getInstance().get(SplashCache.ADV);
        // finish() does not end onCreate, so all remaining setup sits in the else branch.
        if (bannerAdv == null) {
            finish();
        } else {

            // Total of 6000 ms in 1000 ms ticks. Each tick writes millisUntilFinished into the
            // timer text, and the end closes the banner.
            mSplashTimer = new TimerCountdown(6000, 1000, this) {

                @Override
                public void onTick(long millisUntilFinished, Activity activity) {
                    TextView timer = (TextView) activity.findViewById(R.id.timer);
                    timer.setVisibility(View.VISIBLE);
                    timer.setText(getString(R.string.splash_timer, String.valueOf(millisUntilFinished)));
                }

                @Override
                public void onFinish() {
                    finish();
                }
            };


            background.setBackground(ContextCompat.getDrawable(this, R.drawable.blur_background));
            ViewUtil.setOverlay(backgroundOverlay, false);

            banner.setImageBitmap(bannerAdv.image);
            bannerContainer.setVisibility(View.VISIBLE);
            // The banner starts GONE so the fade-in reveals it.
            banner.setVisibility(View.GONE);
            ViewUtil.fadeIn(banner, new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Starting here means the countdown never runs while the image is still
                    // appearing.
                    mSplashTimer.start();
                }

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });


            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer is cancelled first so its onFinish cannot call finish a second
                    // time.
                    mSplashTimer.cancel();
                    finish();
                }
            });

            // Posted during creation, before any tap, so each shown banner logs one impression.
            ServerUtilities.post(bannerAdv.logUrl, getApplicationContext(), true);

            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A banner without a click address opens nothing.
                    if (bannerAdv.clickUrl == null) return;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerAdv.clickUrl));
                    startActivity(i);
                }
            });

        }


    }

    /**
     * Blurs the view it is given and fades the result in over the static background. Any failure
     * is swallowed and leaves only the drawable background.
     */
    @Override
    public void onActivityLayoutChange(View vi) {
        try {
            Bitmap image = new BlurBanner(vi).blur();
            backgroundCapture.setImageBitmap(image);
            ViewUtil.fadeIn(backgroundCapture, null);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the entry means a recreated instance finds no ADV and finishes instead of
        // showing the banner again.
        SplashCache.getInstance().remove(SplashCache.ADV);
        ActivityLayoutObserver.getInstance().remove(ActivityLayoutObserver.SPLASH_ACTIVITY);

        // Null on the no-banner path, where the timer is never created.
        if (mSplashTimer != null) {
            mSplashTimer.cancel();
        }
    }

}
