/*
 * Fetches game assets over HTTP with libGDX's Net API and stores them in local storage:
 * picture-pack archives that are unzipped into a versioned folder, single PNG images, word audio
 * clips and a user's profile picture. Each download sends a GET and writes the body inside the
 * response callback, which runs off the render thread. Follow-up work such as image checks,
 * renames, UI refresh and progress display is handed to the render thread through
 * Gdx.app.postRunnable. Pack downloads share state with GameData and Prefs: a per-pack download
 * flag, a percent map, and a stored version string that the two-argument download checks to avoid
 * repeating work. The single-image path keeps its own in-flight list so the same name is not
 * requested twice at once.
 */
package com.caldetec.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;
import com.caldetec.UserInfo;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.panels.ClickWordPanel;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.ui.panels.WordExplainPanel;
import com.qs.label.testMD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadUtil {

    /**
     * 需要下载的图包
     */
    public static void download(final String dir, final String nowVersion) {
        //判断是否开启下载
        if (!GameData.instance.getDownloadState(dir)) {
            if (GameData.instance.gameSolved > 10) {    //关卡进度不超过10，不开启预加载
                // A pack that GameData does not know returns null here, and nothing is downloaded.
                final PictureData pictureData = GameData.instance.getPictureData(dir);
                if (pictureData != null) {
                    String downVersion = Prefs.getString("download" + dir, "");     //判断该图包是否已经下载过
                    if (!downVersion.equals(nowVersion)) {
                        // Hands off with the background-pack directory and the PictureData, so
                        // progress and completion reach that pack's UI. The Prefs value compared
                        // above is written only by unzip after extraction succeeds, so a pack is
                        // fetched again until one version finishes.
                        download(dir, nowVersion, Constants.bgDownloadDir, pictureData);
                    }
                }
            }
        }
    }

    /**
     * 下载facebook头像
     */
    public static void downloadFacebookImg(final String userID) {
        // Builds the large profile-picture URL for the given user ID.
        final String url = String.format("https://graph.facebook.com/%s/picture?type=large", userID);
        // Any leftover temp file from an earlier attempt is removed before the request is sent.
        FileHandle handle = Gdx.files.local(getFacebookPicPathTemp(userID));
        if (handle.exists()) {
            handle.delete();
        }
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(url);
        // The listener runs on a network thread, so file writes happen there, while decoding,
        // renaming and the profile update are posted to the render thread.
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                PlatformManager.instance.showLog("下载成功:"+url);
                FileHandle temp = Gdx.files.local(getFacebookPicPathTemp(userID));
                if (temp.exists()) {
                    temp.delete();
                }
                // The picture folder may not exist on first use, and RandomAccessFile does not
                // create parent directories.
                if (!temp.parent().exists()) {
                    temp.parent().mkdirs();
                }
                InputStream resultAsStream = httpResponse.getResultAsStream();
                byte[] data = new byte[1024];
                int len = 0;
                // The temp file is pre-sized to the announced byte count before streaming.
                int length = Integer.parseInt(httpResponse.getHeader("Content-Length"));
                try {
                    RandomAccessFile file = new RandomAccessFile(temp.file(), "rwd");
                    file.setLength(length);
                    int status = httpResponse.getStatus().getStatusCode();
                    // Only a 200 body is copied; for other statuses the temp file keeps just its
                    // pre-sized length and is left to the decode check below.
                    if (status == 200) {
                        while ((len = resultAsStream.read(data)) != -1) {
                            file.write(data, 0, len);
                        }
                    }
                    file.close();
                    resultAsStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    PlatformManager.instance.showLog(e.toString());
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        FileHandle temp = Gdx.files.local(getFacebookPicPathTemp(userID));
                        try {
                            // Decoding into a Pixmap and disposing it at once only proves the file
                            // is a readable image; an unreadable file throws and is deleted in the
                            // catch instead of replacing the saved picture.
                            Pixmap pixmap = new Pixmap(temp);
                            pixmap.dispose();
                            FileHandle handle = Gdx.files.local(getFacebookPicPath(userID));
                            // The old .png is deleted first because File.renameTo can fail on some
                            // platforms when the destination exists; if the rename still fails,
                            // the temp file is discarded and no picture remains on disk.
                            if (handle.exists()) {
                                handle.delete();
                            }
                            if (!temp.file().renameTo(handle.file())) {
                                temp.delete();
                            }
                            // Only the signed-in user's picture is switched in UserInfo; pictures
                            // of other users are just saved to disk.
                            if (userID.equals(GameData.instance.curId)) {
                                UserInfo.getInstance().setProfilePic("facebook_" + userID);
                            }
                        } catch (Exception e) {
                            temp.delete();
                        }
                    }
                });
            }

            // Failure and cancellation do nothing, so a picture saved earlier stays in place and
            // no retry happens.
            @Override
            public void failed(Throwable throwable) {
            }

            @Override
            public void cancelled() {

            }
        });

    }

    private static String getFacebookPicPath(String userID) {
        return "facebook_pic/facebook_" + userID + ".png";
    }

    /**
     * The final and temp paths differ only in extension, so the rename stays within one folder.
     */
    private static String getFacebookPicPathTemp(String userID) {
        return "facebook_pic/facebook_" + userID + ".tmp";
    }


    /**
     * 下载单张png图片，先写入临时文件，校验成功后再改名
     */
    public static void downloadPng(final String dir,
                                   final String nowVersion,
                                   final String remoteDir,
                                   final String localDir) {

        // Keyed by dir alone with an equals comparison, so a request is dropped while one for the
        // same name is in flight, even if the version or local folder differ.
        if (smallDownloading.contains(dir, false)) {
            return;
        }
        // With localDir "pics/", version "2" and dir "cat" this is pics/2/cat.png, so each version
        // gets its own folder.
        final FileHandle file = Gdx.files.local(localDir + nowVersion + "/" + dir + ".png");
        if (!file.parent().exists()) {
            file.parent().mkdirs();
        }
        // Only missing files are fetched; an existing .png is taken as complete because it is
        // created only by the rename after decoding.
        boolean needDown = !file.exists();
        if (needDown) {
            // The body goes to a .tmp sibling so a half-written download never appears under the
            // .png name that the existence check relies on.
            final FileHandle tmpFile = Gdx.files.local(localDir + nowVersion + "/" + dir + ".tmp");
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            final Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setUrl("https://cdn.example/WordCross/" + remoteDir + nowVersion + "/" + dir + ".png");
            // Each listener callback removes this mark again.
            smallDownloading.add(dir);
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {

                    PlatformManager.instance.showLog("https://cdn.example/WordCross/" + remoteDir + nowVersion + "/" + dir + ".png");
                    // The .tmp file is pre-sized to the announced length before streaming.
                    int length = Integer.parseInt(httpResponse.getHeader("Content-Length"));
                    InputStream resultAsStream = httpResponse.getResultAsStream();
                    byte[] data = new byte[1024];
                    int len = 0;
                    int total = 0;  //总共读取多少
                    try {
                        RandomAccessFile raf = new RandomAccessFile(tmpFile.file(), "rwd");
                        raf.setLength(length);
                        int status = httpResponse.getStatus().getStatusCode();
                        if (status == 200) {
                            while ((len = resultAsStream.read(data)) != -1) {
                                raf.write(data, 0, len);
                                total += len;
                                int percent = total / length;
                            }
                        }
                        raf.close();
                        resultAsStream.close();

                        // Validation and rename run on the render thread, after this callback has
                        // returned.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                FileHandle temp = Gdx.files.local(localDir + nowVersion + "/" + dir + ".tmp");
                                try {
                                    // Same decode-then-rename check as the profile picture: an
                                    // undecodable file is deleted instead of renamed.
                                    Pixmap pixmap = new Pixmap(temp);
                                    pixmap.dispose();
                                    FileHandle handle = Gdx.files.local(localDir + nowVersion + "/" + dir + ".png");
                                    if (handle.exists()) {
                                        handle.delete();
                                    }
                                    if (!temp.file().renameTo(handle.file())) {
                                        temp.delete();
                                    }
                                } catch (Exception e) {
                                    temp.delete();
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        PlatformManager.instance.showLog(e.toString());
                    }
                    // Cleared after the try/catch so an IOException also releases the name; a .tmp
                    // left behind is deleted at the start of the next attempt.
                    smallDownloading.removeValue(dir, false);
                }

                @Override
                public void failed(Throwable throwable) {
                    PlatformManager.instance.showLog("download fail:" + throwable);
                    smallDownloading.removeValue(dir, false);
                    // A failed or cancelled transfer leaves no partial .tmp behind.
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }

                @Override
                public void cancelled() {
                    smallDownloading.removeValue(dir, false);
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
            });
        }
    }

    /**
     * Names whose PNG download is in flight; added in downloadPng before the request and removed
     * in each listener callback.
     */
    private static Array<String> smallDownloading = new Array<>();


    /**
     * 通过单词名称下载音频文件
     *
     * @param wordName 单词名称
     */
    public static void downloadWordAudio(final String wordName, String urlStr) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(urlStr);
        // Unlike the image paths, the clip is written straight to its final word/audio path with
        // no temp file, so the old copy is removed before the request and a partly written file
        // exists while streaming.
        final String downloadUrl = "word/audio/" + wordName + ".mp3";
        FileHandle handle = Gdx.files.local(downloadUrl);
        if (handle.exists()) {
            handle.delete();
        }
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                PlatformManager.instance.showLog("download:" + wordName);
                FileHandle handle = Gdx.files.local(downloadUrl);

                // The file is pre-sized to the announced length before streaming.
                int length = Integer.parseInt(httpResponse.getHeader("Content-Length"));
                if (!handle.parent().exists()) {
                    handle.parent().mkdirs();
                }
                if (handle.exists()) {
                    handle.delete();
                }
                InputStream resultAsStream = httpResponse.getResultAsStream();
                byte[] data = new byte[1024];
                int len = 0;
                try {
                    RandomAccessFile raf = new RandomAccessFile(handle.file(), "rwd");
                    raf.setLength(length);
                    int status = httpResponse.getStatus().getStatusCode();

                    if (status == 200) {
                        while ((len = resultAsStream.read(data)) != -1) {
                            raf.write(data, 0, len);
                        }
                    } else {
                        // A non-200 status closes both streams and removes the pre-sized file, so
                        // no empty clip is left under the final name.
                        raf.close();
                        resultAsStream.close();
                        handle.delete();
                        return;
                    }
                    raf.close();
                    resultAsStream.close();
                    PlatformManager.instance.showLog("下载成功:" + wordName);

                    // Posted to the render thread because it touches Assets and the dialog stack.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Assets.getInstance().wordAudioFileExist.add("word/audio/" + wordName + ".mp3");
                            //如果单词释义面板或点词面板正在显示，重新加载单词音频
                            Dialog dialog = PlatformManager.getBaseScreen().getPeekDialog();
                            // Only the topmost dialog is checked, and only while it is shown; a
                            // hidden or covered panel is not reloaded, and the first matching type
                            // returns.
                            if (dialog instanceof WordExplainPanel && dialog.getState() == Dialog.State.show) {
                                WordExplainPanel wordExplainPanel = (WordExplainPanel) dialog;
                                wordExplainPanel.loadAudioWordFile(false,wordName);
                                return;
                            }
                            if (dialog instanceof ClickWordPanel && dialog.getState() == Dialog.State.show) {
                                ClickWordPanel wordExplainPanel = (ClickWordPanel) dialog;
                                wordExplainPanel.loadAudioWordFile(false,wordName);
                                return;
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    PlatformManager.instance.showLog(e.toString());
                }
            }

            @Override
            public void failed(Throwable throwable) {
                // Failure only logs; since the old file was deleted before the request, the word
                // has no clip until a later call succeeds.
                PlatformManager.instance.showLog("download fail:" + throwable);
            }

            @Override
            public void cancelled() {
            }
        });
    }


    /**
     * 正常图包的下载逻辑
     */
    public static void download(final String dirName,
                                final String nowVersion,
                                final String remoteDir) {
        // Passes a null PictureData, so the pack gets the same flag, percent map and Prefs
        // bookkeeping but no PictureData callbacks; unlike the two-argument overload it checks
        // neither the flag nor the stored version.
        download(dirName, nowVersion, remoteDir, null);
    }

    private static void download(final String dir,
                                 final String nowVersion,
                                 final String remoteDir,
                                 final PictureData finalPictureData) {
        // Raised before the request, so the two-argument overload ignores further calls for this
        // pack until a callback or unzip clears it.
        GameData.instance.setDownloadState(dir, true);      //设置图包下载状态
        final Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("https://cdn.example/WordCross/" + nowVersion + "/" + GameData.instance.downloadFileType + "/" + dir + ".gsr");
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                PlatformManager.instance.showLog("https://cdn.example/WordCross/" + nowVersion + "/" + GameData.instance.downloadFileType + "/" + dir + ".gsr");
                // With remoteDir "bg/", version "5" and dir "forest" this is bg/zip/5/forest.gsr,
                // the same path unzip later reads and deletes.
                FileHandle handle = Gdx.files.local(remoteDir + "zip/" + nowVersion + "/" + dir + ".gsr");

                int length = Integer.parseInt(httpResponse.getHeader("Content-Length"));
                // Copied to a float so the percent below uses float division instead of integer
                // division.
                float floatLength = length;
                if (!handle.parent().exists()) {
                    handle.parent().mkdirs();
                }
                if (handle.exists()) {
                    handle.delete();
                }
                InputStream resultAsStream = httpResponse.getResultAsStream();
                byte[] data = new byte[1024];
                int len = 0;
                int total = 0;
                try {
                    RandomAccessFile raf = new RandomAccessFile(handle.file(), "rwd");
                    // The file is pre-sized to the announced length; on a non-200 response it is
                    // deleted and the download state is cleared without unzipping.
                    raf.setLength(length);
                    int status = httpResponse.getStatus().getStatusCode();

                    if (status == 200) {
                        while ((len = resultAsStream.read(data)) != -1) {
                            raf.write(data, 0, len);
                            total += len;
                            // For example, 512 bytes read of 2048 gives 0.25. It is stored in the
                            // shared map from this thread and posted to the render thread for the
                            // PictureData once per read of up to 1024 bytes.
                            final float percent = total / floatLength;
                            GameData.instance.downloadHelper.downloadPercent.put(dir, percent);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalPictureData != null) {
                                        finalPictureData.setPictureGroupDownloadPercent(percent);
                                    }
                                }
                            });
                            int ratio = total / length;
                        }
                    } else {
                        raf.close();
                        resultAsStream.close();
                        handle.delete();
                        GameData.instance.setDownloadState(dir, false);
                        return;
                    }
                    raf.close();
                    resultAsStream.close();
                    // Set to 1 once the whole body has been read.
                    GameData.instance.downloadHelper.downloadPercent.put(dir, 1f);
                    PlatformManager.instance.showLog("下载成功:https://cdn.example/WordCross/" + nowVersion + "/" + dir + ".gsr");
                    // Unzipping runs synchronously on this same network thread and clears the flag
                    // and records the version itself.
                    unzip(remoteDir + "zip/" + nowVersion + "/" + dir + ".gsr", remoteDir, dir, nowVersion, finalPictureData);
                } catch (IOException e) {
                    e.printStackTrace();
                    PlatformManager.instance.showLog(e.toString());
                    GameData.instance.setDownloadState(dir, false);
                }
            }

            @Override
            public void failed(Throwable throwable) {
                // The flag is cleared at once and the pack's shown percent is reset to 0 on the
                // render thread.
                GameData.instance.setDownloadState(dir, false);
                PlatformManager.instance.showLog("download fail:" + throwable);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (finalPictureData != null) {
                            finalPictureData.setDownloadPercent(0);
                        }
                    }
                });
            }

            @Override
            public void cancelled() {
                // Cancellation only clears the flag; the percent map and PictureData keep their
                // last values.
                GameData.instance.setDownloadState(dir, false);
            }
        });
    }

    /**
     * Tells whether target's canonical path is basePath or lies below it. Appending the separator
     * before the prefix test keeps a sibling such as /x/bg2/a.png from counting as inside /x/bg.
     * Canonicalizing resolves "..", so ../a.png under /x/bg becomes /x/a.png and is rejected.
     * basePath must already be canonical.
     */
    private static boolean isInsideDir(String basePath, File target) throws IOException {
        String path = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    /**
     * Extracts each file entry under to, then deletes the archive, clears the flag, stores the
     * version in Prefs and marks the PictureData's assets present. An IOException deletes the
     * archive and clears the flag without storing the version, so the two-argument download will
     * try again.
     */
    private static void unzip(String from, String to, String settingName, String nowVersion, PictureData finalPictureData) {
        try {
            //读取下载的zip文件
            File file = Gdx.files.local(from).file();
            ZipFile pluginZipFile = new ZipFile(file);
            // The archive's MD5 is only written to the log; nothing here compares it.
            PlatformManager.instance.showLog(testMD5.getMd5ByFile(file));
            // Canonical base that isInsideDir tests every entry against.
            String basePath = Gdx.files.local(to).file().getCanonicalPath();
            //导出文件
            Enumeration<?> entries = pluginZipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                final InputStream in = pluginZipFile.getInputStream(entry);
                String entry_name = entry.getName();
                // Names without "version" get the version folder after the pack folder: with
                // settingName "forest" and version "5", forest/a.png becomes forest/5/a.png, while
                // forest/version.txt keeps its path. replace rewrites every occurrence of
                // "forest/" in the name.
                if (!entry_name.contains("version")) {
                    entry_name = entry_name.replace(settingName + "/", settingName + "/" + nowVersion + "/");
                }
                FileHandle handle = Gdx.files.local(to + entry_name);
                final File target = handle.file();

                // Entries that resolve outside the target folder are skipped after closing their
                // stream.
                if (!isInsideDir(basePath, target)) {
                    in.close();
                    continue;
                }
                // Directory entries write nothing; folders are created from each file's parent
                // below.
                if (entry_name.endsWith("/")) {
                    continue;
                }
                if (!handle.parent().exists()) {
                    handle.parent().mkdirs();
                }
                // FileOutputStream overwrites an existing file, so a re-download replaces
                // extracted files of the same version.
                FileOutputStream fos = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                while (true) {
                    int ir = in.read(buffer, 0, buffer.length);
                    if (ir == -1) {
                        break;
                    }
                    fos.write(buffer, 0, ir);
                }
                fos.close();
                in.close();
            }
            pluginZipFile.close();
            // The downloaded archive is removed after every entry has been extracted; if an
            // IOException is thrown, it is deleted in the handler below and the download state is cleared.
            file.delete();
            GameData.instance.setDownloadState(settingName, false); //解压完关闭下载状态
            Prefs.putString("download" + settingName, nowVersion);   //标注已经下载过这组图包了
            // flush writes the version to storage at once, so the stored value survives an app
            // exit right after extraction.
            Prefs.flush();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Null for the three-argument overload, which skips these updates.
                    if (finalPictureData != null) {
                        finalPictureData.setAssetsExist(true);
                        finalPictureData.setPictureGroupState();
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            PlatformManager.instance.showLog("unzip fail");
            Gdx.files.local(from).delete();
            GameData.instance.setDownloadState(settingName, false);
        }
    }
}
