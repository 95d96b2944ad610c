// Stand-in for Mosby's mvp-conductor MvpConductorLifecycleListener (the library is not served): creates the
// presenter and attaches the view once the controller's view exists, detaches it when the view goes, and destroys
// the presenter with the controller.
package com.hannesdorfmann.mosby3.mvp.conductor.delegate;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public class MvpConductorLifecycleListener<V extends MvpView, P extends MvpPresenter<V>>
    extends Controller.LifecycleListener {

  protected final MvpConductorDelegateCallback<V, P> callback;

  public MvpConductorLifecycleListener(MvpConductorDelegateCallback<V, P> callback) {
    if (callback == null) throw new NullPointerException("callback is null");
    this.callback = callback;
  }

  protected MvpConductorDelegateCallback<V, P> getCallback() {
    return callback;
  }

  @Override public void postCreateView(Controller controller, View view) {
    P presenter = callback.getPresenter();
    if (presenter == null) {
      presenter = callback.createPresenter();
      if (presenter == null) {
        throw new NullPointerException("createPresenter() returned null in " + controller.getClass().getName());
      }
      callback.setPresenter(presenter);
    }
    V mvpView = callback.getMvpView();
    if (mvpView == null) throw new NullPointerException("getMvpView() returned null in " + controller.getClass().getName());
    presenter.attachView(mvpView);
  }

  @Override public void preDestroyView(Controller controller, View view) {
    P presenter = callback.getPresenter();
    if (presenter != null) presenter.detachView();
  }

  @Override public void postDestroy(Controller controller) {
    P presenter = callback.getPresenter();
    if (presenter != null) presenter.destroy();
  }
}
