/*
 * Opens the account module's login, set-password and modify-password flows for the game, and
 * reports each listener event back through GameCallbackManager.gameCallback. Each public entry
 * point hands its work to UIUtil.postTaskSafely, and the private method it posts builds the
 * AccountManager call against App.get().getCurAct(). Every listener forwards its event under a
 * fixed key, with a string naming the event. A style int picks the account UI style, and 2 is
 * treated differently from every other value. showLogin also stores a redirect value in SpUtil
 * under "LOGIN_GOTOURL" before login begins.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.base.interfaces.ILoginListener;
import com.ralbetec.jalnoren.account.base.interfaces.IModifyPasswordListener;
import com.ralbetec.jalnoren.account.base.interfaces.ISetupPasswordListener;
import com.ralbetec.jalnoren.account.base.manager.LoginAnalyticsManager;

public class CommonLoginManager {
    /**
     * Robust assigns this on patch load. The anonymous listeners each declare their own field of
     * the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The login listener sends events under this key, with one of the four strings below as the
     * event, so game code can match on these constants.
     */
    public static final String loginCallbackKey = "LoginCallback";
    public static final String cancelCallback = "cancel";
    public static final String successCallback = "success";
    public static final String startCallback = "onStart";
    public static final String endCallback = "onEnd";

    /**
     * appType chooses the analytics label, style chooses the login UI style, async is an optional
     * value stored for later, and type is appended to the label.
     */
    public static void showLogin(String appType, int style, String async, String type) {
        if (PatchProxy.proxy(new Object[]{appType, new Integer(style), async, type}, (Object) null, changeQuickRedirect, true, "showLogin(String,int,String,String)", new Class[]{String.class, int.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty async leaves any value stored earlier under "LOGIN_GOTOURL" untouched
        // rather than clearing it.
        if (!TextUtils.isEmpty(async)) {
            SpUtil.putString("LOGIN_GOTOURL", async);
        }
        // The lambda captures style, appType and type, and the login flow itself is started from
        // UIUtil.postTaskSafely.
        UIUtil.postTaskSafely(() -> {
            startLogin(style, appType, type);
        });
    }

    private static void startLogin(int style, String appType, String type) {
        if (PatchProxy.proxy(new Object[]{new Integer(style), appType, type}, (Object) null, changeQuickRedirect, true, "do(int,String,String)", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // ParentCenterStyle maps to login style 1, everything else to 4
        int loginStyle = 1;
        // Only style 2 avoids this branch. Styles 1, 0 and 5 all end up with 4.
        if (style == 1 || style != 2) {
            loginStyle = 4;
        }
        String platform;
        // The String.equals calls are made on the literals, so a null appType is safe and falls
        // through to the route label.
        if ("1".equals(appType)) {
            platform = "2D游戏";
        } else if ("2".equals(appType)) {
            platform = "3D游戏";
        } else if ("3".equals(appType)) {
            platform = "web端";
        } else {
            platform = "路由触发";
        }
        if (!TextUtils.isEmpty(platform)) {
            // Java concatenation gives, for example, appType "3" with type "buy" → "web端_buy", and
            // a null type yields "web端_null".
            platform = platform + "_" + type;
        }
        // The builder chain sets the style, attaches a listener that relays events, adds analytics
        // built from the platform label, and starts the flow on the current activity.
        AccountManager.login().setStyle(loginStyle).setListener(new ILoginListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStart()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Each override calls the ILoginListener default first and then notifies the game.
                // The other three events follow the same order.
                super.onStart();
                GameCallbackManager.gameCallback(CommonLoginManager.loginCallbackKey, CommonLoginManager.startCallback);
            }

            @Override
            public void success() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "success()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.success();
                GameCallbackManager.gameCallback(CommonLoginManager.loginCallbackKey, CommonLoginManager.successCallback);
            }

            @Override
            public void cancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cancel()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.cancel();
                GameCallbackManager.gameCallback(CommonLoginManager.loginCallbackKey, CommonLoginManager.cancelCallback);
            }

            @Override
            public void onEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onEnd()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onEnd();
                GameCallbackManager.gameCallback(CommonLoginManager.loginCallbackKey, CommonLoginManager.endCallback);
            }
        }).setAnalytics(LoginAnalyticsManager.createLoginAnalytics(platform)).start(App.get().getCurAct());
    }

    /**
     * Public entry point for the set-password dialog. It only posts openSetupPasswordDialog, so
     * the dialog work is done in the posted task.
     */
    public static void showSetupPasswordDialog(int style) {
        if (PatchProxy.proxy(new Object[]{new Integer(style)}, (Object) null, changeQuickRedirect, true, "showSetupPasswordDialog(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        UIUtil.postTaskSafely(() -> {
            openSetupPasswordDialog(style);
        });
    }

    private static void openSetupPasswordDialog(int style) {
        if (PatchProxy.proxy(new Object[]{new Integer(style)}, (Object) null, changeQuickRedirect, true, "if(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The mapping is the reverse of the login numbering: style 2 → dialog style 1, and any
        // other value, for example 1 or 7, → 2. Events go out under "SetupPasswordCallback".
        AccountManager.getAccountUI().showSetupPasswordDialog(App.get().getCurAct(), style == 1 || style != 2 ? 2 : 1, new ISetupPasswordListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void show() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.show();
                GameCallbackManager.gameCallback("SetupPasswordCallback", "show");
            }

            @Override
            public void dismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismiss()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.dismiss();
                GameCallbackManager.gameCallback("SetupPasswordCallback", "dismiss");
            }

            @Override
            public void success() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "success()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.success();
                GameCallbackManager.gameCallback("SetupPasswordCallback", "success");
            }

            @Override
            public void fail(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "fail(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.fail(msg);
                // The failure message itself is sent as the event string, so the game gets the
                // text, or null, in place of a fixed event name.
                GameCallbackManager.gameCallback("SetupPasswordCallback", msg);
            }
        });
    }

    /**
     * Public entry point for the modify-password dialog, with the same posting pattern as
     * showSetupPasswordDialog.
     */
    public static void showModifyPasswordDialog(int style) {
        if (PatchProxy.proxy(new Object[]{new Integer(style)}, (Object) null, changeQuickRedirect, true, "showModifyPasswordDialog(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        UIUtil.postTaskSafely(() -> {
            openModifyPasswordDialog(style);
        });
    }

    private static void openModifyPasswordDialog(int style) {
        if (PatchProxy.proxy(new Object[]{new Integer(style)}, (Object) null, changeQuickRedirect, true, "do(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This uses the same style mapping as the set-password dialog (2 → 1, anything else → 2),
        // and events go out under "ModifyPasswordCallback".
        AccountManager.getAccountUI().showModifyPasswordDialog(App.get().getCurAct(), style == 1 || style != 2 ? 2 : 1, new IModifyPasswordListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void show() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.show();
                GameCallbackManager.gameCallback("ModifyPasswordCallback", "show");
            }

            @Override
            public void dismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismiss()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.dismiss();
                GameCallbackManager.gameCallback("ModifyPasswordCallback", "dismiss");
            }

            @Override
            public void fail(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "fail(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.fail(msg);
                // As in the set-password listener, the failure message is sent as the event string
                // rather than a fixed name.
                GameCallbackManager.gameCallback("ModifyPasswordCallback", msg);
            }

            @Override
            public void success() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "success()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.success();
                GameCallbackManager.gameCallback("ModifyPasswordCallback", "success");
            }
        });
    }

    /**
     * Annotation holding the two named style values. The style parameters in this class are plain
     * ints without this annotation, so any int is accepted, and every value except 2 is handled
     * like 1.
     */
    public @interface Style {
        int MemberCenterStyle = 1;
        int ParentCenterStyle = 2;
    }
}
