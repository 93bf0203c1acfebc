/*
 * Hosts the PIN and email screens in the body container and decides what the back key does.
 * onCreate applies the stored appearance, installs the toolbar and picks the first screen: email
 * setup when the intent carries bSetEmailSuc true, PIN input with argument 0 when a PIN is stored,
 * else PIN input with argument 2. onBackPressed lets email or PIN screens step back first, then on
 * a single back stack entry may show an exit interstitial before closing.
 */
package com.bridania.pincode.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ads.ExitAd;
import ads.InterstitialHolder;
import ads.SplashAdController;

import adui.AdLoadingDialog;

import java.util.ArrayList;
import java.util.Objects;

import shorts.videodownloader.shortdownloader.R;
import shorts.videodownloader.shortdownloader.defaults.AppearanceApplier;

import screens.EmailInputFragment;
import screens.EmailSetupFragment;
import screens.PinCodeInputFragment;
import screens.ReEmailInputFragment;

import helpers.AppConfig;

public class PinCodeActivity extends AppCompatActivity {

    /**
     * Builds the transaction directly and fills the back stack fields itself: it throws when the
     * transaction disallows back stack entries, otherwise names the entry after the fragment's
     * simple class name, e.g. "EmailSetupFragment".
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, boolean showBackStack) {
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        transaction.replace(R.id.body, fragment);
        if (showBackStack) {
            String backStateName = fragment.getClass().getSimpleName();
            if (!transaction.mAllowAddToBackStack) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            transaction.mAddToBackStack = true;
            transaction.mName = backStateName;
        }
        // commit schedules the transaction; the swap happens later on the main thread.
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragment = supportFragmentManager
                .findFragmentById(R.id.body);
        // Email setup first asks its email input, then its re-entry input, to step back when that
        // input's actionType is 1; either case consumes the press.
        if (fragment instanceof EmailSetupFragment) {
            EmailInputFragment emailInputFragment = ((EmailSetupFragment) fragment).emailInputFragment;
            if (emailInputFragment.actionType == 1) {
                emailInputFragment.goBack();
                return;
            }
            ReEmailInputFragment reEmailInputFragment = ((EmailSetupFragment) fragment).reEmailInputFragment;
            if (reEmailInputFragment.actionType == 1) {
                reEmailInputFragment.goBack();
                return;
            }
        }

        // PIN input with actionType 1 pops its entry and pushes a fresh EmailSetupFragment with
        // argument 0.
        if (fragment instanceof PinCodeInputFragment) {
            PinCodeInputFragment pinCodeInputFragment = (PinCodeInputFragment) fragment;
            if (pinCodeInputFragment.actionType == 1) {
                supportFragmentManager.popBackStack();
                showFragment(supportFragmentManager, EmailSetupFragment.newInstance(0), true);
                return;
            }
        }

        ArrayList<BackStackRecord> backStack = supportFragmentManager.mBackStack;
        // A null back stack counts as size 0; only exactly one entry takes the exit path, so 0 or
        // 2 entries go to the default dispatcher.
        if ((backStack != null ? backStack.size() : 0) == 1) {
            // Leaving the last screen: show the exit ad when one is ready, otherwise close.
            SplashAdController splashController = SplashAdController.getInstance();
            PinCodeCallback callback = new PinCodeCallback();
            // Outside the try, so a null controller throws NullPointerException rather than
            // finishing.
            Objects.requireNonNull(splashController);
            // Only exitAdState 0 tries the ad; other values finish at once.
            if (AppConfig.get(this).exitAdState == 0) {
                try {
                    ExitAd exitAd = splashController.exitAd;
                    if (exitAd != null && exitAd.isLoaded()) {
                        SplashAdController.ShowCallback showCallback = splashController.new ShowCallback(this, callback);
                        InterstitialHolder interstitial = exitAd.interstitial;
                        // A ready interstitial shows over the loading dialog and this method
                        // returns without finishing, leaving the rest to showCallback.
                        if (interstitial != null && interstitial.isReady()) {
                            // Created once and kept on the exit ad for later presses.
                            if (exitAd.loadingDialog == null) {
                                exitAd.loadingDialog = new AdLoadingDialog(2);
                            }
                            exitAd.loadingDialog.show(this);
                            interstitial.listener = null;
                            interstitial.show(this, showCallback);
                            return;
                        }
                        // Loaded ad whose interstitial is not ready: report false to showCallback.
                        showCallback.onResult(false);
                        return;
                    }
                    finish();
                    return;
                } catch (Exception e) {
                    // Any exception from the ad path is printed and the activity finishes below.
                    e.printStackTrace();
                }
            }
            finish();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppearanceApplier.apply(this, AppConfig.get(this).appearance);
        setContentView(R.layout.activity_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            getDelegate().setSupportActionBar(toolbar);
        }
        // Only an explicit true extra opens email setup; the first screen never goes on the back
        // stack.
        if (getIntent() != null && getIntent().hasExtra("bSetEmailSuc") && getIntent().getBooleanExtra("bSetEmailSuc", false)) {
            showFragment(getSupportFragmentManager(), EmailSetupFragment.newInstance(0), false);
        } else if (!TextUtils.isEmpty(AppConfig.get(this).pinCode)) {
            showFragment(getSupportFragmentManager(), PinCodeInputFragment.newInstance(0), false);
        } else {
            showFragment(getSupportFragmentManager(), PinCodeInputFragment.newInstance(2), false);
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.dark_theme_bg_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored appearance setting is applied again each time the screen returns.
        AppearanceApplier.apply(this, AppConfig.get(this).appearance);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passed to ShowCallback as the exit listener; declares no members of its own.
     */
    public class PinCodeCallback implements SplashAdController.ExitListener {
    }
}
