/*
 * Base for the app's Conductor MVP screens. Every helper reaches the hosting activity through
 * getActivity, and most of them cast it to MainActivity, so they only work while the controller is
 * attached to a MainActivity. showProgress keeps at most one ProgressBar at a time in a given
 * container, and alerts and screen changes are handed off to the activity.
 */
package com.jalberix.wialon.presentation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.MvpController;
import com.jalberix.wialon.R;
import com.jalberix.wialon.di.component.ActivityComponent;
import com.jalberix.wialon.presentation.support.Ui_utilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base controller of the screens: reaches the activity's component and its common messages.
 */
public abstract class BaseController<V extends MvpView, P extends MvpPresenter<V>> extends MvpController<V, P> {

  /**
   * Remembers the bar currently shown so the next showProgress call can remove it, and it is null
   * when no bar is shown.
   */
  private ProgressBar progressBar;

  public BaseController() {
  }

  public BaseController(Bundle args) {
    super(args);
  }

  public ActivityComponent getComponent() {
    return getMainActivity().getActivityComponent();
  }

  /**
   * Runs block only when there is an active network and it is connected. Otherwise the activity's
   * load error is shown and block is never called.
   */
  public void ifNetworkAvailable(Function0<Unit> block) {
    ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info != null && info.isConnected()) {
      block.invoke();
    } else {
      getMainActivity().showLoadError();
    }
  }

  public void showFullScreen(Controller controller) {
    showFullScreen(controller, true);
  }

  public void showFullScreen(Controller controller, boolean addToBackstack) {
    getMainActivity().showFullScreen(controller, addToBackstack);
  }

  public void showMessageAlert(String message) {
    // The callback returns Unit and does nothing, so dismissing the alert has no follow-up action.
    getMainActivity().showFullScreenAlert(message, R.color.alert_green, () -> Unit.INSTANCE);
  }

  public void showErrorAlert(String message) {
    getMainActivity().showFullScreenAlert(message, R.color.alert_red, () -> Unit.INSTANCE);
  }

  public void showProgress(boolean show) {
    // The controller's root view is cast to ViewGroup. A null view means no bar is added, but any
    // old bar is still removed.
    showProgress(show, (ViewGroup) getView());
  }

  public void showProgress(boolean show, @Nullable ViewGroup container) {
    // The previous bar is detached from its own parent first, so calling show twice never leaves
    // two bars. A call with show set to false only removes the bar.
    if (progressBar != null) {
      ((ViewGroup) progressBar.getParent()).removeView(progressBar);
      progressBar = null;
    }
    if (show && container != null) {
      progressBar = new ProgressBar(container.getContext());
      container.addView(progressBar);
    }
  }

  public void hideKeyboard() {
    Ui_utilsKt.hideSoftKeyboard(getActivity());
  }

  private MainActivity getMainActivity() {
    return (MainActivity) getActivity();
  }
}
