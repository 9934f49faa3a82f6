/*
 * Web page host whose chrome is configured from key-value options in the WebViewInfo of the url it
 * is started with. onCreate asks ReactNativeService for a web view module and reads every option
 * in initData. It then inflates the layout and puts the module's view into the content frame.
 * initView finds the title bar and the back and close buttons and applies their visibility,
 * margins, icons and positions. Options also feed the inherited status-bar config and the back
 * behaviour, which either finishes at once or walks the web history.
 */
package com.bytedance.react.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.react.R;
import com.bytedance.react.ReactNativeService;
import com.bytedance.react.utils.ImmersedStatusBarHelper;
import com.bytedance.react.utils.Tools;
import com.bytedance.react.wrapper.ReactWebViewModule;

/**
 * webview扩展参数说明，从 WebViewInfo 中读取，key如下：
 * "back_button_color": black / white，返回按钮的颜色，默认 black
 * "back_button_icon": back_arrow / close / down_arrow，返回按钮的图形类型，默认 back_arrow
 * "back_button_position": top_left / top_right / bottom_left / bottom_right，返回按钮位置，默认 top_left
 * "disable_history": 为 true 时返回直接 finish，不回退 webview 历史
 * "status_bar_background": black / white，状态栏背景
 * "hide_status_bar": 状态栏是否隐藏
 * "status_bar_color": black / white，状态栏文字颜色
 * "style_canvas": 全屏布局
 * "hide_bar": 隐藏标题，标题栏背景透明
 * "orientation": 0自适应，1竖着，2横着
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Accepted values of the back_button_icon option; setBackBtnStyle compares them with equals,
     * so any other value leaves the layout's own icon in place.
     */
    public static final String BACK_BTN_ICON_CLOSE = "close";
    public static final String BACK_BTN_ICON_BACK_ARROW = "back_arrow";
    public static final String BACK_BTN_ICON_DOWN_ARROW = "down_arrow";
    /**
     * Accepted values of back_button_position, used by setBackBtnPositionStyle and by the delayed
     * close-button reveal in onBackPressed.
     */
    public static final String BACK_BTN_POSITION_TOP_LEFT = "top_left";
    public static final String BACK_BTN_POSITION_TOP_RIGHT = "top_right";
    public static final String BACK_BTN_POSITION_BOTTOM_LEFT = "bottom_left";
    public static final String BACK_BTN_POSITION_BOTTOM_RIGHT = "bottom_right";
    protected static final String COLOR_STYLE_BLACK = "black";
    protected static final String COLOR_STYLE_WHITE = "white";

    protected String statusBarFontColor;  // 状态栏 字体颜色 black white
    protected String statusBarColor;// 状态栏背景
    protected boolean hideStatusBar;// 状态栏是否隐藏
    protected String backBtnColor;// 头部 返回键的颜色
    protected String backIconStyle;
    protected boolean backBtnDisableHistory;// webview 是否回退
    protected boolean isStyleCanvas;// style_canvas
    /**
     * Read from hide_back_btn and hide_close_btn; the second only stops the close button from
     * being revealed after a back press.
     */
    protected boolean hideBackBtn;
    protected boolean hideCloseBtn;
    protected boolean hideBar;// 是否隐藏标题栏

    /**
     * Values of the orientation option; requestOrientation maps any other number to sensor
     * rotation.
     */
    public static final int ORIENTATION_AUTO = 0;
    public static final int ORIENTATION_PORTRAIT = 1;//竖屏
    public static final int ORIENTATION_LANDSCAPE = 2;//横屏

    private int orientation = ORIENTATION_PORTRAIT;//默认竖屏展示
    protected String fullUrl;
    protected String title = "";
    private TextView backBtn;
    private ImageView closeBtn;
    protected ReactWebViewModule webViewWrapper;
    private TextView titleTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before any content is added, so it comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏title
        super.onCreate(savedInstanceState);
        fullUrl = getIntent().getStringExtra("url");
        if (Tools.isEmpty(fullUrl)) {
            finish();
        } else {
            // A missing url, module or WebViewInfo ends the activity, because initData and
            // initView depend on both the info and the module.
            webViewWrapper = ReactNativeService.createWebViewModule(this, fullUrl);
            info = webViewWrapper != null ? webViewWrapper.getWebViewInfo() : null;
            if (webViewWrapper == null || info == null) {
                finish();
                return;
            }

            initData();
            try {
                // Goes through BaseActivity, which may wrap the layout with a fake status bar; a
                // missing layout resource finishes the activity.
                setContentView(getLayout());
                FrameLayout content = (FrameLayout) findViewById(R.id.content);
                content.addView(webViewWrapper.getView());
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                finish();
                return;
            }
            initView();
        }
    }

    protected int getLayout() {
        return R.layout.activity_default_webview;
    }

    /**
     * Set in onCreate and read by initData, and it is non-null whenever initData runs.
     */
    private ReactWebViewModule.WebViewInfo info;

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    /**
     * Fills the option fields and supplies defaults for missing values: black back button,
     * back_arrow icon, top_left position, portrait orientation and the default title string.
     */
    protected void initData() {
        //key - value对应的内容
        backBtnColor = info.getString("back_button_color");
        // 如果没有值，给个默认值
        if (Tools.isEmpty(backBtnColor)) {
            backBtnColor = COLOR_STYLE_BLACK;
        }

        backIconStyle = info.getString("back_button_icon");
        if (Tools.isEmpty(backIconStyle)) {
            backIconStyle = BACK_BTN_ICON_BACK_ARROW;
        }

        mBackPosition = info.getString("back_button_position");
        backBtnDisableHistory = info.getBoolean("disable_history", false);

        statusBarColor = info.getString("status_bar_background");
        hideStatusBar = info.getBoolean("hide_status_bar", false);
        statusBarFontColor = info.getString("status_bar_color");
        isStyleCanvas = info.getBoolean("style_canvas", false);
        hideBar = info.getBoolean("hide_bar", false);

        backBtnColor = info.getString("back_button_color");
        if (Tools.isEmpty(backBtnColor)) {
            backBtnColor = COLOR_STYLE_BLACK;
        }

        if (Tools.isEmpty(mBackPosition)) {
            mBackPosition = BACK_BTN_POSITION_TOP_LEFT;
        }

        orientation = info.getInt("orientation", ORIENTATION_PORTRAIT);

        title = getIntent() != null ? info.getString("title") : null;
        // 设置默认值
        if (Tools.isEmpty(title)) {
            title = getString(R.string.default_webview_title);
        }

        hideBackBtn = info.getBoolean("hide_back_btn", false);
        hideCloseBtn = info.getBoolean("hide_close_btn", false);
        // style_canvas turns on a translucent navigation bar on API 19 and above and sets
        // full-screen flags. It also forces hideStatusBar, which in turn hides the title bar in
        // initView.
        if (isStyleCanvas) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //透明导航栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            //全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideStatusBar = true;  //互斥的，这个属性是便于逻辑处理
        }

        requestOrientation(orientation);
    }


    /**
     * Example: 1 locks portrait, 2 locks landscape, and 0 or any other value such as 5 follows the
     * sensor.
     */
    public void requestOrientation(int orientation) {
        switch (orientation) {
            case ORIENTATION_AUTO:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }


    /**
     * Relies on the layout holding title_bar, back_btn, title and close_all_webpage, with
     * title_bar and content inside a RelativeLayout, since their layout params are cast to that
     * type.
     */
    protected void initView() {
        titleBar = (ViewGroup) findViewById(R.id.title_bar);
        backBtn = (TextView) titleBar.findViewById(R.id.back_btn);
        closeBtn = (ImageView) findViewById(R.id.close_all_webpage);
        titleTv = (TextView) titleBar.findViewById(R.id.title);
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // With the status bar hidden, the title bar gets a top margin of the status-bar height, or
        // 0 in canvas mode, and hideBar is also set.
        if (hideStatusBar) {    //top margin需要对应改变
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            marginParams.topMargin = (isStyleCanvas) ? 0 : getImmersedStatusBarHelper().getStatusBarHeight();
            titleBar.requestLayout();
            hideBar = true;
        }

        if (hideBackBtn) {
            backBtn.setVisibility(View.GONE);
        }

        if (hideBar) {
            titleBar.setBackgroundResource(android.R.color.transparent);
            setViewVisibility(titleTv, View.GONE);
            View content = findViewById(R.id.content);
            // Clearing the BELOW rule with 0 lets the web content start at the top and run under
            // the now transparent title bar.
            if (content instanceof FrameLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, 0);
            }
        }

        setBackBtnStyle();
        setBackBtnPositionStyle();
        titleTv.setText(title);
    }


    /**
     * Only changes the visibility of the title text; the bar itself and its buttons stay as they
     * are.
     */
    protected void showTitleBar() {
        if (titleTv != null) {
            titleTv.setVisibility(View.VISIBLE);
        }
    }


    protected void hideTitleBar() {
        if (titleTv != null) {
            titleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Defaults to top_left in initData when the option is empty.
     */
    protected String mBackPosition;     //返回按钮的位置 top_left top_right bottom_left bottom_right
    private ViewGroup titleBar;

    /**
     * Picks the back button drawable from the icon style and color; a color other than black or
     * white keeps the layout's drawable.
     */
    private void setBackBtnStyle() {
        if (BACK_BTN_ICON_BACK_ARROW.equals(backIconStyle)) {  //<
            if (COLOR_STYLE_BLACK.equals(backBtnColor)) {
                backBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.webview_left_back_style, 0, 0, 0);
            } else if (COLOR_STYLE_WHITE.equals(backBtnColor)) {
                backBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.while_webview_left_back_style, 0, 0, 0);
            }
        } else if (BACK_BTN_ICON_CLOSE.equals(backIconStyle)) { //X
            // Close and down-arrow icons make back finish the activity without walking the
            // history, and the separate close button is hidden.
            backBtnDisableHistory = true;
            setViewVisibility(closeBtn, View.GONE);
            if (COLOR_STYLE_BLACK.equals(backBtnColor)) {
                backBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.titlebar_back_btn, 0, 0, 0);
            } else if (COLOR_STYLE_WHITE.equals(backBtnColor)) {
                backBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_title_bar_close, 0, 0, 0);
            }
        } else if (BACK_BTN_ICON_DOWN_ARROW.equals(backIconStyle)) { //v
            backBtnDisableHistory = true;
            setViewVisibility(closeBtn, View.GONE);
            if (COLOR_STYLE_BLACK.equals(backBtnColor)) {
                backBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.titlebar_black_down_arrow_style, 0, 0, 0);
            } else if (COLOR_STYLE_WHITE.equals(backBtnColor)) {
                backBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.titlebar_white_down_arrow_style, 0, 0, 0);
            }
        }
    }

    private void setViewVisibility(View view, int vis) {
        if (view != null) {
            view.setVisibility(vis);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Canvas mode stops the installed root from fitting system windows, so the page draws
        // behind the status bar.
        if (isStyleCanvas && contentView != null) {
            contentView.setFitsSystemWindows(false);  //父view取消fitSystemWindow, 全屏布局
        }

    }

    /**
     * Puts the back button at the left or right of the title bar, and the title bar at the top or
     * bottom of its parent. addRule with 0 clears the opposite rule the layout may already set.
     * Every position except top_left hides the close button.
     */
    protected void setBackBtnPositionStyle() {
        if (!Tools.isEmpty(mBackPosition)) {
            RelativeLayout.LayoutParams backBtnParams = (RelativeLayout.LayoutParams) backBtn.getLayoutParams();
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            if (BACK_BTN_POSITION_TOP_LEFT.equals(mBackPosition)) {
                backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            } else if (BACK_BTN_POSITION_TOP_RIGHT.equals(mBackPosition)) {
                backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                setViewVisibility(closeBtn, View.GONE);

            } else if (BACK_BTN_POSITION_BOTTOM_LEFT.equals(mBackPosition)) {
                backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setViewVisibility(closeBtn, View.GONE);
            } else if (BACK_BTN_POSITION_BOTTOM_RIGHT.equals(mBackPosition)) {
                backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setViewVisibility(closeBtn, View.GONE);
            }

            // Reassigning the params makes the changed rules take effect.
            backBtn.setLayoutParams(backBtnParams);
            titleBar.setLayoutParams(containerParams);
        }
    }


    /**
     * Builds the status-bar setup from the status-bar options. A hidden status bar turns off
     * fitsSystemWindows and sets a fixed color. From API 23 only, the font option picks a light
     * status bar for black text and a dark one for white text. On API 23 and above, a visible bar
     * with a black or white background gets that color. An empty option or an older API gets
     * white, and any other value keeps the config's default.
     */
    @Override
    protected ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        if (hideStatusBar) {
            config.setFitsSystemWindows(false).setStatusBarColor(0x32000000);
        }

        if (!Tools.isEmpty(statusBarFontColor)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (COLOR_STYLE_BLACK.equals(statusBarFontColor)) {
                    config.setIsUseLightStatusBar(true);
                } else if (COLOR_STYLE_WHITE.equals(statusBarFontColor)) {
                    config.setIsUseLightStatusBar(false);
                }
            }
        }
        if (!hideStatusBar) {
            if (!Tools.isEmpty(statusBarColor) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (COLOR_STYLE_BLACK.equals(statusBarColor)) {
                    config.setStatusBarColor(Color.BLACK);
                } else if (COLOR_STYLE_WHITE.equals(statusBarColor)) {
                    config.setStatusBarColor(Color.WHITE);
                }
            } else {
                config.setStatusBarColor(Color.WHITE); // 默认颜色，给个默认值
            }
        }

        return config;
    }

    @Override
    public void onClick(View v) {
        // back_btn follows the back rules in onBackPressed, while the close button always
        // finishes.
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.close_all_webpage) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (backBtnDisableHistory) {
            finish();
        } else {
            // When the close button is hidden and not disabled by hide_close_btn, it is shown
            // after 300 ms. This happens only for the back_arrow icon at top_left, the one setup
            // where the style steps leave the close button in place.
            if (closeBtn.getVisibility() != View.VISIBLE && !hideCloseBtn) {
                closeBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BACK_BTN_ICON_BACK_ARROW.equals(backIconStyle) && BACK_BTN_POSITION_TOP_LEFT.equals(mBackPosition)) {
                            closeBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }, 300);
            }

            // goBack returning false means no history is left, so the activity finishes; a null
            // module also finishes.
            if (webViewWrapper == null || !webViewWrapper.goBack()) {
                finish();
            }
        }
    }
}
