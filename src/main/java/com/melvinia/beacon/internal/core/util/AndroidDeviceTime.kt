package com.melvinia.beacon.internal.core.util

import org.threeten.bp.Clock
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

/**
 * Returns the current date-time in the device's current timezone.
 */
internal class AndroidDeviceTime : DeviceTime {

    override val now: LocalDateTime
        get() {
            // Read on every access, so a change to the device timezone applies to the next call.
            var devicesTimeZone = java.util.TimeZone.getDefault().id

            // Maps a short zone ID to the full zone ID that ThreeTenBP accepts
            val id = ZoneId.SHORT_IDS[devicesTimeZone]
            devicesTimeZone = id ?: devicesTimeZone

            val zid = ZoneId.of(devicesTimeZone)
            return LocalDateTime.now(Clock.system(zid))
        }
}
