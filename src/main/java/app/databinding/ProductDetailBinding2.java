package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.localdata.LocalAuthorItem;
import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment;

import androidx.databinding.d_2;
import androidx.databinding.m_2;

public abstract class ProductDetailBinding2 extends m_2 {
  public static final int DEFAULT_ID;

  public final LinearLayoutCompat container;

  public final AppCompatTextView titleText;

  /**
   * These three fields are not set by the constructor. detailFragment and state start as null and
   * flag as false until assigned later.
   */
  public MaxProductDetailFragment detailFragment;

  public LocalAuthorItem state;

  public boolean flag;

  static {
    DEFAULT_ID = 0;
  }

  public ProductDetailBinding2(d_2 _bindingComponent, View _root,
      LinearLayoutCompat container, AppCompatTextView titleText) {
    super(_root, 0, _bindingComponent);
    this.container = container;
    this.titleText = titleText;
  }
}
