package com.jalberix.wialon.presentation.notifications

import android.os.Parcelable
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.model.ItemModel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NotificationsTemplatesItemModel(
        val id: Long,
        var name: String,
        val text: String,
        var flags: Int,
        var items: List<ItemModel>,
        val actions: String,
        var controlType: NotificationType?,
        var controlParameters: String,
        val userMeasureSistem: Int = 1
) : Parcelable
