/*
 * Pairs one page binding's root and comic image view with the adapter that binds and
 * colour-filters them.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import android.view.View
import app.binding.ComicPageBinding
import kr.co.belrolor.lib.viewer.comicview.ComicImageView

class MyViewHolder(
    val adapter: ComicPagerAdapter,
    binding: ComicPageBinding,
) {
    val root: View = binding.root
    val imageView: ComicImageView = binding.comicImage
}
