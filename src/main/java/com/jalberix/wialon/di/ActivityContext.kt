package com.jalberix.wialon.di

import javax.inject.Scope

/**
 * The scope of what lives as long as the activity.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityContext
