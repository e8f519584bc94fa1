/*
 * Decides whether a voice pack has to be fetched for the current language, then asks the server
 * for the archive's address. It downloads the zip into the app's files folder and unzips it under
 * a folder named after the audio_version meta-data. fetchSound runs a chain of early returns
 * followed by a request on the io scheduler; on success, downloadSound runs on ThreadManager and
 * the unzip runs on its own thread. The singleton's public fields are shared with
 * PluginGoogleDownloadSound: downloadUrl marks that a download was started, downloading covers
 * both download and unzip, and noAppSound records that the game asked for the path before the pack
 * was ready.
 */
package com.jalnoren.plugin.googledownloadsound;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.channel.ChannelUtil;
import com.jalnoren.listeners.DownloadListener;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.jalnoren.plugin.googledownloadsound.api.GoogleDownloadSoundApiManage;
import com.jalnoren.plugin.googledownloadsound.api.GoogleDownloadSoundResponseBean;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.ZipUtil;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;

import retrofit2.Response;

public class GoogleDownloadSoundManger {

    /**
     * Built when the class is first loaded, so App.get() must already be available by then;
     * version folders and downloaded zips all live in this folder.
     */
    private static final String soundDir = App.get().getFilesDir().getPath() + "/googlesound/";

    private static GoogleDownloadSoundManger instance = new GoogleDownloadSoundManger();

    private GoogleDownloadSoundManger() {
    }

    //全局是否来不及应用语音
    public boolean noAppSound = false;

    //是否下载中
    public boolean downloading = false;

    //单次启动下载的地址
    public String downloadUrl = "";

    /**
     * 获取audio_version
     */
    private int getAudioVersion() {
        // Defaults to 1000 when the meta-data key is missing; the value names the version
        // subfolder, e.g. files/googlesound/1000/fr.
        return App.getMetaData().getInt("audio_version", 1000);
    }

    /**
     * 获取当前网络
     */
    private String getNetworkType() {

        // Has only two values, so a device with no connection is reported as wifi here, while the
        // plugin's getNetworkState has a separate offline value.
        if (NetUtil.isUseTraffic()) {
            return "4g";

        } else {
            return "wifi";
        }
    }

    public void fetchSound() {

        //1、小米、三星、华为、Oppo的中文环境不下载语音
        if (ChannelUtil.isXiaomi() || ChannelUtil.isSamsung() || ChannelUtil.isHuawei() || ChannelUtil.isOppo()) {
            // On these four channels Chinese never downloads, and other languages go on only if
            // the assets hold a res/i18n folder for them; an exception while listing is only
            // printed, and the checks continue.
            if ("zh".equals(UIUtil.getLanguage())) {
                return;
            }
            //如果当前语言没有资源，则不下载
            try {
                String[] list = App.get().getAssets().list("res/i18n/" + UIUtil.getLanguage());
                if (list.length == 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //2、国际版的英文环境不下载语音
        if (ApkUtil.isInternationalApp() && "en".equals(UIUtil.getLanguage())) {
            return;
        }

        //3、无网络不下载
        if (!NetUtil.isNetActive()) {
            return;
        }

        //如果已经下载的情况，不继续下载
        if (!TextUtils.isEmpty(getLocalSoundDir())) {
            // A non-empty result means an unpacked folder with at least one entry already exists
            // for this version and language.
            return;
        }


        //apk包里有语音时，不下载
        try {
            AssetManager assetManager = App.get().getAssets();
            // Unity builds with any package name other than the two listed never download.
            if (App.get().u3d) {
                if (App.get().getPackageName().equals("com.ralbetec.jalnoren.factory")
                        || App.get().getPackageName().equals("com.ralbetec.jalnoren.automobilecity.train")) {
                    String[] list = assetManager.list("app/assetBundle/Android/audio_master/automobilecity/$voice");
                    if (list.length > 0) {
                        for (String s : list) {
                            String[] split = s.split("_");
                            // An entry such as fr_male matches when the text before its first
                            // underscore equals the language lowercased with the English locale,
                            // so FR and fr both match.
                            if (split.length > 0 && split[0].equals(UIUtil.getLanguage().toLowerCase(Locale.ENGLISH))) {
                                return;
                            }
                        }
                    }

                    String[] list1 = assetManager.list("app/assetBundle/Android/audio_master/icecream/$voice");
                    if (list1.length > 0) {
                        for (String s : list1) {
                            String[] split = s.split("_");
                            if (split.length > 0 && split[0].equals(UIUtil.getLanguage().toLowerCase(Locale.ENGLISH))) {
                                return;
                            }
                        }
                    }
                } else {
                    //其他u3d包不下载
                    return;
                }
            } else {
                // Non-Unity builds treat any file under the language's snd/effect asset folder as
                // bundled voice.
                String[] list = assetManager.list("res/i18n/" + UIUtil.getLanguage() + "/snd/effect");
                if (list.length > 0) {
                    return;
                }
            }
        } catch (Exception e) {
            // A failure while reading assets does not stop the request below.
            e.printStackTrace();
        }


        //上面都通过后，则走网络下载
        GoogleDownloadSoundApiManage.getApiService().postAudioVersion(GoogleDownloadSoundApiManage.getApiUrl(), getAudioVersion())
                .subscribeOn(Schedulers.io())
                .subscribe(new BBResponseObserver<GoogleDownloadSoundResponseBean>() {

                    @Override
                    public void onSuccess(GoogleDownloadSoundResponseBean data) {
                        super.onSuccess(data);
                        LogPao.addAdLog("语音----请求接口成功");
                        if (data == null) {
                            return;
                        }
                        // Only status "1" with a non-blank address goes on; anything else ends the
                        // attempt, leaving downloadUrl empty.
                        if (!data.getStatus().equals("1")) {
                            return;
                        }
                        GoogleDownloadSoundResponseBean.DownloadUrlBean downloadUrlData = data.getData();
                        if (downloadUrlData == null || TextUtils.isEmpty(downloadUrlData.getDownloadUrl().trim())) {
                            return;
                        }

                        // A non-empty downloadUrl is what PluginGoogleDownloadSound reads as a
                        // download already started.
                        downloadUrl = downloadUrlData.getDownloadUrl().trim();

                        // The resource host is put in front of the returned address, and the
                        // download is started off the observer's thread.
                        ThreadManager.getInstance().run(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the trimmed url, the same value as the downloadUrl field.
                                downloadSound(UrlUtil.getUrl4ResourceUrl() + downloadUrlData.getDownloadUrl().trim());
                            }
                        });
                    }

                    @Override
                    public void onFail(Response<GoogleDownloadSoundResponseBean> response, Throwable t) {
                        super.onFail(response, t);

                        LogPao.addAdLog("语音----请求接口失败:" + t.getMessage());
                    }

                });

    }


    /**
     * Returns soundDir/<version>/<language> only when that folder exists and has entries,
     * otherwise an empty string. Chinese on domestic-channel international builds and English on
     * all other builds return empty at once. In the remaining cases a missing folder is created
     * empty, so it still reads as absent until the unzip fills it.
     */
    public String getLocalSoundDir() {
        try {
            String language = UIUtil.getLanguage();

            //国内定制版中文环境，不需要下载语音
            if (ApkUtil.isDomesticChannelInternationalApp()) {
                if ("zh".equals(language)) {
                    return "";
                }
            }

            //国外版英文环境，不需要下载语音
            else {
                if ("en".equals(language)) {
                    return "";
                }
            }

            //填入语言，版本号
            String path = soundDir + getAudioVersion() + "/" + language;
            //判断该语言文件夹是否早存在
            File soundLangFile = new File(path);

            if (soundLangFile.exists() && soundLangFile.listFiles().length > 0) {
                return path;
            }
            soundLangFile.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static GoogleDownloadSoundManger getInstance() {
        return instance;
    }

    /**
     * 下载语音压缩包并解压
     *
     * @param url 语音压缩包地址
     */
    private void downloadSound(String url) {

        // Before each download, every entry whose name differs from the current version is passed
        // to removeDirectory; with version 1000, a folder named 999 is removed and 1000 is kept.
        final File filePathFile = new File(soundDir);
        if (filePathFile.exists()) {
            //删除其他版本的语音缓存(只保留当前版本)
            File[] files = filePathFile.listFiles();
            for (File file : files) {
                if (!file.getName().equals("" + getAudioVersion())) {
                    BBFileUtil.removeDirectory(file.getPath());
                }
            }
        } else {
            filePathFile.mkdirs();
        }

        // The archive is named by the hash of the full url, and the unzip thread rebuilds its path
        // as soundDir + md5 + .zip, which relies on getFilePath producing that same name.
        final String md5 = MD5.MD5Encode(url);

        // downloading is reset when the download fails or when the unzip step finishes.
        downloading = true;
        DownloadManagerPao.startSimpleDownload(url, DownloadManagerPao.getFilePath(url, ".zip", md5, soundDir), false, new DownloadListener() {
            @Override
            public void onStart(BaseDownloadInfo downloadInfo) {
                LogPao.addAdLog("语音----开始下载");
                // The duration event started here is ended in onCompleted or onFailed.
                AiolosAnalytics.get().recordEvent(GoogleDownloadSoundAiolosKey.EVENT_DOWNLOAD_STATUS, getNetworkType(), "开始下载");
                AiolosAnalytics.get().startEvent(GoogleDownloadSoundAiolosKey.EVENT_DOWNLOAD_DURATION, getNetworkType());
            }

            @Override
            public void onDownloading(BaseDownloadInfo downloadInfo) {
            }

            @Override
            public void onPause(BaseDownloadInfo downloadInfo) {
            }

            @Override
            public void onCompleted(BaseDownloadInfo downloadInfo) {
                LogPao.addAdLog("语音----下载成功");
                AiolosAnalytics.get().recordEvent(GoogleDownloadSoundAiolosKey.EVENT_DOWNLOAD_STATUS, getNetworkType(), "下载成功");


                AiolosAnalytics.get().endEvent(GoogleDownloadSoundAiolosKey.EVENT_DOWNLOAD_DURATION);
                // Unzipping runs on a new thread so the completion callback returns at once.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        AiolosAnalytics.get().recordEvent(GoogleDownloadSoundAiolosKey.EVENT_UNZIP_STATUS, "开始解压");
                        // Both duration events start here, but only one is ended below, chosen by
                        // noAppSound when the extract finishes.
                        AiolosAnalytics.get().startEvent(GoogleDownloadSoundAiolosKey.EVENT_APPLY_SOUND_DURATION);
                        AiolosAnalytics.get().startEvent(GoogleDownloadSoundAiolosKey.EVENT_GAME_SOUND_DURATION);

                        String zipPath = soundDir + md5 + ".zip";
                        String unzipPath = soundDir + getAudioVersion();

                        try {
                            ZipUtil.unzip(zipPath, unzipPath);
                            AiolosAnalytics.get().recordEvent(GoogleDownloadSoundAiolosKey.EVENT_UNZIP_STATUS, "解压成功");
                            // The zip is deleted only after a successful extract; after a failure
                            // it stays in soundDir until the next downloadSound removes entries
                            // not named after the version.
                            BBFileUtil.deleteFile(zipPath);

                            //如果全局来不及应用语音
                            if (noAppSound) {
                                // noAppSound is set when the game asked for the sound path before
                                // it existed, so the wait is reported under the in-game event.
                                AiolosAnalytics.get().endEvent(GoogleDownloadSoundAiolosKey.EVENT_GAME_SOUND_DURATION);
                                LogPao.addAdLog("语音----进游戏，来不及应用语音");
                            }
                            //全局应用语音成功
                            else {
                                AiolosAnalytics.get().endEvent(GoogleDownloadSoundAiolosKey.EVENT_APPLY_SOUND_DURATION);
                                LogPao.addAdLog("语音----进游戏，应用语音成功");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AiolosAnalytics.get().recordEvent(GoogleDownloadSoundAiolosKey.EVENT_UNZIP_STATUS, "解压失败");
                        }
                        // Reached whether the unzip succeeds or fails, which ends the loading
                        // state that isShowLoadingView checks.
                        downloading = false;

                    }
                }).start();

            }

            @Override
            public void onFailed(BaseDownloadInfo downloadInfo, int reason, String errorMsg) {
                downloading = false;
                LogPao.addAdLog("语音----下载失败");
                AiolosAnalytics.get().recordEvent(GoogleDownloadSoundAiolosKey.EVENT_DOWNLOAD_STATUS, getNetworkType(), "下载失败");
                String errorDetail = reason + "";

                if (!TextUtils.isEmpty(errorMsg)) {
                    errorDetail += "@@" + errorMsg;
                }

                AiolosAnalytics.get().endEvent(GoogleDownloadSoundAiolosKey.EVENT_DOWNLOAD_DURATION);

            }
        });
    }


}
