/*
 * Shows the web address passed in the launching Intent's "url" extra. onCreate inflates the
 * layout, then setupWebView reads the extras and configures the WebView: JavaScript, zoom, storage
 * and caching, a single-column fitted layout, and no file access. It then loads the address.
 * Giving the view a plain WebViewClient keeps link navigation inside this WebView.
 */
package permissiondialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import net.uuapps.ad.R;

public class RuleICPActivity extends AppCompatActivity {

    private WebView webView;
    private WebSettings webSettings;
    private String url;
    private boolean privateRule;

    private void setupWebView() {
        // Both values come from the Intent that started this activity; privateRule falls back to
        // true when the extra is absent.
        url = getIntent().getStringExtra("url");
        privateRule = getIntent().getBooleanExtra("privateRule",true);
        webView = findViewById(R.id.webview);
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        //设置UserAgent
        webSettings.setUserAgentString("User-Agent:Android");
        //设置可以执行JavaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // File URLs may not read other file or universal origins, and a secure page loads no
        // plain-HTTP content.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置排版方式为单列
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置加载进来的页面自适应屏幕
        webSettings.setUseWideViewPort(true);
        // Wide viewport together with overview mode zooms out so the page's full width fits the
        // screen when it loads.
        webSettings.setLoadWithOverviewMode(true);
        //设置加载类型
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置启用数据库
        webSettings.setDatabaseEnabled(true);
        //设置启用DOM Storage API
        webSettings.setDomStorageEnabled(true);
        //设置启用应用缓存api
        webSettings.setAppCacheEnabled(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //设置使用内置缩放机制
        webSettings.setBuiltInZoomControls(true);
        //设置显示缩放控制符
        webSettings.setDisplayZoomControls(true);
        //设置启动保存密码
        webSettings.setSavePassword(true);
        //设置保存表单数据
        webSettings.setSaveFormData(true);
        //设置渲染优先级比较高
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //开始应用缓存
        webSettings.setAppCacheEnabled(true);
        //开启DOM Storage缓存
        webSettings.setDomStorageEnabled(true);
        //开启数据库存储
        webSettings.setDatabaseEnabled(true);
        //关闭文件访问
        webSettings.setAllowFileAccess(false);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //这里重写webviewclient,就不会再打开外网浏览
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Loading starts only after every setting above is in place, so the first page already
        // uses them.
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first because setupWebView finds the WebView by id; before
        // this call the lookup returns null.
        setContentView(R.layout.activity_rule);

        setupWebView();
    }
}
