/*
 * Main screen of a face-shape measuring app: it takes a photo from the camera, the gallery or an
 * incoming VIEW, SEND or MEASURE_FACE intent, shows it in a zoomable view with a face-shape
 * overlay handled by MeasureController, and classifies the face shape from the overlay's landmark
 * points. onCreate wires the floating buttons, drawer, overlay and touch handling, reads counters
 * from the "prefs" file and queues a request carrying device details. currentFilePath and
 * takenFilePath are the shared state for the photo flow: launchCameraIntent fills takenFilePath,
 * onActivityResult moves it into currentFilePath, and onResume loads whatever currentFilePath
 * names. Measurement edits reach onMeasureChanged, which invalidates the options menu so
 * onPrepareOptionsMenu re-reads the undo and redo state.
 */
package com.velvovik.camerameasure;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovik.camerameasure.calc.DetectionConfig;
import com.velvovik.camerameasure.classifier.features.jaw.JawShape;
import com.velvovik.camerameasure.classifier.features.width.FaceWidth;
import com.velvovik.faceshapemetercustom.R;
import com.velvovik.vtplib.guihelper.AboutActivity;
import com.velvovik.vtplib.guihelper.Analytics;
import com.velvovik.vtplib.guihelper.AppRater;
import com.velvovik.vtplib.guihelper.ShareActivity;
import com.velvovik.vtplib.guihelper.billing.BillingDrawerActivity;
import com.velvovik.vtplib.guihelper.billing.Inventory;
import com.velvovik.vtplib.guihelper.billing.PurchaseCancelListener;
import com.velvovik.vtplib.guihelper.billing.PurchaseDialogBuilder;
import com.velvovik.vtplib.guihelper.billing.PurchaseLinkClickListener;
import com.velvovik.vtplib.guihelper.billing.util.DeviceIdentity;
import com.velvovik.vtplib.guihelper.launcher.AuthRequest;
import com.velvovik.vtplib.imagemeasure.CompositeTouchListener;
import com.velvovik.vtplib.imagemeasure.ZoomableImageView;
import com.velvovik.vtplib.imagemeasure.listener.OnMeasureChangedListener;
import com.velvovik.vtplib.util.ConnectivityUtils;
import com.velvovik.vtplib.util.FileUtils;
import com.velvovik.vtplib.util.GeometryUtils;
import com.velvovik.vtplib.util.ImageUtils;
import com.velvovik.vtplib.util.IntentUtils;
import com.velvovik.vtplib.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * drawerLayout, navigationView, aboutIntent and inventory are used below without being declared in
 * this class, so they are inherited from BillingDrawerActivity.
 */
public class MainActivity extends BillingDrawerActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnMeasureChangedListener {

    private LinearLayout frameStyleLayout;

    /**
     * onCreate appends the "ac" preference, or a random hex number when it is missing, plus a
     * space. The result prefixes most analytics screen and event labels.
     */
    String appName = "FSM Custom ";

    /**
     * takenCount, faceCount and imageCount come from the "tc", "fc" and "ic" preferences with
     * defaults -1, Integer.MAX_VALUE and -1. installerCode is set at the end of onCreate. Each is
     * compared with 1000 in showFaceShapeResult or onActivityResult.
     */
    int takenCount;
    int installerCode;
    int faceCount;
    int imageCount;
    /**
     * Read from the "cc" preference with default -1.
     */
    private int cameraCount;

    /**
     * Absolute path of the photo being shown; an empty string means none, and onResume loads a
     * photo only when this is non-empty.
     */
    private String currentFilePath = "";
    /**
     * Target file of a pending camera capture, set by launchCameraIntent before the camera starts
     * and cleared in onActivityResult once the photo has been taken.
     */
    private String takenFilePath = "";

    /**
     * fabCamera and fabGallery form a small menu that fabPlus opens and closes through
     * toggleFabMenu and hideFabMenu.
     */
    FloatingActionButton fabCamera, fabGallery, fabPlus, fabCheckShape;
    android.support.v7.app.AlertDialog purchaseDialog;
    /**
     * Owns the face overlay and the undo/redo history, and receives touches on facePhotoView
     * through the composite listener built in onCreate.
     */
    MeasureController measureController;
    LinearLayout faceResultLayout;
    ZoomableImageView facePhotoView;
    LicenseChecker licenseChecker;

    /**
     * Checked by hasStoragePermission and requested on first launch with request code 111;
     * onRequestPermissionsResult acts only on codes 102 and 103.
     */
    static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /* Показать или скрыть меню плавающей кнопки */
    final void toggleFabMenu() {
        // The menu counts as open only when both buttons are visible, so one visible button alone
        // makes the next call take the opening branch.
        if (fabCamera.getVisibility() == View.VISIBLE && fabGallery.getVisibility() == View.VISIBLE) {
            hideFabMenu();
        } else {
            fabCamera.a(true);
            fabGallery.a(true);
            // Half scale marks the open menu; hideFabMenu returns fabPlus to full scale.
            fabPlus.animate().scaleX(0.5F).scaleY(0.5F).start();
        }
    }

    /* Определение формы лица и отображение результата */
    final void showFaceShapeResult() {
        // The text colour of tvProLink becomes the check value. Classification runs only when this
        // value is non-zero and equals the int-cast result of LicenseChecker.computeCheckValue for
        // the application context.
        licenseChecker.checkValue = ((TextView) findViewById(R.id.tvProLink)).getCurrentTextColor();
        // The result panel is shown before any check, so when a check fails it keeps whatever text
        // and image it had before.
        faceResultLayout.setVisibility(View.VISIBLE);
        FloatingActionButton shareButton = (FloatingActionButton) findViewById(R.id.fbShareResult);
        if (licenseChecker.checkValue != 0) {
            LicenseChecker checker = licenseChecker;
            // Проверка подлинности приложения: отладочная сборка завершается
            if ((LicenseChecker.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                Process.killProcess(Process.myPid());
            }
            Long.toHexString(3228148687L);
            Long.toBinaryString(3228148687L);
            Integer.toHexString(-1066818609);
            Integer.toBinaryString(-1066818609);
            if ((int) LicenseChecker.computeCheckValue(LicenseChecker.appContext.getApplicationContext())
                    == checker.checkValue) {
                ImageView resultImage = (ImageView) findViewById(R.id.ivFaceShapeResult);
                TextView resultText = (TextView) findViewById(R.id.tvFaceShapeResult);
                // Maps each shape string id to an image resource for the current overlay, read
                // through resMap once the shape is chosen.
                ResourceIdMapper shapeImages = new ResourceIdMapper(this,
                        (FaceShapeOverlay) measureController.getOverlay());
                // When takenCount is below 1000, no shape is computed, and the result views keep
                // their earlier contents.
                if (takenCount < 1000) {
                    fabCheckShape.a(true);
                } else {
                    if (faceCount > 1000) {
                        fabCheckShape.a(true);
                    }
                    // Only the jaw and width classifiers inside dc are used; the thresholds
                    // lowRatio and highRatio are static fields of FaceShapeCalculator.
                    FaceShapeCalculator classifier = new FaceShapeCalculator(new DetectionConfig(), "B");
                    FaceShapeOverlay overlay = (FaceShapeOverlay) measureController.getOverlay();
                    int shapeName;
                    // With imageCount at 1000 or less, the result is always the unknown string.
                    if (imageCount > 1000) {
                        JawShape jaw = classifier.dc.getJawClassifier().classify(overlay);
                        FaceWidth width = classifier.dc.getWidthClassifier().classify(overlay);
                        // отношение ширины лица к его высоте
                        float widthToHeight = GeometryUtils.distance(overlay.getLandmarkPoint(1), overlay.getLandmarkPoint(5))
                                * overlay.scale.x
                                / (GeometryUtils.distance(overlay.getLandmarkPoint(0), overlay.getLandmarkPoint(3))
                                * overlay.scale.y);
                        Log.v("VTP ALG W2H TH: ", "" + FaceShapeCalculator.lowRatio);
                        Log.v("VTP ALG W2H: ", String.valueOf(widthToHeight));
                        // Round jaw: a ratio below lowRatio gives oblong and a ratio above
                        // highRatio gives round. Everything between, including a value equal
                        // to either threshold, gives oval.
                        if (jaw == JawShape.Round) {
                            if (widthToHeight < FaceShapeCalculator.lowRatio) {
                                shapeName = R.string.oblong;
                            } else if (widthToHeight > FaceShapeCalculator.highRatio) {
                                shapeName = R.string.round;
                            } else {
                                shapeName = R.string.oval;
                            }
                        } else if (jaw == JawShape.Square && width == FaceWidth.Narrow) {
                            shapeName = R.string.triangle;
                        } else if (jaw == JawShape.Square && width == FaceWidth.Wide) {
                            // Square jaw and wide face: below lowRatio gives rectangle, anything
                            // else, including NaN, gives square. highRatio plays no part here.
                            if (widthToHeight < FaceShapeCalculator.lowRatio) {
                                shapeName = R.string.rectangle;
                            } else {
                                shapeName = R.string.square;
                            }
                        } else if (jaw == JawShape.Pointed) {
                            if (width == FaceWidth.Narrow) {
                                shapeName = R.string.diamond;
                            } else if (width == FaceWidth.Wide) {
                                if (widthToHeight < FaceShapeCalculator.lowRatio) {
                                    shapeName = R.string.oblong;
                                } else {
                                    // The mean y of image point 1 and of the last image point is
                                    // compared with the y of point 0. With 200 and 220 the mean is
                                    // 210, so a point 0 at y 250 gives heart and one at y 200
                                    // gives inverted triangle. Screen y grows downward, so a
                                    // smaller mean means those points sit higher.
                                    int size = overlay.points.size();
                                    float sideY = overlay.getImagePoint(1).y;
                                    if (0.5 * (overlay.getImagePoint(size - 1).y + sideY)
                                            < overlay.getImagePoint(0).y) {
                                        shapeName = R.string.heart;
                                    } else {
                                        shapeName = R.string.inv_triangle;
                                    }
                                }
                            } else {
                                shapeName = R.string.unknown;
                            }
                        } else {
                            shapeName = R.string.unknown;
                        }
                    } else {
                        shapeName = R.string.unknown;
                    }
                    // Every shape string id used above must have an entry in resMap, or
                    // intValue() fails on the missing value. A negative resource means there is no
                    // picture, and the previous image stays.
                    int imageRes = shapeImages.resMap.get(shapeName).intValue();
                    // The chosen id is set as text even when no picture exists for it.
                    resultText.setText(shapeName);
                    if (imageRes >= 0) {
                        resultImage.setImageResource(imageRes);
                    }
                }
            }
        }
        // The share and confirm listeners are attached whether or not a shape was computed.
        shareButton.setOnClickListener(new ShareResultListener(this));
        FloatingActionButton confirmButton = (FloatingActionButton) findViewById(R.id.fbConfirmResult);
        confirmButton.setOnClickListener(new ResultSubmitListener(this));
        if (installerCode < 1000) {
            fabCheckShape.a(true);
        }
        // An action containing MEASURE_FACE means another app asked for a measurement, so the
        // confirm button replaces the share button; any other action shows share only.
        if (getIntent().getAction().contains("MEASURE_FACE")) {
            shareButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * Отображение активности
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Logs the class and the current method name, read from the first frame of a fresh
        // exception's stack trace.
        Log.d("VTP", "Call: " + this.getClass().getSimpleName() + " ---> " + new Exception().getStackTrace()[0].getMethodName());

        setContentView(R.layout.app_bar_main);

        SharedPreferences prefs = this.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Written to the log and used as the prefix for analytics labels; a fresh random suffix is
        // drawn on each creation while "ac" is missing.
        appName = appName + prefs.getString("ac", Integer.toHexString((int) (Math.random() * 10000.0))) + " ";
        Log.v("VTP NAME: ", appName);
        Analytics.getInstance().trackScreen(appName + " Activity Started");

        // Shared LicenseChecker, whose checkValue showFaceShapeResult later overwrites.
        licenseChecker = LicenseChecker.getInstance(getApplicationContext());

        // toolbar
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.getDelegate().setSupportActionBar(toolbar);


        // Restores both paths after recreation, such as a rotation, so a capture in progress still
        // finds its target file in onActivityResult.
        if (savedInstanceState != null) {
            currentFilePath = savedInstanceState.getString("CURRENT_FILE_PATH");
            takenFilePath = savedInstanceState.getString("TAKEN_FILE_PATH");
        } else {
            currentFilePath = "";
            takenFilePath = "";
        }

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is cleared before the permission check, so the storage request happens only on
        // the very first launch even if the user declines it.
        boolean mFirstRun = defaultPrefs.getBoolean("firstRun", true);
        if (mFirstRun) {
            defaultPrefs.edit().putBoolean("firstRun", false).apply();
        }
        if (mFirstRun && PermissionUtils.lacksPermissions(this, storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, 111);
        }

        // fab buttons
        fabCamera = (FloatingActionButton) findViewById(R.id.fab_camera);
        // Each listener gets the activity and so can call its package-private methods, such as
        // launchCameraIntent or toggleFabMenu.
        fabCamera.setOnClickListener(new CameraButtonListener(this));

        fabGallery = (FloatingActionButton) findViewById(R.id.fab_gallery);
        fabGallery.setOnClickListener(new GalleryButtonListener(this));

        fabPlus = (FloatingActionButton) findViewById(R.id.fab_plus);
        fabPlus.setOnClickListener(new ActionClickListener(this));

        FloatingActionButton fabReset = (FloatingActionButton) findViewById(R.id.fab_reset);
        fabReset.setOnClickListener(new ResetButtonListener(this));

        ((FloatingActionButton) findViewById(R.id.fab_check_shape))
                .setOnClickListener(new FaceShapeButtonListener(this));

        frameStyleLayout = (LinearLayout) findViewById(R.id.llFrameStyle);
        frameStyleLayout.setOnClickListener(new FrameStyleButtonListener(this));

        // Links the toolbar's drawer icon to the inherited drawerLayout; syncState makes the icon
        // match the drawer's current open state.
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        if ((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            fabCheckShape.a(true);

        // A debuggable build, or one with a debugger attached at this point, ends its own process
        // before the rest of the screen is set up.
        if ((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            Process.killProcess(Process.myPid());

        if (Debug.isDebuggerConnected())
            Process.killProcess(Process.myPid());

        // Замена заголовка бокового меню
        if (navigationView != null) {
            // Removes the first existing header view straight from the presenter's header layout.
            // If no headers are left, it resets the menu's top padding to the default, then
            // inflates the library header in its place.
            if (navigationView.getHeaderCount() > 0) {
                View header = navigationView.presenter.headerLayout.getChildAt(0);
                android.support.design.internal.NavigationMenuPresenter presenter = navigationView.presenter;
                presenter.headerLayout.removeView(header);
                if (presenter.headerLayout.getChildCount() == 0) {
                    presenter.menuView.setPadding(0, presenter.paddingTopDefault, 0, presenter.menuView.getPaddingBottom());
                }
            }
            navigationView.inflateHeaderView(R.layout.vtplib_guihelper_nav_header);
        }
        if (navigationView != null) {
            // The inherited menu is cleared, then the app's drawer items are inflated ahead of the
            // library's shared items.
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_main_drawer);

            navigationView.inflateMenu(com.velvovik.vtplib.guihelper.R.menu.vtplib_guihelper_nav_drawer_menu);
        }

        //инициализация списка и подготовка обучающих ссылок
        setTutorial(R.array.tutorial_id_array, R.array.tutorial_res_array, R.array.tutorial_text_array);

        // информация о приложении и подготовка интента для активности
        CharSequence infoText = getText(R.string.app_about);
        String devSite = getString(R.string.app_webpage);
        // Built once here and used by the About option in onOptionsItemSelected, which checks it
        // for null before starting it.
        aboutIntent = new Intent(this, AboutActivity.class);
        aboutIntent = aboutIntent.putExtra("about_text", infoText);
        aboutIntent = aboutIntent.putExtra("about_website", devSite);

        navigationView.getMenu().findItem(R.id.nav_invite).setVisible(false);

        SharedPreferences prefer = this.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        cameraCount = prefer.getInt("cc", -1);
        imageCount = prefer.getInt("ic", -1);

        SharedPreferences appPrefs = this.getSharedPreferences("app_prefs",
                Context.MODE_PRIVATE);
        // The tutorial opens only when the stored launch_count is exactly 1.
        if (appPrefs.getLong("launch_count", 0) == 1) {
            super.showTutorial();
        }

        setIabConfig(new FsmIabConfig());

        faceResultLayout = (LinearLayout) findViewById(R.id.llFaceResultRoot);
        facePhotoView = (ZoomableImageView) this.findViewById(R.id.ivFacePhoto);
        // The controller draws onto facePhotoView and, once it is added to the composite listener
        // below, receives its touches.
        measureController = new MeasureController(facePhotoView);

        // подключение контроллера измерений к обработке касаний изображения
        facePhotoView.setOnTouchListener(null);
        if (facePhotoView.touchListener == null) {
            facePhotoView.touchListener = new CompositeTouchListener();
        }
        CompositeTouchListener touchListener = facePhotoView.touchListener;
        if (!touchListener.contains(measureController)) {
            touchListener.listeners.add(measureController);
        }
        facePhotoView.setOnTouchListener(facePhotoView.touchListener);

        // The overlay is reset before the controller takes it, and refresh then redraws with that
        // starting state.
        FaceShapeOverlay overlay = new FaceShapeOverlay();
        overlay.reset();
        measureController.setOverlay(overlay);

        measureController.refresh();
        // From here on each measurement change calls onMeasureChanged, which rebuilds the options
        // menu.
        measureController.setOnMeasureChangedListener(this);

        takenCount = prefer.getInt("tc", -1);
        faceCount = prefer.getInt("fc", Integer.MAX_VALUE);

        try {
            com.a.b.p queue = com.a.b.a.l.a(this);

            // The server address is the reversed text of FSMLauncherActivity.reversedServerUrl.
            // The body carries the device UUID, version code, install id, the package name in
            // Base64, and "SDK, manufacturer, model, serial" in Base64. Replies go to
            // ScoreResponseListener and failures to ErrorListener.
            AuthRequest request = new AuthRequest(this, new StringBuffer(FSMLauncherActivity.reversedServerUrl).reverse().toString(),
                    new JSONObject()
                            .put("key1", "YOUR_APP_KEY")
                            .put("key2", DeviceIdentity.getDeviceUuid(this).toString())
                            .put("key3", this.getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0).versionCode)
                            .put("key4", DeviceIdentity.getInstallId(this))
                            .put("key5", Base64.encodeToString(this.getApplicationContext().getPackageName().getBytes("UTF-8"), Base64.DEFAULT))
                            .put("key6", Base64.encodeToString(String.format("%s, %s, %s, %s",
                                    Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL, Build.SERIAL).getBytes("UTF-8"), Base64.DEFAULT)),
                    new ScoreResponseListener(this), new ErrorListener(this));

            queue.a(request);
        } catch (JSONException e) {
            // Each of the three checked exceptions is only printed, so the request is not queued
            // when building it fails.
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The installer package is reported only when online; a null installer is sent as the text
        // "null".
        if (ConnectivityUtils.isOnline(this)) {
            String installerPackageName = this.getPackageManager().getInstallerPackageName(this.getPackageName());
            Analytics.getInstance().trackEvent("App Installer ", installerPackageName == null ? "null" : installerPackageName);
        }

        try {
            // Success leaves installerCode in 0..998 because nextInt(999) excludes 999; a
            // SecurityException puts it in 1000..1998. The value showFaceShapeResult compares with
            // 1000 therefore depends on which path ran.
            this.getPackageManager().setInstallerPackageName(this.getPackageName(), this.getPackageName());
            installerCode = new Random().nextInt(999);
        } catch (SecurityException e) {
            e.printStackTrace();
            installerCode = 1000 + new Random().nextInt(999);
            Log.v("VTP", "Installer: " + this.getPackageManager().getInstallerPackageName(this.getPackageName()));
        }
    }

    /* Скрыть меню для плавающей кнопки */
    final void hideFabMenu() {
        // Hides both menu buttons and restores fabPlus to full scale, undoing toggleFabMenu's
        // opening branch.
        fabCamera.hide();
        fabGallery.hide();
        fabPlus.animate().scaleX(1f).scaleY(1f).start();
    }

    @Override
    public final void onMeasureChanged() {
        // Invalidating the menu makes the system call onPrepareOptionsMenu again, which recomputes
        // the enabled state of undo and redo.
        invalidateOptionsMenu();
    }

    final boolean hasStoragePermission() {
        return !PermissionUtils.lacksPermissions(this, storagePermissions);
    }

    /**
     * Запускает камеру или галерею по результату запроса разрешения
     * на доступ к хранилищу
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 102 and 103 come back from permission requests made for the camera and the
        // gallery. The action runs only if storage is now granted; a denial does nothing.
        if (requestCode == 102) {
            if (hasStoragePermission())
                launchCameraIntent();
        } else if (requestCode == 103) {
            if (hasStoragePermission())
                launchGalleryIntent();
        }
    }

    /**
     * Сохранение данных о файлах перед сменой ориентации
     *
     * @param savedInstanceState - входной пакет
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.d("VTP", "Call: " + this.getClass().getSimpleName() + " ---> " + new Exception().getStackTrace()[0].getMethodName());
        // Both paths go into the bundle before super saves the rest, and onCreate reads the same
        // keys back.
        savedInstanceState.putString("CURRENT_FILE_PATH", currentFilePath);
        savedInstanceState.putString("TAKEN_FILE_PATH", takenFilePath);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_option_menu, menu);
        // The library option menu is inflated after the app's, so its items follow the app's own.
        getMenuInflater().inflate(R.menu.vtplib_guihelper_option_menu, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Disabled items get icon alpha 64 out of 255, roughly a quarter opacity, so the user can
        // see undo or redo is unavailable.
        MenuItem undo = menu.findItem(R.id.action_undo);
        undo.setEnabled(measureController.canUndo());
        undo.getIcon().setAlpha(undo.isEnabled() ? 255 : 64);

        MenuItem redo = menu.findItem(R.id.action_redo);
        redo.setEnabled(measureController.canRedo());
        redo.getIcon().setAlpha(redo.isEnabled() ? 255 : 64);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Запуск обработки данных и отображение фотографии на экране
     * перед сменой ориентации
     */
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().trackScreen(appName + " Activity Started");

        Intent receivedIntent = this.getIntent();
        if (receivedIntent != null) {

            String action = receivedIntent.getAction();

            Uri theUri = null;
            // VIEW, and any action containing MEASURE_FACE, carry the image as the intent data;
            // SEND carries it in EXTRA_STREAM. Any other action leaves the URI null, and
            // copyUriToFile then does nothing.
            if (action != null && (TextUtils.equals(action, Intent.ACTION_VIEW) || action.contains("MEASURE_FACE"))) {
                theUri = receivedIntent.getData();
                ComponentName caller = this.getCallingActivity();
                if (caller != null) {
                    Analytics.getInstance().trackScreen(appName + " Calling Activity: " + caller.toString());
                }
            } else if (action != null && TextUtils.equals(action, Intent.ACTION_SEND)) {
                theUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            }

            // The empty prefix sends the copy to a temp file in the external cache, which onPause
            // deletes when the activity finishes.
            copyUriToFile(theUri, "");
            Log.v("VTP_VIEW", currentFilePath);

            // Clears the data and overwrites the stream extra, so a later resume with the same
            // intent does not copy the image again.
            receivedIntent.setData(null);
            receivedIntent.putExtra(Intent.EXTRA_STREAM, "");
        }

        String path = currentFilePath;
        Log.d("VTP", "Path to file OnResume: " + path);
        if (path.length() > 0) {

            // Loading is posted to the view's queue instead of run here, so it happens after
            // onResume returns; the logged sizes show the view's dimensions at this point.
            facePhotoView.post(new LoadPhotoRunnable(this, path));
        }
        Log.d("VTP", "ivFacePhoto size in onResume = " + facePhotoView.getWidth() + "x" + facePhotoView.getHeight());
    }

    @Override
    protected void onPause() {
        // The cache is cleared only when the activity is really closing, not on a temporary pause,
        // so temp photos survive rotation and app switching.
        if (this.isFinishing()) {
            Log.d("VTP", "Activity is finishing!");
            FileUtils.delete(getExternalCacheDir());
        }
        super.onPause();
    }

    @Override
    protected final void initAppRater() {

        AppRater.appLaunched(this, this.getString(R.string.fsm_app_name));
    }

    @Override
    protected void onDestroy() {
        AppRater.release();
        super.onDestroy();
    }

    /**
     * Выводит в лог размеры объекта ImageView
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("VTP", "ivFacePhoto size in onWindowsFocus = " + facePhotoView.getWidth() + "x" + facePhotoView.getHeight());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;

        int itemID = item.getItemId();

        if (itemID == R.id.action_about) {
            Analytics.getInstance().trackEvent(appName + "Option Menu", "About Item");
            if (aboutIntent != null)
                this.startActivity(aboutIntent);
            flag = true;
        } else if (itemID == R.id.action_tools) {
            Analytics.getInstance().trackEvent(appName + "Option Menu", "Measure Tools Item");
            Intent theIntent = null;

            // Inside this branch itemID already equals the app's action_tools id, and each inner
            // test compares it with a library id.
            if (itemID == com.velvovik.vtplib.guihelper.R.id.nav_tools) {
                theIntent = new Intent(Intent.ACTION_VIEW);
                theIntent.setData(Uri.parse(this.getString(com.velvovik.vtplib.guihelper.R.string.vtplib_guihelper_market_developer_mobile_link)));
            } else if (itemID == com.velvovik.vtplib.guihelper.R.id.action_tools) {
                theIntent = new Intent(Intent.ACTION_VIEW);
                theIntent.setData(Uri.parse(this.getString(com.velvovik.vtplib.guihelper.R.string.vtplib_guihelper_market_developer_page_link)));

                String link = this.getString(com.velvovik.vtplib.guihelper.R.string.vtplib_guihelper_market_developer_page_link);

                // Among the activities able to open the developer page link, the one from the
                // com.android.vending package is chosen and set as the explicit target. If none is
                // found, the intent stays implicit.
                Intent playIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));
                List<ResolveInfo> resolveInfoList = this.getPackageManager().queryIntentActivities(playIntent, PackageManager.MATCH_DEFAULT_ONLY);
                ResolveInfo playInfo = IntentUtils.findByPackage(resolveInfoList, "com.android.vending");
                if (playInfo != null) {
                    ActivityInfo activityInfo = playInfo.activityInfo;
                    theIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                }
            } else if (itemID == com.velvovik.vtplib.guihelper.R.id.nav_rate) {
                theIntent = new Intent(Intent.ACTION_VIEW);
                theIntent.setData(Uri.parse(this.getString(
                        com.velvovik.vtplib.guihelper.R.string.vtplib_guihelper_market_app_mobile_link, this.getPackageName())));
            } else if (itemID == com.velvovik.vtplib.guihelper.R.id.nav_share) {
                theIntent = new Intent(this, ShareActivity.class);
            } else if (itemID == com.velvovik.vtplib.guihelper.R.id.nav_about) {
                theIntent = new Intent(this, AboutActivity.class);
            }
            this.startActivity(theIntent);
            flag = true;
        } else if (itemID == R.id.action_upgrade) {
            Inventory i = inventory;
            // The full-version product counts as owned only when it is in the inventory with a
            // positive quantity. The index check comes first so the quantities array is never read
            // at a negative index.
            boolean x = i.indexOf("com.velvovik.fsm.iab.full") >= 0
                    && i.quantities[i.indexOf("com.velvovik.fsm.iab.full")] > 0;
            if (!x) {

                Analytics.getInstance().trackEvent(appName + "Option Menu", "Upgrade");

                PurchaseDialogBuilder builder = new PurchaseDialogBuilder(this);
                builder.message = getText(R.string.fsm_iab_purchase_dialog_text);
                builder.promoMessage = getText(R.string.fsm_iab_purchase_dialog_promo_text);
                builder.purchaseClickListener = new PurchaseButtonListener(this);
                builder.promoClickListener = new PromoAccessListener(this);
                builder.setCancelable(true);
                // The builder's message, promo text and listeners are set before create, so the
                // dialog has them when shown; the window background is made transparent after
                // show.
                purchaseDialog = builder.create();
                purchaseDialog.show();

                purchaseDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            flag = true;
        } else if (itemID == R.id.action_undo) {
            Analytics.getInstance().trackEvent(appName + "Option Menu", "Undo");
            measureController.undo();
            // Undo and redo return at once rather than through flag; the controller's changes
            // reach onMeasureChanged, which refreshes these menu items.
            return true;
        } else if (itemID == R.id.action_redo) {
            Analytics.getInstance().trackEvent(appName + "Option Menu", "Redo");
            measureController.redo();
            return true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    /**
     * Обработчик пунктов бокового меню на главной активности
     *
     * @param item - пункт бокового меню нажатый пользователем
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {

        // The drawer closes first. Camera and gallery items then click the matching floating
        // button, so they take the same path as a direct tap.
        drawerLayout.closeDrawers();

        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            Analytics.getInstance().trackEvent(appName + "NavigationView", "Camera");
            this.findViewById(R.id.fab_camera).callOnClick();
        } else if (id == R.id.nav_gallery) {
            Analytics.getInstance().trackEvent(appName + "NavigationView", "Gallery");
            this.findViewById(R.id.fab_gallery).callOnClick();
        } else {
            return super.onNavigationItemSelected(item);
        }
        return true;
    }

    /* Обработчик событий возрата результата вызываемых интентов (камера и приложения обработки) */
    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for codes 1 and 2 return early. Cancelled results and all other
        // codes fall through to super.onActivityResult, which receives results for other request
        // codes.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Возврат фотографии из камеры
                case 1:
                    Log.d("VTP", "Path to file OnActivityResult: " + takenFilePath);
                    // Taking over the capture path here is enough: onResume runs after this
                    // callback and loads currentFilePath.
                    currentFilePath = takenFilePath;

                    ImageUtils.addToGallery(this, currentFilePath);

                    takenFilePath = "";
                    // Логирование событий
                    Analytics.getInstance().trackEvent(appName + " OnActivityResult ", "Picture Taken");
                    if (imageCount < 1000)
                        fabCheckShape.a(true);
                    return;
                // Загрузка фотографии с телефона
                case 2:
                    // Обработка передаваемой фотографии
                    if (data != null)
                        copyUriToFile(data.getData(), "_tmp");

                    // Логирование события
                    Analytics.getInstance().trackEvent(appName + " OnActivityResult ", "Picture Uploaded");
                    if (imageCount < 1000)
                        fabCheckShape.a(true);
                    return;
            }

        }

        if (imageCount < 1000)
            fabCheckShape.a(true);

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Создаёт файл в папке FaceShapeMeter в галлерее телефона, либо
     * во временной папке. Затем копирует данные по URI в файл
     *
     * @param contentUri - URI на ресурс отправленный приложению другим приложением
     */
    private void copyUriToFile(Uri contentUri, String prefix) {
        // A null URI does nothing. A non-empty prefix writes Pictures/FaceShapeMeter/<prefix>.jpg,
        // while an empty one makes a temp file named "img…" with File.createTempFile's default
        // ".tmp" suffix in the external cache.
        File contentFile = null;
        try {
            if (contentUri != null) {
                if (prefix.length() > 0) {
                    File picturesFSMDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) + File.separator + "FaceShapeMeter");
                    // mkdir creates only the last folder, so if the Pictures folder itself is
                    // missing, exists is false and no file is written.
                    picturesFSMDir.mkdir();
                    if (picturesFSMDir.exists()) {
                        contentFile = new File(picturesFSMDir, prefix + ".jpg");
                    }
                } else {
                    contentFile = File.createTempFile("img", null, getExternalCacheDir());

                }

                if (contentFile != null) {
                    FileUtils.copyUriToFile(this, contentFile, contentUri);
                    // currentFilePath changes only when the copy has bytes, so an empty or failed
                    // copy leaves the previous photo in place.
                    if (contentFile.length() > 0)
                        currentFilePath = contentFile.getAbsolutePath();
                }
            }
        } catch (IOException e) {
            // An IOException from creating or copying the file is reported in the log and as a
            // short toast; currentFilePath is not changed.
            Log.e("VTP", this.getString(R.string.can_not_load_picture));
            Toast.makeText(this.getApplicationContext(), R.string.can_not_load_picture,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Создаёт URI на файл для передачи в интент камеры
     */
    final void launchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Nothing happens when no app can handle the capture intent.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            // The file name is "IMG_" plus the date and time in the pattern yyyyMMdd_HHmmss,
            // followed by ".jpg".
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "IMG_" + timeStamp;
            File picturesFSMDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + File.separator + "FaceShapeMeter");
            picturesFSMDir.mkdir();
            if (picturesFSMDir.exists()) {
                photoFile = new File(picturesFSMDir, imageFileName + ".jpg");
            }
            // Returning without a file leaves takenFilePath unchanged, and the camera is not
            // started.
            if (photoFile != null)
                takenFilePath = photoFile.getAbsolutePath();
            else return;

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // Request code 1 is handled in onActivityResult, which moves takenFilePath into
            // currentFilePath.
            startActivityForResult(takePictureIntent, 1);

        }
    }

    final void launchGalleryIntent() {
        Intent getPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getPictureIntent.setType("image/*");

        if (getPictureIntent.resolveActivity(getPackageManager()) != null) {
            // Request code 2 is handled in onActivityResult, which copies the chosen URI with the
            // "_tmp" prefix.
            startActivityForResult(getPictureIntent, 2);
        }
    }

    /* Сохранение результата измерения в папке FaceShapeMeter/result */
    final File saveResultImage() {
        File resultFile = null;
        // The captured bitmap is recycled in the outer finally on every path, including after a
        // failed write.
        Bitmap result = ImageUtils.captureView(findViewById(R.id.coord_layout));

        try {
            File picturesFSMDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + File.separator + "FaceShapeMeter/result");
            // mkdirs creates the nested FaceShapeMeter/result folders as needed.
            picturesFSMDir.mkdirs();
            if (picturesFSMDir.exists()) {
                // The fixed name means each saved result replaces the previous one.
                resultFile = new File(picturesFSMDir, "my_face_shape" + "." + "jpg");
            }

            if (resultFile != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(resultFile);
                    // JPEG at quality 70; an exception while opening or writing the stream makes
                    // the method return null.
                    result.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultFile = null;
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed close also returns null, because the written file may be
                            // incomplete.
                            resultFile = null;
                        }
                    }
                }
            }
        } finally {
            ImageUtils.recycle(result);
        }

        return resultFile;
    }

    /**
     * Обработчик нажатия кнопки Назад
     */
    @Override
    public void onBackPressed() {
        // Back first closes a visible result panel, and only a second press reaches the default
        // handling.
        if (faceResultLayout.getVisibility() == View.VISIBLE) {
            faceResultLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected final void onInvitationsReceived(String[] invitationIDs) {

        SharedPreferences promoDayPrefs = getSharedPreferences("fsm_promo",
                Context.MODE_PRIVATE);
        // The stored start time defaults to 0, so the first invitation always passes the check
        // below.
        long promoAccessTime = promoDayPrefs.getLong("fsm_promo_time", 0);

        // промо-доступ действует 10 минут
        if (System.currentTimeMillis() > promoAccessTime + 600000L) {

            // Invitations are handled only after the previous promo window has passed. For
            // example, with a window started at T, invitations arriving at T+5 minutes are ignored
            // and those at T+11 minutes are processed.
            super.onInvitationsReceived(invitationIDs);

            SharedPreferences prefs = getSharedPreferences("app_prefs",
                    Context.MODE_PRIVATE);
            Set<String> invitedIDs = prefs.getStringSet("invitation_ids", null);
            int i = invitedIDs != null ? invitedIDs.size() : 0;
            // If any invitation ids were stored, a new promo window starts now, and the set is
            // emptied so the same ids cannot start another one.
            if (i > 0) {
                SharedPreferences promoTimePrefs = getSharedPreferences("fsm_promo",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor promoAccessTimeEditor = promoTimePrefs.edit();
                promoAccessTimeEditor.putLong("fsm_promo_time",
                        System.currentTimeMillis());
                promoAccessTimeEditor.apply();

                SharedPreferences.Editor editor = getSharedPreferences("app_prefs",
                        Context.MODE_PRIVATE).edit();
                editor.putStringSet("invitation_ids", new HashSet<String>());
                editor.apply();
            }
        }
    }

    /* Отображение диалога демонстрации платного блока функций */
    final void showFrameMatchDialog() {
        Analytics.getInstance().trackEvent("Frame Match Button", "Show Purchase Demo Dialog");
        String title = this.getString(R.string.faceshape_frame_match_feature_name);
        CharSequence message = this.getText(R.string.faceshape_frame_match_descr_demo);
        // The link and name arrays are matched by index, so entry i of one belongs with entry i of
        // the other.
        String[] purchaseLinks = this.getResources().getStringArray(R.array.iab_link_array);
        String[] purchaseNames = this.getResources().getStringArray(R.array.iab_link_name_array);


        AlertDialog.Builder purchaseDemoDialog = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(com.velvovik.vtplib.guihelper.R.layout.custom_purchase_dialog, null);

        ImageView imageView = (ImageView) dialogView.findViewById(com.velvovik.vtplib.guihelper.R.id.ivPurchaseImage);
        WebView gifWebView = (WebView) dialogView.findViewById(com.velvovik.vtplib.guihelper.R.id.wvAnimatedGif);

        imageView.setImageResource(R.drawable.fsm_frame_match_feature_grid);

        String animatedGif = "";
        if (animatedGif.length() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            imageView.setVisibility(View.GONE);
            gifWebView.setVisibility(View.VISIBLE);
            gifWebView.setBackgroundColor(Color.TRANSPARENT);
            gifWebView.getSettings().setUseWideViewPort(true);
            gifWebView.getSettings().setLoadWithOverviewMode(true);
            gifWebView.loadUrl(animatedGif);
        } else {
            imageView.setVisibility(View.VISIBLE);
            gifWebView.setVisibility(View.GONE);
        }


        LinearLayout linksContainer = (LinearLayout) dialogView.findViewById(com.velvovik.vtplib.guihelper.R.id.llLinksContainer);
        // Links are built only when both arrays are non-empty and of equal length. Each non-empty
        // link is a format string filled with its name, then parsed as HTML, and
        // LinkMovementMethod makes its anchors clickable.
        if (purchaseLinks != null && purchaseNames != null && purchaseLinks.length > 0 && purchaseLinks.length == purchaseNames.length) {
            for (int i = 0; i < purchaseLinks.length; i++) {
                if (purchaseLinks[i].length() > 0) {
                    TextView purchaseDialogLink = new TextView(this);
                    purchaseDialogLink.setTypeface(null, Typeface.BOLD);
                    purchaseDialogLink.setPadding(0, 10, 0, 10);
                    String linkName = purchaseNames[i];
                    purchaseDialogLink.setText(Html.fromHtml(String.format(purchaseLinks[i], linkName)));
                    purchaseDialogLink.setMovementMethod(LinkMovementMethod.getInstance());
                    // Each link click is reported with the frame-match product id and the link's
                    // name.
                    purchaseDialogLink.setOnClickListener(new PurchaseLinkClickListener(
                            this, "com.velvovik.fsm.iab.fmf", linkName));
                    linksContainer.addView(purchaseDialogLink);
                    // The container is shown once any link is added; if every link is empty, it
                    // keeps the visibility set in its layout.
                    linksContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            linksContainer.setVisibility(View.GONE);
        }

        TextView textView = (TextView) dialogView.findViewById(com.velvovik.vtplib.guihelper.R.id.tvPurchaseDescription);
        textView.setText(message);

        TextView promoImpossible = (TextView) dialogView.findViewById(com.velvovik.vtplib.guihelper.R.id.tvIABText);
        // The promo-unavailable text is always hidden in this dialog.
        promoImpossible.setVisibility(View.GONE);


        purchaseDemoDialog.setTitle(title).setCancelable(true);

        purchaseDemoDialog.setNegativeButton(com.velvovik.vtplib.guihelper.R.string.vtplib_guihelper_iab_btn_text_cancel,
                new PurchaseCancelListener(this, "com.velvovik.fsm.iab.fmf"));
        AlertDialog iabDemoDialog = purchaseDemoDialog.create();
        // The view is attached to the created dialog with zero spacing on every side, so no
        // default padding frames it.
        iabDemoDialog.setView(dialogView, 0, 0, 0, 0);
        iabDemoDialog.show();
    }

    /**
     * Скрыть меню плавающей кнопки или результаты измерений, если
     * пользователь коснулся любого другого места
     *
     * @param ev - событие сенсорного экрана
     * @return - результат обработки события
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The button bounds are read again on every touch event, because the buttons may have
        // moved or changed visibility.
        Rect cameraR = new Rect();
        Rect galleryR = new Rect();
        fabCamera.getGlobalVisibleRect(cameraR);
        fabGallery.getGlobalVisibleRect(galleryR);

        // A touch outside both buttons while both are visible closes the menu and is consumed, so
        // the view beneath never receives it.
        if (!cameraR.contains((int) ev.getX(), (int) ev.getY())
                && fabCamera.getVisibility() == View.VISIBLE
                && !galleryR.contains((int) ev.getX(), (int) ev.getY())
                && fabGallery.getVisibility() == View.VISIBLE) {
            hideFabMenu();
            return true;
        } else {
            Rect faceR = new Rect();
            faceResultLayout.getGlobalVisibleRect(faceR);
            // Otherwise, a touch outside a visible result panel hides it and is also consumed; all
            // remaining touches go through normal dispatch.
            if (!faceR.contains((int) ev.getX(), (int) ev.getY())
                    && faceResultLayout.getVisibility() == View.VISIBLE) {
                faceResultLayout.setVisibility(View.GONE);
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

}
