/*
 * createContentView finds the binding class among the type arguments, calls its static
 * one-argument inflate and returns the root; binding throws until that has happened.
 */
package com.dalvilia.cktree.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import java.lang.reflect.ParameterizedType

/**
 * Activity whose content is the ViewBinding named as its type argument, inflated by reflection
 * on that class's static inflate(LayoutInflater).
 */
abstract class BaseVBActivity<VB : ViewBinding> : BaseActivity() {

    private var _binding: VB? = null

    val binding: VB
        get() = _binding ?: throw IllegalStateException("ViewBinding is only valid after createContentView")

    override fun createContentView(): View? {
        _binding = inflateBinding()
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(): VB {
        // Starts at the runtime class and climbs, so a subclass of a concrete activity still finds
        // the binding named on its parent's generic superclass.
        var cls: Class<*>? = javaClass
        while (cls != null) {
            val type = cls.genericSuperclass
            if (type is ParameterizedType) {
                // Takes the first argument that is a plain class implementing ViewBinding; type
                // variables and parameterized types are passed over.
                val vbClass = type.actualTypeArguments
                    .firstOrNull { it is Class<*> && ViewBinding::class.java.isAssignableFrom(it) } as Class<*>?
                if (vbClass != null) {
                    // Invoked with a null receiver because inflate is static.
                    return vbClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
                }
            }
            cls = cls.superclass
        }
        // Reached when no class up the chain names a binding class.
        throw IllegalStateException("No ViewBinding type argument on ${javaClass.name}")
    }

    /** Java name of [http] with a listener. */
    fun requestHttp(
        apiPort: String,
        cmdId: String,
        map: Map<String, Any>?,
        isShowError: Boolean,
        isShowLoading: Boolean,
        listener: HttpCallBackListener?
    ) = http(apiPort, cmdId, map, isShowError, isShowLoading, listener)
}
