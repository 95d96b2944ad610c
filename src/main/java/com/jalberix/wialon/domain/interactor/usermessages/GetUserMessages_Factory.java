/*
 * Builds GetUserMessages objects that need two collaborators, a SessionRepository and a
 * UserMessagesRepository. Both providers are stored at construction. get() resolves them, session
 * first, and passes them in that order to newInstance, which forwards them unchanged to the
 * GetUserMessages constructor.
 */
package com.jalberix.wialon.domain.interactor.usermessages;

import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.UserMessagesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUserMessages_Factory implements Factory<GetUserMessages> {
    private final Provider<SessionRepository> sessionRepositoryProvider;

    private final Provider<UserMessagesRepository> userMessagesRepositoryProvider;

    public GetUserMessages_Factory(Provider<SessionRepository> sessionRepositoryProvider,
            Provider<UserMessagesRepository> userMessagesRepositoryProvider) {
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.userMessagesRepositoryProvider = userMessagesRepositoryProvider;
    }

    @Override
    public GetUserMessages get() {
        // newInstance and the GetUserMessages constructor take the session repository first and
        // the user messages repository second. Because the two types differ, swapping them would
        // not compile.
        return newInstance(sessionRepositoryProvider.get(), userMessagesRepositoryProvider.get());
    }

    public static GetUserMessages_Factory create(Provider<SessionRepository> sessionRepositoryProvider,
            Provider<UserMessagesRepository> userMessagesRepositoryProvider) {
        return new GetUserMessages_Factory(sessionRepositoryProvider, userMessagesRepositoryProvider);
    }

    public static GetUserMessages newInstance(SessionRepository sessionRepository,
            UserMessagesRepository userMessagesRepository) {
        return new GetUserMessages(sessionRepository, userMessagesRepository);
    }
}
