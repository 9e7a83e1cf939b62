package com.dalvilia.cktree.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * @Description 基类：已绑定ViewBinding的Fragment
 */
abstract class BaseVBFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB

) : BaseFragment() {

    /** ViewBinding 只在 Fragment View 生命周期内有效，否则抛异常 */
    private var _binding: VB? = null
    val binding: VB
        get() = _binding
            ?: throw IllegalStateException("ViewBinding is only valid between onCreateView and onDestroyView")

    /**
     * [onCreateView]：创建 ViewBinding 并返回根视图。
     *
     * 系统回调，在 Fragment 创建 View 时被调用。
     * 通过构造函数传入的 [inflate] 把 XML 布局变成 ViewBinding 实例。
     *
     * @param inflater   由系统提供
     * @param container  父容器（可能为 null）
     * @param savedInstanceState 恢复状态（未使用）
     *
     * @return 返回绑定的根视图。
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the FragmentManager adds the returned root to the
        // container itself.
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    /** View 销毁后释放 ViewBinding */
    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the view tree held by the binding is not kept while the Fragment outlives its
        // view.
        _binding = null
    }

    /** 初始化 View */
    protected open fun initBindingView() {
    }

    /** 初始化 数据 */
    protected open fun initData() {
    }

    /** 初始化 监听事件 */
    protected open fun initListener() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs in this order, after onCreateView has set the binding.
        initBindingView()
        initData()
        initListener()

    }
}
