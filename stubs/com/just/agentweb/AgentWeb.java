// Stands in for com.just.agentweb.AgentWeb (not served here): hosts a framework WebView in a parent
// layout with a progress bar and an error page, and exposes its loader, JS bridge, lifecycle and back.
package com.just.agentweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

public final class AgentWeb {
  private final Activity activity;
  private final FrameLayout webParentLayout;
  private final WebView webView;
  private final WebCreator webCreator;
  private final JsInterfaceHolder jsInterfaceHolder;
  private final UrlLoader urlLoader;
  private final WebLifeCycle webLifeCycle;
  private final SecurityType securityType;
  private final int errorLayout;
  private final int errorClickId;
  private View errorView;
  final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
  final boolean interceptUnknownUrl;

  public enum SecurityType {
    /** Any object may be exposed to JavaScript. */
    DEFAULT_CHECK,
    /** Only objects with @JavascriptInterface methods are exposed. */
    STRICT_CHECK
  }

  private AgentWeb(AgentBuilder b) {
    activity = b.activity;
    securityType = b.securityType;
    errorLayout = b.errorLayout;
    errorClickId = b.errorClickId;
    openOtherPageWays = b.openOtherPageWays;
    interceptUnknownUrl = b.interceptUnknownUrl;

    webParentLayout = new FrameLayout(activity);
    webView = new WebView(activity);
    webParentLayout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
    b.parent.addView(webParentLayout, b.layoutParams);

    WebChromeClient chromeClient = b.chromeClient != null ? b.chromeClient : new WebChromeClient();
    if (b.indicatorColor != null) {
      ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
      bar.setMax(100);
      bar.setProgressTintList(android.content.res.ColorStateList.valueOf(b.indicatorColor));
      int height = (int) (2 * activity.getResources().getDisplayMetrics().density + 0.5f);
      webParentLayout.addView(bar, new FrameLayout.LayoutParams(-1, height));
      chromeClient.indicator = bar;
    }
    WebViewClient viewClient = b.viewClient != null ? b.viewClient : new WebViewClient();
    viewClient.agentWeb = this;

    IAgentWebSettings<?> settings = b.settings;
    if (settings == null) {
      settings = new AbsAgentWebSettings() {
        @Override
        protected void bindAgentWebSupport(AgentWeb agentWeb) {}
      };
    }
    if (settings instanceof AbsAgentWebSettings) {
      ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
    }
    settings.toSetting(webView);
    webView.setWebChromeClient(chromeClient);
    webView.setWebViewClient(viewClient);

    webCreator = new WebCreator();
    jsInterfaceHolder = new JsInterfaceHolder();
    urlLoader = new UrlLoader();
    webLifeCycle = new WebLifeCycle();
  }

  public static AgentBuilder with(Activity activity) {
    return new AgentBuilder(activity);
  }

  /**
   * ready() and get() only return this AgentWeb here, whereas in the library ready() belongs to
   * PreAgentWeb.
   */
  public AgentWeb ready() {
    return this;
  }

  public AgentWeb get() {
    return this;
  }

  public WebCreator getWebCreator() {
    return webCreator;
  }

  public JsInterfaceHolder getJsInterfaceHolder() {
    return jsInterfaceHolder;
  }

  public UrlLoader getUrlLoader() {
    return urlLoader;
  }

  public WebLifeCycle getWebLifeCycle() {
    return webLifeCycle;
  }

  /** Goes back in the page history; false when there is nothing to go back to. */
  public boolean back() {
    if (webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return false;
  }

  void showErrorPage() {
    if (errorLayout == 0 || errorLayout == -1) {
      return;
    }
    if (errorView == null) {
      errorView = LayoutInflater.from(activity).inflate(errorLayout, webParentLayout, false);
      View clickable = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
      if (clickable != null) {
        clickable.setOnClickListener(v -> {
          errorView.setVisibility(View.GONE);
          webView.reload();
        });
      }
      webParentLayout.addView(errorView);
    }
    errorView.setVisibility(View.VISIBLE);
  }

  public final class WebCreator {
    public WebView getWebView() {
      return webView;
    }

    public FrameLayout getWebParentLayout() {
      return webParentLayout;
    }
  }

  public final class JsInterfaceHolder {
    public JsInterfaceHolder addJavaObject(String name, Object object) {
      if (securityType == SecurityType.STRICT_CHECK && !hasJavascriptInterface(object)) {
        return this;
      }
      webView.addJavascriptInterface(object, name);
      return this;
    }

    private boolean hasJavascriptInterface(Object object) {
      for (Method m : object.getClass().getMethods()) {
        if (m.isAnnotationPresent(JavascriptInterface.class)) {
          return true;
        }
      }
      return false;
    }
  }

  public final class UrlLoader {
    public void loadUrl(String url) {
      if (errorView != null) {
        errorView.setVisibility(View.GONE);
      }
      webView.loadUrl(url);
    }
  }

  public final class WebLifeCycle {
    public void onResume() {
      webView.onResume();
      webView.resumeTimers();
    }

    public void onPause() {
      webView.onPause();
      webView.pauseTimers();
    }

    public void onDestroy() {
      ViewGroup parent = (ViewGroup) webParentLayout.getParent();
      if (parent != null) {
        parent.removeView(webParentLayout);
      }
      webParentLayout.removeView(webView);
      webView.destroy();
    }
  }

  public static final class AgentBuilder {
    private final Activity activity;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private Integer indicatorColor;
    private IAgentWebSettings<?> settings;
    private WebChromeClient chromeClient;
    private WebViewClient viewClient;
    private int errorLayout;
    private int errorClickId = -1;
    private SecurityType securityType = SecurityType.DEFAULT_CHECK;
    private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
    private boolean interceptUnknownUrl;

    AgentBuilder(Activity activity) {
      this.activity = activity;
    }

    public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
      this.parent = parent;
      this.layoutParams = layoutParams;
      return this;
    }

    public AgentBuilder useDefaultIndicator(int color) {
      this.indicatorColor = color;
      return this;
    }

    public AgentBuilder setAgentWebWebSettings(IAgentWebSettings<?> settings) {
      this.settings = settings;
      return this;
    }

    public AgentBuilder setWebChromeClient(WebChromeClient client) {
      this.chromeClient = client;
      return this;
    }

    public AgentBuilder setWebViewClient(WebViewClient client) {
      this.viewClient = client;
      return this;
    }

    public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
      this.errorLayout = layoutRes;
      this.errorClickId = clickViewId;
      return this;
    }

    public AgentBuilder setSecurityType(SecurityType type) {
      this.securityType = type;
      return this;
    }

    public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
      this.openOtherPageWays = ways;
      return this;
    }

    /** Links no installed app can open are swallowed. */
    public AgentBuilder interceptUnkownUrl() {
      this.interceptUnknownUrl = true;
      return this;
    }

    /**
     * This stub builds the AgentWeb, attaches it to the parent at once and returns it; the library
     * returns a PreAgentWeb instead, whose ready() and go(url) come before an AgentWeb is
     * available.
     */
    public AgentWeb createAgentWeb() {
      return new AgentWeb(this);
    }
  }
}
