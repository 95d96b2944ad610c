// Stand-in for Mosby's viewstate-conductor MvpViewStateConductorLifecycleListener (the library is not served): on
// top of the presenter wiring, it saves a RestorableViewState with the controller's view state, restores it when the
// view comes back, and applies the view state to each new view (or creates a new one) before the view is attached.
package com.hannesdorfmann.mosby3.conductor.viewstate.delegate;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorLifecycleListener;
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

public class MvpViewStateConductorLifecycleListener<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>>
    extends MvpConductorLifecycleListener<V, P> {

  // whether the view state has been applied to (or created for) the current view
  private boolean viewStateHandled;

  public MvpViewStateConductorLifecycleListener(MvpViewStateConductorDelegateCallback<V, P, VS> callback) {
    super(callback);
  }

  @SuppressWarnings("unchecked")
  @Override protected MvpViewStateConductorDelegateCallback<V, P, VS> getCallback() {
    return (MvpViewStateConductorDelegateCallback<V, P, VS>) callback;
  }

  @Override public void postCreateView(Controller controller, View view) {
    super.postCreateView(controller, view);
    viewStateHandled = false;
  }

  @SuppressWarnings("unchecked")
  @Override public void onRestoreViewState(Controller controller, Bundle savedViewState) {
    MvpViewStateConductorDelegateCallback<V, P, VS> cb = getCallback();
    VS viewState = cb.getViewState();
    boolean retained = viewState != null;
    if (!retained) {
      VS fresh = cb.createViewState();
      if (fresh instanceof RestorableViewState) {
        viewState = (VS) ((RestorableViewState<V>) fresh).restoreInstanceState(savedViewState);
      }
      if (viewState == null) return;
      cb.setViewState(viewState);
    }
    apply(cb, viewState, retained);
  }

  @Override public void preAttach(Controller controller, View view) {
    if (viewStateHandled) return;
    MvpViewStateConductorDelegateCallback<V, P, VS> cb = getCallback();
    VS viewState = cb.getViewState();
    if (viewState != null) {
      apply(cb, viewState, true);
      return;
    }
    viewState = cb.createViewState();
    if (viewState == null) {
      throw new NullPointerException("createViewState() returned null in " + controller.getClass().getName());
    }
    cb.setViewState(viewState);
    viewStateHandled = true;
    cb.onNewViewStateInstance();
  }

  @Override public void onSaveViewState(Controller controller, Bundle outState) {
    VS viewState = getCallback().getViewState();
    if (viewState instanceof RestorableViewState) {
      ((RestorableViewState<V>) viewState).saveInstanceState(outState);
    }
  }

  private void apply(MvpViewStateConductorDelegateCallback<V, P, VS> cb, VS viewState, boolean retained) {
    viewStateHandled = true;
    cb.setRestoringViewState(true);
    viewState.apply(cb.getMvpView(), retained);
    cb.setRestoringViewState(false);
    cb.onViewStateInstanceRestored(retained);
  }
}
