package com.dalvonex.docreadermainV2.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A document template offered on the templates screen. fileUri is the path of the downloaded copy,
 * null until the template is first opened. tagName/tagHex/tagTextHex describe its badge.
 */
@Entity(tableName = "template_table")
class TemplateEntity(
    @PrimaryKey
    @JvmField var id: String = "",
    @JvmField var name: String? = null,
    @JvmField var imgSrc: String? = null,
    @JvmField var url: String? = null,
    @JvmField var ext: String? = null,
    @JvmField var fileUri: String? = null,
    @JvmField var isPro: Boolean? = null,
    @JvmField var tagName: String? = null,
    @JvmField var tagHex: String? = null,
    @JvmField var tagTextHex: String? = null
)
