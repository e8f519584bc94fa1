/*
 * Shows a bulleted list of the permissions in the page settings, labelled with each one's system
 * label, and asks for all of them on confirm. However the user answers, the reply to that request
 * finishes the page with RESULT_OK; cancel finishes with RESULT_CANCELED.
 */
package com.ralbetec.jalnoren.agreement.core.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.jalnoren.app.R;
import com.ralbetec.jalnoren.agreement.core.bean.AgreementPageBean;

/**
 * 权限确认页: 列出将申请的权限, 确认后申请并返回 RESULT_OK, 取消返回 RESULT_CANCELED
 */
public class AgreementPermissionConfirmationActivity extends AgreementBaseActivity {
    private static final int REQUEST_PERMISSIONS = 0x61;

    public static void start(Activity activity, AgreementPageBean pageBean) {
        start(activity, pageBean, AgreementPermissionConfirmationActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agreement_activity_permission;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.agreement_title)).setText(R.string.agreement_permission_title);
        StringBuilder list = new StringBuilder();
        PackageManager pm = getPackageManager();
        for (String permission : pageBean.getPermissions()) {
            CharSequence label;
            try {
                // A permission the system does not know is listed by its raw name instead of
                // failing the whole list.
                label = pm.getPermissionInfo(permission, 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                label = permission;
            }
            list.append("• ").append(label).append('\n');
        }
        ((TextView) findViewById(R.id.agreement_permission_list)).setText(list.toString().trim());
        // requestPermissions needs API 23 or later; the reply arrives in
        // onRequestPermissionsResult below.
        findViewById(R.id.agreement_confirm).setOnClickListener(v ->
                requestPermissions(pageBean.getPermissions(), REQUEST_PERMISSIONS));
        findViewById(R.id.agreement_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's request code is handled, and grantResults is not inspected, so
        // partial grants still end in RESULT_OK.
        if (requestCode == REQUEST_PERMISSIONS) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
