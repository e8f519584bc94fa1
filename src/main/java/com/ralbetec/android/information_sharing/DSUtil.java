/*
 * Stores and reads one encrypted account record shared by a set of sibling apps, using a content
 * provider in one of those apps and a text file under the public Documents directory. A read,
 * through getThirdProcessInfo, tries the file first. If that yields nothing, getUriPackageName
 * picks a provider package, getUriProvider builds the URI and grants access, and getInfo reads the
 * text, which is then AES-decoded and parsed with Gson. A write, through saveProcessInfo, encodes
 * the text and passes it to writeTo, which writes it to the caller's own provider and mirrors it
 * into the file. The singleton holds the candidate package list, which loadAssert may replace from
 * an asset on a background thread. Each method first hands its call to the patch proxy and returns
 * the proxy's result when the proxy reports the call as supported.
 */
package com.ralbetec.android.information_sharing;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.information_sharing.bean.InformationShareBean;
import com.ralbetec.android.information_sharing.interfaces.IProcessCallBack;
import com.ralbetec.android.information_sharing.util.AppUtils;
import com.ralbetec.android.information_sharing.util.CodeAES;
import com.ralbetec.android.information_sharing.util.FileIOUtils;
import com.ralbetec.android.information_sharing.util.FileUtils;
import com.ralbetec.android.information_sharing.util.GsonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.concurrent.CopyOnWriteArrayList;

public class DSUtil {
    /**
     * Hook passed to every PatchProxy.proxy call in this class; a supported result replaces the
     * body of the method being called.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "account_ds";

    /**
     * Private, so the only instance is the one SingletonHolder creates; seeds the default
     * candidate list in the order getUriPackageName will probe it.
     */
    private DSUtil() {
        if (null == appPackageList) {
            appPackageList = new CopyOnWriteArrayList<>();
        }
        appPackageList.add("com.ralbetec.jalnoren.chants");
        appPackageList.add("com.ralbetec.jalnoren.world");
        appPackageList.add("com.ralbetec.jalnoren.recommendapp");
        appPackageList.add("com.ralbetec.jalnoren.talk2kiki");
        appPackageList.add("com.ralbetec.jalnoren.shopping");
        appPackageList.add("com.ralbetec.jalnoren.story");
    }

    /**
     * The holder class is initialised on first use, so the instance and its default list are built
     * once, with class initialisation making that thread-safe.
     */
    public static DSUtil getDefault() {
        return SingletonHolder.instance;
    }

    /**
     * Copy-on-write lets loadAssert clear and refill the list on its own thread while
     * getUriPackageName iterates; each loop walks a snapshot taken when it began, which may be a
     * partly refilled list.
     */
    private CopyOnWriteArrayList<String> appPackageList;

    /**
     * Chooses the package whose provider is used. A write, or an empty or null list, gives the
     * caller's own package. A read takes the first listed package that is not the caller, is
     * installed, and whose READ path opens. For example, if the caller is the second entry and the
     * first is not installed, the third is probed next. If no entry qualifies, the caller's own
     * package is returned.
     */
    private String getUriPackageName(Context context, boolean isWrite) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Byte(isWrite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "getUriPackageName(Context,boolean)", new Class[]{Context.class, boolean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String appPackageName = context.getPackageName();
        if (null == appPackageList || appPackageList.isEmpty() || isWrite) {
            return appPackageName;
        }
        String currentPkName = context.getPackageName();
        for (String pkName : appPackageList) {
            if (currentPkName.equals(pkName)) {
                continue;
            }
            if (!AppUtils.isAppInstalled(context, pkName)) {
                continue;
            }
            // checkCp really opens the stream, so a provider that throws or returns no stream is
            // skipped rather than chosen.
            if (checkCp(context, getUri(pkName + ".provider.DSProvider", "READ"))) {
                return pkName;
            }
        }
        return appPackageName;
    }

    /**
     * Write-side entry used by saveProcessInfo; because isWrite is true, the target is always the
     * caller's own package.
     */
    private Uri generateUri(Context context, boolean isWrite) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Byte(isWrite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "generateUri(Context,boolean)", new Class[]{Context.class, boolean.class}, Uri.class);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        String providerPkName = getUriPackageName(context, isWrite);
        return getUriProvider(context, isWrite, providerPkName);
    }

    private Uri getUriProvider(Context context, boolean isWrite, String mUri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Byte(isWrite ? (byte) 1 : (byte) 0), mUri}, this, changeQuickRedirect, false, "getUriProvider(Context,boolean,String)", new Class[]{Context.class, boolean.class, String.class}, Uri.class);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        Uri providerUri = null;
        String appPackageName = mUri;
        if (!TextUtils.isEmpty(appPackageName)) {
            appPackageName += ".provider.DSProvider";
            if (isWrite) {
                providerUri = getUri(appPackageName, "WRITE");
            } else {
                providerUri = getUri(appPackageName, "READ");
            }
            // Read access is always granted to the target package, and write access is added only
            // for writes.
            context.grantUriPermission(mUri, providerUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isWrite) {
                context.grantUriPermission(mUri, providerUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        return providerUri;
    }

    private Uri getUri(String authority, String pathSegment) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{authority, pathSegment}, this, changeQuickRedirect, false, "getUri(String,String)", new Class[]{String.class, String.class}, Uri.class);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        return Uri.parse("content://" + authority + "/" + pathSegment);
    }

    /**
     * Returns null at once for a null context, without calling the callback. Otherwise the bean is
     * null whenever no text was found, decoding gave nothing or Gson threw. Error text is set only
     * by a Gson exception or by the invalid-data check below. packageName stays null when the file
     * supplied the data.
     */
    public InformationShareBean getThirdProcessInfo(Context context, IProcessCallBack processCallBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, processCallBack}, this, changeQuickRedirect, false, "getThirdProcessInfo(Context,IProcessCallBack)", new Class[]{Context.class, IProcessCallBack.class}, InformationShareBean.class);
        if (proxyResult.isSupported) {
            return (InformationShareBean) proxyResult.result;
        }
        if (null == context)
            return null;
        InformationShareBean informationShareBean = null;
        String data = getInfoForSdCard(context);
        String packageName = null;
        String originData = null;
        String error = null;
        boolean isSuccess = !TextUtils.isEmpty(data);
        // Remembered before the provider fallback so the callback can tell whether the text came
        // from the file or from a provider.
        boolean isFromSdCard = isSuccess;
        if (!isSuccess) {
            packageName = getUriPackageName(context, false);
            Uri uri = getUriProvider(context, false, packageName);
            if (uri != null) {
                data = getInfo(context, uri);
            }
        }
        if (!TextUtils.isEmpty(data)) {
            originData = CodeAES.decode(data);
            if (!TextUtils.isEmpty(originData)) {
                try {
                    informationShareBean = GsonUtils.fromJson(originData, InformationShareBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e.getMessage();
                    L.e(TAG, "gson prase error ,error data:" + originData);
                }
            }
        }
        if (processCallBack != null) {
            if (!isSuccess) {
                // Success now means some raw text was obtained, even if decoding or parsing
                // produced no bean.
                isSuccess = !TextUtils.isEmpty(data);
            }
            // A parsed record with account id, sign and sign type all null or empty is reported as
            // a failure with the invalid-data message. It is still returned to the caller below.
            if ((informationShareBean != null) && TextUtils.isEmpty(informationShareBean.getAccountID()) && TextUtils.isEmpty(informationShareBean.getSign()) && TextUtils.isEmpty(informationShareBean.getSignType())) {
                isSuccess = false;
                error = context.getString(R.string.replaceable_account_ds_invalid_data);
            }
            // The callback receives both the encoded text as read and the decoded text, plus the
            // provider package, which is null on the file path.
            processCallBack.fetchInfo(isSuccess, isFromSdCard, packageName, data, originData, error);
        }
        // Runs after the callback, so callers of the return value get "" instead of null for these
        // three fields.
        if (informationShareBean != null) {
            if (informationShareBean.getAccountID() == null) {
                informationShareBean.setAccountID("");
            }
            if (informationShareBean.getSign() == null) {
                informationShareBean.setSign("");
            }
            if (informationShareBean.getSignType() == null) {
                informationShareBean.setSignType("");
            }
        }
        return informationShareBean;
    }

    /**
     * A null bean becomes "", which the String overload passes to writeTo without encoding, so an
     * empty value is written.
     */
    public void saveProcessInfo(Context context, InformationShareBean data, IProcessCallBack processCallBack) {
        if (PatchProxy.proxy(new Object[]{context, data, processCallBack}, this, changeQuickRedirect, false, "saveProcessInfo(Context,InformationShareBean,IProcessCallBack)", new Class[]{Context.class, InformationShareBean.class, IProcessCallBack.class}, void.class).isSupported) {
            return;
        }
        String json = "";
        if (null != data) {
            json = GsonUtils.toJson(data);
        }
        saveProcessInfo(context, json, processCallBack);
    }

    /**
     * A null context or a null URI ends the call before the callback runs. The callback sees the
     * plain text before it is encoded. A null string skips encoding, and writeTo then ignores it,
     * so nothing is written.
     */
    public void saveProcessInfo(Context context, String data, IProcessCallBack processCallBack) {
        if (PatchProxy.proxy(new Object[]{context, data, processCallBack}, this, changeQuickRedirect, false, "saveProcessInfo(Context,String,IProcessCallBack)", new Class[]{Context.class, String.class, IProcessCallBack.class}, void.class).isSupported) {
            return;
        }
        if (context == null)
            return;
        Uri uri = generateUri(context, true);
        if (uri == null)
            return;
        L.e(TAG, "account data sava info:" + data);
        if (processCallBack != null) {
            processCallBack.saveInfo(data);
        }
        if (!TextUtils.isEmpty(data)) {
            // Only non-empty text is encoded; an empty string goes to writeTo as is.
            data = CodeAES.encode(data);
        }
        writeTo(context, uri, data);
    }

    /**
     * Serves as a probe: it returns true only when the resolver hands back a stream, and false on
     * null or on any exception, such as a missing provider or a permission refusal. The stream is
     * closed without being read.
     */
    private boolean checkCp(Context context, Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, uri}, this, changeQuickRedirect, false, "checkCp(Context,Uri)", new Class[]{Context.class, Uri.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        InputStream in = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            in = resolver.openInputStream(uri);
            if (in != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Concatenates every line without separators, so line breaks in the stored text are lost. A
     * null stream falls back to the file. Any exception is logged and "" is returned after the
     * streams are closed.
     */
    private String getInfo(Context context, Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, uri}, this, changeQuickRedirect, false, "getInfo(Context,Uri)", new Class[]{Context.class, Uri.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        InputStream stream = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            stream = resolver.openInputStream(uri);
            if (null != stream) {
                isr = new InputStreamReader(stream);
                bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } else {
                // On the getThirdProcessInfo path the file was already read and found empty, so
                // this fallback normally yields "" again.
                return getInfoForSdCard(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exception", "异常：" + e.getMessage());
        } finally {
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
                if (null != isr)
                    isr.close();
                if (null != stream)
                    stream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Writes to the provider first and then mirrors the same text into the shared file. The file
     * write still happens when the provider gives no stream, but an IOException from the provider
     * skips it.
     */
    private void writeTo(Context context, Uri uri, String info) {
        if (PatchProxy.proxy(new Object[]{context, uri, info}, this, changeQuickRedirect, false, "writeTo(Context,Uri,String)", new Class[]{Context.class, Uri.class, String.class}, void.class).isSupported) {
            return;
        }
        // Only null is skipped; an empty string still opens both targets and writes nothing into
        // them.
        if (info == null)
            return;
        OutputStream outputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter writer = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            outputStream = resolver.openOutputStream(uri);
            if (null != outputStream) {
                outputStreamWriter = new OutputStreamWriter(outputStream);
                writer = new BufferedWriter(outputStreamWriter);
                writer.write(info);
                writer.flush();
            }
            // generateExternalFile creates the file when both storage permissions are held, so in
            // that case the existence check below passes.
            File absoluteFile = generateExternalFile(context);
            if (FileUtils.isFileExists(absoluteFile)) {
                FileIOUtils.writeFileFromString(absoluteFile, info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (null != outputStreamWriter) {
                    outputStreamWriter.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both READ and WRITE external-storage permissions for the package of
     * Binder.getCallingUid; without them it logs and returns null. With them, it picks a Documents
     * directory by SDK level, appends ds/ds.txt and creates the file if missing. A call made only
     * to read therefore leaves an empty file behind.
     */
    public File generateExternalFile(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "generateExternalFile(Context)", new Class[]{Context.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        //外部储存的权限检查
        PackageManager pm = context.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        pm.getNameForUid(Binder.getCallingUid())));
        boolean permission2 = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        pm.getNameForUid(Binder.getCallingUid())));
        String filePath = null;
        if (permission && permission2) {
            // Continues when storage is mounted or is built in (not removable).
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                File file = null;
                // Above API 28 a fixed primary-storage path is used instead of asking Environment.
                if (Build.VERSION.SDK_INT > 28) {//9.0
                    filePath = "/storage/emulated/0/Documents";
                } else {
                    // Environment.DIRECTORY_DOCUMENTS exists only from KitKat, so older versions
                    // pass the directory name as a literal.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                        filePath = file.getPath();
                    } else {
                        file = Environment.getExternalStoragePublicDirectory("Documents");
                        filePath = file.getPath();
                    }
                }
            }
            File absoluteFile = new File(filePath, "ds/ds.txt");
            if (!FileUtils.isFileExists(absoluteFile)) {
                FileUtils.createOrExistsFile(absoluteFile);
            }
            return absoluteFile;
        } else {
            Log.e("exception", "没有权限");
        }
        return null;
    }

    /**
     * Returns "" when the file is absent or zero length; otherwise it returns the whole file
     * content as read by FileIOUtils.
     */
    private String getInfoForSdCard(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "getInfoForSdCard(Context)", new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String data = "";
        File absoluteFile = generateExternalFile(context);
        if (FileUtils.isFileExists(absoluteFile)
                && FileUtils.getFileLength(absoluteFile) > 0) {
            data = FileIOUtils.readFile2String(absoluteFile);
        }
        return data;
    }

    /**
     * Holder idiom: instance is created when this class is first touched, from getDefault.
     */
    private static class SingletonHolder {
        public static final DSUtil instance = new DSUtil();
    }


    /**
     * Returns at once and does the work on a new thread. If the assets root holds a file named
     * ds_app, the list is cleared and refilled with its non-empty lines, trimmed, in file order,
     * which becomes the probing order. Without that asset the defaults stay. Reads made before the
     * thread finishes see the old, empty or partial list.
     */
    public void loadAssert(final Context mContext) {
        if (PatchProxy.proxy(new Object[]{mContext}, this, changeQuickRedirect, false, "loadAssert(Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        new Thread(new Runnable() {
            // The anonymous Runnable has its own hook, separate from the outer class's field.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                    return;
                }
                InputStreamReader isr = null;
                BufferedReader bufferedReader = null;
                try {
                    // An empty path lists the root of the app's assets.
                    String[] files = mContext.getAssets().list("");
                    boolean isDS = false;
                    if (null != files) {
                        if (files.length > 0) {
                            for (String file : files) {
                                if (file.equals("ds_app")) {
                                    isDS = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (isDS) {
                        if (null != appPackageList) {
                            // Cleared before the asset is read, so an exception while reading
                            // leaves the list empty or partly filled, and an empty list makes
                            // getUriPackageName fall back to the caller's package.
                            appPackageList.clear();
                        }
                        isr = new InputStreamReader(mContext.getAssets().open("ds_app"));
                        bufferedReader = new BufferedReader(isr);
                        String line = "";
                        while ((line = bufferedReader.readLine()) != null) {
                            // A line of only spaces is not empty here, so after trimming it is
                            // added as an empty entry.
                            if (!TextUtils.isEmpty(line)) {
                                appPackageList.add(line.trim());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != bufferedReader) {
                            bufferedReader.close();
                        }
                        if (null != isr) {
                            isr.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
