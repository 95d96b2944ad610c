/*
 * Subcomponent with no modules of its own, so PushService gets its @Inject members solely from
 * AppComponent's bindings.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.fcm.PushService

import dagger.Subcomponent

@Subcomponent
interface ServiceComponent {
    fun inject(c: PushService)

    @Subcomponent.Builder
    interface Builder {
        fun build(): ServiceComponent
    }
}
