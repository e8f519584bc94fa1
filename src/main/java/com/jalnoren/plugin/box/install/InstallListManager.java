/*
 * Builds and stores a short list of recently installed, non-system apps whose package names start
 * with one of two prefixes, leaving out a blacklist and apps without an icon. process() loads the
 * blacklist from its JSON file and then calls refreshInstallList. That method queries
 * PackageManager, filters and sorts the apps newest first, and writes at most two of them to
 * install_list.json in dataDir. getInstallList reads that file back and checks each entry again.
 * addToBlackList merges package names into the in-memory blacklist, saves them and refreshes. The
 * processing flag stops process from running again while a run is under way.
 */
package com.jalnoren.plugin.box.install;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.plugin.box.bean.LittleTrainAppInfoBean;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.permissionsutils.PermissionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：最近安装产品列表管理器，负责获取数据、读写文件及黑名单管理
 */
public class InstallListManager {
    /**
     * Only packages starting with one of these two prefixes are collected by loadInstalledApps.
     */
    private static final String ailiyongPrefix   = "com.ailiyong.", ralbetecPrefix = "com.ralbetec.";
    private static final String installListFile  = "install_list.json";
    private static final String blackListFile    = "install_black_list.json";
    /**
     * Both JSON files live in this directory, which writeFile creates on first write.
     */
    private static final String dataDir = C.Path.SD_PATH + "com.ralbetec.jalnoren/";

    private final        Gson   gson             = new Gson();
    /**
     * The instance is created when the class loads, so the null branch in getInstance runs only if
     * this field is set to null later.
     */
    private static       InstallListManager instance = new InstallListManager();
    /**
     * Set by process and cleared by finishProcessing; refreshInstallList calls finishProcessing on
     * each path that returns normally.
     */
    private boolean processing = false;
    /**
     * Stays null until loadBlackList parses a non-empty file or addToBlackList creates it.
     */
    private List<String> blackList;
    /**
     * Once startNow sets this, nothing in this class clears it, so each later resumeIfPending call
     * runs process again.
     */
    private boolean pendingStart;

    public static InstallListManager getInstance() {
        // 初始化单例
        if (instance == null) {
            instance = new InstallListManager();
        }
        return instance;
    }

    /**
     * 描述：加载安装应用列表
     */
    private List<LittleTrainAppInfoBean> loadInstalledApps() {
        List<LittleTrainAppInfoBean> result = new ArrayList<>();
        // 未授权则返回空列表
        if (!PermissionUtil.isHasGetInstalledAppsPermission()) {
            return result;
        }
        try {
            PackageManager pm = App.get().getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);

            for (PackageInfo packageInfo : packages) {
                // Bit 1 is ApplicationInfo.FLAG_SYSTEM, so preinstalled system apps are skipped.
                if ((packageInfo.applicationInfo.flags & 1) != 0) {
                    continue;
                }
                String pkgName = packageInfo.packageName;
                if (TextUtils.equals(pkgName, App.get().packName)){
                    continue;
                }
                if (pkgName.startsWith(ralbetecPrefix) || pkgName.startsWith(ailiyongPrefix)) {
                    LittleTrainAppInfoBean item = new LittleTrainAppInfoBean();
                    item.setPackageName(pkgName);
                    item.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
                    item.setFirstInstallTime(packageInfo.firstInstallTime);
                    // The icon path comes from the package name, for example com.ralbetec.x gives
                    // ICON_PATH/com.ralbetec.x.png.
                    item.setLogoPath(C.Path.ICON_PATH + "/" + pkgName + ".png");
                    result.add(item);
                }
            }

        } catch (Exception e) {
            // A failure part way through still returns the apps collected up to that point.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 描述：加载黑名单列表
     */
    private void loadBlackList() {

        // 黑名单文件内容为空则不需要过滤
        String blackListJson = readFile(blackListFile);
        // A missing or empty file leaves the in-memory blackList as it is, including any list
        // built earlier by addToBlackList.
        if (TextUtils.isEmpty(blackListJson)){
            return;
        }

        blackList = gson.fromJson(blackListJson, new TypeToken<List<String>>() {}.getType());

    }

    // region 对外暴露的业务接口

    /**
     * 描述：完整的数据处理：加载黑名单并刷新安装列表，正在处理时直接返回
     */
    public void process() {
        // Without SD card write access, neither file is read or written.
        if (!App.writeSDCard) {
            return;
        }
        if (isProcessing()) return;
        processing = true;
        try {
            loadBlackList();
            refreshInstallList();
        } catch (Exception e) {
            e.printStackTrace();
            // Normal paths clear the flag inside refreshInstallList, so only the exception path
            // needs to clear it here.
            finishProcessing();
        }
    }

    /**
     * 描述：读取本地安装应用列表 json 文件，最多返回2个应用
     */
    public List<LittleTrainAppInfoBean> getInstallList() {

        String json = readFile(installListFile);
        if (TextUtils.isEmpty(json)) {
            // This returns null for a missing or empty file, but an empty list when every entry is
            // filtered out below.
            return null;
        }

        List<LittleTrainAppInfoBean> data = gson.fromJson(json, new TypeToken<List<LittleTrainAppInfoBean>>() {}.getType());
        if (null == data || data.isEmpty()) {
            return null;
        }

        List<LittleTrainAppInfoBean> validList = new ArrayList<>();

        for(LittleTrainAppInfoBean item : data){

            if (null == item || TextUtils.isEmpty(item.getPackageName())){
                continue;
            }

            // 获取本地文件数据时，也更新一下是否安装的情况
            if (!ApkUtil.isInstalled(item.getPackageName())){
                continue;
            }
            // 过滤当前应用
            if (item.isCurApp()){
                continue;
            }

            // 跳过图标不存在的应用
            if (!item.isIconExist()){
                continue;
            }

            validList.add(item);
            // Stops after two valid entries; because refreshInstallList writes the file newest
            // first, these are the two newest that still qualify.
            if (validList.size() >= 2) {
                break;
            }

        }

        return validList;
    }

    /**
     * 描述：若已调用过 startNow，则再次处理
     */
    public void resumeIfPending() {
        if (pendingStart) {
            process();
        }
    }

    /**
     * 描述：立即处理一次
     */
    public void startNow() {
        pendingStart = true;
        process();
    }

    // endregion

    // region 对外暴露的工具接口

    /**
     * 描述：合并新的黑名单数据，保存到本地并刷新列表
     */
    public synchronized void addToBlackList(String json) {
        if (TextUtils.isEmpty(json)) return;
        LogUtil.e("【小火车】","更新的黑名单数据:"+json);
        // Gson returns null for the JSON text null, which the next check treats the same as an
        // empty list.
        List<String> newList = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());

        if (null == newList || newList.isEmpty()) {
            return;
        }

        if (blackList == null) {
            blackList = new ArrayList<>();
        }

        for (String newPkg : newList) {
            // Names already present are skipped, so merging the same JSON twice adds nothing.
            if (!blackList.contains(newPkg)) {
                blackList.add(newPkg);

                LogUtil.e("【小火车】","保存到黑名单中:"+newPkg);
            }
        }

        // The whole merged list is written over the old file. The refresh that follows also calls
        // finishProcessing, which clears the processing flag.
        writeFile(gson.toJson(blackList), blackListFile);
        // 黑名单更新后刷新列表
        refreshInstallList();

    }

    // endregion

    // region 内部工具方法

    private void refreshInstallList() {
        List<LittleTrainAppInfoBean> installed = loadInstalledApps();
        // With nothing installed, the old install file is left unchanged.
        if (installed.isEmpty()) {
            finishProcessing();
            return;
        }
        boolean hasInstalledNonBlackIcon = false;
        // 首先判断是否黑名单有内容，以及是否还有黑名单之外且有图标的产品
        if (null != blackList && !blackList.isEmpty()){
            for (LittleTrainAppInfoBean item : installed){
                // 是否安装的情况已经被判断过了，无需在对安装进行判断
                if (null == item || TextUtils.isEmpty(item.getPackageName())){
                    continue;
                }
                // 在黑名单中或图标不存在则跳过
                if (blackList.contains(item.getPackageName()) || !item.isIconExist()){
                    continue;
                }
                // 打破循环
                hasInstalledNonBlackIcon = true;
                break;
            }

            // For example, with A and B installed with icons and a blacklist of [A, B], no app is
            // left to show. The blacklist is cleared, so A and B are eligible again below.
            if (!hasInstalledNonBlackIcon){
                // 如果没有黑名单之外可展示的产品，则清空黑名单
                blackList.clear();
                // 清空后需要同步清除本地的黑名单内容
                writeFile("", blackListFile);
                LogUtil.e("【小火车】","清空黑名单");
            }else{
                LogUtil.e("【小火车】","有产品未展示");
            }
        }
        // 过滤掉本地不存在的icon和黑名单中的内容
        Iterator<LittleTrainAppInfoBean> iterator = installed.iterator();
        while (iterator.hasNext()){
            LittleTrainAppInfoBean installedApp = iterator.next();
            // 是否安装的情况已经被判断过了，无需在对安装进行判断
            if (!installedApp.isIconExist()){
                LogUtil.e("【小火车】","图标不存在:"+installedApp.getPackageName());
                iterator.remove();
                continue;
            }
            // The blacklist check runs only after the icon check, so an app without an icon is
            // removed whether or not it is blacklisted.
            if (null != blackList && !blackList.isEmpty() && blackList.contains(installedApp.getPackageName())){
                LogUtil.e("【小火车】","在黑名单中:"+installedApp.getPackageName());
                iterator.remove();
            }
        }

        LogUtil.e("【小火车】","黑名单和资源过滤后的列表:"+gson.toJson(installed));

        // 把最新安装的放第一个
        if (installed.size() > 1){
            LogUtil.e("【小火车】","要排序");
            // Sorted by first install time, descending: times 100, 300, 200 become 300, 200, 100.
            Collections.sort(installed, new Comparator<LittleTrainAppInfoBean>() {

                @Override
                public int compare(LittleTrainAppInfoBean o1, LittleTrainAppInfoBean o2) {
                    // 按首次安装时间降序
                    return Long.compare(o2.getFirstInstallTime(), o1.getFirstInstallTime());
                }
            });
        }
        LogUtil.e("【小火车】","最终的列表:"+gson.toJson(installed));
        ArrayList<LittleTrainAppInfoBean> out = null;
        int size = installed.size();
        // Keeps the two newest; with entries at 300, 200 and 100 only the first two are written.
        // Zero, one or two entries are written as they are.
        if (size > 2) {
            out = new ArrayList<>(installed.subList(0, 2));
            writeFile(gson.toJson(out), installListFile);
        } else {
            writeFile(gson.toJson(installed), installListFile);
        }
        finishProcessing();
    }

    /**
     * 描述：是否正在处理
     */
    private boolean isProcessing() {
        LogUtil.e("【小火车】","是否在处理:"+processing);
        return processing;
    }

    /**
     * 描述：写文件
     */
    private void writeFile(String content, String fileName) {
        StringBuilder builder = new StringBuilder();
        FileOutputStream out = null;
        try {
            File file = new File(dataDir);
            if (!file.exists()) {
                boolean mkD = file.mkdirs();
                // If the directory cannot be created, the method returns without writing and
                // without logging.
                if (!mkD) return;
            }
            builder.append(content);
            File out_file = new File(dataDir + fileName);
            // FileOutputStream truncates an existing file, so each write replaces the whole
            // content.
            out = new FileOutputStream(out_file);
            out.write(builder.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an empty string when the file does not exist. Lines are joined without separators,
     * which JSON parsing tolerates. After a read error it returns whatever text was read before
     * the failure.
     */
    private String readFile(String fileName) {

        BufferedReader bufferedReader = null;
        InputStreamReader isr = null;
        FileInputStream fis = null;
        StringBuilder builder = new StringBuilder();
        try {
            if (BBFileUtil.checkFile(dataDir + fileName)) {
                BBLogUtil.e("【小火车】","文件存在:"+fileName);
            } else {
                BBLogUtil.e("【小火车】","文件不存在:"+fileName);
                return "";
            }
            fis = new FileInputStream(dataDir + fileName);
            isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(isr);
            String read;
            while ((read = bufferedReader.readLine()) != null) {
                builder.append(read);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(bufferedReader);
            IOUtil.close(isr);
            IOUtil.close(fis);
        }
        return builder.toString();
    }

    private void finishProcessing() {
        // After this, process can run again.
        processing = false;
        LogUtil.e("【小火车】","数据处理完毕，isProcess = false");
    }

    // endregion

}
