/*
 * Runs app startup in two phases and passes memory-pressure callbacks on to Fresco. The
 * synchronous phase sets user-session state and network hooks into static holders, starts the chat
 * SDK, then configures Fresco with two disk caches, an OkHttp-backed fetcher and this object's
 * trim registry. The asynchronous phase starts crash reporting, emoji fonts, the user session's
 * async half, an OSS upload client signed by OssRequestSigner, and the call session, including
 * one-time FaceUnity setup. Each phase times its steps into a LogEvent and writes it to the
 * performance log once at the end. onTrimMemory maps system trim levels to Fresco trim types
 * through the shared registry.
 */
package app.bootstrap;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import okhttp3.OkHttpClient;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.faceunity.wrapper.faceunity;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvovik.base.AppConfig;
import com.obvovik.base.log.AppPerformanceLogClient;
import com.obvovik.lanling.feature.voicecall.data.CallData;
import com.obvovik.lanling.feature.voicecall.listener.CallLifecycleListener;
import com.obvovik.lanling.log.NetworkLogClient;
import com.obvovik.net.log.NetworkLogClientProxy;

import chat.audio.ChatSdkInitializer;
import app.config.NotificationChannelInitializer;
import app.av.call.agora.CallManager;
import app.av.call.agora.InstanceHolder;
import app.av.call.agora.AgoraSession;
import app.av.room.agora.AgoraCallProxy;
import app.av.preprocess.AudioPreprocessor;
import app.task.NoOpTask;
import app.login.init.NoOpInitializer;
import app.image.FrescoNetworkFetcher;
import app.cache.memory.MemoryCacheProvider;
import app.font.FontDownloadConfig;
import app.upload.OssUploader;
import app.urls.ServerUrls;
import app.ui.common.UserCache;
import app.ui.common.UserSession;
import app.auth.TokenRefresher;
import app.util.ViewUtils;
import app.net.NetworkErrorHandler;
import app.net.PermissionInterceptor;
import app.net.NetworkConstants;
import app.network.api.HttpClients;
import app.net.intercept.LoggingInterceptor;
import app.net.intercept.DelegatingInterceptor;
import app.net.interceptor.TokenInterceptor;
import app.request.AuthErrorHandler;
import networking.NetworkConfigHolder;
import environment.AppEnvironment;
import app.core.MemoryTrimListener;
import memory.MemoryTrimRegistry;
import logging.LogEvent;
import startup.AsyncInitializer;
import startup.SyncInitializer;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Suppliers;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;

import io.agora.capture.video.camera.CameraVideoManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

/**
 * Both startup phases and the trim listener live in one object, so the registry handed to Fresco
 * in initiateSync is the same one onTrimMemory drives.
 */
public class AppInitializer implements SyncInitializer, AsyncInitializer, MemoryTrimListener {

    public final Application application;
    public final boolean debuggable;

    /**
     * Given to the Fresco pipeline in initiateSync and trimmed from onTrimMemory, linking system
     * memory callbacks to the image caches.
     */
    public final MemoryTrimRegistry memoryTrimmer = new MemoryTrimRegistry();

    // FaceUnity set up once per process: the library reported initialised, and its face-processor
    // model (type 1024) loaded.
    private static boolean faceUnityLibInit;
    /**
     * The whole setup block in initiateAsync is skipped once faceUnityLibInit is true, so a rerun
     * happens only after the library reported not initialised; this flag then avoids loading the
     * model again if it had already loaded.
     */
    private static boolean faceUnityAiModelLoaded;

    /** The bytes of an asset file, or null when it is missing or unreadable. */
    private static byte[] readAsset(Context context, String path) {
        // Streams the asset into memory in 8 KB chunks; try-with-resources closes the stream on
        // both the normal and the IOException path.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, and only the first read bytes of each chunk are
            // copied, so a short final chunk adds no stale buffer data.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A missing asset throws FileNotFoundException, which is an IOException, so it also
            // ends here and yields null.
            Log.w("BundleUtils", "cannot read asset " + path, e);
            return null;
        }
    }

    public AppInitializer(Application application, boolean debuggable) {
        this.application = application;
        this.debuggable = debuggable;
    }

    @Override
    public void initiateSync(Context context) {
        // Each beginTiming/endTiming pair brackets one step under its label; total-time wraps all
        // of them.
        LogEvent startEvent = new LogEvent("init-sync");
        startEvent.beginTiming("total-time");

        startEvent.beginTiming("init-userdata");
        // Set before UserSession.initiateSync runs, so that call already sees the URL and status
        // callback.
        UserCache.userInfoUrl = ServerUrls.usersBasicInfoUrl;
        UserSession.instance.statusCallback = new NoOpInitializer();
        UserSession.instance.initiateSync(context);
        startEvent.endTiming("init-userdata");

        startEvent.beginTiming("request");
        // Installs process-wide network hooks by assigning static fields: token and permission
        // interceptors, refresh URL, auth-error handler, constants and the network log client.
        SdkInitializer.init(context, true, debuggable);
        LoggingInterceptor.instance = new TokenInterceptor();
        DelegatingInterceptor.delegate = new PermissionInterceptor();
        TokenRefresher.refreshUrl = ServerUrls.refreshTokenUrl;
        AuthErrorHandler.handler = NetworkErrorHandler::handleNetworkError;
        ViewUtils.defaultTask = new NoOpTask();
        NetworkConfigHolder.get().constants = new NetworkConstants();
        NetworkLogClientProxy.client = NetworkLogClient.Companion.getInstance();
        startEvent.endTiming("request");

        // No work sits between these calls, so the init-request label records an empty interval.
        startEvent.beginTiming("init-request");
        startEvent.endTiming("init-request");

        startEvent.beginTiming("init-im");
        ChatSdkInitializer.initChatSdk();
        startEvent.endTiming("init-im");

        startEvent.beginTiming("init-fresco");
        // Fresco fetches through the same OkHttp client instance held in HttpClients.
        OkHttpClient okHttpClient = HttpClients.client;
        // Two disk caches in the app cache directory, one for small images and one main, each
        // capped at 128 MB and dropping to 64 MB on low and 24 MB on very low disk space; 128 *
        // 1024 * 1024L is 134,217,728 bytes, the L making the product a long.
        DiskCacheConfig.Builder smallCacheBuilder = DiskCacheConfig.newBuilder(context);
        smallCacheBuilder.setBaseDirectoryPathSupplier(Suppliers.of(context.getApplicationContext().getCacheDir()));
        smallCacheBuilder.setBaseDirectoryName("frescoSmallDiskCache");
        smallCacheBuilder.setMaxCacheSize(128 * 1024 * 1024L);
        smallCacheBuilder.setMaxCacheSizeOnLowDiskSpace(64 * 1024 * 1024L);
        smallCacheBuilder.setMaxCacheSizeOnVeryLowDiskSpace(24 * 1024 * 1024L);
        DiskCacheConfig smallCacheConfig = smallCacheBuilder.build();
        DiskCacheConfig.Builder mainCacheBuilder = DiskCacheConfig.newBuilder(context);
        File cacheDir = context.getApplicationContext().getCacheDir();
        mainCacheBuilder.setBaseDirectoryPathSupplier(Suppliers.of(cacheDir));
        mainCacheBuilder.setBaseDirectoryName("frescoMainDiskCache");
        mainCacheBuilder.setMaxCacheSize(128 * 1024 * 1024L);
        mainCacheBuilder.setMaxCacheSizeOnLowDiskSpace(64 * 1024 * 1024L);
        mainCacheBuilder.setMaxCacheSizeOnVeryLowDiskSpace(24 * 1024 * 1024L);
        DiskCacheConfig mainCacheConfig = mainCacheBuilder.build();
        // The fetcher is kept in ViewUtils.networkFetcher as well as given to the pipeline, so
        // other code can reach the same instance.
        ViewUtils.networkFetcher = new FrescoNetworkFetcher(okHttpClient);
        ImagePipelineConfig.Builder pipelineBuilder = ImagePipelineConfig.newBuilder(context);
        pipelineBuilder.setNetworkFetcher(ViewUtils.networkFetcher);
        // RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha; a 1000x1000
        // image decodes to about 2 MB instead of 4 MB.
        pipelineBuilder.setBitmapsConfig(Bitmap.Config.RGB_565);
        // Bitmap memory cache limits come from MemoryCacheProvider, built from the system
        // ActivityManager.
        pipelineBuilder.setBitmapMemoryCacheParamsSupplier(new MemoryCacheProvider((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)));
        pipelineBuilder.setSmallImageDiskCacheConfig(smallCacheConfig);
        pipelineBuilder.setMainDiskCacheConfig(mainCacheConfig);
        pipelineBuilder.setMemoryTrimmableRegistry(memoryTrimmer);
        // Downsampling lets Fresco decode large images at a reduced size, and the Java transcoder
        // is selected instead of the native one.
        pipelineBuilder.setDownsampleEnabled(true);
        pipelineBuilder.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        ImagePipelineConfig fConfig = pipelineBuilder.build();
        // Fresco initialization
        Fresco.initialize(context, fConfig);
        startEvent.endTiming("init-fresco");

        startEvent.endTiming("total-time");
        AppPerformanceLogClient.getInstance().writeLog(startEvent);
    }

    @Override
    public void initiateAsync(Context context) {
        LogEvent startEvent = new LogEvent("init-async");
        startEvent.beginTiming("total-time");

        startEvent.beginTiming("init-bugly");
        // Crash reporting starts first so that failures in the later async steps can be captured;
        // its debug mode follows AppEnvironment.isDebug().
        CrashReport.initCrashReport(context, AppConfig.buglyAppId(), AppEnvironment.isDebug());
        startEvent.endTiming("init-bugly");

        startEvent.beginTiming("init-emoji");
        androidx.emoji.text.EmojiCompat.init(new FontDownloadConfig(context));
        startEvent.endTiming("init-emoji");

        startEvent.beginTiming("init-userdata");
        UserSession.instance.initiateAsync(context);
        startEvent.endTiming("init-userdata");

        startEvent.beginTiming("init-qiniu");
        // OSS SDK logging follows the debug flag.
        if (AppEnvironment.debug) {
            OSSLog.enableLog();
        } else {
            OSSLog.disableLog();
        }
        // OSS client settings: 10 s connect and socket timeouts, at most 5 concurrent requests and
        // one retry on error; HTTP DNS is on only if a user is logged in at the moment this line
        // runs, since the value is read once.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10000);
        conf.setSocketTimeout(10000);
        conf.setMaxConcurrentRequest(5);
        conf.setHttpDnsEnable(UserSession.instance.isLoggedIn());
        conf.setMaxErrorRetry(1);
        // Requests are signed locally by OssRequestSigner; the built client is stored on the
        // OssUploader singleton for later uploads.
        OssRequestSigner credentialProvider = new OssRequestSigner(this);
        OssUploader.instance.setClient(new OSSClient(context,
                AppConfig.aliyunOssEndpoint(), credentialProvider, conf));
        startEvent.endTiming("init-qiniu");

        startEvent.beginTiming("init-agora");
        // Wires the call manager to its proxy and lifecycle listener, then stores the token-fetch
        // task on the session; that task runs only after the camera manager is attached below.
        CallManager callManager = CallManager.instance;
        CallLifecycleListener callLifecycleListener = CallLifecycleListener.instance;
        String versionName = null;
        callManager.setMProxy(new AgoraCallProxy());
        callManager.setApplicationCallLifecycleListener(callLifecycleListener);
        AgoraSession session = InstanceHolder.INSTANCE.getSession();
        Context appContext = application;
        Runnable loginRunnable = CallData.INSTANCE.getTokenFetchTask();
        session.setPendingTask(loginRunnable);
        // Set up the FaceUnity SDK once and load its face processor model.
        if (!faceUnityLibInit) {
            // Start time for the setup cost logged at the end of the block.
            long currentTimeMillis = System.currentTimeMillis();
            // The GLES20 strings queried below are read between creating this EGL context and
            // releasing it at the end of the block.
            faceunity.fuCreateEGLContext();
            faceunity.fuSetLogLevel(3);
            Object[] deviceInfoArgs = new Object[1];
            // Builds a one-line device description for the log: build and hardware fields, screen
            // size, language, OS version, ABIs, GL strings and app identity.
            StringBuilder builder = new StringBuilder("Manufacturer: ").append(Build.MANUFACTURER).append(", Model: ")
                    .append(Build.MODEL).append(", Brand: ").append(Build.BRAND).append(", Product: ")
                    .append(Build.PRODUCT).append(", Hardware: ").append(Build.HARDWARE).append(", Board: ")
                    .append(Build.BOARD).append(", Build ID: ").append(Build.DISPLAY).append(", Screen Width: ")
                    .append(appContext.getResources().getDisplayMetrics().widthPixels).append(", Screen Height: ")
                    .append(appContext.getResources().getDisplayMetrics().heightPixels).append(", Language: ")
                    .append(Locale.getDefault().getLanguage()).append(", Android Version: ")
                    .append(Build.VERSION.RELEASE).append(", Android SDK: ").append(Build.VERSION.SDK_INT)
                    .append(", Supported ABIs: ").append(Arrays.toString(Build.SUPPORTED_ABIS)).append(", Main ABI: ");
            // The main ABI is the last path segment of the native library directory; for example
            // /data/app/x/lib/arm64 gives arm64.
            String nativeLibraryDir = appContext.getApplicationInfo().nativeLibraryDir;
            StringBuilder builder1 = builder.append(nativeLibraryDir.substring(nativeLibraryDir.lastIndexOf(File.separatorChar)
                    + 1)).append(", GL Vendor: ").append(GLES20.glGetString(7936)).append(", GL Renderer: ")
                    .append(GLES20.glGetString(7937)).append(", GL Version : ").append(GLES20.glGetString(7938))
                    .append(", App Name: ")
                    .append((Object) appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()))
                    .append(", App Package Name: ").append(appContext.getPackageName()).append(", App VersionName: ");
            // versionName stays null if getPackageInfo returns null and becomes empty when the
            // package is not found; StringBuilder appends a null as the text null.
            try {
                String packageName = appContext.getPackageName();
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "";
            }
            StringBuilder builder2 = builder1.append(versionName).append(", App VersionCode: ");
            // versionCode stays -1 when the package info is null or the package is not found.
            int versionCode = -1;
            try {
                String packageName = appContext.getPackageName();
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            deviceInfoArgs[0] = builder2.append(versionCode).toString();
            Log.i("FURenderer", String.format("device info: {%s}", deviceInfoArgs));
            Log.i("FURenderer", String.format("fu nama sdk version %s", faceunity.fuGetVersion()));
            // Setup gets an empty first buffer and the array returned by authpack.A(); success is
            // read back through fuIsLibraryInit, where 1 means initialised.
            faceunity.fuSetup(new byte[0], com.faceunity.nama.authpack.A());
            boolean libraryInit = faceunity.fuIsLibraryInit() == 1;
            // Storing the result in the static flag means a failed setup is tried again on the
            // next call, while a successful one is not repeated.
            faceUnityLibInit = libraryInit;
            Log.i("FURenderer", String.format("setup. isLibInit: %s", libraryInit));
            boolean aiModelLoaded;
            if (faceUnityAiModelLoaded) {
                aiModelLoaded = true;
            } else {
                // A missing or unreadable asset gives null, leaving the model unloaded and its
                // flag false so a later pass tries again.
                byte[] modelBytes = readAsset(appContext, "model/ai_face_processor_lite.bundle");
                if (modelBytes != null) {
                    // The load counts as successful only when the call returns 1.
                    aiModelLoaded = faceunity.fuLoadAIModelFromPackage(modelBytes, 1024) == 1;
                    faceUnityAiModelLoaded = aiModelLoaded;
                    Log.d("BundleUtils", String.format("loadAiModel. type: %d, isLoaded: %s", 1024, aiModelLoaded ? "yes" : "no"));
                } else {
                    aiModelLoaded = false;
                }
            }
            Log.i("FURenderer", String.format("load aiFaceProcessor. isLoaded: %s", aiModelLoaded));
            faceunity.fuReleaseEGLContext();
            // Elapsed milliseconds since the start; for example a start of 1000 and an end of 1350
            // logs 350ms.
            Log.d("FURenderer", String.format("setup cost %dms", (int) (System.currentTimeMillis() - currentTimeMillis)));
        }
        // The camera manager is attached before the pending task runs; the task is read back from
        // the holder's session, the one it was stored on above, and nothing runs if it is null.
        session.setCameraManager(new CameraVideoManager(appContext, new AudioPreprocessor(appContext)));
        Runnable pendingLogin = InstanceHolder.INSTANCE.getSession().getPendingTask();
        if (pendingLogin != null) {
            pendingLogin.run();
        }
        startEvent.endTiming("init-agora");

        startEvent.beginTiming("init-notification-data");
        NotificationChannelInitializer.instance.initiateAsync(context);
        startEvent.endTiming("init-notification-data");

        startEvent.endTiming("total-time");
        AppPerformanceLogClient.getInstance().writeLog(startEvent);
    }

    @Override
    public void onTrimMemory(int level) {
        // Running levels map to the near-heap-limit trim, UI_HIDDEN to the backgrounded trim, and
        // background, moderate and complete to OnSystemLowMemoryWhileAppInForeground; any other
        // level trims nothing.
        switch (level) {
            case Application.TRIM_MEMORY_RUNNING_MODERATE:
            case Application.TRIM_MEMORY_RUNNING_LOW:
            case Application.TRIM_MEMORY_RUNNING_CRITICAL:
                memoryTrimmer.trim(MemoryTrimType.OnCloseToDalvikHeapLimit);
                break;

            case Application.TRIM_MEMORY_UI_HIDDEN:
                memoryTrimmer.trim(MemoryTrimType.OnAppBackgrounded);
                break;

            case Application.TRIM_MEMORY_COMPLETE:
            case Application.TRIM_MEMORY_MODERATE:
            case Application.TRIM_MEMORY_BACKGROUND:
                memoryTrimmer.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
                break;
        }
    }
}
