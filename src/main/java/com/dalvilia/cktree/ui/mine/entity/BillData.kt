/*
 * Holds the bill list of a bill response, which may be null.
 */
package com.dalvilia.cktree.ui.mine.entity

data class BillData(
    var bill: List<BillLists>?
)
