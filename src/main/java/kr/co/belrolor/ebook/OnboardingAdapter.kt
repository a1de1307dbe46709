/*
 * Serves a RecyclerView in one of two modes fixed by the constructor. Mode 0 shows six images on
 * the splash screen; mode 1 shows a list of strings, one per text row. data holds either the
 * SplashActivity or the list, and type decides how every method casts it. The view type is not
 * used: each holder is built and bound according to type alone.
 */
package kr.co.belrolor.ebook

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FrameImageBinding
import app.databinding.SingleTextBinding
import kr.co.belrolor.ebook.ui.max.MaxStateHolder

class OnboardingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * type and data are set together by the constructors and never change afterwards.
     */
    val type: Int
    val data: Any

    constructor(activity: SplashActivity) : super() {
        type = 0
        data = activity
    }

    constructor(items: List<Any>) : super() {
        type = 1
        data = items
    }

    override fun getItemCount(): Int {
        return when (type){
            // The count is fixed at 6, matching positions 0 to 5 in the image choice below.
            0 -> 6
            else -> (data as List<Any>).size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(type){
            0 -> {
                // Holders made in onCreateViewHolder carry this adapter as owner, so owner.data is
                // the SplashActivity passed to the first constructor.
                val h = (holder as ViewBindingHolder)
                val activity = (h.owner.data as SplashActivity)
                // A screen_group of 651 or more picks the first set of six values and anything
                // lower picks the second; in each set the position chooses the value, and position
                // 5 or above falls to the last one.
                val id = when(activity.resources.getInteger(R.integer.screen_group)){
                    in 651..Int.MAX_VALUE ->{
                        when(position){
                            0 -> 2131231454
                            1 -> 2131231455
                            2 -> 2131231456
                            3 -> 2131231457
                            4 -> 2131231458
                            else -> 2131231459
                        }
                    }
                    else -> {
                        when(position){
                            0 -> 2131231448
                            1 -> 2131231449
                            2 -> 2131231450
                            3 -> 2131231451
                            4 -> 2131231452
                            else -> 2131231453
                        }
                    }
                }
                h.viewBinding.image.setImageResource(id)
            }
            else -> {
                val h = (holder as MaxStateHolder)
                when {
                    else -> {
                        val hh = (h.binding as SingleTextBinding)
                        // data is read as a list of strings, so the list given to the second
                        // constructor must hold strings, or binding throws ClassCastException.
                        hh.title = (data as List<String>)[position]
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (type){
            0 -> {
                ViewBindingHolder(this, FrameImageBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false))
            }
            else -> MaxStateHolder(SingleTextBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false))
        }
    }
}
