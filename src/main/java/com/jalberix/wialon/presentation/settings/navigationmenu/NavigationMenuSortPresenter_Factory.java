/*
 * Supplies NavigationMenuSortPresenter objects to Dagger, pairing an interactor that reads the
 * navigation menu items with one that writes them. The two providers are stored at construction
 * and resolved afresh on each get(). Their results go through newInstance in read-then-write
 * order.
 */
package com.jalberix.wialon.presentation.settings.navigationmenu;

import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems;
import com.jalberix.wialon.domain.interactor.menu.SetNavigationMenuItems;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationMenuSortPresenter_Factory implements Factory<NavigationMenuSortPresenter> {
  private final Provider<GetNavigationMenuItems> getNavigationMenuItemsProvider;

  private final Provider<SetNavigationMenuItems> setNavigationMenuItemsProvider;

  public NavigationMenuSortPresenter_Factory(
      Provider<GetNavigationMenuItems> getNavigationMenuItemsProvider,
      Provider<SetNavigationMenuItems> setNavigationMenuItemsProvider) {
    this.getNavigationMenuItemsProvider = getNavigationMenuItemsProvider;
    this.setNavigationMenuItemsProvider = setNavigationMenuItemsProvider;
  }

  @Override
  public NavigationMenuSortPresenter get() {
    return newInstance(getNavigationMenuItemsProvider.get(), setNavigationMenuItemsProvider.get());
  }

  public static NavigationMenuSortPresenter_Factory create(
      Provider<GetNavigationMenuItems> getNavigationMenuItemsProvider,
      Provider<SetNavigationMenuItems> setNavigationMenuItemsProvider) {
    return new NavigationMenuSortPresenter_Factory(getNavigationMenuItemsProvider, setNavigationMenuItemsProvider);
  }

  /**
   * The two parameters have distinct types, so passing the getter and setter interactors in
   * swapped order fails to compile rather than producing a presenter that reads and writes through
   * the wrong objects.
   */
  public static NavigationMenuSortPresenter newInstance(
      GetNavigationMenuItems getNavigationMenuItemsInteractor,
      SetNavigationMenuItems setNavigationMenuItemsInteractor) {
    return new NavigationMenuSortPresenter(getNavigationMenuItemsInteractor, setNavigationMenuItemsInteractor);
  }
}
