/*
 * Payload holding the records that become template tabs, possibly null.
 */
package com.dalvilia.cktree.ui.template.entity

import com.dalvilia.cktree.ui.home.entity.Record

data class TemplateTabValue(
    var records : List<Record>?
)
