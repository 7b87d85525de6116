/*
 * Room row for LOCALFILE_TABLE keyed by file name, so two files with the same name map to one row;
 * the upload state is stored in trans_type.
 */
package com.wg.vaxisVision.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "LOCALFILE_TABLE")
class LocalFileBean(
    @PrimaryKey @ColumnInfo(name = "file_name") var name: String,
    var path: String,
    var size: Long?,
    @ColumnInfo(name = "trans_type") var uploadState: Int,
    var shootName: String?,
    var shootId: String?,
    var placementName: String?,
    var placementId: Int?
)
