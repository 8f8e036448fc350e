/*
 * Sets up a WebView that starts on a bundled welcome page, keeps http(s) navigation inside itself
 * and replaces failed main-page loads with a bundled error page. The init block applies settings,
 * installs a WebViewClient and a WebChromeClient, then loads currentUrl. currentUrl is updated by
 * loadUrl, onPageStarted and onPageFinished whenever a URL starts with "http", and the error
 * callbacks compare each failing URL against it. After each finished web page, injected scripts
 * fix the viewport and wire the player's full screen buttons to the JsBridge exposed as
 * window.android, which sets fullScreen; every new page start clears it.
 */
package com.obvivik.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import app.common.dialog.InfoDialog

import com.obvivik.R

import java.io.File

/**
 * WebView for adapt system function
 *
 * <p>
 *     FullScreen button hook. for h5 player full screen mode. eg: dplayer
 * </p>
 * Hooks the player's full screen button, and a click on it marks the view as full screen
 */
class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {

    /**
     * Http
     */
    private val httpPrefix = "http"

    /**
     * error page
     * <p>
     * create assets loaded error page, file name: loaded_error.html
     *
     */
    private val errorUrl = "file:///android_asset/loaded_error.html"

    /**
     * current url
     */
    private var currentUrl = "file:///android_asset/loaded_welcome.html"
    /**
     * Set to true by JsBridge.showFullScreen when a hooked full screen button is clicked, and
     * reset to false in onPageStarted for every new load.
     */
    private var fullScreen = false

    init {
        // debug Mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content stays off. The method only exists from KitKat,
            // hence the version check.
            WebView.setWebContentsDebuggingEnabled(false)
        }
        isVerticalScrollBarEnabled = true
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        val settings = settings
        settings.databaseEnabled = true
        settings.domStorageEnabled = true // H5(localStorage)

        // Mixed content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A page loaded over https may not load http subresources.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        settings.supportMultipleWindows()

        // The total size of the ApplicationCache file
        this.settings.setAppCacheMaxSize((1024 * 1024 * 10).toLong()) // 10M

        // Set up the available cache
        this.settings.setAppCacheEnabled(true)
        // The cache directory is webview_cache under the external cache dir when external storage
        // is mounted, otherwise under the internal cache dir.
        val appCacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.externalCacheDir?.absolutePath
        } else {
            context.cacheDir.absolutePath
        }
        val child = File(appCacheDir, "webview_cache")
        // The directory is created on first construction and reused afterwards.
        if (!child.exists()) {
            child.mkdirs()
        }
        this.settings.setAppCachePath(child.absolutePath)
        // JavaScript must be on for the injected viewport and full screen scripts and for the
        // "android" bridge below.
        settings.javaScriptEnabled = true

        // Javascript
        addJavascriptInterface(JsBridge(), "android")
        settings.pluginState = WebSettings.PluginState.ON
        settings.useWideViewPort = true
        // Together these make pages honour their viewport meta and open zoomed out to screen
        // width, which the tag added by injectViewportMeta depends on.
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        // This overrides the earlier call, so links that ask for a new window load in this view.
        settings.setSupportMultipleWindows(false)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.builtInZoomControls = false
        settings.displayZoomControls = false

        //Webview offline mode
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        //JS
        settings.javaScriptCanOpenWindowsAutomatically = true

        settings.loadsImagesAutomatically = true
        settings.defaultTextEncodingName = "utf-8"

        // Uses cached resources even when they are expired and goes to the network only when
        // nothing is cached. This is the same value as set above.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK // load order

        // WebViewClient
        this.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!url.isNullOrBlank() && url.startsWith(httpPrefix)) {
                    this@MyWebView.currentUrl = url
                }
                if (url != null && url.startsWith("file:///android_asset")) {
                    return  //  System loads error page
                }
                // Example: after a failure, about:blank and then errorUrl finish loading, and
                // neither of them receives the scripts.
                if (url == null || !url.contains("about:blank")) {
                    injectViewportMeta()  //  3 attempts, 100ms apart, for dplayer player fullScreen Button
                    hookFullScreenButtons()
                }
            }

            // Recording the URL here as well as on finish lets an error that arrives before
            // onPageFinished still match currentUrl.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                this@MyWebView.fullScreen = false

                if (!url.isNullOrBlank() && url.startsWith(httpPrefix)) {
                    this@MyWebView.currentUrl = url
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                if (description.contains("net::") && this@MyWebView.currentUrl == failingUrl ||
                    errorUrl != failingUrl && this@MyWebView.currentUrl == failingUrl ||
                    description.contains("net::") && failingUrl.startsWith("file://")
                ) {
                    view.loadUrl("about:blank") // clear the failed page before showing the error page
                    // Neither about:blank nor errorUrl starts with "http", so the overridden
                    // loadUrl leaves currentUrl on the failed address.
                    view.loadUrl(errorUrl)
                    return
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse) {
                // Only 404 and 500 responses for the current main URL show the error page. Other
                // status codes and failed subresources only reach super.
                val statusCode = errorResponse.statusCode
                if (404 == statusCode || 500 == statusCode) {
                    val failingUrl: String? = request?.url?.toString()
                    if (errorUrl != failingUrl && this@MyWebView.currentUrl == failingUrl) {
                        view?.loadUrl("about:blank") // clear the failed page before showing the error page
                        view?.loadUrl(errorUrl)
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // The request is cancelled in every path. With an Activity context and no dialog on
            // screen, cancelling waits until the user confirms or dismisses the dialog. If the
            // dialog is already showing, the request is cancelled at once.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, e: SslError?) {
                // A page whose certificate fails its check never loads; the dialog only says so.
                if (context is Activity) {
                    if (!infoDialog.isShowing()) {
                        infoDialog.setConfirmListener(DialogInterface.OnClickListener { _, _ -> handler.cancel() })
                        infoDialog.setCancelListener(DialogInterface.OnCancelListener { handler.cancel() })
                        infoDialog.show()
                        return
                    }
                }
                handler.cancel()
            }

            // An http(s) link is loaded into this view through the overridden loadUrl, which
            // updates currentUrl, and true marks it as handled. A null URL or any other scheme
            // gets the default handling.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return if (url == null || !url.startsWith(httpPrefix)) {
                    super.shouldOverrideUrlLoading(view, url)
                } else {
                    view.loadUrl(url)  // open in current webview
                    true
                }
            }

            // This variant is the one called from Lollipop on, and it follows the same rule as the
            // string variant.
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                return if (!url.startsWith(httpPrefix)) {
                    super.shouldOverrideUrlLoading(view, request)
                } else {
                    view.loadUrl(url)
                    true
                }
            }

            // newer webView
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                val description: CharSequence = error.description
                if (description.contains("net::") && this@MyWebView.currentUrl == request.url.toString() ||
                    errorUrl != request.url.toString() && this@MyWebView.currentUrl == request.url.toString()
                ) {
                    view.loadUrl("about:blank") // clear the failed page before showing the error page
                    view.loadUrl(errorUrl)
                    return
                }
                super.onReceivedError(view, request, error)
            }

        }
        // Chrome Client
        this.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest?) {
                super.onPermissionRequest(request)
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest?) {
                super.onPermissionRequestCanceled(request)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // If no listener is assigned, progress is only passed to super.
                this@MyWebView.onProgressChanged?.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Before M, onReceivedHttpError is not delivered, so a title containing 404, 500
                // or Error is treated as a failed page. Example: the title "Error 500" loads
                // about:blank and then errorUrl.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        view.loadUrl("about:blank")
                        view.loadUrl(errorUrl)
                    }
                }
            }
        }

        // A download link opens in an external browser instead of downloading here. The remaining
        // listener arguments are ignored.
        this.setDownloadListener { url, _, _, _, _ -> openInBrowser(url) }

        // This runs last so that the settings and clients are in place first. The welcome asset
        // URL is not http, so currentUrl keeps it.
        loadUrl(currentUrl) // load welcome page
    }

    /**
     * Clears the cache including disk files, the history and the form data, then detaches from the
     * parent so the destroyed view leaves the layout before super.destroy.
     */
    override fun destroy() {
        clearCache(true)
        clearHistory()
        clearFormData()

        (this.parent as? ViewGroup)?.removeView(this)

        super.destroy()
    }

    /**
     * Created on the first SSL error and reused afterwards. onReceivedSslError replaces its
     * listeners each time it shows.
     */
    private val infoDialog: InfoDialog by lazy {
        InfoDialog(context as Activity).run {
            setTipText(context.getString(R.string.Tips))
            this
        }
    }

    /**
     * Receives page load progress from the chrome client. It is assigned from outside and may stay
     * null.
     */
    var onProgressChanged: ProgressListener? = null

    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    /**
     * Every load goes through here, including links from shouldOverrideUrlLoading, the error page
     * and the javascript: URLs used before KitKat. Only http(s) URLs change currentUrl, so it
     * keeps the last web page.
     */
    override fun loadUrl(url: String) {
        if (url.isNotBlank() && url.startsWith(httpPrefix)) {
            this@MyWebView.currentUrl = url
        }
        super.loadUrl(url)
    }

    /**
     * Applies the same currentUrl rule as loadUrl(url).
     */
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        if (url.isNotBlank() && url.startsWith(httpPrefix)) {
            this@MyWebView.currentUrl = url
        }
        super.loadUrl(url, additionalHttpHeaders)
    }

    /**
     * Open specified link in web browser
     */
    fun openInBrowser(url: String) {
        // ACTION_VIEW with CATEGORY_BROWSABLE targets apps that can open the link. When no
        // activity resolves, nothing is started.
        val intent = Intent(Intent.ACTION_VIEW).also {
            it.addCategory(Intent.CATEGORY_BROWSABLE)
            it.data = Uri.parse(url)
        }
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    /**
     * inject viewport meta, for scaled function
     */
    fun injectViewportMeta() {
        // Appends a viewport meta tag to head that fixes the width to the device and turns off
        // user scaling. It runs after each finished page, alongside any viewport tag the page
        // already has.
        val jsMethod = "(function(){ var metaEl = document.createElement('meta'); " +
                "metaEl.content = \"width=device-width, " +
                "initial-scale=1.0, " +
                "minimum-scale=1.0, " +
                "maximum-scale=1.0, " +
                "user-scalable=no\"; " +
                "metaEl.name = \"viewport\"; " + "document.getElementsByTagName('head')[0].appendChild(metaEl); }())"
        runJavascript(jsMethod)
    }

    /**
     * js delegate
     *
     * bridge "android"
     */
    inner class JsBridge {

        /**
         * @JavascriptInterface
         * call to native
         */
        @JavascriptInterface
        fun showFullScreen() {
            // Methods marked @JavascriptInterface run on a WebView background thread, not the UI
            // thread.
            this@MyWebView.fullScreen = true
        }


        /**
         * @JavascriptInterface
         * call to native
         */
        @JavascriptInterface
        fun debug(json: String) {

        }
    }

    /**
     * H5 execute js methods
     */
    fun runJavascript(jsMethod: String) {
        // From KitKat on, the script is run with evaluateJavascript and its result is ignored.
        // Earlier versions load it as a javascript: URL through the overridden loadUrl, which
        // leaves currentUrl unchanged.
        val url = "javascript:$jsMethod"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript(url) { javaClass.simpleName }
        } else {
            this.loadUrl(url)
        }
    }

    /**
     * Runs the hook script three times so that player elements created shortly after the page
     * finishes are still found. Each run assigns window.onload and also runs at once, attaching a
     * click listener to every element with class dplayer-full that calls
     * window.android.showFullScreen. Each run adds another listener, so one click can call
     * showFullScreen up to three times, which only sets the same flag again.
     */
    fun hookFullScreenButtons() {
        for (i in 0..2) { // three attempts, 100ms apart
            // (1 + i) * 100L gives delays of 100, 200 and 300 ms.
            this.postDelayed({
                runJavascript(
                    "(window.onload=function(){ var children = document.getElementsByClassName('dplayer-full');"
                            + "        console.log('has element: '+children); if(null!=children){ "
                            + " console.log('before: getAllLeaf:'+children.length);  const elements = Array.prototype.slice.call(children);   for (const element of elements) {       console.log('element: '+element.tagName+'  '+element.className);"
                            + "   if(null==element||!element.hasAttribute('class')){           continue;   }"
                            + "        console.log('has class tag:'+element);"
                            + "   if(element.className.indexOf('full')==-1){           continue;   }"
                            + "        console.log('tag class:'+element.className);"
                            + "   if (element.addEventListener) {"
                            + "                        element.addEventListener('click', function onClick() {"
                            + "             console.log('addEventListener click');"
                            + "             window.android.showFullScreen();"
                            + "       });"
                            + "   } else if (element.attachEvent) {"
                            + "             element.attachEvent(\"onclick\", function onClick() {"
                            + "             console.log('attachEvent click');"
                            + "             window.android.showFullScreen();"
                            + "       });"
                            + "   } } } }())"
                )
            }, (1 + i) * 100L)
        }
    }

    /**
     * newProgress is the WebView's load progress from 0 to 100.
     */
    interface ProgressListener {
        /**
         * show progress bar
         */
        fun onProgressChanged(view: WebView?, newProgress: Int)
    }

}
