package main;

import android.app.Activity;
import android.os.Bundle;

import base.BaseActivity;

import java.util.ArrayList;

import ve.AdUnit;

import yh.AdRegistry;

/**
 * The launcher.
 */
public class MainActivity extends BaseActivity {

    public class AdHostImpl implements AdRegistry.AdHost {
        @Override
        public Activity getActivity() {
            return MainActivity.this;
        }

        public ArrayList<AdUnit> getNativeAds() {
            return new ArrayList<>();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRegistry.host = new AdHostImpl();
    }
}
