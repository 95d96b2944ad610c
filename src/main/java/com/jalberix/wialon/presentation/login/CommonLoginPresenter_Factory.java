/*
 * Supplies CommonLoginPresenter objects, which take no dependencies, so get() simply calls
 * newInstance.
 */
package com.jalberix.wialon.presentation.login;

import dagger.internal.Factory;

public final class CommonLoginPresenter_Factory implements Factory<CommonLoginPresenter> {
  @Override
  public CommonLoginPresenter get() {
    return newInstance();
  }

  public static CommonLoginPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommonLoginPresenter newInstance() {
    return new CommonLoginPresenter();
  }

  /**
   * The holder class is initialized only on the first call to create(), which builds one shared
   * factory lazily. The JVM runs this initializer once, even when several threads call create() at
   * the same time.
   */
  private static final class InstanceHolder {
    private static final CommonLoginPresenter_Factory INSTANCE = new CommonLoginPresenter_Factory();
  }
}
