/*
 * Holds the nullable list of Record items inside an OtherDataRsp value.
 */
package com.dalvilia.cktree.ui.home.entity

data class OtherDataValue(
    var records: List<Record>?
)
