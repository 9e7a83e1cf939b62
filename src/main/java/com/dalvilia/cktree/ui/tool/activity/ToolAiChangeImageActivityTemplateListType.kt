/*
 * Subclasses Gson's TypeToken so the List of Template type survives erasure at runtime.
 */
package com.dalvilia.cktree.ui.tool.activity

import com.google.gson.reflect.TypeToken

private class ToolAiChangeImageActivityTemplateListType :
    TypeToken<List<ToolAiChangeImageActivity.Template>>()
