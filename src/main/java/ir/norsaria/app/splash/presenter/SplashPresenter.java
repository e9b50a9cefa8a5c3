/*
 * Drives the splash screen. fetchAppConfig loads the app config and either hands it to a dialog,
 * when it has an update URL, message or notice, or continues to fetchCategories, which stores the
 * categories app-wide and opens the main screen. Failures go through handleError, which queues the
 * endpoint in pendingApis on a network error so retryPendingRequests can replay it; each fetch
 * removes its own entry first, so an endpoint stays queued only if it fails again. downloadUpdate
 * fetches an APK, deletes it unless its package and signatures match the installed app, and
 * otherwise opens the system installer. All request subscriptions join the shared
 * CompositeDisposable.
 */
package ir.norsaria.app.splash.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.mapbox.mapboxsdk.Mapbox;
import com.norsaria.internalcomponent.navigation.types.ApiEndpoint;

import ir.core.network.error.NetworkErrorListener;
import ir.norsaria.app.App;
import ir.norsaria.app.base.presenter.BasePresenter;
import ir.norsaria.app.network.CategoryHolder;
import ir.norsaria.app.network.error.NetworkErrorHandler;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.trip.response.AppConfig;
import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.splash.interactor.SplashMvpInteractor;
import ir.norsaria.app.splash.view.SplashView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * getView() and getInteractor() may return null, so every use below is guarded and a missing view
 * simply skips that UI step.
 */
public final class SplashPresenter<V extends SplashView, I extends SplashMvpInteractor> extends BasePresenter<V, I> implements SplashMvpPresenter<V, I> {
    // APIs whose request failed on the network and are retried by retryPendingRequests()
    private ArrayList<ApiEndpoint> pendingApis;

    /**
     * super gets the interactor before the null checks run.
     */
    public SplashPresenter(I interactor, SchedulerComposer schedulerProvider, CompositeDisposable disposable) {
        super(interactor, schedulerProvider, disposable);
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulerProvider");
        Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        // The list starts empty and grows only in handleError's network-error branch.
        this.pendingApis = new ArrayList<>();
    }

    private final void addPending(ApiEndpoint endpoint) {
        // ArrayList keeps duplicates, so two failures of the same endpoint before a retry add it
        // twice; removePending drops only one occurrence per call.
        this.pendingApis.add(endpoint);
    }

    private final void removePending(ApiEndpoint endpoint) {
        this.pendingApis.remove(endpoint);
    }

    /**
     * The APK is accepted only if the archive parses, carries at least one signature, has this
     * app's package name, and its signature set equals the installed app's; any mismatch or lookup
     * failure returns false.
     */
    private static boolean isSignedLikeInstalledApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Comparing as sets ignores signature order and repeats; Signature.equals compares the
            // raw signature bytes.
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the installed package is treated as a mismatch.
            return false;
        }
    }

    @Override
    public void retryPendingRequests() {
        // iterate over a copy: the fetch methods remove their entry from pendingApis
        Iterator it = new ArrayList<>(this.pendingApis).iterator();
        while (it.hasNext()) {
            // Each fetch removes its entry and re-adds it only on a new network failure, so a
            // duplicated endpoint is fetched once per copy; an endpoint other than the two cases
            // is skipped.
            switch ((ApiEndpoint) it.next()) {
                case CategoryApi:
                    fetchCategories();
                    break;
                case AppConfigApi:
                    fetchAppConfig();
                    break;
            }
        }
    }

    @Override
    public void retryAppConfig() {
        // This retries only the config request; if it succeeds without a dialog, the chain then
        // fetches categories.
        fetchAppConfig();
    }

    /**
     * This is the shared failure path for both fetches and the download. The view first receives
     * the error message through hideLoading, then NetworkErrorHandler classifies the error and
     * reports back through one of the two listener methods.
     */
    private final void handleError(Throwable error, final ApiEndpoint endpoint) {
        SplashView splashView = (SplashView) getView();
        if (splashView != null) {
            splashView.hideLoading(error.getMessage());
        }
        new NetworkErrorHandler(error, new NetworkErrorListener() {
            @Override
            public void onError(String message) {
                SplashView splashView = (SplashView) SplashPresenter.this.getView();
                if (splashView != null) {
                    // For a non-network error, the dialog is shown with no config and the force
                    // flag set.
                    splashView.showConfigDialog(null, true);
                }
            }

            @Override
            public void onNetworkError() {
                // Only network failures are queued for retryPendingRequests, and only for the
                // endpoint passed in.
                SplashPresenter.this.addPending(endpoint);
                SplashView splashView = (SplashView) SplashPresenter.this.getView();
                if (splashView != null) {
                    splashView.showRetry();
                }
            }
        });
    }

    @Override
    public void fetchCategories() {
        Consumer<List<PoiCategory>> onCategories;
        // Clearing the entry before the request means success leaves nothing queued, while a new
        // network failure queues it again.
        removePending(ApiEndpoint.CategoryApi);
        SplashMvpInteractor interactor = (SplashMvpInteractor) getInteractor();
        // With no interactor nothing is requested and the view is not told, yet the pending entry
        // has already been cleared.
        if (interactor != null) {
            SplashView view = (SplashView) getView();
            if (view != null) {
                view.showLoading();
            }
            // The scheduler composer decides which threads run the request and deliver its result.
            final Observable request = interactor.getCategories().compose(getSchedulerProvider().applySchedulers());
            onCategories = new Consumer<List<PoiCategory>>() {
                @Override
                public final void accept(List<PoiCategory> categories) {
                    // A sentinel category with id -1 and icon "more" is appended to the list the
                    // request emitted; add() mutates that list, so an unmodifiable list would
                    // throw here.
                    PoiCategory poiCategory = new PoiCategory();
                    poiCategory.setId(Integer.valueOf(-1));
                    poiCategory.setName("بیشتر");
                    poiCategory.setIcon("more");
                    categories.add(poiCategory);
                    CategoryHolder categoryHolder = App.Companion.getCategoryHolder();
                    Intrinsics.checkExpressionValueIsNotNull(categories, "it");
                    // The list, sentinel included, is stored app-wide before the main screen
                    // opens, so that screen can read it from CategoryHolder.
                    categoryHolder.setCategories(categories);
                    SplashView splashView = (SplashView) SplashPresenter.this.getView();
                    if (splashView != null) {
                        splashView.hideLoading(null);
                    }
                    splashView = (SplashView) SplashPresenter.this.getView();
                    if (splashView != null) {
                        splashView.openMainActivity();
                    }
                }
            };
            // The subscription is held in the shared CompositeDisposable, so it is disposed with
            // the others in that container.
            getCompositeDisposable().add(request.subscribe(onCategories, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable err) {
                    SplashPresenter splashPresenter = SplashPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(err, "err");
                    splashPresenter.handleError(err, ApiEndpoint.CategoryApi);
                }
            }));
        }
    }

    public void fetchAppConfig() {
        Consumer<AppConfig> onAppConfig;
        // As in fetchCategories, the entry is cleared before the request so only a fresh network
        // failure re-queues it.
        removePending(ApiEndpoint.AppConfigApi);
        SplashMvpInteractor interactor = (SplashMvpInteractor) getInteractor();
        if (interactor != null) {
            SplashView view = (SplashView) getView();
            if (view != null) {
                view.showLoading();
            }
            final Observable request = interactor.getAppConfig().compose(getSchedulerProvider().applySchedulers());
            onAppConfig = new Consumer<AppConfig>() {
                @Override
                public final void accept(AppConfig appConfig) {
                    SplashView splashView;
                    // The fields are checked in order: update URL, then message, then notice.
                    // Whichever is present first, the branch only hides loading, and the dialog
                    // below gets the whole config and its force flag. For example, a null URL, an
                    // empty message and the notice "x" still reach the dialog.
                    if (appConfig.getUpdateUrl() == null || StringsKt.equals(appConfig.getUpdateUrl(), "", false)) {
                        if (appConfig.getMessage() == null || StringsKt.equals(appConfig.getMessage(), "", false)) {
                            if (appConfig.getNotice() == null || StringsKt.equals(appConfig.getNotice(), "", false)) {
                                // With all three fields null or empty, loading stays visible and
                                // the flow continues straight to categories, which hide it on
                                // success or failure.
                                SplashPresenter.this.fetchCategories();
                                return;
                            }
                            splashView = (SplashView) SplashPresenter.this.getView();
                            if (splashView != null) {
                                splashView.hideLoading(null);
                            }
                        } else {
                            splashView = (SplashView) SplashPresenter.this.getView();
                            if (splashView != null) {
                                splashView.hideLoading(null);
                            }
                        }
                    } else {
                        splashView = (SplashView) SplashPresenter.this.getView();
                        if (splashView != null) {
                            splashView.hideLoading(null);
                        }
                    }
                    splashView = (SplashView) SplashPresenter.this.getView();
                    if (splashView != null) {
                        // The dialog receives the whole config, so the dialog, not this method,
                        // chooses among the URL, message and notice.
                        splashView.showConfigDialog(appConfig, appConfig.isForceUpdate());
                    }
                }
            };
            getCompositeDisposable().add(request.subscribe(onAppConfig, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable err) {
                    SplashPresenter splashPresenter = SplashPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(err, "err");
                    splashPresenter.handleError(err, ApiEndpoint.AppConfigApi);
                }
            }));
        }
    }

    /**
     * This prefers the first app-specific external files directory while external storage is
     * mounted, otherwise the internal files directory.
     */
    public final String getDownloadDirectory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Index 0 is the primary external volume; that array entry may be null when the volume
            // is unavailable, and the check below then throws.
            File file = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0];
            Intrinsics.checkExpressionValueIsNotNull(file, "file");
            path = file.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(path, "file.absolutePath");
            return path;
        }
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        File filesDir = applicationContext.getFilesDir();
        Intrinsics.checkExpressionValueIsNotNull(filesDir, "context.applicationContext.filesDir");
        path = filesDir.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(path, "context.applicationContext.filesDir.absolutePath");
        return path;
    }

    @Override
    public final void downloadUpdate(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        SplashView splashView = (SplashView) getView();
        if (splashView != null) {
            splashView.showLoading();
        }
        Context context = App.Companion.getContext();
        if (context == null) {
            // A missing app context throws before any download starts, leaving the loading
            // indicator shown.
            Intrinsics.throwNpe();
        }
        final String downloadDir = getDownloadDirectory(context);
        // The name is held in an ObjectRef so the listener below can read it; every download
        // targets the same path in downloadDir.
        final Ref.ObjectRef<String> fileName = new Ref.ObjectRef<>();
        fileName.element = "example-app-update.apk";
        // The tag names this request inside the networking library; progress is only logged, and
        // the view sees just the loading state.
        AndroidNetworking.download(url, downloadDir, (String) fileName.element).setTag((Object) "downloadUpdate").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(ProgressListener.INSTANCE).startDownload((DownloadListener) new DownloadListener() {
            @Override
            public void onError(ANError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Hides the progress; a network failure offers the retry, which fetches the config again.
                SplashPresenter.this.handleError(error, ApiEndpoint.AppConfigApi);
            }

            @Override
            public void onDownloadComplete() {
                SplashView splashView = (SplashView) SplashPresenter.this.getView();
                if (splashView != null) {
                    // Loading is hidden before verification, so a rejected APK ends with no
                    // indicator and no message.
                    splashView.hideLoading(null);
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri fromFile;
                File file = new File(downloadDir, (String) fileName.element);
                // The file is deleted and nothing is installed unless it carries this app's
                // package name and signatures.
                if (!isSignedLikeInstalledApp(Mapbox.getApplicationContext(), file)) {
                    file.delete();
                    return;
                }
                if (Build.VERSION.SDK_INT >= 24) {
                    Context appContext = Mapbox.getApplicationContext();
                    Context packageContext = Mapbox.getApplicationContext();
                    String expression = "getApplicationContext()";
                    Intrinsics.checkExpressionValueIsNotNull(packageContext, expression);
                    String suffix = ".provider";
                    fromFile = FileProvider.getUriForFile(appContext, packageContext.getPackageName() + suffix, file);
                    Intrinsics.checkExpressionValueIsNotNull(fromFile, "FileProvider.getUriForFi…eName + \".provider\", apk)");
                    // Both common installer packages are granted access explicitly, since the
                    // content URI is otherwise private to this app.
                    Mapbox.getApplicationContext().grantUriPermission("com.android.packageinstaller", fromFile, 3);
                    Mapbox.getApplicationContext().grantUriPermission("com.google.android.packageinstaller", fromFile, 3);
                } else {
                    fromFile = Uri.fromFile(file);
                    Intrinsics.checkExpressionValueIsNotNull(fromFile, "Uri.fromFile(apk)");
                }
                intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
                // NEW_TASK is required because the intent is started from an application context
                // rather than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context context = App.Companion.getContext();
                if (context != null) {
                    context.startActivity(intent);
                }
            }
        });
    }
}
