/*
 * Carries display settings for a login and authorization screen, such as texts, links, drawables
 * and a scope list, which are read through getters. The constructor is private, so instances come
 * only from the nested Builder. The Builder creates one config up front, each setter writes a
 * field of it directly and returns the Builder for chaining, and build hands back that same
 * instance. Each setter first offers the call to the Robust PatchProxy and runs its own body only
 * when the proxy reports the call unsupported.
 */
package com.bytedance.sdk.account.bdplatform.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class LoginConfig {
    private String title;
    private String subtitle;
    private String agreement;
    private String agreementUrl;
    private String appName;
    private Drawable icon;
    private boolean showScope;
    private Drawable background;
    private String hint;
    private String phoneNumber;
    private String switchText;
    private String loginHint;
    private String registerText;
    private String footer;
    private String scopeTitle;
    private String scopeDesc;
    private ArrayList<String> scopes;
    private String loginButtonText;
    private String privacyText;
    private String privacyLink;
    private String scopeLink;
    private String cancelUrl;
    private String cancelText;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private Drawable bottomIcon;

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getAgreement() {
        return this.agreement;
    }

    public String getAppName() {
        return this.appName;
    }

    public boolean isShowScope() {
        return this.showScope;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public Drawable getBackground() {
        return this.background;
    }

    public String getHint() {
        return this.hint;
    }

    public String getScopeTitle() {
        return this.scopeTitle;
    }

    public String getLoginHint() {
        return this.loginHint;
    }

    public String getSwitchText() {
        return this.switchText;
    }

    public String getRegisterText() {
        return this.registerText;
    }

    public String getFooter() {
        return this.footer;
    }

    public String getScopeDesc() {
        return this.scopeDesc;
    }

    public String getCancelText() {
        return this.cancelText;
    }

    public String getPrivacyText() {
        return this.privacyText;
    }

    public String getPrivacyLink() {
        return this.privacyLink;
    }

    public String getScopeLink() {
        return this.scopeLink;
    }

    public Drawable getLeftIcon() {
        return this.leftIcon;
    }

    public Drawable getRightIcon() {
        return this.rightIcon;
    }

    public Drawable getBottomIcon() {
        return this.bottomIcon;
    }

    public String getLoginButtonText() {
        return this.loginButtonText;
    }

    /**
     * Only the nested Builder can call this; fields the Builder has no setter for, such as title
     * or icon, stay null, and showScope stays false unless set.
     */
    private LoginConfig() {
    }

    public String getAgreementUrl() {
        return this.agreementUrl;
    }

    public String getCancelUrl() {
        return this.cancelUrl;
    }

    /**
     * Not reusable for several configs: build does not copy, so calling it twice yields the same
     * object, and setter calls made after build change a config already handed out.
     */
    public static class Builder {
        /**
         * Static hook read by PatchProxy.proxy; each setter passes its own number (7931, 7936 and
         * so on) alongside it.
         */
        public static ChangeQuickRedirect changeRedirect;
        private LoginConfig config = new LoginConfig();

        public Builder() {
        }

        public LoginConfig.Builder setShowScope(boolean showScope) {
            // proxy takes an Object array, so the boolean is boxed as a Byte, 1 for true and 0 for
            // false.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(showScope ? (byte) 1 : (byte) 0)}, this,
                    changeRedirect, false, 7931);
            // When a redirect handles the call, its result is returned as the Builder and the
            // field is left unchanged.
            if (result.isSupported) {
                return (LoginConfig.Builder) result.result;
            } else {
                this.config.showScope = showScope;
                return this;
            }
        }

        public LoginConfig.Builder setPhoneNumber(String phoneNumber) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{phoneNumber}, this, changeRedirect, false, 7936);
            if (result.isSupported) {
                return (LoginConfig.Builder) result.result;
            } else {
                this.config.phoneNumber = phoneNumber;
                return this;
            }
        }

        public LoginConfig.Builder setLoginHint(String loginHint) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{loginHint}, this, changeRedirect, false, 7938);
            if (result.isSupported) {
                return (LoginConfig.Builder) result.result;
            } else {
                this.config.loginHint = loginHint;
                return this;
            }
        }

        public LoginConfig.Builder setFooter(String footer) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{footer}, this, changeRedirect, false, 7942);
            if (result.isSupported) {
                return (LoginConfig.Builder) result.result;
            } else {
                this.config.footer = footer;
                return this;
            }
        }

        /**
         * The list is stored by reference, so later changes to the caller's list show up in the
         * config.
         */
        public LoginConfig.Builder setScopes(ArrayList<String> scopes) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{scopes}, this, changeRedirect, false, 7947);
            if (result.isSupported) {
                return (LoginConfig.Builder) result.result;
            } else {
                this.config.scopes = scopes;
                return this;
            }
        }

        public LoginConfig.Builder setLoginButtonText(String loginButtonText) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{loginButtonText}, this, changeRedirect, false,
                    7952);
            if (result.isSupported) {
                return (LoginConfig.Builder) result.result;
            } else if (TextUtils.isEmpty(loginButtonText)) {
                throw new IllegalArgumentException("loginButtonText is empty");
            } else {
                this.config.loginButtonText = loginButtonText;
                return this;
            }
        }

        public LoginConfig build() {
            return this.config;
        }
    }
}
