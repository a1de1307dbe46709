/*
 * Holds a shared adapter and hands each view binding passed to bind up to it, so the adapter keeps
 * the latest one.
 */
package kr.co.belrolor.ebook.ui.adapter

import androidx.viewbinding.ViewBinding as FragmentBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

abstract class BindingViewHolder(val adapter: PurchaseAdapterBase, binding: FragmentBinding) : BaseViewHolder(binding.root) {
    fun bind(binding: FragmentBinding) {
        adapter.binding = binding
    }

}
