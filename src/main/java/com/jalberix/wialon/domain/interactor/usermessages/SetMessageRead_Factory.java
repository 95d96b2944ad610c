/*
 * Creates SetMessageRead objects from a SessionRepository and a UserMessagesRepository. The
 * factory only holds the two providers. Each get() asks both for an instance, session first, and
 * builds a new SetMessageRead from them through newInstance.
 */
package com.jalberix.wialon.domain.interactor.usermessages;

import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.UserMessagesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetMessageRead_Factory implements Factory<SetMessageRead> {
    private final Provider<SessionRepository> sessionRepositoryProvider;

    private final Provider<UserMessagesRepository> userMessagesRepositoryProvider;

    public SetMessageRead_Factory(Provider<SessionRepository> sessionRepositoryProvider,
            Provider<UserMessagesRepository> userMessagesRepositoryProvider) {
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.userMessagesRepositoryProvider = userMessagesRepositoryProvider;
    }

    @Override
    public SetMessageRead get() {
        return newInstance(sessionRepositoryProvider.get(), userMessagesRepositoryProvider.get());
    }

    public static SetMessageRead_Factory create(Provider<SessionRepository> sessionRepositoryProvider,
            Provider<UserMessagesRepository> userMessagesRepositoryProvider) {
        return new SetMessageRead_Factory(sessionRepositoryProvider, userMessagesRepositoryProvider);
    }

    /**
     * Usable without providers when both repositories are already at hand. It adds no checks, so
     * null arguments reach the SetMessageRead constructor unchanged.
     */
    public static SetMessageRead newInstance(SessionRepository sessionRepository,
            UserMessagesRepository userMessagesRepository) {
        return new SetMessageRead(sessionRepository, userMessagesRepository);
    }
}
