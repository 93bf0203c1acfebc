/*
 * Builds and runs one browser tab: it inflates a layout holding a search field, a grid of home
 * shortcuts and a WebView, configures the WebView from stored preferences, and turns search input,
 * grid taps, swipes and long presses into page loads or into screens opened through the hosting
 * activity. Every page load sent through loadUrl carries the shared requestHeaders map, which
 * applySettings rebuilds, so header changes only affect later loads. The static homePage is
 * written by applySettings and read by loadHomePage, which is why the constructor applies settings
 * before it starts the first load. After destroyWebView the webView field is null, and the methods
 * that touch it check for null first. Directory paths for WebView storage are looked up on an IO
 * scheduler and applied on the main thread by small callback classes.
 */
package shorts.videodownloader.shortdownloader.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import ads.AdManager;
import ads.ConfigManager;
import ads.PromoManager;

import base.BaseActivity;

import bridge.Analytics;
import bridge.GateItem;
import bridge.ImageUrlBridge;
import bridge.JsBridge;

import browser.BrowserCallbacks;
import browser.GridAdapter;
import browser.TabChromeClient;
import browser.TabWebViewClient;

import com.bridania.statussaver.activity.StatusSaverActivity;
import com.bridania.widgit.activity.CommonAdActivity;
import com.bridania.widgit.view.AtMostGridView;
import com.drojian.zjdownloadercommon.view.ZjMoreAppsActivity;

import common.AppConfig;
import common.AppSettings;
import common.AppUtils;
import common.BillingManager;
import common.BookmarkLoader;
import common.FeatureFlags;
import common.FileCopier;
import common.IconLoader;
import common.PrefsStore;
import common.PremiumManager;
import common.SessionStore;
import common.UrlUtils;
import common.WebViewState;

import component.AppComponent;
import component.Flags;

import device.DeviceUtils;

import download.AppInfo;
import download.DownloadHandler;

import gate.GateItemFactory;

import history.HistoryController;

import identity.IdGenerator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import logging.DebugLog;

import main.MainActivity;

import app.rx.CompleteConsumer;
import app.rx.ItemObserver;
import app.rx.ItemSubscriber;
import app.rx.ItemSubscriberFactory;
import app.rx.Schedulers;

import settings.SettingsStore;

import shorts.videodownloader.shortdownloader.R;
import shorts.videodownloader.shortdownloader.app.PrivateApp;
import shorts.videodownloader.shortdownloader.defaults.DensityUtils;
import shorts.videodownloader.shortdownloader.self.activity.PrivateTipsActivity;

import reactive.Source;

import suggestion.SuggestionAdapter;

/**
 * One tab's view tree and WebView; the hosting activity must implement BrowserCallbacks, because
 * the constructor casts it to that interface without checking.
 */
public class BrowserTab {

    /**
     * In ColorMatrix's 4x5 row layout each colour channel becomes 2*c - 160, clamped to 0..255,
     * while alpha is kept; a channel of 100 becomes 40 and one of 200 becomes 240, so darks get
     * darker and lights lighter.
     */
    public static final float[] contrastMatrix = new float[]{2, 0, 0, 0, -160, 0, 2, 0, 0, -160, 0, 0, 2, 0, -160, 0, 0, 0, 1, 0};
    /**
     * Each colour channel becomes 255 - c with alpha unchanged, so a channel of 30 becomes 225;
     * applyRenderMode uses it alone for mode 1 and combined with grayscale for mode 3.
     */
    public static final float[] invertMatrix = new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0};

    /**
     * Fed every touch event by TouchListener, so fling and long-press detection run alongside the
     * WebView's own touch handling.
     */
    public final GestureDetector gestureDetector;
    /**
     * Ten dp converted to pixels once for all tabs; TouchListener uses it both as the minimum
     * vertical drag and as the scroll offset below which a downward drag may show the bars.
     */
    public static final int swipeThreshold = DensityUtils.dpToPx(10.0F);
    /**
     * Static and overwritten by each new tab's constructor; GestureListener divides fling speed by
     * it to get a percentage of the device's maximum fling speed.
     */
    public static float maxFlingVelocity;
    /**
     * Set to null by destroyWebView, so every method that touches the WebView checks it first.
     */
    public ObservableWebView webView;
    public final TabTitle faviconHolder;
    public final BrowserCallbacks browserCallbacks;
    public final FragmentActivity activity;
    public View rootView;
    public View nativeView;
    public SearchView searchView;
    public View scanIcon;
    public View shadowView;
    public LinearLayout nativeAdLayout;
    public LinearLayout helpLayout;
    public boolean hasTouched;
    public boolean isActive;
    /**
     * Carries the colour filter chosen by applyRenderMode; the filter only reaches the screen when
     * this paint is handed to setLayerType in refreshLayerType.
     */
    public final Paint colorPaint;
    /**
     * True only for render modes 1 and 3, the two inverted modes; applyRenderMode resets it to
     * false before choosing a mode.
     */
    public boolean isColorFilterActive = false;
    /**
     * Static, so it is shared by all tabs: the last call to applySettings on any tab decides what
     * loadHomePage opens on every tab.
     */
    public static String homePage;
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Extra headers sent with each loadUrl call from this tab; applySettings adds and removes
     * entries on every call, so a toggled preference reaches only the loads made after it.
     */
    public final Map<String, String> requestHeaders = new ArrayMap<>();
    /**
     * Read by updateHelpVisibility as one of the conditions for loading a native ad.
     */
    public boolean hasUserInteracted;
    /**
     * Receives the link data requested on a long press; it holds the tab only weakly.
     */
    public final UiHandler messageHandler;

    public AtMostGridView websiteGrid;
    /**
     * Rebuilt in place by populateGateItems and handed to GridAdapter as the same list object, so
     * a grid position indexes this list directly in GridItemClickListener.
     */
    public List<GateItem> homeItems = new ArrayList<>();
    public GridAdapter gridAdapter;

    public boolean isPaused = false;
    public boolean isStopped = false;
    /**
     * Fixed at construction; when true the tab turns off caching, web databases, geolocation, form
     * saving and multiple windows, and refuses mixed content.
     */
    public final boolean isIncognito;

    public SettingsStore settings;
    public SessionStore historyStore;
    public HistoryController dataController;

    /**
     * The order of steps matters: views are wired first, the grid list is filled before its
     * adapter is made, the WebView is configured, applySettings sets headers and homePage, the
     * JavaScript interfaces are added, and only then is the first page loaded. A null url opens
     * the home page, a blank or whitespace-only url loads nothing, and any other url is loaded
     * with requestHeaders.
     */
    public BrowserTab(FragmentActivity activity, String url, boolean isIncognito) {
        AppComponent component = PrivateApp.getAppComponent();
        settings = component.settingsProvider.get();
        historyStore = component.sessionStoreProvider.get();
        // The controller is created here and filled by the component's inject call before anything
        // uses it, such as the long-press handler.
        dataController = new HistoryController();
        component.inject(dataController);
        AppSettings appSettings = component.appSettingsProvider.get();
        this.activity = activity;
        this.messageHandler = new UiHandler(this);
        this.colorPaint = new Paint();
        this.browserCallbacks = (BrowserCallbacks) activity;
        this.isIncognito = isIncognito;
        // Inflated without a parent, so the view that later adds rootView decides its layout
        // parameters.
        rootView = LayoutInflater.from(activity).inflate(R.layout.lightning_view, null);
        nativeView = rootView.findViewById(R.id.native_view);
        shadowView = rootView.findViewById(R.id.view_shadow);
        searchView = rootView.findViewById(R.id.search_view);
        scanIcon = rootView.findViewById(R.id.iv_scan_icon);
        scanIcon.setVisibility(View.GONE);

        // Hardware Enter and the keyboard's action button both end in submitSearch; the focus
        // listener shows or hides the shadow, the search state and the keyboard.
        searchView.setOnKeyListener(new EnterKeyListener());
        searchView.setOnEditorActionListener(new EditorActionListener());
        searchView.setOnFocusChangeListener(new SearchFocusChangeListener());

        // Suggestions are requested from the first typed character.
        searchView.setThreshold(1);
        searchView.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The dropdown is anchored to a separate view and set to full width, so it spans the
        // screen below the search bar rather than the field's own width.
        searchView.setDropDownAnchor(R.id.view_search_anchor);
        searchView.setOnItemClickListener(new SuggestionClickListener(searchView));
        searchView.setSelectAllOnFocus(true);
        // Without an adapter no dropdown appears, so SuggestionClickListener never fires while
        // suggestions are disabled.
        if (!FileCopier.isSuggestionsDisabled())
            searchView.setAdapter(new SuggestionAdapter(activity, isIncognito, searchView));

        // Tapping the dimmed shadow clears search focus, which lets SearchFocusChangeListener hide
        // the shadow and the keyboard.
        shadowView.setOnClickListener(new ShadowClickListener());

        helpLayout = rootView.findViewById(R.id.help_layout);
        // The help banner appears only while the config flag is set and the device is not
        // restricted; HelpClickListener clears and saves the flag, so the banner stays hidden on
        // later tabs.
        if (AppConfig.get(activity).showHelp && !DeviceUtils.isRestricted(activity)) {
            helpLayout.setVisibility(View.VISIBLE);
            helpLayout.setOnClickListener(new HelpClickListener());
        } else {
            helpLayout.setVisibility(View.GONE);
        }
        nativeAdLayout = rootView.findViewById(R.id.native_ad_layout);

        websiteGrid = rootView.findViewById(R.id.gv_website);

        // Must run before the GridAdapter is created, because the adapter receives this same list.
        populateGateItems(activity);

        gridAdapter = new GridAdapter(activity, homeItems);
        websiteGrid.setAdapter(gridAdapter);
        websiteGrid.setOnItemClickListener(new GridItemClickListener());

        webView = rootView.findViewById(R.id.web_view);
        // Every tab inflates the same layout, so a generated id keeps each WebView's id distinct;
        // saved view state is keyed by id and setSaveEnabled is turned on below.
        webView.setId(View.generateViewId());
        faviconHolder = new TabTitle(activity);
        // Each tab stores the same device value here, since it depends only on the display
        // configuration.
        maxFlingVelocity = ViewConfiguration.get(activity).getScaledMaximumFlingVelocity();
        webView.setDrawingCacheBackgroundColor(Color.WHITE);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.setDrawingCacheEnabled(false);
        webView.setWillNotCacheDrawing(true);
        // These drawing-cache switches are only applied on Android 5.1 and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            webView.setAnimationCacheEnabled(false);
            webView.setAlwaysDrawnWithCacheEnabled(false);
        }
        webView.setBackgroundColor(Color.WHITE);
        webView.setScrollbarFadingEnabled(true);
        webView.setSaveEnabled(true);
        webView.setNetworkAvailable(true);
        // The chrome client, the page client and the download listener all receive this tab or its
        // activity, so page events flow back into this object.
        webView.setWebChromeClient(new TabChromeClient(activity, this));
        webView.setWebViewClient(new TabWebViewClient(activity, this));
        webView.setDownloadListener(new DownloadHandler(activity, webView));
        // The detector is created before the touch listener is set, because TouchListener forwards
        // every event to it.
        gestureDetector = new GestureDetector(activity, new GestureListener());
        webView.setOnTouchListener(new TouchListener());
        webView.setOnScrollStateChange(new ScrollStateListener());
        webView.getSettings().getUserAgentString();
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
            }
            if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setEnableSmoothTransition(true);
            }
            if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setMediaPlaybackRequiresUserGesture(true);
            }
            // Normal tabs allow mixed content in compatibility mode while incognito tabs never
            // allow it; below Lollipop neither branch runs and the WebView default stays.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP && !this.isIncognito) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webSettings.setDomStorageEnabled(true);
            // Incognito tabs bypass the HTTP cache with LOAD_NO_CACHE and keep no app cache or web
            // database; normal tabs use the default cache mode.
            if (!isIncognito) {
                webSettings.setAppCacheEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setDatabaseEnabled(true);
            } else {
                webSettings.setAppCacheEnabled(false);
                webSettings.setDatabaseEnabled(false);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            // File access itself stays on, but from API 16 pages loaded from file URLs may not
            // read other files or reach other origins.
            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }
            // Each storage directory is created on the IO scheduler and the matching callback sets
            // the WebView path on the main thread, so the path is applied only when that callback
            // runs rather than inside this constructor call.
            Source appCachePathFactory = createDirectoryTask("appcache");
            appCachePathFactory.subscribeScheduler = Schedulers.io();
            appCachePathFactory.observeScheduler = Schedulers.mainThread();
            appCachePathFactory.subscribe(new AppCachePathCallback(webSettings));
            // The geolocation database path is only set below Android N.
            if (sdkVersion < Build.VERSION_CODES.N) {
                Source geoFactory = createDirectoryTask("geolocation");
                geoFactory.subscribeScheduler = Schedulers.io();
                geoFactory.observeScheduler = Schedulers.mainThread();
                geoFactory.subscribe(new GeolocationPathCallback(webSettings));
            }
            // The databases directory is looked up on every version, but DatabasePathCallback
            // applies it only below KitKat.
            Source dbPathFactory = createDirectoryTask("databases");
            dbPathFactory.subscribeScheduler = Schedulers.io();
            dbPathFactory.observeScheduler = Schedulers.mainThread();
            dbPathFactory.subscribe(new DatabasePathCallback(webSettings));
        }
        // Runs before the first load so requestHeaders, the user agent and homePage are in place
        // when loadHomePage or loadUrl is called below.
        applySettings(activity);
        // The bridge is exposed to page scripts under the name GetPear, and its listener opens the
        // download progress drawer.
        JsBridge bridge = new JsBridge(activity, webView);
        bridge.listener = new DownloadProgressListener();
        webView.addJavascriptInterface(bridge, "GetPear");
        // The image URL bridge is added only when the feature flag is on and the device is not
        // restricted.
        if (FeatureFlags.isEnabled(activity) && !DeviceUtils.isRestricted(activity)) {
            webView.addJavascriptInterface(new ImageUrlBridge(activity, webView), "GetImageUrl");
        }
        if (url == null) {
            loadHomePage();
        } else if (!url.trim().isEmpty()) {
            webView.loadUrl(url, requestHeaders);
        }
        // Incognito tabs swap in their own colours and backgrounds for the home view, search bar,
        // grid, help banner and shadow.
        if (isIncognito) {
            nativeView.setBackgroundColor(activity.getResources().getColor(R.color.incognito_tab_background));
            rootView.findViewById(R.id.ll_search).setBackgroundResource(R.drawable.bg_incognito_search_view);
            rootView.findViewById(R.id.scrollView).setBackgroundColor(activity.getResources().getColor(R.color.incognito_background));
            websiteGrid.setBackgroundColor(activity.getResources().getColor(R.color.incognito_tab_background));
            rootView.findViewById(R.id.help_layout).setBackgroundResource(R.drawable.help_incognito_background);
            rootView.findViewById(R.id.view_oral).setBackgroundResource(R.drawable.ic_oral_incognito);
            shadowView.setBackgroundColor(activity.getResources().getColor(R.color.tab_incognito_shadow));
        }
    }

    /**
     * Clears homeItems and rebuilds it: one of two site sets chosen by region, then an optional
     * wallpaper entry in the second set, then the optional premium entry, then family-app entries.
     * An empty stored region flag counts as "0"; a flag of "1" picks the first set whatever the
     * device country, and restricted devices get the first set too. The resulting order is the
     * grid order.
     */
    public final void populateGateItems(Context context) {
        homeItems.clear();
        String isUnitedStates = PrefsStore.getParam("is_united_states", "0");
        if (TextUtils.isEmpty(isUnitedStates)) {
            isUnitedStates = "0";
        }
        boolean isUs = isUnitedStates.equals("1");
        boolean isInCountry = isUs
            || DeviceUtils.isInCountry(context, "US")
            || DeviceUtils.isCountryMatch(context, "US", "");

        if (isInCountry || DeviceUtils.isRestricted(context)) {
            // Each fixed site entry is added only when AppUtils.isAppInstalled returns false for
            // its name; type 5 makes GridItemClickListener load the stored address.
            GateItem googleItem = !AppUtils.isAppInstalled(context, "Google") ? new GateItem("Google", R.mipmap.gate_google, "https://www.google.com/", 5) : null;
            if (googleItem != null) {
                homeItems.add(googleItem);
            }
            GateItem yahooItem = !AppUtils.isAppInstalled(context, "Yahoo") ? new GateItem("Yahoo", R.mipmap.gate_yahoo, "https://www.yahoo.com/", 5) : null;
            if (yahooItem != null) {
                homeItems.add(yahooItem);
            }
            GateItem amazonItem = !AppUtils.isAppInstalled(context, "Amazon") ? new GateItem("Amazon", R.mipmap.gate_amazon, "https://www.amazon.com/", 5) : null;
            if (amazonItem != null) {
                homeItems.add(amazonItem);
            }
            GateItem pinterestItem = !AppUtils.isAppInstalled(context, "Pinterest") ? new GateItem("Pinterest", R.mipmap.gate_pinterest, "https://www.pinterest.com/", 5) : null;
            if (pinterestItem != null) {
                homeItems.add(pinterestItem);
            }
            GateItem bingItem = !AppUtils.isAppInstalled(context, "Bing") ? new GateItem("Bing", R.mipmap.gate_bing, "https://www.bing.com/", 5) : null;
            if (bingItem != null) {
                homeItems.add(bingItem);
            }
            // Factory entries may come back null, and null entries are skipped so the grid has no
            // gaps.
            GateItem vimeoItem = GateItemFactory.createVimeo(context, R.mipmap.gate_vimeo);
            if (vimeoItem != null) {
                homeItems.add(vimeoItem);
            }
            GateItem dailymotionItem = GateItemFactory.createDailymotion(context, R.mipmap.gate_dailymotion);
            if (dailymotionItem != null) {
                homeItems.add(dailymotionItem);
            }
        } else {
            // Outside the first region the grid starts with the social and video entries built by
            // GateItemFactory, each skipped when the factory returns null.
            GateItem facebookItem = GateItemFactory.createFacebook(context, R.mipmap.gate_facebook);
            if (facebookItem != null) {
                homeItems.add(facebookItem);
            }
            GateItem instagramItem = GateItemFactory.createInstagram(context, R.mipmap.gate_instagram);
            if (instagramItem != null) {
                homeItems.add(instagramItem);
            }
            GateItem vimeoItem = GateItemFactory.createVimeo(context, R.mipmap.gate_vimeo);
            if (vimeoItem != null) {
                homeItems.add(vimeoItem);
            }
            GateItem dailymotionItem = GateItemFactory.createDailymotion(context, R.mipmap.gate_dailymotion);
            if (dailymotionItem != null) {
                homeItems.add(dailymotionItem);
            }
            GateItem twitterItem = GateItemFactory.createTwitter(context, R.mipmap.gate_twitter);
            if (twitterItem != null) {
                homeItems.add(twitterItem);
            }
            GateItem whatsappItem = GateItemFactory.createWhatsapp(context, R.mipmap.gate_whatsapp);
            if (whatsappItem != null) {
                homeItems.add(whatsappItem);
            }

            // The wallpaper entry needs the resolved flag to equal "1". In test mode the flag
            // defaults to "1"; otherwise it defaults to "-1", so with the remote parameter at its
            // "-1" default no entry is added, and an empty value keeps the fallback. A null
            // context skips the lookup, which also keeps the getString call below from running on
            // null.
            boolean isWallpaper;
            if (context == null) {
                isWallpaper = false;
            } else {
                boolean testMode = AppConfig.get(context).testMode;
                String wallpaperFlag = "-1";
                if (testMode) {
                    wallpaperFlag = PrefsStore.getParam("is_enable_wallpaper_test", "1");
                    if (TextUtils.isEmpty(wallpaperFlag)) {
                        wallpaperFlag = "1";
                    }
                } else {
                    String remoteFlag = PrefsStore.getParam("is_enable_wallpaper", "-1");
                    if (!TextUtils.isEmpty(remoteFlag)) {
                        wallpaperFlag = remoteFlag;
                    }
                }
                isWallpaper = wallpaperFlag.equals("1");
            }
            if (isWallpaper) {
                homeItems.add(new GateItem(context.getString(R.string.wallpaper), R.mipmap.gate_wallpaper, 1));
            }
        }

        Context context2 = activity;
        Log.e("is_enable_premium",
                new StringBuilder("_").append(String.valueOf(IdGenerator.generate("") + "_")).toString());

        GateItem premiumItem = null;
        // The remove-ads entry (type 6) is added only when ads are enabled, ad removal is
        // available and PremiumManager.isPremium returns true.
        if (AppUtils.isAdsEnabled(context2) && FileCopier.isAdRemovalAvailable(context2) && PremiumManager.isPremium(context2)) {
            premiumItem = new GateItem(context2.getString(R.string.remove_ad), R.mipmap.icon_remove_ad, 6);
        }
        if (premiumItem != null) {
            homeItems.add(premiumItem);
        }

        // Any exception in the family-app section is only printed, so the grid keeps every entry
        // added before it.
        try {
            if (AppConfig.get(context).promoMode == 0) {
                if (AppConfig.get(context).promoMode == 0) {
                    String packageName = AppUtils.packageName;
                    boolean familyAppsEnabled = false;
                    if (context != null) {
                        String familyFlag = PrefsStore.getParam("is_enable_family_apps", "1");
                        familyAppsEnabled = (TextUtils.isEmpty(familyFlag) ? "1" : familyFlag).equals("1");
                    }
                    if (familyAppsEnabled) {
                        PremiumManager.isPremium(context);
                    }
                }

                // Family-app entries are appended last and only when promoMode is 0; an empty list
                // adds nothing.
                ArrayList<GateItem> familyItems = GateItemFactory.createFamilyApps(context);
                if (familyItems.size() > 0) {
                    homeItems.addAll(familyItems);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing runs when the factory is built; the job runs once subscribe is called, which is why
     * callers set both schedulers before subscribing.
     */
    public final ItemSubscriberFactory<File> createDirectoryTask(String cacheDirName) {
        CacheDirJob job = new CacheDirJob(cacheDirName);
        return new ItemSubscriberFactory<>(job);
    }

    /**
     * Modes 1 to 4 put a filter on colorPaint and push it to a hardware layer; mode 0 clears the
     * filter and removes the layer. Any other value changes neither the paint nor the layer, yet
     * still leaves isColorFilterActive false.
     */
    public final void applyRenderMode(int renderMode) {
        this.isColorFilterActive = false;
        switch (renderMode) {
            case 0: // normal
                this.colorPaint.setColorFilter(null);
                if (webView != null) {
                    webView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
                break;
            case 1: // inverted
                this.colorPaint.setColorFilter(new ColorMatrixColorFilter(invertMatrix));
                refreshLayerType();
                isColorFilterActive = true;
                break;
            case 2: // grayscale
                // A saturation of 0 maps every pixel to its luminance, giving grayscale.
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0f);
                this.colorPaint.setColorFilter(new ColorMatrixColorFilter(cm));
                refreshLayerType();
                break;
            case 3: // inverted grayscale
                ColorMatrix invertMatrix = new ColorMatrix();
                invertMatrix.set(BrowserTab.invertMatrix);
                ColorMatrix grayscaleMatrix = new ColorMatrix();
                grayscaleMatrix.setSaturation(0f);
                // setConcat(a, b) yields a times b, which applies b first, so pixels are turned
                // gray and then inverted: a light gray becomes the matching dark gray.
                ColorMatrix concat = new ColorMatrix();
                concat.setConcat(invertMatrix, grayscaleMatrix);
                this.colorPaint.setColorFilter(new ColorMatrixColorFilter(concat));
                refreshLayerType();
                isColorFilterActive = true;
                break;
            case 4: // increased contrast
                this.colorPaint.setColorFilter(new ColorMatrixColorFilter(contrastMatrix));
                refreshLayerType();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the help banner once its config flag has been cleared. A native ad is loaded into
     * nativeAdLayout only when the native view is visible, the user has interacted, the help
     * banner is gone and at least one of the ad, promo or config managers reports it is ready.
     */
    public void updateHelpVisibility() {
        if (!AppConfig.get(activity).showHelp && helpLayout.getVisibility() == View.VISIBLE) {
            helpLayout.setVisibility(View.GONE);
        }
        boolean isAvailable = AdManager.getInstance().isAdAvailable()
                || PromoManager.getInstance().isPromoAvailable()
                || ConfigManager.getInstance().isConfigReady();
        if (nativeView != null && nativeView.getVisibility() == View.VISIBLE && hasUserInteracted && helpLayout.getVisibility() == View.GONE) {
            if (isAvailable) {
                nativeAdLayout.setBackgroundResource(R.drawable.help_background);
                AdManager.getInstance().loadNativeAd(CommonAdActivity.getAdContext(activity), nativeAdLayout);
            }
        }
    }

    /**
     * The title is whatever the faviconHolder currently stores.
     */
    public String getTitle() {
        return faviconHolder.title;
    }

    /**
     * Synchronized and safe to call again: each preference sets its WebView option in both
     * directions, so turning a setting off also undoes it. Header changes land in requestHeaders
     * and only reach later loads.
     */
    public synchronized void applySettings(Context context) {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            if (settings.prefs.getBoolean("doNotTrack", false)) {
                // The DNT header is sent as "1" while the doNotTrack preference is on and removed
                // otherwise.
                requestHeaders.put("DNT", "1");
            } else {
                requestHeaders.remove("DNT");
            }
            // X-Requested-With is always present: it carries the app id while
            // enable_package_rename is true, which is its default, and an empty string otherwise.
            requestHeaders.put("X-Requested-With", PrefsStore.getBoolean(activity, "enable_package_rename", true) ? AppInfo.getAppId(activity) : "");
            if (settings.prefs.getBoolean("removeIdentifyingHeaders", false)) {
                // While removeIdentifyingHeaders is on, X-Wap-Profile is sent with an empty value.
                requestHeaders.put("X-Wap-Profile", "");
            } else {
                requestHeaders.remove("X-Wap-Profile");
            }
            webSettings.setDefaultTextEncodingName(settings.prefs.getString("textEncoding", "UTF-8"));

            homePage = settings.getHomePage();

            // Render mode 0, the default, means no colour filter.
            applyRenderMode(settings.prefs.getInt("renderMode", 0));

            if (!isIncognito) {
                webSettings.setGeolocationEnabled(settings.prefs.getBoolean("location", false));
            } else {
                webSettings.setGeolocationEnabled(false);
            }

            // Plugin state is only set below KitKat; values other than 0, 1 or 2 leave it
            // unchanged.
            if (sdkVersion < Build.VERSION_CODES.KITKAT) {
                switch (settings.prefs.getInt("enableflash", 0)) {
                    case 0:
                        webSettings.setPluginState(WebSettings.PluginState.OFF);
                        break;
                    case 1:
                        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                        break;
                    case 2:
                        webSettings.setPluginState(WebSettings.PluginState.ON);
                        break;
                }
            }

            setUserAgent(settings.getUserAgentMode());

            // Form data, and below API 18 passwords, are saved only when the setting is on and the
            // tab is not incognito.
            if (settings.isSaveFormDataEnabled() && !isIncognito) {
                if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webSettings.setSavePassword(true);
                }
                webSettings.setSaveFormData(true);
            } else {
                if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webSettings.setSavePassword(false);
                }
                webSettings.setSaveFormData(false);
            }
            // The "java" preference, true by default, switches JavaScript and script-opened
            // windows together.
            if (settings.prefs.getBoolean("java", true)) {
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            } else {
                webSettings.setJavaScriptEnabled(false);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            }

            // Text reflow first sets NARROW_COLUMNS; on KitKat and later TEXT_AUTOSIZING replaces
            // it, and if that call throws the narrow-column layout stays and the problem is only
            // logged.
            if (settings.prefs.getBoolean("textreflow", false)) {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

                if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                    try {
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                    } catch (Exception e) {
                        Log.e("LightningView", "Problem setting LayoutAlgorithm to TEXT_AUTOSIZING");
                    }
                }
            } else {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }

            webSettings.setBlockNetworkImage(settings.prefs.getBoolean("blockimages", false));

            if (!isIncognito) {
                // Normal tabs take the newwindows preference, falling back to
                // AppUtils.isMultiWindowDefault; incognito tabs never support multiple windows.
                webSettings.setSupportMultipleWindows(settings.prefs.getBoolean("newwindows", AppUtils.isMultiWindowDefault(activity)));
            } else {
                webSettings.setSupportMultipleWindows(false);
            }

            webSettings.setUseWideViewPort(settings.prefs.getBoolean("wideviewport", true));
            webSettings.setLoadWithOverviewMode(settings.prefs.getBoolean("overviewmode", true));

            // Text size index 0 to 5 maps to 200, 150, 125, 100, 75 and 50 percent; the default
            // index 3 gives 100 percent, and an index outside 0 to 5 leaves the current zoom.
            switch (settings.prefs.getInt("textsize", 3)) {
                case 0:
                    webSettings.setTextZoom(200);
                    break;
                case 1:
                    webSettings.setTextZoom(150);
                    break;
                case 2:
                    webSettings.setTextZoom(125);
                    break;
                case 3:
                    webSettings.setTextZoom(100);
                    break;
                case 4:
                    webSettings.setTextZoom(75);
                    break;
                case 5:
                    webSettings.setTextZoom(50);
                    break;
            }
            // The thirdParty preference means blocking, so it is negated: third-party cookies are
            // accepted while it is false.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, !settings.prefs.getBoolean("thirdParty", false));
        }
    }

    /**
     * Returns the page favicon when there is one; otherwise a default webpage icon for the current
     * theme. The default icons are stored in static TabTitle fields, so each theme's icon is
     * loaded once and shared by all tabs.
     */
    public Bitmap getFavicon() {
        boolean isDarkTheme = browserCallbacks.isDarkMode();
        Bitmap favicon = faviconHolder.favicon;
        if (favicon == null) {
            Context context = faviconHolder.context;
            if (isDarkTheme) {
                if (TabTitle.defaultIconDark == null) {
                    TabTitle.defaultIconDark = IconLoader.load(context, R.drawable.ic_webpage, true);
                }
                favicon = TabTitle.defaultIconDark;
            } else {
                if (TabTitle.defaultIconLight == null) {
                    TabTitle.defaultIconLight = IconLoader.load(context, R.drawable.ic_webpage, false);
                }
                favicon = TabTitle.defaultIconLight;
            }
        }
        return favicon;
    }

    /**
     * Receives the bookmark page address produced by the bookmark loader and loads it in this tab.
     */
    public class BookmarkLoadCallback extends ItemSubscriber {
        @Override
        public void onItem(Object bookmarkPage) {
            String bookmarkUrl = (String) bookmarkPage;
            DebugLog.log(bookmarkUrl);
            loadUrl(bookmarkUrl);
        }
    }

    /**
     * The bookmark page is built on the IO scheduler and the resulting address is loaded on the
     * main thread by BookmarkLoadCallback.
     */
    public void loadBookmarks() {
        BookmarkLoader task = new BookmarkLoader(activity);
        BookmarkLoader.LoadTask jobTask = task.new LoadTask();
        Source bookmarksFactory = new ItemSubscriberFactory<>(jobTask);
        bookmarksFactory.subscribeScheduler = Schedulers.io();
        bookmarksFactory.observeScheduler = Schedulers.mainThread();
        bookmarksFactory.subscribe(new BookmarkLoadCallback());
    }

    /**
     * Choice 2 sets a fixed desktop user agent. Any other value uses AppUtils.getUserAgent when it
     * is non-empty; otherwise it uses a fixed mobile string whose model token is replaced by
     * Build.MODEL, so a model "ABC-1" appears in place of the token. A destroyed tab does nothing.
     */
    public final void setUserAgent(int userAgentChoice) {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            String userAgent;
            switch (userAgentChoice) {
                case 2:
                    webSettings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36");
                    return;
                default:
                    String ua = Build.MODEL;
                    if (!TextUtils.isEmpty(AppUtils.getUserAgent(activity))) {
                        webSettings.setUserAgentString(AppUtils.getUserAgent(activity));
                    } else {
                        if (ua == null || TextUtils.isEmpty(ua)) {
                            userAgent = "Mozilla/5.0 (Linux; U; Android 6.0.1; en-us; Nexus 4 Build/JOP24G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Chrome/47.0.2526.27 Mobile Safari/534.30";
                        } else {
                            userAgent = "Mozilla/5.0 (Linux; U; Android 6.0.1; en-us; Nexus 4 Build/JOP24G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Chrome/47.0.2526.27 Mobile Safari/534.30".replace("Nexus 4", ua);
                        }
                        webSettings.setUserAgentString(userAgent);
                    }
                    return;
            }
        }
    }

    /**
     * The paint is captured when setLayerType is called, so this must run after every filter
     * change for the new filter to appear.
     */
    public final void refreshLayerType() {
        if (webView != null) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, colorPaint);
        }
    }

    /**
     * isLongPressArmed is cleared by a double-tap event and set again by the next show-press, so
     * holding after a double tap does not open the link actions.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean isLongPressArmed = true;

        public GestureListener() {
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            isLongPressArmed = false;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The vertical speed becomes a percentage of the maximum fling speed: with a maximum
            // of 8000 px/s, -1200 gives -15 and hides the bars, 1600 gives 20 and shows them, and
            // anything from -10 to 15 changes nothing.
            int velocity = (int) ((100 * velocityY) / maxFlingVelocity);
            if (velocity < -10) {
                browserCallbacks.hideBars();
            } else if (velocity > 15) {
                browserCallbacks.showBars();
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (isLongPressArmed) {
                // requestFocusNodeHref fills the message's data with the focused link's url, title
                // and src and sends it to messageHandler, whose handleMessage decides what to
                // open.
                Message msg = messageHandler.obtainMessage();
                if (msg != null) {
                    msg.setTarget(messageHandler);
                    if (webView != null) {
                        webView.requestFocusNodeHref(msg);
                    }
                }
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            isLongPressArmed = true;
        }
    }

    /**
     * Hides the keyboard, turns the typed text into either an address or a search address built
     * from MainActivity.SEARCH_URL_FORMAT, loads it and clears the field. An exception is only
     * printed; if it comes before setText the typed text stays.
     */
    public void submitSearch() {
        try {
            FileCopier.hideKeyboard(activity, searchView);
            String query = searchView.getText().toString();
            String searchUrl = MainActivity.SEARCH_URL_FORMAT + "%s";
            loadUrl(UrlUtils.toUrl(query, true, searchUrl));
            searchView.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that the tab's root view and all its ancestors are visible and attached, not the
     * search field alone.
     */
    public boolean isSearchShown() {
        return rootView != null && rootView.isShown();
    }

    /**
     * Returns an empty string instead of null when the tab is destroyed or has no page yet.
     */
    public String getUrl() {
        return (this.webView != null && this.webView.getUrl() != null) ? this.webView.getUrl() : "";
    }

    /**
     * @return the wrapped WebView, or null once it has been destroyed.
     */
    public synchronized WebView getWebView() {
        return webView;
    }

    /**
     * Marks the navigation as a back step in WebViewState.isBackNavigation before calling goBack.
     */
    public synchronized void goBack() {
        if (webView != null) {
            WebViewState.isBackNavigation = true;
            webView.goBack();
        }
    }

    /**
     * Makes the WebView visible, sends requestHeaders, and turns on the loading indicator for
     * every address except about:blank. The url must not be null, because url.equals would throw
     * after the load call.
     */
    public synchronized void loadUrl(String url) {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url, requestHeaders);
            if (!url.equals("about:blank"))
                browserCallbacks.setLoading(true);
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public synchronized void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Detaches and destroys the WebView and clears the reference to it.
     */
    public synchronized void destroyWebView() {
        // A WebView still attached to a parent is removed first, with a log line, so it is out of
        // the view tree before being torn down. It is then stopped, paused, emptied and destroyed,
        // and the field is set to null so later calls become no-ops.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                Log.e("LightningView", "WebView was not detached from window before onDestroy");
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
    }

    public synchronized void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    public class EnterKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                submitSearch();
                return true;
            }
            return false;
        }

    }

    /**
     * Gives focus to the tab's root view only when it does not already hold it.
     */
    public void requestSearchFocus() {
        if (rootView != null && !rootView.hasFocus())
            rootView.requestFocus();
    }

    /**
     * about:bookmarks builds the bookmark page asynchronously, about:home loads a blank page
     * without the loading indicator, and any other value is loaded with requestHeaders. homePage
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    public void loadHomePage() {
        if (webView != null) {
            DebugLog.log(homePage);
            switch (homePage) {
                case "about:bookmarks":
                    loadBookmarks();
                    break;
                case "about:home":
                    webView.loadUrl("about:blank");
                    break;
                default:
                    webView.loadUrl(homePage, requestHeaders);
                    break;
            }

        }
    }

    public boolean canGoForward() {
        return this.webView != null && this.webView.canGoForward();
    }

    /**
     * WebView.resumeTimers acts on every WebView in the process, not only this tab's.
     */
    public synchronized void resumeTimers() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    /**
     * A destroyed tab reports 100, so callers treat it as finished loading.
     */
    public int getProgress() {
        if (this.webView != null) {
            return this.webView.getProgress();
        } else {
            return 100;
        }
    }

    /**
     * Pauses the WebView timers unless they are flagged to keep running.
     */
    public synchronized void pauseTimers() {
        // Like resumeTimers this pauses timers for every WebView in the process;
        // Flags.keepTimersRunning skips the pause.
        if (webView != null && !Flags.keepTimersRunning) {
            webView.pauseTimers();
        }
    }

    /**
     * Prefers the row's url text; when that is null or starts with the localized suggestion label,
     * the row's title is used instead. An empty result does nothing; otherwise the text is
     * trimmed, turned into an address or search, loaded, and the field is cleared.
     */
    public class SuggestionClickListener implements AdapterView.OnItemClickListener {

        public final AutoCompleteTextView searchField;

        public SuggestionClickListener(AutoCompleteTextView searchField) {
            this.searchField = searchField;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String url = null;
            TextView textView = view.findViewById(R.id.url);
            CharSequence urlText = textView.getText();
            if (urlText != null) {
                url = urlText.toString();
            }
            if (url == null || url.startsWith(activity.getString(R.string.suggestion))) {
                TextView textTitle = view.findViewById(R.id.title);
                CharSequence titleText = textTitle.getText();
                if (null != titleText) {
                    url = titleText.toString();
                }
            }
            if (!TextUtils.isEmpty(url)) {
                FileCopier.hideKeyboard(activity, searchField);
                loadUrl(UrlUtils.toUrl(url.trim(), true, MainActivity.SEARCH_URL_FORMAT + "%s"));
                searchField.setText("");
            }
        }

    }

    /**
     * Gaining focus shows the shadow and search state, forces the keyboard open and, 250 ms later,
     * refreshes the suggestions; losing focus reverses all of it. Without an input method manager
     * none of this happens, the shadow included.
     */
    public class SearchFocusChangeListener implements View.OnFocusChangeListener {
        private static final long ANIMATION_DELAY = 250;

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (hasFocus) {
                    shadowView.setVisibility(View.VISIBLE);
                    browserCallbacks.showSearch();
                    imm.toggleSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    new Handler().postDelayed(new ShowKeyboardRunnable(), ANIMATION_DELAY);
                } else {
                    shadowView.setVisibility(View.GONE);
                    browserCallbacks.hideSearch();
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                }
            }
        }

        public class ShowKeyboardRunnable implements Runnable {

            @Override
            public void run() {
                // Asks searchView to refresh its dropdown for the current text once the delay has
                // passed, so suggestions appear for text that was already present when focus
                // arrived.
                searchView.refreshSuggestions(searchView.getText(), 0);
            }
        }
    }

    /**
     * Records the Y position on ACTION_DOWN and compares it on ACTION_UP. With a 30 px threshold,
     * a 50 px downward drag while scrolled under 30 px shows the bars, a 40 px upward drag hides
     * them, and a downward drag while scrolled 200 px does nothing. It returns false so the
     * WebView still handles every event.
     */
    public class TouchListener implements View.OnTouchListener {
        public int lastAction;
        public float touchStartY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == null) {
                return false;
            }
            // Any touch marks the tab as touched and pulls focus to the WebView, which moves focus
            // away from the search field.
            hasTouched = true;
            if (!v.hasFocus()) {
                v.requestFocus();
            }
            lastAction = event.getAction();
            float y = event.getY();
            if (lastAction == MotionEvent.ACTION_DOWN) {
                touchStartY = y;
            } else if (lastAction == MotionEvent.ACTION_UP) {
                float yDiff = y - touchStartY;
                if (yDiff > swipeThreshold && v.getScrollY() < swipeThreshold) {
                    browserCallbacks.showBars();
                } else if (yDiff < -swipeThreshold) {
                    browserCallbacks.hideBars();
                }
                touchStartY = 0.0f;
            }
            gestureDetector.onTouchEvent(event);
            return false;
        }

    }

    /**
     * Handles the link messages requested on long press.
     */
    public static class UiHandler extends Handler {
        public final WeakReference<BrowserTab> tabRef;

        public UiHandler(BrowserTab tab) {
            tabRef = new WeakReference<>(tab);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = msg.getData().getString("url");
            BrowserTab lightning = tabRef.get();
            if (lightning != null && lightning.webView != null) {
                WebView webView = lightning.webView;
                final WebView.HitTestResult result = webView.getHitTestResult();
                String pageUrl = lightning.webView.getUrl();
                if (pageUrl != null && UrlUtils.isInternalUrl(pageUrl)) {
                    if (pageUrl.endsWith("history.html")) {
                        if (null != url) {
                            lightning.dataController.openHistory(lightning.activity, lightning.browserCallbacks, url);
                        } else if (result != null && result.getExtra() != null) {
                            lightning.dataController.openHistory(lightning.activity, lightning.browserCallbacks, result.getExtra());
                        }
                    } else if (pageUrl.endsWith("bookmarks.html")) {
                        if (null != url) {
                            lightning.dataController.openBookmarks(lightning.activity, lightning.browserCallbacks, url);
                        } else if (result != null && result.getExtra() != null) {
                            lightning.dataController.openBookmarks(lightning.activity, lightning.browserCallbacks, result.getExtra());
                        }
                    } else if (pageUrl.endsWith("downloads.html")) {
                        if (null != url) {
                            lightning.dataController.openDownloads(lightning.activity, lightning.browserCallbacks);
                        } else if (result != null && result.getExtra() != null) {
                            result.getExtra();
                            lightning.dataController.openDownloads(lightning.activity, lightning.browserCallbacks);
                        }
                    }
                } else {
                    if (url != null) {
                        if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                            if (lightning.webView != null) {
                                lightning.webView.getSettings().getUserAgentString();
                            }
                            lightning.dataController.openLinkInNewTab(lightning.activity, lightning.browserCallbacks, url, lightning.webView);
                        } else {
                            lightning.dataController.openLink(lightning.activity, lightning.browserCallbacks, url);
                        }
                    } else if (result != null && result.getExtra() != null) {
                        url = result.getExtra();

                        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            if (lightning.webView != null) {
                                lightning.webView.getSettings().getUserAgentString();
                            }
                            lightning.dataController.openLinkInNewTab(lightning.activity, lightning.browserCallbacks, url, lightning.webView);
                        } else {
                            lightning.dataController.openLink(lightning.activity, lightning.browserCallbacks, url);
                        }
                    }

                }
            }
        }
    }

    public class ScrollStateListener implements ObservableWebView.ScrollListener {

    }

    /**
     * Applies the app cache directory produced by CacheDirJob to the WebView settings.
     */
    public class AppCachePathCallback extends ItemSubscriber {

        public final WebSettings webSettings;

        public AppCachePathCallback(WebSettings settings) {
            webSettings = settings;
        }

        @Override
        public void onItem(Object item) {
            File file = (File) item;
            DebugLog.log(file);
            webSettings.setAppCachePath(file.getPath());
        }

    }

    /**
     * Applies the geolocation directory produced by CacheDirJob; it is only subscribed below
     * Android N.
     */
    public class GeolocationPathCallback extends ItemSubscriber {
        public final WebSettings webSettings;

        public GeolocationPathCallback(WebSettings settings) {
            this.webSettings = settings;
        }

        @Override
        public void onItem(Object item) {
            File file = (File) item;
            DebugLog.log(file);
            webSettings.setGeolocationDatabasePath(file.getPath());
        }

    }

    /**
     * Opens the download progress drawer only when the hosting activity is MainActivity; other
     * hosts ignore the request.
     */
    public class DownloadProgressListener implements JsBridge.JsBridgeListener {

        @Override
        public void showDownloadProgress() {
            if (activity instanceof MainActivity)
                ((MainActivity) activity).showDrawer(R.layout.download_progress_drawer, 0, null);
        }

    }

    /**
     * Sets the database path only below KitKat; later versions receive the directory and ignore
     * it.
     */
    public class DatabasePathCallback extends ItemSubscriber {

        public final WebSettings webSettings;

        public DatabasePathCallback(WebSettings settings) {
            webSettings = settings;
        }

        @Override
        public void onItem(Object item) {
            File file = (File) item;
            if (sdkVersion < Build.VERSION_CODES.KITKAT) {
                DebugLog.log(file);
                webSettings.setDatabasePath(file.getPath());
            }
        }

        @Override
        public void onComplete() {
        }

    }

    /**
     * Emits the private directory returned by getDir for the given name, which creates it when
     * missing, then completes; it runs on the IO scheduler chosen by the caller.
     */
    public class CacheDirJob implements CompleteConsumer {

        public final String cacheDirName;

        public CacheDirJob(String cacheDirName) {
            this.cacheDirName = cacheDirName;
        }

        @Override
        public void accept(Object x) {
            ItemObserver subscriber = (ItemObserver) x;
            File appCache = activity.getDir(cacheDirName, Context.MODE_PRIVATE);
            subscriber.onItem(appCache);
            subscriber.onComplete();
        }

    }

    public class UrlLoadCallback extends ItemSubscriber {

        @Override
        public void onItem(Object item) {
            String url = (String) item;
            DebugLog.log(url);
            loadUrl(url);
        }

    }

    public class ShadowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            searchView.clearFocus();
            scanIcon.requestFocus();
        }

    }

    /**
     * Clears and saves the help flag, records the click, opens the tips screen and hides the
     * banner; the following updateHelpVisibility call may then load a native ad now that the
     * banner is gone.
     */
    public class HelpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AppConfig.get(activity).showHelp = false;
            AppConfig.get(activity).save(activity);
            Analytics.track(activity, "main page", "click help button");
            Intent intent = new Intent(activity, PrivateTipsActivity.class);
            activity.startActivity(intent);
            helpLayout.setVisibility(View.GONE);
            updateHelpVisibility();
        }

    }

    /**
     * Dispatches on the item's type: 5 loads its address, 1 opens the bundled wallpaper page with
     * the app language, 6 shows MainActivity's premium dialog when present, 9 opens the more-apps
     * screen, 3 opens the status saver, and 4 starts a purchase of its product id. Other types,
     * and positions beyond the list, do nothing.
     */
    public class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (position < homeItems.size()) {
                int itemId = homeItems.get(position).type;
                if (itemId == 5) {
                    Log.e("testerpurchase2", "__");
                    loadUrl(homeItems.get(position).url);
                    Analytics.track(activity, "new home", "click:" + homeItems.get(position).name);
                } else if (itemId == 1) {
                    loadUrl(new StringBuilder("file:///android_asset/grid/list.html?lang=")
                            .append(AppInfo.getLanguage(activity)).toString());
                    Analytics.track(activity, "new home", "click:wallpaper");
                } else if (itemId == 6) {
                    if (activity instanceof MainActivity && ((MainActivity) activity).premiumDialog != null) {
                        Log.e("testerpurchase3", "__");
                        ((MainActivity) activity).premiumDialog.show();
                    }
                } else if (itemId == 9) {
                    String url = "https://apps.example/d8/index.html";
                    if (TextUtils.isEmpty(url)) {
                        url = "https://apps.example/instaget/index.html";
                    }
                    String lang = AppInfo.getLanguage(activity);
                    String title = activity.getString(R.string.family_apps);
                    BillingManager billingManager = BillingManager.getInstance();
                    Objects.requireNonNull(billingManager);
                    String promoSource = "vd8";
                    if (TextUtils.isEmpty("vd8")) {
                        promoSource = "moreApp";
                    }
                    String isSpecialCountry = String.valueOf(true);
                    if (TextUtils.isEmpty(isSpecialCountry)) {
                        isSpecialCountry = "false";
                    }
                    // The more-apps screen is started only from a BaseActivity host, in a new
                    // task, while the click is tracked in every case.
                    if (activity instanceof BaseActivity) {
                        Intent intent = new Intent(activity, ZjMoreAppsActivity.class);
                        intent.putExtra("more_app_language", lang);
                        intent.putExtra("more_app_module", true);
                        intent.putExtra("more_app_title", title);
                        intent.putExtra("more_app_url", url);
                        intent.putExtra("more_app_default_url", "file:////android_asset/index.html");
                        intent.putExtra("more_app_isto_where", 1);
                        intent.putExtra("more_app_package_list", "");
                        intent.putExtra("more_app_promo_source", promoSource);
                        intent.putExtra("more_app_is_special_country", isSpecialCountry);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                    Analytics.track(activity, "new home", "click:Games");
                } else if (itemId == 3) {
                    // The status saver is opened with dark and showHelp extras both set to true.
                    Intent intent = new Intent(activity, StatusSaverActivity.class);
                    intent.putExtra("dark", true);
                    intent.putExtra("showHelp", true);
                    activity.startActivity(intent);
                    Analytics.track(activity, "new home", "click:WhatsApp");
                } else {
                    String productId = homeItems.get(position).productId;
                    if (itemId == 4) {
                        Log.e("testerpurchase1", "__");
                        PremiumManager premiumManager = BillingManager.getInstance();
                        premiumManager.purchase(activity, productId, true);
                        Analytics.track(activity, "new home", "pro:" + homeItems.get(position).name);
                    }
                }
            }
        }
    }

    /**
     * Search, done, go, send and next all submit the search and consume the event; any other
     * action returns false so the default handling goes on.
     */
    public class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                case EditorInfo.IME_ACTION_DONE:
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_SEND:
                case EditorInfo.IME_ACTION_NEXT:
                    submitSearch();
                    return true;
            }
            if (event != null) {
                try {
                    event.getAction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

    }
}
