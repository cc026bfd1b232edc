package dortanex.tech.core;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import dortanex.tech.analytics.UnexpectedErrorService;
import dortanex.tech.unfiled.BannerConfig;

/**
 * This class contains all constants and public methods
 * and delegates its methods to the SDK manager {@link AdManager}.
 */
public class DortanexCore {
  /**
   * Interstitial type of an ad
   */
  public static final int INTERSTITIAL = 1;

  /**
   * Banner type of an ad
   */
  public static final int BANNER = 2;

  /**
   * Rewarded type of an ad
   */
  public static final int REWARDED = 3;

  /**
   * Runs the public API's tasks one at a time, in the order of the calls, on one thread that ends
   * when no task is left.
   */
  private static final ExecutorService tasks = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS,
      new LinkedBlockingQueue<>(), runnable -> {
        Thread thread = new Thread(runnable);
        thread.setName("dortanex.tech.thread");
        thread.setUncaughtExceptionHandler((failedThread, error) -> {
          UnexpectedErrorService.getInstance().createUnexpectedEvent(error);
        });
        return thread;
      });

  public static void loadAd(Activity activity, int adType, String placement) {
    // Runs on the SDK's background thread, so this call returns before the load starts and any
    // exception surfaces only through UnexpectedErrorService.
    executeTaskWithHandler(() -> AdManager.getInstance().loadAd(activity, adType, placement));
  }

  // Method that allows load a banner
  public static void loadBanner(Activity activity, String placement, BannerConfig bannerConfig) {
    // The config is set before loading inside the same task, so this banner load sees it.
    executeTaskWithHandler(() -> {
      AdManager.getInstance().setBannerConfig(bannerConfig);
      AdManager.getInstance().loadAd(activity, DortanexCore.BANNER, placement);
    });
  }

  public static void setBannerConfig(BannerConfig bannerConfig) {
    executeTaskWithHandler(() -> AdManager.getInstance().setBannerConfig(bannerConfig));
  }

  public static void showAd(Activity activity, int adType, String placement) {
    executeTaskWithHandler(() -> AdManager.getInstance().showAd(activity, adType, placement));
  }

  public static void initialize(String appKey, InitializationListener initListener) {
    executeTaskWithHandler(() -> AdManager.getInstance().initialize(appKey, initListener));
  }

  public static boolean isInitialized() {
    // Query methods run synchronously on the caller's thread and may observe state before an
    // earlier queued task, such as initialize, has finished.
    return AdManager.getInstance().isInitialized();
  }

  public static boolean isInitialized(String publisherId) {
    return AdManager.getInstance().isPublisherId(publisherId);
  }

  public static void setCustomParams(String key, String value) {
    executeTaskWithHandler(() -> AdManager.getInstance().setCustomParam(key, value));
  }

  public static void setInterstitialListener(InterstitialListener interstitialListener) {
    executeTaskWithHandler(() -> AdManager.getInstance().setInterstitialListener(interstitialListener));
  }

  public static void setRewardedListener(RewardedListener rewardedListener) {
    executeTaskWithHandler(() -> AdManager.getInstance().setRewardedListener(rewardedListener));
  }

  public static void setBannerListener(BannerListener bannerListener) {
    executeTaskWithHandler(() -> AdManager.getInstance().setBannerListener(bannerListener));
  }

  // Used to check whether an ad can be loaded
  public static boolean canLoadAd(int adType, String placement) {
    return AdManager.getInstance().canLoadAd(adType, placement);
  }

  // Used to check if any ad is already loaded to show it
  public static boolean isAdLoaded(int adType, String placement) {
    // Answers whether a loaded ad exists by asking the manager whether it can be shown.
    return AdManager.getInstance().canShowAd(adType, placement);
  }

  // Used to check if an ad is already loading
  public static boolean isAdLoading(int adType, String placement) {
    return AdManager.getInstance().isAdLoading(adType, placement);
  }

  public static void setUserConsent(boolean hasUserConsent) {
    executeTaskWithHandler(() -> AdManager.getInstance().setUserConsent(hasUserConsent));
  }

  public static boolean hasUserConsent() {
    return AdManager.getInstance().getUserConsent();
  }

  public static void destroyAd(int adType) {
    // Without a placement every ad of this type is destroyed; the two-argument overload limits it
    // to one placement.
    executeTaskWithHandler(() -> AdManager.getInstance().destroyAll(adType));
  }

  public static void destroyAd(int adType, String placement) {
    executeTaskWithHandler(() -> AdManager.getInstance().destroyWaterfall(adType, placement));
  }

  /**
   * Method enable or disable the SDK debug mode.
   */
  public static void enableDebug(boolean enableTestMode) {
    executeTaskWithHandler(() -> AdManager.getInstance().setDebugMode(enableTestMode));
  }

  /**
   * Method returns SDK version
   *
   * @return current version string
   */
  public static String getSdkVersion() {
    return AdManager.getInstance().getVersion();
  }

  // Method allows set a meta data that can be used in the requests to a network
  public static void setMetaData(String key, String value) {
    executeTaskWithHandler(() -> AdManager.getInstance().setMetaData(key, value));
  }

  // executes all public API methods in a separated thread
  private static void executeTaskWithHandler(final Runnable runnable) {
    // Tasks of successive calls run one after another in call order, so a listener set before a
    // load is in place when the load runs.
    tasks.execute(() -> {
      try {
        runnable.run();
      } catch (Exception e) {
        // Exceptions are caught and reported instead of reaching the app; the thread's uncaught
        // handler covers Errors and other Throwables that this catch skips.
        UnexpectedErrorService.getInstance().createUnexpectedEvent(e);
      }
    });
  }
}
