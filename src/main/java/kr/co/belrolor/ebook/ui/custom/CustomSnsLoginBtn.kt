package kr.co.belrolor.ebook.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The sign-in button of one SNS account kind on the login screen (LoginBinding.snsLoginButton1..3).
 */
class CustomSnsLoginBtn(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
