package com.jalberix.wialon.firebase

import com.jalberix.wialon.domain.interactor.feedbackinfo.FeedbackInfo
import com.jalberix.wialon.domain.interactor.localexpiration.LocalExpirationInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class FirestoreLoggerTest {

    @Test
    fun feedbackAndLocalExpiryAreKeptInTheirCollections() {
        val feedbackBefore = FirestoreLogger.getDocuments(FirestoreLogger.USER_FEEDBACK_COLLECTION).size
        val expiryBefore = FirestoreLogger.getDocuments(FirestoreLogger.LOCAL_EXPIRATION_COLLECTION).size

        FirestoreLogger.createUserFeedbackCollection(
            FeedbackInfo("alice", "id-1", "Android", "1.0", "10", "2026-12", "12-10"), "the map is slow")
        FirestoreLogger.createCollection("local.example", LocalExpirationInfo("bob", "t", "b", "a", "r"), "1", "2", true)

        val feedback = FirestoreLogger.getDocuments(FirestoreLogger.USER_FEEDBACK_COLLECTION)
        assertEquals(feedbackBefore + 1, feedback.size)
        assertEquals("the map is slow", feedback.last()["text"])
        assertEquals("alice", feedback.last()["user_name"])
        val expiry = FirestoreLogger.getDocuments(FirestoreLogger.LOCAL_EXPIRATION_COLLECTION)
        assertEquals(expiryBefore + 1, expiry.size)
        assertEquals("local.example", expiry.last()["server"])
        assertEquals(true, expiry.last()["from_alert"])
    }
}
