/*
 * Result callback that accepts Unit and does nothing, for calls whose result needs no handling.
 */
package com.jalberix.wialon.presentation.root

import kotlin.jvm.internal.Lambda

internal object RootPresenterAttachViewClosure1x2 :
    Lambda<Unit>(1),
    Function1<Unit, Unit> {
  override fun invoke(unit: Unit) {
  }

}
