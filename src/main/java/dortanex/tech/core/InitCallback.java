/*
 * Handles the reply to the SDK's initialization request as an OkHttp callback. A network failure,
 * an error in the parsed config, or an SDK version the config marks as deprecated each call
 * onInitializeFailed and stop. Otherwise the app key is assigned as publisher ID, installed
 * adapters are loaded from the config, and onInitializeSuccess is called last.
 */
package dortanex.tech.core;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.network.config.NetworkConfig;

import dortanex.tech.core.mediation.AdapterManager;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class InitCallback implements Callback {
  final AdManager sdkManager;
  final InitializationListener listener;
  final String appKey;

  public InitCallback(final AdManager sdkManager,
                      final InitializationListener listener,
                      final String appKey) {
    this.sdkManager = sdkManager;
    this.listener = listener;
    this.appKey = appKey;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    String errMsg = "SDK not initialized. " + e.getMessage();
    Log.e("dortanex-core", errMsg);
    // Network failures use error code 10 and pass on the IOException message.
    listener.onInitializeFailed(new AdException(10, e.getMessage()));
  }

  @Override
  public void onResponse(Call call, Response response) {
    NetworkConfig networkConfig = NetworkConfig.parse(response);

    // A config with an error message is reported with code 2 and ends initialization before any
    // version check.
    if (networkConfig.errorMessage != null) {
      String errMsg = "SDK not initialized. " + networkConfig.errorMessage;
      Log.e("dortanex-core", errMsg);
      listener.onInitializeFailed(
          new AdException(2, networkConfig.errorMessage)
      );
      return;
    }

    String sdkVersion = sdkManager.getVersion();
    if (SdkUtils.isDeprecatedVersion(networkConfig.minVersion, sdkVersion)) {
      String errorMsg = ("SDK not initialized. You use SDK " + sdkVersion +
          " which is deprecated. Please upgrade to SDK ").concat(networkConfig.version);
      Log.e("dortanex-core", errorMsg);
      // Unlike the network failure, this code 10 error has no message; the details go only to the
      // log.
      listener.onInitializeFailed(new AdException(10));
      return;
    }

    // A newer version that is not required only logs a notice, and initialization goes on.
    if (SdkUtils.isNewVersionAvailable(networkConfig.version, sdkVersion)) {
      Log.i("dortanex-core", ("You use SDK " + sdkVersion +
          ". Please upgrade to SDK ").concat(networkConfig.version));
    }

    // Reached only after every check passes, so a failed initialization assigns no publisher ID
    // here.
    AdManager.assignPublisherId(sdkManager, appKey);

    AdapterManager.getInstance().loadInstalledAdapters(networkConfig);

    Log.i("dortanex-core", "SDK initialized (" + sdkManager.getVersion() + ")");

    listener.onInitializeSuccess();
  }
}
