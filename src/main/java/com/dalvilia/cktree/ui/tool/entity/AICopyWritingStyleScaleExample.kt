/*
 * Groups three nullable lists (styles, resolutions and text samples), each null by default. A
 * resolution entry can join its trimmed pixel width and height into a "w:h" string, and each text
 * sample carries style and resolution id strings.
 */
package com.dalvilia.cktree.ui.tool.entity

data class AICopyWritingStyleScaleExample(
    val styles: List<PaintingStyleBean>? = null,
    val resolutions: List<ResolutionsBean>? = null,
    val textSamples: List<TextSamplesBean>? = null
) {
    data class ResolutionsBean(
        val id:String?= null,
        val name:String?= null,
        val resolution:String?= null,
        val icon:String?= null,
        val url:String?= null,
        val pixelW:String?= null,
        val pixelH:String?= null
    ) {
        // Returns "width:height", or an empty string if either side is missing or blank
        fun pixel():String{
            // Trimming first turns " 16 " and " 9 " into "16:9", and a null side becomes empty, so
            // the check below rejects it.
            val w = pixelW?.trim().orEmpty()
            val h = pixelH?.trim().orEmpty()
            if(w.isBlank() || h.isBlank()){
                return ""
            }

            return "$w:$h"
        }
    }

    data class TextSamplesBean(
        val name: String? = null,
        val desc: String? = null,
        val styleId: String?= null,
        val resolutionId: String?= null
    )

}
