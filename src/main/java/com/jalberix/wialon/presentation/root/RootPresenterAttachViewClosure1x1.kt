/*
 * Failure callback that ignores its Failure argument, so failures passed to it have no effect.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.failure.Failure
import kotlin.jvm.internal.Lambda

internal object RootPresenterAttachViewClosure1x1 :
    Lambda<Unit>(1),
    Function1<Failure, Unit> {
  override fun invoke(failure: Failure) {
  }

}
