/*
 * Shows HTML shownotes from a string in a WebView whose scroll offset goes to
 * onScrollChangedCallback. Link taps are sent to a mail app or the browser instead of loading in
 * place. After each page finishes, JavaScript sets the top margin of the content element and makes
 * it visible, and on wide screens it also caps the body width. setContentMarginTop can be called
 * at any time because the margin is stored and reapplied from onPageFinished.
 */
package io.github.fensalio.pirate.module.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import io.github.fensalio.pirate.R

import app.platform.BrowserLauncher

import ext.android.ui.context.util.compatColor
import ext.android.ui.context.util.pxToDp

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ObservableWebView
import com.github.ksoichiro.android.observablescrollview.ScrollState

import kotlin.math.max

@SuppressLint("SetJavaScriptEnabled")
class ShownotesWebView(context: Context, attrs: AttributeSet) : ObservableWebView(context, attrs) {

    /**
     * Stays false between a new load and onPageFinished, so script calls are deferred until the
     * page exists.
     */
    private var pageLoaded = false
    private var contentMarginTop = 0

    var shownotes: String? = null
        set(v) {
            field = v
            pageLoaded = false
            // Relative references in the HTML resolve under the app's assets. A null value shows a
            // placeholder string instead.
            loadDataWithBaseURL("file:///android_asset", v ?: context.getString(R.string.text_emoji_eyes), "text/html", "UTF-8", null)
        }

    var onScrollChangedCallback: ((Float) -> Unit)? = null

    init {
        val background = context.compatColor(R.color.window_background)
        setDrawingCacheBackgroundColor(background)
        setBackgroundColor(background)

        settings.setAllowFileAccess(true)
        // File URLs may not read other files or cross-origin content, even though file access
        // itself is on.
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowUniversalAccessFromFileURLs(false)

        settings.setJavaScriptEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(false)

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING)
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)

        settings.setBuiltInZoomControls(false)
        settings.setDisplayZoomControls(false)

        settings.setTextZoom(100)
        // Text size is fixed at 100% and zoom is turned off, so the layout relies on autosizing
        // and the wide viewport.
        settings.setUseWideViewPort(true)
        settings.setSupportZoom(false)

        webViewClient = ShownotesWebClient()
        setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                onScrollChangedCallback?.invoke(scrollY.toFloat())
            }

            override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
            }

            override fun onDownMotionEvent() {
            }
        })
    }

    inner class ShownotesWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, req: WebResourceRequest): Boolean {
            val url = req.url.toString()
            val context = view.context

            if (url.startsWith("mailto:", true)) {
                // Removes the seven-character scheme. If nothing follows it, no intent is sent.
                val addr = url.substring(7) // "mailto:".length
                if (addr.isNotEmpty()) {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:" + addr)
                    // When no app handles the intent, the tap is silently dropped.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                }
            } else {
                BrowserLauncher.openUrl(context, url)
            }

            // Returning true means the WebView never navigates by itself for any tapped link.
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Set before the call so setContentMarginTop does not return early.
            pageLoaded = true
            setContentMarginTop(contentMarginTop)
        }
    }

    fun setContentMarginTop(margin: Int) {
        contentMarginTop = margin
        if (!pageLoaded) {
            return
        }

        // The pixel margin is converted to dp and written as a CSS px value on the element with id
        // content.
        evaluateJavascript("document.getElementById('content').style.marginTop = '" + context.pxToDp(margin) + "px';", null)

        // The width is floored at 360. A 411dp phone gets no cap, while an 800dp tablet has the
        // body limited to the match_sw dimension converted to dp.
        val width = max(context.resources.configuration.smallestScreenWidthDp, 360)
        if (width >= 600) {
            evaluateJavascript("document.body.style.maxWidth = '" + context.pxToDp(resources.getDimensionPixelSize(R.dimen.match_sw)) + "px';", null)
        }

        // set visible
        evaluateJavascript("document.getElementById('content').style.visibility = 'visible';", null)
    }
}
