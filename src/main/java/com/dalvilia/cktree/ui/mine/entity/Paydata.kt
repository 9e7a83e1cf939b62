/*
 * Mutable pair of nullable strings: a prepay identifier and a body.
 */
package com.dalvilia.cktree.ui.mine.entity

data  class Paydata(
    var prepayId : String?,
    var body: String?
)
