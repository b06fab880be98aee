package com.caldetec.wordcross;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;
import com.downloader.Progress;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import w5.a_2;
import w5.b_2;
import w5.d_2;
import w5.f_2;
import w5.g_2;

/**
 * Static helpers that fetch group archives, small images, word audio and profile pictures into
 * local storage. File checks and game-state updates are handed to the render thread through
 * Gdx.app.postRunnable.
 */
public class DownloadUtil {
    static MainActivity mainActivity;
    static String http = "https://";
    /**
     * Names of small images with a request in flight. A second downloadSmall call for a name in
     * this list returns at once.
     */
    private static Array<String> smallDownloading = new Array<String>();

    public DownloadUtil(MainActivity activity) {
        // Kept static because the progress callback in download uses it to reach the Android UI
        // thread.
        mainActivity = activity;
        g_2 config = g_2.f()
                .b(true)
                .a();
        f_2.c(activity.getApplicationContext(), config);
    }

    /**
     * Automatic entry point. It skips groups already marked as downloading and players with 10 or
     * fewer solved levels, so the 11th solve is the first that allows it. It proceeds only when
     * the group has PictureData.
     */
    public static void download(String group, String version) {
        if (GameData.instance.getDownloadState(group)) //正在下载的资源不再次下载
            return;
        if (GameData.instance.gameSolved <= 10) //10个关卡完成之后才自动下载资源
            return;
        final PictureData pictureData = GameData.instance.getPictureData(group);
        if (pictureData != null)
            download(group,version,Constants.bgDownloadDir,pictureData);
    }

    /**
     * Downloads the large profile picture into a .tmp file first. Only a file that decodes as a
     * Pixmap is renamed to the .png, so a partial or non-image response never replaces an existing
     * picture.
     */
    public static void downloadFacebookImg(final String userID) {
        String url = String.format("https://graph.facebook.com/%s/picture?type=large", userID);
        FileHandle fh = Gdx.files.local(getFacebookPicPathTemp(userID));
        if (fh.exists())
            fh.delete();
        try {
            // The file name is the part after "facebook_pic/" in the temp path. For user ID "123"
            // that is "facebook_123.tmp".
            f_2.b(url, Gdx.files.getLocalStoragePath() + "facebook_pic", getFacebookPicPathTemp(userID).split("/")[1])
                    .a()
                    .H(new b_2() {
                        @Override
                        public void onDownloadComplete() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    FileHandle fh = Gdx.files.local(getFacebookPicPathTemp(userID));
                                    try {
                                        // Decoding is only a validity check and the Pixmap is
                                        // disposed at once. A decode failure goes to the catch,
                                        // which deletes the temp file.
                                        Pixmap pixmap = new Pixmap(fh);
                                        pixmap.dispose();
                                        //校验文件，并且如果成功了就改名。
                                        FileHandle facebookPic = Gdx.files.local(getFacebookPicPath(userID));
                                        if (facebookPic.exists())
                                            facebookPic.delete();
                                        boolean success = fh.file().renameTo(facebookPic.file());
                                        if (!success)//无法改名就删除。
                                            fh.delete();
                                        // The avatar changes only if this user is still the
                                        // current one when the download finishes.
                                        if (userID.equals(GameData.instance.curId))  //更新头像
                                            UserInfo.getInstance().setProfilePic("facebook_" + userID);
                                    } catch (Exception ex) {
                                        fh.delete();
                                    }

                                }
                            });
                        }

                        @Override
                        public void onError(a_2 error) {
                        }
                    });
        } catch (Exception e) {
        }

    }

    /**
     * Fetches name.png for a version via a .tmp file that is validated and then renamed. For
     * targetPath "small/", version "3" and name "a", the result is "small/3/a.png". Nothing
     * happens if the name is already in flight or the network is unavailable.
     */
    public static void downloadSmall(final String name, final String version, String folder, final String targetPath) {
        if (smallDownloading.contains(name, false) || !PlatformManager.instance.isNetworkAvailable())
            return;
        String url = "https://cdn.example/WordCross/" + folder + version + "/" + name + ".png";
        smallDownloading.add(name);
        FileHandle fileHandle = Gdx.files.local(targetPath + version + "/" + name + ".png");
        if (!fileHandle.parent().exists()) {
            fileHandle.parent().mkdirs();
        }
        if (!fileHandle.exists()) { //图片已存在无需下载
            FileHandle tempHandle = Gdx.files.local(targetPath + version + "/" + name + ".tmp");
            // A .tmp file left from an earlier attempt is removed so the new download writes a
            // fresh file.
            if (tempHandle.exists()) {
                tempHandle.delete();
            }
            try {
                f_2.b(url, tempHandle.file().getParent(), name + ".tmp")
                        .a()
                        .H(new b_2() {
                            @Override
                            public void onDownloadComplete() {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileHandle fh = Gdx.files.local(targetPath + version + "/" + name + ".tmp");
                                        try {
                                            Pixmap pixmap = new Pixmap(fh);
                                            pixmap.dispose();
                                            //校验文件，并且如果成功了就改名。
                                            FileHandle theFile = Gdx.files.local(targetPath + version + "/" + name + ".png");
                                            if (theFile.exists())
                                                theFile.delete();
                                            boolean success = fh.file().renameTo(theFile.file());
                                            if (!success) {//无法改名就删除。
                                                fh.delete();
                                            }
                                        } catch (Exception ex) {
                                            fh.delete();
                                        }
                                    }
                                });
                                smallDownloading.removeValue(name, false);
                            }

                            @Override
                            public void onError(a_2 error) {
                                smallDownloading.removeValue(name, false);
                                if (fileHandle.exists())
                                    fileHandle.delete();
                            }
                        });
            } catch (Exception e) {
                smallDownloading.removeValue(name, false);
            }

        }
    }

    /**
     * Replaces word/audio/<word>.mp3 with a new download. On completion the path is recorded as
     * present. If a shown WordExplainPanel or ClickWordPanel is the top dialog, it reloads the
     * audio.
     */
    public static void downloadWordAudio(final String word, String requestUrl) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(requestUrl);
        String path = "word/audio/" + word + ".mp3";
        FileHandle audioFile = Gdx.files.local(path);
        if (audioFile.exists())
            audioFile.delete();
        f_2.b(requestUrl, audioFile.file().getParent(),  word + ".mp3")
                .a()
                .H(new b_2() {
                    @Override
                    public void onDownloadComplete() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The path must match the one built above, because other code
                                // looks it up by this exact string.
                                Assets.getInstance().wordAudioFileExist.add("word/audio/" + word+ ".mp3");
                                Dialog d = PlatformManager.getBaseScreen().getPeekDialog();
                                if (d instanceof WordExplainPanel && d.getState() == Dialog.State.show) {
                                    ((WordExplainPanel) d).loadAudioWordFile(false,word);
                                } else if (d instanceof ClickWordPanel && d.getState() == Dialog.State.show) {
                                    ((ClickWordPanel) d).loadAudioWordFile(false,word);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(a_2 error) {
                        // Removing the word from the in-progress set lets a later request try
                        // again.
                        Assets.getInstance().downloadingWordAudioFile.remove(word);
                    }
                });
    }

    private static String getFacebookPicPath(String userID) {
        return "facebook_pic/facebook_" + userID + ".png";
    }

    private static String getFacebookPicPathTemp(String userID) {
        return "facebook_pic/facebook_" + userID + ".tmp";
    }

    /**
     * Extracts every entry under utoPath and inserts the version after the group folder. With
     * group "g1" and version "5", the entry "g1/a.png" goes to utoPath + "g1/5/a.png". Entries
     * whose name contains "version" keep their path.
     */
    private static void unzip(String filePath, String utoPath, final String group, String version, final PictureData pictureData) {
        try {
            ZipFile zipFile = new ZipFile(Gdx.files.local(filePath).file());
            PlatformManager.instance.showLog("unzip: " + filePath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                InputStream in = zipFile.getInputStream(entry);

                String path = entry.getName();
                if (!path.contains("version"))  //版本号文件不更换路径
                    path = path.replace(group + "/", group + "/" + version + "/");
                FileHandle fileHandle = Gdx.files.local(utoPath + path);
                File file = fileHandle.file();
                // Directory entries write no file. Their folders are created from the parents of
                // the file entries.
                if (path.endsWith("/"))
                    continue;
                if (!fileHandle.parent().exists())
                    fileHandle.parent().mkdirs();
                FileOutputStream fout = new FileOutputStream(file);
                int readLen;
                byte[] buf = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1.
                while ((readLen = in.read(buf, 0, 8192)) != -1) {
                    fout.write(buf, 0, readLen);
                }
                fout.close();
                in.close();
            }
            zipFile.close();
            // After a full extraction the archive is deleted and the downloading flag is cleared.
            // The version is stored under "download" + group, which makes later download calls for
            // that same version do nothing.
            new File(Gdx.files.local(filePath).file().getAbsolutePath()).delete();
            GameData.instance.setDownloadState(group, false);
            Prefs.putString("download" + group, version);
            Prefs.flush();

            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (pictureData != null) {
                        pictureData.setAssetsExist(true);
                        pictureData.setPictureGroupState(); //完成
                    }
                }
            });

        } catch (IOException e) {
            // On an IO failure the archive is deleted and the flag cleared, but the stored version
            // is left unchanged, so a later call downloads again.
            e.printStackTrace();
            PlatformManager.instance.showLog("unzip fail");
            Gdx.files.local(filePath).delete();
            GameData.instance.setDownloadState(group, false);
        }

    }

    public static void download(final String group, final String version, final String dir) {
        download(group, version, dir, null);
    }

    /**
     * Downloads group.gsr unless the stored version for the group already equals version. For dir
     * "bg/", version "7" and group "g1", the file is "bg/zip/7/g1.gsr", and it is later extracted
     * under "bg/".
     */
    public static void download(final String group, final String version, final String dir, final PictureData finalPictureData) {
        if (!Prefs.getString("download" + group, "").equals(version)) {
            // Set before the request so the automatic download ignores the group until unzip or
            // onError clears the flag.
            GameData.instance.setDownloadState(group, true); //设置group 正在下载
            String url = http + "cdn.example/WordCross/" + version + "/" + GameData.instance.downloadFileType + "/" + group + ".gsr";
            FileHandle fileHandle = Gdx.files.local(dir + "zip/" + version + "/" + group + ".gsr");
            if (!fileHandle.parent().exists())
                fileHandle.parent().mkdirs();
            if (fileHandle.exists())
                fileHandle.delete();
            try {
                f_2.b(url, Gdx.files.getLocalStoragePath() + dir + "zip/" + version + "/", group + ".gsr")
                        .a()
                        .C(new d_2() {
                            @Override
                            public void onProgress(final Progress p) {
                                // Fraction from 0 to 1. For example, 512 of 2048 bytes gives 0.25.
                                final float percent = (float) p.currentBytes / p.totalBytes;
                                GameData.instance.downloadHelper.downloadPercent.put(group, percent);
                                // Progress moves to the Android UI thread, then to the render
                                // thread where PictureData is updated.
                                mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (finalPictureData != null)
                                                    finalPictureData.setPictureGroupDownloadPercent(percent);
                                            }
                                        });
                                    }
                                });
                            }
                        })
                        .H(new b_2() {
                            @Override
                            public void onDownloadComplete() {
                                PlatformManager.instance.showLog("下载成功:" + url);
                                GameData.instance.downloadHelper.downloadPercent.put(group, 1.0f);
                                // Extraction runs in this callback, not on the render thread. Only
                                // the PictureData update inside unzip is posted.
                                unzip(dir + "zip/" + version + "/" + group   + ".gsr", dir, group, version, finalPictureData);
                            }

                            @Override
                            public void onError(a_2 error) {
                                GameData.instance.setDownloadState(group, false); //设置group 下载完毕
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalPictureData != null)
                                            finalPictureData.setDownloadPercent(0);
                                    }
                                });
                            }
                        });
            } catch (Exception e) {
            }
        }


    }
}
