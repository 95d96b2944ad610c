/*
 * Fills the dependency fields of a PushService instance it is given, rather than constructing one.
 * The injector holds eight providers, one per field. injectMembers resolves each provider and
 * writes the result into the matching PushService field through a static inject method. The static
 * methods can also be called on their own to set a single field. Because the fields are assigned
 * directly from this class, PushService must not declare them private.
 */
package com.jalberix.wialon.fcm;

import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.interactor.CanChangeServer;
import com.jalberix.wialon.domain.interactor.GetUser;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.notifications.GetAccountBaseUrl;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmMessage;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushService_MembersInjector implements MembersInjector<PushService> {
    private final Provider<UpdateFcmToken> updateFcmTokenProvider;

    private final Provider<UpdateFcmMessage> updateFcmMessageProvider;

    private final Provider<LoadSettings> loadSettingsProvider;

    private final Provider<GetUnreadNotifications> getUnreadNotificationsProvider;

    private final Provider<GetUser> getUserProvider;

    private final Provider<EventObservable> eventObservableProvider;

    private final Provider<GetAccountBaseUrl> getAccountBaseUrlProvider;

    private final Provider<CanChangeServer> canChangeServerProvider;

    /**
     * Keeps all eight providers without calling them, so building the injector creates none of the
     * PushService dependencies. They are resolved only inside injectMembers.
     */
    public PushService_MembersInjector(Provider<UpdateFcmToken> updateFcmTokenProvider,
            Provider<UpdateFcmMessage> updateFcmMessageProvider,
            Provider<LoadSettings> loadSettingsProvider,
            Provider<GetUnreadNotifications> getUnreadNotificationsProvider,
            Provider<GetUser> getUserProvider, Provider<EventObservable> eventObservableProvider,
            Provider<GetAccountBaseUrl> getAccountBaseUrlProvider,
            Provider<CanChangeServer> canChangeServerProvider) {
        this.updateFcmTokenProvider = updateFcmTokenProvider;
        this.updateFcmMessageProvider = updateFcmMessageProvider;
        this.loadSettingsProvider = loadSettingsProvider;
        this.getUnreadNotificationsProvider = getUnreadNotificationsProvider;
        this.getUserProvider = getUserProvider;
        this.eventObservableProvider = eventObservableProvider;
        this.getAccountBaseUrlProvider = getAccountBaseUrlProvider;
        this.canChangeServerProvider = canChangeServerProvider;
    }

    /**
     * Returns the injector typed as MembersInjector<PushService>, so callers see only
     * injectMembers. The providers must follow the constructor's parameter order. Since all eight
     * provided types differ, a swapped pair would not compile.
     */
    public static MembersInjector<PushService> create(
            Provider<UpdateFcmToken> updateFcmTokenProvider,
            Provider<UpdateFcmMessage> updateFcmMessageProvider,
            Provider<LoadSettings> loadSettingsProvider,
            Provider<GetUnreadNotifications> getUnreadNotificationsProvider,
            Provider<GetUser> getUserProvider, Provider<EventObservable> eventObservableProvider,
            Provider<GetAccountBaseUrl> getAccountBaseUrlProvider,
            Provider<CanChangeServer> canChangeServerProvider) {
        return new PushService_MembersInjector(updateFcmTokenProvider,
                updateFcmMessageProvider, loadSettingsProvider, getUnreadNotificationsProvider,
                getUserProvider, eventObservableProvider, getAccountBaseUrlProvider,
                canChangeServerProvider);
    }

    @Override
    public void injectMembers(PushService instance) {
        // Each provider is resolved once per injectMembers call, so injecting two PushService
        // objects asks every provider twice. Fields are set one by one in this order. If a
        // provider throws, the fields set before it stay set and the remaining ones keep their
        // previous values.
        injectUpdateFcmToken(instance, updateFcmTokenProvider.get());
        injectUpdateFcmMessage(instance, updateFcmMessageProvider.get());
        injectLoadSettings(instance, loadSettingsProvider.get());
        injectGetUnreadNotifications(instance, getUnreadNotificationsProvider.get());
        injectGetUser(instance, getUserProvider.get());
        injectEventObservable(instance, eventObservableProvider.get());
        injectGetAccountBaseUrl(instance, getAccountBaseUrlProvider.get());
        injectCanChangeServer(instance, canChangeServerProvider.get());
    }

    /**
     * Writes the field directly and overwrites any earlier value. A null argument is stored as
     * given, since no check is made.
     */
    public static void injectUpdateFcmToken(PushService instance, UpdateFcmToken updateFcmToken) {
        instance.updateFcmToken = updateFcmToken;
    }

    public static void injectUpdateFcmMessage(PushService instance,
            UpdateFcmMessage updateFcmMessage) {
        instance.updateFcmMessage = updateFcmMessage;
    }

    public static void injectLoadSettings(PushService instance, LoadSettings loadSettings) {
        instance.loadSettings = loadSettings;
    }

    public static void injectGetUnreadNotifications(PushService instance,
            GetUnreadNotifications getUnreadNotifications) {
        instance.getUnreadNotifications = getUnreadNotifications;
    }

    public static void injectGetUser(PushService instance, GetUser getUser) {
        instance.getUser = getUser;
    }

    public static void injectEventObservable(PushService instance,
            EventObservable eventObservable) {
        // The service holds the exact EventObservable passed here, so it shares that object with
        // anyone else the provider handed it to.
        instance.eventObservable = eventObservable;
    }

    public static void injectGetAccountBaseUrl(PushService instance,
            GetAccountBaseUrl getAccountBaseUrl) {
        instance.getAccountBaseUrl = getAccountBaseUrl;
    }

    public static void injectCanChangeServer(PushService instance,
            CanChangeServer canChangeServer) {
        // Last of the eight setters. Adding a dependency to PushService needs a new provider
        // field, a constructor and create() parameter, an injectMembers line and a setter like
        // this one.
        instance.canChangeServer = canChangeServer;
    }
}
