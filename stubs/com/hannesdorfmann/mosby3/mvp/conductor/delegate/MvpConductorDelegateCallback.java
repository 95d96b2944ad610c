// Stand-in for Mosby's mvp-conductor MvpConductorDelegateCallback (the library is not served): what a Conductor
// controller hands to MvpConductorLifecycleListener so it can create and reach the presenter and the view.
package com.hannesdorfmann.mosby3.mvp.conductor.delegate;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MvpConductorDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

  P createPresenter();

  P getPresenter();

  void setPresenter(P presenter);

  V getMvpView();
}
