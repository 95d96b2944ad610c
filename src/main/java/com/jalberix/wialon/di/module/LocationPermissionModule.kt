/*
 * Empty module with no bindings; including it in a graph adds nothing.
 */
package com.jalberix.wialon.di.module

import dagger.Module

@Module
abstract class LocationPermissionModule
