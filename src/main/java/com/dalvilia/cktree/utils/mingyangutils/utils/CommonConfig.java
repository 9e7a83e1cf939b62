/*
 * Builds absolute paths for the app's files from two roots. mRootPath starts as an "andcks" folder
 * under external storage and can be moved to a second storage by initRootPath(boolean). mRootPath2
 * is the application's internal files directory. Other getters point into public external folders
 * or the app's cache and data directories. Many getters create their directory before returning
 * it, while others only build the string and leave creation to the caller. Both roots are set when
 * the class loads, which calls BaseApplication.getInstance(), so the application instance must
 * exist before the first use.
 */
package com.dalvilia.cktree.utils.mingyangutils.utils;

import android.os.Environment;
import android.util.Log;

import com.dalvilia.cktree.app.BaseApplication;

import java.io.File;
import java.util.UUID;

public class CommonConfig {

    public final static String TITLE = "TITLE";

    public final static String TEXT = "TEXT";

    public final static String KEY = "KEY";

    /**
     * 默认后台视频
     */
    public static final String BACKGROUND_VIDEO = "background_video";

    public static final String IMAGE = "image";

    public static final String VIDEO = "video";
    public static final String TTS = "tts";

    /**
     * 作品预览图
     */
    public static final String MATERIAL_PATH = "material_path";

    /**
     * Used as a folder name by getExportToolsPath, getWorksPath and getWorksPath2, so changing it
     * moves where exported works land.
     */
    public static final String toolName = "AI推文岛";

    public static final String recordName = "培音";
    /**
     * 工具左侧功能页面文件key
     */
    public static final String TOOLS_LEFT_PAGE_DATA_KEY = "TOOLS_LEFT_PAGE_DATA_KEY";

    /**
     * 工具右侧功能页面文件key
     */

    public static final String TOOLS_RIGHT_PAGE_DATA_KEY = "TOOLS_RIGHT_PAGE_DATA_KEY";
    /**
     * 工具左侧功能页面文件版本
     */
    public static final String TOOLS_LEFT_PAGE_DATA_VERSION = "TOOLS_LEFT_PAGE_DATA_VERSION3";

    /**
     * 工具右侧功能页面文件版本
     */
    public static final String TOOLS_RIGHT_PAGE_DATA_VERSION = "TOOLS_RIGHT_PAGE_DATA_VERSION3";

    /**
     * The platform separator, '/' on Android; several getters mix it with literal "/" strings,
     * which gives the same result there.
     */
    public final static char DIR_SP = File.separatorChar;

    /**
     * Computed once at class load from SDCardHelper; it is only the starting value of mRootPath.
     */
    private final static String SDCARD_ROOT_PATH = SDCardHelper.getExternalStorageDirectory() + DIR_SP + "andcks";
    /**
     * Used only when initRootPath(true) moves the root onto the second storage, where it is
     * appended as the folder name.
     */
    public static final String DIR_ROOT = "andcks";
    /**
     * These directory names are not final, so reassigning one changes every path built with it
     * afterwards.
     */
    public static String DIR_SMAPLE = "samples";
    public static final String DIR_CACHE = "cache";
    public static final String DIR_CACHE_TEMP = "cache_temp";
    public static String DIR_IMG = "img";
    public static String DIR_VOICEDATA = "voicedata";
    public static String DIR_FILES_RECORD = "record";
    public static String DIR_AUDIO_MIX = "audio_mix";
    public static String DIR_CONF = "conf";
    public static String DIR_LOG = "log";
    public static String DIR_MUSIC = "music";
    public static String DIR_TMP = "tmp";
    public static String DIR_TMP3 = "tmp3";
    public static String DIR_WORKS = "works";
    public static String DIR_SIGN = "sign";

    /**
     * apk下载目录
     */
    private static final String DIR_APK_DOWNLOD = "download";


    /**
     * The only mutable root; initRootPath(boolean) can replace it, and every getter built on it
     * reads the current value at call time.
     */
    private static String mRootPath = SDCARD_ROOT_PATH;
    /**
     * Internal storage root, resolved at class load and never changed; most cache, image and tmp
     * paths hang off it.
     */
    private final static String mRootPath2 = BaseApplication.getInstance().getFilesDir().getAbsolutePath();


    /**
     * 展示主播图片路径
     */
    public static String getImagePath() {
        // Same img directory as getMakeMoneyPath and the role image getters, but this one does not
        // create it.
        return mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;
    }

    /**
     * 获取作品预览图
     *
     * @return
     */
    public static String getMaterialPath() {
        String path = mRootPath2 + DIR_SP + MATERIAL_PATH + DIR_SP;
        File f = new File(path);
        // The result of mkdirs is ignored, so the path is returned even if creation failed.
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }


    /**
     * 导出音乐文件路径
     *
     * @return
     */
    public static String getExportMp3Path() {
        // Built with literal "/" under the external storage root; the directory is never created
        // here.
        String path = Environment.getExternalStorageDirectory().toString()
                + "/0_培音" + "/andcks/";

        return path;
    }

    /**
     * 导出工具音频文件路径
     *
     * @return
     */
    public static String getExportToolsPath() {
        String path = Environment.getExternalStorageDirectory().toString()
                + "/PeiyinTools/" + toolName
                + "/";

        return path;
    }

    /**
     * getCacheDir()
     *
     * @return
     */
    public static String getCacheDir() {
        // Unlike most directory getters, this result has no trailing separator, so callers must
        // add one before a file name.
        File cacheDir = BaseApplication.getInstance().getCacheDir();
        return cacheDir.getAbsolutePath();
    }

    /**
     * 获取缓存文件目录
     *
     * @return
     */
    public static String getCachePath() {
        // mkdirs also creates any missing parent, so the first call creates both the files root
        // and cache.
        String path = mRootPath2 + DIR_SP + DIR_CACHE + DIR_SP;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    /**
     * 获取临时文件目录
     *
     * @return
     */
    public static String getCacheTempPath() {
        String path = mRootPath2 + DIR_SP + DIR_CACHE_TEMP + DIR_SP;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    /**
     * 获取临时文件目录
     *
     * @return
     */
    public static String getCacheTempTtsPath() {
        // Nested one level below cache_temp; for example, it yields "<files>/cache_temp/tts/".
        String path = mRootPath2 + DIR_SP + DIR_CACHE_TEMP + DIR_SP + TTS + DIR_SP;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }


    /**
     * 获取临时文件目录
     *
     * @return
     */
    public static String getCacheTempImagePath() {
        String path = mRootPath2 + DIR_SP + DIR_CACHE_TEMP + DIR_SP + IMAGE + DIR_SP;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }


    /**
     * 获取临时文件目录
     *
     * @return
     */
    public static String getCacheTempVideoPath() {
        String path = mRootPath2 + DIR_SP + DIR_CACHE_TEMP + DIR_SP + VIDEO + DIR_SP;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }



    /**
     * 获取临时文件目录
     *
     * @return
     */
    public static String getCacheTempImageBackgroundVideoPath() {
        // Two levels below cache_temp: "<files>/cache_temp/image/background_video/". It sits
        // inside the directory returned by getCacheTempImagePath.
        String path = mRootPath2 + DIR_SP + DIR_CACHE_TEMP + DIR_SP + IMAGE + DIR_SP + BACKGROUND_VIDEO + DIR_SP;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    /**
     * 获取后台视频缓存
     *
     * @return
     */
    public static String getCacheTempImageBackgroundVideoFilePath() {

        // Goes through the directory getter so the folder exists. The name is fixed, so every call
        // returns the same file and a new write replaces the previous video.
        return getCacheTempImageBackgroundVideoPath() + "VideoBackdropAdd" + ".mp4";
    }




    /**
     * 获取后台视频缓存
     *
     * @return
     */
    public static String getCacheTempImageBackgroundVideoCutFilePath() {

        // Sits beside the VideoBackdropAdd file in the same directory and is also reused on every
        // call.
        return getCacheTempImageBackgroundVideoPath() + "VideoBackdropCut" + ".mp4";
    }


    /**
     * 合成音频文件路径
     */
    public static String getMixFile() {
        // The leading dot makes it a hidden file. The music directory is not created here;
        // getMusicPath creates it.
        return mRootPath + DIR_SP + DIR_MUSIC + DIR_SP + ".mix.mp3";
    }


    /**
     * 获取缓存音频文件路径
     *
     * @return
     */
    public static String getMp3TmpPath() {
        // Fixed name in the same directory as the mix file, so successive users overwrite it.
        return mRootPath + DIR_SP + DIR_MUSIC + DIR_SP + "tmp.mp3";
    }


    /**
     * 获取音频文件目录
     *
     * @return
     */
    public static String getMusicPath() {
        String path = mRootPath + DIR_SP + DIR_MUSIC + DIR_SP;

        // Creation goes through FileUtil instead of File.mkdirs, unlike the internal-storage
        // getters.
        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path;
    }

    /**
     * 数据库目录
     *
     * @return
     */
    public static String getDatabaseDir() {
        // Built from the app's dataDir and returned without a trailing separator; nothing is
        // created.
        File file = new File(BaseApplication.getInstance().getApplicationInfo().dataDir, "databases");
        return file.getAbsolutePath();
    }

    /**
     * 数据文件目录
     *
     * @return
     */
    public static String getSharedPrefsDir() {
        File file = new File(BaseApplication.getInstance().getApplicationInfo().dataDir, "shared_prefs");
        return file.getAbsolutePath();
    }

    /**
     * 预览图路径
     *
     * @return
     */
    public static String getMakeMoneyPath() {
        // The img directory is shared by several getters that each return one fixed file name
        // inside it.
        String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path + "MakeMoney.png";
    }


    /**
     * 聊天推文背景图片路径
     *
     * @return
     */
    public static String getChatTweetImageBgPath() {
        String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path + "chatTweetBg.png";
    }

    /**
     * 聊天推文图片路径
     *
     * @return
     */
    public static String getChatTweetImagePath() {
        String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path + "chatTweet.png";
    }


    /**
     * 舞台右侧角色图片路径
     *
     * @return
     */
    public static String getRoleRightImagePath() {
        String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path + "RoleRight.png";
    }

    /**
     * 舞台左侧角色图片路径
     *
     * @return
     */
    public static String getRoleLeftImagePath() {
        String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path + "RoleLeft.png";
    }

    /**
     * 创建图片路径
     *
     * @param sourcePath
     * @return
     */
    public static File createCropFile(String sourcePath) {
        File cacheDir = BaseApplication.getInstance().getCacheDir();

        // 从原路径中提取文件名（不含扩展名）
        String fileName = "";
        String fileExtension = ".jpg";  // 默认扩展名

        // A null or empty source gives "crop_<millis>.jpg".
        if (sourcePath != null && !sourcePath.isEmpty()) {
            File sourceFile = new File(sourcePath);
            String originalName = sourceFile.getName();

            // 移除原文件的扩展名（如果有的话）
            int lastDotIndex = originalName.lastIndexOf(".");
            // Splits on the last dot: "photo.png" gives "photo_crop_<millis>.png", "a.b.png" keeps
            // "a.b" as the name, and "scan" gets the default ".jpg". A name such as ".nomedia" has
            // its dot at index 0, so the whole name becomes the extension:
            // "_crop_<millis>.nomedia".
            if (lastDotIndex != -1) {
                fileName = originalName.substring(0, lastDotIndex);
                fileExtension = originalName.substring(lastDotIndex);  // 如 .png, .gif
            } else {
                fileName = originalName;
            }

            // 加上 _crop_时间戳（避免冲突）
            fileName = fileName + "_crop_" + System.currentTimeMillis();
        } else {
            fileName = "crop_" + System.currentTimeMillis();
        }

        // 最终文件名
        fileName += fileExtension;

        // Only a File object in the app cache directory is returned; no file is created. Two calls
        // for the same source within one millisecond yield the same name.
        return new File(cacheDir, fileName);
    }


    /**
     * 裁图路径
     *
     * @return
     */
    public static String getCropPath() {
        String path = mRootPath2 + DIR_SP + DIR_IMG + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        // A fixed name, so each crop replaces the previous one, unlike createCropFile.
        return path + "_crop.jpg";
    }

    /**
     * apk下载目录
     *
     * @return
     */
    public static String getApkDownloadFloderPath() {
        // Under the movable root; the directory is not created here.
        String filePath = mRootPath + DIR_SP + DIR_APK_DOWNLOD + DIR_SP;
        return filePath;
    }











    /*
     * 配置文件位置
     * */
    public static String getConfPath() {
        // External-root conf directory. The .data getters below that use mRootPath resolve here,
        // while the anchors and type files use the internal conf from getConfPath2.
        String path = mRootPath + DIR_SP + DIR_CONF + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path;
    }

    public static String getAnchorsFilePath() {
        // Uses the internal root, unlike the banner and real_* files beside it, which go to the
        // external conf directory.
        return mRootPath2 + DIR_SP + DIR_CONF + DIR_SP + "anchors" + ".data";
    }

    public static String getBannerPath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "banner" + ".data";
    }

    public static String getCharFilePath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + ".char" + ".data";
    }

    public static String getChargeFilePath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + ".charge" + ".data";
    }

    public static String getCateFilePath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + ".cate" + ".data";
    }

    public static String getFontPath() {
        // Font files live in internal storage and the folder is created on demand.
        String path = mRootPath2 + DIR_SP + "font" + DIR_SP;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    public static String getAnchorsTypesFilePath() {
        return mRootPath2 + DIR_SP + DIR_CONF + DIR_SP + "type" + ".data";
    }

    /**
     * Internal counterpart of getConfPath; call it before writing the anchors or type files so
     * their folder exists.
     */
    public static String getConfPath2() {
        String path = mRootPath2 + DIR_SP + DIR_CONF + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path;
    }

    public static String getRealAnchorsTypesPath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "real_type" + ".data";
    }

    public static String getRealAnchorsPath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "real_anchors" + ".data";
    }

    public static String getRealSamplesPath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "real_anchor_samples" + ".data";
    }

    public static String getFilesRecordPath() {
        String path = mRootPath2 + DIR_SP + DIR_FILES_RECORD + DIR_SP;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    public static String getFilesAudioMixPath() {
        String path = mRootPath2 + DIR_SP + DIR_AUDIO_MIX + DIR_SP;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    public static String getWorksCachePath() {
        String path = mRootPath2 + DIR_SP + DIR_WORKS + DIR_SP;
        return path;
    }

    public static String getVideoSecondCreationPath() {
        // Nested under the works cache, which getWorksCachePath itself never creates; mkdirs
        // creates both levels.
        String path = getWorksCachePath() + "videoSecondCreation" + CommonConfig.DIR_SP;
        File file = new File(path);
        if (!file.exists()) {
            // A failure is only logged, and the path is still returned.
            boolean mkdir = file.mkdirs();
            if (!mkdir) {
                Log.d("CommonConfig", "initRootPath fail！");
            }
        }
        return path;
    }

    public static String getTmpPath5() {
        // Unlike getTmpPath and getTmpPath2, which both resolve to the internal tmp directory,
        // this one is under the movable root.
        String path = mRootPath + DIR_SP + DIR_TMP + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path;
    }

    public static String getQRPath() {
        return mRootPath + DIR_SP + DIR_IMG + DIR_SP + "qrcode.jpg";
    }

    public static String getDelayPath() {
        // Ends in a literal "/", so the result is a hidden directory path below sign.
        String path = mRootPath + DIR_SP + DIR_SIGN + DIR_SP + ".delay2/";
        return path;
    }

    public static String getDevicePath() {
        // Placed directly in the external storage root, outside the andcks folder, so moving
        // mRootPath does not affect it.
        String path = SDCardHelper.getExternalStorageDirectory() + DIR_SP + ".random_cks_deviceid.txt";
        return path;
    }

    public static String getDevicePath2() {
        // Internal-storage counterpart of getDevicePath, held as a hidden file in the files root.
        String path = mRootPath2 + DIR_SP + ".random_deviceid.txt";
        return path;
    }

    public static String getCouponFilePath() {
        // getSignPath does not create the sign directory, so it must exist before this file is
        // written.
        return getSignPath() + ".coupon.data";
    }


    public static String getConsumeCacheFilePath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + ".consume_cache" + ".data";
    }

    public static String getSignPath() {
        String path = mRootPath + DIR_SP + DIR_SIGN + DIR_SP;

        return path;
    }

    public static String getRecordSamplesFilePath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "record_samples" + ".data";
    }

    public static String getRecordSamplesTypesFilePath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "record_samples_type" + ".data";
    }

    public static String getTextSamplesFilePath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "text_samples" + ".data";
    }

    public static String getTextSamplesTypesFilePath() {
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "text_samples_type" + ".data";
    }

    public static String getTmpPath() {
        String path = mRootPath2 + DIR_SP + DIR_TMP + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path;
    }

    public static String getTmpPathAIDraw() {
        // getTmpPath5 creates the external tmp directory first; the fixed name means each drawing
        // replaces the last.
        return getTmpPath5() + "aiDraw" + ".png";
    }

    public static String getTmpPath2() {
        // Builds exactly the same path as getTmpPath.
        String path = mRootPath2 + DIR_SP + DIR_TMP + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path;
    }

    public static String getTmpPath3() {
        String path = mRootPath2 + DIR_SP + DIR_TMP3 + DIR_SP;

        if (!FileUtil.isExist(path)) {
            FileUtil.createDir(path);
        }

        return path;
    }

    public static String getWorksPath() {
        // A public gallery folder under DCIM named after toolName, created with File.mkdirs when
        // missing.
        String path = Environment.getExternalStorageDirectory().toString()
                + "/DCIM/" + toolName + DIR_SP;

        if (!FileUtil.isExist(path)) {
            File file = new File(path);
            file.mkdirs();
        }

        return path;
    }

    public static String getWorksPath2() {

        // The same scheme as getWorksPath, but under the public Downloads folder.
        String path = Environment.getExternalStorageDirectory().toString()
                + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + toolName + DIR_SP;

        if (!FileUtil.isExist(path)) {
            File file = new File(path);
            file.mkdirs();
        }

        return path;
    }

    /**
     * 初始化创建根目录
     */
    public static void initRootPath() {

        // Creates whatever mRootPath currently holds, including a second-storage root set earlier.
        File file = new File(mRootPath);
        if (!file.exists()) {
            boolean mkdir = file.mkdirs();
            if (!mkdir) {
                Log.d("CommonConfig", "initRootPath fail！");
            }
        }
        return;
    }

    /**
     * 初始化创建根目录
     */
    public static void initRootPath(boolean isPreferSDCard) {
        // The default root is created first, so it exists even when the second storage is chosen.
        File file = new File(mRootPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // A failure during detection is only logged, and the method continues.
        try {
            SDCardHelper.detectSecondStorage(BaseApplication.getInstance());
        } catch (Exception e) {
            Log.d("", "iflytts_detectSecondStorage Exception ***");
        }
        // Rebasing mRootPath affects only paths built after this call; strings obtained earlier
        // still point to the old root.
        if (isPreferSDCard) {
            mRootPath = SDCardHelper.getSecondStorageDirectory() + DIR_SP + DIR_ROOT;
            File file2 = new File(mRootPath);
            if (!file2.exists()) {
                file2.mkdirs();
            }
        }

        return;
    }

    /**
     * @return 根目录
     */
    public static String getRootPath() {
        // This can differ before and after initRootPath(true).
        return mRootPath;
    }

    /**
     * 随机生成一个UUID并去掉-
     *
     * @return
     */
    public static String getFormatRandomUUID() {
        // A UUID string is 36 characters with four hyphens, so the result is 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * @return 样表文件
     */
    public static String getSampleFilePath() {
        // Under the external conf directory, which getConfPath creates.
        return mRootPath + DIR_SP + DIR_CONF + DIR_SP + "home_sample.xml";
    }

    /**
     * @return 样表目录
     */
    public static String getSamplesPath() {

        // Under the movable root; nothing is created here.
        String path = mRootPath + DIR_SP + DIR_SMAPLE + DIR_SP;

        return path;
    }

    /**
     * @return 语音文件目录
     */
    public static String getVoiceDataPath() {

        String path = mRootPath + DIR_SP + DIR_VOICEDATA + DIR_SP;

        return path;
    }

    /**
     * @return 日志目录
     */
    public static String getLogPath() {

        // In internal storage, and the directory is not created here.
        String path = mRootPath2 + DIR_SP + DIR_LOG + DIR_SP;

        return path;
    }
}
