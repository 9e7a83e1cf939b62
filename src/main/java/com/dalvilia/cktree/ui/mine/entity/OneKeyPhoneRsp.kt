/*
 * Response envelope holding a string code, a nullable OneKeyPhone payload and a message.
 */
package com.dalvilia.cktree.ui.mine.entity

data class OneKeyPhoneRsp(
  var code: String?,
  var data: OneKeyPhone?,
  var msg: String?
)
