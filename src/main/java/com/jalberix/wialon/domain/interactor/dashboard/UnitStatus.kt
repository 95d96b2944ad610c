package com.jalberix.wialon.domain.interactor.dashboard

/**
 * Possible unit groups per movement status
 */
enum class UnitStatus {
    /**
     * GetDashboardMotionTypes never assigns ONLINE or OFFLINE; it groups only by the motion
     * statuses below.
     */
    ONLINE,

    OFFLINE,

    /**
     * Units, which have no messages at all.
     */
    NO_MESSAGES,

    /**
     * Units, which haven't got location messages from some period of time
     */
    NO_CURRENT_DATA,

    /**
     * Units, whose position is determined by LBS.
     */
    DATA_DETERMINED_BY_LBS,

    /**
     * Units, which are stationary with Ignition ON
     */
    STATIONARY_IGNITION_ON,

    /**
     * Units, which are moving
     */
    MOVING,

    /**
     * Units, which are stationary with Ignition OFF
     */
    STATIONARY
}
