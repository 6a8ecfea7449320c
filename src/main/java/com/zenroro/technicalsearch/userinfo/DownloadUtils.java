/*
 * Downloads a file through the system DownloadManager and then opens it with the package
 * installer. The constructor starts everything: downloadAPK enqueues the request, keeps the id and
 * target path in fields, and registers receiver for download-complete broadcasts. Each broadcast
 * runs checkStatus, which looks up that id; success opens the installer and failure shows a toast,
 * and both unregister the receiver.
 */
package com.zenroro.technicalsearch.userinfo;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

public class DownloadUtils {
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue, used by checkStatus to pick this download out of the shared download
     * list.
     */
    private long downloadId;
    private Context mContext;
    /**
     * Absolute path of the target file, set in downloadAPK and read by installAPK.
     */
    private String pathstr;
    private String name;

    public DownloadUtils(Context context, String downloadUrl, String name) {
        this.mContext = context;
        // receiver is a field initializer, so it exists before this call registers it; name is
        // assigned after the call, but downloadAPK uses its parameter, not the field.
        downloadAPK(downloadUrl, name);
        this.name =name;
    }

    /**
     * 下载apk
     */
    private void downloadAPK(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //漫游时不允许下载
        request.setAllowedOverRoaming(false);
        //下载时显示通知栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("施工日志安装包下载");
        request.setDescription("新版施工日志安装包下载中...");
        request.setVisibleInDownloadsUi(true);
        //设置下载的路径
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        request.setDestinationUri(Uri.fromFile(file));

        pathstr=file.getAbsolutePath();

        //获取DownloadManager
        if (downloadManager==null){
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        //将下载请求加入下载队列，加入下载队列后会给该任务返回一个long型的id，通过该id可以取消任务，重启任务等等，
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }
        //注册广播接收者，监听下载状态
        mContext.registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 广播监听下载的各个状态
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_DOWNLOAD_COMPLETE arrives for any download that finishes and its id extra is
            // ignored here; checkStatus queries this instance's own id, and a still-running
            // download leads to no action.
            checkStatus();
        }
    };

    /**
     * 检查下载状态
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // No row means DownloadManager no longer knows the id; nothing happens and the receiver
        // stays registered.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    installAPK();
                    mContext.unregisterReceiver(receiver);
                    break;
                // On success and on failure the receiver is unregistered, so this instance gets no
                // more broadcasts.
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT)
                            .show();
                    mContext.unregisterReceiver(receiver);
                    break;
            }
        }
        cursor.close();
    }

    /**
     * 安装apk
     */
    private void installAPK() {
        // The file is made readable by all apps, which the installer needs when given a plain file
        // URI before API 24.
        setPermission(pathstr);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断版本是否是7.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile;
            File file =new File(pathstr);
            uriForFile = FileProvider.getUriForFile(mContext, "com.zjrz.manage" + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {        //7.0以下
            intent.setDataAndType(Uri.fromFile(new File(pathstr)),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    private void setPermission(String absolutePath) {
        File file = new File(absolutePath);
        file.setReadable(true, false);
    }
}
